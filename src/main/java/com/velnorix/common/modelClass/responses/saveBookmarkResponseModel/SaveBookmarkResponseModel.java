/*
 * Gson fills the outcome and the server's message of a bookmark save; either stays null if absent.
 */
package com.velnorix.common.modelClass.responses.saveBookmarkResponseModel;

/**
 * Reply of api/premium/bookmark/save.
 */
public class SaveBookmarkResponseModel {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
