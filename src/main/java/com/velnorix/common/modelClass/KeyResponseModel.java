/*
 * Gson fills these two fields from the key reply; each stays null when the reply lacks it.
 */
package com.velnorix.common.modelClass;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of api/getkey: success ("true") and, under the JSON key "private", the key that the sync
 * calls send as X-Auth-Token.
 */
public class KeyResponseModel {

    private String success;

    public String getSuccess() {
        return success;
    }

    /**
     * private is a Java keyword, so the field has another name and the annotation maps the JSON
     * key to it.
     */
    @SerializedName("private")
    private String privateKey;

    public String getPrivate() {
        return privateKey;
    }
}
