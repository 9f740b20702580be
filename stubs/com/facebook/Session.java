/*
 * Stand-in for the Facebook SDK 3 Session (not served by Maven Central): a sign-in stand-in.
 * There is no active session, so nobody is signed in, unless a test sets one with
 * setActiveSession(new Session(context)), or new Session(context, token) for the Facebook
 * account whose access token the server knows.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Session {

    private static Session activeSession;

    /**
     * Starts opened, unlike Facebook SDK 3, where a new Session is CREATED and stays closed until
     * it is opened for read or publish.
     */
    private boolean opened = true;
    private final String accessToken;

    public Session(Context context) {
        this(context, "");
    }

    public Session(Context context, String accessToken) {
        this.accessToken = accessToken;
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isOpened() {
        return opened;
    }

    /** No Facebook login screen is ever started here, so no result is this session's. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
        opened = false;
    }
}
