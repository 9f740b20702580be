/*
 * Handles a picked time: it stores the time and display time, logs the parsed time, enables Next
 * via scrollToBottom, centres the chosen slot, passes it to selectionListener, and scrolls the
 * page down.
 */
package com.zomato.android.book.activities;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.ScrollView;

import com.zomato.android.book.models.DealSlot;
import com.zomato.android.book.models.PartySlot;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.listeners.ObjectCallback;

import java.util.Date;

class TimeSelectionListener implements  ObjectCallback{

    final BaseCheckAvailabilityFragment fragment;
    final int count;
    final PartySlot slot;
    final LinearLayoutManager manager;

    TimeSelectionListener(BaseCheckAvailabilityFragment fragment, int count, PartySlot slot, LinearLayoutManager manager){
        this.fragment = fragment;
        this.count = count;
        this.slot = slot;
        this.manager = manager;
    }

    @Override
    public void onResult(Object item) {
        DealSlot dealSlot = (DealSlot) item;
        fragment.selectedTime = dealSlot.getTime();
        fragment.displayTime = dealSlot.getDisplayTime();
        // selectedTime must be in HH:mm:ss form, such as "19:00:00", because the parsed date's
        // milliseconds are logged.
        Date date = DateUtils2.parseDate("HH:mm:ss", fragment.selectedTime);
        BookingAnalytics.trackTableAction(fragment.activity.getBaseContext(), fragment.restaurant, "timeSelection", String.valueOf(date.getTime()), fragment.screenName);
        fragment.scrollToBottom();

        // count is the slot count taken when the list was built; slots are matched by time string,
        // and the first match is centred.
        for (int i = 0; i < count; i++) {
            if (!slot.getDealSlots().get(i).getTime().equals(fragment.selectedTime))
                continue;

            int x = fragment.getItemScreenX(manager, i);
            if(x != -1){
                fragment.timeList.smoothScrollBy(x - fragment.getCenterOffset(), 0);
            }

            break;
        }
        fragment.selectionListener.onDealSlotSelected(dealSlot);
        // This scroll runs now, while the scroll that scrollToBottom posted runs later on the UI
        // queue.
        fragment.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
