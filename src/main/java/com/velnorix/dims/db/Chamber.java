/*
 * Holds one chamber as a boxed Integer id and four Strings, all set by the constructor and
 * changeable through setters, with no checks on any value.
 */
package com.velnorix.dims.db;

public class Chamber {

    /**
     * A boxed Integer may be null, and unboxing a null id into an int throws NullPointerException.
     */
    private Integer id;
    private String chamber_name;
    private String address;
    private String phone;
    /**
     * time is plain text, stored as passed and never parsed.
     */
    private String time;

    public Chamber(Integer id, String chamber_name, String address, String phone, String time) {
        this.id = id;
        this.chamber_name = chamber_name;
        this.address = address;
        this.phone = phone;
        this.time = time;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChamber_name() {
        return chamber_name;
    }

    public void setChamber_name(String chamber_name) {
        this.chamber_name = chamber_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
