/*
 * Holds one therapeutic class as three strings kept as given: its id, its name and the id of the
 * systemic class it belongs to. Two lower-case getters return the same values as the standard
 * ones.
 */
package com.velnorix.dims.db;

/**
 * A therapeutic class under a systemic class.
 */
public class Therapitic {

    private String therapitic_id;
    private String therapitic_name;
    /**
     * Points to the parent class by id only; no object reference is held.
     */
    private String therapitic_systemic_class_id;

    public Therapitic(String therapitic_id, String therapitic_name, String therapitic_systemic_class_id) {
        this.therapitic_id = therapitic_id;
        this.therapitic_name = therapitic_name;
        this.therapitic_systemic_class_id = therapitic_systemic_class_id;
    }

    public String getTherapitic_id() {
        return therapitic_id;
    }

    public void setTherapitic_id(String therapitic_id) {
        this.therapitic_id = therapitic_id;
    }

    public String getTherapitic_name() {
        return therapitic_name;
    }

    public void setTherapitic_name(String therapitic_name) {
        this.therapitic_name = therapitic_name;
    }

    public String getTherapitic_systemic_class_id() {
        return therapitic_systemic_class_id;
    }

    public void setTherapitic_systemic_class_id(String therapitic_systemic_class_id) {
        this.therapitic_systemic_class_id = therapitic_systemic_class_id;
    }

    /**
     * Returns the same field as getTherapitic_id, so the two getters always agree; no setter
     * exists under this lower-case spelling.
     */
    public String gettherapitic_id() {
        return therapitic_id;
    }

    /**
     * Returns the same value as getTherapitic_name.
     */
    public String gettherapitic_name() {
        return therapitic_name;
    }

}
