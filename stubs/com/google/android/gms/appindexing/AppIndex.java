/*
 * Stand-in for Play Services' app indexing entry point (play-services-appindexing is not
 * served by Maven Central).
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api("AppIndex.API", false);
    public static final Api APP_INDEX_API = API;
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
