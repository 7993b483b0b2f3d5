/*
 * Holds one brand row plus whatever generic, company and pregnancy columns a query joined to it.
 * It is a plain holder with a no-argument constructor and a getter and setter per field, and it
 * does no parsing or checking. Every value is a String, ids and price included, so numbers from
 * the database arrive as text and callers convert them where needed. Fields that a query did not
 * read stay null.
 */
package com.velnorix.dims.db;

/**
 * A brand row of the catalogue, joined with its generic, company and pregnancy category where a query reads them. type is "1" for a drug brand and "2" for a herbal brand. id is the brand id of the row.
 */
public class Drugs {

    private String id;
    private String brand_id;
    private String brand_name;
    private String generic_id;
    /**
     * generic_id links the brand row to the generic whose texts fill the fields from indication to
     * interaction.
     */
    private String generic_name;
    private String company_id;
    /**
     * The brand tables store only company_id; company_name comes from t_company_name.
     */
    private String company_name;
    private String form;
    private String strength;
    private String packsize;
    /**
     * price and packsize are TEXT in both brand tables and stay text here, so sorting by them
     * compares characters: "100" comes before "20".
     */
    private String price;
    /**
     * This is the generic's free-text indication column in t_drug_generic, not a row of
     * t_indication.
     */
    private String indication;
    /**
     * The dose, administration, contra-indication, side-effect and precaution texts come from the
     * t_drug_generic columns of the same names.
     */
    private String adult_dose;
    private String child_dose;
    private String renal_dose;
    private String administration;
    private String contra_indication;
    private String side_effect;
    private String precaution;
    /**
     * pregnancy_name and pregnancy_description are t_pregnancy_category columns, reached through
     * the generic's pregnancy_category_id. pregnancy_category_note is the generic's own column.
     */
    private String pregnancy_name;
    private String pregnancy_description;
    private String pregnancy_category_note;
    private String mode_of_action;
    private String interaction;
    private String type;

    public Drugs() {
    }

    /**
     * id and brand_id are separate fields; setting one leaves the other unchanged.
     */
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

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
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

    public String getPacksize() {
        return packsize;
    }

    public void setPacksize(String packsize) {
        this.packsize = packsize;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getIndication() {
        return indication;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public String getAdult_dose() {
        return adult_dose;
    }

    public void setAdult_dose(String adult_dose) {
        this.adult_dose = adult_dose;
    }

    public String getChild_dose() {
        return child_dose;
    }

    public void setChild_dose(String child_dose) {
        this.child_dose = child_dose;
    }

    public String getRenal_dose() {
        return renal_dose;
    }

    public void setRenal_dose(String renal_dose) {
        this.renal_dose = renal_dose;
    }

    public String getAdministration() {
        return administration;
    }

    public void setAdministration(String administration) {
        this.administration = administration;
    }

    public String getContra_indication() {
        return contra_indication;
    }

    public void setContra_indication(String contra_indication) {
        this.contra_indication = contra_indication;
    }

    public String getSide_effect() {
        return side_effect;
    }

    public void setSide_effect(String side_effect) {
        this.side_effect = side_effect;
    }

    public String getPrecaution() {
        return precaution;
    }

    public void setPrecaution(String precaution) {
        this.precaution = precaution;
    }

    public String getPregnancy_name() {
        return pregnancy_name;
    }

    public void setPregnancy_name(String pregnancy_name) {
        this.pregnancy_name = pregnancy_name;
    }

    public String getPregnancy_description() {
        return pregnancy_description;
    }

    public void setPregnancy_description(String pregnancy_description) {
        this.pregnancy_description = pregnancy_description;
    }

    public String getPregnancy_category_note() {
        return pregnancy_category_note;
    }

    public void setPregnancy_category_note(String pregnancy_category_note) {
        this.pregnancy_category_note = pregnancy_category_note;
    }

    public String getMode_of_action() {
        return mode_of_action;
    }

    public void setMode_of_action(String mode_of_action) {
        this.mode_of_action = mode_of_action;
    }

    /**
     * Holds the interaction column of t_drug_generic.
     */
    public String getInteraction() {
        return interaction;
    }

    public void setInteraction(String interaction) {
        this.interaction = interaction;
    }

    /**
     * Returns null when no query set the type, so write checks as "1".equals(getType()) to avoid a
     * null dereference and a reference comparison.
     */
    public String getType() {
        return type;
    }

    /**
     * Nothing limits the value to "1" or "2"; any string is stored.
     */
    public void setType(String type) {
        this.type = type;
    }

}
