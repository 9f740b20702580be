package com.library.zomato.ordering.order;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The phone verification's errors: a number the server refuses, a wrong code and a server that
 * fails each show their error, and the phone stays unverified on the code screen.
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
        OrderingTestSupport.waitFor(() -> "Enter a valid 10 digit number".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(verify.findViewById(R.id.verification_code));

        ((EditText) verify.findViewById(R.id.phone_number)).setText("9810012345");
        verify.findViewById(R.id.verify_button).performClick();
        OrderingTestSupport.waitFor(() -> verify.findViewById(R.id.verification_code) != null);
        ((EditText) verify.findViewById(R.id.verification_code)).setText("4321");
        OrderingTestSupport.waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));

        server.on("order/number_verification/check_phone_verification.xml", request -> ApiServer.Response.error(500, "down"));
        ((EditText) verify.findViewById(R.id.verification_code)).setText("1234");
        OrderingTestSupport.waitFor(() -> verify.getString(R.string.error_try_again).equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(verify.isFinishing());
        assertFalse(verify.getSharedPreferences("application_settings", Context.MODE_PRIVATE).getBoolean("is_phone_verified", false));
    }
}
