/*
 * Handles the button of a popup dialog built by the fragment, holding both the dialog and the
 * popup data it shows. A click logs an O2PopupButtonClicked event, closes the dialog, and opens
 * the popup's deeplink when it has one.
 */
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
    final SearchRestaurants fragment;
    /**
     * May be null; the click then skips dismissing but still tracks the event and follows the
     * link.
     */
    final AlertDialog alertDialog;
    final ZPopup popup;

    SearchRestaurants$PopupButtonClickListener(SearchRestaurants fragment, AlertDialog alertDialog, ZPopup popup) {
        this.fragment = fragment;
        this.alertDialog = alertDialog;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        JumboAnalytics.trackJEvent(this.fragment.mActivity.getApplicationContext(), JEvent.builder().setEventName("O2PopupButtonClicked").build());
        // isShowing is checked so that an already closed dialog is not dismissed a second time.
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }
        // Null or blank deeplinks only dismiss the popup.
        if (this.popup.getDeeplink() != null && this.popup.getDeeplink().trim().length() > 0) {
            DeviceUtils.openUrl(this.fragment.mActivity, this.popup.getDeeplink());
        }
    }
}
