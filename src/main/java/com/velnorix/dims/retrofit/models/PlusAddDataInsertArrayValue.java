/*
 * Holds one inserted advertisement row as parsed. PlusAddDataUpdateArrayValue extends it, so every
 * field and getter added here also appears on updated rows.
 */
package com.velnorix.dims.retrofit.models;

/**
 * An inserted row of api/premium/advertisement: a premium banner or video (type 1/5 popup, 2 bottom banner, 3 banner), its media and link.
 */
public class PlusAddDataInsertArrayValue {

    private Integer ads_id;
    private Integer company_id;
    /**
     * generic_id is text while the other ids are Integer, so matching it to a numeric id needs a
     * conversion.
     */
    private String generic_id;
    private String name;
    private Integer type;
    private String media_url;
    private String url;

    public Integer getAds_id() {
        return ads_id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public String getGeneric_id() {
        return generic_id;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public String getMedia_url() {
        return media_url;
    }

    public String getUrl() {
        return url;
    }
}
