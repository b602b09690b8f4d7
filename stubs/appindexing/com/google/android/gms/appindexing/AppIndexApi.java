// Stand-in for Google Play Services App Indexing (not served by any registry here): only the members
// actPedidos calls (onStart/onStop boilerplate). It does nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

/** Start/end of an indexed user action. */
public interface AppIndexApi {
    void start(GoogleApiClient client, Action action);

    void end(GoogleApiClient client, Action action);
}
