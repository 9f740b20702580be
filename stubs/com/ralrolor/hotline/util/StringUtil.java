/*
 * Stand-in for the Hotline chat SDK's string helpers (not served by Maven Central).
 */
package com.ralrolor.hotline.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
