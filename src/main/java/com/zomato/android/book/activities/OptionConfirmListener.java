/*
 * Confirms the pending booking-type choice. It copies the pending index to the fragment, closes
 * the dialog and shows the chosen label and option in the booking-type bar, whose change button
 * reopens the dialog. Only a choice that differs from the one confirmed before clears the dates
 * and starts a new date-slots request.
 */
package com.zomato.android.book.activities;

import android.app.Dialog;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.models.ConfigResponse;
import com.zomato.ui.android.TextViews.ZTextView;

class OptionConfirmListener implements View.OnClickListener {
    final BookingFragment fragment;
    final int[] selectedIndex;
    final Dialog dialog;
    final ConfigResponse.ReqParamsConfig config;
    final boolean[] checkedFlag;

    OptionConfirmListener(BookingFragment fragment, int[] selectedIndex, Dialog dialog, ConfigResponse.ReqParamsConfig config, boolean[] checkedFlag) {
        this.fragment = fragment;
        this.selectedIndex = selectedIndex;
        this.dialog = dialog;
        this.config = config;
        this.checkedFlag = checkedFlag;
    }

    @Override
    public void onClick(View v) {
        fragment.selectedIndex = selectedIndex[0];

        dialog.dismiss();

        fragment.rootView.findViewById(BookViewIds.layout_booking_type).setVisibility(View.VISIBLE);

        ((ZTextView) fragment.rootView.findViewById(BookViewIds.tv_booking_type_header)).setText(fragment.mapping.getLabel());
        ((ZTextView) fragment.rootView.findViewById(BookViewIds.tv_booking_type)).setText(fragment.mapping.getOptionLabel());

        View changeButton = fragment.rootView.findViewById(BookViewIds.tv_change);
        changeButton.setOnClickListener(new ChangeClickListener(this));

        // checkedFlag was set at the last row tap, before the copy above, so it compares against
        // the previous confirmation.
        if (checkedFlag[0]) {
            fragment.activity.clearDates();

            // perform date request
            fragment.trackSelection(BookingStep.DATESLOTS, fragment.dateSlotsCallback);
        }
    }
}
