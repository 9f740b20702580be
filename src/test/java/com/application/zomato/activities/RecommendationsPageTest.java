/*
 * Builds RecommendationsPage from an intent whose "type" extra picks what the page lists, plus
 * that type's own extras. Each test then checks that the first listed row's texts include the
 * expected user. page starts the support and returns a bare intent. firstRow builds the activity,
 * waits until the list has at least one row, and collects that row's texts with
 * OrderingTestSupport.texts.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.widget.ListView;

import com.application.zomato.R;
import com.library.zomato.ordering.OrderingTestSupport;
import com.zomato.model.Review;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The people behind the likes of a review or a comment and a check-in's tags, as the review and check-in pages list
 * them: the users come from the API server stand-in's likes and tags.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsPageTest {

    @Test
    public void whoLikedAReviewIsListed() {
        Review review = new Review();
        review.setIdValue(501);
        review.setLikes(4);
        // For review likes, the page is given the Review object (carrying its id and like count)
        // and a source.
        List<String> shown = firstRow(page().putExtra("type", "review_thanks").putExtra("review", review).putExtra("source", "individual_review"));
        // The collected texts serve as the failure message, so a mismatch shows what was actually
        // rendered.
        assertTrue(shown.toString(), shown.contains("Ben Okafor"));
    }

    @Test
    public void whoLikedACommentIsListed() {
        // Comment likes need only the comment id and the count.
        List<String> shown = firstRow(page().putExtra("type", "review_comment_likes").putExtra("comment_id", 9001).putExtra("count", 1));
        assertTrue(shown.toString(), shown.contains("Chen Li"));
    }

    @Test
    public void whoWasTaggedOnACheckinIsListed() {
        List<String> shown = firstRow(page().putExtra("type", "tagged_users").putExtra("source", "checkin").putExtra("checkinId", 1));
        assertTrue(shown.toString(), shown.contains("Chen Li"));
    }

    private static Intent page() {
        // start runs inside page, so every test has started the support before its intent is
        // built.
        ScreenTestSupport.start(1);
        return new Intent(RuntimeEnvironment.getApplication(), RecommendationsPage.class);
    }

    /** The texts of the first user the page lists, once it lists one. */
    private static List<String> firstRow(Intent intent) {
        RecommendationsPage page = Robolectric.buildActivity(RecommendationsPage.class, intent).setup().get();
        ListView list = (ListView) page.findViewById(R.id.list);
        ScreenTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Only row 0 is read, built fresh from the adapter. contains compares whole strings, so
        // the user's name has to be one view's full text.
        return OrderingTestSupport.texts(list.getAdapter().getView(0, null, list));
    }
}
