package com.application.zomato.upload.photos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.application.zomato.R;
import com.application.zomato.upload.UploadService;
import com.application.zomato.user.UserTestSupport;
import com.zomato.zmultipleimagelibrary.activities.ZMultipleImagePhotoAlbumSelectActivity;
import com.zomato.zmultipleimagelibrary.models.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uploading a photo to a restaurant as its gallery opens the upload screen: the gallery picker
 * hands back a photo, the photo is reviewed, tagged and submitted, and the upload service sends
 * it to the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadFlowTest {

    @Test
    public void pickedPhotoIsUploadedToTheRestaurant() throws Exception {
        ApiServer server = UserTestSupport.signIn(1);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = new File(app.getCacheDir(), "img7.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        int photos = server.store.table("user_photos").size();
        int atCafe = photosAtCafe(server);

        Intent intent = new Intent(app, PhotoUploadActivity.class).putExtra("EXTRA_RES_ID", 1001)
                .putExtra("EXTRA_RES_NAME", "Little Cafe").putExtra("photo_upload_source", "ResPhotosGallery");
        PhotoUploadActivity upload = Robolectric.buildActivity(PhotoUploadActivity.class, intent).setup().get();
        PhotoCaptureFragment camera = (PhotoCaptureFragment) upload.getSupportFragmentManager().findFragmentById(R.id.content_view_id);
        camera.openGallery(null);
        Intent gallery = shadowOf(upload).getNextStartedActivity();
        assertEquals(ZMultipleImagePhotoAlbumSelectActivity.class.getName(), gallery.getComponent().getClassName());

        ArrayList<Photo> picked = new ArrayList<>();
        picked.add(new Photo(7, "img7.jpg", image.getAbsolutePath(), true, "Camera"));
        camera.onActivityResult(4000, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photos", picked));
        ShadowLooper.idleMainLooper();
        PhotoReviewFragment review = (PhotoReviewFragment) upload.getSupportFragmentManager().findFragmentByTag(PhotoReviewFragment.TAG);
        assertNotNull(review);

        review.showTagFragment();
        ShadowLooper.idleMainLooper();
        TagShareFragment tag = (TagShareFragment) review.getChildFragmentManager().findFragmentByTag(TagShareFragment.TAG);
        tag.views.proceedButton.performClick();

        Intent service = shadowOf(upload).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        UserTestSupport.waitFor(() -> server.store.table("user_photos").size() > photos);
        assertEquals(atCafe + 1, photosAtCafe(server));
    }

    private static int photosAtCafe(ApiServer server) {
        return server.store.find("user_photos", p -> Store.same(p.get("user_id"), 1) && Store.same(p.get("res_id"), 1001)).size();
    }
}
