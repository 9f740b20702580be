/*
 * Drives the gallery screens end to end under Robolectric against the in-process ApiServer
 * returned by UserTestSupport.signIn. Each screen is built by hand from the intent its predecessor
 * started, captured with shadowOf(...).getNextStartedActivity(), so a tap is always followed by
 * building the next activity. Results are checked in the server's store or request log and not on
 * screen alone. Every asynchronous effect is polled with UserTestSupport.waitFor. One test wraps
 * the photo.json handler to delay a single photo's response, and another sets the comments
 * screen's fields by hand into the state a failed fetch leaves.
 */
package com.application.zomato.gallery;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.user.UserTestSupport;
import com.zomato.model.Photo2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A restaurant's photos as its page opens them: the gallery pages through them, its overlay shows
 * the photo swiped to once that photo's details arrive, a like is stored,
 * the comments screen lists the photo's comments and adds one, and the tagging screen sends the
 * new caption through UploadManager2.tagPhoto. Its owner deletes a photo; an expert story's
 * gallery loads the expert's photos of the subzone.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest {

    @Test
    public void pagesThroughTheRestaurantsPhotosLikesCommentsAndTagsOne() {
        // The returned server is the one whose store is read further down for the like, the
        // comment and the caption.
        ApiServer server = UserTestSupport.signIn(1);
        Bundle init = new Bundle();
        init.putInt("res_id", 1001);
        // RestaurantPage takes the restaurant id from the bundle under "Init"; 1001 is also the
        // res_id the caption check at the end expects.
        Intent pageIntent = new Intent(RuntimeEnvironment.getApplication(), RestaurantPage.class).putExtra("Init", init);
        RestaurantPage page = Robolectric.buildActivity(RestaurantPage.class, pageIntent).setup().get();
        // The photos snippet is polled for because it may not be in the layout straight after
        // setup, and clicking a null view would throw.
        UserTestSupport.waitFor(() -> page.findViewById(R.id.photos_snippet_layout_two) != null);
        page.findViewById(R.id.photos_snippet_layout_two).performClick();
        // Under Robolectric the click only records the intent; the gallery is built from it
        // further down, after the handler is wrapped.
        Intent galleryIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(ZGallery.class.getName(), galleryIntent.getComponent().getClassName());

        // Photo 8001's details are held back until the swipe to it has settled.
        ApiServer.Handler details = server.handler("photo.json");
        CountDownLatch held = new CountDownLatch(1);
        // Only a request whose path ends in /8001 is held, for at most 30 seconds; on timeout
        // await returns false and the request still goes through, so a missed countDown slows the
        // test instead of hanging it.
        server.on("photo.json", r -> {
            try {
                if (r.path.endsWith("/8001")) held.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return details.handle(r);
        });
        // Built only after the wrapper is installed, so the gallery's first request for 8001's
        // details is already held.
        ZGallery gallery = Robolectric.buildActivity(ZGallery.class, galleryIntent).setup().visible().get();
        // The gallery opens on item 1, so the swipe below moves one page to the right, onto item
        // 2.
        assertEquals(1, gallery.viewPager.getCurrentItem());
        // Passing false makes the page change immediate, and the latch is released only after it,
        // so 8001's details can arrive only once item 2 is current.
        gallery.viewPager.setCurrentItem(2, false);
        held.countDown();
        // Waits for the photos on both sides of the swipe and for item 2's page view, which is
        // found by its position as tag.
        UserTestSupport.waitFor(() -> gallery.photos.get(1) != null && gallery.photos.get(2) != null && gallery.viewPager.findViewWithTag(2) != null);
        // Item 1, left behind by the swipe, still holds photo 8102.
        assertEquals("8102", gallery.photos.get(1).getId());
        TextView caption = (TextView) gallery.findViewById(R.id.pic_caption);
        // The caption is filled only when the delayed details arrive, so seeing it shows the
        // overlay follows the page swiped to.
        UserTestSupport.waitFor(() -> "Flat white".equals(caption.getText().toString()));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.zphoto_tab_tag_icon).getVisibility());
        String info = ((TextView) gallery.findViewById(R.id.gallery_image_info)).getText().toString();
        // Checked by suffix, with the whole text as the failure message.
        assertTrue(info, info.endsWith(" at Little Cafe"));

        // The like is checked as a stored row for photo 8001 and user 1, so it proves the tap
        // reached the server for the photo on screen.
        gallery.findViewById(R.id.gallery_tab_thanks_icon).performClick();
        UserTestSupport.waitFor(() -> !server.store.find("restaurant_photo_likes",
                l -> Store.same(l.get("photo_id"), 8001) && Store.same(l.get("user_id"), 1)).isEmpty());

        gallery.findViewById(R.id.zphoto_tab_comments_icon).performClick();
        Intent commentsIntent = shadowOf(gallery).getNextStartedActivity();
        ZPhotoCommentsLikes comments = Robolectric.buildActivity(ZPhotoCommentsLikes.class, commentsIntent).setup().visible().get();
        ListView list = (ListView) comments.findViewById(R.id.zphoto_list);
        // Waits until the existing comments are listed, so the header count below includes them.
        UserTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        EditText box = (EditText) comments.findViewById(R.id.comment_new_text);
        box.setText("Perfect foam.");
        // The comment is sent through the keyboard's Done action and not a button.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        UserTestSupport.waitFor(() -> !server.store.find("restaurant_photo_comments",
                c -> Store.same(c.get("photo_id"), 8001) && "Perfect foam.".equals(c.get("text"))).isEmpty());
        // With the new comment added the header reads 2, so one comment was listed before it.
        assertEquals("2 comments", ((TextView) comments.findViewById(R.id.comment_popup_header)).getText().toString());

        gallery.findViewById(R.id.zphoto_tab_tag_icon).performClick();
        Intent tagIntent = shadowOf(gallery).getNextStartedActivity();
        ZPhotoTagging tagging = Robolectric.buildActivity(ZPhotoTagging.class, tagIntent).setup().visible().get();
        ((EditText) tagging.findViewById(R.id.caption_textbox_friend_tag)).setText("Best flat white in town");
        // The header's right button sends the edited caption.
        tagging.findViewById(R.id.header_button_right_next).performClick();
        // The poll below reads this same map, so it can pass only if the stored row is updated in
        // place.
        Map<String, Object> photo = server.store.get("user_photos", "id", 8001);
        UserTestSupport.waitFor(() -> "Best flat white in town".equals(photo.get("caption")));
        // res_id is read through Number because the stored value may be an Integer or a Long.
        assertEquals(1001L, ((Number) photo.get("res_id")).longValue());
    }

    /**
     * Sets sending and pendingPosition by hand into the state left when comment 9701's likers did
     * not arrive, taps retry, and checks the retried commentlikes.json request still carries
     * entity_type comment.
     */
    @Test
    public void retryingACommentsLikersAsksForTheCommentAsTheFirstFetchDid() {
        ApiServer server = UserTestSupport.signIn(1);
        Photo2 photo = new Photo2();
        photo.setId("8001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZPhotoCommentsLikes.class).putExtra("zphoto", photo);
        ZPhotoCommentsLikes likes = Robolectric.buildActivity(ZPhotoCommentsLikes.class, intent).setup().visible().get();
        // The likers of comment 9701 were asked for (entity_type comment) and did not come; retry.
        likes.sending = true;
        likes.pendingPosition = 9701;
        likes.findViewById(R.id.gallery_likes_no_data_retry_container).performClick();
        // The request is matched on its path prefix and its entity_id, and the assertion reads
        // entity_type from the first such request.
        UserTestSupport.waitFor(() -> server.log.stream().anyMatch(r -> r.path.startsWith("commentlikes.json") && "9701".equals(r.param("entity_id"))));
        assertEquals("comment", server.log.stream().filter(r -> r.path.startsWith("commentlikes.json") && "9701".equals(r.param("entity_id")))
                .findFirst().get().param("entity_type"));
    }

    /**
     * The photo handed to the tagging screen carries the stored caption and a tag map for user 2,
     * and is saved without edits.
     */
    @Test
    public void editingACaptionKeepsTheUsersItAlreadyTags() {
        ApiServer server = UserTestSupport.signIn(1);
        server.store.add("user_photos", new HashMap<>(Map.of("id", 8004, "user_id", 1, "res_id", 1001, "res_name", "Little Cafe",
                "url", "images/photo_804.jpg", "caption", "Flat white with {uid:2}", "timestamp", 1450000000)));
        Photo2 photo = new Photo2();
        photo.setId("8004");
        photo.setCaption("Flat white with {uid:2}");
        photo.setTagStructArray(new HashMap<>(Map.of(2, "Vikram Shah")));
        Intent tagIntent = new Intent(RuntimeEnvironment.getApplication(), ZPhotoTagging.class).putExtra("photoId", "8004").putExtra("photo", photo);
        ZPhotoTagging tagging = Robolectric.buildActivity(ZPhotoTagging.class, tagIntent).setup().visible().get();
        tagging.findViewById(R.id.header_button_right_next).performClick();
        Map<String, Object> stored = server.store.get("user_photos", "id", 8004);
        // The seeded row has no with_tags key, so its appearance shows the save reached the
        // server; the caption must then still read exactly as seeded.
        UserTestSupport.waitFor(() -> stored.containsKey("with_tags"));
        assertEquals("Flat white with {uid:2}", stored.get("caption"));
    }

    @Test
    public void theOwnerDeletesAPhoto() {
        ApiServer server = UserTestSupport.signIn(1);
        server.store.add("user_photos", new HashMap<>(Map.of("id", 8003, "user_id", 1, "res_id", 1007, "res_name", "Silver Plate",
                "url", "images/photo_803.jpg", "timestamp", 1450000000)));
        // single_photo with a total of 1 opens the gallery on photo 8003 alone, whose stored owner
        // is user 1, the one signed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZGallery.class).putExtra("source", "newsfeed")
                .putExtra("single_photo", true).putExtra("photo_id", "8003").putExtra("total_photo_count", 1);
        ZGallery gallery = Robolectric.buildActivity(ZGallery.class, intent).setup().visible().get();
        UserTestSupport.waitFor(() -> gallery.photos.get(0) != null && gallery.viewPager.findViewWithTag(0) != null);
        // The dotdotdot icon opens an alert dialog, and its positive button confirms the delete.
        gallery.findViewById(R.id.zphoto_tab_dotdotdot_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The poll ends when the store no longer returns a row for 8003.
        UserTestSupport.waitFor(() -> server.store.get("user_photos", "id", 8003) == null);
    }

    @Test
    public void anExpertStorysGalleryLoadsTheExpertsPhotosOfTheSubzone() {
        // User 2 is signed in, yet the gallery must fetch the photos of user 1, the expert named
        // in the intent.
        UserTestSupport.signIn(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZGallery.class).putExtra("source", "expert_story_page")
                .putExtra("expert_subzone_id", 101).putExtra("expert_user_id", 1)
                .putExtra("photos", new ArrayList<>()).putExtra("total_photo_count", 2);
        ZGallery gallery = Robolectric.buildActivity(ZGallery.class, intent).setup().visible().get();
        UserTestSupport.waitFor(() -> gallery.photos.get(0) != null && gallery.photos.get(1) != null);
        // The fetched photos land in order: 8001 at position 0 and 8002 at position 1.
        assertEquals("8001", gallery.photos.get(0).getId());
        assertEquals("8002", gallery.photos.get(1).getId());
    }
}
