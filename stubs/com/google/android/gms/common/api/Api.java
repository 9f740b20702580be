/*
 * Stand-in for Play Services' Api (not served by Maven Central): names one service a client
 * connects to; services that need a signed-in Google account say so.
 */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;
    private final boolean signInRequired;

    public Api(String name, boolean signInRequired) {
        this.name = name;
        this.signInRequired = signInRequired;
    }

    boolean isSignInRequired() {
        return signInRequired;
    }
}
