/*
 * Carries one guideline row with every column as a string except type, which is a primitive int.
 * The constructor fills all six fields at once, and the setters replace them one at a time.
 */
package com.velnorix.dims.db;

/**
 * A national guideline row of int_guide.
 */
public class NationalDataHolder {

    private String id;
    /**
     * Held apart from id; the class does nothing to relate the two values.
     */
    private String guide_id;
    /**
     * Spelled guid_name, and its getter and setter follow that same spelling.
     */
    private String guid_name;
    private String download_link;
    private String status;
    /**
     * A primitive int, so unlike the string fields it can never be null.
     */
    private int type;

    public NationalDataHolder(String id, String guide_id, String guid_name, String download_link, String status, int type) {
        this.id = id;
        this.guide_id = guide_id;
        this.guid_name = guid_name;
        this.download_link = download_link;
        this.status = status;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuide_id() {
        return guide_id;
    }

    public void setGuide_id(String guide_id) {
        this.guide_id = guide_id;
    }

    public String getGuid_name() {
        return guid_name;
    }

    public void setGuid_name(String guid_name) {
        this.guid_name = guid_name;
    }

    public String getDownload_link() {
        return download_link;
    }

    public void setDownload_link(String download_link) {
        this.download_link = download_link;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
