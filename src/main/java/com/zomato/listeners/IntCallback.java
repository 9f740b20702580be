/*
 * Single-method callback that reports an integer status to the caller.
 */
package com.zomato.listeners;

public interface IntCallback {
    void onStatus(int status);
}
