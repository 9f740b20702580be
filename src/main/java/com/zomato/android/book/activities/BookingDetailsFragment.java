/*
 * Availability fragment for the step-by-step flow. A refresh requests the restaurant config
 * through ConfigCallback, and each later selection drives a further server check. Picking a date
 * loads party slots from the shared availability store into the guest list. Picking a party size
 * runs the PARTY check through PartySlotCallback, and Next runs the TIME check through
 * TimeSlotCallback. The fragment registers itself as the slot selection listener once its view
 * exists.
 */
package com.zomato.android.book.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.android.book.async.ConfigRequest;
import com.zomato.android.book.models.DealSlot;
import com.zomato.android.book.models.PartySlot;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.listeners.ActionCallback;

import java.util.Date;

public class BookingDetailsFragment extends BaseCheckAvailabilityFragment implements SlotSelectionListener {
    ActionCallback partyCallback;
    ActionCallback timeCallback;

    public BookingDetailsFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.selectionListener = this;
        // The callbacks are built only once the view exists, and the selection handlers below rely
        // on them being set.
        initCallbacks();
    }

    @Override
    protected void refreshData() {
        ActionCallback configCallback = new ConfigCallback(this);

        ConfigRequest configRequest = new ConfigRequest();
        configRequest.setResId(Integer.toString(restaurant.getId()));
        configRequest.setListener(configCallback);
        configRequest.submit();
    }

    private void initCallbacks() {
        partyCallback = new PartySlotCallback(this);
        timeCallback = new TimeSlotCallback(this);
    }

    @Override
    public void onDateSelected(Date date) {
        selectedDateString = DateUtils2.formatDate("dd/MM/yyyy", date);
        partySlots = availabilityStore.getPartySlots();
        setupGuestList();
    }

    @Override
    public void onPartySlotSelected(PartySlot partySlot) {
        trackSelection(BookingStep.PARTY, partyCallback);
    }

    @Override
    public void onDealSlotSelected(DealSlot dealSlot) {
        scrollToBottom();
    }

    @Override
    protected void onNextClick() {
        trackSelection(BookingStep.TIME, timeCallback);
    }

}
