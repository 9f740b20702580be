package com.application.zomato.upload.photos;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.imageFilters.adapters.FilterAdapter;
import com.application.zomato.main.Home;
import com.application.zomato.main.HomeTestSupport;
import com.application.zomato.upload.UploadService;
import com.application.zomato.user.NewExpertiseActivity;
import com.application.zomato.user.UserTestSupport;
import com.zomato.zmultipleimagelibrary.ResourceIds;
import com.zomato.zmultipleimagelibrary.activities.ZMultipleImagePhotoAlbumSelectActivity;
import com.zomato.zmultipleimagelibrary.activities.ZMultipleImageSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uploading a photo to a restaurant as its gallery opens the upload screen: the photo is picked
 * from the device's media in the album picker, cropped to a square in the editor, given a caption
 * and submitted; the upload service sends it to the API server stand-in, which keeps it. Of two
 * photos, one cropped and filtered (in either order) and one only cropped, each goes up as its
 * editor saved it. A photo that makes its author an expert of the restaurant's locality offers,
 * from Home's feed, to share their expert story.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadFlowTest {

    /** The device's media: the photos at paths, in the Camera bucket. */
    public static class CameraMedia extends ContentProvider {
        public static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{7L + i, new File(paths[i]).getName(), paths[i], "Camera", 100L - i});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the upload screen for Little Cafe and picks every photo of the device's Camera album. */
    private static PhotoUploadActivity pickPhotos(File... images) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraMedia.paths = new String[images.length];
        for (int i = 0; i < images.length; i++) {
            CameraMedia.paths[i] = images[i].getAbsolutePath();
        }
        Robolectric.setupContentProvider(CameraMedia.class, "media");

        Intent intent = new Intent(app, PhotoUploadActivity.class).putExtra("EXTRA_RES_ID", 1001)
                .putExtra("EXTRA_RES_NAME", "Little Cafe").putExtra("photo_upload_source", "ResPhotosGallery");
        PhotoUploadActivity upload = Robolectric.buildActivity(PhotoUploadActivity.class, intent).setup().get();

        // the picker: albums, the Camera album, its photos, proceed
        upload.findViewById(R.id.gallery_container_showgallery).performClick();
        Intent albumsIntent = shadowOf(upload).getNextStartedActivity();
        ZMultipleImagePhotoAlbumSelectActivity albums = Robolectric.buildActivity(ZMultipleImagePhotoAlbumSelectActivity.class, albumsIntent).setup().get();
        GridView albumGrid = (GridView) albums.findViewById(ResourceIds.grid_view_album_select);
        UserTestSupport.waitFor(() -> albumGrid.getAdapter() != null && albumGrid.getAdapter().getCount() == 2);
        albumGrid.performItemClick(null, 1, 0);
        Intent photosIntent = shadowOf(albums).getNextStartedActivity();
        ZMultipleImageSelectActivity photos = Robolectric.buildActivity(ZMultipleImageSelectActivity.class, photosIntent).setup().get();
        GridView photoGrid = (GridView) photos.findViewById(ResourceIds.grid_view_image_select);
        UserTestSupport.waitFor(() -> photoGrid.getAdapter() != null && photoGrid.getAdapter().getCount() == images.length);
        for (int i = 0; i < images.length; i++) {
            photoGrid.performItemClick(null, i, i);
        }
        photos.findViewById(ResourceIds.proceed_button).performClick();
        shadowOf(albums).receiveResult(photosIntent, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
        shadowOf(upload).receiveResult(albumsIntent, Activity.RESULT_OK, shadowOf(albums).getResultIntent());
        ShadowLooper.idleMainLooper();
        return upload;
    }

    private static File image(String name, int width, int height) throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", image);
        return image;
    }

    /** Opens the editor on the review list's row for this photo and waits for it to load. */
    private static ImageFilterFragment edit(PhotoReviewFragment review, File photo) {
        RecyclerView list = (RecyclerView) review.getView().findViewById(R.id.photos_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (review.adapter.items.get(i).photo.getTitle().equals(photo.getAbsolutePath()))
                list.getChildAt(i).findViewById(R.id.edit_photo).performClick();
        }
        ShadowLooper.idleMainLooper();
        ImageFilterFragment editor = (ImageFilterFragment) review.getChildFragmentManager().findFragmentByTag(ImageFilterFragment.TAG);
        UserTestSupport.waitFor(() -> editor.filteredBitmap != null);
        return editor;
    }

    /** In the editor: crop to a square. */
    private static void cropToSquare(PhotoUploadActivity upload, ImageFilterFragment editor) {
        crop(upload, editor, null);
    }

    /** In the editor: crop to the frame (in the crop view's photo), or to a square when there is none. */
    private static void crop(PhotoUploadActivity upload, ImageFilterFragment editor, RectF frame) {
        Bitmap loaded = editor.originalBitmap;
        upload.findViewById(R.id.recrop).performClick();
        UserTestSupport.waitFor(() -> editor.originalBitmap != loaded);
        // the user drags the crop down to a square, or to the frame
        if (frame == null) editor.cropView.applyAspect(1, 1);
        else editor.cropView.setCropRegion(frame, null);
        upload.findViewById(R.id.cropAction).performClick();
        UserTestSupport.waitFor(() -> editor.cropView.getVisibility() == View.GONE && editor.previewView.getDrawable() != null
                && ((FilterAdapter) editor.thumbnails.getAdapter()).enabled);
    }

    /** In the editor: the black and white filter from the strip. */
    private static void filterBlackAndWhite(ImageFilterFragment editor) {
        UserTestSupport.waitFor(() -> editor.thumbnails.findViewHolderForAdapterPosition(3) != null);
        editor.thumbnails.findViewHolderForAdapterPosition(3).itemView.performClick();
        UserTestSupport.waitFor(() -> ((FilterAdapter) editor.thumbnails.getAdapter()).enabled);
    }

    /** Sends the listed photos and returns each as the server got it: its size, and the filter id sent. */
    private static Map<String, String> submit(PhotoUploadActivity upload, PhotoReviewFragment review, ApiServer server) throws IOException {
        int earlier = server.log.size();
        review.getView().findViewById(R.id.proceed_button).performClick();
        ShadowLooper.idleMainLooper();
        ((TagShareFragment) review.getChildFragmentManager().findFragmentByTag(TagShareFragment.TAG)).views.proceedButton.performClick();
        Robolectric.buildService(UploadService.class, shadowOf(upload).getNextStartedService()).create().startCommand(0, 1);
        List<ApiServer.Request> sent = new ArrayList<>();
        UserTestSupport.waitFor(() -> {
            sent.clear();
            synchronized (server.log) {
                for (ApiServer.Request request : server.log.subList(earlier, server.log.size())) {
                    if (request.path.contains("uploadrestaurantphotocomplete.json")) sent.add(request);
                }
            }
            return sent.size() == review.adapter.items.size();
        });
        Map<String, String> photos = new HashMap<>();
        for (ApiServer.Request request : sent) {
            BufferedImage photo = ImageIO.read(new ByteArrayInputStream(request.files.values().iterator().next()));
            photos.put(photo.getWidth() + "x" + photo.getHeight(), request.param("filter"));
        }
        return photos;
    }

    /**
     * Picks the two photos, edits the first as editFirst does and crops the second to a square,
     * then sends both; returns each as the server got it.
     */
    private static Map<String, String> sendEdited(ApiServer server, File first, File second,
            BiConsumer<PhotoUploadActivity, ImageFilterFragment> editFirst) throws Exception {
        PhotoUploadActivity upload = pickPhotos(first, second);
        PhotoReviewFragment review = (PhotoReviewFragment) upload.getSupportFragmentManager().findFragmentByTag(PhotoReviewFragment.TAG);
        RecyclerView list = (RecyclerView) review.getView().findViewById(R.id.photos_list);
        UserTestSupport.waitFor(() -> list.getChildCount() == 2);
        editFirst.accept(upload, edit(review, first));
        done(upload, review);
        cropToSquare(upload, edit(review, second));
        done(upload, review);
        return submit(upload, review, server);
    }

    /** In the editor: done, which saves the edited photo and goes back to the list. */
    private static void done(PhotoUploadActivity upload, PhotoReviewFragment review) {
        upload.findViewById(R.id.popup_header_right_container).performClick();
        UserTestSupport.waitFor(() -> review.getChildFragmentManager().findFragmentByTag(ImageFilterFragment.TAG) == null);
    }

    @Test
    public void pickedPhotoIsCroppedCaptionedAndUploaded() throws Exception {
        ApiServer server = UserTestSupport.signIn(1);
        File image = image("img7.jpg", 600, 400);
        PhotoUploadActivity upload = pickPhotos(image);

        // the editor: crop to a square, then done
        PhotoReviewFragment review = (PhotoReviewFragment) upload.getSupportFragmentManager().findFragmentByTag(PhotoReviewFragment.TAG);
        RecyclerView list = (RecyclerView) review.getView().findViewById(R.id.photos_list);
        UserTestSupport.waitFor(() -> list.getChildCount() == 1);
        ImageFilterFragment editor = edit(review, image);
        cropToSquare(upload, editor);
        done(upload, review);

        // the caption, then tag and share
        list.getChildAt(0).findViewById(R.id.caption_textview).performClick();
        ShadowLooper.idleMainLooper();
        AddPhotoCaptionFragment caption = (AddPhotoCaptionFragment) review.getChildFragmentManager().findFragmentByTag(AddPhotoCaptionFragment.TAG);
        caption.views.captionEdit.setText("Window seat");
        caption.views.proceedButton.performClick();
        ShadowLooper.idleMainLooper();
        review.getView().findViewById(R.id.proceed_button).performClick();
        ShadowLooper.idleMainLooper();
        TagShareFragment tag = (TagShareFragment) review.getChildFragmentManager().findFragmentByTag(TagShareFragment.TAG);
        tag.views.proceedButton.performClick();

        Intent service = shadowOf(upload).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(UploadService.class, service).create().startCommand(0, 1);
        UserTestSupport.waitFor(() -> !server.store.find("user_photos", p -> "Window seat".equals(p.get("caption"))).isEmpty());
        Map<String, Object> stored = server.store.find("user_photos", p -> "Window seat".equals(p.get("caption"))).get(0);
        assertEquals(1001L, ((Number) stored.get("res_id")).longValue());
        assertEquals(1L, ((Number) stored.get("user_id")).longValue());
        ApiServer.Request sent = null;
        synchronized (server.log) {
            for (ApiServer.Request request : server.log) {
                if (request.path.contains("uploadrestaurantphotocomplete.json")) sent = request;
            }
        }
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(sent.files.values().iterator().next()));
        // the 600x400 photo went up cropped to a square (edges floored to whole pixels)
        assertEquals(400, uploaded.getHeight());
        assertEquals(400, uploaded.getWidth(), 1);
    }

    @Test
    public void aSaveThatWritesNoFileLeavesTheEditorReadyToTryAgain() throws Exception {
        UserTestSupport.signIn(1);
        File image = image("img7.jpg", 600, 400);
        PhotoUploadActivity upload = pickPhotos(image);
        PhotoReviewFragment review = (PhotoReviewFragment) upload.getSupportFragmentManager().findFragmentByTag(PhotoReviewFragment.TAG);
        RecyclerView list = (RecyclerView) review.getView().findViewById(R.id.photos_list);
        UserTestSupport.waitFor(() -> list.getChildCount() == 1);
        ImageFilterFragment editor = edit(review, image);

        // done, but the save writes no file (as when memory runs out twice): here it has no name
        String name = editor.fileName;
        editor.fileName = null;
        View done = upload.findViewById(R.id.popup_header_right_container);
        done.performClick();
        // the editor stays, with done and the photo back, and done then saves it
        UserTestSupport.waitFor(done::isEnabled);
        assertEquals(View.VISIBLE, editor.previewView.getVisibility());
        assertNotNull(review.getChildFragmentManager().findFragmentByTag(ImageFilterFragment.TAG));
        editor.fileName = name;
        done(upload, review);
    }

    @Test
    public void filteredAndCroppedPhotoIsTheFileUploaded() throws Exception {
        ApiServer server = UserTestSupport.signIn(1);
        // The first is cropped to 320 x 320, the editor's preview size here (the screen's width), so
        // its preview is not scaled: legacy graphics leave a scaled bitmap no pixels to filter.
        File first = image("img7.jpg", 400, 320), second = image("img8.jpg", 800, 500);

        // the first: a crop and the black and white filter; the second: a crop only
        Map<String, String> sent = sendEdited(server, first, second, (upload, editor) -> {
            cropToSquare(upload, editor);
            filterBlackAndWhite(editor);
        });
        // each went up as its editor saved it: the first cropped and with its filter, the second cropped
        assertEquals("3", sent.get("320x320"));
        assertTrue(sent.containsKey("500x500"));
    }

    @Test
    public void photoFilteredThenCroppedGoesUpFilteredAndCropped() throws Exception {
        ApiServer server = UserTestSupport.signIn(1);
        // The first is square, so its preview (320 x 320, the screen's width) is not scaled and
        // legacy graphics give it pixels to filter before the crop, and after it too.
        File first = image("img7.jpg", 640, 640), second = image("img8.jpg", 800, 500);

        // the first: the black and white filter, then a crop to its top left quarter; the second: a crop only
        Map<String, String> sent = sendEdited(server, first, second, (upload, editor) -> {
            filterBlackAndWhite(editor);
            crop(upload, editor, new RectF(0, 0, 160, 160));
        });
        assertEquals("3", sent.get("320x320"));
        assertTrue(sent.containsKey("500x500"));
    }

    @Test
    public void anUploadedPhotoShowsInTheGalleryAsItWasSent() throws Exception {
        ApiServer server = UserTestSupport.signIn(1);
        PhotoUploadActivity upload = pickPhotos(image("img10.jpg", 320, 320));
        PhotoReviewFragment review = (PhotoReviewFragment) upload.getSupportFragmentManager().findFragmentByTag(PhotoReviewFragment.TAG);
        UserTestSupport.waitFor(() -> ((RecyclerView) review.getView().findViewById(R.id.photos_list)).getChildCount() == 1);
        String sent = submit(upload, review, server).keySet().iterator().next();

        List<Map<String, Object>> photos = server.store.table("user_photos");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZGallery.class).putExtra("source", "newsfeed").putExtra("single_photo", true)
                .putExtra("photo_id", String.valueOf(((Number) photos.get(photos.size() - 1).get("id")).longValue())).putExtra("total_photo_count", 1);
        ZGallery gallery = Robolectric.buildActivity(ZGallery.class, intent).setup().visible().get();
        // the gallery draws the picture fetched from the server: the photo as it was sent
        UserTestSupport.waitFor(() -> {
            Drawable shown = gallery.findViewById(R.id.zphoto_photo) == null ? null : ((ImageView) gallery.findViewById(R.id.zphoto_photo)).getDrawable();
            return shown instanceof BitmapDrawable && sent.equals(((BitmapDrawable) shown).getBitmap().getWidth() + "x" + ((BitmapDrawable) shown).getBitmap().getHeight());
        });
    }

    @Test
    public void aPhotoThatMakesItsAuthorALocalityExpertOffersToShareTheirStory() throws Exception {
        // Ben Okafor has one photo in Central Square; the data set's rule makes two photos there an expert
        Home home = HomeTestSupport.open(2);
        home.findViewById(R.id.dineline_tab_button).performClick();
        HomeTestSupport.settle();
        // the screens Home opened on its way up are passed over
        while (shadowOf(home).getNextStartedActivity() != null)
            ShadowLooper.idleMainLooper();
        ApiServer server = ApiServer.start();
        PhotoUploadActivity upload = pickPhotos(image("img9.jpg", 320, 320));
        PhotoReviewFragment review = (PhotoReviewFragment) upload.getSupportFragmentManager().findFragmentByTag(PhotoReviewFragment.TAG);
        UserTestSupport.waitFor(() -> ((RecyclerView) review.getView().findViewById(R.id.photos_list)).getChildCount() == 1);
        submit(upload, review, server);
        UserTestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent offered = shadowOf(home).getNextStartedActivity();
        assertEquals(NewExpertiseActivity.class.getName(), offered.getComponent().getClassName());

        HomeTestSupport.prefs().edit().putBoolean("twitter_connected", true).putBoolean("twitter_status", true).commit();
        NewExpertiseActivity story = Robolectric.buildActivity(NewExpertiseActivity.class, offered).setup().get();
        assertEquals("Central Square", ((TextView) story.findViewById(R.id.expertise_subzone_name)).getText().toString());
        story.findViewById(R.id.expert_share_button).performClick();
        UserTestSupport.waitFor(story::isFinishing);
        Map<String, Object> share = server.store.table("user_story_shares").get(0);
        assertEquals(2L, ((Number) share.get("user_id")).longValue());
        assertEquals(Boolean.TRUE, share.get("twitter"));
    }
}
