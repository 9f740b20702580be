/*
 * Pager adapter with two BookingListFragment tabs, upcoming and previous, each created with its
 * type argument and a title string. distributeBookings splits one BookingHistory page between the
 * tabs. instantiateItem swaps in whatever fragment the FragmentManager returns and hands it the
 * bookings the built fragment already held.
 */
package com.zomato.android.book.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.zomato.android.book.StringIds;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.models.BookingHistory;

import java.util.ArrayList;

public class BookingsPagerAdapter extends FragmentPagerAdapter {

    final int pageCount = 2;
    private final String[] titles = new String[pageCount];

    /**
     * Index 0 is the upcoming tab and index 1 the previous tab; instantiateItem replaces entries
     * so later pages reach the fragments actually shown.
     */
    private ArrayList<BookingListFragment> fragments = new ArrayList<>(pageCount);

    public BookingsPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        BookingListFragment upcoming = new BookingListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", BookingType.UPCOMING);
        upcoming.setArguments(bundle);
        fragments.add(upcoming);

        BookingListFragment previous = new BookingListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("type", BookingType.PREVIOUS);
        previous.setArguments(bundle1);
        fragments.add(previous);
        
        titles[0] = activity.getApplicationContext().getString(StringIds.upcoming_booking);
        titles[1] = activity.getApplicationContext().getString(StringIds.previous_booking);
    }

    @Override
    public int getCount() {
        return pageCount;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The manager may return an existing fragment rather than the one from getItem.
        BookingListFragment fragment = (BookingListFragment) super.instantiateItem(container, position);
        BookingListFragment built = fragments.set(position, fragment);
        // When the fragments differ, the built one's bookings, paging flag and polling values are
        // passed over.
        if (built != fragment && built.bookings != null) {
            fragment.addBookings(built.bookings, built.hasMore, built.pollingFrequency, built.continuePolling);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void distributeBookings(BookingHistory history) {
        ArrayList<BookingDetails> upcoming = new ArrayList<>();
        ArrayList<BookingDetails> previous = new ArrayList<>();
        if (history.getBookings() != null && !history.getBookings().isEmpty()) {
            for (BookingDetails booking : history.getBookings()) {
                // A booking goes to the previous tab when its past flag is 1 or its modified flag
                // is "2"; the modified flag must not be null, or equals throws.
                if (booking.getPastBookingFlag() == 1 || booking.getModifiedFlag().equals("2")) {
                    previous.add(booking);
                } else {
                    upcoming.add(booking);
                }
            }
        }
        boolean hasMore = history.getHasMore() == 1;
        // Both tabs are called even with empty lists, so each one clears its loading row and flag.
        fragments.get(0).addBookings(upcoming, hasMore, history.getPollingFrequency(), history.getContinuePolling());
        // Both tabs share hasMore, but the previous tab gets 0 for polling, so this call schedules
        // no polls for it.
        fragments.get(1).addBookings(previous, hasMore, 0, 0);
    }
}
