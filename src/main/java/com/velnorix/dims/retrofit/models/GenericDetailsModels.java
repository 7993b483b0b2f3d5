package com.velnorix.dims.retrofit.models;

import java.util.List;

/**
 * One entry of api/value_added_content: extra content shown on a generic's page, limited to the listed specialties and districts, until expiry_date.
 */
public class GenericDetailsModels {

    private Integer generic_id;
    private String title;
    private String content;
    private String button;
    private String link;
    private List<Integer> specialty_index;
    private List<Integer> district_index;
    private String expiry_date;

    public Integer getGeneric_id() {
        return generic_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton() {
        return button;
    }

    public String getLink() {
        return link;
    }

    public List<Integer> getSpecialty_index() {
        return specialty_index;
    }

    public List<Integer> getDistrict_index() {
        return district_index;
    }

    public String getExpiry_date() {
        return expiry_date;
    }
}
