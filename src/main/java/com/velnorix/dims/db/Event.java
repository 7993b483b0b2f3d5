/*
 * Carries one row of t_event, with one String field per column of the same name, including the
 * spelling regdadeline. It has a no-argument constructor and a getter and setter per field. Dates
 * and the link stay raw text and are neither parsed nor validated.
 */
package com.velnorix.dims.db;

public class Event {

    private String id;
    private String name;
    private String type;
    private String discipline;
    private String organizer;
    private String venue;
    private String location;
    /**
     * startdate and enddate are stored text, so comparing them as strings orders dates correctly
     * only when every value uses the same zero-padded, year-first format.
     */
    private String startdate;
    private String enddate;
    /**
     * The field name matches the t_event column, so this value must still be read from regdadeline
     * if the field is renamed.
     */
    private String regdadeline;
    private String details;
    private String link;

    public Event() {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDiscipline() {
        return discipline;
    }

    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getRegdadeline() {
        return regdadeline;
    }

    public void setRegdadeline(String regdadeline) {
        this.regdadeline = regdadeline;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
