/*
 * Click handler that asks the user to confirm modifying the booking. The dialog receives
 * ModifyConfirmListener, which holds this handler so it can reach the summary screen.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.StringIds;
import com.zomato.android.book.dialogs.DialogHelper;

class ModifyClickListener implements View.OnClickListener {

    final BookingSummary summary;

    ModifyClickListener(BookingSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showConfirm(summary,
                summary.getString(StringIds.modify_booking),
                summary.getString(StringIds.modify_confirmation),
                summary.getString(StringIds.yes),
                summary.getString(StringIds.no),
                new ModifyConfirmListener(this), null);
    }
}
