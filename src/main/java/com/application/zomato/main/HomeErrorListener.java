/*
 * Responds to Home's loading callbacks. When loading starts, it disables the floating button and
 * sets the dark primary status bar colour; when loading finishes, it hides the menu reveal layout
 * and re-enables the button. Cancellation and errors are ignored.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.utils.callbacks.HomeLoadingCallback;
import com.zomato.ui.android.common.UiUtils;

class HomeErrorListener implements HomeLoadingCallback {
    final Home home;

    HomeErrorListener(Home home) {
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
        home.menuRevealLayout.setVisibility(View.GONE);
        home.fabButton.setEnabled(true);
    }

    @Override
    public void onLoadStarted() {
        home.fabButton.setEnabled(false);
        UiUtils.setStatusBarColor(home, R.color.color_primary_dark);

    }
}
