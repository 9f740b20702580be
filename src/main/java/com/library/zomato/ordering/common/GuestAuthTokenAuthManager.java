/*
 * Template for guest-token handling. startGuestTokenFetch checks the token in GuestAuthHandler and
 * calls onTokenGet when one is stored, or onAuthTokenUnavailable otherwise; subclasses supply both
 * hooks.
 */
package com.library.zomato.ordering.common;

import android.content.Context;

/**
 * Gets a guest token so a user who is not logged in can order. Guest sign-in is a service of the
 * app's account server that is not part of this build: no token is ever issued, so the caller is
 * told the token is unavailable (and goes on without one).
 */
public abstract class GuestAuthTokenAuthManager {

    protected final Context context;

    public GuestAuthTokenAuthManager(Context context) {
        this.context = context;
    }

    protected abstract void onTokenGet();

    protected abstract void onAuthTokenUnavailable(GuestAuthTokenAuthManagerFuture future);

    public void startGuestTokenFetch(Context context) {
        String token = GuestAuthHandler.getGuestToken();
        if (token != null) {
            onTokenGet();
        } else {
            // The future passed here always holds a null token; the method's context argument is
            // not used.
            onAuthTokenUnavailable(new GuestAuthTokenAuthManagerFuture(null));
        }
    }
}
