/*
 * Holds one search-history row as three boxed Integers, any of which may be null; the class only
 * stores and returns them, with no checks or defaults.
 */
package com.velnorix.dims.db;

/**
 * One search-history row: the id searched for and its TypeHolder type.
 */
public class HistoryDbHelper {

    private Integer id;
    private Integer searchId;
    /**
     * Compared against the TypeHolder codes; for example, 3 marks a generic.
     */
    private Integer type;

    public HistoryDbHelper(Integer id, Integer searchId, Integer type) {
        this.id = id;
        this.searchId = searchId;
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getSearchId() {
        return searchId;
    }

    public void setSearchId(Integer searchId) {
        this.searchId = searchId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
