package com.library.zomato.ordering.order.home;

import android.app.AlertDialog;
import android.view.View;

import com.library.zomato.ordering.data.ZPopup;
import com.zomato.core.model.DeviceUtils;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

/**
 * Popup button handler: tracks the click, dismisses the dialog, then follows the popup's deeplink.
 */
class SearchRestaurants$PopupButtonClickListener implements View.OnClickListener {
    final SearchRestaurants this$0;
    final AlertDialog val$alertDialog;
    final ZPopup val$p;

    SearchRestaurants$PopupButtonClickListener(SearchRestaurants this$0, AlertDialog alertDialog, ZPopup zPopup) {
        this.this$0 = this$0;
        this.val$alertDialog = alertDialog;
        this.val$p = zPopup;
    }

    @Override
    public void onClick(View v) {
        JumboAnalytics.trackJEvent(this.this$0.mActivity.getApplicationContext(), JEvent.builder().setEventName("O2PopupButtonClicked").build());
        if (this.val$alertDialog != null && this.val$alertDialog.isShowing()) {
            this.val$alertDialog.dismiss();
        }
        // Null or blank deeplinks only dismiss the popup.
        if (this.val$p.getDeeplink() != null && this.val$p.getDeeplink().trim().length() > 0) {
            DeviceUtils.openUrl(this.this$0.mActivity, this.val$p.getDeeplink());
        }
    }
}
