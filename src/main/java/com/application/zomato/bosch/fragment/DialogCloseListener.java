/*
 * Dismisses the Dialog it was constructed with when the bound view is clicked. The fragment is
 * stored but not read on click.
 */
package com.application.zomato.bosch.fragment;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {

    final SearchResultsFragment fragment;
    final Dialog dialog;

    DialogCloseListener(SearchResultsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
