/*
 * Stand-in for Play Services' Result (not served by Maven Central).
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
