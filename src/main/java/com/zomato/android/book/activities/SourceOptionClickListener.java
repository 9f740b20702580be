/*
 * One listener per booking-source option in a single-choice dialog on AddBookingDetails. A click
 * unchecks each source's radio button, checks its own and stores the chosen source's id and index
 * in details. It then closes the dialog and shows the label in sourceView with the body text
 * color.
 */
package com.zomato.android.book.activities;

import android.app.Dialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;
import android.widget.LinearLayout;

import com.zomato.android.book.ColorIds;

class SourceOptionClickListener implements View.OnClickListener
{
    final AddBookingDetails details;
    final LinearLayout layout;
    final AppCompatRadioButton radioButton;
    final int index;
    final Dialog dialog;
    final String label;
    
    SourceOptionClickListener(final AddBookingDetails details, final LinearLayout layout, final AppCompatRadioButton radioButton, final int index, final Dialog dialog, final String label) {
        this.details = details;
        this.layout = layout;
        this.radioButton = radioButton;
        this.index = index;
        this.dialog = dialog;
        this.label = label;
    }
    
    @Override
    public void onClick(final View view) {
        // The loop needs one option row per booking source; with 3 sources, i << 1 reads children
        // 0, 2 and 4, and the radio button must be each row's first child.
        final int size = this.details.bookingSources.size();
        // option rows sit at even child positions of the layout
        for (int i = 0; i < size; ++i) {
            ((AppCompatRadioButton)((LinearLayout)this.layout.getChildAt(i << 1)).getChildAt(0)).setChecked(false);
        }
        this.radioButton.setChecked(true);
        // index must lie within bookingSources, or this lookup throws.
        this.details.sourceId = this.details.bookingSources.get(this.index).getSourceId();
        this.details.selectedSourceIndex = this.index;
        this.dialog.dismiss();
        this.details.sourceView.setText(this.label);
        this.details.sourceView.setCustomColor(this.details.getResources().getColor(ColorIds.color_textview_bodytext));
        this.details.sourceView.setError("", null);
    }
}
