/*
 * A read-only holder filled by Gson from the JSON keys id and designation; both stay strings.
 */
package com.velnorix.dimsplus.modelClass;

/**
 * A doctor's designation (id and name) for the profile's designation list.
 */
public class DoctorsDesignationBody {

    private String id;
    private String designation;

    public String getId() {
        return id;
    }

    public String getDesignation() {
        return designation;
    }
}
