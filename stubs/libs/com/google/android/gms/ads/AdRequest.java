// Stand-in for AdMob (see AdView): an ad request and its builder.
package com.google.android.gms.ads;

public final class AdRequest {

    private final int httpTimeoutMillis;

    private AdRequest(Builder builder) {
        this.httpTimeoutMillis = builder.httpTimeoutMillis;
    }

    @Override
    public String toString() {
        return "AdRequest(httpTimeoutMillis=" + httpTimeoutMillis + ")";
    }

    public static final class Builder {
        private int httpTimeoutMillis = 60000;

        public Builder setHttpTimeoutMillis(int httpTimeoutMillis) {
            this.httpTimeoutMillis = httpTimeoutMillis;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
