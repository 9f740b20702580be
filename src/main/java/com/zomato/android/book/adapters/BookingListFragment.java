/*
 * Fragment showing one tab of bookings, upcoming or previous, chosen by the "type" argument, with
 * an empty-state view when there are none. Pages arrive through addBookings, which strips any
 * trailing loading placeholder, appends the page and calls refreshList. refreshList creates the
 * adapter on first data, attaches the paging scroll listener only for the previous tab, and then
 * schedules polling. Each poll is a one-shot Timer task: PollingTask gathers order ids, pollStatus
 * runs PollingCallback, and that callback calls refreshList again. refreshList schedules the next
 * poll for as long as continuePolling stays positive.
 */
package com.zomato.android.book.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.ui.android.EmptyStates.NoContentView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BookingListFragment extends Fragment {

    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Shared with the adapter; while a page loads it may end in a null placeholder.
     */
    ArrayList<BookingDetails> bookings;
    BookingHistoryAdapter adapter;
    BookingType type = BookingType.UPCOMING;
    Activity activity = null;
    boolean hasMore;
    /**
     * Set by BookingScrollListener when it requests a page; cleared by addBookings and refreshList
     * so only one page request is pending at a time.
     */
    boolean loading = false;
    int itemCount;
    int lastVisible;
    /**
     * The next page loads once the last visible row is within this many rows of the end.
     */
    int threshold = 3;
    /**
     * Seconds between polls; schedulePolling multiplies it by 1000.
     */
    int pollingFrequency;
    /**
     * Polling is scheduled only while this is above zero.
     */
    int continuePolling;
    private Timer pollingTimer;
    private TimerTask pollingTask;
    private NoContentView noContentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other context makes this cast throw
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.fragment_bookings, container, false);
        recyclerView = (RecyclerView) view.findViewById(BookViewIds.rv_bookings);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        Bundle bundle = getArguments();
        // Without a type argument the fragment keeps the UPCOMING default.
        if (bundle != null && bundle.get("type") != null) {
            type = (BookingType) bundle.get("type");
        }
        // This must run before refreshList, which reads noContentView.
        showEmptyMessage(view);
        refreshList();
        return view;
    }

    private void showEmptyMessage(View view) {
        noContentView = (NoContentView) view.findViewById(BookViewIds.no_content);

        if (type == BookingType.UPCOMING) {
            noContentView.setMessage(activity.getResources().getString(StringIds.no_upcoming_bookings));
        } else {
            noContentView.setMessage(activity.getResources().getString(StringIds.no_bookings_yet));
        }

    }

    public void addBookings(ArrayList<BookingDetails> bookings, boolean hasMore, int pollingFrequency, int continuePolling) {
        this.hasMore = hasMore;
        this.pollingFrequency = pollingFrequency;
        this.continuePolling = continuePolling;
        // The flags are stored even when the page is empty. An empty page only drops a trailing
        // loading row and clears the loading flag.
        if (bookings == null || bookings.isEmpty()) {
            if (this.bookings != null && !this.bookings.isEmpty()
                    && this.bookings.get(this.bookings.size() - 1) == null) {
                this.bookings.remove(this.bookings.size() - 1);
                if (adapter != null) {
                    adapter.notifyItemRemoved(this.bookings.size());
                }
            }
            loading = false;
            return;
        }

        // First page: the entries are copied into a new list, so the caller's list is not shared
        // with the adapter.
        if (this.bookings == null) {
            this.bookings = new ArrayList<>(bookings);
        } else {
            // Later page: the trailing placeholder is dropped before the new entries are appended.
            if (this.bookings.get(this.bookings.size() - 1) == null) {
                this.bookings.remove(this.bookings.size() - 1);
                if (adapter != null) {
                    adapter.notifyItemRemoved(this.bookings.size() - 1);
                }
            }
            this.bookings.addAll(bookings);
        }
        refreshList();
    }

    final void refreshList() {
        try {
            // Any exception is only logged, such as the NullPointerException that occurs when this
            // runs before onCreateView has set the views.
            if (bookings == null || bookings.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                recyclerView.removeAllViews();
                noContentView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noContentView.setVisibility(View.GONE);
                if (adapter == null) {
                    adapter = new BookingHistoryAdapter(activity, bookings);
                    recyclerView.setAdapter(adapter);
                    if (type == BookingType.PREVIOUS) {
                        recyclerView.addOnScrollListener(new BookingScrollListener(this));
                    }
                } else {
                    // The adapter already holds this list, so a full refresh shows appended or
                    // updated entries.
                    adapter.notifyDataSetChanged();
                }
                loading = false;
                // Each non-empty refresh schedules again, including the one PollingCallback
                // triggers, which makes the one-shot task repeat.
                schedulePolling();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void schedulePolling() {
        if (continuePolling > 0) {
            pollingTask = new PollingTask(this);
            if (pollingTimer == null) {
                pollingTimer = new Timer();
            }
            // A pollingFrequency of 30 gives a 30000 ms delay; the same Timer is reused across
            // schedules.
            pollingTimer.schedule(pollingTask, pollingFrequency * 1000);
        } else {
            if (pollingTimer != null) {
                // A cancelled Timer cannot take new tasks, so it is set to null and a later
                // schedule creates a fresh one.
                pollingTimer.cancel();
                pollingTimer.purge();
                pollingTimer = null;
            }
            if (pollingTask != null) {
                pollingTask = null;
            }
        }
    }

    void pollStatus(String orderIds) {
        // orderIds is the comma-separated list that PollingTask builds.
        new PollingCallback(this).execute(orderIds);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pollingTimer != null) {
            // Cancelling here stops queued polls so none runs after the fragment is destroyed.
            pollingTimer.cancel();
            pollingTimer.purge();
            pollingTimer = null;
        }
        if (pollingTask != null) {
            pollingTask = null;
        }
    }
}
