/*
 * Stand-in for the Google Now authentication library (not served by Maven Central): Google Now
 * cannot be reached here, so asking for an auth code always answers that the service is
 * disabled.
 */
package com.google.android.now;

import android.content.Context;

import java.io.IOException;

public class NowAuthService {

    public static String getAuthCode(Context context, String webAppClientId)
            throws IOException, TooManyRequestsException, DisabledException, UnauthorizedException, HaveTokenAlreadyException {
        throw new DisabledException("Google Now is not available");
    }

    /** Too many auth code requests in a short time. */
    public static class TooManyRequestsException extends Exception {
        public TooManyRequestsException(String message) {
            super(message);
        }
    }

    /** Google Now is switched off for this user. */
    public static class DisabledException extends Exception {
        public DisabledException(String message) {
            super(message);
        }
    }

    /** The app is not allowed to ask. */
    public static class UnauthorizedException extends Exception {
        public UnauthorizedException(String message) {
            super(message);
        }
    }

    /** Google Now already holds an access token for the app. */
    public static class HaveTokenAlreadyException extends Exception {
        private final String accessToken;

        public HaveTokenAlreadyException(String accessToken) {
            super("have token already");
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
