/*
 * Stand-in for the Hotline chat SDK's settings (not served by Maven Central): agent avatars
 * shown, no extra link pattern, and the user id the app last set (none here).
 */
package com.ralrolor.hotline.common;

import android.content.Context;

public class HotlineSettings {

    private static HotlineSettings instance;

    private HotlineSettings() {
    }

    public static synchronized HotlineSettings getInstance(Context context) {
        if (instance == null) {
            instance = new HotlineSettings();
        }
        return instance;
    }

    public boolean isAgentAvatarEnabled() {
        return true;
    }

    public String getUserId() {
        return null;
    }

    public String getLinkifyRegex() {
        return null;
    }

    public String getLinkifyScheme() {
        return null;
    }
}
