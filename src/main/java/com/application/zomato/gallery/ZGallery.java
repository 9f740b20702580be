/*
 * A full-screen photo viewer activity. It reads intent extras to build a photos list in one of
 * three ways: one photo identified by id, a list of photo ids, or Photo2 objects passed in and
 * padded with null slots up to a total count. The list is shown in a ViewPager. bindPhotoLayout
 * fills each page, either with a cached bitmap or by starting paired thumbnail and full-image
 * tasks. bindPhotoAt fills the single header/footer overlay for the current item. The photos list,
 * the pageLoaded flags and the pager's current item are the state every method indexes into.
 * Results of likes, comments, deletes and edits arrive in onUploadFinished (registered in
 * onCreate, removed in onDestroy), which updates the matching Photo2 and redraws the overlay.
 */
package com.application.zomato.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.push.ZomatoService;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.user.UserPage;
import com.zomato.util.ResourceUtils;
import com.zomato.listeners.IndexValueListener;
import com.zomato.listeners.SimpleCallback;
import com.zomato.model.Comment2;
import com.zomato.model.LikeInfo;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.SpanUtils;
import com.zomato.ui.android.common.UiUtils;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

/**
 * Implements AnimationCallback so the like-button animation driven by likeHandler can redraw the
 * like icon while it runs. Implements UploadCallback2 to receive the server results of actions
 * started from this screen.
 */
public class ZGallery extends ZBaseAppCompactActivity implements AnimationCallback, UploadCallback2 {
    /**
     * The pager that contains the images to be shown.
     */
    ViewPager viewPager;
    /**
     * The adapter for managing current paging.
     */
    private GalleryPagerAdapter pagerAdapter;
    /**
     * Array to keep a record of loading
     */
    Boolean[] pageLoaded;
    /**
     * Pager positions, stored as strings, that have a like or unlike request in flight. likePhoto
     * adds a key and onUploadFinished removes it when the 203/204 result comes back.
     */
    private ArrayList<String> likedPhotoKeys;

    /**
     * Read from the "navigate" extra and can be null after getString; navUserId is read only when
     * this value is longer than one character.
     */
    String navigateTarget = "";
    int navUserId = 0;

    /**
     * Set for both the single-photo and the id-array modes, but not when Photo2 objects are passed
     * in the bundle.
     */
    boolean isMultiPhoto = false;
    /**
     * In single-photo mode the photo-id lookups in onUploadFinished only compare slot 0.
     */
    boolean isSinglePhoto = false;
    String singlePhotoId = "";
    ArrayList<String> photoIds = new ArrayList<String>();
    /**
     * Pager starts from this offset
     */
    private int startPosition = 0;
    /**
     * Upper bound or number of photos to be loaded
     */
    int totalPhotoCount = 0;
    /**
     * Set to totalPhotoCount only when the device was offline during onCreate; onResume uses it to
     * size pageLoaded when it rebuilds the flags.
     */
    private int loadedPhotoCount = 0;

    /**
     * A state to be stored for
     * user id and res id
     */
    String source = "";
    /**
     * Context ids copied from the extras according to source; goBack and showDeleteDialogIfOwner
     * read them back.
     */
    int userId = 0;
    int restaurantId = 0;
    int expertSubzoneId = 0;
    int expertUserId = 0;
    /**
     * the photo list
     */
    ArrayList<Photo2> photos;
    private final int pageRequestCode = 101;
    private final int pageRequestType = 2;
    /**
     * True between onStop and the next onStart.
     */
    boolean isStopped = false;

    /**
     * Set by onStop when it detaches the adapter to free memory; onStart reattaches the adapter
     * only while this is true.
     */
    boolean lowMemory = false;
    private int stoppedPosition = 0;

    /**
     * hasUserIdExtra depends only on whether the "user_id" key is present. When true, bindPhotoAt
     * treats userId as the owner of every page.
     */
    boolean errorCountB = false;
    String groupId = "";
    /**
     * Lets bindPhotoLayout show the header and footer only on its first successful bind.
     */
    private boolean firstBind = true;
    boolean hasUserIdExtra = false;

    LayoutInflater inflater;
    Context appContext;
    Activity activity;
    /**
     * Screen size in pixels. Most view sizes here are fractions of the width: on a 1080 px wide
     * screen the avatar is 1080/10 = 108 px square.
     */
    public static int screenWidth, screenHeight;
    private SharedPreferences prefs;
    ZomatoApp zomatoApp;
    int currentUserId;

    /**
     * Both maps are created in onCreate only after the adapter is attached.
     */
    HashMap<Integer, Boolean> photoLoadingStates;
    HashMap<Integer, Boolean> photoErrorStates;
    boolean isDestroyed = false;
    /**
     * Compared against currentUserId in bindPhotoAt to decide whether the owner-only icons are
     * shown.
     */
    private int photoOwnerId = 0;
    int pendingIndex = 0;
    int pendingCount = 0;

    /**
     * True from onScaleStart until onScaleSettled. While it is true, onUploadFinished updates the
     * like state in the model but does not redraw the icons the animation already changed.
     */
    private boolean isBindingActions = false;
    /**
     * Stops a second comments or share screen from being launched before this activity resumes; it
     * is cleared when one is launched and set again in onResume.
     */
    boolean canTap = true;
    boolean showCommentsOnOpen = false;
    int showCommentsSource = 0;
    /**
     * Like Handler
     */
    private ActivityHelper likeHandler;
    /**
     * A RefreshCallback registered with ListenerRegistry by initLikeHandler; onDestroy unregisters
     * it.
     */
    private SimpleCallback lastRequest;

    BackgroundRunnable pageController;

    boolean fromShowPhotos = false;
    boolean needsRefresh = false;
    boolean interceptBackPress = true;
    int thumbsLoaded = 0;
    int fullImagesLoaded = 0;
    private boolean fromPush = false;
    /**
     * Snapshot of photos taken when offline at creation. onResume copies it back and nulls it when
     * needsRefresh is set.
     */
    ArrayList<Photo2> savedPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate parses the extras into photos and the context ids first, then builds the views,
        // the adapter and the listeners, in that order.
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        activity = this;
        inflater = LayoutInflater.from(appContext);
        // Inflated with the application context and no parent, then set as the content view.
        View viw = inflater.inflate(R.layout.zgallery, null);

        // setContentView is tried twice if it runs out of memory; if the second attempt also fails
        // the activity finishes.
        try {
            setContentView(viw);
        } catch (OutOfMemoryError e) {
            try {
                setContentView(viw);
            } catch (OutOfMemoryError e1) {
                finish();
            }
        }


        likeHandler = new ActivityHelper(this);
        zomatoApp = ((ZomatoApp) getApplication());
        prefs = AppPreferences.getPrefs();
        // The logged-in user id, 0 when the "uid" preference is absent; owner checks compare
        // against it.
        currentUserId = prefs.getInt("uid", 0);
        // Display.getWidth and getHeight return raw pixel sizes of the default display.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        photos = new ArrayList<Photo2>();
        Bundle data = getIntent().getExtras();

        //parse the data from the intent for navigation..
        if (data != null) {
            // source stays "" when the extra is missing, so the equals checks below cannot hit a
            // null here.
            if (data.get("source") != null) source = data.getString("source");
            // Opening from a push notification resets the push service's notification counter and
            // pending list.
            if (source.equals("zpush")) {
                ZomatoService.notificationCount = 0;
                ZomatoService.pendingNotifications.clear();

            }
            if (data.containsKey("isSourcePushNotification"))
                fromPush = data.getBoolean("isSourcePushNotification");

            // Only whether the key exists matters here; the value is read later depending on
            // source.
            if (data.containsKey("user_id")) {
                hasUserIdExtra = true;
            } else {
                hasUserIdExtra = false;
            }

            navigateTarget = data.getString("navigate");
            // A navigate value of zero or one character is ignored and navUserId stays 0.
            if (navigateTarget != null && navigateTarget.length() > 1) {
                navUserId = data.getInt("nav_user_id", 0);

            }
            // The page to open first. In bundle mode it is shifted by start_index further down.
            startPosition = (data.get("position") != null) ? data.getInt("position") : 0;
            // Defaults to 0 when absent, which makes pageLoaded an empty array.
            totalPhotoCount = data.getInt("total_photo_count");
            if (data.get("group_id") != null) groupId = data.getString("group_id");

            // Single-photo mode keeps one null slot that stands for the photo with singlePhotoId
            // until its data is filled in.
            if (data.get("single_photo") != null) {
                isMultiPhoto = true;
                isSinglePhoto = true;
                singlePhotoId = data.getString("photo_id");
                photos.add(null);
                // showCommentsSource is stored only when it is non-zero, so it keeps its default 0
                // otherwise.
                if (data.containsKey("showComments")) {
                    showCommentsOnOpen = data.getBoolean("showComments", false);
                }
                if (data.containsKey("showCommentsSource")){
                    if (data.getInt("showCommentsSource") != 0) {
                        showCommentsSource = data.getInt("showCommentsSource", 0);
                    }
                }

            } else if (data.get("photo_id_array") != null) {
                //multi photo
                isMultiPhoto = true;
                // One null slot per id, so positions in the pager match positions in photoIds.
                photoIds = (ArrayList<String>) data.get("photo_id_array");
                for (int i = 0; i < photoIds.size(); i++) {
                    photos.add(i, null);
                }
                // Which context ids are read depends on source; an unknown source leaves all of
                // them at 0.
                if (source.equals("restaurant_page")) {
                    restaurantId = data.getInt("restaurant_id");
                } else if (source.equals("user_page")) {
                    userId = data.getInt("user_id");
                } else if (source.equals("individual_review")) {
                    restaurantId = data.getInt("restaurant_id");
                    userId = data.getInt("user_id");
                } else if (source.equals("expert_story_page")) {
                    expertSubzoneId = data.getInt("expert_subzone_id");
                    expertUserId = data.getInt("expert_user_id");
                }
            } else {
                //photos are passed via bundle
                boolean isCall = false;
                // Bundle mode: source is read again here without a null default. Only the four
                // known sources set isCall, so any other source leaves photos empty.
                source = data.getString("source");
                if (source.equals("restaurant_page")) {
                    restaurantId = data.getInt("restaurant_id");
                    isCall = true;
                } else if (source.equals("user_page")) {
                    userId = data.getInt("user_id");
                    isCall = true;
                } else if (source.equals("individual_review")) {
                    restaurantId = data.getInt("restaurant_id");
                    userId = data.getInt("user_id");
                    isCall = true;
                } else if (source.equals("expert_story_page")) {
                    expertSubzoneId = data.getInt("expert_subzone_id");
                    expertUserId = data.getInt("expert_user_id");
                    isCall = true;
                }

                // Places the passed photos at their true positions. Example: start_index 3, two
                // photos passed, total 7 gives slots 0 to 2 null, slots 3 and 4 the photos, slots
                // 5 and 6 null, and startPosition grows by 3 because position was relative to the
                // passed list.
                if (isCall) {
                    //place the passed photos at start_index, padded with empty slots
                    ArrayList<Photo2> photoList = (ArrayList<Photo2>) data.get("photos");
                    int startIndex = 0;
                    if (data.get("start_index") != null) startIndex = data.getInt("start_index");
                    for (int i = 0; i < startIndex; i++) {
                        photos.add(i, null);
                    }
                    photos.addAll(startIndex, photoList);
                    startPosition += startIndex;
                    // Pads with nulls up to totalPhotoCount. If the list already reaches that
                    // count, no slots are added.
                    for (int i = (startIndex + photoList.size()); i < totalPhotoCount; i++) {
                        photos.add(i, null);
                    }
                }
            }
            if (data.containsKey("fromShowPhotos"))
                fromShowPhotos = data.getBoolean("fromShowPhotos");
        }
        //initialize the loading states
        pageLoaded = new Boolean[totalPhotoCount];
        likedPhotoKeys = new ArrayList<String>();
        ArrayList<Photo2> photoList = new ArrayList<Photo2>();
        photoList.add(null);
        for (int i = 0; i < totalPhotoCount; i++) pageLoaded[i] = false;

        // Offline at creation: keep a copy of the current slots and mark every slot as counted,
        // for onResume to restore when needsRefresh is set.
        if (!AppUtils.isNetworkAvailable(activity)) {
            savedPhotos = new ArrayList<>();
            savedPhotos.clear();
            savedPhotos.addAll(photos);
            loadedPhotoCount = totalPhotoCount;
        }
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // Must run before the adapter is attached, because pages reach into pageController, the
        // sized overlay views and their listeners.
        initViews();

        pagerAdapter = new GalleryPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive. onStop clears exactly those three
        // pages under memory pressure.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(startPosition);
        // Moves the zphoto_photo child at a different rate than its page while swiping.
        viewPager.setPageTransformer(false, new ParallaxPageTransformer(0.5f, 0.5f, R.id.zphoto_photo));
        // Registers for upload results; onDestroy removes the registration.
        UploadManager2.addListener(this);
        photoLoadingStates = new HashMap<>();
        photoErrorStates = new HashMap<>();
        // The RefreshCallback is registered only when there was no network at creation.
        if (!AppUtils.isNetworkAvailable(activity)) {

            initLikeHandler();

        }
    }

    /**
     * Scales the overlay to the screen width. On a 1080 px screen the avatar is 108 px, most icon
     * paddings are 27 px (width/40) and 36 px (width/30), and the separator top margin is 13 px
     * (1080/80 = 13.5, truncated).
     */
    private void setupViewSizes() {
        findViewById(R.id.user_image).getLayoutParams().height = screenWidth / 10;
        findViewById(R.id.user_image).getLayoutParams().width = screenWidth / 10;
        findViewById(R.id.gallery_tab_thanks_icon).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 30, screenWidth / 40);
        findViewById(R.id.zphoto_tab_comments_icon).setPadding(screenWidth / 30, screenWidth / 40, screenWidth / 30, screenWidth / 40);
        findViewById(R.id.zphoto_tab_tag_icon).setPadding(screenWidth / 30, screenWidth / 40, screenWidth / 30, screenWidth / 40);
        findViewById(R.id.zphoto_tab_share_icon).setPadding(screenWidth / 30, screenWidth / 40, screenWidth / 30, screenWidth / 40);
        findViewById(R.id.zphoto_tab_dotdotdot_icon).setPadding(screenWidth / 30, screenWidth / 40, screenWidth / 30, screenWidth / 40);
        ((LinearLayout.LayoutParams) findViewById(R.id.gallery_actions_separator).getLayoutParams()).setMargins(0, screenWidth / 80, 0, (int) getResources().getDimension(R.dimen.padding_small));
        findViewById(R.id.bottom_text_container).setPadding(0, 0, screenWidth / 20, 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.pic_caption).getLayoutParams()).setMargins(screenWidth / 40, 0, screenWidth / 40, screenWidth / 80);
        // Catches both Exception and Error, such as an out-of-memory error while decoding the logo
        // bitmap. The failure is logged to Crashlytics and the rest of the layout still gets
        // sized.
        try {
            Drawable icon = getResources().getDrawable(R.drawable.ic_launcher);
            // Logo height is 70% of the height48 dimension, and width keeps the drawable's aspect
            // ratio. Example: height48 = 144 px gives 100.8, truncated to 100. A 192x192 icon then
            // gets width 100.8, truncated to 100.
            int heightIcon = (int) (getResources().getDimension(R.dimen.height48) * 70 / 100);
            int widthIcon = (int) ((double) icon.getIntrinsicWidth() / (double) icon.getIntrinsicHeight() * (getResources().getDimension(R.dimen.height48) * 70 / 100));

            ((FrameLayout.LayoutParams) findViewById(R.id.zomato_image).getLayoutParams()).height = screenWidth / 10;
            ((FrameLayout.LayoutParams) findViewById(R.id.zomato_image).getLayoutParams()).width = screenWidth / 10;

            findViewById(R.id.user_image).setPadding(screenWidth / 80, 0, screenWidth / 80, 0);
            ((FrameLayout.LayoutParams) findViewById(R.id.user_image_verified).getLayoutParams()).width = screenWidth / 30;
            ((FrameLayout.LayoutParams) findViewById(R.id.user_image_verified).getLayoutParams()).height = screenWidth / 30;
            ((ImageView) findViewById(R.id.zomato_image)).setImageBitmap(AppUtils.decodeScaledBitmap(this, R.drawable.ic_launcher, widthIcon, heightIcon));
        } catch (Exception e) {
            Crashlytics.logException(e);
        } catch (Error e) {
            Crashlytics.logException(e);
        }
        findViewById(R.id.photo_impressions_icon).setPadding(screenWidth / 40, 0, screenWidth / 40, 0);

    }

    /**
     * Each listener holds this activity and acts on it. The comments icon and the bottom text
     * container share one listener instance.
     */
    private void bindClickListeners() {
        findViewById(R.id.gallery_tab_thanks_icon).setOnClickListener(new LikePhotoClickListener(this));
        ToggleOverlayClickListener toggleOverlayClickListener = new ToggleOverlayClickListener(this);
        findViewById(R.id.bottom_text_container).setOnClickListener(toggleOverlayClickListener);
        findViewById(R.id.zphoto_tab_comments_icon).setOnClickListener(toggleOverlayClickListener);
        findViewById(R.id.zphoto_tab_tag_icon).setOnClickListener(new TagPhotoClickListener(this));
        findViewById(R.id.zphoto_tab_share_icon).setOnClickListener(new SharePhotoClickListener(this));
        findViewById(R.id.zphoto_tab_dotdotdot_icon).setOnClickListener(new PhotoOptionsClickListener(this));
        findViewById(R.id.user_image).setOnClickListener(new PhotoOwnerClickListener(this));
        findViewById(R.id.zomato_image).setOnClickListener(new GalleryBackListener(this));
        findViewById(R.id.back_key).setOnClickListener(new GalleryCloseListener(this));
    }

    /**
     * Opens comments only when tapping is allowed, the current index is inside the list, the
     * current page view exists (pages are tagged with their position) and the slot holds a photo.
     */
    void showCommentsScreen(View v, boolean shouldTrack) {
        if (canTap &&
                photos.size() > viewPager.getCurrentItem() &&
                viewPager.findViewWithTag(viewPager.getCurrentItem()) != null &&
                photos.get(viewPager.getCurrentItem()) != null) {
            // Passes the horizontal centre of the tapped view on screen. Example: a view at x =
            // 200 with measured width 80 sends 240.
            int loc[] = new int[2];
            v.getLocationOnScreen(loc);
            // Blocks further taps until onResume, so a double tap cannot start two comment
            // screens.
            canTap = false;
            startActivity(new Intent(getApplicationContext(), ZPhotoCommentsLikes.class)
                    .putExtra("tagButtonLocationX", loc[0] + (v.getMeasuredWidth() / 2))
                    .putExtra("zphoto", photos.get(viewPager.getCurrentItem())).putExtra("parentPagerPostion", viewPager.getCurrentItem()));
            if (shouldTrack) {
                // Analytics labels use a 1-based position, so pager item 0 is reported as "1".
                trackPhotoEvent("start_photo_comment", "" + (viewPager.getCurrentItem() + 1));
            }
        }
    }

    /**
     * View binding and listening
     */
    private void initViews() {
        // Creates pageController first, then sizes the overlay views, then attaches their click
        // listeners.
        pageController = new BackgroundRunnable(this);
        setupViewSizes();
        bindClickListeners();
    }

    private void showUserAvatar(boolean isVerifiedUser) {

        // Shows the user avatar and hides the app logo; the verified badge is shown only for
        // verified users.
        findViewById(R.id.user_image).setVisibility(View.VISIBLE);
        findViewById(R.id.zomato_image).setVisibility(View.GONE);
        if (isVerifiedUser) {
            findViewById(R.id.user_image_verified).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.user_image_verified).setVisibility(View.GONE);
        }
    }

    private void showZomatoAvatar() {
        // The logo avatar never shows the verified badge.
        findViewById(R.id.user_image).setVisibility(View.GONE);
        findViewById(R.id.zomato_image).setVisibility(View.VISIBLE);
        findViewById(R.id.user_image_verified).setVisibility(View.GONE);
    }

    private void setTabIconVisibility(boolean edit_mode) {
        // The owner gets the tag and options icons, and share is hidden. Anyone else gets only
        // share.
        if (edit_mode) {
            findViewById(R.id.zphoto_tab_tag_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.zphoto_tab_dotdotdot_icon).setVisibility(View.VISIBLE);
            findViewById(R.id.zphoto_tab_share_icon).setVisibility(View.GONE);
        } else {
            findViewById(R.id.zphoto_tab_tag_icon).setVisibility(View.GONE);
            findViewById(R.id.zphoto_tab_dotdotdot_icon).setVisibility(View.GONE);
            findViewById(R.id.zphoto_tab_share_icon).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method bind the layout and populate
     * its view elements
     */
    final void bindPhotoAt(final int position) {
        // Fills the shared overlay for one slot. It only runs when that slot is marked loaded and
        // lies within the list. A null slot skips the avatar, time and caption updates and ends
        // with an empty heart.
        if (pageLoaded[position] != null && pageLoaded[position] && photos != null && photos.size() > position) {
            if (photos != null && photos.get(position) != null && photos.get(position).isZomatoPhoto()) {
                setTabIconVisibility(false);
                showZomatoAvatar();
            } else {
                // Owner id comes from the photo's user unless a user_id extra was passed, in which
                // case userId is used for every page. A photo whose user id is 0 keeps the owner
                // id from the previous bind.
                if (!hasUserIdExtra && photos.get(position) != null && photos.get(position).getUser() != null && photos.get(position).getUser().getId() != 0) {
                    photoOwnerId = photos.get(position).getUser().getId();
                } else if (hasUserIdExtra) {
                    photoOwnerId = userId;
                }
                // getUser() can be null, and the exception that raises here is caught and falls
                // back to the unverified avatar.
                try {
                    if (photos.get(position) != null) {
                        showUserAvatar(photos.get(position).getUser().isVerifiedUser());
                    }
                } catch (Exception e) {
                    showUserAvatar(false);
                }

                if (photos.get(position) != null && photos.get(position).getUser() != null)
                    loadImage(
                            photos.get(position).getUser().get_thumb_image(),
                            (ImageView) findViewById(R.id.user_image),
                            screenWidth / 10,
                            screenWidth / 10,
                            null,
                            "user");
                // Owner-only icons follow the stored owner id, which can come from an earlier page
                // when this photo has no owner id.
                if (photoOwnerId == currentUserId) {
                    setTabIconVisibility(true);
                } else {
                    setTabIconVisibility(false);
                }
            }
            if (photos.get(position) != null) {
                ((TextView) findViewById(R.id.gallery_image_time_stamp)).setText(photos.get(position).getTimestamp() == 0 ? "" : AppUtils.formatTime(photos.get(position).getTimestamp(), this));
                bindCaption(position);
                // Clears the pending mark that likePhoto sets on the photo.
                photos.get(position).setReviewed(false);
            }
            // Caption tags become clickable spans through the caption listener; an empty or
            // missing caption clears the text.
            if (photos.get(position) != null && photos.get(position).getCaption() != null && photos.get(position).getCaption().length() > 0) {
                ((TextView) findViewById(R.id.pic_caption)).setText(SpanUtils.buildTaggedText(photos.get(position).getCaption(), photos.get(position).getTagStructArray(), true, createCaptionListener(), this));
            } else {
                ((TextView) findViewById(R.id.pic_caption)).setText("");
            }
            // The impressions row is hidden when the photo has no impressions text.
            if (photos.get(position) != null && photos.get(position).getImpressions() != null && photos.get(position).getImpressions().length() > 0) {
                ((TextView) findViewById(R.id.photo_impression_count)).setText(photos.get(position).getImpressions());
                findViewById(R.id.photo_impressions_container).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.photo_impressions_container).setVisibility(View.GONE);
            }
            enableLinkMovement((TextView) findViewById(R.id.pic_caption));

            // refreshPhotoActions redraws the heart and counts only when position is the current
            // item; the heart is set again right after without that check.
            refreshPhotoActions(position);
            if (photos != null && photos.get(position) != null && photos.get(position).isLiked()) {
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setTextColor(getResources().getColor(R.color.color_red));
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setText(getResources().getString(R.string.iconfont_heart_filled));
            } else {
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setTextColor(getResources().getColor(R.color.color_white));
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setText(getResources().getString(R.string.iconfont_heart_empty));
            }
        }
    }

    /**
     * Builds the "info" line under the avatar in one of three layouts chosen by two flags on the
     * photo. For the first flag, nothing is written unless the restaurant has an id above 0 and a
     * non-blank name.
     */
    private void bindCaption(int position) {
        if (photos != null && photos.get(position) != null) {
            if (photos.get(position).isInstagram()) {
                if (photos.get(position).getRestaurant() != null && photos.get(position).getRestaurant().getId() > 0 && photos.get(position).getRestaurant().getName() != null && photos.get(position).getRestaurant().getName().trim().length() > 0) {
                    findViewById(R.id.user_image).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_image_verified).setVisibility(View.GONE);
                    findViewById(R.id.zomato_image).setVisibility(View.GONE);
                    String instagram = getResources().getString(R.string.gallery_caption_with_at, photos.get(position).getUserName(), photos.get(position).getRestaurant().getName());
                    SpannableStringBuilder SS = new SpannableStringBuilder(instagram);
                    RestaurantLinkSpan tsb = new RestaurantLinkSpan(this, position);
                    // The restaurant span covers the first place the name occurs in the formatted
                    // text. Example: text "Ana at Cafe X" and name "Cafe X" give start 7 and end
                    // 13.
                    int restaurant_name_start_index = instagram.indexOf(photos.get(position).getRestaurant().getName());
                    SS.setSpan(tsb, restaurant_name_start_index, restaurant_name_start_index + photos.get(position).getRestaurant().getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    ((TextView) findViewById(R.id.gallery_image_info)).setText(SS, TextView.BufferType.SPANNABLE);
                    ((ImageView) findViewById(R.id.user_image)).getLayoutParams().height = screenWidth / 10;
                    ((ImageView) findViewById(R.id.user_image)).getLayoutParams().width = screenWidth / 10;
                    // An empty thumbnail URL falls back to the bundled drawable instead of a
                    // network load.
                    if (!photos.get(position).getUser().get_thumb_image().equals("")) {
                        if (photos.get(position).getUser().isVerifiedUser()) {
                            ((FrameLayout.LayoutParams) findViewById(R.id.user_image_verified).getLayoutParams()).width = screenWidth / 25;
                            ((FrameLayout.LayoutParams) findViewById(R.id.user_image_verified).getLayoutParams()).height = screenWidth / 25;
                            findViewById(R.id.user_image_verified).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.user_image_verified).setVisibility(View.GONE);
                        }
                        loadImage(photos.get(position).getUser().get_thumb_image(), (ImageView) findViewById(R.id.user_image), screenWidth / 10, screenWidth / 10, null, "instagram");
                    } else {
                        ((ImageView) findViewById(R.id.user_image)).setImageDrawable(getResources().getDrawable(R.drawable.insta));
                    }

                }
            } else if (photos.get(position).isZomatoPhoto()) {
                // Stays empty when the photo has no restaurant with an id above 0, and then the
                // info text is cleared.
                String zomato = "";
                if (photos.get(position).getRestaurant() != null && photos.get(position).getRestaurant().getId() > 0 && photos.get(position).getRestaurant().getName() != null) {
                    zomato = getResources().getString(R.string.by_zomato_for_small, photos.get(position).getRestaurant().getName());
                }
                if (!zomato.equals("")) {
                    SpannableString ss = new SpannableString(zomato);
                    RestaurantLinkSpan2 tsb = new RestaurantLinkSpan2(this, position);
                    // Each span is set only when indexOf finds its text, so a translated string
                    // without the name gets no link.
                    if (zomato.indexOf(photos.get(position).getRestaurant().getName()) != -1) {
                        ss.setSpan(tsb, zomato.indexOf(photos.get(position).getRestaurant().getName()), zomato.indexOf(photos.get(position).getRestaurant().getName()) + photos.get(position).getRestaurant().getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    PlainLinkSpan tsb2 = new PlainLinkSpan(this);
                    // The app name inside the text gets a separate plain link span.
                    if (zomato.indexOf(getResources().getString(R.string.app_name)) != -1) {
                        ss.setSpan(tsb2, zomato.indexOf(getResources().getString(R.string.app_name)), zomato.indexOf(getResources().getString(R.string.app_name)) + getResources().getString(R.string.app_name).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }

                    ((TextView) findViewById(R.id.gallery_image_info)).setText(ss, TextView.BufferType.SPANNABLE);
                    enableLinkMovement((TextView) findViewById(R.id.gallery_image_info));
                } else {
                    ((TextView) findViewById(R.id.gallery_image_info)).setText("");
                }

            } else {
                // Default layout: the owner's name links to their user page, and tagged companions
                // and the restaurant are appended after a space when present.
                SpannableString ss = new SpannableString(photos.get(position).getUser().get_name());
                int nid = photos.get(position).getUser().getId();
                UserPageSpan tsb = new UserPageSpan(this, nid);
                ss.setSpan(tsb, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (photos.get(position) != null) {
                    // With both companions and a named restaurant, the names are built once to
                    // fill the "with … at …" string, then built again with that string as the
                    // base. The restaurant span offset is found in restPart and then applied to
                    // SS.
                    if (photos.get(position).getWithStructArray() != null && !photos.get(position).getWithStructArray().isEmpty() && photos.get(position).getRestaurant() != null && photos.get(position).getRestaurant().getId() > 0 && photos.get(position).getRestaurant().getName() != null && photos.get(position).getRestaurant().getName().trim().length() > 0) {
                        SpannableStringBuilder userPart = SpanUtils.buildUserNames(photos.get(position).getWithStructArray(), this, "", photos.get(position).getId(), createCaptionListener(), 1401);
                        String restPart = getResources().getString(R.string.gallery_caption_with_at, userPart, photos.get(position).getRestaurant().getName());
                        SpannableStringBuilder SS = SpanUtils.buildUserNames(photos.get(position).getWithStructArray(), this, restPart, photos.get(position).getId(), createCaptionListener(), 1401);
                        int rid = photos.get(position).getRestaurant().getId();
                        RestaurantCrashSafeSpan tsb3 = new RestaurantCrashSafeSpan(this, rid, position);
                        int restaurant_name_start_index = restPart.indexOf(photos.get(position).getRestaurant().getName());
                        SS.setSpan(tsb3, restaurant_name_start_index, restaurant_name_start_index + photos.get(position).getRestaurant().getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", SS), TextView.BufferType.SPANNABLE);

                    } else if (photos.get(position).getWithStructArray() != null && !photos.get(position).getWithStructArray().isEmpty()) {
                        SpannableStringBuilder userPart = SpanUtils.buildUserNames(photos.get(position).getWithStructArray(), this, "", photos.get(position).getId(), createCaptionListener(), 1401);
                        ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", userPart), TextView.BufferType.SPANNABLE);

                    } else if (photos.get(position).getRestaurant() != null && photos.get(position).getRestaurant().getId() > 0 && photos.get(position).getRestaurant().getName() != null && photos.get(position).getRestaurant().getName().trim().length() > 0) {
                        String instagram = getResources().getString(R.string.gallery_caption_at, photos.get(position).getRestaurant().getName());
                        SpannableString ss3 = new SpannableString(instagram);
                        RestaurantLinkSpan3 tsb3 = new RestaurantLinkSpan3(this, position);
                        if (instagram.indexOf(photos.get(position).getRestaurant().getName()) != -1) {
                            ss3.setSpan(tsb3, instagram.indexOf(photos.get(position).getRestaurant().getName()), instagram.indexOf(photos.get(position).getRestaurant().getName()) + photos.get(position).getRestaurant().getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                        ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", ss3), TextView.BufferType.SPANNABLE);
                    } else {
                        ((TextView) findViewById(R.id.gallery_image_info)).setText(ss, TextView.BufferType.SPANNABLE);

                    }
                }
            }
        }
        // Runs after every branch so the spans set above respond to taps.
        enableLinkMovement((TextView) findViewById(R.id.gallery_image_info));
    }

    private IndexValueListener createCaptionListener() {
        return new UserSelectListener(this);
    }

    private void showPhotoChrome() {
        // Header and footer become visible only once the current page is marked loaded.
        if (pageLoaded[viewPager.getCurrentItem()] != null &&
                pageLoaded[viewPager.getCurrentItem()]) {
            findViewById(R.id.photo_header_container_parent).setVisibility(View.VISIBLE);
            findViewById(R.id.photo_footer_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the current item is redrawn, because the overlay shows just that page. An empty slot
     * shows an empty heart and keeps the old counts.
     */
    public void refreshPhotoActions(int index) {
        if (index == viewPager.getCurrentItem()) {
            Photo2 tempArtefact = photos.get(index);
            if (tempArtefact != null && tempArtefact.isLiked()) {
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setTextColor(getResources().getColor(R.color.color_red));
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setText(getResources().getString(R.string.iconfont_heart_filled));
            } else {
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setTextColor(getResources().getColor(R.color.color_white));
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setText(getResources().getString(R.string.iconfont_heart_empty));
            }
            if (tempArtefact != null) {
                setLikesText(tempArtefact.getLikesCount(), (TextView) findViewById(R.id.gallery_likes));
                setCommentsText(tempArtefact.getCommentsCount(), (TextView) findViewById(R.id.gallery_comments));
            }
        }
    }

    /**
     * Picks one of three count strings through UiUtils.pluralize from the count itself.
     * onScaleStart calls it with a count already raised or lowered by one.
     */
    public void setLikesText(int likesCount, TextView textView) {
        textView.setText(
                UiUtils.pluralize(
                        ResourceUtils.getQuantityString(R.string.number_of_like_photo_1, likesCount),
                        ResourceUtils.getQuantityString(R.string.number_of_likes_photo_1, likesCount),
                        ResourceUtils.getQuantityString(R.string.number_of_likes_photo_2, likesCount),
                        likesCount,
                        true
                ));
    }

    public void setCommentsText(int commentsCount, TextView textView) {
        textView.setText(
                UiUtils.pluralize(
                        ResourceUtils.getQuantityString(R.string.number_of_comment_1, commentsCount),
                        ResourceUtils.getQuantityString(R.string.number_of_comments_1, commentsCount),
                        ResourceUtils.getQuantityString(R.string.number_of_comments_2, commentsCount),
                        commentsCount,
                        true
                ));
    }

    /**
     * Binds the image part of one pager page. It reads photos.get(index) without a null check, so
     * the slot must be filled. An inactive photo shows the unavailable message instead of an
     * image.
     */
    void bindPhotoLayout(final LinearLayout layout, final int index) {
        if (!photos.get(index).isActiveFlag()) {
            layout.findViewById(R.id.zphoto_unavailable_container).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.zphoto_unavailable_container).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
            layout.findViewById(R.id.empty_text_unavailable).setPadding(0, 0, 0, screenWidth / 20);
            layout.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
        } else {
            // A photo counts as loaded only if its id is longer than one character; otherwise the
            // page shows an error with a retry button.
            if (photos.get(index).getId() != null && photos.get(index).getId().length() > 1) {
                if (firstBind) {
                    showPhotoChrome();
                    firstBind = false;
                }
                // Width is always the screen width, and height follows the photo's aspect ratio
                // when both sizes are known. Example: screen 1080 and a photo 800 wide by 600 high
                // give 1080 × 600 / 800 = 810. Multiplying before dividing avoids truncating to 0.
                int height = screenWidth;
                int width = screenWidth;
                if (photos.get(index).getHeight() != 0 && photos.get(index).getWidth() != 0) {
                    int photoHeight = photos.get(index).getHeight();
                    int photoWidth = photos.get(index).getWidth();
                    height = screenWidth * photoHeight / photoWidth;
                }

                // The disk or memory cache is keyed by the full-size URL. A hit draws immediately
                // at zoom 1 and hides the spinner.
                Bitmap cached_bmp = AppUtils.loadCachedBitmap(photos.get(index).getUrl(), getApplicationContext());
                // Binds the overlay for the pager's current item, not for index, because
                // neighbouring pages are bound here too.
                bindPhotoAt(viewPager.getCurrentItem());
                if (cached_bmp != null) {
                    ((ZPhotoImageView) layout.findViewById(R.id.zphoto_photo)).setImageBitmap(cached_bmp);
                    ((ZPhotoImageView) layout.findViewById(R.id.zphoto_photo)).setZoom(1.0f);
                    layout.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
                } else {
                    AppUtils.log("ZPHOTO", "getting from net.. w=" + width + "h=" + height);
                    loadPhotoAndBitmap(photos.get(index).getUrl(),
                            photos.get(index).getThumbUrl(),
                            (ZPhotoImageView) layout.findViewById(R.id.zphoto_photo), width, height, index);
                }
            } else {
                layout.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
                layout.findViewById(R.id.zphoto_no_data_container).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.empty_text).setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 20);
                if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
                    ((TextView) layout.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.no_internet_message));
                } else {
                    ((TextView) layout.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.error_try_again));
                }
                View failedButton = layout.findViewById(R.id.zphoto_no_internet_retry);
                // The retry button is a square one seventh of the screen width.
                failedButton.getLayoutParams().height = screenWidth / 7;
                failedButton.getLayoutParams().width = screenWidth / 7;

                failedButton.setOnClickListener(new ReloadClickListener(this, layout, index));
            }
        }
    }

    /**
     * Finds the task currently loading into the view through the WeakTaskDrawable placeholder that
     * loadImage installs.
     */
    private ImageLoadTask getCancelableTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof WeakTaskDrawable) {
                final WeakTaskDrawable downloadedDrawable = (WeakTaskDrawable) drawable;
                return downloadedDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * Returns true when a new load should start: either no task is running, or the running one is
     * for a different URL and has just been cancelled. A task already loading the same URL is kept
     * and false is returned.
     */
    public boolean cancelPreviousLoad(String url, ImageView imageView) {
        boolean retVal = true;
        ImageLoadTask currTask = getCancelableTask(imageView);
        if (currTask != null) {
            if (!currTask.url.equals(url)) {
                currTask.cancel(true);
            } else {
                retVal = false;
            }
        }
        return retVal;
    }

    /**
     * Installs a placeholder drawable that wraps the cached bitmap (possibly null) and the new
     * task, so a later call can find and cancel it. The network task runs only on a cache miss.
     */
    private void loadImage(
            String url,
            ImageView imageView,
            int width,
            int height,
            ProgressBar progress,
            String tag) {

        if (cancelPreviousLoad(url, imageView)) {
            ImageLoadTask task = new ImageLoadTask(this, url, imageView, width, height, progress, true, tag);
            imageView.setImageDrawable(new WeakTaskDrawable(this, getResources(), zomatoApp.imageCache.get(url), task));
            if (zomatoApp.imageCache.get(url) == null) {
                try {
                    // If the thread pool rejects the task, the view keeps its placeholder.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (RejectedExecutionException e) {

                }
            }
        }
    }

    /**
     * Checks the cache again, then queues a thumbnail task and a full-image task on the same view
     * with the same size and position. Both take parameters in the order url, view, width, height,
     * position.
     */
    private void loadPhotoAndBitmap(String url, String thumbUrl, final View view, final int width, final int height, final int pos) {
        if (AppUtils.loadCachedBitmap(url, getApplicationContext()) == null) {
            Object[] fullPhotoParams = new Object[]{url, view, width, height, pos};
            Object[] thumbPhotoParams = new Object[]{thumbUrl, view, width, height, pos};
            try {
                new ThumbLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, thumbPhotoParams);
                new FullImageLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fullPhotoParams);
            } catch (RejectedExecutionException e) {
                Crashlytics.logException(e);
            }
        }
    }

    public void sharePhoto(int currentPosition) {

        // The canTap guard prevents a double tap from opening two share choosers; onResume clears
        // it.
        if (canTap) {
            AnalyticsTracker.sendEvent(
                    this,
                    "Share",
                    "Photo",
                    ""
            );
            canTap = false;
            Restaurant2 tempRest = photos.get(currentPosition).getRestaurant();
            // rid holds the photo's id and is used to build the shared photo link.
            String rid = photos.get(currentPosition).getId();
            String resName = "";
            if (tempRest != null && tempRest.getId() > 0)
                resName = tempRest.getName() + ", " + tempRest.getLocality();
            String final_share = " http://photos.example/pv/" + rid;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String photoTxtShare;
            // The restaurant-specific share text is used only when a restaurant with an id above 0
            // gave a "name, locality" string longer than two characters after trimming; otherwise
            // the generic text is used.
            if (resName.trim().length() > 2) {
                photoTxtShare = getResources().getString(R.string.share_other_photo_restaurant, resName) + final_share;
            } else {
                photoTxtShare = getResources().getString(R.string.share_other_photo) + final_share;
            }
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, photoTxtShare);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.toast_share_longpress)));
            JumboAnalytics.trackJEvent(this, JEvent.of("share", "photo"), final_share, "");
            trackPhotoEvent("share_photo", ""+(currentPosition+1));
        }
    }

    /**
     * Like photo on the fly
     * @param view The button view
     */
    public void likePhoto(View view) {
        // Sends a like or unlike for the current page. It needs a network connection, a built page
        // view and a logged-in user; a user who is not logged in is sent to the login screen with
        // request code 200.
        String eventTitle = "like_photo";
        if (AppUtils.isNetworkAvailable(appContext)) {
            if (viewPager.findViewWithTag(viewPager.getCurrentItem()) != null) {
                if (prefs.getInt("uid", 0) > 0) {
                    // Stops if the current index is out of range or its slot is still empty.
                    if (photos == null || viewPager == null || viewPager.getCurrentItem() < 0 || viewPager.getCurrentItem() >= photos.size() || photos.get(viewPager.getCurrentItem()) == null) {
                        return;
                    }
                    photos.get(viewPager.getCurrentItem()).setReviewed(true);
                    // 204 unlikes an already liked photo and 203 likes it. onUploadFinished
                    // handles the result under the same two codes.
                    int action = (photos.get(viewPager.getCurrentItem()).isLiked()?204:203);
                    eventTitle = (photos.get(viewPager.getCurrentItem()).isLiked()?"unlike_photo":"like_photo");
                    // Starts the click animation; its onScaleStart callback flips the icon and
                    // count before the server answers.
                    likeHandler.animateClick(view);

                    likedPhotoKeys.add("" + viewPager.getCurrentItem());
                    UploadManager2.likePhoto(photos.get(viewPager.getCurrentItem()).getId(), action, "");

                } else {
                    Intent loginIntent = new Intent(this, ZomatoActivity.class);
                    loginIntent.putExtra("REQUEST_CODE", 200);
                    startActivityForResult(loginIntent, 200);
                }
            }
        } else {
            AppUtils.showNetworkError(false, activity);
        }

        // The tap is tracked in every case, even offline or when not logged in. It then uses the
        // default "like_photo" title.
        trackPhotoEvent(eventTitle, ""+(viewPager.getCurrentItem()+1));
    }

    void trackPhotoEvent(String action, String label) {
        JumboAnalytics.trackTap(this, action, "photo_page", "", label, "button_tap");
    }

    /**
     * Show delete dialog
     */
    public void showDeleteDialogIfOwner() {
        // For user_page and individual_review sources the owner is the userId extra; otherwise it
        // is the current photo's user. The dialog opens only when the logged-in id is above 0 and
        // equals that owner.
        int uid = 0;
        if (source != null) {
            if (source.equals("user_page") || source.equals("individual_review")) {
                uid = userId;
            } else if (photos != null && viewPager != null && photos.get(viewPager.getCurrentItem()) != null && photos.get(viewPager.getCurrentItem()).getUser() != null) {
                uid = photos.get(viewPager.getCurrentItem()).getUser().getId();
            }
            if (prefs.getInt("uid", 0) > 0 && prefs.getInt("uid", 0) == uid && viewPager.findViewWithTag(viewPager.getCurrentItem()) != null) {
                showDialog(101);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 101: {
                // Dialog 101 asks to confirm deletion. The confirm, cancel and dismiss listeners
                // all hold this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
                builder.setMessage(getResources().getString(R.string.photo_delete_ask))
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.small_delete), new DeleteConfirmListener(this))
                        .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DeleteCancelListener(this));

                dialog = builder.create();
                dialog.setOnDismissListener(new DeleteDialogDismissListener(this));
            }
            break;

        }
        return dialog;
    }

    /**
     * Custom back
     *
     * @param v the view
     */
    public void goBack(View v) {
        // Hides the soft keyboard first. getCurrentFocus can return null, and the exception that
        // causes is caught.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent upIntent = null;
        Bundle b = new Bundle();
        // The up target depends on source: the user page, the restaurant page (with its extras in
        // a bundle under "Init"), or Home for any other source.
        if (source.equals("user_page")) {
            upIntent = new Intent(this, UserPage.class);
            upIntent.putExtra("USERID", userId);
        } else if (source.equals("restaurant_page")) {
            upIntent = new Intent(this, RestaurantPage.class);
            b.putInt("res_id", restaurantId);
            b.putString("Source", "ZGallery");
            b.putString("trigger_identifier", "photo_page");
            upIntent.putExtra("Init", b);
            trackPhotoEvent("visited_restaurant_page", "");
        } else {
            upIntent = new Intent(this, Home.class);
        }
        // Builds a fresh back stack when the up target belongs to another task and the platform is
        // Jelly Bean or later; otherwise navigates up within the current task.
        if (NavUtils.shouldUpRecreateTask(this, upIntent)&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            TaskStackBuilder.create(getApplicationContext()).addNextIntentWithParentStack(upIntent).startActivities();
        } else {
            NavUtils.navigateUpTo(this, upIntent);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Opened from a push: back goes to Home instead of the previous screen. CLEAR_TOP with
            // SINGLE_TOP reuses an existing Home, and this activity then finishes.
            if (fromPush) {
                Intent upIntent = new Intent(this, Home.class);
                if (NavUtils.shouldUpRecreateTask(this, upIntent)&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    TaskStackBuilder.create(getApplicationContext()).addNextIntentWithParentStack(upIntent).startActivities();
                } else {
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(upIntent);
                    finish();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Under memory pressure, frees the bitmaps of the current page and its two neighbours and
        // detaches the adapter.
        isStopped = true;
        Runtime info = Runtime.getRuntime();
        double used = Debug.getNativeHeapAllocatedSize();
        double total = info.maxMemory();
        // The ratio compares native heap in use with the Java heap limit. Example: 200 MB used
        // against a 256 MB limit is about 0.78, which is above 0.7, so memory is freed; 170 MB
        // gives about 0.66 and nothing is freed.
        double pctUsed = used / total;
        // under memory pressure, release the visible bitmaps and detach the adapter
        if (pctUsed > 0.7) {
            lowMemory = true;
            if (viewPager != null) {
                View v = viewPager.findViewWithTag(viewPager.getCurrentItem());
                if (v != null) {
                    ZPhotoImageView pi = (ZPhotoImageView) v.findViewById(R.id.zphoto_photo);
                    if (pi != null) pi.setImageBitmap(null);
                }
                //clear neighbors
                if (viewPager.getCurrentItem() != 0) {
                    // There is no left neighbour at position 0, so that lookup is skipped.
                    v = viewPager.findViewWithTag(viewPager.getCurrentItem() - 1);
                    if (v != null) {
                        ZPhotoImageView pi = (ZPhotoImageView) v.findViewById(R.id.zphoto_photo);
                        if (pi != null) pi.setImageBitmap(null);
                    }
                }
                try {
                    v = viewPager.findViewWithTag(viewPager.getCurrentItem() + 1);
                    if (v != null) {
                        ZPhotoImageView pi = (ZPhotoImageView) v.findViewById(R.id.zphoto_photo);
                        if (pi != null) pi.setImageBitmap(null);
                    }
                } catch (Exception e) {
                }

                //free
                stoppedPosition = viewPager.getCurrentItem();
                // Detaching the adapter drops every page. stoppedPosition, saved just above, lets
                // onStart return to the same page.
                viewPager.setAdapter(null);
                viewPager.removeAllViewsInLayout();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        isStopped = false;
        // Reattaches only when onStop detached the adapter, then jumps back to the saved page.
        if (lowMemory && viewPager.getAdapter() == null) {
            lowMemory = false;
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(stoppedPosition);
        }
        // A new page-change listener is set on every start.
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * ClickableSpans only receive taps when the TextView uses LinkMovementMethod. It is set only
     * when missing and when the view allows clickable links.
     */
    private void enableLinkMovement(TextView tv) {
        MovementMethod m = tv.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (tv.getLinksClickable()) {
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the upload and refresh listeners, then clears retry listeners on live pages
        // so they stop holding this activity.
        UploadManager2.removeListener(this);
        ListenerRegistry.removeListener(lastRequest);
        isDestroyed = true;
        if (viewPager != null && viewPager.getChildCount() > 0) {
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                if (viewPager.getChildAt(i) != null) {
                    View retryButton = viewPager.getChildAt(i).findViewById(R.id.zphoto_no_internet_retry);
                    if (retryButton != null) {
                        retryButton.setOnClickListener(null);
                        AppUtils.log("ondestroy - zgallery", "retryButton !n");
                    } else {
                        AppUtils.log("ondestroy - zgallery", "retryButton n");
                    }
                }
            }
        }
    }

    /**
     * UploadCallbacks
     */
    @Override
    public void onUploadStatus(int UploaderIndex, int barProgress, String photoId, Object data) {
    }

    /**
     * Dispatches on uploaderIndex: 901 updates a comment's text, 902 removes a comment, 202 marks
     * a photo inactive, 900 adds a comment, 1400 or 1401 update a comment's likes, 203 or 204
     * settle a like or unlike, and 201 applies a photo edit. Any exception in the body is printed
     * and ignored.
     */
    @Override
    public void onUploadFinished(int uploaderIndex, int uploadID, int commentId, Object data, int success_code, boolean success, String photoId) {
        try {
            // In single-photo mode only slot 0 is compared with photoId.
            if (uploaderIndex == 901) {
                if (photos == null || photos.size() == 0) return;
                int photoPosn;
                if (!isSinglePhoto) {
                    photoPosn = -1;
                    for (int i = 0; i < photos.size(); i++) {
                        if (photos.get(i) != null && photos.get(i).getId().equals(photoId)) {
                            photoPosn = i;
                            break;
                        }
                    }
                } else {
                    photoPosn = (photos.get(0) != null && photos.get(0).getId().equals(photoId))?0:-1;
                }
                if (photoPosn == -1) return;
                int comment_position = -1;
                ArrayList<Comment2> comments = photos.get(photoPosn).getComments();
                // The comment is matched by comparing its id with success_code; without a match
                // nothing changes.
                for (int i = 0; i < comments.size(); i++) {
                    if (comments.get(i).getId() == success_code) {
                        comment_position = i;
                        break;
                    }
                }
                if (comment_position == -1) return;
                if (photos.get(photoPosn).getComments() != null && !photos.get(photoPosn).getComments().isEmpty()
                        && !photos.get(photoPosn).getComments().isEmpty()
                        && photos.get(photoPosn).getComments().get(comment_position).getId() == success_code && success) {
                    Comment2 tempcmts = (Comment2) data;
                    photos.get(photoPosn).getComments().get(comment_position).setText(tempcmts.getText());
                }
            } else if (uploaderIndex == 902) {
                if (photos == null || photos.size() == 0) return;
                int index = -1;
                if (!isSinglePhoto) {
                    for (int i = 0; i < photos.size(); i++) {
                        if (photos.get(i) != null && photos.get(i).getId().equals(photoId)) {
                            index = i;
                            break;
                        }
                    }
                } else if (photos.get(0) != null && photos.get(0).getId().equals(photoId)) {
                    index = 0;
                }
                if (index == -1) return;
                if (photos.get(index).getComments() != null && !photos.get(index).getComments().isEmpty() && success) {
                    // ArrayList.remove matches with Comment2.equals, so a probe with only the id
                    // set removes an entry only as far as that equality compares ids.
                    Comment2 removedComment = new Comment2();
                    removedComment.setId(commentId);
                    ArrayList<Comment2> cc = photos.get(index).getComments();
                    cc.remove(removedComment);
                    photos.get(index).setComments(cc);
                }
                // The comment count drops only while it is above 0, then the overlay is redrawn.
                if (photos.get(index).getCommentsCount() > 0 && success) {
                    photos.get(index).setCommentsCount(photos.get(index).getCommentsCount() - 1);
                    refreshPhotoActions(index);
                }
            } else if (success) {
                if (uploaderIndex == 202) {
                    if (photos != null && photos.size() > 0) {
                        int index = -1;
                        if (!isSinglePhoto) {
                            for (int i = 0; i < photos.size(); i++) {
                                if (photos.get(i) != null && photos.get(i).getId().equals(photoId)) {
                                    index = i;
                                    break;
                                }
                            }
                        } else if (photos.get(0) != null && photos.get(0).getId().equals(photoId)) {
                            index = 0;
                        }
                        if (index != -1) {
                            // The photo is flagged inactive and the adapter is told its data
                            // changed. bindPhotoLayout shows the unavailable message for inactive
                            // photos.
                            photos.get(index).setActiveFlag(false);
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (uploaderIndex != 200) {
                    if (uploaderIndex == 900) {
                        if (photos == null || photos.size() == 0) return;
                        int index;
                        if (!isSinglePhoto) {
                            index = -1;
                            for (int i = 0; i < photos.size(); i++) {
                                if (photos.get(i) != null && photos.get(i) != null && photos.get(i).getId().equals(photoId)) {
                                    index = i;
                                    break;
                                }
                            }
                        } else {
                            index = photos.get(0) != null && photos.get(0).getId().equals(photoId)?0:-1;
                        }
                        if (index == -1) return;

                        // Adds the new comment and raises the count by one. When the photo had no
                        // list, a new list is created and stored on it.
                        Comment2 tempC = (Comment2) data;
                        photos.get(index).setCommentsCount(photos.get(index).getCommentsCount() + 1);
                        ArrayList<Comment2> cc = photos.get(index).getComments();
                        if (cc != null) cc.add(tempC);
                        else {
                            cc = new ArrayList<Comment2>();
                            cc.add(tempC);
                        }
                        photos.get(index).setComments(cc);
                        refreshPhotoActions(index);

                    } else if ((uploaderIndex == 1400 || uploaderIndex == 1401)
                            && AppUtils.userImageType.equals((String) ((Object[]) data)[1])) {
                        // data here is an Object[]: [0] likers count, [1] image type compared with
                        // AppUtils.userImageType, [2] photo id, [3] comment id, [4] 1 when liked.
                        // The empty-bodied loop stops at the first filled slot whose id matches,
                        // or at photos.size() when none does.
                        int index;
                        for (index = 0; index < photos.size() && (photos.get(index) == null || !photos.get(index).getId().equals((String) ((Object[]) data)[2])); index++)
                            ;
                        if (index < photos.size()) {
                            for (int j = 0; j < photos.get(index).getComments().size(); j++) {
                                if (photos.get(index).getComments().get(j).getId() == (Integer) ((Object[]) data)[3]) {
                                    if (success) {
                                        photos.get(index).getComments().get(j).setLikersCount((Integer) ((Object[]) data)[0]);
                                        photos.get(index).getComments().get(j).setLiked(((Integer) ((Object[]) data)[4]) == 1);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Like results are handled after the chain above, for both success and failure.
            if ((uploaderIndex == 203 || uploaderIndex == 204) && photos != null) {
                int index = -1;
                for (int i = 0; i < photos.size(); i++) {
                    if (photos.get(i) != null && photos.get(i).getId() != null && photos.get(i).getId().equals(photoId)) {
                        index = i;
                        break;
                    }
                }
                if (index == -1) return;
                if (success) {
                    switch (uploaderIndex) {
                        case 203:
                            // A successful like takes both the liked state and the count from the
                            // Photo2 the server returned.
                            Photo2 tempLike = (Photo2) data;
                            photos.get(index).setLiked(tempLike.isLiked());
                            photos.get(index).setLikesCount(tempLike.getLikesCount());
                            photos.get(index).setReviewed(false);
                            break;
                        case 204:
                            ArrayList<LikeInfo> likes = photos.get(index).getLikes();
                            // Removes the current user's like, then breaks at once; continuing the
                            // for-each after remove would throw ConcurrentModificationException.
                            for (LikeInfo like : likes) {
                                if (like.getUser().getId() == currentUserId) {
                                    likes.remove(like);
                                    photos.get(index).setLikes(likes);
                                    break;
                                }
                            }
                            // The count never goes below 0. Example: 3 becomes 2, and 0 stays 0.
                            photos.get(index).setLikesCount(Math.max(photos.get(index).getLikesCount() - 1, 0));
                            photos.get(index).setLiked(false);
                            photos.get(index).setReviewed(false);
                            break;
                        default:
                            break;
                    }
                    // While the click animation runs, onScaleStart has already drawn the new
                    // state, so it is not redrawn here.
                    if (!isBindingActions) {
                        photos.get(index).setReviewed(false);
                        refreshPhotoActions(index);
                    }
                } else {
                    //undo the state
                    photos.get(index).setReviewed(false);
                    refreshPhotoActions(index);
                }
                // The key is the slot index found above; it matches the pager position likePhoto
                // stored for the same slot.
                likedPhotoKeys.remove("" + index);
            }

            // A photo edit merges only non-empty fields from the returned photo, then rewrites the
            // caption and info views directly.
            if (uploaderIndex == 201) {
                AppUtils.log("DBug","EditPhoto callback");
                if(photos!= null){
                    int index = -1;
                    for (int i = 0; i < photos.size(); i++) {
                        if (photos.get(i) != null && photos.get(i).getId() != null && photos.get(i).getId().equals(photoId)) {
                            index = i;
                            break;
                        }
                    }
                    if(index != -1){
                        if(success){
                            AppUtils.log("DBug","EditPhoto "+success);
                            Photo2 tempPh = (Photo2) data;
                            // A null or blank caption in the result leaves the existing caption as
                            // it was.
                            if (tempPh.getCaption() != null && tempPh.getCaption().trim().length() > 0)
                                photos.get(index).setCaption(tempPh.getCaption());
                            if (tempPh.getTagStructArray() != null)
                                photos.get(index).setTagStructArray(tempPh.getTagStructArray());
                            if (tempPh.getWithStructArray() != null)
                                photos.get(index).setWithStructArray(tempPh.getWithStructArray());
                            if (tempPh.getRestaurant() != null && tempPh.getRestaurant().getId() > 0)
                                photos.get(index).setRestaurant(tempPh.getRestaurant());

                            if (photos.get(index).getCaption() != null && photos.get(index).getCaption().length() > 0) {
                                ((TextView) findViewById(R.id.pic_caption)).setText(SpanUtils.buildTaggedText(photos.get(index).getCaption(), photos.get(index).getTagStructArray(), true, createCaptionListener(), this));
                            } else {
                                ((TextView) findViewById(R.id.pic_caption)).setText("");
                            }
                            enableLinkMovement((TextView) findViewById(R.id.pic_caption));
                            SpannableString ss = new SpannableString(photos.get(index).getUser().get_name());
                            int nid = photos.get(index).getUser().getId();
                            UserLinkSpan tsb = new UserLinkSpan(this, nid);
                            ss.setSpan(tsb, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if(photos.get(index)!=null) {
                                AppUtils.log("DBug","EditPhoto photo found");
                                // Uses the same three layouts as the default branch of
                                // bindCaption, but without the non-blank check on the restaurant
                                // name.
                                if (photos.get(index).getWithStructArray() != null && !photos.get(index).getWithStructArray().isEmpty() && photos.get(index).getRestaurant() != null && photos.get(index).getRestaurant().getId() > 0 && photos.get(index).getRestaurant().getName() != null) {
                                    SpannableStringBuilder userPart = SpanUtils.buildUserNames(photos.get(index).getWithStructArray(), this, "", photos.get(index).getId(), createCaptionListener(), 1401);
                                    String restPart = getResources().getString(R.string.gallery_caption_with_at, userPart, photos.get(index).getRestaurant().getName());
                                    SpannableStringBuilder SS = SpanUtils.buildUserNames(photos.get(index).getWithStructArray(), this, restPart, photos.get(index).getId(), createCaptionListener(), 1401);
                                    RestaurantPageSpan tsb3 = new RestaurantPageSpan(this, index);
                                    int restaurant_name_start_index = restPart.indexOf(photos.get(index).getRestaurant().getName());
                                    SS.setSpan(tsb3, restaurant_name_start_index, restaurant_name_start_index + photos.get(index).getRestaurant().getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", SS), TextView.BufferType.SPANNABLE);

                                } else if (photos.get(index).getWithStructArray() != null && !photos.get(index).getWithStructArray().isEmpty()) {
                                    SpannableStringBuilder userPart = SpanUtils.buildUserNames(photos.get(index).getWithStructArray(), this, "", photos.get(index).getId(), createCaptionListener(), 1401);
                                    ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", userPart), TextView.BufferType.SPANNABLE);

                                } else if (photos.get(index).getRestaurant() != null && photos.get(index).getRestaurant().getId() > 0 && photos.get(index).getRestaurant().getName() != null) {
                                    String instagram = getResources().getString(R.string.gallery_caption_at, photos.get(index).getRestaurant().getName());
                                    SpannableString ss3 = new SpannableString(instagram);
                                    RestaurantLinkSpan4 tsb3 = new RestaurantLinkSpan4(this, index);
                                    int restaurant_name_start_index = instagram.indexOf(photos.get(index).getRestaurant().getName());
                                    ss3.setSpan(tsb3, restaurant_name_start_index, restaurant_name_start_index + photos.get(index).getRestaurant().getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", ss3), TextView.BufferType.SPANNABLE);
                                } else {
                                    ((TextView) findViewById(R.id.gallery_image_info)).setText(ss, TextView.BufferType.SPANNABLE);
                                }
                            }
                            enableLinkMovement((TextView) findViewById(R.id.gallery_image_info));
                        }
                    }
                }
            }
        }catch(Exception e){e.printStackTrace();}

    }

    /**
     * Go to the user page using this method
     * @param user_id_from_photo The user id value to be sent
     */
    final void openUserPage(int user_id_from_photo) {
        // If the user page cannot be started, the failure is logged and the activity goes back.
        try {
            Intent intent = new Intent(this, UserPage.class);
            intent.putExtra("USERID", user_id_from_photo);
            startActivity(intent);
            trackPhotoEvent("visited_user_profile", "");
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables taps blocked by the comments and share launches.
        canTap = true;
        if (needsRefresh) {
            // Rebuilds from the offline snapshot: the user id is reloaded, all page flags are
            // reset to false, photos is replaced by savedPhotos and the adapter is notified. The
            // snapshot is then dropped and the refresh flag cleared.
            currentUserId = prefs.getInt("uid", 0);
            pageLoaded = null;
            pageLoaded = new Boolean[loadedPhotoCount];
            for (int i = 0; i < totalPhotoCount; i++) pageLoaded[i] = false;
            photos.clear();
            photos.addAll(savedPhotos);
            pagerAdapter.notifyDataSetChanged();
            savedPhotos = null;
            needsRefresh = false;
        }
    }

    public void animateZoomIn(final View v, float scaleX, float scaleY) {
        // Scales from nothing to full size over 300 ms. In this constructor the pivot values are
        // absolute pixel positions inside the view.
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, scaleX, scaleY);
        sa.setDuration(300);
        sa.setAnimationListener(new ZoomInAnimationListener(this));
        v.startAnimation(sa);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        switch (item.getItemId()) {
            // The toolbar's up button behaves like the back key, including the push-notification
            // route to Home.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                retVal = super.onOptionsItemSelected(item);
                break;
        }
        return retVal;
    }

    @Override
    public void onScaleStart(View view, int tag) {
        //update the like icon and counts right away
        isBindingActions = true;
        final int currentkey = viewPager.getCurrentItem();
        TextView TV = null;
        Photo2 temp = null;
        switch (view.getId()) {
            case R.id.gallery_tab_thanks_icon:
                TV = (TextView) view;
                if (TV.getText().toString().equals(getResources().getString(R.string.iconfont_heart_empty))) {
                    TV.setText(getResources().getString(R.string.iconfont_heart_filled));
                    TV.setTextColor(getResources().getColor(R.color.color_red));
                    temp = photos.get(currentkey);
                    setLikesText(temp.getLikesCount() + 1, (TextView) findViewById(R.id.gallery_likes));
                    setCommentsText(temp.getCommentsCount(), (TextView) findViewById(R.id.gallery_comments));
                } else {
                    TV.setText(getResources().getString(R.string.iconfont_heart_empty));
                    TV.setTextColor(getResources().getColor(R.color.color_white));
                    temp = photos.get(currentkey);
                    if (temp.getLikesCount() > 0) {
                        setLikesText(temp.getLikesCount() - 1, (TextView) findViewById(R.id.gallery_likes));
                        setCommentsText(temp.getCommentsCount(), (TextView) findViewById(R.id.gallery_comments));
                    }
                }
                break;
        }
    }

    @Override
    public void onScaleEnd(View view, int tag) {
    }

    @Override
    public void onScaleSettled(View view, int tag) {
        // Ends the window in which onUploadFinished skips redrawing like results.
        isBindingActions = false;
    }

    private void initLikeHandler() {
        // The callback is stored in lastRequest so onDestroy can unregister the same instance.
        lastRequest = new RefreshCallback(this);
        ListenerRegistry.addListener(lastRequest);
    }
}
