/*
 * Tests review drafts through the real review editor and drafts screen. leaveReviewEditor opens
 * the editor for one restaurant, types text and a rating, presses back and tears the activity
 * down. The tests then poll UserStoreHolder, where drafts are kept under the restaurant id. Next
 * they build MyDrafts and read row views from its list adapter, following the intents the screen
 * starts. Each test signs in first. The last test shows that a second draft for the same
 * restaurant overwrites the first.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.cache.UserStoreHolder;
import com.application.zomato.upload.reviews.ReviewRestaurant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drafts as the app keeps them: leaving the review editor with text saves a draft, which the
 * drafts screen lists with the time it was saved, opens again in the editor and deletes after a
 * confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDraftsTest {

    /**
     * REQUEST_CODE 2333 is put in so the test can later see the drafts screen hand the same code
     * back when it reopens the draft.
     */
    private static void leaveReviewEditor(String text, float rating) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewRestaurant.class)
                .putExtra("res_id", 1001).putExtra("res_name", "Little Cafe")
                .putExtra("REQUEST_CODE", 2333).putExtra("source", "fromHome");
        ActivityController<ReviewRestaurant> controller = Robolectric.buildActivity(ReviewRestaurant.class, intent).setup();
        ReviewRestaurant editor = controller.get();
        ((EditText) editor.findViewById(R.id.ReviewText)).setText(text);
        ((RatingBar) editor.findViewById(R.id.reviewRatingbar)).setRating(rating);
        editor.onBackPressed();
        // the editor closes, which stops its periodic draft save
        controller.pause().stop().destroy();
    }

    /**
     * Inflates row 0 straight from the adapter with no convert view, so its text can be read
     * without laying out the list.
     */
    private static View row(MyDrafts page) {
        ListView list = page.draftsList;
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void savedDraftIsListedReopenedAndDeleted() {
        UserTestSupport.signIn(1);
        leaveReviewEditor("Crisp dosa, slow coffee.", 7);
        // The draft is stored asynchronously, so the test waits until the store holds one under
        // restaurant 1001.
        UserTestSupport.waitFor(() -> UserStoreHolder.hasUser(1001));

        MyDrafts page = Robolectric.buildActivity(MyDrafts.class).setup().get();
        UserTestSupport.waitFor(() -> page.draftsList.getAdapter() != null);
        assertEquals(1, page.draftsList.getAdapter().getCount());
        View row = row(page);
        assertEquals("Little Cafe", ((TextView) row.findViewById(R.id.drafts_restaurant_name)).getText().toString());
        assertEquals("Crisp dosa, slow coffee.", ((TextView) row.findViewById(R.id.drafts_summary)).getText().toString());
        // saved just now, so the row reads as the current time does, not a date in year 58923
        assertEquals(AppUtils.formatTime(System.currentTimeMillis() / 1000, page),
                ((TextView) row.findViewById(R.id.drafts_time)).getText().toString());

        // Tapping the row must start the editor with the draft's restaurant id and the request
        // code the draft was saved with.
        row.findViewById(R.id.my_drafts_container).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(ReviewRestaurant.class.getName(), edit.getComponent().getClassName());
        assertEquals(1001, edit.getIntExtra("res_id", 0));
        assertEquals(2333, edit.getIntExtra("REQUEST_CODE", 0));
        ReviewRestaurant reopened = Robolectric.buildActivity(ReviewRestaurant.class, edit).setup().get();
        // The reopened editor fills its text from the stored draft after setup, so the test waits
        // for non-empty text.
        UserTestSupport.waitFor(() -> ((EditText) reopened.findViewById(R.id.ReviewText)).getText().length() > 0);
        assertEquals("Crisp dosa, slow coffee.", ((EditText) reopened.findViewById(R.id.ReviewText)).getText().toString());

        // The delete button shows a confirmation first; getLatestDialog returns that dialog, and
        // its positive button confirms the delete.
        row.findViewById(R.id.action_button).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The empty view appears once no drafts remain, after which both the store and the page's
        // drafts list must be empty.
        UserTestSupport.waitFor(() -> page.findViewById(R.id.drafts_no_content_view).getVisibility() == View.VISIBLE);

        assertFalse(UserStoreHolder.hasUser(1001));
        assertTrue(page.drafts.isEmpty());
    }

    @Test
    public void draftWithoutRestaurantLeavesTheOtherDraftsListed() {
        UserTestSupport.signIn(1);
        // Draft times are in seconds: the restaurant draft is saved 60 seconds before the one with
        // no restaurant.
        long now = System.currentTimeMillis() / 1000;
        UserStoreHolder.saveUser(new ReviewDraft("Little Cafe", 1001, now - 60, 7, "Crisp dosa."));
        // An empty name with restaurant id 0 is the case under test, and it must not keep the
        // other draft from being listed.
        UserStoreHolder.saveUser(new ReviewDraft("", 0, now, 5, "No place picked yet."));

        MyDrafts page = Robolectric.buildActivity(MyDrafts.class).setup().get();
        UserTestSupport.waitFor(() -> page.draftsList.getAdapter() != null);
        ListView list = page.draftsList;
        // Measuring and laying out at 1080x1920 makes the ListView create its child views; without
        // a layout pass, getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        // The older draft is child 1, so the newer draft with no restaurant is listed above it.
        assertEquals("Little Cafe", ((TextView) list.getChildAt(1).findViewById(R.id.drafts_restaurant_name)).getText().toString());
    }

    @Test
    public void leavingTheEditorAgainReplacesTheDraft() {
        UserTestSupport.signIn(1);
        leaveReviewEditor("First thoughts.", 5);
        UserTestSupport.waitFor(() -> UserStoreHolder.hasUser(1001));

        leaveReviewEditor("Second thoughts, better.", 9);
        // The test waits on the text rather than hasUser, because the first draft already
        // satisfies hasUser.
        UserTestSupport.waitFor(() -> "Second thoughts, better.".equals(UserStoreHolder.getUser(1001).getReviewText()));

        // A single entry shows the second leave replaced the draft under the same restaurant id
        // instead of adding one.
        assertEquals(1, UserStoreHolder.getAllUsers().length);
    }
}
