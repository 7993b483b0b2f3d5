/*
 * Builds url-encoded form bodies for ApiCall.POST; each field name is the key the server reads,
 * and each value goes in as passed.
 */
package com.velnorix.dims.api;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * Form bodies of the posts sent through ApiCall.POST.
 */
public class RegistrationRequestBuilder {

    /** The user's FCM id, with the fields of api/fcm. */
    public static RequestBody GcmBody(String userid, String fcmid) {
        // A null fcmid is sent as an empty field rather than handed to FormBody.Builder.add, which
        // does not accept null.
        return new FormBody.Builder()
                .add("userid", userid)
                .add("fcmid", fcmid == null ? "" : fcmid)
                .build();
    }

    /** One chamber of the user: its type flag, name, address and phone. */
    public static RequestBody AddChamberBody(String userid, String type, String chamber_name, String address, String phone) {
        return new FormBody.Builder()
                .add("userid", userid)
                .add("type", type)
                .add("chamber_name", chamber_name)
                .add("address", address)
                .add("phone", phone)
                .build();
    }
}
