/*
 * Handles the PARTY availability check for BookingDetailsFragment. onComplete shows the loader and
 * hides the time section and Next. onDataReceived takes the returned party slots and builds the
 * time list for the slot that matches the current guest count. onCancel shows the retry empty
 * state, wired back to this callback.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.models.PartySlot;
import com.zomato.listeners.ActionCallback;

class PartySlotCallback implements ActionCallback {
    final BookingDetailsFragment fragment;

    PartySlotCallback(BookingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.setLoaderVisibility(View.VISIBLE);
        // The white-with-alpha loader background is set only for a new booking; when modifying,
        // the loader keeps its existing background.
        if (!fragment.isModify) {
            fragment.loaderLayout.setBackgroundColor(fragment.getResources().getColor(ColorIds.color_white_with_alpha));
        }

        fragment.rootView.findViewById(BookViewIds.tv_progress).setVisibility(View.GONE);
        fragment.noContentShown = false;

        // The time section stays hidden and Next stays off until a fresh response supplies times
        // for the chosen size.
        fragment.timeHeader.setVisibility(View.GONE);
        fragment.timeList.setVisibility(View.GONE);
        fragment.setNextEnabled(false);
    }

    @Override
    public void onDataReceived(Object result) {
        fragment.setLoaderVisibility(View.GONE);
        CheckAvailabilityResponse checkResponse = (CheckAvailabilityResponse) result;
        // A null response or status returns early, leaving noContentShown false as onComplete set
        // it.
        if (checkResponse == null)
            return;
        String status = checkResponse.getStatus();
        if (status == null)
            return;
        if (status.equalsIgnoreCase("success")) {
            fragment.partySlots = checkResponse.getPartyslots();
            if (fragment.partySlots == null || fragment.partySlots.isEmpty()) {
                fragment.guestList.setVisibility(View.GONE);
                fragment.guestEmptyText.setVisibility(View.VISIBLE);
                fragment.guestHeader.setVisibility(View.VISIBLE);
                return;
            }

            for (int i = 0; i < fragment.partySlots.size(); i++) {
                PartySlot slot = fragment.partySlots.get(i);

                // The first slot whose size equals guestCount supplies the time list; with no
                // match, the time section stays hidden.
                if (slot != null && slot.getSize() != null && slot.getSize().equals(fragment.guestCount)) {
                    fragment.setupTimeList(slot);
                    break;
                }
            }
        } else {
            // Any status that is not success shows the time header with its empty text instead of
            // a list.
            fragment.timeHeader.setVisibility(View.VISIBLE);
            fragment.timeList.setVisibility(View.GONE);

            fragment.timeEmptyText.setVisibility(View.VISIBLE);

            fragment.timeslotSeparator.setVisibility(View.VISIBLE);
        }
        fragment.retryPending = false;
        fragment.noContentShown = true;
    }

    @Override
    public void onCancel() {
        fragment.showNoContent(BookingStep.PARTY, fragment.partyCallback);
    }
}
