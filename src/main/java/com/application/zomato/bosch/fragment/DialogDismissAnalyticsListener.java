/*
 * On click, logs a "Dialog Dismiss" event with value "1" through AppUtils.log, then dismisses the
 * Dialog given at construction.
 */
package com.application.zomato.bosch.fragment;

import android.app.Dialog;
import android.view.View;

import com.application.zomato.app.AppUtils;

class DialogDismissAnalyticsListener implements View.OnClickListener {

    final SearchResultsFragment fragment;
    final Dialog dialog;

    DialogDismissAnalyticsListener(SearchResultsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The log call comes first, so the event is recorded before the dialog closes.
        AppUtils.log("Dialog Dismiss", "1");
        dialog.dismiss();
    }
}
