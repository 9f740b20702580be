/*
 * Stand-in for Play Services' ActivityRecognition (not served by Maven Central): only the
 * service name a client adds.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class ActivityRecognition {

    public static final Api API = new Api("ActivityRecognition.API", false);

    private ActivityRecognition() {
    }
}
