/*
 * Generic base of every sync reply here. Subclasses only bind I, U and D to row types, and each
 * getter returns its section as parsed, null when the reply lacks it.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of a paged sync call (page, date, limit): the rows inserted, updated and deleted on the
 * server since the posted date, each section paged on its own.
 */
public class SyncResponse<I, U, D> {

    private SyncSection<I> insert;
    private SyncSection<U> update;
    private SyncSection<D> delete;

    public SyncSection<I> getInsert() {
        return insert;
    }

    public SyncSection<U> getUpdate() {
        return update;
    }

    public SyncSection<D> getDelete() {
        return delete;
    }
}
