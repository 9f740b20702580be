/*
 * Passing the view id lets one implementation tell several scroll views apart.
 */
package com.application.zomato.views;

/**
 * Hears the vertical scroll of an ObservableScrollView: its source view id and the new offset.
 */
public interface ScrollChangedCallback {
    void onScrollChanged(int source, int scrollY);
}
