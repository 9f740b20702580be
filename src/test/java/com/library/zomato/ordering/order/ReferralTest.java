/*
 * Drives the free-meals referral screen against the test API server. Each test starts the server
 * for a user, asks the SDK to open the referral screen from a bare host activity, and builds the
 * container activity it started. It then waits for the scroll view before reading texts, because
 * the referral data arrives asynchronously. The second test also reads the server's store to
 * confirm that the generated code was persisted, and it follows the share button's intent.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Free meals: the signed-in user's referral code and what it gives, from the server; a user without one gets one, kept. */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    @Test
    public void freeMealsShowsTheUsersCodeAndWhatItGives() {
        OrderingTestSupport.start(OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.referral(host);
        ZFragmentContainerActivity screen = AfterOrderTest.open(shadowOf(host).getNextStartedActivity());

        OrderingTestSupport.waitFor(() -> screen.findViewById(R.id.referral_scrollview).isShown());
        assertEquals("ASHA100", ((TextView) screen.findViewById(R.id.referral_container)).getText().toString());
        String detail = ((TextView) screen.findViewById(R.id.referral_detail_message)).getText().toString();
        // Passing detail as the message prints the whole text on failure, since one check covers
        // two substrings.
        assertTrue(detail, detail.contains("Rs. 100") && detail.contains("2 friends have joined"));
    }

    @Test
    public void aUserWithoutACodeGetsOneKeptForThem() {
        // User 3 has no referral code yet, and the same id is the uid looked up in the store
        // below.
        ApiServer server = OrderingTestSupport.start(3);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.referral(host);
        ZFragmentContainerActivity screen = AfterOrderTest.open(shadowOf(host).getNextStartedActivity());

        OrderingTestSupport.waitFor(() -> screen.findViewById(R.id.referral_scrollview).isShown());
        assertEquals("CHEN100", ((TextView) screen.findViewById(R.id.referral_container)).getText().toString());
        // Reading the server's store proves the new code was saved for the user, not only shown.
        assertEquals("CHEN100", server.store.get("ordering_referrals", "uid", 3).get("referral_code"));
        // Share sends the code
        screen.findViewById(R.id.referral_new).performClick();
        // The share click starts a chooser, so the text to share sits on the intent held in its
        // EXTRA_INTENT extra, not on the started intent itself.
        Intent shared = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("CHEN100"));
    }
}
