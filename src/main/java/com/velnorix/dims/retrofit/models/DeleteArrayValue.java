package com.velnorix.dims.retrofit.models;

/**
 * One row of a delete section: the table it was deleted from and its key(s). key1 is the row's
 * id; key2 is the second key of link tables (therapitic rows are deleted by it). Advertisement
 * rows also carry ads_id.
 */
public class DeleteArrayValue {

    private Integer id;
    private String table_name;
    private String key1;
    private String key2;
    private Integer ads_id;

    public Integer getId() {
        return id;
    }

    public String getTable_name() {
        return table_name;
    }

    public String getKey1() {
        return key1;
    }

    public String getKey2() {
        return key2;
    }

    public Integer getAds_id() {
        return ads_id;
    }
}
