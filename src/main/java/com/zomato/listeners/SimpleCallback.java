/*
 * Argument-free callback for signalling that an action should run.
 */
package com.zomato.listeners;

public interface SimpleCallback {
    void onAction();
}
