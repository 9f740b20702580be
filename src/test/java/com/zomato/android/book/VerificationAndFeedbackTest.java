/*
 * Exercises phone verification and the feedback form directly, without going through availability.
 * requestCode builds the verification screen with the extras the details screen sends and taps
 * Verify. textedCode then reads the newest code the server stored for that phone in
 * booking_verifications, and typing that code into the field is the only submit step. Results are
 * checked on the activity's result, the application_settings preferences and the server's
 * booking_diners and booking_feedback tables.
 */
package com.zomato.android.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zomato.android.book.activities.FeedBackActivity;
import com.zomato.android.book.verification.BookPhoneVerificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job c: the diner's phone is verified with the code the server texts, before a booking; the
 * booking feedback form sends its message.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationAndFeedbackTest {

    private ApiServer server;

    @Before
    public void setUp() {
        // Signs in as user 2, whose booking_diners row is checked after verification.
        server = BookingTestSupport.start(2);
    }

    /** Opens the verification screen as the details screen does, and asks for a code. */
    private BookPhoneVerificationActivity requestCode(String phone) {
        Bundle extras = new Bundle();
        extras.putBoolean("PhoneVerificationFragment", true);
        extras.putInt("res_id", 1001);
        extras.putString("phone_number", phone);
        extras.putBoolean("display_phone_no", true);
        extras.putInt("country_isd_code", 91);
        extras.putInt("country_id", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookPhoneVerificationActivity.class).putExtras(extras);
        BookPhoneVerificationActivity activity = Robolectric.buildActivity(BookPhoneVerificationActivity.class, intent).setup().get();
        // The code field exists only after Verify is tapped, so its presence is the wait
        // condition.
        activity.findViewById(BookViewIds.btn_verify).performClick();
        BookingTestSupport.waitFor(() -> activity.findViewById(BookViewIds.et_verification_code) != null);
        return activity;
    }

    private String textedCode(String phone) {
        // Takes the last matching row, so a repeat request for the same phone yields its newer
        // code; with no row for the phone it throws.
        List<Map<String, Object>> sent = server.store.find("booking_verifications", v -> phone.equals(v.get("phone")));
        return String.valueOf(sent.get(sent.size() - 1).get("code"));
    }

    @Test
    public void verifiesThePhoneWithTheTextedCode() {
        BookPhoneVerificationActivity activity = requestCode("9998887777");
        ((EditText) activity.findViewById(BookViewIds.et_verification_code)).setText(textedCode("9998887777"));
        // No button is pressed: entering the code alone makes the screen check it and finish.
        BookingTestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("phone_verification_complete", false));
        // The verified number is saved in the preferences as book_user_phone.
        assertEquals("9998887777", RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE)
                .getString("book_user_phone", ""));
        assertEquals(1, ((Number) server.store.get("booking_diners", "user_id", 2).get("phone_verified")).intValue());
    }

    @Test
    public void keepsAskingWhenTheCodeIsWrong() {
        BookPhoneVerificationActivity activity = requestCode("9998886666");
        // Picks a code that is sure to differ from the texted one, whatever that is.
        String wrong = "1234".equals(textedCode("9998886666")) ? "4321" : "1234";
        ((EditText) activity.findViewById(BookViewIds.et_verification_code)).setText(wrong);
        BookingTestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The code is not right, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showsTheCountrysCodeAndListsTheCountriesToPick() {
        Bundle extras = new Bundle();
        extras.putBoolean("PhoneVerificationFragment", true);
        extras.putInt("res_id", 1001);
        // Only the country id is given, no phone, and from it the screen shows +91.
        extras.putInt("country_id", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookPhoneVerificationActivity.class).putExtras(extras);
        BookPhoneVerificationActivity activity = Robolectric.buildActivity(BookPhoneVerificationActivity.class, intent).setup().get();
        TextView isd = (TextView) activity.findViewById(BookViewIds.tv_isd_code);
        BookingTestSupport.waitFor(() -> "+91".equals(isd.getText().toString()));

        isd.performClick();
        // Tapping the ISD code opens a dialog whose list must hold five countries.
        ListView countries = (ListView) ShadowDialog.getLatestDialog().findViewById(BookViewIds.listview_country);
        assertEquals(5, countries.getAdapter().getCount());
    }

    @Test
    public void sendsTheFeedbackMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)
                .putExtra("order_id", "5001").putExtra("user_email", "ben@mail.example");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(BookViewIds.et_feedback)).setText("The table was not ready on time.");
        activity.findViewById(BookViewIds.tv_menu).performClick();
        BookingTestSupport.waitFor(activity::isFinishing);

        List<Map<String, Object>> sent = server.store.find("booking_feedback", f -> "The table was not ready on time.".equals(f.get("message")));
        assertEquals(1, sent.size());
        assertEquals("ben@mail.example", sent.get(0).get("user_email"));
    }

    @Test
    public void doesNotSendAnEmptyFeedback() {
        // Built with no extras, so there is no order id or email; the empty message is refused
        // before anything reaches the server.
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        int before = server.store.table("booking_feedback").size();
        activity.findViewById(BookViewIds.tv_menu).performClick();
        BookingTestSupport.waitFor(() -> true);
        assertTrue(((EditText) activity.findViewById(BookViewIds.et_feedback)).getError() != null);
        assertEquals(before, server.store.table("booking_feedback").size());
    }
}
