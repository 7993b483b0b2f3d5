/*
 * Holds one indication as a string id and name, stored unchanged with no checks. The getters and
 * setters keep the underscore field names, so callers use getIndication_id and getIndication_name
 * as spelled.
 */
package com.velnorix.dims.db;

public class Indication {

    private String indication_id;
    private String indication_name;

    public Indication(String indication_id, String indication_name) {
        this.indication_id = indication_id;
        this.indication_name = indication_name;
    }

    public String getIndication_id() {
        return indication_id;
    }

    public void setIndication_id(String indication_id) {
        this.indication_id = indication_id;
    }

    public String getIndication_name() {
        return indication_name;
    }

    public void setIndication_name(String indication_name) {
        this.indication_name = indication_name;
    }

}
