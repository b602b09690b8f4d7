// Stand-in for Google Play Services App Indexing (not served by any registry here): only the members
// actPedidos calls (onStart/onStop boilerplate). It does nothing.
package com.google.android.gms.common.api;

/** Identifies an API that can be added to a GoogleApiClient. */
public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
