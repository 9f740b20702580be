/*
 * Drives the table-booking flow end to end against a local API server started for each test. The
 * availability screen is opened and its seating dialog confirmed, then a date, a party size and a
 * time are tapped before Next starts the details screen. Robolectric records each started activity
 * rather than launching it, so each next screen is built by hand from the intent the previous one
 * recorded. After the form is sent, the test checks both the booking row the server stored and the
 * summary built from the form's outgoing intent. The static helpers list, tap and openAvailability
 * are reused by the history and rules tests.
 */
package com.zomato.android.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zomato.android.book.activities.AddBookingDetails;
import com.zomato.android.book.activities.BookingSummary;
import com.zomato.android.book.activities.CheckAvailabilityActivity;
import com.zomato.android.book.activities.ZBaseBackActivity;
import com.zomato.model.Restaurant2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job a: book a table. The availability screen shows a restaurant's dates, party sizes and times;
 * the details screen takes the diner's name, email and phone and sends the booking; the summary
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookTableTest {

    private ApiServer server;
    private Restaurant2 cafe;

    @Before
    public void setUp() {
        // Signs in as user 1 against a fresh server; every later lookup of stored rows goes
        // through this server's store.
        server = BookingTestSupport.start(1);
        // Clears the static session the booking screens share, so state left by an earlier test
        // does not carry into this one.
        ZBaseBackActivity.currentSession = null;
        // Restaurant 1001 with medio 0, which through the restaurant helper gives mezzo_support 1
        // and medio_support 0.
        cafe = BookingTestSupport.restaurant(1001, "Little Cafe", "ZOMATO_BOOK", 0);
    }

    /**
     * Casts without a check, so the id must name a RecyclerView.
     */
    static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** Lays the list out and taps the item at the position. */
    static void tap(RecyclerView list, int position) {
        // A detached RecyclerView has no size and binds no item views; a fixed 4000 by 200 measure
        // and layout gives it room to create holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 200);
        // The scroll only takes effect on the next layout pass, hence the second measure and
        // layout before the holder is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 4000, 200);
        // Null when the position is still off screen or beyond the adapter's items; the assertion
        // message names the position that failed.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("item " + position + " laid out", holder);
        holder.itemView.performClick();
    }

    /** Opens the availability screen and confirms the seating the restaurant asks for. */
    static CheckAvailabilityActivity openAvailability(Intent intent) {
        // setup() runs create, start and resume and makes the activity visible, so the dialog it
        // shows on open can appear.
        CheckAvailabilityActivity activity = Robolectric.buildActivity(CheckAvailabilityActivity.class, intent).setup().get();
        // The dialog appears after background work, so the looper is run until it is showing.
        BookingTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog seating = ShadowDialog.getLatestDialog();
        // The wait that follows needs a non-empty date adapter and the loader gone, so the first
        // tap never lands on an empty or still-loading list.
        seating.findViewById(BookViewIds.tv_ok).performClick();
        BookingTestSupport.waitFor(() -> list(activity, BookViewIds.rv_dates).getAdapter() != null
                && list(activity, BookViewIds.rv_dates).getAdapter().getItemCount() > 0
                && activity.findViewById(BookViewIds.layout_loader).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void booksATableAndShowsTheSummary() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CheckAvailabilityActivity.class).putExtra("res", cafe);
        CheckAvailabilityActivity availability = openAvailability(intent);

        // The date list starts at today, so the offset is also the list position; if today plus
        // two is a Monday, the offset and the position are both 3.
        tap(list(availability, BookViewIds.rv_dates), BookingTestSupport.openDayOffset(2));
        // The guest list shows only once a date is chosen, and the time list only once a party
        // size is, so each tap waits for the next list.
        BookingTestSupport.waitFor(() -> list(availability, BookViewIds.rv_guests).getVisibility() == View.VISIBLE);
        tap(list(availability, BookViewIds.rv_guests), 1); // two guests
        BookingTestSupport.waitFor(() -> list(availability, BookViewIds.rv_timeslots).getVisibility() == View.VISIBLE);
        tap(list(availability, BookViewIds.rv_timeslots), 3); // 19:00
        availability.findViewById(BookViewIds.btn_next).performClick();

        // The details screen is built from the intent Robolectric recorded when Next was tapped.
        Intent details = shadowOf(availability).getNextStartedActivity();
        assertEquals(AddBookingDetails.class.getName(), details.getComponent().getClassName());
        AddBookingDetails form = Robolectric.buildActivity(AddBookingDetails.class, details).setup().get();
        // the diner's stored details are filled in from the booking settings
        assertEquals("5550101", ((EditText) form.findViewById(BookViewIds.phone_number)).getText().toString());
        ((EditText) form.findViewById(BookViewIds.first_name)).setText("Asha");
        ((EditText) form.findViewById(BookViewIds.last_name)).setText("Rao");
        ((EditText) form.findViewById(BookViewIds.email)).setText("asha@mail.example");
        form.findViewById(BookViewIds.btn_book).performClick();

        // The form finishes once the booking call returns, so by then the server holds the row.
        BookingTestSupport.waitFor(form::isFinishing);
        // Matches on first name, a time ending in 19:00:00 and party size 2; exactly one such row
        // must exist, so a second submit would fail the count.
        List<Map<String, Object>> made = server.store.find("booking_bookings", b -> "Asha".equals(b.get("diner_first_name"))
                && String.valueOf(b.get("booking_time")).endsWith(" 19:00:00") && ((Number) b.get("party_size")).intValue() == 2);
        assertEquals(1, made.size());
        // mapping_name holds the seating confirmed in the dialog at the start.
        assertEquals("seating", made.get(0).get("mapping_name"));

        // The summary is started by the form, not by the availability screen.
        Intent summaryIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(BookingSummary.class.getName(), summaryIntent.getComponent().getClassName());
        BookingSummary summary = Robolectric.buildActivity(BookingSummary.class, summaryIntent).setup().get();
        assertEquals("Confirmed", ((TextView) summary.findViewById(BookViewIds.booking_status_text)).getText().toString());
        assertEquals("Asha Rao", ((TextView) summary.findViewById(BookViewIds.first_name_text)).getText().toString());
    }
}
