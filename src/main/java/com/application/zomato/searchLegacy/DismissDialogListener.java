/*
 * Click handler that closes the dialog passed to its constructor whichever view is clicked, with
 * the same steps as CloseDialogListener.
 */
package com.application.zomato.searchLegacy;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
    final SearchResultsFragment fragment;
    final Dialog dialog;

    DismissDialogListener(SearchResultsFragment fragment, Dialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
