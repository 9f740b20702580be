/*
 * Accepts category and activity tracking calls and discards them.
 */
package com.zomato.ui.android.common;

public class Tracker2 {

    public static void track(String category, String activity) {
        // Do nothing
    }
}
