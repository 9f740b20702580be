/*
 * Stand-in for Play Services' app indexing calls (not served by Maven Central): nothing is
 * indexed here; each call is written to logcat and answers success.
 */
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class AppIndexApi {

    private static final String TAG = "AppIndex";

    /** One link shown inside an indexed screen. */
    public static final class AppIndexingLink {
        public final Uri appIndexingUrl;
        public final Uri webUrl;
        public final int viewId;

        public AppIndexingLink(Uri appUri, Uri webUrl, View view) {
            this.appIndexingUrl = appUri;
            this.webUrl = webUrl;
            this.viewId = view != null ? view.getId() : View.NO_ID;
        }
    }

    AppIndexApi() {
    }

    private static PendingResult<Status> done(String what) {
        Log.i(TAG, what);
        // Succeeds at once without indexing anything, unlike the app indexing API, which sends the
        // call to Google.
        return new PendingResult<Status>(new Status(CommonStatusCodes.SUCCESS));
    }

    public PendingResult<Status> start(GoogleApiClient client, Action action) {
        return done("start " + action);
    }

    public PendingResult<Status> end(GoogleApiClient client, Action action) {
        return done("end " + action);
    }

    public PendingResult<Status> view(GoogleApiClient client, Activity activity, Uri appUri, String title, Uri webUri, List<AppIndexingLink> outLinks) {
        return done("view " + appUri + " " + title);
    }

    public PendingResult<Status> viewEnd(GoogleApiClient client, Activity activity, Uri appUri) {
        return done("viewEnd " + appUri);
    }
}
