/*
 * Static holder for one guest token, shared process-wide and null until it is set or after reset.
 */
package com.library.zomato.ordering.common;

/**
 * Holds the guest token fetched for a user who is not logged in; reset once it has been used.
 */
public class GuestAuthHandler {

    private static String guestToken;

    /**
     * Package-private: only classes in this package can store a token.
     */
    static void setGuestToken(String token) {
        guestToken = token;
    }

    public static String getGuestToken() {
        return guestToken;
    }

    public static void reset() {
        guestToken = null;
    }
}
