/*
 * Opens the saved offers screen as user 1, whose two saved offers are seeded on the server, and
 * works the call, share and save buttons of the first row in that order. Calling starts the
 * dialer; sharing starts a chooser that wraps the send intent; the save toggle removes the saved
 * row from the server's store.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's saved offers are listed; one is called, shared and taken off them.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedOffersTest {

    @Test
    public void anOfferIsCalledSharedAndUnsaved() {
        ApiServer server = ScreenTestSupport.start(1);
        SavedOffers screen = Robolectric.buildActivity(SavedOffers.class).setup().get();
        // The list is filled from a background request, so the test waits until the adapter
        // exists.
        ScreenTestSupport.waitFor(() -> screen.adapter != null);
        ListView list = (ListView) screen.findViewById(R.id.saved_offers_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is offer 11, the one whose saved row must disappear below.
        View row = screen.adapter.getView(0, null, list);

        row.findViewById(R.id.feed_merchant_story_call_container).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550201", dial.getDataString());

        row.findViewById(R.id.feed_merchant_story_share_container).performClick();
        // The started intent is a chooser; the text to share sits in the send intent inside its
        // EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Little Cafe"));

        row.findViewById(R.id.feed_merchant_story_save_container).performClick();
        // Unsaving is sent in the background, so the test waits until no stored row links offer 11
        // to user 1. The log check then confirms that the request used the unset action.
        ScreenTestSupport.waitFor(() -> server.store.find("screens_saved_offers",
                o -> ((Number) o.get("offer_id")).intValue() == 11 && ((Number) o.get("user_id")).intValue() == 1).isEmpty());
        assertTrue(server.log.stream().anyMatch(r -> r.path.startsWith("saveoffer.json") && "unset".equals(r.param("action"))));
    }
}
