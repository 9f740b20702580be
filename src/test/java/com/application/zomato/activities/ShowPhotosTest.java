/*
 * Robolectric tests drive the photo grid in ShowPhotos, in its user mode and its restaurant mode,
 * together with the LargeImage viewer, against the ApiServer. Each test builds the screen from
 * intent extras, waits on visible state through ScreenTestSupport.waitFor, and checks the adapter
 * and visibility, the activities started, or the requests in server.log. Paging is driven either
 * by a page size set before setup or by calling PhotoGridScrollListener.onScroll directly.
 */
package com.application.zomato.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.photos.PhotoUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos: a user's photo grid, a like on one, the gallery opened at it, the last photo deleted
 * leaving the empty state, further pages up to the user's photo count; a restaurant's grid pages
 * no further than its count; Add going on to the upload with the restaurant after a permission
 * grant; a large picture from the web, closed by a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowPhotosTest {

    @Test
    public void aUsersPhotoGridLikesAndOpensThePhoto() {
        ApiServer server = ScreenTestSupport.start(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPhotos.class)
                .putExtra("source", "UserPage").putExtra("user_id", 1).putExtra("user_name", "Asha Rao");
        ShowPhotos screen = Robolectric.buildActivity(ShowPhotos.class, intent).setup().get();
        ListView grid = (ListView) screen.findViewById(R.id.photo_list);
        ScreenTestSupport.waitFor(() -> grid.getVisibility() == View.VISIBLE);

        // With two photos, the first row also shows its second cell, photo2.
        assertEquals(2, screen.userData.getPhotos().size());
        View row = screen.adapter.getView(0, null, grid);
        assertEquals(View.VISIBLE, row.findViewById(R.id.photo2).getVisibility());

        row.findViewById(R.id.like_ontop_photo1_icon).performClick();
        // The first photo's id is read so the gallery's id list can be checked to start with it.
        String photoId = screen.userData.getPhotos().get(0).getId();
        ScreenTestSupport.waitFor(() -> server.log.stream().anyMatch(r -> r.path.startsWith("likephoto.json")));

        ((View) row.findViewById(R.id.photo2).getParent()).performClick();
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZGallery.class.getName(), gallery.getComponent().getClassName());
        ArrayList<String> ids = gallery.getStringArrayListExtra("photo_id_array");
        assertEquals(2, ids.size());
        assertEquals(photoId, ids.get(0));
    }

    @Test
    public void deletingTheUsersLastPhotoEmptiesTheGrid() {
        ApiServer server = ScreenTestSupport.start(2);
        Map<String, Object> photo = new HashMap<>();
        photo.put("id", 8201);
        photo.put("user_id", 2);
        photo.put("res_id", 1001);
        photo.put("res_name", "Little Cafe");
        photo.put("url", "images/photos/801.jpg");
        photo.put("thumb_url", "images/photos/801_t.jpg");
        // A single photo is added to user 2's data before the screen opens, so deleting it leaves
        // the user with none.
        server.store.add("user_photos", photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPhotos.class)
                .putExtra("source", "UserPage").putExtra("user_id", 2).putExtra("user_name", "Ben Okafor");
        ShowPhotos screen = Robolectric.buildActivity(ShowPhotos.class, intent).setup().get();
        ListView grid = (ListView) screen.findViewById(R.id.photo_list);
        ScreenTestSupport.waitFor(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(1, screen.adapter.getCount());

        UploadManager2.deletePhoto("0", "8201", 1001);
        ScreenTestSupport.waitFor(() -> "Photo deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, screen.adapter.getCount());
        assertEquals(View.GONE, grid.getVisibility());
        // Once the last photo is removed, the grid is hidden and the empty-state container takes
        // its place.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_photos_container).getVisibility());
    }

    @Test
    public void aUsersGridPagesOnToTheUsersPhotoCount() {
        ApiServer server = ScreenTestSupport.start(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPhotos.class)
                .putExtra("source", "UserPage").putExtra("user_id", 1).putExtra("user_name", "Asha Rao");
        ActivityController<ShowPhotos> controller = Robolectric.buildActivity(ShowPhotos.class, intent);
        // pages of one photo, so that the user's two photos take two pages
        controller.get().pageSize = 1;
        ShowPhotos screen = controller.setup().get();
        // the first page's one photo fills the grid to its end, so the next page loads
        ScreenTestSupport.waitFor(() -> screen.userData.getPhotos() != null
                && screen.userData.getPhotos().size() == 2 && !screen.hasPendingRefresh);
        // The footer is removed once the loaded photos reach the user's count of two. The second
        // request asked for start 1.
        assertTrue(screen.footerRemoved);
        assertTrue(server.log.stream().anyMatch(r -> r.path.startsWith("userdetails.json/1") && "1".equals(r.param("start"))));
    }

    @Test
    public void aRestaurantsGridStopsPagingAtItsCount() {
        ApiServer server = ScreenTestSupport.start(1);
        RestaurantDetails restaurant = new RestaurantDetails();
        restaurant.setId(1001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPhotos.class)
                .putExtra("source", "restaurant_page").putExtra("restaurant_object", restaurant).putExtra("res_id", 1001);
        ShowPhotos screen = Robolectric.buildActivity(ShowPhotos.class, intent).setup().get();
        ListView grid = (ListView) screen.findViewById(R.id.photo_list);
        ScreenTestSupport.waitFor(() -> grid.getVisibility() == View.VISIBLE);

        // The restaurant's first load already holds all of its photos, so a scroll to the end has
        // nothing more to ask for.
        int count = screen.restaurantData.getPhotoCount();
        assertEquals(count, screen.restaurantData.getPhotoList().size());
        new PhotoGridScrollListener(screen).onScroll(grid, 0, 1, 1);
        ScreenTestSupport.waitFor(() -> true);
        // No footer is added and no photos.json request is sent.
        assertEquals(0, grid.getFooterViewsCount());
        assertTrue(server.log.stream().noneMatch(r -> r.path.startsWith("photos.json")));
    }

    @Test
    public void addGoesOnToTheUploadWithTheRestaurantOnceThePermissionsAreGranted() {
        ScreenTestSupport.start(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPhotos.class)
                .putExtra("source", "restaurant_page").putExtra("res_id", 1001).putExtra("res_name", "Little Cafe")
                .putExtra("trigger_identifier", "shopfront");
        ShowPhotos screen = Robolectric.buildActivity(ShowPhotos.class, intent).setup().get();
        screen.findViewById(R.id.header_right_text).performClick();
        // Add first asks for permissions, so no upload starts yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Request code 4 is passed as it stands. The upload starts once the callback arrives with
        // the permissions granted.
        screen.onRequestPermissionsResult(4, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent upload = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("Little Cafe", upload.getStringExtra("EXTRA_RES_NAME"));
        assertEquals(1001, upload.getIntExtra("EXTRA_RES_ID", 0));
    }

    @Test
    public void aLargePictureFromTheWebIsShownAndATapClosesIt() {
        ApiServer server = ScreenTestSupport.start(1);
        Bundle init = new Bundle();
        // LargeImage reads the picture's URL from the bundle it receives under "Init".
        init.putString("URL", server.url() + "images/user_1_large.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImage.class).putExtra("Init", init);
        LargeImage screen = Robolectric.buildActivity(LargeImage.class, intent).setup().get();
        // The image view is put into the container only once the picture has loaded, so this waits
        // for the download.
        ScreenTestSupport.waitFor(() -> screen.container.getChildAt(0) == screen.imageView);

        assertTrue(((ImageView) screen.container.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        screen.container.performClick();
        assertTrue(screen.isFinishing());
    }
}
