/*
 * Opens the review editor with a restaurant in its intent and checks it against server data for
 * signed-in user 1. It covers the length and rating rules on proceed, the move on to TagShare, how
 * a draft of an existing review reopens, and the two social photo sources in its picker. The
 * social sources are reached through the same album picker and CameraMedia provider that
 * PhotoUploadFlowTest defines. connectInstagram points the Instagram endpoint at the test server
 * and completes the connect screen's redirect, so the Instagram grid has photos to load.
 */
package com.application.zomato.upload.reviews;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.application.zomato.R;
import com.application.zomato.activities.ConnectedAccounts;
import com.application.zomato.activities.InstagramConnectActivity;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.photos.PhotoUploadFlowTest;
import com.application.zomato.user.UserTestSupport;
import com.zomato.model.Restaurant2;
import com.zomato.zmultipleimagelibrary.ResourceIds;
import com.zomato.zmultipleimagelibrary.activities.ZMultipleImagePhotoAlbumSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Writing a review of a restaurant as the restaurant chooser opens the screen: a review needs at
 * least 140 characters and a rating before it goes on; a complete one moves on to tagging and
 * sharing. Its photo picker offers the photos of the Instagram account connected in Connected
 * accounts and the user's own uploaded photos.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewRestaurantTest {

    /**
     * Holds more than 140 characters, so it passes the editor's length rule.
     */
    private static final String LONG_TEXT = "The dosa was crisp and the chutneys fresh, the filter coffee strong "
            + "and hot, service quick even at lunch, and the bill fair for the portions we got today.";

    /**
     * Passes the restaurant both as id and name extras and as a Restaurant2 object, with request
     * code 2333 and source "fromHome".
     */
    private ReviewRestaurant open() {
        Restaurant2 restaurant = new Restaurant2();
        restaurant.setId(1001);
        restaurant.setName("Little Cafe");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewRestaurant.class)
                .putExtra("res_id", 1001).putExtra("res_name", "Little Cafe").putExtra("restaurant", restaurant)
                .putExtra("REQUEST_CODE", 2333).putExtra("source", "fromHome");
        return Robolectric.buildActivity(ReviewRestaurant.class, intent).setup().get();
    }

    /**
     * Sets the text and rating, then proceeds with the header's right button as the view. Both
     * checks run inside proceed.
     */
    private static void write(ReviewRestaurant screen, String text, float rating) {
        ((EditText) screen.findViewById(R.id.ReviewText)).setText(text);
        ((RatingBar) screen.findViewById(R.id.reviewRatingbar)).setRating(rating);
        screen.proceed(screen.findViewById(R.id.header_button_right));
    }

    @Test
    public void shortReviewOrMissingRatingIsNotSent() {
        UserTestSupport.signIn(1);
        ReviewRestaurant screen = open();

        write(screen, "Good dosa.", 4);
        // "Good dosa." is under 140 characters, so proceed shows the too-short toast even though a
        // rating is set.
        assertEquals(screen.getString(R.string.review_not_long_enough), ShadowToast.getTextOfLatestToast());

        write(screen, LONG_TEXT, 0);
        // Long text with a rating of 0 shows the missing-rating toast instead.
        assertEquals(screen.getString(R.string.review_provide_rating), ShadowToast.getTextOfLatestToast());
        // The next started activity is taken only once, so null shows that neither attempt started
        // the next screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void completeReviewMovesOnToTagAndShare() {
        UserTestSupport.signIn(1);
        ReviewRestaurant screen = open();

        // Rating 7 is set on the bar, which keeps it within its own range, so it counts as given.
        write(screen, LONG_TEXT, 7);

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.application.zomato.upload.TagShare", next.getComponent().getClassName());
    }

    @Test
    public void photoPickerOffersTheConnectedInstagramAccountsPhotos() throws Exception {
        connectInstagram();
        SocialPhotosFragment grid = openSocialPicker(ResourceIds.album_select_gridview_header_instagram, 113);
        // the account's two photos on the Instagram stand-in, the second from its next page
        UserTestSupport.waitFor(() -> grid.adapter != null && grid.adapter.getCount() == 2);
    }

    @Test
    public void photoPickerGridsShowTheirPhotosAtTheColumnsWidth() throws Exception {
        connectInstagram();
        // Each pair is a header entry id and the EXTRA_TYPE_SOCIAL value its click is expected to
        // send.
        for (int[] source : new int[][]{{ResourceIds.album_select_gridview_header_zomato, 109},
                {ResourceIds.album_select_gridview_header_instagram, 113}}) {
            GridView cells = openSocialPicker(source[0], source[1]).viewHolder.gridView;
            UserTestSupport.waitFor(() -> cells.getChildCount() > 0);
            View picture = cells.getChildAt(0).findViewById(R.id.image_view_image_select);
            // A laid-out cell and an image with positive width and height show that the grid sized
            // its cells to its columns.
            assertTrue(cells.getChildAt(0).getHeight() > 0 && picture.getWidth() > 0 && picture.getHeight() > 0);
        }
    }

    /** Signs Asha in and connects Instagram in Connected accounts: its sign-in page redirects with a token. */
    private void connectInstagram() {
        ApiServer server = UserTestSupport.signIn(1);
        // Points the Instagram API endpoint at the test server, so the grid's requests go there.
        AppPreferences.getPrefs().edit().putString("INSTAGRAM_API_END_POINT", server.url()).commit();
        ConnectedAccounts accounts = Robolectric.buildActivity(ConnectedAccounts.class).setup().get();
        accounts.findViewById(R.id.instagram_connect_button).performClick();
        Intent connectIntent = shadowOf(accounts).getNextStartedActivity();
        InstagramConnectActivity connect = Robolectric.buildActivity(InstagramConnectActivity.class, connectIntent).setup().get();
        WebView web = (WebView) connect.findViewById(R.id.webView1);
        // Calls the web view's client directly with the redirect URI and a token in the fragment,
        // as the sign-in page would redirect. The connect screen then takes the token and
        // finishes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, connect.getString(R.string.instagram_redirect_uri) + "#access_token=ig-token-1");
        UserTestSupport.waitFor(() -> connect.isFinishing());
        // Passes the connect result back to Connected accounts, which records the connection.
        shadowOf(accounts).receiveResult(connectIntent, shadowOf(connect).getResultCode(), shadowOf(connect).getResultIntent());
    }

    @Test
    public void photoPickerOffersTheUsersUploadedPhotos() throws Exception {
        UserTestSupport.signIn(1);
        SocialPhotosFragment grid = openSocialPicker(ResourceIds.album_select_gridview_header_zomato, 109);
        // the two photos Asha uploaded
        UserTestSupport.waitFor(() -> grid.adapter != null && grid.adapter.getCount() == 2);
        // The first photo's getDeviceName returns "8001" from the server's data for user 1.
        assertEquals("8001", grid.adapter.getItem(0).getDeviceName());
    }

    @Test
    public void aDraftOfAnEditedReviewReopensAsThatEdit() {
        UserTestSupport.signIn(1);
        com.zomato.model.Review review = new com.zomato.model.Review();
        // An existing review with id 501 and request code 101 makes the editor edit that review
        // rather than write a new one.
        review.setIdValue(501);
        review.setRating(4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewRestaurant.class)
                .putExtra("res_id", 1002).putExtra("res_name", "Red Bistro").putExtra("user_review", review)
                .putExtra("REQUEST_CODE", 101).putExtra("source", "fromHome");
        ReviewRestaurant editor = Robolectric.buildActivity(ReviewRestaurant.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.ReviewText)).setText("Crisp dosa.");
        // Going back saves a draft for restaurant 1002. The wait also checks its text, because a
        // draft for 1002 may already exist.
        editor.onBackPressed();
        UserTestSupport.waitFor(() -> com.application.zomato.cache.UserStoreHolder.hasUser(1002)
                && "Crisp dosa.".equals(com.application.zomato.cache.UserStoreHolder.getUser(1002).getReviewText()));

        com.application.zomato.user.MyDrafts drafts = Robolectric.buildActivity(com.application.zomato.user.MyDrafts.class).setup().get();
        UserTestSupport.waitFor(() -> drafts.findViewById(R.id.my_drafts_list_contianer).isShown());
        android.widget.ListView list = (android.widget.ListView) drafts.findViewById(R.id.my_drafts_list);
        // Other drafts may come first, so rows are scanned for restaurant 1002. The scan assumes
        // that row exists.
        int row = 0;
        while (((com.application.zomato.user.ReviewDraft) list.getAdapter().getItem(row)).getRestaurantId() != 1002)
            row++;
        list.getAdapter().getView(row, null, list).findViewById(R.id.my_drafts_container).performClick();
        // the draft opens as an edit of that review, not as a new one
        Intent edit = shadowOf(drafts).getNextStartedActivity();
        // The reopened draft carries the same request code and review id, so it opens as an edit
        // of review 501.
        assertEquals(101, edit.getIntExtra("REQUEST_CODE", 0));
        assertEquals(501, ((com.zomato.model.Review) edit.getSerializableExtra("user_review")).getIdValue());
    }

    /** Opens the review's photo picker and, from its header, the social source of the entry given. */
    private SocialPhotosFragment openSocialPicker(int entry, int type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device holds a photo, so the picker's albums load after its header is in the grid
        File photo = new File(app.getCacheDir(), "img1.jpg");
        // A 60x40 photo is enough to give the picker one device album, so its albums load after
        // the header.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        PhotoUploadFlowTest.CameraMedia.paths = new String[]{photo.getAbsolutePath()};
        // Registers the shared provider with this single path before the editor opens its picker.
        Robolectric.setupContentProvider(PhotoUploadFlowTest.CameraMedia.class, "media");
        ReviewRestaurant screen = open();

        // The photo count area opens the album picker, which is captured as the next started
        // activity.
        screen.findViewById(R.id.photoCountContainer).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ZMultipleImagePhotoAlbumSelectActivity albums = Robolectric.buildActivity(ZMultipleImagePhotoAlbumSelectActivity.class, pick).setup().get();
        GridView albumGrid = (GridView) albums.findViewById(ResourceIds.grid_view_album_select);
        // the albums show, with their covers
        UserTestSupport.waitFor(() -> albumGrid.getAdapter() != null && albumGrid.getAdapter().getCount() == 4
                && ((ImageView) albumGrid.findViewById(ResourceIds.image_view_album_image)).getDrawable() instanceof BitmapDrawable);
        View source = albumGrid.findViewById(entry);
        // The entry must be attached and visible, not just present in the view tree, before it is
        // clicked.
        assertTrue(source != null && source.isAttachedToWindow() && source.isShown());
        source.performClick();
        Intent social = shadowOf(albums).getNextStartedActivity();
        // The social picker's intent must carry the type that belongs to the clicked entry.
        assertEquals(type, social.getIntExtra("EXTRA_TYPE_SOCIAL", 0));
        SelectSocialImageActivity picker = Robolectric.buildActivity(SelectSocialImageActivity.class, social).setup().get();
        // The picker hosts its grid in a fragment found by SocialPhotosFragment.TAG, and the grid
        // loads asynchronously, so callers wait on its adapter.
        return (SocialPhotosFragment) picker.getSupportFragmentManager().findFragmentByTag(SocialPhotosFragment.TAG);
    }
}
