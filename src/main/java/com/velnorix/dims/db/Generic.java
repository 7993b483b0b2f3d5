/*
 * Pairs a generic's id and name with a flag that says whether it came from the herbal tables; the
 * two-argument constructor leaves the flag false.
 */
package com.velnorix.dims.db;

/**
 * A generic (or a herbal generic when isHerbal is true).
 */
public class Generic {

    private String generic_id;
    private String generic_name;
    /**
     * This is a boxed Boolean, so passing or setting null makes getIsHerbal return null, and
     * unboxing that in a condition throws NullPointerException.
     */
    private Boolean isHerbal = false;

    public Generic(String generic_id, String generic_name) {
        this.generic_id = generic_id;
        this.generic_name = generic_name;
    }

    public Generic(String generic_id, String generic_name, Boolean isHerbal) {
        this.generic_id = generic_id;
        this.generic_name = generic_name;
        this.isHerbal = isHerbal;
    }

    public String getGeneric_id() {
        return generic_id;
    }

    public void setGeneric_id(String generic_id) {
        this.generic_id = generic_id;
    }

    public String getGeneric_name() {
        return generic_name;
    }

    public void setGeneric_name(String generic_name) {
        this.generic_name = generic_name;
    }

    public Boolean getIsHerbal() {
        return isHerbal;
    }

    public void setIsHerbal(Boolean isHerbal) {
        this.isHerbal = isHerbal;
    }

}
