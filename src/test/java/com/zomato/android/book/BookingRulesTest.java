/*
 * Checks the limits the booking screens enforce, each by driving the availability screen through
 * pick to a chosen date, guest position and time position, then inspecting Next, the intent it
 * starts, or the details form. Server rows are seeded per test. The booking_bookings row count is
 * taken before and after a submit, proving nothing was sent when the form refuses or hands off to
 * phone verification. The shared static session is cleared in setUp and again between two picks
 * within one test.
 */
package com.zomato.android.book;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zomato.android.book.activities.AddBookingDetails;
import com.zomato.android.book.activities.CheckAvailabilityActivity;
import com.zomato.android.book.activities.ZBaseBackActivity;
import com.zomato.android.book.verification.BookPhoneVerificationActivity;
import com.zomato.model.Restaurant2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the booking jobs rest on: a full time cannot be picked, a deal goes only with the
 * party sizes it is for, the details form needs a name and a valid email, and a phone other than
 * the verified one is verified before the booking is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    private ApiServer server;
    private Restaurant2 cafe;

    @Before
    public void setUp() {
        server = BookingTestSupport.start(1);
        ZBaseBackActivity.currentSession = null;
        cafe = BookingTestSupport.restaurant(1001, "Little Cafe", "ZOMATO_BOOK", 0);
    }

    /**
     * Arguments are list positions, not values: day is a date-list index such as openDayOffset
     * returns, guest position n is n + 1 guests, and time positions map to slots as the tests' own
     * comments give them.
     */
    private CheckAvailabilityActivity pick(int day, int guestIndex, int timeIndex) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckAvailabilityActivity.class).putExtra("res", cafe);
        CheckAvailabilityActivity availability = BookTableTest.openAvailability(intent);
        BookTableTest.tap(BookTableTest.list(availability, BookViewIds.rv_dates), day);
        BookingTestSupport.waitFor(() -> BookTableTest.list(availability, BookViewIds.rv_guests).getVisibility() == View.VISIBLE);
        BookTableTest.tap(BookTableTest.list(availability, BookViewIds.rv_guests), guestIndex);
        BookingTestSupport.waitFor(() -> BookTableTest.list(availability, BookViewIds.rv_timeslots).getVisibility() == View.VISIBLE);
        BookTableTest.tap(BookTableTest.list(availability, BookViewIds.rv_timeslots), timeIndex);
        return availability;
    }

    @Test
    public void aFullTimeCannotBePicked() {
        int day = BookingTestSupport.openDayOffset(5);
        // the cafe holds two tables a time: both are taken at 12:30 that day
        BookingTestSupport.addBooking(server, 2, 1001, day, "12:30:00", 2);
        // Together the two bookings fill both tables at 12:30, so time position 1 leaves Next
        // unclickable.
        BookingTestSupport.addBooking(server, 2, 1001, day, "12:30:00", 4);
        CheckAvailabilityActivity availability = pick(day, 1, 1);
        assertFalse(availability.findViewById(BookViewIds.btn_next).isClickable());
        BookTableTest.tap(BookTableTest.list(availability, BookViewIds.rv_timeslots), 2); // 13:00 is free
        assertTrue(availability.findViewById(BookViewIds.btn_next).isClickable());
    }

    @Test
    public void theDealGoesOnlyWithThePartySizesItIsFor() {
        int day = BookingTestSupport.openDayOffset(2);
        CheckAvailabilityActivity small = pick(day, 1, 3); // two guests at 19:00
        small.findViewById(BookViewIds.btn_next).performClick();
        // The deal reaches the details screen as the available_deal extra.
        assertEquals("D10", shadowOf(small).getNextStartedActivity().getStringExtra("available_deal"));

        // Cleared so the second pick starts without the first one's selection.
        ZBaseBackActivity.currentSession = null;
        CheckAvailabilityActivity large = pick(day, 6, 3); // seven guests at 19:00: the deal is for six at most
        large.findViewById(BookViewIds.btn_next).performClick();
        // Seven guests is outside the deal's range, so the extra is an empty string rather than
        // absent.
        assertEquals("", shadowOf(large).getNextStartedActivity().getStringExtra("available_deal"));
    }

    @Test
    public void theDetailsFormNeedsANameAndAValidEmail() {
        AddBookingDetails form = openDetails();
        EditText firstName = (EditText) form.findViewById(BookViewIds.first_name);
        EditText email = (EditText) form.findViewById(BookViewIds.email);
        ((EditText) form.findViewById(BookViewIds.last_name)).setText("Rao");
        // An empty first name and an email with nothing after the @ must both be flagged, while
        // the filled-in last name is not.
        firstName.setText("");
        email.setText("asha@");
        // Row count before the tap, to prove afterwards that no booking was sent.
        int before = server.store.table("booking_bookings").size();
        form.findViewById(BookViewIds.btn_book).performClick();
        BookingTestSupport.waitFor(() -> true);

        assertNotNull(firstName.getError());
        assertNotNull(email.getError());
        assertNull(((EditText) form.findViewById(BookViewIds.last_name)).getError());
        assertFalse(form.isFinishing());
        assertEquals(before, server.store.table("booking_bookings").size());
    }

    @Test
    public void aPhoneOtherThanTheVerifiedOneIsVerifiedFirst() {
        AddBookingDetails form = openDetails();
        ((EditText) form.findViewById(BookViewIds.first_name)).setText("Asha");
        ((EditText) form.findViewById(BookViewIds.last_name)).setText("Rao");
        ((EditText) form.findViewById(BookViewIds.email)).setText("asha@mail.example");
        ((EditText) form.findViewById(BookViewIds.phone_number)).setText("5550199");
        int before = server.store.table("booking_bookings").size();
        // 5550199 differs from user 1's stored phone 5550101, so the tap starts verification with
        // the new number instead of sending the booking.
        form.findViewById(BookViewIds.btn_book).performClick();

        Intent verification = shadowOf(form).getNextStartedActivity();
        assertEquals(BookPhoneVerificationActivity.class.getName(), verification.getComponent().getClassName());
        assertEquals("5550199", verification.getStringExtra("phone_number"));
        assertEquals(before, server.store.table("booking_bookings").size());
    }

    /** The details screen for two guests at 20:00, reached from the availability screen. */
    private AddBookingDetails openDetails() {
        // A date at least two days ahead, guest position 1 (two guests) and time position 5
        // (20:00).
        CheckAvailabilityActivity availability = pick(BookingTestSupport.openDayOffset(2), 1, 5);
        availability.findViewById(BookViewIds.btn_next).performClick();
        return Robolectric.buildActivity(AddBookingDetails.class, shadowOf(availability).getNextStartedActivity()).setup().get();
    }
}
