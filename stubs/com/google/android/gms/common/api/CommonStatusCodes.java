/*
 * Stand-in for Play Services' CommonStatusCodes (not served by Maven Central).
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {

    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
}
