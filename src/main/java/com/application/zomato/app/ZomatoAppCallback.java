/*
 * Holds the application object, and its onAppReady does nothing whatever value isCityAvailable
 * has.
 */
package com.application.zomato.app;

class ZomatoAppCallback extends BaseAppCallback {
    final ZomatoApp app;

    ZomatoAppCallback(ZomatoApp app) {
        this.app = app;
    }

    @Override
    protected void onAppReady(boolean isCityAvailable) {
        
    }
}
