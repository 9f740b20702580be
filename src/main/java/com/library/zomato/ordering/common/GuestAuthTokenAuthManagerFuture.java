/*
 * Immutable result of a guest token request; only classes in this package can create one, and
 * getToken may return null.
 */
package com.library.zomato.ordering.common;

/**
 * The outcome of a guest token request: the token, or none.
 */
public class GuestAuthTokenAuthManagerFuture {

    private final String token;

    GuestAuthTokenAuthManagerFuture(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
