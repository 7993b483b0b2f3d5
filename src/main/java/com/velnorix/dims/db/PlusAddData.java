/*
 * Carries one premium ad: three ids as primitive ints, a name, a placement type and two URL
 * strings. All values are kept as given, and the class itself does nothing with type; callers read
 * it to choose the placement.
 */
package com.velnorix.dims.db;

/**
 * A premium advertisement; type 1 and 5 are popups, 2 bottom banners, 3 banners.
 */
public class PlusAddData {

    /**
     * Primitive ints, so these ids can never be null; an unset one reads as 0.
     */
    private int ads_id;
    private int company_id;
    private int generic_id;
    private String name;
    /**
     * Codes not named in the class comment, such as 4, are stored the same way, since nothing here
     * rejects them.
     */
    private int type;
    private String media_url;
    private String url;

    public PlusAddData(int ads_id, int company_id, int generic_id, String name, int type, String media_url, String url) {
        this.ads_id = ads_id;
        this.company_id = company_id;
        this.generic_id = generic_id;
        this.name = name;
        this.type = type;
        this.media_url = media_url;
        this.url = url;
    }

    public int getAds_id() {
        return ads_id;
    }

    public void setAds_id(int ads_id) {
        this.ads_id = ads_id;
    }

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public int getGeneric_id() {
        return generic_id;
    }

    public void setGeneric_id(int generic_id) {
        this.generic_id = generic_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
