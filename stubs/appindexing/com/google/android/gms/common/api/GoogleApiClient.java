// Stand-in for Google Play Services App Indexing (not served by any registry here): only the members
// actPedidos calls (onStart/onStop boilerplate). It does nothing.
package com.google.android.gms.common.api;

import android.content.Context;

/** A client that never connects anywhere. */
public class GoogleApiClient {
    GoogleApiClient() {
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
