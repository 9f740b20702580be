/*
 * A single shared instance keeps the booking's date slots, deals, party-size range and chosen deal
 * slot between screens. The dates come either from the provider through setDateSlots or from
 * setMaxAdvanceDays, whichever ran last. Party slots are built on demand from the minimum and
 * maximum sizes, and getSlotsForDate adds fixed half-hourly times. getInstance synchronizes only
 * the creation of the instance; the fields are set and read without locking.
 */
package com.zomato.android.book.deals;

import com.zomato.android.book.models.DateSlot;
import com.zomato.android.book.models.Deal;
import com.zomato.android.book.models.DealSlot;
import com.zomato.android.book.models.PartySlot;
import com.zomato.android.book.util.DateUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the slots of the booking in progress, shared by the availability screens and the details
 * screen: the bookable dates, the deals, the party-size limits and the chosen time slot. When the
 * restaurant's provider sends no dates, the dates come from how far ahead it takes bookings, and
 * the party sizes from its limits.
 */
public class SlotManager {

    private static SlotManager instance;

    private ArrayList<DateSlot> dateSlots;
    private ArrayList<Deal> deals;
    private DealSlot selectedDealSlot;
    /**
     * Defaults until the restaurant's limits are set: 1 to 10 gives ten party slots.
     */
    private int minPartySize = 1;
    private int maxPartySize = 10;

    public static synchronized SlotManager getInstance() {
        if (instance == null) {
            instance = new SlotManager();
        }
        return instance;
    }

    /**
     * Null when no deal in the list has that id (ids compare case-insensitively).
     */
    public static Deal findDealById(String dealId, ArrayList<Deal> deals) {
        if (dealId == null || deals == null) {
            return null;
        }
        // When ids repeat, the first matching deal wins; a deal whose id is null never matches.
        for (Deal deal : deals) {
            if (dealId.equalsIgnoreCase(deal.getId())) {
                return deal;
            }
        }
        return null;
    }

    public ArrayList<DateSlot> getDateSlots() {
        return dateSlots;
    }

    public void setDateSlots(ArrayList<DateSlot> dateSlots) {
        this.dateSlots = dateSlots;
    }

    public ArrayList<Deal> getDeals() {
        return deals;
    }

    public void setDeals(ArrayList<Deal> deals) {
        this.deals = deals;
    }

    public DealSlot getDealSlot() {
        return selectedDealSlot;
    }

    public void setSelectedDealSlot(DealSlot dealSlot) {
        this.selectedDealSlot = dealSlot;
    }

    public void setMinPartySize(int minPartySize) {
        this.minPartySize = minPartySize;
    }

    public void setMaxPartySize(int maxPartySize) {
        this.maxPartySize = maxPartySize;
    }

    /**
     * Makes the dates from today to days ahead (inclusive), all open.
     */
    public void setMaxAdvanceDays(int days) {
        // days = 2 gives three slots: today, tomorrow and the day after. A negative value gives an
        // empty list, and either way any dates from setDateSlots are replaced.
        ArrayList<DateSlot> slots = new ArrayList<>(days + 1);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i <= days; i++) {
            // Starts from the device's current day and adds one calendar day per slot, so month
            // and year ends roll over.
            slots.add(new DateSlot(DateUtils2.formatDate("yyyy-MM-dd", calendar.getTime()), 1));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        dateSlots = slots;
    }

    /**
     * One open slot for each party size from the minimum to the maximum, without times (the times
     * are asked for once a size is picked).
     */
    public ArrayList<PartySlot> getPartySlots() {
        ArrayList<PartySlot> slots = new ArrayList<>();
        // A minimum above the maximum yields an empty list.
        for (int size = minPartySize; size <= maxPartySize; size++) {
            slots.add(new PartySlot(size, 1, null));
        }
        return slots;
    }

    /**
     * For a restaurant that takes requests rather than holding tables: every party size, each with
     * half-hourly times from 12:00 to 23:00; on today, only the times still ahead are open.
     */
    public ArrayList<PartySlot> getSlotsForDate(Date date) {
        Calendar now = Calendar.getInstance();
        // Days are compared by their yyyy-MM-dd text, so the time of day inside date does not
        // matter.
        boolean today = DateUtils2.formatDate("yyyy-MM-dd", date).equals(DateUtils2.formatDate("yyyy-MM-dd", now.getTime()));
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        ArrayList<PartySlot> slots = new ArrayList<>();
        for (int size = minPartySize; size <= maxPartySize; size++) {
            ArrayList<DealSlot> times = new ArrayList<>();
            // From 720 to 1380 minutes in steps of 30 gives 23 times, 12:00 through 23:00.
            for (int minutes = 12 * 60; minutes <= 23 * 60; minutes += 30) {
                // Locale.ENGLISH keeps the digits ASCII whatever the device locale, since the text
                // is parsed back with HH:mm:ss on the next line.
                String time = String.format(java.util.Locale.ENGLISH, "%02d:%02d:00", minutes / 60, minutes % 60);
                Date display = DateUtils2.parseDate("HH:mm:ss", time);
                // On today, a time at or before now is closed. At 14:10 (850 minutes), 12:00
                // through 14:00 get 0 and 14:30 onward get 1. The second value is the time's h:mm
                // a form.
                times.add(new DealSlot(time, DateUtils2.formatDate("h:mm a", display), today && minutes <= nowMinutes ? 0 : 1));
            }
            // Each size gets its own list of times, so changing one size's times leaves the others
            // alone.
            slots.add(new PartySlot(size, 1, times));
        }
        return slots;
    }
}
