/*
 * Stand-in for the Konotor chat SDK's exception logger (not served by Maven Central): writes
 * to logcat.
 */
package com.demach.konotor.common;

import android.util.Log;

public class ExceptionLogger {

    public static void log(Exception e) {
        Log.w("Konotor", "exception", e);
    }
}
