package com.library.zomato.ordering.listeners;

/**
 * Start and finish notifications that GetKonotorChatSettings sends around its request.
 */
public interface KonotorChatSettingsCallback {
    void onAPICallStarted();
    void onAPICallFinished();
}
