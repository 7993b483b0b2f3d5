/*
 * Holds one notification row as NotificationDatabaseAdapter reads it. Every column arrives as a
 * string, including serial and the three status flags. The empty constructor leaves all fields
 * null, and the adapter fills them one by one with the setters; getAllNotificationDate fills only
 * date, so every other field stays null in those entries.
 */
package com.velnorix.dims.db;

public class NotificationDBHelper {

    /**
     * The table's autoincrement key as text; the adapter's updateNotification finds the row by
     * this value.
     */
    private String serial;
    private String id;
    private String message;
    /**
     * These three flags hold integers written as text by insertNotification, so 1 is stored and
     * read back as "1".
     */
    private String readStatus;
    private String deleteStatus;
    private String image;
    private String date;
    private String showStatus;
    private String buttonString;
    private String link;
    private String title;

    /**
     * Leaves every field null, so rows are built field by field with the setters.
     */
    public NotificationDBHelper() {
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(String readStatus) {
        this.readStatus = readStatus;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getButtonString() {
        return buttonString;
    }

    public void setButtonString(String buttonString) {
        this.buttonString = buttonString;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
