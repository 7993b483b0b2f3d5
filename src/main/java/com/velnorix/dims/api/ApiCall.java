/*
 * Sends a blocking form POST through a caller's OkHttpClient and returns one String: the
 * retry-after header on 429, otherwise the body text. The static block loads native-lib on first
 * use of the class, and stringFromJNI needs that library.
 */
package com.velnorix.dims.api;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain OkHttp posts of the classic screens (FCM id, chambers). POST answers the reply's body
 * text, or, on HTTP 429, the retry-after seconds, which callers tell apart with isInteger.
 */
public class ApiCall {

    static {
        System.loadLibrary("native-lib");
    }

    /** The P-Auth token, from native-lib. */
    public static native String stringFromJNI();

    public static String POST(OkHttpClient client, String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        // execute() blocks the calling thread; closing the response releases it once its body has
        // been read.
        try (Response response = client.newCall(request).execute()) {
            if (response.code() == 429) {
                // A 429 without that header returns null.
                return response.header("retry-after");
            }
            ResponseBody responseBody = response.body();
            return responseBody == null ? "" : responseBody.string();
        }
    }
}
