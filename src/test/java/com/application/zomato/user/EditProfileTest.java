/*
 * Exercises the profile editor against the shared test server, checking server-side state and not
 * the UI alone. Each test signs in as user 1 and opens the editor with extras matching the seeded
 * user. It then drives the editor's views and polls the server's store or request log until the
 * asynchronous work has landed. The photo tests share pickAndCrop, which follows the real chain of
 * started intents from the photo sheet through the album picker to the crop screen. Because the
 * store outlives each test, an @After hook resets the user row these tests change.
 */
package com.application.zomato.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;
import com.application.zomato.activities.CropPicture;
import com.application.zomato.activities.SetVanityUrlActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zomato.zmultipleimagelibrary.activities.ZMultipleImagePhotoAlbumSelectActivity;
import com.zomato.zmultipleimagelibrary.models.Photo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing one's profile as the account screen opens it: the new name and bio are saved on the
 * server and the editor closes; a photo picked from the photo sheet is cropped and uploaded, and
 * removed again from the sheet; the profile URL set on its screen is sent with the profile; a blank
 * name is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Runs the editor through its full setup lifecycle with extras that mirror the seeded record,
     * so the form starts out matching the server.
     */
    private EditProfile open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditProfile.class)
                .putExtra("name", "Asha Rao").putExtra("bio", "Coffee first.").putExtra("uid", 1);
        return Robolectric.buildActivity(EditProfile.class, intent).setup().get();
    }

    /** The server runs once per test JVM: put back the seeded name, bio and (no) picture other tests read. */
    @After
    public void restoreSeededUser() {
        // The row map is edited in place, so the reset goes straight into the store without any
        // request appearing in the server's log.
        Map<String, Object> user = ApiServer.start().store.get("user_users", "id", 1);
        user.put("name", "Asha Rao");
        user.put("bio", "Coffee first.");
        // Empty thumb and large are what the photo-delete test later waits for as the no-picture
        // state.
        user.put("thumb", "");
        user.put("large", "");
    }

    /** Picks a photo from the editor's photo sheet and crops it on the crop screen, which uploads it. */
    private static void pickAndCrop(EditProfile editor) throws Exception {
        // Storage permissions are granted up front so the change-photo action goes straight to the
        // album picker instead of stopping at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.edit_profile_photo).performClick();
        // Idling the main looper lets the bottom sheet finish showing before its button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.bottom_change_photo).performClick();
        // getNextStartedActivity pops the intents the editor started, one per call: the album
        // picker here and the crop screen further down.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(ZMultipleImagePhotoAlbumSelectActivity.class.getName(), pick.getComponent().getClassName());
        // A real 300x200 PNG is written because the crop screen loads the image from the path it
        // is handed.
        File file = File.createTempFile("profile", ".png");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(1, file.getName(), file.getPath(), true, "Camera"));
        // Feeds back the album picker's result as if this one photo was chosen, and the editor
        // answers by starting the crop screen.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("photos", photos));

        Intent crop = shadowOf(editor).getNextStartedActivity();
        assertEquals(CropPicture.class.getName(), crop.getComponent().getClassName());
        assertEquals(file.getPath(), crop.getStringExtra("imagePath"));
        CropPicture cropper = Robolectric.buildActivity(CropPicture.class, crop).setup().get();
        // The crop screen hides its progress container once the image has loaded, and cropping
        // before then would act on nothing.
        UserTestSupport.waitFor(() -> cropper.findViewById(R.id.progress_container_crop).getVisibility() == View.GONE);
        // Both methods are click handlers called directly with a null view; cropping must come
        // before proceed, which sends the upload.
        cropper.cropAction(null);
        cropper.proceed(null);
    }

    @Test
    public void savedNameAndBioAreStoredAndTheEditorCloses() {
        ApiServer server = UserTestSupport.signIn(1);
        EditProfile editor = open();

        ((EditText) editor.findViewById(R.id.edit_profile_name)).setText("Asha R.");
        ((EditText) editor.findViewById(R.id.edit_profile_bio)).setText("Tea now.");
        editor.findViewById(R.id.edit_profile_save).performClick();

        Map<String, Object> user = server.store.get("user_users", "id", 1);
        // Saving is asynchronous, so the test waits for both the server row and the editor's
        // result dialog before checking the bio and canDismiss.
        UserTestSupport.waitFor(() -> "Asha R.".equals(user.get("name")) && editor.resultDialog != null);
        assertEquals("Tea now.", user.get("bio"));
        assertTrue(editor.canDismiss);
    }

    @Test
    public void pickedPhotoIsCroppedUploadedAndRemovedFromThePhotoSheet() throws Exception {
        ApiServer server = UserTestSupport.signIn(1);
        EditProfile editor = open();
        Map<String, Object> user = server.store.get("user_users", "id", 1);

        pickAndCrop(editor);
        // The thumb URL is the server URL, then profile/1_, then a suffix the test does not
        // predict, so only that prefix is matched.
        UserTestSupport.waitFor(() -> String.valueOf(user.get("thumb")).startsWith(server.url() + "profile/1_"));

        editor.findViewById(R.id.edit_profile_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting must clear thumb back to the empty string on the server and close the sheet.
        editor.findViewById(R.id.bottom_delete_photo).performClick();
        UserTestSupport.waitFor(() -> "".equals(user.get("thumb")));
        assertFalse(editor.bottomSheet.isSheetShowing());
    }

    @Test
    public void theNewPictureShowsInTheEditorLoadedFromTheServerAsUploaded() throws Exception {
        ApiServer server = UserTestSupport.signIn(1);
        EditProfile editor = open();
        pickAndCrop(editor);

        // the editor shows the picture the upload answered, fetched from the server: the bytes sent
        UserTestSupport.waitFor(() -> ImageLoader.getInstance().getMemoryCache().keys().stream()
                .anyMatch(key -> key.startsWith(server.url() + "profile/1_")));
        // reduce((a, b) -> b) keeps the last logged upload request; get() throws if no upload was
        // logged at all.
        ApiServer.Request sent = server.log.stream().filter(r -> r.path.startsWith("uploadprofilepicture.json")).reduce((a, b) -> b).get();
        String url = String.valueOf(server.store.get("user_users", "id", 1).get("thumb"));
        // Byte-for-byte equality between the uploaded file and the disk-cached image for the
        // stored thumb URL shows the editor displayed the server's copy.
        assertArrayEquals(sent.files.get("photo"), Files.readAllBytes(ImageLoader.getInstance().getDiskCache().get(url).toPath()));
    }

    @Test
    public void theProfileUrlSetOnItsScreenIsSavedWithTheProfile() {
        ApiServer server = UserTestSupport.signIn(1);
        EditProfile editor = open();

        editor.findViewById(R.id.edit_profile_vanity_url).performClick();
        Intent set = shadowOf(editor).getNextStartedActivity();
        assertEquals(SetVanityUrlActivity.class.getName(), set.getComponent().getClassName());
        // The test builds the URL screen itself from the intent the editor started, so both
        // activities run side by side.
        SetVanityUrlActivity screen = Robolectric.buildActivity(SetVanityUrlActivity.class, set).setup().get();
        ((EditText) screen.findViewById(R.id.handle_edit_text)).setText("asha.r");
        // submitHandle sends the handle to the server on its own, before the editor knows about
        // it.
        screen.submitHandle();
        Map<String, Object> user = server.store.get("user_users", "id", 1);
        UserTestSupport.waitFor(() -> "asha.r".equals(user.get("vanity_url")));

        // The handle reaches the editor through this activity result, which has to come before
        // save so that the edit request carries it.
        shadowOf(editor).receiveResult(set, Activity.RESULT_OK, new Intent().putExtra("vanity_url", "asha.r"));
        editor.findViewById(R.id.edit_profile_save).performClick();
        UserTestSupport.waitFor(() -> editor.resultDialog != null);
        ApiServer.Request saved = null;
        // The loop keeps the last edituser.json request, which is the one this save made; if none
        // was sent, saved stays null and the assertion throws.
        for (ApiServer.Request request : server.log) {
            if (request.path.endsWith("edituser.json")) saved = request;
        }
        assertEquals("asha.r", saved.param("vanity_url", ""));
    }

    @Test
    public void blankNameIsRefusedWithoutARequest() {
        ApiServer server = UserTestSupport.signIn(1);
        EditProfile editor = open();
        // The log size before the click is the baseline, and an unchanged size afterwards shows
        // that no request went out.
        int requests = server.log.size();

        EditText name = (EditText) editor.findViewById(R.id.edit_profile_name);
        // Whitespace-only input means the check has to trim the name, not just test it for
        // emptiness.
        name.setText("   ");
        editor.findViewById(R.id.edit_profile_save).performClick();

        assertNotNull(name.getError());
        assertEquals(requests, server.log.size());
    }
}
