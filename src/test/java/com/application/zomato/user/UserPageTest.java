/*
 * Robolectric tests of the profile screen, opened as the app opens it with the "USERID" extra.
 * open() builds the screen and waits for the header's name, and text() reads any header TextView.
 * Writes such as a follow are checked both on screen and in the rows of the server store that
 * signIn returns. Header clicks only record Intents; tests either read their extras or build the
 * next screen from them. An @After hook waits for AsyncTask work to end, so tab loads from one
 * test do not run into the next.
 */
package com.application.zomato.user;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.photos.PhotoUploadActivity;
import com.zomato.model.Photo2;
import com.zomato.model.Review;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen as the app opens it (UserPage with the "USERID" extra), against the API
 * server stand-in: the header shows the user's name and counts, following is posted, shown and
 * read back, the reviews and photos tabs list the user's own, every tab opens in any order, and
 * the header lists open the followers and bookmarks screens.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {

    /** Tab loads still running end inside the test, not in the next test's start. */
    @After
    public void finishTabLoads() {
        // AsyncTask.THREAD_POOL_EXECUTOR is cast to ThreadPoolExecutor only to read
        // getActiveCount; the hook returns once no task is running.
        UserTestSupport.waitFor(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    /**
     * Every test opens the profile through here; a non-empty name TextView marks that the profile
     * has loaded, so the header can be read right after.
     */
    private UserPage open(int userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserPage.class).putExtra("USERID", userId);
        final UserPage page = Robolectric.buildActivity(UserPage.class, intent).setup().get();
        UserTestSupport.waitFor(() -> text(page, R.id.user_name).length() > 0);
        return page;
    }

    private static String text(UserPage page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void followingAUserIsPostedAndCountedOnTheProfile() {
        // signIn returns the server, whose store the test reads to check that the follow was
        // written.
        ApiServer server = UserTestSupport.signIn(2);
        UserPage page = open(3);

        assertEquals("Chen Li", text(page, R.id.user_name));
        assertEquals("1", text(page, R.id.user_stat_count_followers));

        // The count going from 1 to 2 shows the follow was posted and the header was refreshed
        // from the answer.
        page.findViewById(R.id.infoview_user_follow_or_edit_icon).performClick();
        UserTestSupport.waitFor(() -> "2".equals(text(page, R.id.user_stat_count_followers)));

        // Follow rows are keyed "follower:followed", here viewer 2 following user 3.
        assertNotNull(server.store.get("user_follows", "id", "2:3"));
        assertTrue(page.contentFragment.user.getFollowedByBrowser());

        // Read back: the followed user's followers list, as the header opens it, now holds the viewer.
        page.findViewById(R.id.user_stat_followers_container).performClick();
        // The click only recorded an Intent; building UserListsPage from it runs the followers
        // screen the header would open, with the same extras.
        UserListsPage followers = Robolectric.buildActivity(UserListsPage.class, shadowOf(page).getNextStartedActivity()).setup().get();
        UserTestSupport.waitFor(() -> followers.followersAdapter != null);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < followers.followersAdapter.getCount(); i++) {
            ids.add(followers.followersAdapter.getItem(i).getId());
        }
        // contains is used rather than an index because the order of followers is not assumed.
        assertTrue(ids.contains(2));
    }

    @Test
    public void unfollowingAFollowedUserRemovesTheFollow() {
        // User 1 already follows user 3 in the server's data, so the icon offers to unfollow.
        ApiServer server = UserTestSupport.signIn(1);
        UserPage page = open(3);
        assertTrue(page.contentFragment.user.getFollowedByBrowser());
        // The expected count is derived from the one shown, e.g. "5" gives "4", so the test does
        // not depend on how many followers user 3 starts with.
        String fewer = String.valueOf(Integer.parseInt(text(page, R.id.user_stat_count_followers)) - 1);

        // Unfollowing asks for confirmation; the positive button of the latest dialog confirms it.
        page.findViewById(R.id.infoview_user_follow_or_edit_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UserTestSupport.waitFor(() -> fewer.equals(text(page, R.id.user_stat_count_followers)));

        assertNull(server.store.get("user_follows", "id", "1:3"));
        assertFalse(page.contentFragment.user.getFollowedByBrowser());
    }

    @Test
    public void ownProfileOffersEditingInsteadOfFollowing() {
        ApiServer server = UserTestSupport.signIn(1);
        UserPage page = open(1);
        // The follow table's size is kept so the click can be shown to add no follow row on one's
        // own profile.
        int follows = server.store.table("user_follows").size();

        page.findViewById(R.id.infoview_user_follow_or_edit_icon).performClick();

        Intent next = shadowOf(page).getNextStartedActivity();
        // On one's own profile the same icon starts EditProfile, with the current name passed in
        // the "name" extra.
        assertEquals(EditProfile.class.getName(), next.getComponent().getClassName());
        assertEquals("Asha Rao", next.getStringExtra("name"));
        assertEquals(follows, server.store.table("user_follows").size());
    }

    @Test
    public void reviewsAndPhotosTabsListTheUsersOwn() {
        UserTestSupport.signIn(2);
        UserPage page = open(1);
        // The pager's pages are tagged with their position: 1 holds the reviews list and 2 the
        // photos list.
        ViewPager pager = (ViewPager) page.findViewById(R.id.user_page_view_pager);

        ListView reviews = (ListView) pager.findViewWithTag(1).findViewById(R.id.reviews_list);
        UserTestSupport.waitFor(() -> reviews.getAdapter() != null);
        // The ListView wraps its adapter in a HeaderViewListAdapter because it has header views;
        // unwrapping it reaches the screen's own adapter and its reviews.
        ReviewListAdapter reviewRows = (ReviewListAdapter) ((HeaderViewListAdapter) reviews.getAdapter()).getWrappedAdapter();
        assertEquals(2, reviewRows.getCount());
        assertEquals(501, reviewRows.reviews.get(0).getIdValue());

        // The photos page may not exist until it is selected, so the wait needs both its view and
        // its list's adapter.
        pager.setCurrentItem(2);
        UserTestSupport.waitFor(() -> pager.findViewWithTag(2) != null
                && ((ListView) pager.findViewWithTag(2).findViewById(R.id.photo_list)).getAdapter() != null);
        ListView photos = (ListView) pager.findViewWithTag(2).findViewById(R.id.photo_list);
        FeedAdapter photoRows = (FeedAdapter) ((HeaderViewListAdapter) photos.getAdapter()).getWrappedAdapter();
        assertEquals(2, photoRows.getCount());
        assertEquals("8001", photoRows.items.get(0).getId());
    }

    @Test
    public void uploadButtonLeftAfterDeletingTheLastPhotoStartsAnUpload() {
        ApiServer server = UserTestSupport.signIn(2);
        // A single photo for user 2 is added to the store before the profile opens, so the photos
        // tab starts with exactly one row.
        Map<String, Object> photo = new HashMap<>();
        photo.put("id", 8101);
        photo.put("user_id", 2);
        photo.put("res_id", 1001);
        photo.put("res_name", "Little Cafe");
        photo.put("url", "images/photos/801.jpg");
        photo.put("thumb_url", "images/photos/801_t.jpg");
        server.store.add("user_photos", photo);
        // Camera and storage permissions are granted to the application before the page opens and
        // the upload button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserPage page = open(2);
        ViewPager pager = (ViewPager) page.findViewById(R.id.user_page_view_pager);
        pager.setCurrentItem(2);
        UserTestSupport.waitFor(() -> pager.findViewWithTag(2) != null
                && ((ListView) pager.findViewWithTag(2).findViewById(R.id.photo_list)).getAdapter() != null);
        ListView photos = (ListView) pager.findViewWithTag(2).findViewById(R.id.photo_list);

        // the user's only photo is deleted, as the gallery's delete does it
        UploadManager2.deletePhoto("0", "8101", 1001);
        // Both conditions are needed: a header view has been added and no photo rows are left; the
        // empty state sits in that list header.
        UserTestSupport.waitFor(() -> ((HeaderViewListAdapter) photos.getAdapter()).getHeadersCount() > 0
                && ((HeaderViewListAdapter) photos.getAdapter()).getWrappedAdapter().getCount() == 0);

        // Position 0 of the list is the header; its empty container holds the button that starts
        // the upload.
        View header = photos.getAdapter().getView(0, null, photos);
        header.findViewById(R.id.photos_empty_container).findViewById(R.id.custom_button).performClick();
        Intent upload = shadowOf(page).getNextStartedActivity();
        assertNotNull(upload);
        assertEquals(PhotoUploadActivity.class.getName(), upload.getComponent().getClassName());
    }

    @Test
    public void aDeletedPhotoLeavesTheUsersReview() {
        ApiServer server = UserTestSupport.signIn(1);
        UserPage page = open(1);
        ListView reviews = (ListView) ((ViewPager) page.findViewById(R.id.user_page_view_pager)).findViewWithTag(1).findViewById(R.id.reviews_list);
        UserTestSupport.waitFor(() -> reviews.getAdapter() != null);
        // The first review of user 1 is taken from the adapter, so its photo list is the one the
        // screen shows.
        Review mine = ((ReviewListAdapter) ((HeaderViewListAdapter) reviews.getAdapter()).getWrappedAdapter()).reviews.get(0);
        Photo2 photo = new Photo2();
        photo.setId("8102");
        // The review is given photo 8102 in memory, and the same photo is added to the store so
        // the server can delete it.
        mine.setPhotos(Collections.singletonList(photo));
        server.store.add("user_photos", new HashMap<>(Map.of("id", 8102, "user_id", 1, "res_id", 1001)));

        // the user deletes their photo of Little Cafe in the gallery
        UploadManager2.deletePhoto("0", "8102", 1001);
        // The toast marks the end of the delete; the review then has no photos while the review
        // object itself is still there.
        UserTestSupport.waitFor(() -> "Photo deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mine.getPhotos().isEmpty());
    }

    @Test
    public void everyTabOpensInAnyOrderOnOwnAndOthersProfile() {
        UserTestSupport.signIn(1);
        // The walk is made on one's own profile (1) and another user's (3).
        for (int userId : new int[]{1, 3}) {
            UserPage page = open(userId);
            ViewPager pager = (ViewPager) page.findViewById(R.id.user_page_view_pager);
            // The last tab is Blogs for user 1, who has written one; back to the journey from it.
            for (int tab : new int[]{pager.getAdapter().getCount() - 1, 0, 2, 1, 0}) {
                // false turns off smooth scrolling, so the page switches at once.
                pager.setCurrentItem(tab, false);
                // getTabListId gives each tab's own list view id; a tab counts as open once that
                // list has an adapter.
                UserTestSupport.waitFor(() -> pager.findViewWithTag(tab) != null && ((ListView) pager.findViewWithTag(tab)
                        .findViewById(page.contentFragment.getTabListId(tab))).getAdapter() != null);
                assertEquals(tab, pager.getCurrentItem());
            }
        }
    }

    @Test
    public void headerListsOpenFollowersAndBookmarksOfTheShownUser() {
        UserTestSupport.signIn(2);
        UserPage page = open(1);

        // The followers header click only records an Intent; its extras name the shown user (1),
        // not the viewer (2).
        page.findViewById(R.id.user_stat_followers_container).performClick();
        Intent followers = shadowOf(page).getNextStartedActivity();
        assertEquals(UserListsPage.class.getName(), followers.getComponent().getClassName());
        assertEquals("network_lists", followers.getStringExtra("mType"));
        assertEquals(1, followers.getIntExtra("USERID", 0));
        assertEquals(2, followers.getIntExtra("followers_count", 0));

        // The bookmarks button passes the shown user's id in "user_id".
        page.findViewById(R.id.user_bookmarks_button).performClick();
        Intent bookmarks = shadowOf(page).getNextStartedActivity();
        assertEquals(UserBookmarks.class.getName(), bookmarks.getComponent().getClassName());
        assertEquals(1, bookmarks.getIntExtra("user_id", 0));
    }
}
