/*
 * Holds one systemic class as four Strings, set by the constructor and changeable by setters.
 * Inside this package, and wherever this type is imported, the simple name Class means this type,
 * so java.lang.Class must be written in full there.
 */
package com.velnorix.dims.db;

/**
 * A systemic class; a parent id of 0 marks a top-level class, child is the number of its sub-classes.
 */
public class Class {

    private String systemic_id;
    private String systemic_name;
    private String systemic_parent_id;
    /**
     * child is text; reading it as a count needs Integer.parseInt, which throws
     * NumberFormatException on a null or non-numeric value.
     */
    private String child;

    public Class(String systemic_id, String systemic_name, String systemic_parent_id, String child) {
        this.systemic_id = systemic_id;
        this.systemic_name = systemic_name;
        this.systemic_parent_id = systemic_parent_id;
        this.child = child;
    }

    public String getSystemic_id() {
        return systemic_id;
    }

    public void setSystemic_id(String systemic_id) {
        this.systemic_id = systemic_id;
    }

    public String getSystemic_name() {
        return systemic_name;
    }

    public void setSystemic_name(String systemic_name) {
        this.systemic_name = systemic_name;
    }

    public String getSystemic_parent_id() {
        return systemic_parent_id;
    }

    public void setSystemic_parent_id(String systemic_parent_id) {
        this.systemic_parent_id = systemic_parent_id;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }

}
