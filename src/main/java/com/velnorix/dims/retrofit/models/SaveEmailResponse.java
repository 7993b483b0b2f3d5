/*
 * Holds the server's answer to saving an email; success is text rather than a boolean, and either
 * field is null when absent.
 */
package com.velnorix.dims.retrofit.models;

/**
 * Reply of api/email.
 */
public class SaveEmailResponse {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
