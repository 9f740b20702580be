/*
 * Checks the stamps screen for a user who has no stamps: with the user's stamps rows removed from
 * the server, the screen shows its empty state. That state ends in a learn-more link whose
 * clickable span opens the stamps card dialog. The card is checked for its heading, its
 * explanation and one view per stamp.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.library.zomato.ordering.OrderingTestSupport;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stamps screen of a user who has none yet: its empty state offers to learn more, which opens
 * the stamps card. (A class of its own: the SDK keeps the stamps answer cached for a day.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyCardTest {

    @Test
    public void aUserWithoutStampsLearnsHowTheyAreCollected() {
        ApiServer server = OrderingTestSupport.start(OrderingTestSupport.USER);
        // Removing every stamps row of the user from the server's table is what brings the empty
        // state up.
        server.store.remove("ordering_after_stamps", "uid", OrderingTestSupport.USER);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderSDK.stamps(host);
        // AfterOrderTest.open builds the container activity from the intent that OrderSDK.stamps
        // started from the host.
        ZFragmentContainerActivity stamps = AfterOrderTest.open(shadowOf(host).getNextStartedActivity());

        // The empty container exists and shows only once the stamps request has been answered, so
        // both are waited for.
        OrderingTestSupport.waitFor(() -> stamps.findViewById(R.id.orders_no_data_container) != null
                && stamps.findViewById(R.id.orders_no_data_container).isShown());
        TextView empty = (TextView) stamps.findViewById(R.id.orders_no_data_text);
        // The empty text ends with the learn-more string; the link is a span inside that text
        // rather than a separate view.
        assertTrue(empty.getText().toString(), empty.getText().toString().endsWith(stamps.getString(R.string.learn_more)));

        ((Spanned) empty.getText()).getSpans(0, empty.getText().length(), ClickableSpan.class)[0].onClick(empty);
        OrderingTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        List<String> shown = OrderingTestSupport.texts(card.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("5 stamps, one treat") && shown.contains("Every delivered order earns a stamp"));
        // The card's loyalty layout holds five children, one for each of the five stamps its
        // heading names.
        assertEquals(5, ((android.view.ViewGroup) card.findViewById(R.id.loyaltyLinearLayout)).getChildCount());
    }

}
