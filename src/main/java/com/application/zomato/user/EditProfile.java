/*
 * onCreate fills the form from the launching intent and registers with UploadManager2 for upload
 * callbacks; onDestroy unregisters. Saving checks the name, then sends name, phone, bio, city,
 * city id and vanity URL in that order. A new picture goes through the album picker and then
 * CropPicture, and removing one resets the picture view at once. onUploadFinished handles code
 * 1001 by clearing the progress and showing a result dialog. It handles 1002 by refreshing the
 * picture, or by showing a toast on failure. Any other code is ignored.
 */
package com.application.zomato.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.CropPicture;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.image.ImageLoaderUtils;
import com.zomato.zmultipleimagelibrary.activities.ZMultipleImagePhotoAlbumSelectActivity;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

/**
 * Edits the signed-in user's name, bio, phone, profile URL and profile picture (cropped first). The
 * values come in as extras from the account screen; saving goes through UploadManager2 and the
 * result comes back as upload codes 1001 (details) and 1002 (picture).
 */
public class EditProfile extends ZBaseAppCompactActivity implements UploadCallback2 {

    /**
     * Request codes checked in onActivityResult; a 4002 result replaces vanityUrl, which the next
     * save then sends.
     */
    static final int REQUEST_PICK_PHOTO = 4001;
    static final int REQUEST_VANITY_URL = 4002;

    ProfilePhotoSheet bottomSheet;
    Dialog resultDialog;
    /**
     * Set once the details are saved, so closing the result dialog also closes the editor.
     */
    boolean canDismiss = false;

    private String city = "";
    private String cityId = "";
    private String vanityUrl = "";
    /**
     * Created with the activity on the main thread, and runs the sheet runnable and the delayed
     * dialog runnables there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ((EditText) findViewById(R.id.edit_profile_name)).setText(extras.getString("name", ""));
            ((EditText) findViewById(R.id.edit_profile_bio)).setText(extras.getString("bio", ""));
            ((EditText) findViewById(R.id.edit_profile_phone)).setText(extras.getString("phone", ""));
            city = extras.getString("city", "");
            // The city is only kept to be sent back on save; a missing city_id becomes the string
            // "0".
            cityId = Integer.toString(extras.getInt("city_id", 0));
            vanityUrl = extras.getString("vanity_url", "");
            // When thumb_exists is false the launcher icon shows, even if a thumb_url is present.
            showPhoto(extras.getBoolean("thumb_exists", false) ? extras.getString("thumb_url") : null);
        }

        bottomSheet = (ProfilePhotoSheet) findViewById(R.id.edit_profile_bottom_sheet);
        findViewById(R.id.edit_profile_back).setOnClickListener(new BackClickListener2(this));
        findViewById(R.id.edit_profile_save).setOnClickListener(new ProceedClickListener(this));
        findViewById(R.id.edit_profile_photo).setOnClickListener(new PhotoSheetClickListener(this));
        findViewById(R.id.edit_profile_vanity_url).setOnClickListener(new VanityUrlClickListener(this));
        // Paired with removeListener in onDestroy, so callbacks stop once the activity is gone.
        UploadManager2.addListener(this);
    }

    @Override
    protected void onDestroy() {
        UploadManager2.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open photo sheet, and only a second back leaves the screen.
        if (bottomSheet != null && bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
            return;
        }
        super.onBackPressed();
    }

    void showPhotoSheet() {
        // The sheet is opened from a runnable posted to the handler, so it runs after the current
        // click has finished.
        handler.post(new EditProfilePhotoSheetRunnable(this));
    }

    /**
     * Saves the details; the name may not be blank.
     */
    void proceed() {
        String name = ((EditText) findViewById(R.id.edit_profile_name)).getText().toString().trim();
        if (name.length() == 0) {
            ((EditText) findViewById(R.id.edit_profile_name)).setError(getResources().getString(R.string.name_cannot_be_empty));
            return;
        }
        String bio = ((EditText) findViewById(R.id.edit_profile_bio)).getText().toString().trim();
        String phone = ((EditText) findViewById(R.id.edit_profile_phone)).getText().toString().trim();
        // The save button stays disabled until a 1001 result re-enables it, so a second save
        // cannot start while one is pending.
        showSaveProgress();
        // Order is name, phone, bio, city, city id, vanity URL; bio and phone may be empty
        // strings.
        UploadManager2.updateProfile(new String[]{name, phone, bio, city, cityId, vanityUrl});
    }

    void showSaveProgress() {
        findViewById(R.id.edit_profile_progress).setVisibility(View.VISIBLE);
        findViewById(R.id.edit_profile_save).setEnabled(false);
    }

    private void hideSaveProgress() {
        findViewById(R.id.edit_profile_progress).setVisibility(View.GONE);
        findViewById(R.id.edit_profile_save).setEnabled(true);
    }

    /**
     * Removes the profile picture; the default picture shows until a new one is chosen.
     */
    void refresh() {
        // The default picture is shown right away, before any result of the removal arrives.
        showPhoto(null);
        UploadManager2.removeProfilePicture();
    }

    /**
     * Opens the gallery for one picture once storage permission is granted.
     */
    void checkPermissionsAndPick() {
        // When requestStoragePermission returns false the picker is not started, and the user has
        // to tap again.
        if (PermissionHelper.requestStoragePermission(this)) {
            Intent pick = new Intent(this, ZMultipleImagePhotoAlbumSelectActivity.class);
            // Limits the album picker to a single picture.
            pick.putExtra("photo_limit", 1);
            startActivityForResult(pick, REQUEST_PICK_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("photos");
            // The crop screen uploads the cropped picture; onUploadFinished shows it here.
            if (photos != null && !photos.isEmpty()) {
                // Only the first picture is used, and a null or empty list opens nothing.
                startActivity(new Intent(this, CropPicture.class).putExtra("imagePath", photos.get(0).path));
            }
        } else if (requestCode == REQUEST_VANITY_URL && resultCode == RESULT_OK && data != null) {
            // A result without a vanity_url extra sets vanityUrl to null.
            vanityUrl = data.getStringExtra("vanity_url");
        }
    }

    private void showPhoto(String url) {
        ImageView photo = (ImageView) findViewById(R.id.edit_profile_photo);
        // A null or empty URL shows the launcher icon instead of loading anything.
        if (url == null || url.length() == 0)
            photo.setImageResource(R.drawable.ic_launcher);
        else
            ImageLoaderUtils.displayImage(photo, null, url);
    }

    /**
     * Shows the server's message for a moment; after a saved edit the editor then closes.
     */
    private void showResult(String message, boolean success) {
        // Records whether closing the dialog should also finish the editor.
        canDismiss = success;
        resultDialog = new Dialog(this);
        resultDialog.setContentView(R.layout.edit_profile_result);
        ((TextView) resultDialog.findViewById(R.id.edit_profile_result_message)).setText(message);
        resultDialog.findViewById(R.id.edit_profile_result_ok).setOnClickListener(new DismissDialogListener(this));
        resultDialog.show();
        // After 1500 ms a success runs EditProfileFinishRunnable and a failure runs
        // DismissDialogRunnable.
        handler.postDelayed(success ? new EditProfileFinishRunnable(this) : new DismissDialogRunnable(this), 1500);
    }

    @Override
    public void onUploadStatus(int status, int itemId, String url, Object extras) {
    }

    @Override
    public void onUploadFinished(int requestCode, int userId, int id, Object result, int resId, boolean success, String cuisines) {
        // Results that arrive while the activity is finishing are dropped, so no dialog is shown
        // on a closing screen.
        if (isFinishing())
            return;
        if (requestCode == 1001) {
            hideSaveProgress();
            // The server's message is preferred; without one, a success shows the profile-updated
            // string and a failure shows the could-not-connect string.
            String message = result instanceof Intent ? ((Intent) result).getStringExtra("message") : null;
            showResult(message != null ? message : getResources().getString(success ? R.string.profile_updated : R.string.could_not_connect), success);
        } else if (requestCode == 1002) {
            // A success whose result is not an Intent changes nothing.
            if (success && result instanceof Intent) {
                Intent data = (Intent) result;
                showPhoto(data.getBooleanExtra("thumbExists", false) ? data.getStringExtra("thumbUrl") : null);
            } else if (!success) {
                Toast.makeText(this, R.string.could_not_connect, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
