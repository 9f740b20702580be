/*
 * A single static field shared by the whole process; setPinnedKey overwrites it, and every reader
 * sees the last value set.
 */
package com.application.zomato.utils;

/**
 * Holds the key the server pinned for this install (preference "fb_token_dh"); the order SDK
 * sends it as its session token.
 */
public class PinnedTrustManager {

    public static String pinnedKey = "";

    public static void setPinnedKey(String key) {
        pinnedKey = key;
    }
}
