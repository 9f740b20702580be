/*
 * Handles a picked date: it hides the guest and time sections, clears the guest and time choices,
 * logs the date, passes it to selectionListener, and smooth-scrolls the date list so the matching
 * slot lands near the centre.
 */
package com.zomato.android.book.activities;

import android.support.v7.widget.LinearLayoutManager;

import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.listeners.ObjectCallback;

import java.util.Date;

class DateSelectionListener implements ObjectCallback{

    final BaseCheckAvailabilityFragment fragment;
    final LinearLayoutManager manager;

    DateSelectionListener(BaseCheckAvailabilityFragment fragment, LinearLayoutManager manager){
        this.fragment = fragment;
        this.manager = manager;
    }

    @Override
    public void onResult(Object item) {
        fragment.hideSections();
        Date currentDate = (Date) item;
        // Resetting these keeps a party or time chosen for the old date from carrying over to the
        // new one.
        fragment.guestCount = -1;
        fragment.selectedTime = "";
        BookingAnalytics.trackTableAction(fragment.activity.getBaseContext(), fragment.restaurant, "dateSelection", DateUtils2.formatDate("yyyymmdd", currentDate), fragment.screenName);

        fragment.selectionListener.onDateSelected(currentDate);

        for(int i = 0; i < fragment.availabilityStore.getDateSlots().size(); i++){
            if(fragment.availabilityStore.getDateSlots().get(i).getDateString().equals(DateUtils2.formatDate("yyyy-MM-dd", currentDate))){
                int x = fragment.getItemScreenX(manager, i);
                if(x != -1){
                    // Scrolls by the item's x minus the centre offset; for example, x of 900 and
                    // offset 440 scroll by 460, which moves the item's left edge to 440.
                    fragment.dateList.smoothScrollBy(x - fragment.getCenterOffset(), 0);
                }
                break;
            }
        }
    }
}
