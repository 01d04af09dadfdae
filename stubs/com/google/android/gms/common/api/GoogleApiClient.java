package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for Google Play services' client, a sign-in service not rebuilt here: it connects only
 * while signed in, and nothing but a test's own call to setSignedIn signs it in.
 */
public class GoogleApiClient {

    private static volatile boolean signedIn;
    private volatile boolean connected;

    public static void setSignedIn(boolean signedIn) {
        GoogleApiClient.signedIn = signedIn;
    }

    public void connect() {
        connected = signedIn;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
