package com.application.zomato.utils;

/**
 * Marks a screen that hosts a restaurant page fragment and takes its callbacks.
 */
public interface PageCallback {
}
