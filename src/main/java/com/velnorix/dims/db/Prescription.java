/*
 * One class serves two row shapes. A drug line uses the brand, generic, form, strength, dose,
 * duration and notes fields. A patient record uses the patient_ fields, investigation and cc. The
 * no-arg constructor leaves every field null, so a reader fills only the columns its query
 * returned and the rest stay null. Every value, age and date included, is a string with no
 * parsing, and each setter replaces one field.
 */
package com.velnorix.dims.db;

/**
 * A saved prescription (patient fields) or one of its drugs (brand fields), as the query reads it.
 */
public class Prescription {

    /**
     * Set by both shapes, so its meaning depends on which query filled the object.
     */
    private String id;
    private String brand_id;
    private String brand_name;
    private String generic_name;
    private String form;
    private String strength;
    /**
     * Dose and duration are free text, with no unit or number parsing.
     */
    private String dose;
    private String duration;
    private String notes;
    private String patient_id;
    private String patient_name;
    /**
     * Kept as text, so an age is never checked as a number.
     */
    private String patient_age;
    private String patient_sex;
    /**
     * A date string with no format enforced here.
     */
    private String patient_date;
    private String investigation;
    private String cc;
    private String patient_note;
    /**
     * A single string on the patient record, held separately from the per-drug brand fields.
     */
    private String patient_drug;

    /**
     * Leaves all eighteen fields null; callers set only the ones their row carries.
     */
    public Prescription() {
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

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getGeneric_name() {
        return generic_name;
    }

    public void setGeneric_name(String generic_name) {
        this.generic_name = generic_name;
    }

    public String getForm() {
        return form;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getDose() {
        return dose;
    }

    public void setDose(String dose) {
        this.dose = dose;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getPatient_age() {
        return patient_age;
    }

    public void setPatient_age(String patient_age) {
        this.patient_age = patient_age;
    }

    public String getPatient_sex() {
        return patient_sex;
    }

    public void setPatient_sex(String patient_sex) {
        this.patient_sex = patient_sex;
    }

    public String getPatient_date() {
        return patient_date;
    }

    public void setPatient_date(String patient_date) {
        this.patient_date = patient_date;
    }

    public String getInvestigation() {
        return investigation;
    }

    public void setInvestigation(String investigation) {
        this.investigation = investigation;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getPatient_note() {
        return patient_note;
    }

    public void setPatient_note(String patient_note) {
        this.patient_note = patient_note;
    }

    public String getPatient_drug() {
        return patient_drug;
    }

    public void setPatient_drug(String patient_drug) {
        this.patient_drug = patient_drug;
    }

}
