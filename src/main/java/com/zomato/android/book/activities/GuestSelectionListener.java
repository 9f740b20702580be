/*
 * Handles a picked party size: it stores the size on the fragment, logs it, centres the matching
 * guest slot, hides the time section, and passes the slot to selectionListener.
 */
package com.zomato.android.book.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zomato.android.book.models.PartySlot;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.listeners.ObjectCallback;

class GuestSelectionListener implements ObjectCallback{

    final BaseCheckAvailabilityFragment fragment;
    final LinearLayoutManager manager;

    GuestSelectionListener(BaseCheckAvailabilityFragment fragment, LinearLayoutManager manager){
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public void onResult(Object item) {
        PartySlot partySlot = (PartySlot) item;
        fragment.guestCount = partySlot.getSize();
        BookingAnalytics.trackTableAction(fragment.activity.getBaseContext(), fragment.restaurant, "guestsSelection", String.valueOf(fragment.guestCount), fragment.screenName);

        // The first party slot with the same size is the one centred; if its view isn't laid out,
        // no scroll happens.
        for(int i=0; i< fragment.partySlots.size(); i++){
            if(fragment.partySlots.get(i).getSize() != fragment.guestCount)
                continue;

            int x = fragment.getItemScreenX(manager, i);
            if(x != -1){
                fragment.guestList.smoothScrollBy(x - fragment.getCenterOffset(), 0);
            }
            break;
        }
        // The time section is hidden because the times belong to one party slot; it shows again
        // only when setupTimeList runs for the new slot.
        fragment.timeHeader.setVisibility(View.GONE);
        fragment.timeList.setVisibility(View.GONE);
        fragment.timeEmptyText.setVisibility(View.GONE);
        fragment.timeslotSeparator.setVisibility(View.GONE);

        fragment.selectionListener.onPartySlotSelected(partySlot);
    }
}
