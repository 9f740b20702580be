/*
 * Callback for an action that completes, delivers a result, or is cancelled.
 */
package com.zomato.listeners;

public interface ActionCallback {
    void onComplete();

    void onDataReceived(Object result);

    void onCancel();
}
