/*
 * Builds the check-in screen from the "restaurant" extra and the saved share settings, wires each
 * control to its listener, then reacts to user actions and upload results. Picking a photo fills
 * imagePaths and uploadedImages with one entry; Facebook results come back through onBundleValue,
 * Twitter through onActivityResult. checkIn packs the form into an ItemDetails and runs
 * CheckInTask, guarded by checkInProgress. The result arrives via UploadManager2 as
 * onUploadFinished with request code 1501, which clears the guard and on success opens
 * CheckedInRestaurantPage. The MapView is driven through this activity's own lifecycle methods.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.BundleListener;
import com.application.zomato.data.DeviceInfo;
import com.application.zomato.data.FeedPost;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.views.TagEditTextRegular;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zomato.model.Restaurant2;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.image.ImageLoaderUtils;
import com.zomato.zmultipleimagelibrary.activities.ZMultipleImagePhotoAlbumSelectActivity;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

/**
 * Check-in at the restaurant given in the "restaurant" extra: a map of the place, a caption of up
 * to 90 characters, friends tagged by name, one optional photo and Facebook/Twitter sharing. The
 * check-in is posted by CheckInTask; on success the checked-in page opens.
 */
public class CheckInActivity extends ZBaseAppCompactActivity implements BundleListener, UploadCallback2 {

    /**
     * Matched in onActivityResult to tell a photo pick from a Twitter result.
     */
    static final int REQUEST_PICK_PHOTO = 4002;
    /**
     * An OK result with this code marks Twitter connected and starts PostToTwitterTask.
     */
    static final int TWITTER_REQUEST_CODE = 9898;

    ZomatoApp app;
    SharedPreferences prefs;
    Restaurant2 restaurant;
    /**
     * Null until assigned after getMapAsync; showRestaurantMarker does nothing while it is null.
     */
    GoogleMap map;
    private MapView mapView;
    boolean cameraMoved = false;

    TagEditTextRegular friendTagEditText;
    ImageView checkinImage;
    /**
     * At most one entry each, replaced together when a photo is picked; imagePaths is what checkIn
     * sends.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<DeviceInfo> uploadedImages = new ArrayList<>();
    int imageCount = 0;

    boolean facebookConnected;
    boolean facebookPostPermission;
    boolean shareOnFacebook;
    boolean twitterConnected;
    boolean shareOnTwitter;

    /**
     * Set in onStop and cleared in onResume.
     */
    boolean stopped = false;
    /**
     * Set first in onDestroy so onUploadFinished ignores results that arrive during or after
     * teardown.
     */
    boolean destroyed = false;
    /**
     * Guards against double submits; set in checkIn and cleared only by onUploadFinished for
     * request code 1501.
     */
    private boolean checkInProgress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_activity);
        app = (ZomatoApp) getApplication();
        prefs = AppPreferences.getPrefs();

        restaurant = (Restaurant2) getIntent().getSerializableExtra("restaurant");
        // A missing extra gives an empty Restaurant2 so the later getName and getId calls have an
        // object.
        if (restaurant == null)
            restaurant = new Restaurant2();
        ((TextView) findViewById(R.id.checkin_restaurant_name)).setText(restaurant.getName());

        facebookConnected = prefs.getBoolean("facebook_connect_flag", false);
        facebookPostPermission = prefs.getBoolean("facebook_post_permission", false);
        // Sharing to Facebook starts on only when connected, permission and the saved flag are all
        // true; e.g. connected but without post permission stays off.
        shareOnFacebook = facebookConnected && facebookPostPermission && prefs.getBoolean("post_to_facebook_flag", false);
        twitterConnected = prefs.getBoolean("twitter_connected", false);
        // Twitter sharing needs both the connected flag and the saved status.
        shareOnTwitter = twitterConnected && prefs.getBoolean("twitter_status", false);

        friendTagEditText = (TagEditTextRegular) findViewById(R.id.checkin_friend_tag_edit_text);
        friendTagEditText.setOnEditorActionListener(new CheckInEditorActionListener(this));
        // friends are picked from the user search's suggestions, as the review's "with" field does
        friendTagEditText.bindView(findViewById(android.R.id.content), AppUtils.TAG_TYPE_WITH_USER,
                getWindowManager().getDefaultDisplay().getWidth() / 10);
        ((EditText) findViewById(R.id.checkin_caption)).addTextChangedListener(new CheckInCharacterCounter(this));

        checkinImage = (ImageView) findViewById(R.id.checkin_image);
        checkinImage.setOnClickListener(new LastImageClickListener(this));
        findViewById(R.id.checkin_add_image_container).setOnClickListener(new CheckInRetryClickListener(this));
        findViewById(R.id.checkin_image_edit).setOnClickListener(new CheckInClickListener(this));
        findViewById(R.id.checkin_image_remove).setOnClickListener(new CheckinImageResetListener(this));
        findViewById(R.id.share_fb).setOnClickListener(new CheckInFacebookClickListener(this));
        findViewById(R.id.share_tw).setOnClickListener(new CheckInTwitterClickListener(this));
        findViewById(R.id.checkin_button).setOnClickListener(new CheckInSubmitClickListener(this));

        mapView = (MapView) findViewById(R.id.checkin_map);
        // MapView must receive the activity's lifecycle calls; onCreate here pairs with onResume,
        // onPause and onDestroy below.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new CheckInMapReadyCallback(this));

        // Runs after the share flags are read above, so the icon colours match the saved settings.
        updateFacebookButton();
        updateTwitterButton();
        // Registered for every upload; onUploadFinished filters by request code, and the listener
        // is removed in onDestroy.
        UploadManager2.addListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
        mapView.onResume();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Set before removeListener so a callback still arriving is ignored.
        destroyed = true;
        UploadManager2.removeListener(this);
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Puts the restaurant's marker on the map and centres on it.
     */
    void showRestaurantMarker(double latitude, double longitude, String name) {
        if (map == null)
            return;
        LatLng position = new LatLng(latitude, longitude);
        map.addMarker(new MarkerOptions().position(position).title(name));
        // Zoom level 16, animated; cameraMoved is then set to true.
        map.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(position, 16));
        cameraMoved = true;
    }

    void updateFacebookButton() {
        ((TextView) findViewById(R.id.share_fb_icon)).setTextColor(getResources().getColor(
                shareOnFacebook ? R.color.color_green : R.color.color_text_grey));
    }

    void updateTwitterButton() {
        ((TextView) findViewById(R.id.share_tw_icon)).setTextColor(getResources().getColor(
                shareOnTwitter ? R.color.color_green : R.color.color_text_grey));
    }

    /**
     * Picks the check-in photo from the gallery once storage permission is granted.
     */
    void openPhotoPicker() {
        // The picker opens only when requestStoragePermission returns true; otherwise nothing is
        // started here.
        if (PermissionHelper.requestStoragePermission(this)) {
            Intent pick = new Intent(this, ZMultipleImagePhotoAlbumSelectActivity.class);
            // One photo at most, matching the single slot in imagePaths.
            pick.putExtra("photo_limit", 1);
            startActivityForResult(pick, REQUEST_PICK_PHOTO);
        }
    }

    /**
     * Changing the photo picks it again.
     */
    void openPhotoEditor() {
        openPhotoPicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or a null intent leave the current photo untouched.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("photos");
            // Only the first photo is used; an empty or missing list changes nothing.
            if (photos != null && !photos.isEmpty()) {
                String path = photos.get(0).path;
                // Both lists are cleared first, so picking again replaces the photo instead of
                // adding a second.
                imagePaths.clear();
                uploadedImages.clear();
                imagePaths.add(path);
                uploadedImages.add(new DeviceInfo(path, "TYPE_DEVICE", "", ""));
                imageCount = 1;
                checkinImage.setVisibility(View.VISIBLE);
                ImageLoaderUtils.displayLocalImage(path, checkinImage, ImageLoaderUtils.DEFAULT_OPTIONS);
                findViewById(R.id.checkin_image_remove).setVisibility(View.VISIBLE);
                findViewById(R.id.checkin_image_edit).setVisibility(View.VISIBLE);
                findViewById(R.id.checkin_add_image_container).setVisibility(View.GONE);
            }
        } else if (requestCode == TWITTER_REQUEST_CODE && resultCode == RESULT_OK) {
            twitterConnected = true;
            // commit writes the flag synchronously before the task starts.
            prefs.edit().putBoolean("twitter_connected", true).commit();
            new PostToTwitterTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, true);
        }
    }

    /**
     * Posts the check-in: restaurant, share flags, caption, tagged friends and the photo.
     */
    void checkIn() {
        // Repeated taps are ignored until onUploadFinished clears the flag for request 1501.
        if (checkInProgress)
            return;
        String caption = ((EditText) findViewById(R.id.checkin_caption)).getText().toString().trim();
        // Measured after trim, so surrounding spaces are not counted; e.g. 95 characters are
        // rejected with a toast, 90 are sent.
        if (caption.length() > 90) {
            Toast.makeText(this, R.string.checkin_caption_too_long, Toast.LENGTH_SHORT).show();
            return;
        }
        ItemDetails checkIn = new ItemDetails();
        // The ItemDetails fields below carry, in order: restaurant id, Facebook share 1 or 0,
        // Twitter share 1 or 0, caption, tagged friends, image paths and request code 1501.
        checkIn.followerCount = restaurant.getId();
        checkIn.reviewCount = shareOnFacebook ? 1 : 0;
        checkIn.photoCount = shareOnTwitter ? 1 : 0;
        checkIn.description = caption;
        checkIn.locality = AppUtils.extractTags(friendTagEditText.getWithUserString(), friendTagEditText.getTagMapping());
        // A new list, so later changes to imagePaths do not alter the posted check-in.
        checkIn.tags = new ArrayList<>(imagePaths);
        checkIn.collectionCount = 1501;
        // Set before the task starts so a second tap during the upload returns early.
        checkInProgress = true;
        findViewById(R.id.checkin_progress).setVisibility(View.VISIBLE);
        new CheckInTask(checkIn).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Connecting Facebook (CheckinShareTask) reports back here.
     */
    @Override
    public void onBundleValue(Bundle bundle) {
        // Status 1 is success; any other value shows the bundle's message or the no-internet text.
        if (bundle.getInt("status") == 1) {
            SharedPreferences.Editor editor = prefs.edit();
            // Only keys present in the bundle overwrite state; e.g. a bundle with just
            // postToFacebookFlag leaves facebookConnected as it was.
            if (bundle.containsKey("facebookConnectFlag")) {
                facebookConnected = "1".equals(bundle.getString("facebookConnectFlag"));
                editor.putBoolean("facebook_connect_flag", facebookConnected);
            }
            if (bundle.containsKey("postToFacebookFlag")) {
                shareOnFacebook = "1".equals(bundle.getString("postToFacebookFlag"));
                // Post permission is only ever set to true here, never cleared.
                if (shareOnFacebook) {
                    facebookPostPermission = true;
                    editor.putBoolean("facebook_post_permission", true);
                }
                editor.putBoolean("post_to_facebook_flag", shareOnFacebook);
            }
            editor.commit();
        } else {
            String message = bundle.getString("message");
            Toast.makeText(getApplicationContext(), message != null ? message
                    : getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
        // Runs in both branches, so the button is clickable again and the spinner hidden whatever
        // the outcome.
        updateFacebookButton();
        findViewById(R.id.share_fb).setClickable(true);
        findViewById(R.id.share_fb_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.fb_progress).setVisibility(View.GONE);
    }

    @Override
    public void onUploadStatus(int status, int itemId, String url, Object extras) {
    }

    /**
     * A finished check-in (1501) opens the checked-in page and closes this screen with OK.
     */
    @Override
    public void onUploadFinished(int requestCode, int userId, int id, Object result, int resId, boolean success, String cuisines) {
        // Results for other request codes, or arriving after onDestroy, are ignored.
        if (requestCode != 1501 || destroyed)
            return;
        // Cleared before the success check, so a failed check-in can be submitted again.
        checkInProgress = false;
        findViewById(R.id.checkin_progress).setVisibility(View.GONE);
        // A failure or a result that is not a FeedPost keeps the screen open with no message
        // shown.
        if (success && result instanceof FeedPost) {
            Intent page = new Intent(this, CheckedInRestaurantPage.class);
            page.putExtra("checkin", (FeedPost) result);
            startActivity(page);
            // RESULT_OK tells the caller the check-in went through before this screen closes.
            setResult(RESULT_OK);
            finish();
        }
    }
}
