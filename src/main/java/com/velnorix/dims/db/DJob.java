/*
 * Holds one job posting as fourteen String fields. It has only a no-argument constructor, so an
 * object is filled field by field through setters, and any field never set stays null. No value is
 * checked, trimmed or parsed.
 */
package com.velnorix.dims.db;

public class DJob {

    private String id;
    private String qualification;
    private String position;
    private String company;
    private String job_type;
    private String job_category;
    private String salary;
    /**
     * application_last_date is a String, so compareTo orders it by characters, not by date: "9"
     * sorts after "10".
     */
    private String application_last_date;
    private String details;
    private String location;
    /**
     * experience is held as text, with no unit or range attached.
     */
    private String experience;
    private String phone;
    private String email;
    /**
     * vacancy is text too; using it as a number needs parsing, and Integer.parseInt throws
     * NumberFormatException on a value like "two" or on null.
     */
    private String vacancy;

    /**
     * Leaves all fourteen fields null; each getter returns null until its matching setter runs.
     */
    public DJob() {
    }

    /**
     * id is a String, so two ids match only through equals, not ==, and "07" and "7" count as
     * different.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob_type() {
        return job_type;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public String getJob_category() {
        return job_category;
    }

    public void setJob_category(String job_category) {
        this.job_category = job_category;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getApplication_last_date() {
        return application_last_date;
    }

    public void setApplication_last_date(String application_last_date) {
        this.application_last_date = application_last_date;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getVacancy() {
        return vacancy;
    }

    public void setVacancy(String vacancy) {
        this.vacancy = vacancy;
    }

}
