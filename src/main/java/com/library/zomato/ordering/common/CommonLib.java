package com.library.zomato.ordering.common;

/**
 * Build-wide switches of the ordering SDK.
 */
public class CommonLib {

    /**
     * Whether in-app support chat (the Konotor chat SDK) is offered; off, since the chat SDK is
     * not part of this build.
     */
    public static boolean isKonotorEnabled = false;
}
