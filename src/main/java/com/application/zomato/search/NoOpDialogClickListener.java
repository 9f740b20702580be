package com.application.zomato.search;

import android.content.DialogInterface;

/**
 * Dialog button listener that only dismisses the dialog; the activity reference is not used.
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final SearchResultsActivity activity;

    NoOpDialogClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //no op
    }
}
