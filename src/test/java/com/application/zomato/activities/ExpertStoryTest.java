/*
 * Exercises the expert story screen, and the pages it opens, against the ApiServer that
 * ScreenTestSupport.start returns; its store tables are inspected after each action. open builds
 * the story from the "expertise_hash" and "source" extras and waits until the comment list has an
 * adapter. Header and footer views are reached through the activity's fields. Follow-on screens
 * are built from the intent the click started. One test removes a seeded comment and adds it back
 * at the end, because the store's contents carry over to the other tests.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.Template;
import com.application.zomato.user.NewExpertiseActivity;
import com.application.zomato.user.UserPage;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An expert's story: its comments, a like, a new comment and a share; its details list the
 * expert's reviews of the subzone; its likes open the list of the users who like it. A
 * restaurant's recommendations list the foodies who recommend it, and one opens their profile. A
 * subzone's experts are listed, and a new expert shares their story.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertStoryTest {

    private ExpertStoryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpertStoryActivity.class)
                .putExtra("expertise_hash", "asha-central-square").putExtra("source", "UserStatsPage");
        ExpertStoryActivity screen = Robolectric.buildActivity(ExpertStoryActivity.class, intent).setup().get();
        // Both checks are needed, because commentList can exist before its adapter is set.
        ScreenTestSupport.waitFor(() -> screen.commentList != null && screen.commentList.getAdapter() != null);
        return screen;
    }

    @Test
    public void theStoryIsLikedCommentedAndShared() {
        ApiServer server = ScreenTestSupport.start(1);
        ExpertStoryActivity screen = open();
        assertEquals(1, screen.comments.size());
        // Position getHeaderViewsCount() skips the header rows, so this is the first comment's own
        // row.
        View row = screen.commentList.getAdapter().getView(screen.commentList.getHeaderViewsCount(), null, screen.commentList);
        assertTrue(((TextView) row.findViewById(R.id.comments_date)).getText().toString().contains("2015"));

        screen.headerView.findViewById(R.id.feed_photo_like_icon).performClick();
        ScreenTestSupport.waitFor(() -> screen.liked);
        // The count covers the whole likes table, seeded rows included, so the expected 3 depends
        // on the seed data.
        assertEquals(3, server.store.table("screens_expert_likes").size());

        TextView comment = (TextView) screen.footerView.findViewById(R.id.comment_new_text);
        comment.setText("Agreed, the garden is lovely");
        // IME_ACTION_DONE submits the comment as the keyboard's done key would. The wait is on the
        // server table reaching 2 (the seeded comment plus the new one) before the screen's list
        // is checked.
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ScreenTestSupport.waitFor(() -> server.store.table("screens_expert_comments").size() == 2);
        assertEquals(2, screen.comments.size());
        assertEquals("Agreed, the garden is lovely", screen.comments.get(1).getText());

        screen.headerView.findViewById(R.id.feed_photo_share_icon).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // Sharing goes through a chooser, so the actual ACTION_SEND intent is the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the story's address, built from the local server's host and
        // the expertise hash.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1/expert/asha-central-square"));
    }

    @Test
    @Config(qualifiers = "h1000dp") // a screen tall enough to show the story's head and its comment row
    public void theFirstCommentOnAStoryIsShown() {
        ApiServer server = ScreenTestSupport.start(1);
        // the story without its seeded comment, which the class's other tests get back below
        Map<String, Object> seeded = server.store.get("screens_expert_comments", "id", 901);
        // Both the fetch and the removal happen before open, so the story loads with no comments
        // and the row can be restored afterwards.
        server.store.remove("screens_expert_comments", "id", 901);
        ExpertStoryActivity screen = open();
        TextView comment = (TextView) screen.footerView.findViewById(R.id.comment_new_text);
        comment.setText("Agreed, the garden is lovely");
        comment.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ScreenTestSupport.waitFor(() -> server.store.table("screens_expert_comments").size() == 1);
        // the list draws the comment in the row it had for the story without comments
        View row = screen.commentList.getChildAt(screen.commentList.getHeaderViewsCount() - screen.commentList.getFirstVisiblePosition());
        assertEquals("Agreed, the garden is lovely", ((TextView) row.findViewById(R.id.comments_text)).getText().toString());
        assertEquals(View.VISIBLE, row.getVisibility());
        // Removes the comment added here under story "71" and adds back the seeded row, so the
        // other tests find the table as it was seeded.
        server.store.remove("screens_expert_comments", "story_id", "71");
        server.store.add("screens_expert_comments", seeded);
    }

    @Test
    public void detailsListTheExpertsReviewsOfTheSubzone() {
        ScreenTestSupport.start(1);
        ExpertStoryActivity story = open();
        story.headerView.findViewById(R.id.feed_review).performClick();
        Intent opened = shadowOf(story).getNextStartedActivity();
        assertEquals(ExpertStoryDetails.class.getName(), opened.getComponent().getClassName());

        ExpertStoryDetails details = Robolectric.buildActivity(ExpertStoryDetails.class, opened).setup().get();
        // Waits for exactly two reviews; the first one's id, 501, comes from the server's data.
        ScreenTestSupport.waitFor(() -> details.adapter != null && details.adapter.getCount() == 2);
        assertEquals(501, details.adapter.getItem(0).getIdValue());
    }

    @Test
    public void theLikesOpenTheUsersWhoLikeTheStory() {
        ScreenTestSupport.start(1);
        ExpertStoryActivity story = open();
        story.headerView.findViewById(R.id.feed_photo_likes_comments_count_container).performClick();
        Intent opened = shadowOf(story).getNextStartedActivity();
        assertEquals(RecommendationsPage.class.getName(), opened.getComponent().getClassName());

        RecommendationsPage likes = Robolectric.buildActivity(RecommendationsPage.class, opened).setup().get();
        ScreenTestSupport.waitFor(() -> likes.followAdapter != null);
        assertEquals(2, likes.followAdapter.getCount());
        // The list's adapter includes footer rows, so they are subtracted to count only the users.
        assertEquals(2, ((ListView) likes.findViewById(R.id.list)).getAdapter().getCount() - ((ListView) likes.findViewById(R.id.list)).getFooterViewsCount());
    }

    @Test
    public void aRestaurantsRecommendationsListTheFoodiesAndOpenOne() {
        ScreenTestSupport.start(1);
        // the restaurant page's recommendations, as the server gives them with the restaurant
        Template recommendation = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson("{\"id\": 1,"
                + " \"foodies_count\": 2, \"objects\": ["
                + "{\"activity\": {\"id\": \"2\", \"name\": \"Ben Okafor\", \"type\": \"reviewed\", \"rating\": 4.5, \"rating_color\": \"5BA829\"}},"
                + "{\"activity\": {\"id\": \"3\", \"name\": \"Chen Li\", \"type\": \"rated\", \"rating\": 4, \"rating_color\": \"5BA829\"}}]}", Template.class);
        RestaurantDetails restaurant = new RestaurantDetails();
        restaurant.setId(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendationsPage.class)
                .putExtra("type", "recommendation").putExtra("recommendation", recommendation)
                .putExtra("res_name", "Little Cafe").putExtra("res_id", 1001).putExtra("restuarant", restaurant);
        RecommendationsPage page = Robolectric.buildActivity(RecommendationsPage.class, intent).setup().get();

        ListView list = (ListView) page.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount());
        // Position 1 in recommendationAdapter is the second foodie. The row is built directly from
        // that adapter, so the list's header offset does not apply.
        View row = page.recommendationAdapter.getView(1, null, list);
        assertEquals("Chen Li", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(UserPage.class.getName(), opened.getComponent().getClassName());
        // The activity id "3" is a string in the JSON but comes back as the int extra 3.
        assertEquals(3, opened.getIntExtra("USERID", 0));
    }

    @Test
    public void aSubzonesExpertsAreListed() {
        ScreenTestSupport.start(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendationsPage.class)
                .putExtra("subzoneId", 101).putExtra("type", RecommendationsPage.subzoneExpertsType);
        RecommendationsPage page = Robolectric.buildActivity(RecommendationsPage.class, intent).setup().get();
        ScreenTestSupport.waitFor(() -> page.followAdapter != null);
        assertEquals(1, page.followAdapter.getCount());
        // The adapter's users list is cast to UserInfo to read the expert's name.
        assertEquals("Asha Rao", ((com.zomato.model2.UserInfo) page.followAdapter.users.get(0)).getName());
        // The row is built only to show that building it does not throw; its contents are not
        // checked.
        page.followAdapter.getView(0, null, (ListView) page.findViewById(R.id.list));
    }

    @Test
    public void aNewExpertSharesTheirStory() {
        ApiServer server = ScreenTestSupport.start(1);
        // Both Twitter flags are set so the share includes Twitter, which the server records as a
        // true "twitter" field.
        ScreenTestSupport.prefs().edit().putBoolean("twitter_connected", true).putBoolean("twitter_status", true).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewExpertiseActivity.class).putExtra("subzone_id", 101);
        NewExpertiseActivity screen = Robolectric.buildActivity(NewExpertiseActivity.class, intent).setup().get();
        screen.findViewById(R.id.expert_share_button).performClick();
        // The screen finishes once the share is done, so isFinishing serves as the wait condition.
        ScreenTestSupport.waitFor(screen::isFinishing);
        assertEquals(Boolean.TRUE, server.store.table("user_story_shares").get(0).get("twitter"));
    }
}
