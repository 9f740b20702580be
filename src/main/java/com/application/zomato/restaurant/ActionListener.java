/*
 * Callback with one method, onComplete, that takes no arguments and is called when an action
 * finishes.
 */
package com.application.zomato.restaurant;

public interface ActionListener {
    void onComplete();
}
