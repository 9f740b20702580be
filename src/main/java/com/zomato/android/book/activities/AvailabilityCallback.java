/*
 * Handles the answer to an availability request for one date and redraws the guest and time
 * sections of the BookingFragment it holds. onComplete shows a loader and hides sections before
 * the data arrives. onDataReceived fills the fragment's partySlots and chooses the deals to show.
 * When an existing booking is being modified, it also reselects that booking's party size, time
 * and deal. onCancel hands showNoContent the date step and the fragment's availability callback.
 */
package com.zomato.android.book.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.ColorIds;
import com.zomato.android.book.adapters.DealSlotAdapter;
import com.zomato.android.book.adapters.GuestAdapter;
import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.models.DealSlot;
import com.zomato.android.book.models.PartySlot;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.listeners.ActionCallback;

import java.util.ArrayList;

/**
 * Keeps no state of its own: every view it changes and every value it sets belongs to the fragment
 * passed in.
 */
class AvailabilityCallback implements ActionCallback {
    final BookingFragment fragment;

    AvailabilityCallback(BookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // show loader
        fragment.setLoaderVisibility(View.VISIBLE);

        // Only a fresh booking gets the translucent white loader background; a modify flow keeps
        // the loader's own background.
        if (!fragment.isModify) {
            fragment.loaderLayout.setBackgroundColor(fragment.getResources().getColor(ColorIds.color_white_with_alpha));
        }

        // hide progress text
        fragment.rootView.findViewById(BookViewIds.tv_progress).setVisibility(View.GONE);

        fragment.hideSections();
    }

    @Override
    public void onDataReceived(Object data) {
        // The loader is hidden before any check, so it also goes away when the method returns
        // early on a null response or a null status.
        fragment.setLoaderVisibility(View.GONE);

        CheckAvailabilityResponse response = (CheckAvailabilityResponse) data;

        if (response == null) {
            return;
        }

        String status = response.getStatus();

        if (status == null) {
            return;
        }

        // Only a status of "success", in any letter case, fills the slots; any other non-null
        // status falls to the else branch, which shows the same empty-guest message as an empty
        // slot list.
        if (status.equalsIgnoreCase("success")) {
            fragment.partySlots = response.getPartyslots();

            // An empty or missing party list shows the guest header with its empty text instead of
            // the list and returns, so deals are left as they were.
            if (fragment.partySlots == null || fragment.partySlots.isEmpty()) {
                // show text for no slot timings available
                fragment.guestHeader.setVisibility(View.VISIBLE);
                fragment.guestEmptyText.setVisibility(View.VISIBLE);
                fragment.guestList.setVisibility(View.GONE);

                // show separator below
                fragment.timeslotSeparator.setVisibility(View.VISIBLE);
                return;
            }

            fragment.guestEmptyText.setVisibility(View.GONE);
            fragment.guestList.setVisibility(View.VISIBLE);

            // dealKeys stays null when the response has no deals; selectDealKeys treats that as no
            // deals, clears the fragment's deals and shows the pager with no pages and no spin.
            ArrayList<String> dealKeys = null;

            if (response.getDeals() != null) {
                int size = response.getDeals().size();
                dealKeys = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    dealKeys.add(response.getDeals().get(i).getId());
                }
            }

            // Deals are first chosen from the date-level keys; a later pick of a party or a time
            // narrows them again through onPartySlotSelected and onDealSlotSelected.
            fragment.selectDealKeys(dealKeys);
            fragment.setupGuestList();

            // Only a modify flow tries to restore the old selection, and it does so once, because
            // isModify is cleared at the end of this block.
            if (fragment.isModify) {
                // check if previous number of guests is available for current date
                PartySlot partySlot;
                String time;
                ArrayList<String> partyDealKeys, timeDealKeys;
                int i;

                // The first party slot whose size equals the booked party size is marked selected
                // with status 1, gets its deal keys adjusted and is passed to the guest adapter as
                // the new selection.
                for (i = 0; i < fragment.partySlots.size(); i++) {
                    if (fragment.partySlots.get(i).getSize().equals(fragment.bookingDetails.getPartySize())) {
                        // select party slot
                        fragment.partySlots.get(i).setStatus(1);

                        partyDealKeys = fragment.partySlots.get(i).getDealKeys();

                        // A slot with no deal keys gets an empty list; a slot with keys gets the
                        // booked dealId appended once. Example: keys [a, b] with dealId c become
                        // [a, b, c], while dealId a leaves [a, b].
                        if (partyDealKeys == null) {
                            partyDealKeys = new ArrayList<>();
                        } else if (fragment.dealId != null) { // deal is not null, find if it is already present
                            boolean found = false;
                            for (int j = 0; j < partyDealKeys.size(); j++) {
                                if (partyDealKeys.get(j).equals(fragment.dealId)) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                partyDealKeys.add(fragment.dealId);
                            }
                        }
                        fragment.partySlots.get(i).setDealKeys(partyDealKeys);

                        ((GuestAdapter) fragment.guestList.getAdapter()).updateSelection(i, fragment.dealId, fragment.partySlots);
                        break;
                    }
                }

                // A loop that ends without a break leaves i equal to the size, which is turned
                // into -1 so the next test reads as found or not found. Example: 3 slots and no
                // match leave i at 3, then -1.
                if (i == fragment.partySlots.size()) { // party size not found
                    i = -1;
                }

                if (i != -1) { // party is available for current date
                    partySlot = fragment.partySlots.get(i);
                    // Passes the reselected party to the fragment's guest listener and scrolls the
                    // guest list so that this slot comes first.
                    fragment.guestListener.onResult(partySlot);
                    ((LinearLayoutManager) fragment.guestList.getLayoutManager()).scrollToPositionWithOffset(i, 0);

                    // check if previous time is available for current date
                    time = DateUtils2.formatDate("HH:mm:ss", fragment.bookingDate);

                    // Time slots are matched on their time string against the booking date
                    // formatted as HH:mm:ss, so a slot time must be written in that same form to
                    // match.
                    for (i = 0; i < partySlot.getDealSlots().size(); i++) {
                        if (partySlot.getDealSlots().get(i).getTime().equals(time)) {
                            // select time slot
                            DealSlot slot = partySlot.getDealSlots().get(i);
                            slot.setStatus(1);

                            timeDealKeys = slot.getDealKeys();

                            // Uses the same deal-key rule as the party slot above: an empty list
                            // when there are none, and otherwise the booked dealId appended if it
                            // is missing.
                            if (timeDealKeys == null) {
                                timeDealKeys = new ArrayList<>();
                            } else if (fragment.dealId != null) { // deal is not null, find if it is already present
                                boolean found = false;
                                for (int j = 0; j < timeDealKeys.size(); j++) {
                                    if (timeDealKeys.get(j).equals(fragment.dealId)) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    timeDealKeys.add(fragment.dealId);
                                }
                            }
                            slot.setDealKeys(timeDealKeys);

                            partySlot.getDealSlots().remove(i);
                            partySlot.getDealSlots().add(i, slot);

                            ((DealSlotAdapter) fragment.timeList.getAdapter()).updateSelection(i, fragment.dealId, partySlot);
                            break;
                        }
                    }

                    // Uses the same size-to-minus-one conversion as for the party loop.
                    if (i == partySlot.getDealSlots().size()) { // time not found
                        i = -1;
                    }

                    // Only a time that was found is passed to the time listener and scrolled into
                    // view; otherwise the time list is left unselected.
                    if (i != -1) {
                        // notify time listener and scroll
                        fragment.timeListener.onResult(partySlot.getDealSlots().get(i));
                        ((LinearLayoutManager) fragment.timeList.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                    }
                }

                // highlight selected deal
                if (fragment.dealId != null) {
                    // With a deal booked, the deal pager's listener receives the fragment's deal
                    // so that it is shown as selected.
                    fragment.slotListener.onResult(fragment.deal);
                }
                // Once isModify is cleared, later dates, including cached ones that arrive through
                // onDateSelected, take the plain path.
                fragment.isModify = false;
            }
        } else {
            // This is reached for a non-success status and shows the same empty-guest state as an
            // empty slot list.
            fragment.guestHeader.setVisibility(View.VISIBLE);
            fragment.guestEmptyText.setVisibility(View.VISIBLE);
            fragment.guestList.setVisibility(View.GONE);
            fragment.timeslotSeparator.setVisibility(View.VISIBLE);
        }

        // retryPending is cleared only when this point is reached; a null response, a null status
        // or an empty slot list returns earlier and leaves it as it was.
        fragment.retryPending = false;
    }

    @Override
    public void onCancel() {
        // A cancelled request shows the no-content view for the date step, together with the
        // fragment's availability callback.
        fragment.showNoContent(BookingStep.DATE, fragment.availabilityCallback);
    }
}
