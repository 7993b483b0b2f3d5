/*
 * Holds the three reply fields and their getters, which return the values as stored, with success
 * kept as a String. No constructor or setter is declared, so the fields are filled outside this
 * class.
 */
package com.velnorix.dimsplus.dpactivity.SSLSaveSubscriptionResponse;

import com.talrira.patientaid.activities.modelClass.sslSUbscriptionResponseModel.Subscription;

/**
 * Reply of api/premium/enroll and api/premium/enroll/transaction.
 */
public class SSLSaveSubscriptionResponseModel {

    private String success;
    private String message;
    private Subscription subscription;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Subscription getSubscription() {
        return subscription;
    }
}
