/*
 * Handles a tap on a party-size cell using the flags GuestAdapter computed at bind time. A
 * not-applicable cell shows a red showcase dialog saying the deal does not apply. Any other
 * tappable cell becomes the adapter's selection and its PartySlot goes to the listener.
 */
package com.zomato.android.book.adapters;

import android.view.View;

import com.zomato.android.book.ColorIds;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.models.PartySlot;
import com.zomato.ui.android.showcase.ShowcaseDialogs;

class GuestItemClickListener implements View.OnClickListener {
    final GuestAdapter adapter;
    final boolean isSelectable;
    final boolean isNotApplicable;
    final int position;
    final PartySlot slot;

    GuestItemClickListener(GuestAdapter adapter, boolean isSelectable, boolean isNotApplicable, int position,
                           PartySlot slot) {
        this.adapter = adapter;
        this.isSelectable = isSelectable;
        this.isNotApplicable = isNotApplicable;
        this.position = position;
        this.slot = slot;
    }

    @Override
    public void onClick(View view) {
        // Cells bound with isSelectable true, which GuestAdapter sets for status-0 slots, ignore
        // the tap entirely, even when they are also not applicable.
        if (!isSelectable) {
            if (isNotApplicable) {
                ShowcaseDialogs.showShowcase(adapter.context, null, "", adapter.context.getString(StringIds
                        .deal_not_applicable), adapter.context.getString(StringIds.ok), adapter.context.getResources
                        ()
                                .getColor(ColorIds
                                        .color_red), null, false).show();
            } else {
                // Tapping the cell that is already selected does nothing, so the listener is not
                // called twice for the same choice.
                if (adapter.selectedPosition != position) {
                    adapter.selectedPosition = position;
                    adapter.notifyDataSetChanged();
                    adapter.listener.onResult(slot);
                }
            }
        }
    }
}
