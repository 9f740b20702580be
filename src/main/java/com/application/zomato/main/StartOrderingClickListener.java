/*
 * Click listener in a dialog that launches online ordering through OrderSDK with the app's current
 * ordering parameters, then dismisses the dialog.
 */
package com.application.zomato.main;

import android.app.Dialog;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.library.zomato.ordering.common.OrderSDK;

class StartOrderingClickListener implements View.OnClickListener {
    final Home home;
    final Dialog dialog;

    StartOrderingClickListener(Home home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        OrderSDK.startOnlineOrdering(this.home, AppUtils.getOrderingParams());
        this.dialog.dismiss();
    }
}
