/*
 * Puts FakeMediaProvider in place of the media provider under the "media" authority; its rows live
 * in the static MEDIA list. setUp clears that list and adds three photos, each backed by a real
 * file in the cache directory: two in Camera (added at 100 and 300) and one in Downloads (200).
 * The pickers fill their lists only after setup() returns, so the tests poll with waitFor and idle
 * the main looper between checks. The tests read the activities' fields (albums, allPhotos,
 * headerView) directly. For the photo list they also drive selection and finish, then read the
 * result intent from the shadow.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zomato.zmultipleimagelibrary.ResourceIds;
import com.zomato.zmultipleimagelibrary.models.Album;
import com.zomato.zmultipleimagelibrary.models.Photo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image picker over the device's media, which the test puts in place of the media provider:
 * albums are grouped by bucket behind an "All Photos" album, an album lists its photos newest
 * first, and the chosen photos come back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /** Media rows: id, name, path, bucket, date added. */
    static final ArrayList<Object[]> MEDIA = new ArrayList<>();

    /** Answers image queries from MEDIA, filtered by a bucket when one is asked for. */
    public static class FakeMediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A null projection gets all five columns, in the same order as a MEDIA row.
            if (projection == null) {
                projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATE_ADDED};
            }
            ArrayList<Object[]> rows = new ArrayList<>(MEDIA);
            // Any sort order that begins with the date-added column sorts oldest first; for
            // setUp's rows, that gives ids 1 (100), 3 (200), 2 (300).
            if (sortOrder != null && sortOrder.startsWith(MediaStore.Images.Media.DATE_ADDED)) {
                rows.sort((a, b) -> Long.compare((Long) a[4], (Long) b[4]));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Only the first selection argument is read, and it is compared with the bucket;
                // the selection text is never parsed. For example, args ["Camera"] keep rows 1 and
                // 2, and no args keep all three.
                if (args != null && args.length > 0 && !args[0].equals(row[3])) {
                    continue;
                }
                // Projected columns other than the five known ones stay null in the row.
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    if (column.equals(MediaStore.Images.Media._ID)) values[i] = row[0];
                    else if (column.equals(MediaStore.Images.Media.DISPLAY_NAME)) values[i] = row[1];
                    else if (column.equals(MediaStore.Images.Media.DATA)) values[i] = row[2];
                    else if (column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) values[i] = row[3];
                    else if (column.equals(MediaStore.Images.Media.DATE_ADDED)) values[i] = row[4];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The fake only answers queries: insert returns null, and delete and update change nothing
         * and report zero rows.
         */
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

    private Application app;

    private void addPhoto(long id, String bucket, long added) throws IOException {
        // A real file, named after the id, so the path in the DATA column points at something that
        // exists; its three bytes only create the file.
        File file = new File(app.getCacheDir(), "img" + id + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        MEDIA.add(new Object[]{id, "img" + id + ".jpg", file.getAbsolutePath(), bucket, added});
    }

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Granted before any picker starts, so the picker finds read access to storage already
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // "media" is MediaStore's authority, so queries on MediaStore.Images URIs reach this fake
        // instead of the real provider.
        Robolectric.setupContentProvider(FakeMediaProvider.class, "media");
        // MEDIA is static and would otherwise keep rows from earlier tests, so it is cleared
        // before this test's three rows are added.
        MEDIA.clear();
        addPhoto(1, "Camera", 100);
        addPhoto(2, "Camera", 300);
        addPhoto(3, "Downloads", 200);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for at most 30 seconds of wall-clock time, then fails the test with an
        // AssertionError.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Work posted to the main looper runs only when the test idles it, so without this a
            // result delivered on the main thread would never arrive and the wait would time out.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void albumsAreGroupedByBucketBehindAllPhotos() {
        Intent intent = new Intent(app, ZMultipleImagePhotoAlbumSelectActivity.class).putExtra("photo_limit", 2);
        ZMultipleImagePhotoAlbumSelectActivity picker =
                Robolectric.buildActivity(ZMultipleImagePhotoAlbumSelectActivity.class, intent).setup().get();
        // Three albums are expected: All Photos, Camera and Downloads.
        waitFor(() -> picker.albums != null && picker.albums.size() == 3);

        Album all = picker.albums.get(0);
        assertEquals("All Photos", all.name);
        // All Photos counts every row: 2 in Camera plus 1 in Downloads gives 3.
        assertEquals(3, all.count);
        int camera = -1;
        for (int i = 0; i < picker.albums.size(); i++) {
            if ("Camera".equals(picker.albums.get(i).name)) camera = i;
        }
        // camera > 0 only requires Camera to come after All Photos; its order among the bucket
        // albums is left open.
        assertTrue(camera > 0);
        assertEquals(2, picker.albums.get(camera).count);
    }

    @Test
    public void theHeadersCameraInstagramAndUploadedPhotosEntriesShowTheirWords() {
        Intent intent = new Intent(app, ZMultipleImagePhotoAlbumSelectActivity.class)
                .putExtra("camera", true).putExtra("instagram", true).putExtra("zomato", true);
        ZMultipleImagePhotoAlbumSelectActivity picker =
                Robolectric.buildActivity(ZMultipleImagePhotoAlbumSelectActivity.class, intent).setup().get();

        // No waitFor here: the header entries turned on by the intent extras are expected right
        // after setup().
        assertEquals("Camera", text(picker, ResourceIds.album_select_gridview_header_camera));
        assertEquals("Instagram", text(picker, ResourceIds.album_select_gridview_header_instagram));
        assertEquals("Your uploaded photos", text(picker, ResourceIds.album_select_gridview_header_zomato));
    }

    private static String text(ZMultipleImagePhotoAlbumSelectActivity picker, int id) {
        return ((TextView) picker.headerView.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenPhotosOfAnAlbumComeBackNewestFirst() {
        Intent intent = new Intent(app, ZMultipleImageSelectActivity.class)
                .putExtra("photo_album", "Camera").putExtra("photo_limit", 2);
        ZMultipleImageSelectActivity album =
                Robolectric.buildActivity(ZMultipleImageSelectActivity.class, intent).setup().get();
        // The photo_album extra limits the list to Camera, so 2 of the 3 photos are expected.
        waitFor(() -> album.allPhotos != null && album.allPhotos.size() == 2);
        // Newest first: photo 2 (added at 300) comes before photo 1 (added at 100).
        assertEquals(2L, album.allPhotos.get(0).photoId);

        // Selects the first entry in the list, which is photo 2.
        album.toggleSelection(0);
        album.finishWithResult();

        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        ArrayList<Photo> photos = shadowOf(album).getResultIntent().getParcelableArrayListExtra("photos");
        assertEquals(1, photos.size());
        // Exactly the one selected photo comes back, with the id 2 it had in the list.
        assertEquals(2L, photos.get(0).photoId);
    }
}
