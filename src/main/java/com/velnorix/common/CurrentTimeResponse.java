/*
 * Holds the server's success flag and current_time, both as text exactly as the reply gives them.
 */
package com.velnorix.common;

/**
 * Reply of api/currenttime: the server's current time.
 */
public class CurrentTimeResponse {

    private String success;
    private String current_time;

    public String getSuccess() {
        return success;
    }

    public String getCurrent_time() {
        return current_time;
    }
}
