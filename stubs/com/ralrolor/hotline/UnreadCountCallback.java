/*
 * Stand-in for the Hotline chat SDK's unread-count callback (not served by Maven Central).
 */
package com.ralrolor.hotline;

public interface UnreadCountCallback {
    void onResult(HotlineCallbackStatus status, int unreadCount);
}
