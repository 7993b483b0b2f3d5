/*
 * Pairs a string id with a name, both kept exactly as passed and replaceable through the setters;
 * nothing is checked or converted.
 */
package com.velnorix.dims.db;

public class InvestigationDataHolder {

    private String id;
    private String name;

    public InvestigationDataHolder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
