/*
 * Holds one brand or herbal brand for the premium lists: id, brand name, generic name, strength,
 * form, company and an optional type string. It is a mutable holder with getters and setters and
 * no logic. The brand search returns a list of these, which DPBrandAdapter shows.
 */
package com.velnorix.dimsplus.dpdatabase;

/**
 * A brand (type "1") or herbal brand (type "2") as the premium lists show it.
 */
public class DPBrandList {

    /**
     * A boxed Integer, so the id may be null.
     */
    private Integer _brandId;
    private String _brandName;
    private String _genericName;
    private String _strength;
    private String _form;
    private String _companyName;
    /**
     * Left null by the six-argument constructor. When set, it holds "1" or "2" as a string rather
     * than an int.
     */
    private String type;

    /**
     * Callers that need the brand-versus-herbal split use the seven-argument constructor instead,
     * since this one leaves type null.
     */
    public DPBrandList(Integer _brandId, String _brandName, String _genericName, String _strength, String _form, String _companyName) {
        this._brandId = _brandId;
        this._brandName = _brandName;
        this._genericName = _genericName;
        this._strength = _strength;
        this._form = _form;
        this._companyName = _companyName;
    }

    public DPBrandList(Integer _brandId, String _brandName, String _genericName, String _strength, String _form, String _companyName, String type) {
        this._brandId = _brandId;
        this._brandName = _brandName;
        this._genericName = _genericName;
        this._strength = _strength;
        this._form = _form;
        this._companyName = _companyName;
        this.type = type;
    }

    public Integer get_brandId() {
        return _brandId;
    }

    public void set_brandId(Integer _brandId) {
        this._brandId = _brandId;
    }

    public String get_brandName() {
        return _brandName;
    }

    public void set_brandName(String _brandName) {
        this._brandName = _brandName;
    }

    public String get_genericName() {
        return _genericName;
    }

    public void set_genericName(String _genericName) {
        this._genericName = _genericName;
    }

    public String get_strength() {
        return _strength;
    }

    public void set_strength(String _strength) {
        this._strength = _strength;
    }

    public String get_form() {
        return _form;
    }

    public void set_form(String _form) {
        this._form = _form;
    }

    public String get_companyName() {
        return _companyName;
    }

    public void set_companyName(String _companyName) {
        this._companyName = _companyName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
