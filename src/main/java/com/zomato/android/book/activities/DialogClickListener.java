/*
 * Click handler that builds a showcase dialog from the stored title and message, with a single OK
 * action in the red colour.
 */
package com.zomato.android.book.activities;

import android.app.Dialog;
import android.view.View;

import com.zomato.android.book.ColorIds;
import com.zomato.android.book.StringIds;
import com.zomato.ui.android.showcase.ShowcaseDialogs;

class DialogClickListener implements View.OnClickListener {

    final BookingSummary summary;
    final String message;
    final String title;

    DialogClickListener(BookingSummary summary, String title, String message) {
        this.summary = summary;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on every click. It is shown only while the activity is not
        // finishing, because showing a window on a finishing activity can fail.
        Dialog dialog = ShowcaseDialogs.showShowcase(summary, null, title, message, summary.getString(StringIds.ok),
                summary.getResources().getColor(ColorIds.color_red), null, false);
        if (!summary.isFinishing())
            dialog.show();
    }
}
