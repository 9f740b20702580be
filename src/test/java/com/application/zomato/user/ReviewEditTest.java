/*
 * Tests how the drafts screen handles an edited review. It calls onActivityResult directly with
 * request code 101 and an intent shaped like the editor's output for existing review 501. The
 * screen should start an upload service, which the test then runs by hand. The test waits for the
 * stored review text to change, then checks the rating and that the number of reviews is
 * unchanged.
 */
package com.application.zomato.user;

import android.app.Activity;
import android.content.Intent;

import com.application.zomato.upload.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * An edited review, as the review editor hands it back (request code 101) to the drafts screen,
 * is uploaded as an edit of that review: the stored review changes and no new review is added.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewEditTest {

    /**
     * The test polls the server for this exact text, so its arrival proves the upload reached the
     * stored review.
     */
    private static final String EDITED = "Still a great flat white, and now they bake their own croissants too; "
            + "the corner table by the window is the best seat in the house on a slow afternoon.";

    @Test
    public void editedReviewReplacesTheStoredOne() {
        ApiServer server = UserTestSupport.signIn(1);
        // Review count before the edit; the same count afterwards shows the upload edited a review
        // rather than adding one.
        int reviews = server.store.table("user_reviews").size();
        MyDrafts drafts = Robolectric.buildActivity(MyDrafts.class).setup().get();

        Intent edited = new Intent()
                .putExtra("revId", 501).putExtra("review", EDITED).putExtra("rating", 4.0)
                .putExtra("res_id", 1001).putExtra("res_name", "Little Cafe")
                .putExtra("selected_photos_count", 0).putExtra("selected_photos", new ArrayList<>())
                .putExtra("removed_photos", new ArrayList<>()).putExtra("request_code", 101);
        drafts.onActivityResult(101, Activity.RESULT_OK, edited);
        // The drafts screen hands the upload to UploadService, and the test catches that
        // started-service intent.
        Intent upload = shadowOf(drafts).getNextStartedService();
        assertNotNull(upload);
        // Robolectric does not run started services on its own, so the service is created and sent
        // the intent with flags 0 and start id 1.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);

        UserTestSupport.waitFor(() -> EDITED.equals(server.store.get("user_reviews", "id", 501).get("review_text")));
        Map<String, Object> review = server.store.get("user_reviews", "id", 501);
        // The rating is read through Number with a tolerance, so it passes whether the store holds
        // an integer or a double.
        assertEquals(4.0, ((Number) review.get("rating")).doubleValue(), 0.001);
        assertEquals(reviews, server.store.table("user_reviews").size());
    }
}
