/*
 * Runs the photo upload flow inside one full-screen fragment container. It shows a gallery picker
 * (PhotoCaptureFragment) when started normally, or goes straight to a review screen
 * (PhotoReviewFragment) when photos are shared in from another app. onCreate maps the launch
 * source to a tracking label kept in the static uploadSource, which later fragments receive as
 * photo_upload_source. Shared URIs are resolved to file paths through MediaStore, which also
 * records Photo objects in selectedPhotos. The gallery is added only once the camera and storage
 * checks pass, either at start or in onRequestPermissionsResult. completeUpload queues the chosen
 * ListingPage for upload and finishes with RESULT_OK.
 */
package com.application.zomato.upload.photos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.location.BundleListener;
import com.application.zomato.data.ListingPage;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.UploadStore;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.zomato.core.model.DeviceUtils;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;
import java.util.Arrays;

public class PhotoUploadActivity extends ZBaseAppCompactActivity {
    /**
     * Static, so the label is shared by every instance and outlives this activity; it keeps its
     * previous value, null at first, when no source extra is given and the launch is not external.
     */
    public static String uploadSource;
    private SharedPreferences prefs;
    ArrayList<Photo> selectedPhotos;
    private FrameLayout contentFrame;
    /**
     * Optional restaurant id and name, read only when both extras are present; openPhotoReview
     * forwards them once and then clears them.
     */
    private int resId;
    private String resName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (DeviceUtils.isLollipopOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            UiUtils.setStatusBarColor2(this, R.color.color_absolute_black);
        }

        prefs = AppPreferences.getPrefs();

        contentFrame = new FrameLayout(this);
        contentFrame.setId(R.id.content_view_id);
        setContentView(contentFrame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("EXTRA_RES_ID") && bundle.containsKey("EXTRA_RES_NAME")) {
                resId = bundle.getInt("EXTRA_RES_ID");
                resName = bundle.getString("EXTRA_RES_NAME");
            }

            if (bundle.containsKey("photo_upload_source")) {
                String argSource = bundle.getString("photo_upload_source");
                // The raw source is tracked before it is mapped. Known screen names become
                // snake_case labels, e.g. homeFab becomes plus_button, and unknown names are
                // stored unchanged.
                AnalyticsTracker.sendEvent(this, "PhotoUploadFlow", argSource, "enter");
                if ("homeFab".equals(argSource)) {
                    uploadSource = "plus_button";
                } else if ("CheckinRestaurantPage".equals(argSource)) {
                    uploadSource = "checkedin_restaurant_page";
                } else if ("ResPhotosGallery".equals(argSource)) {
                    uploadSource = "photo_gallery_page";
                } else if ("UserPage".equals(argSource)) {
                    uploadSource = "user_page";
                } else if ("UserPage".equals("DeepLinkRouter")) {
                    uploadSource = "deeplink";
                } else {
                    uploadSource = argSource;
                }
            }
            // A missing fromExternalSource extra reads as false. External launches override the
            // source label and take the shared-content path instead of the gallery.
            if (Boolean.valueOf(bundle.getBoolean("fromExternalSource")) == true) {
                uploadSource = "external";
                handleSharedIntent(bundle);
            } else {

                // The gallery is added only on a fresh start, because the fragment manager
                // restores recreated fragments itself.
                if (savedInstanceState == null)
                    showGalleryFragment();
            }
        } else {
            if (savedInstanceState == null)
                showGalleryFragment();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the flag is saved along with the rest of the state.
        outState.putBoolean("savedState", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Recreated PhotoCaptureFragment instances lack the listener set through setCallback, so
        // PhotoSelectionListener is attached again. A fragment of another type in the list makes
        // the cast throw, which is printed and logged.
        try {
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                    ZBaseFragment fragment = (ZBaseFragment) getSupportFragmentManager().getFragments().get(i);
                    if (fragment instanceof PhotoCaptureFragment) {
                        setGalleryCallback((PhotoCaptureFragment) fragment);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        ZBaseFragment fragment = (ZBaseFragment) fragmentManager.findFragmentById(R.id.content_view_id);

        // If the current fragment handles back, nothing else happens. If it declines, the back
        // stack is popped, and only when nothing was popped is the keyboard hidden and the
        // activity closed. With no fragment in the container, the press does nothing.
        if (fragment != null && !fragment.onBackPressed()) {
            if (!fragmentManager.popBackStackImmediate()) {
                hideKeyboard();
                super.onBackPressed();
            }
        }
    }

    public void hideKeyboard() {
        try {
            // Hiding the keyboard needs the focused view's window token, so nothing is done when
            // no view has focus.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request codes 4 and 5 are handled alike except for the listener given to the rationale
        // dialog; other codes are ignored.
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {

                // Only the first grant result is inspected, so both checks run again; if either
                // returns false, the gallery is not shown here.
                if (PermissionHelper.requestCameraPermission(this)
                        && PermissionHelper.requestStoragePermission(this)) {
                    showGalleryFragment();
                }

            } else if (permissions.length > 0) {
                BackToHomeListener listener = new BackToHomeListener(this);
                // On denial, the rationale dialog is shown for the first permission, with
                // BackToHomeListener for code 4 and CancelToHomeListener for code 5.
                PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 4,
                        true, listener);
            }

        } else if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {

                if (PermissionHelper.requestCameraPermission(this)
                        && PermissionHelper.requestStoragePermission(this)) {
                    showGalleryFragment();
                }

            } else if (permissions.length > 0) {
                CancelToHomeListener listener = new CancelToHomeListener(this);
                PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 5,
                        true, listener);
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Results are forwarded to the active Facebook Session; any exception, including one
            // from getting the session, is printed and swallowed.
            Session session = Session.getActiveSession();

            session.onActivityResult(this, requestCode, resultCode, data);

        }catch(Exception ex){
            ex.printStackTrace();
        }

    }

    private void setGalleryCallback(PhotoCaptureFragment photoCaptureFragment) {

        photoCaptureFragment.setCallback(new PhotoSelectionListener(this));
    }

    private void showGalleryFragment() {
        // The gallery is added only when both checks return true; because of &&, the storage check
        // is skipped when the camera check fails.
        if (PermissionHelper.requestCameraPermission(this)
                && PermissionHelper.requestStoragePermission(this)) {
            PhotoCaptureFragment photoCaptureFragment = createGalleryFragment();
            setGalleryCallback(photoCaptureFragment);
            Bundle bundle = new Bundle();
            bundle.putString("photo_upload_source", uploadSource);
            photoCaptureFragment.setArguments(bundle);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_view_id, photoCaptureFragment)
                    .commit();
        }
    }

    private void handleSharedIntent(Bundle intentData) {

        // Nothing happens when the extras carry no EXTRA_STREAM.
        if (intentData != null && intentData.containsKey(Intent.EXTRA_STREAM)) {

            // A missing EXTRA_MULTIPLE_PHOTOS flag reads as false, so a single Uri is expected.
            if (Boolean.valueOf(intentData.getBoolean("EXTRA_MULTIPLE_PHOTOS")) == false) {
                try {
                    Uri photoUri = intentData.getParcelable(Intent.EXTRA_STREAM);
                    String extPath = resolveImagePath(photoUri);

                    // A null or empty path, or any exception while resolving, sends the user to
                    // Home with FLAG_ACTIVITY_NO_HISTORY and closes this activity.
                    if (extPath != null && !extPath.isEmpty()) {
                        ArrayList<String> externalImages = new ArrayList<>(Arrays.asList(extPath));
                        openPhotoReview(externalImages);
                    } else {
                        startActivity(new Intent(this, Home.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                        finish();
                    }

                } catch (Exception e) {
                    startActivity(new Intent(this, Home.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    finish();
                    e.printStackTrace();
                }
            } else {

                try {

                    ArrayList<Uri> photoUriList = intentData.getParcelableArrayList(Intent.EXTRA_STREAM);
                    ArrayList<String> extPathList = new ArrayList<>();

                    // At most the first 10 URIs are resolved, the same number as the picture limit
                    // used elsewhere; e.g. 13 shared photos yield 10 paths.
                    for (int i = 0; i < photoUriList.size(); i++) {
                        if (i < 10)
                            extPathList.add(resolveImagePath(photoUriList.get(i)));
                        else
                            break;
                    }
                    // Only an empty list falls back to Home; each element is whatever
                    // resolveImagePath returned.
                    if (extPathList != null && !extPathList.isEmpty()) {
                        openPhotoReview(extPathList);
                    } else {
                        startActivity(new Intent(this, Home.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                        finish();
                    }

                } catch (Exception e) {
                    startActivity(new Intent(this, Home.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                    finish();
                    e.printStackTrace();
                }
            }
        }
    }

    private String resolveImagePath(Uri photoUri) {
        // The path from AppUtils.getPath is matched against the MediaStore DATA column. Rows are
        // sorted by DATE_ADDED and the cursor moves to the last one, so the most recently added
        // match is read.
        String path = AppUtils.getPath(getApplicationContext(), photoUri);
        String filePathColumn[] = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
        Cursor imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePathColumn, MediaStore.Images.Media.DATA + " =?", new String[]{path}, MediaStore.Images.Media.DATE_ADDED);
        imageCursor.moveToLast();
        long id = imageCursor.getLong(imageCursor.getColumnIndex(filePathColumn[0]));
        String imageName = imageCursor.getString(imageCursor.getColumnIndex(filePathColumn[1]));
        String albumName = imageCursor.getString(imageCursor.getColumnIndex(filePathColumn[2]));


        // Side effect: each resolved image is also recorded as a Photo in selectedPhotos, created
        // on first use, which createGalleryFragment and getSelectedPhotos expose.
        if (selectedPhotos == null)
            selectedPhotos = new ArrayList<>();

        Photo photo = new Photo(id, imageName, path, true, albumName);
        selectedPhotos.add(photo);
        return path;
    }

    /**
     * Gives a new PhotoCaptureFragment the current selectedPhotos, possibly null, and a fixed
     * limit of 10.
     */
    final PhotoCaptureFragment createGalleryFragment() {
        PhotoCaptureFragment photoCaptureFragment = new PhotoCaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("EXTRA_SELECTEDIMAGES", selectedPhotos);
        bundle.putInt("EXTRA_GALLERYPICTURELIMIT", 10);
        photoCaptureFragment.setArguments(bundle);

        return photoCaptureFragment;
    }

    void openPhotoReview(ArrayList<String> images) {
        PhotoReviewFragment photoReviewFragment = new PhotoReviewFragment();

        photoReviewFragment.setCallback(new PhotoUploadCallbacks(this));
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("EXTRA_IMAGEPATHS", images);

        // Restaurant id and name go only to the first review opened and are then cleared, so a
        // later call goes without them; zero and empty both mean none.
        if (resId != 0) {
            bundle.putInt("EXTRA_RES_ID", resId);
            resId = 0;
        }
        if (resName != null && !resName.isEmpty()) {
            bundle.putString("EXTRA_RES_NAME", resName);
            resName = null;
        }

        bundle.putInt("EXTRA_PICTURELIMIT", 10);
        bundle.putString("photo_upload_source",uploadSource);
        photoReviewFragment.setArguments(bundle);

        // The status bar switches from the black set in onCreate to the primary dark colour for
        // the review screen.
        if (DeviceUtils.isLollipopOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            UiUtils.setStatusBarColor2(this, R.color.color_primary_dark);
        }

        // replace removes whatever fragment is in the container, with a quick fade between the
        // two; no back stack entry is added.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.fade_in_fast, R.anim.fade_out_fast)
                .replace(R.id.content_view_id, photoReviewFragment, PhotoReviewFragment.TAG)
                .commit();
    }

    final BundleListener createBackHandler() {
        return new BundleResultListener(this);
    }

    /**
     * The page gets the id from UploadStore.insertDefault before it is queued, and UploadManager2
     * is initialised before the upload starts; the activity then finishes with RESULT_OK.
     */
    void completeUpload(ListingPage listingPage) {
        AnalyticsTracker.sendEvent(this, "PhotoUploadFlow", "uploadPhotosStarted", "uploading");
        listingPage.setId(UploadStore.insertDefault());
        UploadStore.queueShare(listingPage);
        UploadManager2.init(this);
        UploadManager2.startPhotoUpload(listingPage, this);
        setResult(RESULT_OK);
        finish();
    }

    public void goBack(View v) {
        // Routes a view click through the same back handling as the system back key.
        onBackPressed();
    }

    public ArrayList<Photo> getSelectedPhotos() {
        // Returns the live list, which is null until a shared image has been resolved.
        return selectedPhotos;
    }
}
