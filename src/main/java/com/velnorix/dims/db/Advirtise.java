/*
 * Holds one advertisement row as nine Strings. Two constructors fill it: the seven-argument one
 * leaves ads_id and company_id null, and the nine-argument one sets every field. Each field has a
 * matching getter and setter, and no value is checked or parsed.
 */
package com.velnorix.dims.db;

/**
 * An advertisement row; name is the stored image file name.
 */
public class Advirtise {

    private String ads_id;
    private String company_id;
    private String generic_id;
    private String name;
    private String type;
    /**
     * mdpi, hdpi and xhdpi hold one value each for those Android screen-density buckets, stored as
     * given.
     */
    private String mdpi;
    private String hdpi;
    private String xhdpi;
    private String url;

    /**
     * ads_id and company_id stay null here until setAds_id or setCompany_id is called.
     */
    public Advirtise(String generic_id, String name, String type, String mdpi, String hdpi, String xhdpi, String url) {
        this.generic_id = generic_id;
        this.name = name;
        this.type = type;
        this.mdpi = mdpi;
        this.hdpi = hdpi;
        this.xhdpi = xhdpi;
        this.url = url;
    }

    /**
     * The arguments follow the field order; all are Strings, so a swap compiles unnoticed.
     */
    public Advirtise(String ads_id, String company_id, String generic_id, String name, String type, String mdpi, String hdpi, String xhdpi, String url) {
        this.ads_id = ads_id;
        this.company_id = company_id;
        this.generic_id = generic_id;
        this.name = name;
        this.type = type;
        this.mdpi = mdpi;
        this.hdpi = hdpi;
        this.xhdpi = xhdpi;
        this.url = url;
    }

    /**
     * Returns null for an object built by the seven-argument constructor unless setAds_id was
     * called.
     */
    public String getAds_id() {
        return ads_id;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    /**
     * As with ads_id, this is null after the seven-argument constructor until it is set.
     */
    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getGeneric_id() {
        return generic_id;
    }

    public void setGeneric_id(String generic_id) {
        this.generic_id = generic_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMdpi() {
        return mdpi;
    }

    public void setMdpi(String mdpi) {
        this.mdpi = mdpi;
    }

    public String getHdpi() {
        return hdpi;
    }

    public void setHdpi(String hdpi) {
        this.hdpi = hdpi;
    }

    public String getXhdpi() {
        return xhdpi;
    }

    public void setXhdpi(String xhdpi) {
        this.xhdpi = xhdpi;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
