/*
 * Runnable that reveals the full-screen tooltip overlay on Home and, only while the activity is
 * alive and its action bar has a custom view containing the action-bar overlay, also reveals that
 * overlay and shows the order tooltip at the top of the account tab button.
 */
package com.application.zomato.main;

import android.view.View;

import com.application.zomato.R;
import com.zomato.core.model.DeviceUtils;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.tooltip.TooltipPosition;

class AccountTabTooltipTask implements Runnable {
    final Home home;

    AccountTabTooltipTask(Home home) {
        this.home = home;
    }

    @Override
    public void run() {
        // The screen overlay is made visible before the liveness and action-bar checks, so it
        // appears even when the tooltip itself is skipped.
        home.findViewById(R.id.tooltip_overlay).setVisibility(View.VISIBLE);
        if (!DeviceUtils.isActivityDead(home) && home.getSupportActionBar() != null &&
                home.getSupportActionBar().getCustomView() != null &&
                home.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_overlay) != null) {
            home.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_overlay).setVisibility(View.VISIBLE);
            UiUtils.showToolTip(home, home.findViewById(R.id.account_tab_button), 10000L, false, TooltipPosition.TOP, home, home.getString(R.string.order_tooltip_text), true);
        }
    }
}
