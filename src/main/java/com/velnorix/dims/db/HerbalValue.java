/*
 * Holds one herbal brand. The constructor fills the brand, generic and company fields that a list
 * query reads, and the t_herbal_generic detail texts are set later through setters, staying null
 * until then. Every value is a String. The camelCase getters return the same fields as the
 * snake_case ones, so each value has one copy whichever name a caller uses.
 */
package com.velnorix.dims.db;

/**
 * A herbal brand with its generic and company names; the generic's texts are filled where a query reads them.
 */
public class HerbalValue {

    /**
     * brand_id through packsize mirror t_herbal_brand; generic_name and company_name come from
     * t_herbal_generic and t_company_name.
     */
    private String brand_id;
    private String generic_id;
    private String brand_name;
    private String company_id;
    private String form;
    private String strength;
    private String price;
    private String packsize;
    private String generic_name;
    private String company_name;
    /**
     * therapeutic_class through drug_interaction mirror the t_herbal_generic text columns of the
     * same names. Several spellings differ from the Drugs fields, such as side_effects and
     * contraindication.
     */
    private String therapeutic_class;
    private String composition;
    private String description;
    private String indication;
    private String dosage;
    private String side_effects;
    private String contraindication;
    private String precaution;
    private String pregnancy_lactation;
    private String mode_of_actions;
    private String drug_interaction;

    /**
     * The arguments follow this order, not the t_herbal_brand column order: brand_name comes after
     * generic_id, price before packsize, and company_id fourth. All are Strings, so swapping two,
     * for example price and packsize, still compiles and stores each value in the other field.
     */
    public HerbalValue(String brand_id, String generic_id, String brand_name, String company_id, String form, String strength, String price, String packsize, String generic_name, String company_name) {
        this.brand_id = brand_id;
        this.generic_id = generic_id;
        this.brand_name = brand_name;
        this.company_id = company_id;
        this.form = form;
        this.strength = strength;
        this.price = price;
        this.packsize = packsize;
        this.generic_name = generic_name;
        this.company_name = company_name;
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

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPacksize() {
        return packsize;
    }

    public void setPacksize(String packsize) {
        this.packsize = packsize;
    }

    public String getGeneric_name() {
        return generic_name;
    }

    public void setGeneric_name(String generic_name) {
        this.generic_name = generic_name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    /**
     * Null until setTherapeutic_class runs, since the constructor does not take it.
     */
    public String getTherapeutic_class() {
        return therapeutic_class;
    }

    public void setTherapeutic_class(String therapeutic_class) {
        this.therapeutic_class = therapeutic_class;
    }

    public String getComposition() {
        return composition;
    }

    public void setComposition(String composition) {
        this.composition = composition;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIndication() {
        return indication;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getSide_effects() {
        return side_effects;
    }

    public void setSide_effects(String side_effects) {
        this.side_effects = side_effects;
    }

    public String getContraindication() {
        return contraindication;
    }

    public void setContraindication(String contraindication) {
        this.contraindication = contraindication;
    }

    public String getPrecaution() {
        return precaution;
    }

    public void setPrecaution(String precaution) {
        this.precaution = precaution;
    }

    public String getPregnancy_lactation() {
        return pregnancy_lactation;
    }

    public void setPregnancy_lactation(String pregnancy_lactation) {
        this.pregnancy_lactation = pregnancy_lactation;
    }

    public String getMode_of_actions() {
        return mode_of_actions;
    }

    public void setMode_of_actions(String mode_of_actions) {
        this.mode_of_actions = mode_of_actions;
    }

    public String getDrug_interaction() {
        return drug_interaction;
    }

    public void setDrug_interaction(String drug_interaction) {
        this.drug_interaction = drug_interaction;
    }

    /**
     * The camelCase getters are aliases that read the same fields, so setBrand_name changes what
     * both getBrandName and getBrand_name return.
     */
    public String getBrandName() {
        return brand_name;
    }

    public String getGenericName() {
        return generic_name;
    }

    public String getCompanyName() {
        return company_name;
    }

    /**
     * Returns packsize, the same as getPacksize.
     */
    public String getPackSize() {
        return packsize;
    }

    public String getGenericId() {
        return generic_id;
    }

    public String getCompanyId() {
        return company_id;
    }

    /**
     * Like the other detail aliases, this returns null until the matching snake_case setter has
     * run.
     */
    public String getContraIndication() {
        return contraindication;
    }

    public String getDrugInteraction() {
        return drug_interaction;
    }

    public String getModeOfActions() {
        return mode_of_actions;
    }

    /**
     * Returns side_effects. There is no camelCase setter, so writes go through setSide_effects.
     */
    public String getSideEffects() {
        return side_effects;
    }

}
