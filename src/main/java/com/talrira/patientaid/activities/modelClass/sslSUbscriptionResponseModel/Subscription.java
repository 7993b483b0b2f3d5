/*
 * Holds a premium subscription's userid, tran_id, val_id, started_at and ends_at as plain strings,
 * exposed read-only through getters; nothing here parses or checks the times.
 */
package com.talrira.patientaid.activities.modelClass.sslSUbscriptionResponseModel;

/**
 * A premium subscription as the enroll calls report it.
 */
public class Subscription {

    private String userid;
    private String tran_id;
    private String val_id;
    private String started_at;
    private String ends_at;

    public String getUserid() {
        return userid;
    }

    public String getTran_id() {
        return tran_id;
    }

    public String getVal_id() {
        return val_id;
    }

    public String getStarted_at() {
        return started_at;
    }

    public String getEnds_at() {
        return ends_at;
    }
}
