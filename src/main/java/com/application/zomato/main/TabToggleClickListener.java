/*
 * Toggles the Home floating action menu: a selected button means the menu is open, so a tap closes
 * it, and otherwise it opens. The tap is logged under a name that matches the action taken.
 */
package com.application.zomato.main;

import android.view.View;

import com.zomato.ui.android.analytics.JumboAnalytics;

class TabToggleClickListener implements View.OnClickListener {
    final Home home;

    TabToggleClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        String name;
        if (view.isSelected()) {
            this.home.closeFabMenu();
            name = "tapped_close_tab";
        } else {
            this.home.openFabMenu();
            name = "tapped_plus_tab";
        }
        JumboAnalytics.trackTap(this.home, name, "tab_bar", "", "", "button_tap");
    }
}
