/*
 * Checks the booking history screen and what a booking opened from it can do. Rows are seeded
 * straight into the server's booking_bookings table with day offsets from today. The history's
 * ViewPager tabs are read by laying out each attached page's list and collecting its status texts.
 * A single booking is opened through BookingLauncher.openBookingSummary from a bare host activity,
 * whose recorded intent builds the summary. Cancel and modify each pass through an alert dialog,
 * and modify then hands off to the availability and details screens through BookTableTest's
 * helpers. Assertions cover both the rows the server stored and what the screens show.
 */
package com.zomato.android.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zomato.android.book.activities.AddBookingDetails;
import com.zomato.android.book.activities.BookingHistoryActivity;
import com.zomato.android.book.activities.BookingSummary;
import com.zomato.android.book.activities.CheckAvailabilityActivity;
import com.zomato.android.book.activities.FeedBackActivity;
import com.zomato.android.book.activities.ZBaseBackActivity;
import com.zomato.android.book.flow.BookingLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job b: the booking history lists the user's bookings (all, or one restaurant's), and a booking
 * opened from it can be changed or cancelled, or given feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingHistoryTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Signs in as user 3; tests that need another user add that user and sign in again.
        server = BookingTestSupport.start(3);
        ZBaseBackActivity.currentSession = null;
    }

    /**
     * Walks the view tree depth first and collects the text of each visible TextView; a hidden
     * ViewGroup's children are still visited, each checked for visibility on its own.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** The statuses shown in the history tab at the position. */
    static List<String> statuses(BookingHistoryActivity history, int tab) {
        // Switching tabs makes the pager attach the pages beside the chosen one before its
        // children are read.
        ViewPager pager = (ViewPager) history.findViewById(BookViewIds.viewpager);
        pager.setCurrentItem(tab);
        BookingTestSupport.waitFor(() -> true);
        List<String> out = new ArrayList<>();
        // Reads every page the pager holds as a child, not only the current one, and labels each
        // list by its child index as index:[statuses].
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = (RecyclerView) pager.getChildAt(i).findViewById(BookViewIds.rv_bookings);
            // Each list gets a 1000 by 4000 layout so its rows are bound; only rows laid out in
            // that height are counted, and a row without a status view is skipped.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 4000);
            List<String> tabStatuses = new ArrayList<>();
            for (int j = 0; j < list.getChildCount(); j++) {
                TextView status = (TextView) list.getChildAt(j).findViewById(BookViewIds.tv_booking_status);
                if (status != null) tabStatuses.add(status.getText().toString());
            }
            out.add(i + ":" + tabStatuses);
        }
        return out;
    }

    @Test
    public void listsTheUsersBookingsByTab() {
        // Adds user 4, then calls start(4) only to sign in as that user; its returned server is
        // not kept, so seeding goes on through the server from setUp.
        BookingTestSupport.addUser(server, 4, "Dana Park");
        BookingTestSupport.start(4);
        // Two bookings for user 4, three days ahead and ten days back, plus one for user 3 that
        // must not be listed.
        BookingTestSupport.addBooking(server, 4, 1001, 3, "19:30:00", 2);
        BookingTestSupport.addBooking(server, 4, 1003, -10, "19:00:00", 4);
        BookingTestSupport.addBooking(server, 3, 1001, 2, "19:30:00", 2);
        BookingHistoryActivity history = Robolectric.buildActivity(BookingHistoryActivity.class).setup().get();
        BookingTestSupport.waitFor(() -> ((ViewPager) history.findViewById(BookViewIds.viewpager)).getAdapter() != null);
        // Waits until both tabs' pages are attached before comparing.
        BookingTestSupport.waitFor(() -> statuses(history, 0).size() == 2);
        // upcoming: the booking in three days; previous: the one ten days ago (user 3's is not listed)
        assertEquals("[0:[Confirmed], 1:[Completed]]", statuses(history, 0).toString());
        assertEquals("My bookings", ((TextView) history.findViewById(BookViewIds.tv_title)).getText().toString());
    }

    @Test
    public void keepsListingTheBookingsAfterRotation() {
        BookingTestSupport.addUser(server, 6, "Fay Lin");
        BookingTestSupport.start(6);
        BookingTestSupport.addBooking(server, 6, 1001, 3, "19:30:00", 2);
        BookingTestSupport.addBooking(server, 6, 1003, -10, "19:00:00", 4);
        // Keeps the controller so the same activity can be recreated, as on a rotation.
        ActivityController<BookingHistoryActivity> controller = Robolectric.buildActivity(BookingHistoryActivity.class).setup();
        BookingTestSupport.waitFor(() -> statuses(controller.get(), 0).toString().contains("Confirmed"));
        // the tabs the pager brings back after a rotation show the bookings too
        controller.recreate();
        // recreate() makes a new activity instance, so the view lookups below must use this one,
        // not the instance from before.
        BookingHistoryActivity history = controller.get();
        BookingTestSupport.waitFor(() -> ((ViewPager) history.findViewById(BookViewIds.viewpager)).getAdapter() != null);
        BookingTestSupport.waitFor(() -> statuses(history, 0).toString().contains("Confirmed"));
        assertEquals("[0:[Confirmed], 1:[Completed]]", statuses(history, 0).toString());
    }

    @Test
    public void listsOneRestaurantsBookingsWhenAsked() {
        BookingTestSupport.addUser(server, 5, "Eli Moss");
        BookingTestSupport.start(5);
        BookingTestSupport.addBooking(server, 5, 1001, 3, "19:30:00", 2);
        BookingTestSupport.addBooking(server, 5, 1003, -10, "19:00:00", 4);
        // res_id 1003 narrows the list to that restaurant: the 1001 booking three days ahead drops
        // out, leaving the upcoming tab empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingHistoryActivity.class).putExtra("res_id", 1003);
        BookingHistoryActivity history = Robolectric.buildActivity(BookingHistoryActivity.class, intent).setup().get();
        BookingTestSupport.waitFor(() -> ((ViewPager) history.findViewById(BookViewIds.viewpager)).getAdapter() != null);
        BookingTestSupport.waitFor(() -> statuses(history, 0).size() == 2);
        assertEquals("[0:[], 1:[Completed]]", statuses(history, 0).toString());
    }

    /**
     * A plain Activity serves as host, so the launcher's own intent, extras included, is what
     * builds the summary.
     */
    static BookingSummary openSummary(String orderId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BookingLauncher.openBookingSummary(host, orderId, "book", "BookingHistory");
        Intent intent = shadowOf(host).getNextStartedActivity();
        BookingSummary summary = Robolectric.buildActivity(BookingSummary.class, intent).setup().get();
        // The cancel option becomes visible only once the booking has loaded, so the test uses it
        // as the sign that the summary is ready.
        BookingTestSupport.waitFor(() -> summary.findViewById(BookViewIds.cancel_container).getVisibility() == View.VISIBLE);
        return summary;
    }

    /**
     * Taps the positive button of the most recent alert dialog, so callers must have just opened
     * one.
     */
    static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BookingTestSupport.waitFor(() -> true);
    }

    @Test
    public void cancelsABookingAfterConfirmation() {
        // Booked for user 3, the signed-in user, four days ahead.
        String orderId = BookingTestSupport.addBooking(server, 3, 1001, 4, "20:00:00", 2);
        BookingSummary summary = openSummary(orderId);
        summary.findViewById(BookViewIds.cancel_container).performClick();
        confirm();
        // Waits first for the server row to read cancelled, then for the screen, since the screen
        // updates only after the call returns.
        BookingTestSupport.waitFor(() -> "cancelled".equals(server.store.get("booking_bookings", "order_id", orderId).get("state")));
        BookingTestSupport.waitFor(() -> "Cancelled".equals(((TextView) summary.findViewById(BookViewIds.booking_status_text)).getText().toString()));
        assertEquals(View.GONE, summary.findViewById(BookViewIds.cancel_container).getVisibility());
        // After a cancel, the summary reports RESULT_OK to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(summary).getResultCode());
    }

    @Test
    public void sendsFeedbackOnTheBookingFromItsSummary() {
        String orderId = BookingTestSupport.addBooking(server, 3, 1001, 4, "20:00:00", 2);
        BookingSummary summary = openSummary(orderId);
        summary.findViewById(R.id.tv_book_feedback).performClick();
        Intent form = shadowOf(summary).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), form.getComponent().getClassName());
        // The feedback form receives the order id and the diner email taken from the seeded
        // booking.
        assertEquals(orderId, form.getStringExtra("order_id"));
        assertEquals("chen@mail.example", form.getStringExtra("user_email"));

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, form).setup().get();
        ((EditText) feedback.findViewById(BookViewIds.et_feedback)).setText("Lovely evening.");
        // tv_menu serves as the send button on the feedback form.
        feedback.findViewById(BookViewIds.tv_menu).performClick();
        BookingTestSupport.waitFor(feedback::isFinishing);
        List<Map<String, Object>> sent = server.store.find("booking_feedback", f -> "Lovely evening.".equals(f.get("message")));
        assertEquals("chen@mail.example", sent.get(0).get("user_email"));
        // The attachment must hold "Booking ID", optional spaces, a colon, a space, the order id
        // and a newline; (?s) lets .* run across lines.
        assertTrue(String.valueOf(sent.get(0).get("attachment")).matches("(?s).*Booking ID *: " + orderId + "\n.*"));
    }

    @Test
    public void keepsTheBookingWhenCancelIsDeclined() {
        String orderId = BookingTestSupport.addBooking(server, 3, 1001, 4, "20:00:00", 2);
        BookingSummary summary = openSummary(orderId);
        summary.findViewById(BookViewIds.cancel_container).performClick();
        // Declining leaves the server row as confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BookingTestSupport.waitFor(() -> true);
        assertEquals("confirmed", server.store.get("booking_bookings", "order_id", orderId).get("state"));
    }

    @Test
    public void changesTheBookingsPartyAndTime() {
        // the diner's phone is verified, so the change goes straight through
        if (server.store.get("booking_diners", "user_id", 3) == null) {
            // A verified phone for user 3, added only when no diner row exists yet, so an existing
            // row is kept.
            Map<String, Object> diner = new java.util.LinkedHashMap<>();
            diner.put("user_id", 3);
            diner.put("email", "chen@mail.example");
            diner.put("phone", "5550103");
            diner.put("phone_verified", 1);
            server.store.add("booking_diners", diner);
        }
        // A date the cafe is open on, so the availability screen can preselect the booking's date.
        String orderId = BookingTestSupport.addBooking(server, 3, 1001, BookingTestSupport.openDayOffset(2), "19:30:00", 2);
        BookingSummary summary = openSummary(orderId);
        summary.findViewById(BookViewIds.modify_booking_container).performClick();
        // Modifying also asks for confirmation before the availability screen is started.
        confirm();
        Intent modify = shadowOf(summary).getNextStartedActivity();
        assertEquals(CheckAvailabilityActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals("modify", modify.getStringExtra("source"));

        CheckAvailabilityActivity availability = Robolectric.buildActivity(CheckAvailabilityActivity.class, modify).setup().get();
        // the booking's date, party size and time come preselected
        BookingTestSupport.waitFor(() -> BookTableTest.list(availability, BookViewIds.rv_timeslots).getVisibility() == View.VISIBLE);
        // Guest position n stands for n + 1 guests, so 3 is four.
        BookTableTest.tap(BookTableTest.list(availability, BookViewIds.rv_guests), 3); // four guests
        BookingTestSupport.waitFor(() -> BookTableTest.list(availability, BookViewIds.rv_timeslots).getVisibility() == View.VISIBLE);
        BookTableTest.tap(BookTableTest.list(availability, BookViewIds.rv_timeslots), 5); // 20:00
        availability.findViewById(BookViewIds.btn_next).performClick();

        Intent details = shadowOf(availability).getNextStartedActivity();
        AddBookingDetails form = Robolectric.buildActivity(AddBookingDetails.class, details).setup().get();
        // The form comes prefilled with the diner of the booking being changed.
        assertEquals("Chen", ((EditText) form.findViewById(BookViewIds.first_name)).getText().toString());
        form.findViewById(BookViewIds.btn_book).performClick();
        BookingTestSupport.waitFor(form::isFinishing);

        // The change is written to the row with the same order id, which keeps its confirmed
        // state.
        Map<String, Object> booking = server.store.get("booking_bookings", "order_id", orderId);
        assertEquals(4, ((Number) booking.get("party_size")).intValue());
        assertTrue(String.valueOf(booking.get("booking_time")).endsWith(" 20:00:00"));
        assertEquals("confirmed", booking.get("state"));
    }
}
