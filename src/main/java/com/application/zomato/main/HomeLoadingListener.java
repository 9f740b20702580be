/*
 * Disables Home's floating button while a load runs; when the load finishes, re-enables it and
 * turns the status bar black. Cancellation and errors leave the button disabled.
 */
package com.application.zomato.main;

import com.application.zomato.R;
import com.application.zomato.utils.callbacks.HomeLoadingCallback;
import com.zomato.ui.android.common.UiUtils;

class HomeLoadingListener implements HomeLoadingCallback {
    final Home home;

    HomeLoadingListener(Home home) {
        this.home = home;
    }

    @Override
    public void onLoadCancelled() {
    }

    @Override
    public void onLoadError() {
    }

    @Override
    public void onLoadFinished() {
        home.fabButton.setEnabled(true);
        UiUtils.setStatusBarColor(home, R.color.color_absolute_black);
    }

    @Override
    public void onLoadStarted() {
        home.fabButton.setEnabled(false);
    }
}
