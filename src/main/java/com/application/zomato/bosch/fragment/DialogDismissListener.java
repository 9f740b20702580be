/*
 * Closes the Dialog passed to the constructor on click. The held fragment reference plays no part
 * in the click.
 */
package com.application.zomato.bosch.fragment;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {

    final SearchResultsFragment fragment;
    final Dialog dialog;

    DialogDismissListener(SearchResultsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
