/*
 * Holds one news item. The constructor fills id, title, date and image link, while short_content
 * can only be set through its setter.
 */
package com.velnorix.dims.db;

public class News {

    private String id;
    private String title;
    /**
     * Kept as text; no parsing or format check is done here.
     */
    private String date;
    private String image_link;
    /**
     * Null after construction and stays null until setShort_content is called.
     */
    private String short_content;

    public News(String id, String title, String date, String image_link) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.image_link = image_link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }

    public String getShort_content() {
        return short_content;
    }

    public void setShort_content(String short_content) {
        this.short_content = short_content;
    }

}
