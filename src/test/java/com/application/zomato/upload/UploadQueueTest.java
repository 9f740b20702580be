/*
 * Exercises UploadManager2's static review queue and the draft store behind UserServiceLocator
 * directly, without any screens. A review is queued, then its outcome is reported through
 * onReviewUploaded. The tests check whether it is still pending, what the registered listeners
 * were told, and whether a draft was written for its restaurant. The draft is written
 * asynchronously, so waitForDraft polls while driving the main looper. ReviewUploader is also run
 * against a signed-in server to see how a refused review is reported.
 */
package com.application.zomato.upload;

import com.application.zomato.data.ItemDetails;
import com.application.zomato.user.ReviewDraft;
import com.application.zomato.user.UserServiceLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The review upload queue of UploadManager2 and the drafts it falls back on: a queued review is
 * pending until its upload ends; a failed upload of a new review is kept as a draft, while a
 * failed upload of another kind is only dropped; a saved draft is restored with its text.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest {

    /** Records the finish callbacks of new reviews (upload type 100) that listeners get. */
    static class Finished implements UploadCallback2 {
        /**
         * Holds one entry per finish callback for upload type 100, in the order received. True
         * means success.
         */
        final List<Boolean> results = new ArrayList<>();

        @Override
        public void onUploadFinished(int requestCode, int userId, int id, Object result, int resId, boolean success, String cuisines) {
            // Callbacks for other upload types are ignored, so uploads from other tests cannot add
            // entries here.
            if (requestCode == 100) {
                results.add(success);
            }
        }

        @Override
        public void onUploadStatus(int status, int itemId, String url, Object extras) {
        }
    }

    /**
     * Builds the item with the upload id in followingCount, the restaurant id in followerCount and
     * the upload type in collectionCount. The review text goes in city and the restaurant name in
     * summary. These are the fields the code under test reads back, as the draft text assertion
     * shows.
     */
    private static ItemDetails review(int uploadId, int restaurantId, int type) {
        ItemDetails review = new ItemDetails();
        review.followingCount = uploadId;
        review.followerCount = restaurantId;
        review.collectionCount = type;
        review.city = "Crisp dosa, slow coffee.";
        review.summary = "Little Cafe";
        review.rating = 4;
        review.devices = new ArrayList<>();
        return review;
    }

    /**
     * Polls for up to 30 seconds, running pending main-looper work and sleeping 20 ms each pass.
     * It fails with an AssertionError if no draft for the restaurant appears, or if the thread is
     * interrupted.
     */
    private static void waitForDraft(int restaurantId) {
        long end = System.currentTimeMillis() + 30000;
        // get can return null, or a draft for a different restaurant, so both cases keep the loop
        // going.
        while (UserServiceLocator.get(restaurantId) == null || UserServiceLocator.get(restaurantId).getRestaurantId() != restaurantId) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no draft saved");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void failedNewReviewIsKeptAsADraftAndLeavesTheQueue() {
        Finished listener = new Finished();
        // The listener is registered on static state and never removed, so it stays registered
        // after this test.
        UploadManager2.addListener(listener);
        ItemDetails review = review(71, 1001, 100);

        // A queued review counts as pending by its upload id, 71, until its outcome is reported.
        UploadManager2.queueReview(review);
        assertTrue(UploadManager2.isReviewPending(71));

        // Reports failure with a null result. For type 100 this is expected to save the review as
        // a draft for restaurant 1001.
        UploadManager2.onReviewUploaded(review, null, false);
        waitForDraft(1001);

        assertFalse(UploadManager2.isReviewPending(71));
        // Exactly one finish callback arrives for the failed review, and it carries false.
        assertEquals(1, listener.results.size());
        assertFalse(listener.results.get(0));
        assertEquals("Crisp dosa, slow coffee.", UserServiceLocator.get(1001).getReviewText());
    }

    @Test
    public void failedUploadOfAnotherKindIsNotKeptAsADraft() {
        // Type 1501 is not 100, so a failed upload of it is only dropped from the queue.
        ItemDetails review = review(72, 1002, 1501);

        UploadManager2.queueReview(review);
        UploadManager2.onReviewUploaded(review, null, false);
        // Runs any work posted to the main looper, so a draft save posted there would already have
        // happened before the check.
        ShadowLooper.idleMainLooper();

        assertFalse(UploadManager2.isReviewPending(72));
        ReviewDraft draft = UserServiceLocator.get(1002);
        // No draft counts as saved when the store has none, or when it returns one for another
        // restaurant.
        assertTrue(draft == null || draft.getRestaurantId() != 1002);
    }

    @Test
    public void aReviewTheServerRefusesIsNotTakenAsUploaded() {
        com.application.zomato.user.UserTestSupport.signIn(1);
        ItemDetails review = review(73, 1001, 100);
        // the server refuses a review without a rating
        review.rating = 0;
        List<ReviewUploadResult> done = new ArrayList<>();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The application is passed twice, once as the context and once cast to ZomatoApp, which
        // the signed-in Robolectric application is expected to be.
        new ReviewUploader(review, app, (com.application.zomato.app.ZomatoApp) app).setListener(new ReviewUploadListener() {
            @Override
            public void onStart(ReviewUploadResult result) {
            }

            @Override
            public void onComplete(ReviewUploadResult result) {
                done.add(result);
            }
        }).upload();
        // get(0) needs onComplete to have run before upload() returned. Otherwise the list is
        // empty and this throws instead of failing the assertion.
        assertFalse(done.get(0).success);
    }

    @Test
    public void savedDraftIsRestoredByRestaurant() {
        // The constructor takes the name, the restaurant id, a long value, the rating and the
        // text. The assertions below read back the name, rating and text.
        ReviewDraft draft = new ReviewDraft("Red Bistro", 1003, 1450000000L, 3.5f, "Good steak.");

        // insertDraft returns true when the draft is stored, and get then finds it by restaurant
        // id 1003.
        assertTrue(UserServiceLocator.insertDraft(draft));

        ReviewDraft restored = UserServiceLocator.get(1003);
        assertNotNull(restored);
        assertEquals("Good steak.", restored.getReviewText());
        assertEquals(3.5f, restored.getRating(), 0.001f);
        assertEquals("Red Bistro", restored.getRestaurantName());
    }
}
