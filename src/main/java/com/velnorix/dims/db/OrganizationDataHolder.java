/*
 * Holds one organization's id, name, phone and address as plain strings, stored exactly as passed.
 * The setters replace single fields.
 */
package com.velnorix.dims.db;

public class OrganizationDataHolder {

    private String id;
    private String name;
    /**
     * Free text; nothing here checks digits, format or length.
     */
    private String phone;
    private String address;

    public OrganizationDataHolder(String id, String name, String phone, String address) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
