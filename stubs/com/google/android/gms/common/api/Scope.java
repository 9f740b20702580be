/*
 * Stand-in for Play Services' Scope (not served by Maven Central): one OAuth scope name.
 */
package com.google.android.gms.common.api;

public final class Scope {

    /**
     * Kept but never readable, unlike Play Services' getScopeUri().
     */
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
