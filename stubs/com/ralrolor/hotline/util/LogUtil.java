/*
 * Stand-in for the Hotline chat SDK's logging (not served by Maven Central).
 */
package com.ralrolor.hotline.util;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
