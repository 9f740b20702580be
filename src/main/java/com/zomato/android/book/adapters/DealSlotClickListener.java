/*
 * Handles a tap on a deal time cell using the flags DealSlotAdapter computed at bind time. A cell
 * flagged not applicable shows a red showcase dialog with an empty title. Any other tappable cell
 * becomes the adapter's selection and its DealSlot is reported to the listener.
 */
package com.zomato.android.book.adapters;

import android.view.View;

import com.zomato.android.book.ColorIds;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.models.DealSlot;
import com.zomato.ui.android.showcase.ShowcaseDialogs;

class DealSlotClickListener implements View.OnClickListener {
    final DealSlotAdapter adapter;
    final boolean isSelectable;
    final boolean isNotApplicable;
    final int position;
    final DealSlot slot;

    DealSlotClickListener(DealSlotAdapter adapter, boolean isSelectable, boolean isNotApplicable, int position,
                          DealSlot slot) {
        this.adapter = adapter;
        this.isSelectable = isSelectable;
        this.isNotApplicable = isNotApplicable;
        this.position = position;
        this.slot = slot;
    }

    @Override
    public void onClick(View view) {
        // A true isSelectable, which is set for status-0 slots, makes the tap do nothing, even
        // when the slot is also not applicable.
        if (!isSelectable) {
            if (isNotApplicable) {
                ShowcaseDialogs.showShowcase(adapter.context, null, "", adapter.context.getString(StringIds
                        .deal_not_applicable), adapter.context.getString(StringIds.ok), adapter.context.getResources
                        ()
                                .getColor(ColorIds
                                        .color_red), null, false).show();
            } else {
                // Tapping the cell that is already selected is ignored, so the listener hears
                // about each new choice only once.
                if (adapter.selectedPosition != position) {
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    adapter.listener.onResult(slot);
                }
            }
        }
    }
}
