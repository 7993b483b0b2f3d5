package com.velnorix.dims.retrofit.models;

import java.util.List;

/**
 * An inserted row of api/advertisement/byoccupation: a banner in three densities, its link and the occupation ids it is shown to (empty or [0]: everyone).
 */
public class AdvertisementDataInsertArrayValue {

    private Integer ads_id;
    private Integer company_id;
    private Integer generic_id;
    private Integer type;
    private List<String> occupation;
    public String MDPI;
    public String HDPI;
    public String XHDPI;
    private String url;

    public Integer getAds_id() {
        return ads_id;
    }

    public Integer getCompany_id() {
        return company_id;
    }

    public Integer getGeneric_id() {
        return generic_id;
    }

    public Integer getType() {
        return type;
    }

    public List<String> getOccupation() {
        return occupation;
    }

    public String getMDPI() {
        return MDPI;
    }

    public String getHDPI() {
        return HDPI;
    }

    public String getXHDPI() {
        return XHDPI;
    }

    public String getUrl() {
        return url;
    }
}
