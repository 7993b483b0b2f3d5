/*
 * Gson fills the outcome and the server's message of a bookmark delete; either stays null if
 * absent.
 */
package com.velnorix.common.modelClass.responses.deleteBookmarkResponseModel;

/**
 * Reply of api/premium/bookmark/delete.
 */
public class DeleteBookmarkResponseModel {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
