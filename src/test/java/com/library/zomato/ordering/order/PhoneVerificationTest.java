/*
 * Tests phone verification on PhoneVerificationActivity against the ApiServer, using the codes the
 * server records in its phone verifications table through sentCode. askForCode opens the screen
 * and submits a number until the code field appears. Typing a code into that field is enough to
 * check it, with no extra click. The call path runs ZomatoPollingService by hand through
 * runStartedService and fires its alarm, and the text path broadcasts an SMS_RECEIVED intent with
 * a hand-built PDU. Success is seen as the activity finishing and the number stored as the user's
 * verified_phone.
 */
package com.library.zomato.ordering.order;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.widget.EditText;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.notifications.ZomatoPollingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.PhoneCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone verification's errors: a number the server refuses, a wrong code and a server that
 * fails each show their error, and the phone stays unverified on the code screen. A new user has no
 * verified phone until they verify one with the code sent to it, which is then theirs. "Call me"
 * verifies once the call is answered; a text carrying the code fills it in and verifies.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationTest {

    @Test
    public void aRefusedNumberAWrongCodeAndAServerErrorEachShowTheirError() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        Intent intent = new Intent().putExtra("PhoneVerificationFragment", true).putExtra("res_id", 501)
                .putExtra("display_phone_no", true);
        PhoneVerificationActivity verify = Robolectric.buildActivity(PhoneVerificationActivity.class, intent).setup().get();

        ((EditText) verify.findViewById(R.id.phone_number)).setText("98100");
        verify.findViewById(R.id.verify_button).performClick();
        // A five-digit number is refused with a toast, and no code field appears.
        OrderingTestSupport.waitFor(() -> "Enter a valid 10 digit number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(verify.findViewById(R.id.verification_code));

        ((EditText) verify.findViewById(R.id.phone_number)).setText("9810012345");
        verify.findViewById(R.id.verify_button).performClick();
        OrderingTestSupport.waitFor(() -> verify.findViewById(R.id.verification_code) != null);
        String sent = sentCode(server, "9810012345");
        ((EditText) verify.findViewById(R.id.verification_code)).setText("1234".equals(sent) ? "4321" : "1234");
        OrderingTestSupport.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));

        // The real check handler is saved, swapped for one failing with 500, and put back after
        // the error is seen.
        ApiServer.Handler check = server.handler("order/number_verification/check_phone_verification.xml");
        server.on("order/number_verification/check_phone_verification.xml", request -> ApiServer.Response.error(500, "down"));
        ((EditText) verify.findViewById(R.id.verification_code)).setText(sent);
        OrderingTestSupport.waitFor(() -> verify.getString(R.string.error_try_again).equals(ShadowToast.getTextOfLatestToast()));
        server.on("order/number_verification/check_phone_verification.xml", check);

        assertFalse(verify.isFinishing());
        // After all three errors the phone is still not marked verified in the app settings.
        assertFalse(verify.getSharedPreferences("application_settings", Context.MODE_PRIVATE).getBoolean("is_phone_verified", false));
    }

    @Test
    public void aNewUserHasNoVerifiedPhoneUntilTheyVerifyTheirOwn() {
        ApiServer server = OrderingTestSupport.start(2);
        // the ordering home's location choice reads the user: a new user, with no verified phone
        ZFragmentContainerActivity location = Robolectric.buildActivity(ZFragmentContainerActivity.class,
                new Intent().putExtra("LocationSelectionFragment", true)).setup().get();
        LocationSelectionFragment fragment = (LocationSelectionFragment) location.getFragmentManager().findFragmentById(R.id.fragment);
        OrderingTestSupport.waitFor(() -> fragment.user != null);
        // Idling the main looper runs any UI work posted with the user's data before the user is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ben Okafor", fragment.user.get_name());
        assertFalse(fragment.user.isPhoneVerified());

        // so checkout's verification asks for a number, and the number verified becomes theirs
        Intent intent = new Intent().putExtra("PhoneVerificationFragment", true).putExtra("res_id", 501)
                .putExtra("display_phone_no", true);
        PhoneVerificationActivity verify = Robolectric.buildActivity(PhoneVerificationActivity.class, intent).setup().get();
        // With no verified phone, the number field starts empty.
        assertEquals("", ((EditText) verify.findViewById(R.id.phone_number)).getText().toString());
        ((EditText) verify.findViewById(R.id.phone_number)).setText("9810055555");
        verify.findViewById(R.id.verify_button).performClick();
        OrderingTestSupport.waitFor(() -> verify.findViewById(R.id.verification_code) != null);
        ((EditText) verify.findViewById(R.id.verification_code)).setText(sentCode(server, "9810055555"));
        OrderingTestSupport.waitFor(verify::isFinishing);
        assertEquals("9810055555", server.store.get("user_users", "id", 2).get("verified_phone"));
        // The other user's verified number is left unchanged.
        assertFalse(server.store.get("user_users", "id", 1).get("verified_phone").equals("9810055555"));
    }

    @Test
    public void callMeVerifiesTheNumberOnlyOnceTheCallIsAnswered() {
        ApiServer server = OrderingTestSupport.start(2);
        Application app = RuntimeEnvironment.getApplication();
        // The ivr flag is what gives the screen its call button.
        PhoneVerificationActivity verify = askForCode(new Intent().putExtra("ivr_verification_flag", true), "9810077777");
        verify.findViewById(R.id.call_button).performClick();
        OrderingTestSupport.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric only records a started service, so the test runs it.
        runStartedService(app);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The service schedules an alarm to check again. Until the call is answered, the screen
        // stays open and the number unverified.
        OrderingTestSupport.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        assertFalse(verify.isFinishing());
        assertNotEquals("9810077777", server.store.get("user_users", "id", 2).get("verified_phone"));

        PhoneCalls.answer("9810077777");
        // Firing the alarm starts the service again, and it now finds the call answered.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        runStartedService(app);
        OrderingTestSupport.waitFor(verify::isFinishing);
        assertEquals("9810077777", server.store.get("user_users", "id", 2).get("verified_phone"));
    }

    @Test
    public void aTextCarryingTheSentCodeFillsItAndVerifies() {
        ApiServer server = OrderingTestSupport.start(2);
        Application app = RuntimeEnvironment.getApplication();
        // The SMS permission is granted so the app can take the broadcast below.
        shadowOf(app).grantPermissions(Manifest.permission.RECEIVE_SMS);
        PhoneVerificationActivity verify = askForCode(new Intent(), "9810066666");
        String code = sentCode(server, "9810066666");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The sender's number is packed with the platform's own BCD helper.
        byte[] from = PhoneNumberUtils.numberToCalledPartyBCD("5550100", PhoneNumberUtils.BCD_EXTENDED_TYPE_EF_ADN);
        // UTF-16BE bytes give the UCS-2 text that the header declares.
        byte[] text = ("Your verification code is " + code).getBytes(StandardCharsets.UTF_16BE);
        // no service centre, SMS-DELIVER, sender (digits, type, BCD), protocol 0, UCS-2, time stamp, text
        pdu.write(new byte[] {0, 4, 7}, 0, 3);
        pdu.write(from, 0, from.length);
        pdu.write(new byte[] {0, 8, 0x62, 0x21, 0x41, 0x22, 0x00, 0x00, 0x00, (byte) text.length}, 0, 10);
        pdu.write(text, 0, text.length);
        // The broadcast carries the PDU and its format the way the platform delivers an incoming
        // text.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
        OrderingTestSupport.waitFor(verify::isFinishing);
        // The code in the field came from the text, since the test never typed it.
        assertEquals(code, ((EditText) verify.findViewById(R.id.verification_code)).getText().toString());
        assertEquals("9810066666", server.store.get("user_users", "id", 2).get("verified_phone"));
    }

    private static PhoneVerificationActivity askForCode(Intent intent, String phone) {
        // The screen's usual extras are added to the caller's intent, so a caller can pass extra
        // flags such as the ivr one.
        intent.putExtra("PhoneVerificationFragment", true).putExtra("res_id", 501).putExtra("display_phone_no", true);
        PhoneVerificationActivity verify = Robolectric.buildActivity(PhoneVerificationActivity.class, intent).setup().get();
        ((EditText) verify.findViewById(R.id.phone_number)).setText(phone);
        verify.findViewById(R.id.verify_button).performClick();
        OrderingTestSupport.waitFor(() -> verify.findViewById(R.id.verification_code) != null);
        return verify;
    }

    /** Runs the next service the app started, as Android would. */
    private static void runStartedService(Application app) {
        // Builds the service from the recorded intent and runs startCommand with flags 0 and start
        // id 1.
        Robolectric.buildService(ZomatoPollingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** The code the server sent last to the phone. */
    static String sentCode(ApiServer server, String phone) {
        // Filters the verifications table by phone and takes the last match as the newest. With no
        // code sent to that phone, the index is -1 and get throws.
        List<Map<String, Object>> sent = server.store.find("ordering_phone_verifications", v -> phone.equals(v.get("phone")));
        return String.valueOf(sent.get(sent.size() - 1).get("code"));
    }
}
