/*
 * Links a sponsor id to one brand id and one generic id, all strings stored as given. The class
 * does not check that the brand belongs to the generic. The setters replace each id on its own.
 */
package com.velnorix.dims.db;

/**
 * A sponsored brand for a generic.
 */
public class Sponsor {

    private String id;
    private String brand_id;
    private String generic_id;

    public Sponsor(String id, String brand_id, String generic_id) {
        this.id = id;
        this.brand_id = brand_id;
        this.generic_id = generic_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getGeneric_id() {
        return generic_id;
    }

    public void setGeneric_id(String generic_id) {
        this.generic_id = generic_id;
    }

}
