/*
 * Stores a section name and its text exactly as passed in. Nothing is trimmed, checked or parsed,
 * and either value may be null; the setters replace them one at a time.
 */
package com.velnorix.dims.db;

/**
 * One section (key) of an indication article and its text.
 */
public class IndicationHolder {

    private String key;
    private String key_value;

    public IndicationHolder(String key, String key_value) {
        this.key = key;
        this.key_value = key_value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey_value() {
        return key_value;
    }

    public void setKey_value(String key_value) {
        this.key_value = key_value;
    }

}
