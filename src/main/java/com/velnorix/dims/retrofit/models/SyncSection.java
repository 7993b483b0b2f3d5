/*
 * Pairs one page of rows with its MetaData; both come straight from the reply, so data is null
 * rather than empty when the key is missing.
 */
package com.velnorix.dims.retrofit.models;

import java.util.List;

/**
 * One section (insert, update or delete) of a paged sync reply: the rows of the requested page
 * and the section's paging meta.
 */
public class SyncSection<T> {

    private List<T> data;
    private MetaData meta;

    public List<T> getData() {
        return data;
    }

    public MetaData getMeta() {
        return meta;
    }
}
