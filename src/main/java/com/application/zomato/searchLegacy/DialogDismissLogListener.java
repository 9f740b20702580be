/*
 * Click handler that writes a "Dialog Dismiss" log entry and then closes the dialog passed to its
 * constructor, whichever view was clicked.
 */
package com.application.zomato.searchLegacy;

import android.app.Dialog;
import android.view.View;

import com.application.zomato.app.AppUtils;

class DialogDismissLogListener implements View.OnClickListener
{
    final SearchResultsFragment fragment;
    final Dialog dialog;

    DialogDismissLogListener(SearchResultsFragment fragment, Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View v)
    {
        AppUtils.log("Dialog Dismiss", "1");
        dialog.dismiss();
    }
}
