/*
 * Holds one drug-addition entry as six Strings, set together by the constructor and each
 * replaceable by its setter. Nothing is checked, so nulls and empty values are kept as given.
 */
package com.velnorix.dims.db;

/**
 * A drug the user asks to have added to the catalogue.
 */
public class AddDrug {

    private String brandName;
    /**
     * strength is free text, stored exactly as passed, with no unit or number parsing.
     */
    private String strength;
    private String form;
    private String genericName;
    private String companyName;
    private String userid;

    /**
     * All six parameters are Strings, so passing them in the wrong order compiles silently; the
     * order is brand, strength, form, generic, company, user id.
     */
    public AddDrug(String brandName, String strength, String form, String genericName, String companyName, String userid) {
        this.brandName = brandName;
        this.strength = strength;
        this.form = form;
        this.genericName = genericName;
        this.companyName = companyName;
        this.userid = userid;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getGenericName() {
        return genericName;
    }

    public void setGenericName(String genericName) {
        this.genericName = genericName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

}
