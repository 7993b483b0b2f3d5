/*
 * Gson fills these fields by JSON name; success is kept as text, not a boolean.
 */
package com.velnorix.dimsplus.dpretrofit.dpmodels;

/**
 * Plain reply of a premium-side post: success "true" or "false" and a message.
 */
public class DPNormalMessageModel {

    private String success;
    private String message;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
