/*
 * Availability fragment for the date-slot flow, where one request returns every date with its
 * party sizes and times. View setup shows the medium notice layout and starts the DATESLOTS check
 * through DateSlotsCallback at once, while a refresh only loads the config through
 * DateSlotsConfigCallback. Picking a date fills the guest list, and the times of the first party
 * size, from the availability store. When a booking is being modified, the booked size and time
 * are then selected once. Next goes straight to guest details with no further server check.
 */
package com.zomato.android.book.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.adapters.DealSlotAdapter;
import com.zomato.android.book.adapters.GuestAdapter;
import com.zomato.android.book.async.ConfigRequest;
import com.zomato.android.book.models.DealSlot;
import com.zomato.android.book.models.PartySlot;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.listeners.ActionCallback;

import java.util.Date;

public class DateSlotsBookingFragment extends BaseCheckAvailabilityFragment implements SlotSelectionListener {
    ActionCallback dateCallback;
    private LinearLayout mediumNoticeLayout;

    public DateSlotsBookingFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mediumNoticeLayout = (LinearLayout) rootView.findViewById(BookViewIds.layout_medio_notice);
        mediumNoticeLayout.setVisibility(View.VISIBLE);
        this.selectionListener = this;
        initCallbacks();
        // The availability check starts here rather than in refreshData, so it runs each time the
        // view is created.
        trackSelection(BookingStep.DATESLOTS, dateCallback);
    }

    @Override
    protected void refreshData() {
        ActionCallback configCallback = new DateSlotsConfigCallback(this);

        ConfigRequest configRequest = new ConfigRequest();
        configRequest.setResId(Integer.toString(restaurant.getId()));
        configRequest.setListener(configCallback);
        configRequest.submit();
    }

    private void initCallbacks() {
        dateCallback = new DateSlotsCallback(this);
    }

    @Override
    public void onDateSelected(Date date) {
        selectedDateString = DateUtils2.formatDate("dd/MM/yyyy", date);
        partySlots = availabilityStore.getSlotsForDate(date);
        setupGuestList();
        // Until the user picks a size, the time list shows the first party slot's times; a null or
        // empty slot list leaves the time list untouched.
        if (partySlots != null && !partySlots.isEmpty()) {
            setupTimeList(partySlots.get(0));
        }
        preselectSlots();
    }

    // When modifying a booking, selects the booked party size and time in the lists
    private void preselectSlots() {
        if (isModify) {
            // -1 means the booked party size was not found among this date's slots.
            int selectedGuestIndex = -1;
            // A date with no slots leaves nothing to preselect.
            for (int i = 0; partySlots != null && i < partySlots.size(); i++) {
                PartySlot partySlot = partySlots.get(i);
                if (partySlot.getSize().equals(bookingDetails.getPartySize())) {
                    partySlot.setStatus(1);
                    ((GuestAdapter) guestList.getAdapter()).updateSelection(i, null, partySlots);
                    selectedGuestIndex = i;
                    break;
                }
            }
            if (selectedGuestIndex != -1) {
                PartySlot partySlot = partySlots.get(selectedGuestIndex);
                guestListener.onResult(partySlot);
                int selectedTimeIndex = -1;
                ((LinearLayoutManager) guestList.getLayoutManager()).scrollToPositionWithOffset(selectedGuestIndex, 0);
                // Times are matched as HH:mm:ss strings, so a booked time of 19:30 becomes
                // "19:30:00" and must equal the slot's time text exactly.
                String selectedTime = DateUtils2.formatDate("HH:mm:ss", bookingDate);
                for (int i = 0; i < partySlot.getDealSlots().size(); i++) {
                    if (partySlot.getDealSlots().get(i).getTime().equals(selectedTime)) {
                        DealSlot dealSlot = partySlot.getDealSlots().get(i);
                        dealSlot.setStatus(1);
                        // The updated slot is removed and reinserted at the same index, so the
                        // list order does not change.
                        partySlot.getDealSlots().remove(i);
                        partySlot.getDealSlots().add(i, dealSlot);
                        ((DealSlotAdapter) timeList.getAdapter()).updateSelection(i, dealId, partySlot);
                        selectedTimeIndex = i;
                        break;
                    }
                }

                if (selectedTimeIndex != -1) {
                    timeListener.onResult(partySlot.getDealSlots().get(selectedTimeIndex));
                    ((LinearLayoutManager) timeList.getLayoutManager()).scrollToPositionWithOffset(selectedTimeIndex, 0);
                }
            }

            // Clearing isModify makes preselection run at most once, so any later date selection
            // leaves the user's choices alone.
            isModify = false;
        }
    }

    @Override
    public void onPartySlotSelected(PartySlot partySlot) {
        timeHeader.setVisibility(View.VISIBLE);
        timeList.setVisibility(View.VISIBLE);
        timeslotSeparator.setVisibility(View.VISIBLE);
        // Scrolls to the bottom only once a time has been chosen, for example when the party size
        // changes after a time was picked.
        if (!selectedTime.isEmpty()) {
            scrollToBottom();
        }
    }

    @Override
    public void onDealSlotSelected(DealSlot dealSlot) {
        // With no guests counted, Next stays disabled even after a time is picked.
        if(guestCount < 1)
            setNextEnabled(false);
    }

    @Override
    protected void onNextClick() {
        openGuestDetails();
    }

}
