/*
 * Stand-in for the Crashlytics crash-reporting kit (not served by Maven Central): every report
 * is written to logcat under the tag "Crashlytics" instead of being sent anywhere.
 */
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    static final String TAG = "Crashlytics";

    final CrashlyticsCore core;

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    private static boolean reporting() {
        Crashlytics kit = io.fabric.sdk.android.Fabric.getKit(Crashlytics.class);
        return kit == null || kit.core == null || !kit.core.isDisabled();
    }

    public static void logException(Throwable throwable) {
        if (reporting()) {
            // The Crashlytics kit would record this throwable as a non-fatal issue and upload it;
            // this stub only logs it to logcat as a warning.
            Log.w(TAG, "logException", throwable);
        }
    }

    public static void log(String message) {
        if (reporting()) {
            Log.i(TAG, message);
        }
    }

    public static void setString(String key, String value) {
        if (reporting()) {
            Log.i(TAG, key + " = " + value);
        }
    }

    public static void setUserIdentifier(String identifier) {
        setString("userIdentifier", identifier);
    }

    public static void setUserName(String name) {
        setString("userName", name);
    }

    /** Builds the kit handed to Fabric.with. */
    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
