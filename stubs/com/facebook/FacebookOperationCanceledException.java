/*
 * Stand-in for the Facebook SDK 3 FacebookOperationCanceledException (not served by Maven
 * Central).
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

    public FacebookOperationCanceledException(String message) {
        super(message);
    }
}
