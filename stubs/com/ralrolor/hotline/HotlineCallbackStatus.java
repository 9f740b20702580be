/*
 * Stand-in for the Hotline chat SDK's callback status (the chat SDK is not served by Maven
 * Central).
 */
package com.ralrolor.hotline;

public enum HotlineCallbackStatus {
    STATUS_SUCCESS,
    STATUS_ERROR
}
