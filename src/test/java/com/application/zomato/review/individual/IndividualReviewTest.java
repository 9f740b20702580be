/*
 * Drives IndividualReview against the API server's store. Each test signs in, opens a review
 * through createIntent and waits until the first pager page reports loaded. It then finds views
 * inside the page tagged 0 and clicks them or sends editor actions. Server effects are checked by
 * polling the store with waitFor, since requests finish off the test thread. Local effects are
 * read from the activity's reviews list or from the CommentsAdapter wrapped in the list's
 * HeaderViewListAdapter. Several tests copy review 501 under a new id and add their own comment
 * rows, so they control the comment set without changing 501.
 */
package com.application.zomato.review.individual;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.user.UserTestSupport;
import com.zomato.model.Photo2;
import com.zomato.ui.android.ViewIdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * One review as the restaurant page and the feed open it (IndividualReview.createIntent): the
 * review with its comments from the API server; a like and a new comment are stored there, and a
 * comment is liked and unliked; older comments load from the list's header; its likes open who
 * liked it. Its author answers the restaurant's response, and deletes the review. The replies to a
 * response open and close.
 */
@RunWith(RobolectricTestRunner.class)
public class IndividualReviewTest {

    @Test
    public void showsTheReviewWithItsCommentsAndStoresALikeAndAComment() {
        // signIn returns the server, whose store is queried afterwards.
        ApiServer server = UserTestSupport.signIn(3);
        IndividualReview screen = Robolectric.buildActivity(IndividualReview.class,
                IndividualReview.createIntent(RuntimeEnvironment.getApplication(), 501, false)).setup().visible().get();
        // The length check keeps the index from failing before pageLoaded has been sized for the
        // pager.
        UserTestSupport.waitFor(() -> screen.pageLoaded.length > 0 && screen.pageLoaded[0]);

        View page = screen.viewPager.findViewWithTag(0);
        ListView list = (ListView) page.findViewById(R.id.zreview_list);
        // The list has header views, so its adapter is a HeaderViewListAdapter and the
        // CommentsAdapter has to be unwrapped from it.
        CommentsAdapter comments = (CommentsAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, comments.getCount());
        assertEquals("Agree, best flat white around.", screen.reviews.get(0).getComments().get(0).getText());

        page.findViewById(R.id.review_snippet).findViewById(ViewIdResources.social_like_layout).performClick();
        // The like is matched on both review 501 and user 3, with Store.same rather than equals
        // comparing the stored ids.
        UserTestSupport.waitFor(() -> !server.store.find("restaurant_review_likes",
                l -> Store.same(l.get("review_id"), 501) && Store.same(l.get("user_id"), 3)).isEmpty());

        EditText box = (EditText) list.findViewById(R.id.comment_new_text);
        box.setText("Going there tomorrow.");
        // IME_ACTION_DONE submits the comment. The adapter shows two comments at once, before the
        // server has stored it, which the poll below then confirms.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, comments.getCount());
        UserTestSupport.waitFor(() -> !server.store.find("restaurant_review_comments",
                c -> Store.same(c.get("review_id"), 501) && "Going there tomorrow.".equals(c.get("text"))).isEmpty());
    }

    /**
     * Signs in user 1, whose reviews the tests using this helper open as their author.
     */
    private static IndividualReview openOwnReview(int id) {
        UserTestSupport.signIn(1);
        IndividualReview screen = Robolectric.buildActivity(IndividualReview.class,
                IndividualReview.createIntent(RuntimeEnvironment.getApplication(), id, false)).setup().visible().get();
        UserTestSupport.waitFor(() -> screen.pageLoaded.length > 0 && screen.pageLoaded[0]);
        return screen;
    }

    @Test
    public void aCommentIsLikedAndUnliked() {
        IndividualReview screen = openOwnReview(501);
        ListView list = (ListView) screen.viewPager.findViewWithTag(0).findViewById(R.id.zreview_list);
        CommentsAdapter comments = (CommentsAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The row is fetched once; the assertions below read this same map after each click, so
        // they rely on the store updating the row in place.
        java.util.Map<String, Object> row = ApiServer.start().store.get("restaurant_review_comments", "id", 9001);

        // A null convertView builds a fresh row each time, so each click hits a row bound to the
        // comment's current state.
        comments.getView(0, null, list).findViewById(ViewIdResources.like_snippet_text).performClick();
        UserTestSupport.waitFor(() -> comments.comments.get(0).isLiked());
        // Liking takes the likers from 1 to 2, and unliking brings liked_by back to 1.
        assertEquals(2, comments.comments.get(0).getLikersCount());
        assertTrue(((java.util.List<?>) row.get("liked_by")).stream().anyMatch(id -> Store.same(id, 1)));

        comments.getView(0, null, list).findViewById(ViewIdResources.like_snippet_text).performClick();
        UserTestSupport.waitFor(() -> !comments.comments.get(0).isLiked());
        assertEquals(1, ((java.util.List<?>) row.get("liked_by")).size());
    }

    @Test
    public void aCommentLikedOnAnEarlierVisitShowsLiked() {
        // Chen liked Ben's comment on this review before
        UserTestSupport.signIn(3);
        IndividualReview screen = Robolectric.buildActivity(IndividualReview.class,
                IndividualReview.createIntent(RuntimeEnvironment.getApplication(), 501, false)).setup().visible().get();
        UserTestSupport.waitFor(() -> screen.pageLoaded.length > 0 && screen.pageLoaded[0]);
        ListView list = (ListView) screen.viewPager.findViewWithTag(0).findViewById(R.id.zreview_list);
        CommentsAdapter comments = (CommentsAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        TextView like = (TextView) comments.getView(0, null, list).findViewById(ViewIdResources.like_snippet_text);
        // User 3's earlier like is already in the seeded data, so the label reads Liked as soon as
        // the page loads, with no click.
        assertEquals("Liked", like.getText().toString());
    }

    @Test
    public void aRowRecycledFromAPlaceholderShowsTheComment() {
        IndividualReview screen = openOwnReview(501);
        ListView list = (ListView) screen.viewPager.findViewWithTag(0).findViewById(R.id.zreview_list);
        CommentsAdapter comments = (CommentsAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        com.zomato.model.Comment2 placeholder = new com.zomato.model.Comment2();
        // A comment with id -1 renders as a hidden row, which is then recycled for a real comment.
        placeholder.setId(-1);
        comments.comments.add(0, placeholder);
        View hidden = comments.getView(0, null, list);
        comments.comments.remove(0);

        // Reusing the hidden row as convertView must make it visible again for the real comment.
        View row = comments.getView(0, hidden, list);
        assertEquals(View.VISIBLE, row.getVisibility());
    }

    @Test
    public void editingACommentKeepsItsTag() {
        // a copy of review 501 where Ben's comment tags Chen
        ApiServer server = UserTestSupport.signIn(2);
        // The copy keeps 501's fields under id 511, leaving 501 itself unchanged.
        java.util.Map<String, Object> review = new java.util.HashMap<>(server.store.get("user_reviews", "id", 501));
        review.put("id", 511);
        server.store.add("user_reviews", review);
        server.store.add("restaurant_review_comments", new java.util.HashMap<>(java.util.Map.of("id", 9201, "review_id", 511,
                "user_id", 2, "text", "Agree with {uid:3}, best flat white around.", "timestamp", 1450100000, "time", "today")));
        IndividualReview screen = Robolectric.buildActivity(IndividualReview.class,
                IndividualReview.createIntent(RuntimeEnvironment.getApplication(), 511, false)).setup().visible().get();
        UserTestSupport.waitFor(() -> screen.pageLoaded.length > 0 && screen.pageLoaded[0]);
        // The stored text holds a {uid:3} token; setTagNames maps uid 3 to the name shown in its
        // place.
        screen.reviews.get(0).getComments().get(0).setTagNames(new java.util.HashMap<>(java.util.Map.of(3, "Chen Li")));
        ListView list = (ListView) screen.viewPager.findViewWithTag(0).findViewById(R.id.zreview_list);
        CommentsAdapter comments = (CommentsAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        // The actions icon opens a PopupMenu, and its listener is called directly with the edit
        // item.
        comments.getView(0, null, list).findViewById(ViewIdResources.actions_icon).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.edit_comment));
        EditText box = (EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.view_edit_comment_text);
        // The edit box shows the display name in place of the token.
        assertEquals("Agree with Chen Li, best flat white around.", box.getText().toString());
        box.getText().append(" Going again.");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The save writes the token form back with the appended text, not the display name.
        UserTestSupport.waitFor(() -> "Agree with {uid:3}, best flat white around. Going again.".equals(
                server.store.get("restaurant_review_comments", "id", 9201).get("text")));
    }

    @Test
    public void aCommentTaggingAFriendTwiceShowsTheNameBothTimes() {
        ApiServer server = UserTestSupport.signIn(2);
        java.util.Map<String, Object> review = new java.util.HashMap<>(server.store.get("user_reviews", "id", 501));
        review.put("id", 512);
        server.store.add("user_reviews", review);
        server.store.add("restaurant_review_comments", new java.util.HashMap<>(java.util.Map.of("id", 9202, "review_id", 512,
                "user_id", 2, "text", "Came with {uid:3}; {uid:3} loved it.", "timestamp", 1450100000, "time", "today")));
        IndividualReview screen = Robolectric.buildActivity(IndividualReview.class,
                IndividualReview.createIntent(RuntimeEnvironment.getApplication(), 512, false)).setup().visible().get();
        UserTestSupport.waitFor(() -> screen.pageLoaded.length > 0 && screen.pageLoaded[0]);
        // The same uid appears twice in this comment, and both occurrences must be replaced by the
        // name.
        screen.reviews.get(0).getComments().get(0).setTagNames(new java.util.HashMap<>(java.util.Map.of(3, "Chen Li")));
        ListView list = (ListView) screen.viewPager.findViewWithTag(0).findViewById(R.id.zreview_list);
        CommentsAdapter comments = (CommentsAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

        TextView text = (TextView) comments.getView(0, null, list).findViewById(ViewIdResources.comment_snippet_comment);
        assertEquals("Came with Chen Li; Chen Li loved it.", text.getText().toString());
    }

    @Test
    public void olderCommentsLoadFromTheirHeader() {
        // tapped with a finger: in touch mode nothing on the page holds focus
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // a copy of review 501 with seven comments, "Comment 1" the oldest
        ApiServer server = ApiServer.start();
        java.util.Map<String, Object> review = new java.util.HashMap<>(server.store.get("user_reviews", "id", 501));
        review.put("id", 510);
        server.store.add("user_reviews", review);
        // Comments 9101 to 9107 get rising timestamps, so Comment 1 is the oldest and Comment 7
        // the newest.
        for (int i = 1; i <= 7; i++)
            server.store.add("restaurant_review_comments", new java.util.HashMap<>(java.util.Map.of("id", 9100 + i, "review_id", 510,
                    "user_id", 2, "text", "Comment " + i, "timestamp", 1450100000 + i, "time", "today")));
        IndividualReview screen = openOwnReview(510);
        View page = screen.viewPager.findViewWithTag(0);
        UserTestSupport.waitFor(() -> page.findViewWithTag("load_more_header") != null);
        // The first load starts at Comment 3, leaving Comments 1 and 2 behind the load-more
        // header.
        assertEquals("Comment 3", screen.reviews.get(0).getComments().get(0).getText());

        // In touch mode nothing on the page holds focus, matching a tap with a finger.
        assertFalse(page.hasFocus());
        page.findViewWithTag("load_more_header").performClick();
        // The header switches to its loading text at once, before any reply arrives.
        assertEquals("Loading comments", ((TextView) page.findViewWithTag("text_view")).getText().toString());
        // The wait ends only when all 7 comments are loaded and the header has been removed.
        UserTestSupport.waitFor(() -> screen.reviews.get(0).getComments().size() == 7 && page.findViewWithTag("load_more_header") == null);
        assertEquals("Comment 1", screen.reviews.get(0).getComments().get(0).getText());
    }

    @Test
    public void tappingTheLikesOpensWhoLikedTheReview() {
        IndividualReview screen = openOwnReview(501);
        // Tapping the likes view opens RecommendationsPage with type review_thanks and the review
        // passed as a serializable extra.
        screen.viewPager.findViewWithTag(0).findViewById(R.id.review_snippet).findViewById(ViewIdResources.like_and_comment_view).performClick();
        android.content.Intent next = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.application.zomato.activities.RecommendationsPage.class.getName(), next.getComponent().getClassName());
        assertEquals("review_thanks", next.getStringExtra("type"));
        assertEquals(501, ((com.zomato.model.Review) next.getSerializableExtra("review")).getIdValue());
    }

    @Test
    public void theAuthorAnswersTheRestaurantsResponse() {
        IndividualReview screen = openOwnReview(501);
        View page = screen.viewPager.findViewWithTag(0);
        // Review 501's seeded restaurant response is shown on the page, with the reply box below
        // it.
        assertTrue(((TextView) page.findViewById(R.id.zreview_managementResponse)).getText().toString().startsWith("Thank you, Asha!"));
        EditText reply = (EditText) page.findViewById(R.id.reply_new_text);
        reply.setText("Will be back on Sunday.");
        reply.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ApiServer server = ApiServer.start();
        // The reply must be stored in restaurant_management_comments for review 501 under user 1.
        UserTestSupport.waitFor(() -> !server.store.find("restaurant_management_comments",
                c -> Store.same(c.get("review_id"), 501) && Store.same(c.get("user_id"), 1) && "Will be back on Sunday.".equals(c.get("text"))).isEmpty());
    }

    @Test
    public void aDeletedPhotoLeavesTheAuthorsReview() {
        IndividualReview screen = openOwnReview(501);
        Photo2 photo = new Photo2();
        photo.setId("8102");
        // The open review is given photo 8102, matching the store row added next.
        screen.reviews.get(0).setPhotos(java.util.Collections.singletonList(photo));
        ApiServer.start().store.add("user_photos", new java.util.HashMap<>(java.util.Map.of("id", 8102, "user_id", 1, "res_id", 1001)));

        // the author deletes their photo of Little Cafe in the gallery
        UploadManager2.deletePhoto("0", "8102", 1001);
        // The toast marks that the delete has completed, and by then the photo has been dropped
        // from the open review's photo list.
        UserTestSupport.waitFor(() -> "Photo deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.reviews.get(0).getPhotos().isEmpty());
    }

    @Test
    public void theRepliesToTheRestaurantsResponseOpenAndClose() {
        UserTestSupport.signIn(3);
        // User 3 opens review 503, whose restaurant response has replies.
        IndividualReview screen = Robolectric.buildActivity(IndividualReview.class,
                IndividualReview.createIntent(RuntimeEnvironment.getApplication(), 503, false)).setup().visible().get();
        UserTestSupport.waitFor(() -> screen.pageLoaded.length > 0 && screen.pageLoaded[0]);
        View page = screen.viewPager.findViewWithTag(0);
        View toggle = page.findViewById(R.id.view_reply_container);
        TextView label = (TextView) toggle.findViewById(R.id.view_management_replies);
        ViewGroup replies = (ViewGroup) page.findViewById(R.id.m_reply_thread);
        assertTrue(toggle.isShown());
        assertEquals("View Replies", label.getText().toString());
        // The replies start hidden, with the toggle offering to view them.
        assertFalse(replies.isShown());

        toggle.performClick();
        assertEquals("Hide Replies", label.getText().toString());
        assertTrue(replies.isShown());
        // The thread holds two replies, and the second reply's text is checked.
        assertEquals(2, replies.getChildCount());
        assertEquals("Every day from noon.", ((TextView) replies.getChildAt(1).findViewById(R.id.zreview_management_response_reply)).getText().toString());

        toggle.performClick();
        assertEquals("View Replies", label.getText().toString());
        assertFalse(replies.isShown());
    }

    @Test
    public void theAuthorDeletesTheReview() {
        IndividualReview screen = openOwnReview(502);
        screen.actionBarView.findViewById(R.id.delete_icon).performClick();
        // This dialog confirms the delete with its negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ApiServer server = ApiServer.start();
        UserTestSupport.waitFor(() -> server.store.get("user_reviews", "id", 502) == null);
        // Deleting the review also removes every screens_subzone_reviews entry whose nested review
        // has id 502.
        assertTrue(server.store.find("screens_subzone_reviews", r -> Store.same(((java.util.Map<?, ?>) r.get("review")).get("id"), 502)).isEmpty());
    }
}
