/*
 * Gson fills the fields by their JSON key names, hence the snake_case fields. Every value, success
 * and the verification flags included, stays a string, so callers compare text.
 */
package com.velnorix.dimsplus.dpretrofit.dpmodels;

/**
 * Reply of the profile update (api/profile): success and the user's verification flags.
 */
public class ProfileUpdateModel {

    private String success;
    private String message;
    private String email_verified;
    private String bmdc_verified;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getEmail_verified() {
        return email_verified;
    }

    public String getBmdc_verified() {
        return bmdc_verified;
    }
}
