/*
 * Callback with a single no-argument method, onRefresh.
 */
package com.application.zomato.main.adshome;

public interface RefreshCallback {
    void onRefresh();
}
