/*
 * Handles a tap on one condition row: when that condition is available it unchecks every
 * condition's radio, checks this row's radio and stores the condition's id as the selected deal.
 */
package com.zomato.android.book.activities;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.LinearLayout;


class ConditionClickListener implements android.view.View.OnClickListener {
    final AddBookingDetails details;
    final int index;
    final AppCompatRadioButton radioButton;
    final LinearLayout optionsLayout;

    ConditionClickListener(AddBookingDetails details, int index, LinearLayout layout, AppCompatRadioButton button) {
        this.details = details;
        this.index = index;
        optionsLayout = layout;
        radioButton = button;
    }

    public void onClick(View view) {
        // Conditions with getIsAvailable() equal to 0 ignore the tap and leave the current choice
        // as it was.
        if (details.conditions.get(index).getIsAvailable() != 0) {
            int count = details.conditions.size();
            for (int i = 0; i < count; i++) {
                // option rows sit at even child positions
                AppCompatRadioButton radio = (AppCompatRadioButton) ((LinearLayout) optionsLayout.getChildAt(i << 1)).getChildAt(0);
                radio.setChecked(false);
            }
            radioButton.setChecked(true);
            details.selectedDeal = details.conditions.get(index).getId();
        }
    }
}
