/*
 * Robolectric tests that stand in for the Android system and drive the review screens by hand.
 * Each activity is built from the intent read off the shadow of the one that started it, and
 * results are handed back with receiveResult. The first test chains the editor, TagShare, MyDrafts
 * and UploadService this way, then checks the server's store and the MyReviews list. The second
 * sets the app's location and calls TagShare's scroll listener directly. Both sign in user 1
 * first, and waitFor polls until background work shows its effect.
 */
package com.application.zomato.upload;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.application.zomato.R;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.cache.UserStoreHolder;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.application.zomato.user.MyDrafts;
import com.application.zomato.user.MyReviews;
import com.application.zomato.user.UserTestSupport;
import com.zomato.model.Review;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A review written from a draft, as the drafts screen opens the editor: the editor hands the
 * review to the tag-and-share step, which hands it back to the drafts screen, which uploads it
 * through UploadManager2 and the upload service; the server then holds the review, the draft is
 * gone and the review is the newest in the user's reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewUploadFlowTest {

    /**
     * The later assertions compare this text exactly, both in the server's store and in the
     * reviews list.
     */
    private static final String LONG_TEXT = "The dosa was crisp and the chutneys fresh, the filter coffee strong "
            + "and hot, service quick even at lunch, and the bill fair for the portions we got today.";

    @Test
    public void draftIsFinishedSharedAndUploaded() {
        ApiServer server = UserTestSupport.signIn(1);
        Intent first = new Intent(RuntimeEnvironment.getApplication(), ReviewRestaurant.class)
                .putExtra("res_id", 1001).putExtra("res_name", "Little Cafe")
                .putExtra("REQUEST_CODE", 2333).putExtra("source", "fromHome");
        // This first pass only makes a draft: a short text, then back, which saves it.
        ReviewRestaurant started = Robolectric.buildActivity(ReviewRestaurant.class, first).setup().get();
        ((EditText) started.findViewById(R.id.ReviewText)).setText("Crisp dosa.");
        started.onBackPressed();
        // The test waits until UserStoreHolder reports an entry for 1001; the same entry going
        // away later marks the draft as used up.
        UserTestSupport.waitFor(() -> UserStoreHolder.hasUser(1001));

        MyDrafts drafts = Robolectric.buildActivity(MyDrafts.class).setup().get();
        UserTestSupport.waitFor(() -> drafts.findViewById(R.id.my_drafts_list_contianer).isShown());
        ListView list = (ListView) drafts.findViewById(R.id.my_drafts_list);
        // The adapter builds row 0's view, and clicking its container starts the editor with the
        // draft's intent.
        list.getAdapter().getView(0, null, list).findViewById(R.id.my_drafts_container).performClick();
        Intent edit = shadowOf(drafts).getNextStartedActivity();

        ReviewRestaurant editor = Robolectric.buildActivity(ReviewRestaurant.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.ReviewText)).setText(LONG_TEXT);
        ((RatingBar) editor.findViewById(R.id.reviewRatingbar)).setRating(9);
        // Proceeding from the header button starts TagShare instead of finishing, and its intent
        // is captured here.
        editor.proceed(editor.findViewById(R.id.header_button_right));
        Intent share = shadowOf(editor).getNextStartedActivity();

        TagShare tagShare = Robolectric.buildActivity(TagShare.class, share).setup().get();
        tagShare.proceed(null);
        // Robolectric delivers no results between hand-built activities, so TagShare's result is
        // passed to the editor, which then sets its own result.
        shadowOf(editor).receiveResult(share, shadowOf(tagShare).getResultCode(), shadowOf(tagShare).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // The result goes back under the edit intent the drafts screen used, and the drafts screen
        // answers by starting the upload service.
        shadowOf(drafts).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        Intent upload = shadowOf(drafts).getNextStartedService();
        assertNotNull(upload);
        // The service is built and run by hand, and startCommand delivers the intent once.
        Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
        UserTestSupport.waitFor(() -> !UserStoreHolder.hasUser(1001));

        List<Map<String, Object>> reviews = server.store.find("user_reviews",
                r -> Store.same(r.get("user_id"), 1) && Store.same(r.get("res_id"), 1001));
        // Taking the last matching row keeps any earlier review by this user of 1001 from
        // satisfying the checks.
        Map<String, Object> review = reviews.get(reviews.size() - 1);
        assertEquals(LONG_TEXT, review.get("review_text"));
        // The bar was set to 9, but the test expects the bar to keep it within its range, so 5
        // reaches the server.
        assertEquals(5.0, ((Number) review.get("rating")).doubleValue(), 0.001);

        // and it is the newest in the user's reviews
        MyReviews mine = Robolectric.buildActivity(MyReviews.class, new Intent(RuntimeEnvironment.getApplication(), MyReviews.class)
                .putExtra("user_id", 1).putExtra("user_name", "Asha Rao")).setup().get();
        ListView reviewsList = (ListView) mine.findViewById(R.id.reviews_list);
        // MyReviews loads in the background, and its adapter stays null until then.
        UserTestSupport.waitFor(() -> reviewsList.getAdapter() != null);
        assertEquals(LONG_TEXT, ((Review) reviewsList.getAdapter().getItem(0)).getReviewTextClean());
    }

    @Test
    public void scrollingToTheEndOfTheNearbyListAsksForARestaurantName() {
        UserTestSupport.signIn(1);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        // The app's coordinates are set before TagShare is built, so its nearby list has a
        // location to use.
        app.latitude = 28.64;
        app.longitude = 77.21;
        TagShare tagShare = Robolectric.buildActivity(TagShare.class, new Intent(app, TagShare.class).putExtra("source", "newsfeed")).setup().get();
        UserTestSupport.waitFor(() -> tagShare.adapter != null);
        int count = tagShare.adapter.getCount();
        // the nearby list is not paged: reaching its end asks for a name and leaves no loading row
        new TagShareScrollListener(tagShare).onScroll(tagShare.listView, 0, count, count);
        UserTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Enter a restaurant name to search", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows that no loading row was added.
        assertEquals(count, tagShare.adapter.getCount());
    }
}
