/*
 * Stand-in for the Hotline chat SDK's screen helpers (not served by Maven Central).
 */
package com.ralrolor.hotline.util;

import android.content.Context;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
