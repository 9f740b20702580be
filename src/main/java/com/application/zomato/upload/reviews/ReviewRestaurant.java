/*
 * Drives a screen where the user rates a restaurant, writes review text with tags and attaches
 * photos, and keeps the work as a ReviewDraft between visits. onCreate reads the launch extras,
 * restores or creates the draft, and builds the header, rating bar and text editor. It also starts
 * a Timer that runs a ReviewSaveTimerTask every five seconds while the screen is in the
 * foreground. Attached photos live in the shared selectedPhotos list of DeviceInfo entries, each
 * marked with one of the type strings TYPE_DEVICE, TYPE_ZOMATO or TYPE_INSTAGRAM; onActivityResult
 * merges picker and editor results into that list, and refreshSelectedPhotos redraws the thumbnail
 * strip from it. proceed validates the input and calls submitReview, which starts TagShare when
 * requestCode is 2333 and returns the review to the caller when it is 101, while goBack and
 * onBackPressed store any partial input through saveDraft.
 */
package com.application.zomato.upload.reviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.cache.UserStoreHolder;
import com.application.zomato.data.DeviceInfo;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.TagShare;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.photos.GenericPhotoFragmentHolderActivity;
import com.application.zomato.user.ReviewDraft;
import com.application.zomato.user.UserServiceLocator;
import com.application.zomato.views.TagEditTextRegular;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.permissions.PermissionHelper;
import com.zomato.commons.utils.ResourceUtils;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.SpanUtils;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.zmultipleimagelibrary.activities.ZMultipleImagePhotoAlbumSelectActivity;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the permission-result callback so that a granted request with code 5 can go on to
 * open the photo picker; see onRequestPermissionsResult.
 */
public class ReviewRestaurant extends ZBaseAppCompactActivity implements ActivityCompat.OnRequestPermissionsResultCallback{

    public static final String TAG=ReviewRestaurant.class.getSimpleName();
    ZomatoApp zomatoApp;
    Context context;
    String reviewText;
    /**
     * Launch mode read from the REQUEST_CODE extra. The values 2333 and 101 choose different
     * header labels, photo controls, analytics and submit paths throughout the class; with any
     * other value, submitReview only sends analytics and an empty back press falls through to the
     * default behaviour.
     */
    int requestCode;
    private String restaurantName = "";
    LinearLayout selectedPhotosContainer;

    private final String defaultSource="fromHome";
    boolean fromFeed=false;
    /**
     * Raw RatingBar value, copied in proceed, goBack and onBackPressed. submitReview overwrites it
     * in place with the converted draft scale; for example, 7 becomes (7-1)/2+1 = 4.0.
     */
    double rating;
    /**
     * Identifier kept in the draft's tags field and passed on as review_uuid; loadReviewDraft
     * makes a random UUID when the draft has none.
     */
    private String reviewUuid = "";
    private String triggerIdentifier="";
    private Review userReview;
    private ReviewDraft reviewDraft;
    SharedPreferences prefs;
    private final int defaultValue = 2;
    int screenWidth;
    private float userRating;
    String source="";
    private Restaurant2 restaurant = new Restaurant2();
    private int restaurantId;
    /**
     * Photos attached to the review. For TYPE_DEVICE entries, getDeviceName() holds the numeric
     * photo id as text and getDeviceId() holds the file path, matching how onActivityResult builds
     * and reads them.
     */
    ArrayList<DeviceInfo> selectedPhotos = new ArrayList<DeviceInfo>();
    /**
     * Paths of thumbnails flagged while rendering. refreshSelectedPhotos empties the list,
     * addUnacceptablePhoto fills it, and proceed refuses to submit while it is non-empty.
     */
    ArrayList<String> unacceptablePhotos = new ArrayList<String>();
    private Set<String> removedPhotos = new HashSet<>();
    /**
     * Map from user id to name for people added to the review. It comes from the draft, from the
     * review being edited, or from a cancelled TagShare result, and it is forwarded as
     * with_user_map.
     */
    private Map<Integer, String> withUserMap;
    private HashMap<StyleSpan, Integer> tagMap;
    private Timer refreshTimer;
    private ReviewSaveTimerTask reminderTask;
    /**
     * Position in selectedPhotos of the photo being edited; a result with request code 135 writes
     * its new path there only when this is not -1.
     */
    int editingIndex = -1;
    boolean pendingSave=false;
    boolean pendingAddMore = false;
    int reviewLength=0;
    
    /**
     * The order of calls matters here. readIntentExtras must fill restaurantId, userRating and
     * userReview before loadReviewDraft reads them. screenWidth must be measured before
     * setupHeader sizes the photo strip. setupHeader must assign selectedPhotosContainer before
     * updateSoftInputMode may hide it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = AppPreferences.getPrefs();
        zomatoApp = ZomatoApp.getInstance();

        context=this.getApplicationContext();
        UiUtils.setStatusBarColor2(this,R.color.color_red_dark);

        // If inflating the layout throws, AppUtils.handleInflateError runs and the layout is
        // inflated a second time; a failure on that retry is not caught.
        try{
            setContentView(R.layout.activity_review_restaurant);
        }catch (Exception e){
            AppUtils.handleInflateError(this);
            setContentView(R.layout.activity_review_restaurant);
        }catch (Throwable e){
            AppUtils.handleInflateError(this);
            setContentView(R.layout.activity_review_restaurant);
        }

        readIntentExtras();
        loadReviewDraft();

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // java.util.Timer runs the task on its own background thread, first after 5000 ms and then
        // every 5000 ms, until the timer is cancelled in onPause, onStop or onDestroy, or when the
        // screen is left through goBack or onBackPressed.
        refreshTimer = new Timer();
        reminderTask = new ReviewSaveTimerTask(this);
        refreshTimer.schedule(reminderTask, 5000, 5000);

        setupHeader();
        setupReviewText();

        // UserDetailsFetcher runs on a new plain thread, so onCreate does not wait for it.
        new Thread(new UserDetailsFetcher(this)).start();

        updateSoftInputMode();

        ((TagEditTextRegular)findViewById(R.id.ReviewText)).setOnClickListener(new ReviewLayoutClickListener(this));

        ((TagEditTextRegular)findViewById(R.id.ReviewText)).setOnBackActionListener(new DelayedActionListener(this));

        // A null bundle means a fresh start rather than a recreation, so the page-loaded event is
        // not sent again after a configuration change.
        if (savedInstanceState == null) {
            trackScreenEvent("review_restaurant_page_loaded");
        }
    }

    /**
     * Looks the draft up in UserStoreHolder first and in UserServiceLocator second, and reuses it
     * only when its restaurant id equals restaurantId. Otherwise a new draft is started,
     * pre-filled from userReview when that review has a positive id.
     */
    private void loadReviewDraft(){
        reviewDraft = UserStoreHolder.getUser(restaurantId);
        if (reviewDraft == null) {
            reviewDraft = UserServiceLocator.get(restaurantId);
        }
        if (reviewDraft != null && reviewDraft.getRestaurantId() == restaurantId) {
            AppUtils.log(TAG, "Stored in DB");
            // The draft's tags field carries the review identifier; a null or empty value is
            // replaced by a fresh random UUID, and the title is reset to the formatted current
            // time in seconds.
            reviewUuid = reviewDraft.getTags();
            if (reviewUuid == null || (reviewUuid != null && reviewUuid.equals(""))) {
                reviewUuid = String.valueOf(UUID.randomUUID());
            }
            reviewDraft.setTags(reviewUuid);
            reviewDraft.setTitle(AppUtils.formatTime(System.currentTimeMillis() / 1000, getApplicationContext()));

            selectedPhotos = reviewDraft.getPhotos() != null ? reviewDraft.getPhotos() : new ArrayList<DeviceInfo>();

            // Entries missing a name or a type are dropped here, because later code calls
            // getDeviceType().equals(...) on every entry and Long.valueOf(getDeviceName()) on
            // device entries without null checks.
            Iterator<DeviceInfo> iterator = selectedPhotos.iterator();
            while (iterator.hasNext()) {
                DeviceInfo deviceInfo = iterator.next();
                if (deviceInfo.getDeviceName() == null || deviceInfo.getDeviceType() == null || deviceInfo.getDeviceType().isEmpty()) {
                    iterator.remove();
                }
            }

            withUserMap = reviewDraft.getLinks();
            // Runs on the shared thread pool rather than AsyncTask's serial queue, so it does not
            // wait behind other queued tasks.
            new RemoveMissingPhotosTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            if (reviewDraft.getReviewText() == null) {
                reviewDraft.setReviewText("");
            }
            // A rating passed in the user_rating extra replaces the stored one; the extra reads 0
            // when absent, and then the stored rating is kept.
            if (userRating > 0) {
                reviewDraft.setRating(userRating);
            }
        } else {
            AppUtils.log(TAG, "New Review");
            reviewUuid = String.valueOf(UUID.randomUUID());
            reviewDraft = new ReviewDraft();
            reviewDraft.setTags(reviewUuid);
            reviewDraft.setTitle(AppUtils.formatTime(System.currentTimeMillis() / 1000, getApplicationContext()));
            reviewDraft.setRestaurantId(restaurantId);
            reviewDraft.setRestaurantName(restaurantName);
            if (userRating > 0) {
                reviewDraft.setRating(userRating);
            }
            //Set user review if available
            if (userReview != null && userReview.getIdValue() > 0) {
                // When editing an existing review, the draft takes its clean text, its id (through
                // setTimestamp), its rating, its mentions and its with-user names, so the editor
                // opens pre-filled.
                reviewDraft.setReviewText(userReview.getReviewTextClean());
                reviewDraft.setTimestamp(userReview.getIdValue());
                reviewDraft.setRating((float)userReview.getRating());
                if (userReview.getTagNames() != null) {
                    reviewDraft.setMentions(userReview.getTagNames());
                }
                if (userReview.getWithNames() != null) {
                    reviewDraft.setLinks(userReview.getWithNames());
                }

                withUserMap = reviewDraft.getLinks();
            } else {
                reviewDraft.setReviewText("");
            }
        }
    }

    /**
     * Missing keys leave restaurantId, requestCode and userRating at 0, fromFeed at false,
     * restaurant at null, and source and triggerIdentifier at their empty defaults.
     */
    private void readIntentExtras(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            restaurantId = extras.getInt("res_id");
            requestCode = extras.getInt("REQUEST_CODE");

            restaurantName = extras.getString("res_name");
            restaurant = (Restaurant2) extras.getSerializable("restaurant");
            userRating = (float)extras.getDouble("user_rating");
            fromFeed=extras.getBoolean("from_feed");
            if(extras.getString("source")!=null)
            {
                source=extras.getString("source");
            }
            if(extras.containsKey("trigger_identifier")) {
                triggerIdentifier=extras.getString("trigger_identifier");
            }
        }

        // Only mode 101 takes a Review from the user_review extra; userReview stays null in every
        // other mode.
        if(requestCode == 101)
            userReview = (Review) extras.getSerializable("user_review");
    }

    /**
     * When photos are already attached, the keyboard starts hidden so the thumbnails stay in view;
     * with none, the empty strip is hidden and the keyboard opens. Both cases resize the window
     * around the keyboard.
     */
    private void updateSoftInputMode() {
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            selectedPhotosContainer.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Labels the right button Next for 2333 and Save for 101. The left button shows a cross when
     * fromFeed is set, and otherwise a back icon when source is fromHome. The photo strip is sized
     * from screenWidth: on a 1080 px screen it is 360 px wide and 360 px plus two size3 margins
     * tall.
     */
    private void setupHeader(){
        View view = findViewById(R.id.review_screen_header);
        view.setBackgroundColor(ResourceUtils.getColor(R.color.color_red));
        TextView leftButton = (TextView) view.findViewById(R.id.header_button_left);
        TextView rightButton = (TextView) view.findViewById(R.id.header_button_right_next);
        if (requestCode == 2333) {
            rightButton.setText(getResources().getString(R.string.next));
        } else if (requestCode == 101){
            rightButton.setText(getResources().getString(R.string.save));
        }
        leftButton.setClickable(true);

        if(fromFeed) {
            leftButton.setText(getResources().getString(R.string.iconfont_cross));
        } else if(source!=null && source.equals(defaultSource)){
            leftButton.setText(getResources().getString(R.string.zicon_android_back_icon));
        }

        LinearLayout buttonRight= (LinearLayout) view.findViewById(R.id.header_button_right);

        buttonRight.setClickable(true);
        buttonRight.setVisibility(View.VISIBLE);

        LinearLayout reviewTextContainer = (LinearLayout) findViewById(R.id.ReviewTextContainer);
        // A height of 0 with weight 1 lets the text area take whatever vertical space the other
        // views in the column leave.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        reviewTextContainer.setLayoutParams(params);

        int padding = ResourceUtils.getDimensionInt(R.dimen.padding_side);

        // Mode 101 hides every photo control, so edited reviews take no new photos from this
        // screen; other modes show the add-photos label, which onActivityResult later rewrites to
        // include the count.
        if (requestCode == 101) {
            findViewById(R.id.attach_photo).setVisibility(View.GONE);
            findViewById(R.id.photo_count).setVisibility(View.GONE);
            findViewById(R.id.photoCountContainer).setVisibility(View.GONE);
        } else {
            findViewById(R.id.attach_photo).setVisibility(View.VISIBLE);
            findViewById(R.id.photo_count).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.photo_count)).setText(" " + getString(R.string.add_photos));
            findViewById(R.id.photoCountContainer).setVisibility(View.VISIBLE);
        }

        reviewTextContainer.setPadding(padding, 0, padding, padding * 3);

        selectedPhotosContainer = (LinearLayout) findViewById(R.id.selected_photos_container);
        selectedPhotosContainer.getLayoutParams().height = (screenWidth / 3) + ((int) (getResources().getDimension(R.dimen.size3)) * 2);
        selectedPhotosContainer.getLayoutParams().width = (screenWidth / 3);
    }

    /**
     * Reads reviewDraft for the rating and text, so it must run after loadReviewDraft.
     */
    private void setupReviewText(){
        if (requestCode == 2333 || requestCode == 101){
            TextView headerText = (TextView) findViewById(R.id.header_text);
            headerText.setVisibility(View.VISIBLE);
            headerText.setSingleLine();
            headerText.setEllipsize(TextUtils.TruncateAt.END);
            headerText.setText(restaurantName);
        }

        RatingBar ratingBar = (RatingBar) findViewById(R.id.reviewRatingbar);
        // Draft ratings are stored on the bar as 2*(r-1)+1, so 1.0 becomes 1, 3.0 becomes 5 and
        // 5.0 becomes 9; submitReview and saveDraft apply the inverse (bar-1)/2+1. A rating below
        // 1 counts as unrated: the label shows "-", the bar is 0 and the secondary progress is 9.
        if (reviewDraft.getRating() < 1) {
            ((TextView) findViewById(R.id.rating_value)).setText("-");
            ratingBar.setSecondaryProgress(9);
            ratingBar.setRating(0);
        } else {
            // When the locale's formatter is a DecimalFormat, the label keeps at least one
            // fractional digit, so 4 shows as 4.0, with the locale's decimal separator.
            NumberFormat f = NumberFormat.getInstance();
            if(f instanceof DecimalFormat) {
                ((DecimalFormat) f).setDecimalSeparatorAlwaysShown(true);
                ((DecimalFormat) f).setMinimumFractionDigits(1);
            }

            ((TextView) findViewById(R.id.rating_value)).setText(f.format(reviewDraft.getRating()));
            ratingBar.setSecondaryProgress(0);
            float rating = 2*(reviewDraft.getRating()-1) + 1;
            ratingBar.setRating(rating);
        }
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, ratingBar));

        // A new span-to-integer map is handed to the editor before setText, so the editor already
        // holds it when the tagged text built from the draft's mentions is inserted.
        tagMap = new HashMap<StyleSpan, Integer>();
        SpannableStringBuilder reviewBuilder = SpanUtils.buildTaggedText(reviewDraft.getReviewText(), reviewDraft.getMentions(), false, null, getApplicationContext());

        TagEditTextRegular reviewText = ((TagEditTextRegular) findViewById(R.id.ReviewText));
        reviewText.setOverrideEnterButton(false);
        if (tagMap != null) {
            reviewText.setTagMap(tagMap);
        } else {
            AppUtils.log(TAG,"spanMap null");
        }
        reviewText.setText(reviewBuilder, TextView.BufferType.SPANNABLE);

        // Puts the cursor after the restored text so typing continues at the end.
        reviewText.setSelection(reviewBuilder.length());
        reviewText.bindView(getWindow().getDecorView().findViewById(android.R.id.content).getRootView(),AppUtils.tagListHeight,(screenWidth/10)- ResourceUtils.getDimensionInt(R.dimen.padding_small));
        reviewText.setPadding(0, screenWidth/40, 0, 0);
        reviewText.setOnClickListener(new TagEditFocusListener(this, reviewText));

        // Taps on the photo count area go to AddMoreClickListener.
        findViewById(R.id.photoCountContainer).setOnClickListener(new AddMoreClickListener(this));
    }

    /**
     * Handles results from the photo picker (4000), the camera screen (129), the ZomatoActivity
     * started by proceed (200), TagShare (2333) and request 135, which carries an edited image
     * path. Every path ends by redrawing the strip and count label, except the early return when a
     * cancelled 2333 result has no extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 4000 && resultCode == RESULT_OK && data != null) {
            // The picker signals a camera choice through its camera extra. In that case nothing is
            // merged, and the camera screen opens with the current device photos instead.
            if(!data.getBooleanExtra("camera", false)) {
                final ArrayList<Photo> photos = data.getParcelableArrayListExtra("photos");
                if (photos != null) {
                    if(selectedPhotos == null)
                        selectedPhotos = new ArrayList<DeviceInfo>();

                    // For each picked photo whose id matches a device entry already in the list,
                    // the stored path replaces the picker's path, so a path changed by a 135
                    // result is kept when the same photo is picked again.
                    for(Photo photo : photos){
                        for (DeviceInfo deviceInfo : selectedPhotos) {
                            if (deviceInfo.getDeviceType().equals("TYPE_DEVICE") && photo.photoId == Long.valueOf(deviceInfo.getDeviceName())) {
                                photo.path = deviceInfo.getDeviceId();
                                break;
                            }
                        }
                    }

                    // All device entries are then removed and rebuilt from the picker list in its
                    // order, so a photo deselected in the picker disappears. Social entries stay
                    // in place, and the device entries are appended after them.
                    Iterator<DeviceInfo> iterator = selectedPhotos.iterator();
                    while (iterator.hasNext()) {
                        if(iterator.next().getDeviceType().equalsIgnoreCase("TYPE_DEVICE"))
                            iterator.remove();
                    }

                    for (Photo photo : photos) {
                        DeviceInfo deviceInfo = new DeviceInfo(photo.path, "TYPE_DEVICE", String.valueOf(photo.photoId), photo.getBucket());
                        deviceInfo.setToken(photo.name);
                        deviceInfo.setEnabled(true);
                        selectedPhotos.add(deviceInfo);
                    }
                }

                Bundle bundle = data.getExtras();

                // Social images from the picker replace every TYPE_ZOMATO and TYPE_INSTAGRAM
                // entry; device entries are left as they are.
                if (bundle.containsKey("EXTRA_SOCIAL_IMAGES")) {
                    ArrayList<DeviceInfo> instaImages = (ArrayList<DeviceInfo>) bundle.getSerializable("EXTRA_SOCIAL_IMAGES");

                    if (selectedPhotos == null)
                        selectedPhotos = new ArrayList<DeviceInfo>();

                    Iterator<DeviceInfo> iterator = selectedPhotos.iterator();
                    while (iterator.hasNext()) {
                        DeviceInfo deviceInfo = iterator.next();

                        if (deviceInfo.getDeviceType().equals("TYPE_ZOMATO") || deviceInfo.getDeviceType().equals("TYPE_INSTAGRAM"))
                            iterator.remove();
                    }
                    selectedPhotos.addAll(instaImages);
                }
            } else {
                // The camera screen opens only if both PermissionHelper checks return true;
                // because of &&, storage is checked only after the camera check returns true. It
                // uses the same 25-photo limit as addMore.
                if(PermissionHelper.requestCameraPermission(this) && PermissionHelper.requestStoragePermission(this)) {
                    Intent photoIntent = new Intent(ReviewRestaurant.this, GenericPhotoFragmentHolderActivity.class);
                    ArrayList<Photo> photos = new ArrayList<>();
                    for (DeviceInfo deviceInfo : selectedPhotos) {
                        if (deviceInfo.getDeviceType().equals("TYPE_DEVICE")) {
                            photos.add(new Photo(Long.valueOf(deviceInfo.getDeviceName()), deviceInfo.getToken(), deviceInfo.getDeviceId(), true, deviceInfo.getModel()));
                        }
                    }
                    photoIntent.putExtra("photo_upload_source", "write_review");
                    photoIntent.putParcelableArrayListExtra("EXTRA_SELECTEDPHOTOS", photos);
                    photoIntent.putExtra("EXTRA_HIDEGALLERY", true);
                    photoIntent.putExtra("EXTRA_PICTURELIMIT", 25);
                    photoIntent.putExtra("EXTRA_FRAGMENTTYPE", 101);
                    startActivityForResult(photoIntent, 129);
                }
            }
        }

        if(requestCode == 129) {
            // Applies the same merge as the picker branch to the camera screen's
            // EXTRA_SELECTEDPHOTOS; cancelling the camera screen reopens the picker through
            // addMore.
            if(resultCode == RESULT_OK) {
                final ArrayList<Photo> photos = data.getParcelableArrayListExtra("EXTRA_SELECTEDPHOTOS");

                if (selectedPhotos == null)
                    selectedPhotos = new ArrayList<DeviceInfo>();

                for (Photo photo : photos) {
                    for (DeviceInfo deviceInfo : selectedPhotos) {
                        if (deviceInfo.getDeviceType().equals("TYPE_DEVICE") && photo.photoId == Long.valueOf(deviceInfo.getDeviceName())) {
                            photo.path = deviceInfo.getDeviceId();
                            break;
                        }
                    }
                }

                Iterator<DeviceInfo> iterator = selectedPhotos.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getDeviceType().equalsIgnoreCase("TYPE_DEVICE")) {
                        iterator.remove();
                    }
                }

                for (Photo photo : photos) {
                    DeviceInfo deviceInfo = new DeviceInfo(photo.path, "TYPE_DEVICE", String.valueOf(photo.photoId), photo.getBucket());
                    deviceInfo.setToken(photo.name);
                    deviceInfo.setEnabled(true);
                    selectedPhotos.add(deviceInfo);
                }
            } else {
                addMore(null);
            }
        }
        // Result codes 1432, 1433 and 1434 from the request-200 screen go straight on to
        // submitReview, using the reviewText and rating that proceed captured before launching it.
        if(requestCode == 200) {
            if (resultCode == 1432 || resultCode == 1433 || resultCode == 1434) {
                this.submitReview();
            }
        } else if (resultCode == RESULT_OK && requestCode == 2333){
            data.putExtra("request_code", 2333);
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == RESULT_CANCELED && requestCode == 2333){
            if(data == null || data.getExtras() == null){
                return;
            }
            Bundle b = data.getExtras();
            if(b.containsKey("new_with_user_map")){
                Object with_users_map = b.get("new_with_user_map");
                if(with_users_map != null){
                    if(with_users_map instanceof java.util.HashMap){
                        this.withUserMap = (HashMap<Integer,String>) with_users_map;
                    }
                }
            }
        } else if(requestCode == 135 && resultCode == RESULT_OK) {
            // editingIndex is used directly as an index into selectedPhotos.
            if (editingIndex != -1) {
                Bundle bundle = data.getExtras();
                String newPath = bundle.getString("EXTRA_IMAGEPATHS");
                selectedPhotos.get(editingIndex).setDeviceId(newPath);
            }
        }
        
        refreshSelectedPhotos();

        // With three photos the label reads " (3) " followed by the add_photos text; with none,
        // only a leading space and the text.
        if(selectedPhotos.size() > 0){
            ((TextView)findViewById(R.id.photo_count)).setText(" (" + selectedPhotos.size()+ ") " + getString(R.string.add_photos));
        } else {
            ((TextView)findViewById(R.id.photo_count)).setText(" " + getString(R.string.add_photos));
        }
    }

    /**
     * Rebuilds the strip from scratch. It clears the views and unacceptablePhotos, then inflates
     * one item per entry in list order, so child i of the container matches selectedPhotos index
     * i, and starts a ThumbnailLoadTask with that index.
     */
    final void refreshSelectedPhotos() {
        selectedPhotosContainer.removeAllViews();
        unacceptablePhotos.clear();
        if (selectedPhotos.size() > 0) {
            selectedPhotosContainer.setVisibility(View.VISIBLE);
            for (int i=0; i < selectedPhotos.size(); i++) {
                DeviceInfo imageInfo = selectedPhotos.get(i);

                int deleteCrossRight = (int) getResources().getDimension(R.dimen.size3);
                int deleteCrossTop = (int) getResources().getDimension(R.dimen.size3);
                int deleteCrossPadding = (int) getResources().getDimension(R.dimen.size3) * 2;

                LayoutInflater inflater = this.getLayoutInflater();

                View selectedPhotoLayout = inflater.inflate(R.layout.item_chosen_photo, selectedPhotosContainer, false);

                View selectedThumbnail = selectedPhotoLayout.findViewById(R.id.image_view);
                View photoGradient = selectedPhotoLayout.findViewById(R.id.edit_gradient);
                View editBadge =  selectedPhotoLayout.findViewById(R.id.edit_badge);
                View unacceptablePhoto = selectedPhotoLayout.findViewById(R.id.unacceptable_photo);

                int pSize = selectedPhotoLayout.findViewById(R.id.progress_bar).getLayoutParams().height;
                selectedPhotoLayout.findViewById(R.id.progress_bar).setY((screenWidth/16)-(pSize*2));

                editBadge.setY((screenWidth/4)-(deleteCrossPadding*4));
                editBadge.setX(deleteCrossPadding*2);

                // The thumbnail, gradient and unacceptable overlay are each screenWidth/4 square,
                // for example 270 px on a 1080 px screen; the edit badge sits 8*size3 above the
                // thumbnail's bottom edge and 4*size3 from its left edge.
                selectedThumbnail.getLayoutParams().height = screenWidth/4;
                selectedThumbnail.getLayoutParams().width = screenWidth/4;

                photoGradient.getLayoutParams().height = screenWidth/4;
                photoGradient.getLayoutParams().width = screenWidth/4;

                unacceptablePhoto.getLayoutParams().height = screenWidth/4;
                unacceptablePhoto.getLayoutParams().width = screenWidth/4;

                selectedThumbnail.setPadding(deleteCrossRight, deleteCrossPadding, deleteCrossTop, 0);
                photoGradient.setPadding(deleteCrossRight, deleteCrossPadding, deleteCrossTop, 0);
                unacceptablePhoto.setPadding(deleteCrossRight, deleteCrossPadding, deleteCrossTop, 0);
                unacceptablePhoto.setVisibility(View.GONE);

                selectedPhotosContainer.addView(selectedPhotoLayout);
                // Zomato and Instagram entries get no edit button, gradient or badge, and their
                // thumbnail tasks use execute(), which queues them on AsyncTask's serial executor.
                if (imageInfo.getDeviceType().equals("TYPE_INSTAGRAM")) {
                    selectedPhotoLayout.findViewById(R.id.edit_photo).setVisibility(View.GONE);
                    photoGradient.setVisibility(View.GONE);
                    editBadge.setVisibility(View.GONE);

                    new ThumbnailLoadTask(this, i).execute();
                } else if (imageInfo.getDeviceType().equals("TYPE_ZOMATO")) {
                    selectedPhotoLayout.findViewById(R.id.edit_photo).setVisibility(View.GONE);
                    photoGradient.setVisibility(View.GONE);
                    editBadge.setVisibility(View.GONE);

                    new ThumbnailLoadTask(this, i).execute();
                } else {
                    selectedPhotoLayout.findViewById(R.id.edit_photo).getLayoutParams().width = screenWidth/4 - (int) getResources().getDimension(R.dimen.size22);
                    selectedPhotoLayout.findViewById(R.id.edit_photo).getLayoutParams().height = screenWidth/4 - ((int) getResources().getDimension(R.dimen.size3) * 2);
                    selectedPhotoLayout.findViewById(R.id.edit_photo).setTranslationX((getResources().getDimension(R.dimen.size22)/5));
                    selectedPhotoLayout.findViewById(R.id.edit_photo).setTranslationY((int) getResources().getDimension(R.dimen.size3) * 2);

                    // Device thumbnails load in parallel on the thread pool. If the pool rejects a
                    // task, the exception is swallowed and that thumbnail is left unloaded.
                    try {
                        new ThumbnailLoadTask(this, i).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (RejectedExecutionException ex) {
                    }
                }
            }

            // Passing -1 attaches the remove and edit listeners to every child once all items
            // exist.
            setupPhotoListeners(-1); // update photo action listeners
        } else {
            selectedPhotosContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Seeds the picker with the current selection: device entries become Photo objects, with the
     * id parsed from getDeviceName, under selected_photos, and social entries go under
     * selected_zomato_photos; each extra is added only when non-empty. The result comes back with
     * request code 4000.
     */
    public void addMore(View v) {
        AnalyticsTracker.sendEvent(this, "PhotoUploadFlow", "ReviewRestaurantAddMore", "enter");
        Intent photoIntent = new Intent(ReviewRestaurant.this, ZMultipleImagePhotoAlbumSelectActivity.class);
        ArrayList<Photo> photos = new ArrayList<Photo>();
        ArrayList<DeviceInfo> socialPhotos = new ArrayList<>();
        for (DeviceInfo deviceInfo : selectedPhotos) {
            if (deviceInfo.getDeviceType().equals("TYPE_DEVICE")) {
                photos.add(new Photo(Long.valueOf(deviceInfo.getDeviceName()), deviceInfo.getToken(), deviceInfo.getDeviceId(), true, deviceInfo.getModel()));
            } else if (deviceInfo.getDeviceType().equals("TYPE_ZOMATO") || deviceInfo.getDeviceType().equals("TYPE_INSTAGRAM")) {
                socialPhotos.add(deviceInfo);
            }
        }

        if (!photos.isEmpty())
            photoIntent.putExtra("selected_photos", photos);

        if (!socialPhotos.isEmpty())
            photoIntent.putExtra("selected_zomato_photos", socialPhotos);

        photoIntent.putExtra("photo_upload_source", "write_review");
        photoIntent.putExtra("photo_limit", 25);
        photoIntent.putExtra("camera", true);
        photoIntent.putExtra("instagram", true);
        photoIntent.putExtra("zomato", true);
        startActivityForResult(photoIntent, 4000);
    }

    /**
     * Shows the current length as n/140 and attaches a ReviewTextWatcher. Only proceed calls this,
     * when the text is too short.
     */
    private void setupCharCounter() {
        TextView reviewCharCounter= (TextView) findViewById(R.id.helper_count);
        reviewCharCounter.setPadding(0, 0, 0, ResourceUtils.getDimensionInt(R.dimen.padding_medium));
        reviewLength = ((EditText)findViewById(R.id.ReviewText)).getText().toString().length();

        reviewCharCounter.setText(reviewLength+"/140");

        ((EditText)findViewById(R.id.ReviewText)).addTextChangedListener(new ReviewTextWatcher(this, reviewCharCounter));
    }

    /**
     * Checks run in order, and the first failure shows a centred toast: empty text, trimmed text
     * under 140 characters (139 non-blank characters fails), a bar rating of 0, then any
     * unacceptable photo. Lengths count the displayed text, while reviewText holds the
     * AppUtils.extractTags form built from the editor's spans and tag mapping.
     */
    public void proceed(View v) {
        AnalyticsTracker.sendEvent(getApplicationContext(), "Review_upload_flow", "write_review_page_click", "click");
        Toast toast;
        String text = ((EditText)findViewById(R.id.ReviewText)).getText().toString();
        this.reviewText = AppUtils.extractTags(((SpannableStringBuilder) ((TagEditTextRegular)findViewById(R.id.ReviewText)).getText()), ((TagEditTextRegular)findViewById(R.id.ReviewText)).getTagMapping());
        rating= ((RatingBar) findViewById(R.id.reviewRatingbar)).getRating();

        if (text.trim().length() == 0) {
            toast = Toast.makeText(getApplicationContext(), R.string.review_write_hint, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            trackScreenEvent("review_count_error_0");
        } else if (text.trim().length() < 140) {
            toast = Toast.makeText(getApplicationContext(), R.string.review_not_long_enough, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            setupCharCounter();
            trackScreenEvent("review_count_error_140");
        } else if(rating==0.0) {
            toast = Toast.makeText(getApplicationContext(), R.string.review_provide_rating, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            trackScreenEvent("rating_not_selected");
        } else if (unacceptablePhotos.size() > 0) {
            if (unacceptablePhotos.size() == 1)
                toast = Toast.makeText(getApplicationContext(), R.string.please_edit_unacceptable_photo, Toast.LENGTH_SHORT);
            else
                toast = Toast.makeText(getApplicationContext(), R.string.please_edit_unacceptable_photos, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.ReviewText).getWindowToken(), 0);

            // A positive uid in preferences leads straight to submitReview. Otherwise
            // ZomatoActivity opens with REQUEST_CODE 200, and onActivityResult resumes the
            // submission for result codes 1432 to 1434.
            if(prefs.getInt("uid", 0) > 0) {
                AnalyticsTracker.sendEvent(getApplicationContext(), "Review_upload_flow", "write_review_page_success_click", "click");
                submitReview();
            } else {
                Intent it = new Intent(this, ZomatoActivity.class);
                it.putExtra("REQUEST_CODE", 200);
                this.startActivityForResult(it, 200);
            }
        }
    }

    /**
     * Only id 2 builds a confirmation dialog; any other id returns an empty Dialog. Mode 101 and
     * drafts with non-blank text get the review_edit_discard message instead of discard_review.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = new Dialog(this);

        switch(id) {
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                if (requestCode == 101 || (reviewDraft != null && reviewDraft.getReviewText() != null && reviewDraft.getReviewText().trim().length() > 0)) {
                    builder.setMessage(getResources().getString(R.string.review_edit_discard));
                } else {
                    builder.setMessage(getResources().getString(R.string.discard_review));
                }
                builder.setPositiveButton(getResources().getString(R.string.yes), new ExitDialogListener(this))
                        .setNegativeButton(getResources().getString(R.string.no), new CancelDialogListener(this));
                dialog = builder.create();
                break;
        }

        return dialog;
    }

    /**
     * Sets RESULT_CANCELED before showing, so the caller receives it whenever the screen closes.
     * Writing draft_education true makes goBack and onBackPressed skip this dialog and finish
     * directly from then on. Errors while hiding the keyboard are ignored.
     */
    private void showSaveDraftDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        builder.setMessage(getResources().getString(R.string.review_saved_message));
        builder.setPositiveButton(getResources().getString(R.string.ok), new FinishDialogClickListener(this));

        setResult(RESULT_CANCELED);

        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.ReviewText).getWindowToken(), 0);
        } catch (Exception ex) {}

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("draft_education", true);
        editor.commit();

        builder.create().show();
    }

    /**
     * Screen events are sent only in mode 2333, with triggerIdentifier as the tapped-on value.
     */
    private void trackScreenEvent(String eventName){
        if (requestCode == 2333){
            this.trackEvent(eventName, this.triggerIdentifier);
        }
    }

    /**
     * Analytics failures are printed and reported to Crashlytics instead of propagating to the
     * caller.
     */
    private void trackEvent(String eventName, String tappedOn) {
        try {
            JumboAnalytics.trackTap(getApplicationContext(), eventName, "review_restaurant_page", tappedOn , "" , "button_tap" );
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * In mode 2333, the result intent is set as this screen's RESULT_OK and also started as
     * TagShare with request code 2333, whose own result is handled in onActivityResult. Mode 101
     * returns the review and finishes. Other modes only send analytics with an empty event name.
     */
    public void submitReview(){
        // Converts the bar value back to the draft scale, so bar 9 becomes 5.0 and bar 1 becomes
        // 1.0.
        this.rating = ((this.rating-1)/2 + 1);
        if(this.restaurant!=null)
            this.restaurant.setRating_user(this.rating);
        String eventName = "";
        if(this.requestCode == 2333) {
            Intent i = new Intent(this, TagShare.class);
            i.putExtra("review", this.reviewText);
            i.putExtra("rating", this.rating);
            i.putExtra("res_id", this.restaurantId);
            i.putExtra("selected_photos_count", selectedPhotos.size());
            i.putExtra("selected_photos", selectedPhotos);
            i.putExtra("removed_photos", new ArrayList<>(removedPhotos));
            i.putExtra("request_code", requestCode);
            i.putExtra("res_name", this.restaurantName);
            i.putExtra("trigger_identifier",this.triggerIdentifier);
            i.putExtra("restaurant", this.restaurant);

            // review_uuid is attached only when non-empty.
            if(!reviewUuid.equals("")){
                i.putExtra("review_uuid", reviewUuid);
            } else {
                AppUtils.log("ReviewUUID","Review uuid null ReviewRestaurant");
            }

            // instanceof is false for null, so a missing map is simply left out.
            if(withUserMap instanceof java.io.Serializable) {
                i.putExtra("with_user_map", (Serializable) withUserMap);
            }

            i.putExtra("instagramPhotos", buildInstagramPhotosJson());
            i.putExtra("source","ReviewRestaurantProceed");
            this.setResult(RESULT_OK, i);
            this.startActivityForResult(i, 2333);
            eventName = "proceed_write_review";
        } else if(this.requestCode == 101){
            Intent i = new Intent();
            i.putExtra("revId", userReview.getIdValue());
            i.putExtra("review", this.reviewText);
            i.putExtra("rating", rating);
            i.putExtra("res_id", this.restaurantId);
            i.putExtra("selected_photos_count", selectedPhotos.size());
            i.putExtra("selected_photos", selectedPhotos);
            i.putExtra("removed_photos", new ArrayList<>(removedPhotos));
            i.putExtra("request_code", 101);
            i.putExtra("res_name", this.restaurantName);
            i.putExtra("restaurant", this.restaurant);
            i.putExtra("review_uuid", this.reviewUuid);

            if(withUserMap instanceof java.io.Serializable) {
                i.putExtra("with_user_map", (Serializable) withUserMap);
                // Each key is followed by a comma, so keys 12 and 40 give 12,40, with a trailing
                // comma; the order follows the map's key iteration.
                String withUsers = "";
                for(Integer userId: withUserMap.keySet()){
                    withUsers += (userId); withUsers+= ",";
                }
                i.putExtra("with_user_review",withUsers);
            }
            this.setResult(RESULT_OK, i);
            this.finish();
            eventName = "proceed_edit_review";
        }
        this.trackEvent(eventName, this.triggerIdentifier);
    }

    /**
     * Setting the editor's async flag and cancelling the timer here pairs with onResume, which
     * clears the flag and starts a new timer.
     */
    @Override
    protected void onStop() {
        TagEditTextRegular x = (TagEditTextRegular)findViewById(R.id.ReviewText);
        if(x != null){
            AppUtils.log(TAG,"onStop");
            x.setAsyncFlag(true);
        }
        if(refreshTimer != null){
            refreshTimer.cancel();
        }
        super.onStop();
    }

   /**
    * Also detaches the editor's click and focus listeners, which were built from this activity.
    */
   @Override
    protected void onDestroy() {
	   TagEditTextRegular x = (TagEditTextRegular)findViewById(R.id.ReviewText);
        if(x != null){
            x.setAsyncFlag(true);
            x.setOnClickListener(null);
            x.setOnFocusChangeListener(null);
            AppUtils.log(TAG,"onDestroy");
        }
        if(refreshTimer!= null){
            refreshTimer.cancel();
            refreshTimer.purge();
        }
       super.onDestroy();
    }

    @Override
    public void onPause() {
        TagEditTextRegular x = (TagEditTextRegular)findViewById(R.id.ReviewText);
        if(x != null){
            x.setAsyncFlag(true);
        }
        if(refreshTimer!=null){
            refreshTimer.cancel();
        }
        super.onPause();
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so a new Timer and a new task are
     * created. This needs refreshTimer and reminderTask to be non-null, which onCreate ensures;
     * the first resume therefore replaces the timer onCreate started.
     */
    @Override
    public void onResume() {
       View v =findViewById(R.id.ReviewText);
       if(v != null && v instanceof TagEditTextRegular){
           ((TagEditTextRegular)v).setAsyncFlag(false);
       }
       if(refreshTimer!= null){
           refreshTimer.cancel();
           if(reminderTask != null){
               refreshTimer = new Timer();
               reminderTask = new ReviewSaveTimerTask(this);
               refreshTimer.schedule(reminderTask, 5000, 5000);
           }
       }

        // Reapplies the keyboard mode, since photos may have been added while the screen was away.
        updateSoftInputMode();
       super.onResume();
    }

    /**
     * Builds {"data":[...]} from each Instagram entry's getAppVersion() value parsed as a JSON
     * object. Entries that fail to parse are logged and skipped, and with none the result is
     * {"data":[]}.
     */
    private String buildInstagramPhotosJson(){
        JSONObject instagramPhotos = new JSONObject();
        JSONArray photos = new JSONArray();
        try {
            for(DeviceInfo info : selectedPhotos){
                if (info.getDeviceType().equals("TYPE_INSTAGRAM")){
                    try {
                        JSONObject objInstagram = new JSONObject(info.getAppVersion());
                        photos.put(objInstagram);
                    } catch (Throwable tx) {
                        tx.printStackTrace();
                        Crashlytics.logException(tx);
                    }
                }
            }

            instagramPhotos.put("data", photos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instagramPhotos.toString();
    }

    /**
     * Resetting the bar to 0 makes proceed reject the review until a rating is chosen again.
     */
    public void clearRating(View v){
        ((RatingBar) findViewById(R.id.reviewRatingbar)).setRating(0);
    }

    /**
     * When text, a rating or photos exist, stores a draft, stops the timer, then either shows the
     * one-time save dialog or hides the keyboard and tag list and finishes with RESULT_CANCELED.
     * With nothing entered, it delegates to onBackPressed.
     */
    public void goBack(View v) {
        reviewText = ((EditText)findViewById(R.id.ReviewText)).getText().toString();
        rating = ((RatingBar) findViewById(R.id.reviewRatingbar)).getRating();

        // The check uses the raw text; once it passes, reviewText is replaced by the
        // AppUtils.extractTags form, which is what saveDraft stores.
        if((reviewText != null && reviewText.length() > 0) || rating != 0 || selectedPhotos.size() > 0){
            reviewText = AppUtils.extractTags(((SpannableStringBuilder) ((TagEditTextRegular)findViewById(R.id.ReviewText)).getText()), ((TagEditTextRegular)findViewById(R.id.ReviewText)).getTagMapping());
            rating = ((RatingBar) findViewById(R.id.reviewRatingbar)).getRating();

            saveDraft();
            if(refreshTimer!=null){
                refreshTimer.cancel();
                refreshTimer.purge();
            }
            if (!prefs.getBoolean("draft_education", false)) {
                showSaveDraftDialog();
            } else {
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    findViewById(R.id.tag_container).setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.ReviewText).getWindowToken(), 0);
                } catch (Exception e){}

                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            //Do not save, nothing filled and nothing selected
            this.onBackPressed();
        }
    }

    /**
     * Applies the same save rule as goBack, but the timer is cancelled only on the path that
     * finishes directly. With nothing entered, modes 2333 and 101 finish with RESULT_CANCELED and
     * other modes use the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        findViewById(R.id.ReviewText).clearFocus();
        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.ReviewText).getWindowToken(), 0);

        reviewText = ((EditText)findViewById(R.id.ReviewText)).getText().toString();
        rating = ((RatingBar) findViewById(R.id.reviewRatingbar)).getRating();

        if((reviewText != null && reviewText.length() > 0) || rating != 0 || selectedPhotos.size() > 0){
            reviewText = AppUtils.extractTags(((SpannableStringBuilder) ((TagEditTextRegular)findViewById(R.id.ReviewText)).getText()), ((TagEditTextRegular)findViewById(R.id.ReviewText)).getTagMapping());
            rating = ((RatingBar) findViewById(R.id.reviewRatingbar)).getRating();

            saveDraft();
            if (!prefs.getBoolean("draft_education", false)) {
                showSaveDraftDialog();
            } else {
                if(refreshTimer!=null){
                    refreshTimer.cancel();
                    refreshTimer.purge();
                }
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if(this.requestCode == 2333 || this.requestCode == 101) {
            setResult(RESULT_CANCELED);
            finish();
            if(!fromFeed && this.source!=null && this.source.equals(defaultSource)) {
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a new ReviewDraft on each call instead of updating reviewDraft. The restaurant
     * object's id and name win when its id is positive, the timestamp is now in seconds, and
     * mentions come only from userReview. The rating uses the inverse bar conversion, so bar 0 is
     * stored as 0.5.
     */
    final void saveDraft(){
        // Repeats the callers' condition, so a call with nothing entered stores nothing.
        if((reviewText != null && reviewText.length() > 0) || rating != 0 || selectedPhotos.size() > 0){

            ReviewDraft rd = new ReviewDraft();
            
            if(userReview != null && userReview.getIdValue() > 0) {
                rd.setReviewId(userReview.getIdValue());
                rd.setSeparator(userReview.getRatingColor());
            }
            rd.setTimestamp(Calendar.getInstance().getTimeInMillis() / 1000);

            if(restaurant != null && restaurant.getId() > 0) {
                rd.setRestaurantId(restaurant.getId());
                rd.setRestaurantName(restaurant.getName());
            } else {
                rd.setRestaurantId(restaurantId);
                rd.setRestaurantName(restaurantName);
            }

            rd.setTags(reviewUuid);
            rd.setReviewText(reviewText);
            rd.setRating((float) ((rating-1)/2 + 1));
            rd.setPhotos(selectedPhotos);

            if(userReview != null && userReview.getTagNames() != null) {
                rd.setMentions(userReview.getTagNames());
            }

            if(withUserMap != null){
                rd.setLinks(this.withUserMap);
            }

            // Passes 1521 when UserStoreHolder already holds an entry for restaurantId and 1520
            // otherwise.
            if (UserStoreHolder.hasUser(restaurantId)) {
                UploadManager2.fetchUserInfo(restaurantId, rd, 1521);
            } else {
                UploadManager2.fetchUserInfo(restaurantId, rd, 1520);
            }
        }
    }

    /**
     * Gives each PhotoActionClickListener its child index together with action 2 for remove or 1
     * for edit. With -1 every child is wired; any other value must be a valid child index.
     */
    private void setupPhotoListeners(int imageIndex){
        if (imageIndex == -1) {
            for(int i=0; i<selectedPhotosContainer.getChildCount(); i++) {
                View removePhoto =  selectedPhotosContainer.getChildAt(i).findViewById(R.id.remove_photo);
                View editPhoto = selectedPhotosContainer.getChildAt(i).findViewById(R.id.edit_photo);

                removePhoto.setOnClickListener(new PhotoActionClickListener(this, i, 2));
                editPhoto.setOnClickListener(new PhotoActionClickListener(this, i, 1));
            }
        } else {
            View removePhoto = selectedPhotosContainer.getChildAt(imageIndex).findViewById(R.id.remove_photo);
            View editPhoto = selectedPhotosContainer.getChildAt(imageIndex).findViewById(R.id.edit_photo);

            removePhoto.setOnClickListener(new PhotoActionClickListener(this, imageIndex, 2));
            editPhoto.setOnClickListener(new PhotoActionClickListener(this, imageIndex, 1));
        }
    }

    /**
     * True when either dimension read from outWidth and outHeight is below AppUtils.minPhotoSize.
     */
    boolean isTooSmall(BitmapFactory.Options options) {
        return options.outHeight < AppUtils.minPhotoSize || options.outWidth < AppUtils.minPhotoSize;
    }

    /**
     * Takes the short side over the long side (1.0 for a square, 0.5 for 2:1), scales it by
     * maxPhotoSize minus 500, and compares the result with minPhotoSize.
     */
    boolean isAspectTooExtreme(BitmapFactory.Options options) {
        return ((float)Math.min(options.outWidth, options.outHeight))/Math.max(options.outWidth, options.outHeight) * (AppUtils.maxPhotoSize-500.0F) > AppUtils.minPhotoSize;
    }

    /**
     * Keeps the list free of duplicates, so proceed's singular or plural toast counts distinct
     * paths.
     */
    void addUnacceptablePhoto(String path) {
        if (!unacceptablePhotos.contains(path))
            unacceptablePhotos.add(path);
    }


    /**
     * Only request code 5 is handled. A grant reopens the picker when pendingAddMore is set and
     * the storage check also returns true, and only then is the flag cleared; a denial shows the
     * rationale dialog for the first permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 5) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                if (pendingAddMore) {
                    if (PermissionHelper.requestStoragePermission(this)) {
                        addMore(null);
                        pendingAddMore = false;
                    }
                }
            } else {
                if (permissions.length > 0) {
                    PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 5, true, null);
                }
            }
        }
    }
}
