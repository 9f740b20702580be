/*
 * Receives the outcome of a logout request: true on success, false otherwise.
 */
package com.application.zomato.main;

public interface LogoutCallback {
    void onResult(boolean success);
}
