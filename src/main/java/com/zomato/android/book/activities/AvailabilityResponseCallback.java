/*
 * Handles the party-size availability request for a SessionSlotFragment by writing straight into
 * that fragment's fields and views. onComplete shows the loader and clears noContentShown.
 * onDataReceived hides the loader, then either builds the time list from the party slot matching
 * the fragment's guestCount or shows the empty time views. onCancel shows the session no-content
 * state with the fragment's sessionListener.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.listeners.ActionCallback;

class AvailabilityResponseCallback implements ActionCallback
{
    final SessionSlotFragment fragment;
    
    AvailabilityResponseCallback(final SessionSlotFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onComplete() {
        this.fragment.setLoaderVisibility(View.VISIBLE);
        if (!this.fragment.isModify) {
            // Outside modify mode the loader gets a translucent white background; in modify mode
            // its background is left as it is.
            this.fragment.loaderLayout.setBackgroundColor(this.fragment.getResources().getColor(ColorIds.color_white_with_alpha));
        }
        this.fragment.rootView.findViewById(BookViewIds.tv_progress).setVisibility(View.GONE);
        this.fragment.noContentShown = false;
    }
    
    @Override
    public void onDataReceived(final Object result) {
        this.fragment.setLoaderVisibility(View.GONE);
        final CheckAvailabilityResponse checkAvailabilityResponse = (CheckAvailabilityResponse)result;
        if (checkAvailabilityResponse != null) {
            final String status = checkAvailabilityResponse.getStatus();
            if (status != null) {
                if (status.equalsIgnoreCase("success")) {
                    this.fragment.partySlots = checkAvailabilityResponse.getPartyslots();
                    // A null or empty slot list swaps the guest list for its empty text and
                    // returns early, so retryPending and noContentShown keep their values.
                    if (this.fragment.partySlots == null || this.fragment.partySlots.isEmpty()) {
                        this.fragment.guestList.setVisibility(View.GONE);
                        this.fragment.guestEmptyText.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Takes the first slot whose size equals guestCount; for example guestCount 4
                    // with sizes 2, 4, 6 picks the second, and with no match no time list is
                    // built.
                    for (int i = 0; i < this.fragment.partySlots.size(); ++i) {
                        if (this.fragment.partySlots.get(i).getSize().equals(this.fragment.guestCount)) {
                            this.fragment.setupTimeList(this.fragment.partySlots.get(i));
                            break;
                        }
                    }
                }
                else {
                    // Any status other than success, compared ignoring case, shows the time header
                    // with the empty-time text instead of the list.
                    this.fragment.timeHeader.setVisibility(View.VISIBLE);
                    this.fragment.timeList.setVisibility(View.GONE);
                    this.fragment.timeEmptyText.setVisibility(View.VISIBLE);
                    this.fragment.timeslotSeparator.setVisibility(View.VISIBLE);
                }
                // Reached for a non-empty success and for a failure status; a null response or
                // null status skips both flags.
                this.fragment.retryPending = false;
                this.fragment.noContentShown = true;
            }
        }
    }
    
    @Override
    public void onCancel() {
        this.fragment.showNoContent(BookingStep.SESSION, this.fragment.sessionListener);
    }
}
