/*
 * Callbacks the availability fragments implement to react when the user picks a date, a party size
 * or a time slot.
 */
package com.zomato.android.book.activities;

import com.zomato.android.book.models.DealSlot;
import com.zomato.android.book.models.PartySlot;

import java.util.Date;

public interface SlotSelectionListener {
    void onDateSelected(Date date);

    void onPartySlotSelected(PartySlot partySlot);

    void onDealSlotSelected(DealSlot dealSlot);
}
