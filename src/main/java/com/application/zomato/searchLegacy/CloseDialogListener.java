/*
 * Click handler that closes the dialog passed to its constructor, whichever view was clicked; the
 * stored fragment takes no part in the click.
 */
package com.application.zomato.searchLegacy;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener
{
    final SearchResultsFragment fragment;
    final Dialog dialog;

    CloseDialogListener(SearchResultsFragment fragment, Dialog dialog)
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
