/*
 * Shows a swipeable full-screen photo gallery in a ViewPager. A header credits the uploader or
 * restaurant, and a footer holds like, comment, tag, share and options actions. onCreate reads the
 * launching Intent's extras into zPhotoDetails, one Photo2 or null placeholder per page, and sizes
 * the asyncStatus flags from total_photo_count. fillInfo lays out one page's image, and fillStuff
 * redraws the shared header and footer for the pager's current item once that position's flag is
 * true. Likes and deletes go through UploadManager, and their results come back in uploadFinished,
 * which finds the photo by id and updates the shared list and footer. onStop may detach the
 * adapter when native heap use is high, and onStart reattaches it at the saved page.
 */
package com.library.zomato.ordering.gallery;

import com.application.zomato.gallery.ParallaxPageTransformer;
import com.application.zomato.gallery.ZPhotoImageView;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.AnimationUtil;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.ZAnimationInterface;
import com.zomato.model.Comment2;
import com.zomato.model.LikeInfo;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

public class ZGallery extends BaseAppCompactActivity implements UploadManagerCallback, ZAnimationInterface {
    /**
     * Read from the "navigate" extra and may be null; only when it is longer than one character
     * does onCreate also read nav_user_id into navigatedUserId.
     */
    String navigationUp = "";
    private int navigatedUserId = 0;
    /**
     * Set for both the single_photo launch and the photo_id_array launch, so it means "opened by
     * photo id" rather than "exactly one photo".
     */
    boolean singlePhoto = false;
    /**
     * True only for the single_photo launch; uploadFinished then checks only index 0 instead of
     * scanning the whole list for the photo id.
     */
    boolean singlePage = false;
    String singlePhotoId = "";
    /**
     * Replaced by the photo_id_array extra when present; onCreate adds one null slot in
     * zPhotoDetails for each id, so list positions match id positions.
     */
    ArrayList<String> photoIds = new ArrayList<String>();
    /**
     * Pager page opened first. For a restaurant photo list the start_index offset is added, so a
     * "position" of 3 with start_index 20 opens page 23.
     */
    private int mStart = 0;
    /**
     * Screen size in pixels, written on every onCreate. Most view sizes below are fractions of
     * width; for example, with width 1080 the user thumbnail is 108 px and the icon padding is 27
     * or 36 px.
     */
    public static int width;
    public static int height;
    /**
     * Pager positions, stored as strings, that have a like or unlike request in flight;
     * likePhotoLoader adds the position and uploadFinished removes it by the matched list index.
     */
    private ArrayList<String> likeStatus;

    /**
     * Comes from total_photo_count, which reads as 0 when the extra is absent. It sets the length
     * of asyncStatus and the number of trailing null slots for a restaurant photo list.
     */
    int mTotalPhotoCount = 0;
    String mPageSource = "";
    /**
     * The values below are compared against the "source" extra to choose which ids and names to
     * read, and which user id counts as the owner in deletePhoto.
     */
    static String FROM_USER_PAGE = "user_page";
    static String FROM_RESTAURANT_PAGE = "restaurant_page";
    private static String FROM_RESTAURANT_REVIEW = "restaurantReviews";
    private static String FROM_REVIEWS = "individual_review";
    private static String FROM_PUSH_NOTIFICATION = "zpush";
    static String FROM_EXPERT_STORY_PAGE = "expert_story_page";
    private static String FROM_CHECKIN_DETAILS = "checkin_details";
    private static String FROM_JOURNEY = "feed_adapter";
    int mUserId = 0;
    int mRestaurantId = 0;
    private String mRestaurantName;
    private String mLocalityName;
    int mSubzoneId = 0;
    int mExpertUserId = 0;
    /**
     * showDialog in deletePhoto passes the literal 101, so this value and that call must stay
     * equal or the confirmation dialog is never built.
     */
    private final int DELETE_PHOTO_CONFIRMATION_DIALOG = 101;
    private final int PHOTOS_LOADMORE_COUNT = 2;

    /**
     * True from onStop until the next onStart.
     */
    boolean cancelled = false;
    /**
     * Set only when onStop has detached the adapter under memory pressure, so onStart knows it
     * must reattach it and restore stoppedPosition.
     */
    boolean listsClearedOnOnStop = false;
    private int stoppedPosition = 0;

    Context context;
    LayoutInflater inflater;
    boolean captionFix = false;
    /**
     * One entry per pager page. An entry stays null until details for that position are known, and
     * methods reading it check for null unevenly, so callers must pass loaded positions.
     */
    ArrayList<Photo2> zPhotoDetails;
    SharedPreferences prefs;
    /**
     * Logged-in user id from the "uid" preference, 0 when absent; compared with a photo's owner id
     * to choose self-only footer actions.
     */
    int browserId;
    OrderSDK orderSDK;
    ViewPager pager;
    String mGroupId = "";
    AnimationUtil animUtil;
    PopupDialog optionsPopupDialog;
    /**
     * Per-position "details ready" flags with length mTotalPhotoCount. fillStuff and showStuff
     * draw only when the flag is true, and any position passed to them must be below that length.
     */
    Boolean[] asyncStatus;
    /**
     * Lets fillInfo call showStuff just once, on the first page that loads fully, so the header
     * and footer appear on first content.
     */
    private boolean firstTime = true;
    boolean containsUserId = false;
    boolean destroyed = false;
    private ZGallery$GalleryPagerAdapter pagerAdapter;
    /**
     * Owner id of the photo last drawn by fillStuff. When no branch assigns it, it keeps the
     * previous photo's value.
     */
    private int userX = 0;
    /**
     * True between beforeAnimation and afterAnimation. While it is set, a successful like result
     * updates the model but does not redraw the footer, so the optimistic text drawn before the
     * animation stays on screen.
     */
    private boolean currentlyAnimating = false;
    /**
     * Cleared by sharePhoto and reset in onResume, so repeated share taps are ignored until the
     * user comes back from the chooser.
     */
    boolean mClickable = true;
    boolean mShowComments = false;
    int mShowCommentsSource = 0;
    boolean fromShowPhotos = false;
    private boolean FROMSHOWNOTIFICATION = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        inflater = LayoutInflater.from(context);

        // Inflated without a parent so the whole layout can be passed to setContentView.
        View view = inflater.inflate(R.layout.ordering_zgallery, null);
        // setContentView is tried a second time if the first attempt runs out of memory; if the
        // retry also fails, the activity finishes instead of crashing.
        try {
            setContentView(view);
        } catch (OutOfMemoryError e) {
            try {
                setContentView(view);
            } catch (OutOfMemoryError ex) {
                finish();
            }
        }

        animUtil = new AnimationUtil(this);
        orderSDK = OrderSDK.getInstance();
        prefs = OrderSDK.getInstance().getSharedPreferences();
        // 0 means no logged-in user; likePhoto and deletePhoto both require a value above 0.
        browserId = prefs.getInt("uid", 0);
        // Display size in pixels, read before fixSizes runs, because every size in fixSizes is
        // derived from width.
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();
        zPhotoDetails = new ArrayList<Photo2>();

        // With no extras at all, none of the branches run: the list stays empty, the total count
        // is 0 and the pager opens on page 0.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.get("source") != null) {
                mPageSource = b.getString("source");
            }
            if (b.containsKey("fromShowNotification")) {
                FROMSHOWNOTIFICATION = b.getBoolean("fromShowNotification");
            }
            // containsUserId only records whether the user_id key exists; its value is not read
            // here, and fillStuff uses the flag to pick mUserId as the photo owner.
            if (b.containsKey("user_id")) {
                containsUserId = true;
            } else {
                containsUserId = false;
            }

            navigationUp = b.getString("navigate");
            if (navigationUp != null) {
                if (navigationUp.length() > 1) {
                    navigatedUserId = b.getInt("nav_user_id", 0);
                }
            }

            // mStart may be raised later by start_index in the restaurant-list branch.
            if ((b.get("position") != null)) {
                mStart = b.getInt("position");
            } else {
                mStart = 0;
            }
            // getInt returns 0 for a missing key, which gives an empty asyncStatus array.
            mTotalPhotoCount = b.getInt("total_photo_count");
            if (b.get("group_id") != null) {
                mGroupId = b.getString("group_id");
            }
            // Only the first matching branch runs, in this order: single_photo, then
            // photo_id_array, then a restaurant photo list read from the "photos" extra.
            if (b.get("single_photo") != null) { // Single photo set
                singlePhoto = true;
                singlePage = true;
                singlePhotoId = b.getString("photo_id");

                // A single null slot makes one page; the details are filled into slot 0 later.
                zPhotoDetails.add(null);

                if (b.containsKey("showComments")) {
                    mShowComments = b.getBoolean("showComments", false);
                }

                // The comments source is stored only when it is nonzero, so mShowCommentsSource
                // otherwise keeps its default of 0.
                if (b.containsKey("showCommentsSource")) {
                    if (b.getInt("showCommentsSource") != 0) {
                        mShowCommentsSource = b.getInt("showCommentsSource", 0);
                    }
                }
            } else if (b.get("photo_id_array") != null) { // Photo id set
                // Each id in the array gets a null slot at the same index, so pager position i
                // shows photoIds.get(i) once its details load.
                singlePhoto = true;
                photoIds = (ArrayList<String>) b.get("photo_id_array");

                for (int i = 0; i < photoIds.size(); i++) {
                    zPhotoDetails.add(i, null);
                }
                if (mPageSource.equals(FROM_RESTAURANT_PAGE)) {
                    mRestaurantId = b.getInt("restaurant_id");
                    mRestaurantName = b.getString("restaurant_name");
                    mLocalityName = b.getString("locality_name");
                }
            } else {
                // Restaurant names are read both here and in the id-array branch because
                // setPhotoDetailsHeader falls back to mRestaurantName when a photo has no usable
                // restaurant.
                mPageSource = b.getString("source");

                boolean loadPhotos = false;
                if (mPageSource.equals(FROM_RESTAURANT_PAGE)) {
                    mRestaurantId = b.getInt("restaurant_id");
                    mRestaurantName = b.getString("restaurant_name");
                    mLocalityName = b.getString("locality_name");
                    loadPhotos = true;
                }

                if (loadPhotos) {
                    // The list is padded to the full count. For example, start_index 20, 10 photos
                    // and a total of 50 give 20 nulls, photos at 20 to 29, then 20 nulls at 30 to
                    // 49, so pager positions match the photos' place in the whole collection.
                    ArrayList<Photo2> list = (ArrayList<Photo2>) b.get("photos");
                    int start = 0;
                    if (b.get("start_index") != null) {
                        start = b.getInt("start_index");
                    }
                    for (int i = 0; i < start; i++) {
                        zPhotoDetails.add(i, null);
                    }
                    zPhotoDetails.addAll(start, list);
                    mStart = mStart + start;
                    for (int i = start + list.size(); i < this.mTotalPhotoCount; i++) {
                        zPhotoDetails.add(i, null);
                    }
                }
            }

            if (b.containsKey("fromShowPhotos")) {
                fromShowPhotos = b.getBoolean("fromShowPhotos");
            }

        }

        // Every flag starts false, so no header or footer is drawn until something marks a
        // position's details as ready.
        asyncStatus = new Boolean[this.mTotalPhotoCount];
        likeStatus = new ArrayList<String>();
        new ArrayList<Object>().add(null);
        for (int i = 0; i < this.mTotalPhotoCount; i++) {
            asyncStatus[i] = false;
        }

        // setUpActivity runs before the adapter is set, so header and footer views are sized and
        // wired before the first page is built.
        pager = (ViewPager) findViewById(R.id.view_pager);
        setUpActivity();
        pagerAdapter = new ZGallery$GalleryPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // One page is kept on each side of the current one; onStop therefore frees exactly the
        // current, previous and next photo views.
        pager.setOffscreenPageLimit(1);
        // Must follow setAdapter, since the pager can only move to a page its adapter has.
        pager.setCurrentItem(mStart);
        // Applies a parallax effect with factors 0.5 to the zphoto_photo view inside each page
        // during swipes.
        pager.setPageTransformer(false, new ParallaxPageTransformer(0.5f, 0.5f, R.id.zphoto_photo));
        // Registers for upload results delivered to uploadFinished; onDestroy removes the
        // registration.
        UploadManager.addCallback(this);
    }

    /**
     * Sizes the header and footer views as fractions of the screen width so the layout scales with
     * the device rather than using fixed dimensions.
     */
    private void fixSizes() {

        // The user thumbnail is a square one tenth of the screen width, matching the size
        // loadPhoto requests for it.
        findViewById(R.id.user_image).getLayoutParams().height = width / 10;
        findViewById(R.id.user_image).getLayoutParams().width = width / 10;
        ((FrameLayout.LayoutParams) findViewById(R.id.user_image).getLayoutParams()).leftMargin = 20;

        findViewById(R.id.gallery_tab_thanks_icon).setPadding(width / 40, width / 40, width / 30, width / 40);
        findViewById(R.id.zphoto_tab_comments_icon).setPadding(width / 30, width / 40, width / 30, width / 40);
        findViewById(R.id.zphoto_tab_tag_icon).setPadding(width / 30, width / 40, width / 30, width / 40);
        findViewById(R.id.zphoto_tab_share_icon).setPadding(width / 30, width / 40, width / 30, width / 40);
        findViewById(R.id.zphoto_tab_dotdotdot_icon).setPadding(width / 30, width / 40, width / 30, width / 40);
        ((LinearLayout.LayoutParams) findViewById(R.id.gallery_actions_separator).getLayoutParams()).setMargins(0, width / 80, 0, (int) getResources().getDimension(R.dimen.padding_small));

        findViewById(R.id.gallery_likes_comments).setPadding(0, 0, width / 20, 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.pic_caption).getLayoutParams()).setMargins(width / 40, 0, width / 40, width / 80);

        // The app icon keeps its aspect ratio at 70 percent of the action bar height. For example,
        // a 96 by 48 icon with a 168 px bar is 117 px tall and about 235 px wide.
        Drawable drawable = getResources().getDrawable(OrderSDK.getInstance().getApp_icon());
        ((FrameLayout.LayoutParams) findViewById(R.id.zomato_image).getLayoutParams()).height = (int) (getResources().getDimension(R.dimen.actionbar_standard_height) * 70f / 100f);
        ((FrameLayout.LayoutParams) findViewById(R.id.zomato_image).getLayoutParams()).width = (int) ((double) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() * (getResources().getDimension(R.dimen.actionbar_standard_height) * 70f / 100f));
        ((FrameLayout.LayoutParams) findViewById(R.id.zomato_image).getLayoutParams()).leftMargin = width / 50;

        ((FrameLayout.LayoutParams) findViewById(R.id.user_image).getLayoutParams()).leftMargin = width / 30;
        // Horizontal padding of width / 80 on both header images, about 13 px on a 1080 px screen.
        findViewById(R.id.user_image).setPadding(width / 80, 0, width / 80, 0);
        findViewById(R.id.zomato_image).setPadding(width / 80, 0, width / 80, 0);

        ((FrameLayout.LayoutParams) findViewById(R.id.user_image_verified).getLayoutParams()).width = width / 30;
        ((FrameLayout.LayoutParams) findViewById(R.id.user_image_verified).getLayoutParams()).height = width / 30;

        ((RelativeLayout.LayoutParams) findViewById(R.id.gallery_image_info_container).getLayoutParams()).rightMargin = width / 40;

        // The header container's top margin uses the same width / 40 step as the icon padding.
        int mPadding = width / 40;
        ((LinearLayout.LayoutParams) findViewById(R.id.photo_header_container).getLayoutParams()).setMargins(width / 20, mPadding, 0, 0);

        ((RelativeLayout.LayoutParams) findViewById(R.id.gallery_image_info_container).getLayoutParams()).setMargins(width / 40, 0, width / 40, 0);
        findViewById(R.id.photo_impressions_icon).setPadding(width / 40, 0, width / 40, 0);
    }

	/* Click Listeners */


    private void setupClickListeners() {
        // Each listener gets the activity so it can call back into methods such as likePhoto,
        // sharePhoto and deletePhoto.
        findViewById(R.id.gallery_tab_thanks_icon).setOnClickListener(new ThanksClickListener(this));
        // One listener instance serves both the counts text and the comments icon, so both taps
        // lead to the same action.
        LikesCommentsClickListener likesCommentsClickListener = new LikesCommentsClickListener(this);
        findViewById(R.id.gallery_likes_comments).setOnClickListener(likesCommentsClickListener);
        findViewById(R.id.zphoto_tab_comments_icon).setOnClickListener(likesCommentsClickListener);
        findViewById(R.id.zphoto_tab_tag_icon).setOnClickListener(new TagClickListener(this));
        findViewById(R.id.zphoto_tab_share_icon).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.zphoto_tab_dotdotdot_icon).setOnClickListener(new MoreClickListener(this));
        findViewById(R.id.user_image).setOnClickListener(new UserImageClickListener(this));
        findViewById(R.id.zomato_image).setOnClickListener(new ZomatoImageClickListener(this));
        findViewById(R.id.back_key).setOnClickListener(new BackKeyClickListener(this));
    }

    /**
     * Creates the options popup before sizing and wiring, and must run after setContentView
     * because every step looks views up by id.
     */
    private void setUpActivity() {
        optionsPopupDialog = new PopupDialog(this);

        fixSizes();
        setupClickListeners();
    }

    /**
     * Shows the uploader thumbnail instead of the app image; the verified badge is shown only for
     * verified users.
     */
    private void showUserPhoto(boolean isUserVerified) {
        findViewById(R.id.user_image).setVisibility(View.VISIBLE);
        findViewById(R.id.zomato_image).setVisibility(View.GONE);
        if (isUserVerified) {
            findViewById(R.id.user_image_verified).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.user_image_verified).setVisibility(View.GONE);
        }
    }

    /**
     * App-credited photos show the app image and hide both the thumbnail and the verified badge.
     */
    private void showZomatoPhoto() {
        findViewById(R.id.user_image).setVisibility(View.GONE);
        findViewById(R.id.zomato_image).setVisibility(View.VISIBLE);
        findViewById(R.id.user_image_verified).setVisibility(View.GONE);
    }

    /**
     * Tag and more-options appear only on the viewer's own photo, and share only on others'
     * photos, so the two sets are never shown together.
     */
    private void setFooterActionsForSelf(boolean selfPhoto) {
        if (selfPhoto) {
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
     * Redraws the activity-level header and footer for one position: owner image, footer actions,
     * locality and time, credit line, caption, impressions and like state. It does nothing until
     * asyncStatus marks the position ready, and then expects a non-null Photo2 in that slot.
     */
    @SuppressWarnings("deprecation")
    final void fillStuff(int position) {
        // The flag is a Boolean object, so the null check protects against unboxing a slot that
        // was never set.
        if ((asyncStatus[position] != null) && (asyncStatus[position])) {
            // App-credited photos never get self actions, whoever is logged in.
            if ((zPhotoDetails != null) && (zPhotoDetails.get(position) != null)
                    && zPhotoDetails.get(position).isZomatoPhoto()) {
                setFooterActionsForSelf(false);
                showZomatoPhoto();
            } else {
                // Owner resolution: with a user_id extra the owner is mUserId; otherwise it is the
                // photo's user id when present and nonzero. If neither applies, userX keeps its
                // earlier value. For example, with browserId 42 and a photo by user 42, the tag
                // and more icons are shown.
                if (containsUserId || (zPhotoDetails.get(position).getUser() == null) || (zPhotoDetails.get(position).getUser().getId() == 0)) {
                    if (containsUserId) {
                        userX = mUserId;
                    }
                } else {
                    userX = zPhotoDetails.get(position).getUser().getId();
                }
                // The verified badge needs a user object as well as the verified flag.
                showUserPhoto(zPhotoDetails.get(position).getUser() != null && zPhotoDetails.get(position).getUser().isVerifiedUser());
                if (zPhotoDetails.get(position).getUser() != null)
                    loadPhoto(zPhotoDetails.get(position).getUser().get_thumb_image(),
                            (ImageView) findViewById(R.id.user_image), width / 10, width / 10,
                            null, "user");

                // set footer actions based on whether self photo or not
                if (userX == browserId) {
                    setFooterActionsForSelf(true);
                } else {
                    setFooterActionsForSelf(false);
                }
            }

            // The locality is bolded with HTML ahead of the relative time. For example, "Downtown"
            // gives "<b>Downtown</b> - " followed by the time; a zero timestamp leaves only that
            // prefix.
            String localityText = "";
            if (mLocalityName != null && !("".equals(mLocalityName.trim()))) {
                localityText = "<b>" + mLocalityName + "</b>" + " - ";
            }
            ZUtil.ZLog("fillStuff", "outside" + position + localityText);
            // add timestamp
            ((TextView) findViewById(R.id.gallery_image_time_stamp))
                    .setText(android.text.Html.fromHtml(localityText
                            + ((zPhotoDetails.get(position).getTimestamp() != 0) ? ZUtil.convert_time(zPhotoDetails.get(position).getTimestamp(), ZGallery.this) : "")));

            // The credit line is built separately, because it depends on which of several credit
            // kinds the photo has.
            setPhotoDetailsHeader(position);

            // Clears the reviewed flag that likePhotoLoader sets when a like request starts.
            zPhotoDetails.get(position).setReviewed(false);

            // The caption is passed through ZUtil.mapUidsToTags together with the photo's tag
            // structures; an empty or null caption clears the text left by the previous page.
            if ((zPhotoDetails.get(position).getCaption() != null) && (zPhotoDetails.get(position).getCaption().length() > 0)) {
                ((TextView) findViewById(R.id.pic_caption)).setText(ZUtil.mapUidsToTags(zPhotoDetails.get(position).getCaption(),
                        zPhotoDetails.get(position).getTagStructArray(), ZGallery.this, true));
            } else {
                ((TextView) findViewById(R.id.pic_caption)).setText("");
            }


            // The impressions count is set only when its string is non-empty; otherwise the
            // container is hidden.
            if (zPhotoDetails.get(position).getImpressions() != null && zPhotoDetails.get(position).getImpressions().length() > 0) {
                ((TextView) findViewById(R.id.photo_impression_count)).setText(zPhotoDetails.get(position).getImpressions());
            } else {
                findViewById(R.id.photo_impressions_container).setVisibility(View.GONE);
            }

            // Make links on caption clickable
            makeLinksFocusable((TextView) findViewById(R.id.pic_caption));

            // updateLikeCommentView acts only on the pager's current item, so the heart is set
            // again below for a position that is not current.
            updateLikeCommentView(position);
            if (zPhotoDetails.get(position).isLiked()) {
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setTextColor(getResources().getColor(R.color.color_red));
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setText(getResources().getString(R.string.iconfont_heart_filled));
            } else {
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setTextColor(getResources().getColor(R.color.color_white));
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setText(getResources().getString(R.string.iconfont_heart_empty));
            }
        }
    }

    /**
     * Fills gallery_image_info with the credit line. Branches are tried in order: an isInstagram
     * photo, an owner upload, an app-credited photo, and a user photo with optional "with" tags
     * and restaurant. When a branch's conditions fail, the header keeps the previous page's text.
     */
    private void setPhotoDetailsHeader(int position) {

        if ((zPhotoDetails != null) && (zPhotoDetails.get(position) != null)) {

            if (zPhotoDetails.get(position).isInstagram()) {

                // All of these must hold: a restaurant with positive id and non-blank name, and a
                // user with a username. Otherwise nothing in the header changes.
                if ((zPhotoDetails.get(position).getRestaurant() != null)
                        && (zPhotoDetails.get(position).getRestaurant().getId() > 0)
                        && (zPhotoDetails.get(position).getRestaurant().getName() != null)
                        && (zPhotoDetails.get(position).getRestaurant().getName().trim().length() > 0)
                        && (zPhotoDetails.get(position).getUser() != null)
                        && (zPhotoDetails.get(position).getUser().getInstagramUsername() != null)) {
                    findViewById(R.id.user_image).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_image_verified).setVisibility(View.GONE);
                    findViewById(R.id.zomato_image).setVisibility(View.GONE);

                    // The span covers the first occurrence of the restaurant name in the formatted
                    // text, so if the username contains the same text, the span lands inside the
                    // username.
                    String instaText = getResources().getString(
                            R.string.gallery_caption_with_at,
                            zPhotoDetails.get(position).getUser().getInstagramUsername(),
                            zPhotoDetails.get(position).getRestaurant().getName());
                    SpannableStringBuilder ssb = new SpannableStringBuilder(instaText);

                    InstagramUserSpan instaSpan = new InstagramUserSpan(ZGallery.this);
                    ssb.setSpan(instaSpan,
                            instaText.indexOf(zPhotoDetails.get(position).getRestaurant().getName()),
                            instaText.indexOf(zPhotoDetails.get(position).getRestaurant().getName())
                                    + zPhotoDetails.get(position).getRestaurant().getName().length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    ((TextView) findViewById(R.id.gallery_image_info)).setText(ssb, BufferType.SPANNABLE);

                    ((ImageView) findViewById(R.id.user_image)).getLayoutParams().height = width / 10;
                    ((ImageView) findViewById(R.id.user_image)).getLayoutParams().width = width / 10;

                    // An empty thumbnail URL shows the bundled insta drawable instead of starting
                    // a download.
                    if (!zPhotoDetails.get(position).getUser().get_thumb_image().equals("")) {
                        if (zPhotoDetails.get(position).getUser().isVerifiedUser()) {
                            ((FrameLayout.LayoutParams) findViewById(R.id.user_image_verified).getLayoutParams()).width = width / 25;
                            ((FrameLayout.LayoutParams) findViewById(R.id.user_image_verified).getLayoutParams()).height = width
                                    / 25;
                            findViewById(R.id.user_image_verified).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.user_image_verified).setVisibility(View.GONE);
                        }
                        loadPhoto(zPhotoDetails.get(position).getUser().get_thumb_image(),
                                (ImageView) findViewById(R.id.user_image), width / 10, width / 10, null, "instagram");
                    } else {
                        ((ImageView) findViewById(R.id.user_image)).setImageDrawable((getResources().getDrawable(R.drawable.insta)));
                    }
                }
            } else {

                // An owner upload (owner_upload, kept in the comment-edit flag) is credited to the
                // owner; otherwise the photo is app-credited or the uploader's own.
                if (zPhotoDetails.get(position).isCommentEditRestricted()) {
                    // Same restaurant checks as the isInstagram branch, but the user needs a name
                    // instead of a username.
                    if ((zPhotoDetails.get(position).getRestaurant() != null)
                            && (zPhotoDetails.get(position).getRestaurant().getId() > 0)
                            && (zPhotoDetails.get(position).getRestaurant().getName() != null)
                            && (zPhotoDetails.get(position).getRestaurant().getName().trim().length() > 0)
                            && (zPhotoDetails.get(position).getUser() != null)
                            && (zPhotoDetails.get(position).getUser().get_name() != null)) {
                        findViewById(R.id.user_image).setVisibility(View.VISIBLE);
                        findViewById(R.id.zomato_image).setVisibility(View.GONE);
                        ZUtil.ZLog("isOwnerUpload()", zPhotoDetails.get(position).getUser().get_name());
                        // The owner link covers the first occurrence of the user's name inside the
                        // by_user text.
                        String instaText = getResources().getString(R.string.by_user,
                                zPhotoDetails.get(position).getUser().get_name());
                        SpannableStringBuilder ssb = new SpannableStringBuilder(instaText);

                        OwnerSpan ownerSpan = new OwnerSpan(ZGallery.this);
                        ssb.setSpan(ownerSpan,
                                instaText.indexOf(zPhotoDetails.get(position).getUser().get_name()),
                                instaText.indexOf(zPhotoDetails.get(position).getUser().get_name())
                                        + zPhotoDetails.get(position).getUser().get_name().length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        ((TextView) findViewById(R.id.gallery_image_info)).setText(ssb, BufferType.SPANNABLE);

                        findViewById(R.id.user_image_verified).setVisibility(View.GONE);

                        // The header image shows the restaurant alias thumbnail rather than a
                        // person, loaded with the "owner_upload" type.
                        if (zPhotoDetails.get(position).getRestaurant().getId() > 0) {
                            loadPhoto(zPhotoDetails.get(position).getRestaurantAlias().getThumbimage(),
                                    (ImageView) findViewById(R.id.user_image), width / 10, width / 10, null, "owner_upload");
                        }
                    }
                } else {
                    // The caption is built only when the restaurant has a positive id and a name;
                    // otherwise the fallback below uses mRestaurantName from the launch extras.
                    if (zPhotoDetails.get(position).isZomatoPhoto()) {
                        String captionText = "";

                        if ((zPhotoDetails.get(position).getRestaurant() != null)
                                && (zPhotoDetails.get(position).getRestaurant().getId() > 0)) {
                            captionText = (zPhotoDetails.get(position).getRestaurant().getName() != null) ? getResources().getString(R.string.by_zomato_for_small,
                                    zPhotoDetails.get(position).getRestaurant().getName()) : "";
                        }

                        if (!captionText.equals("")) {
                            SpannableString ss = new SpannableString(captionText);
                            ZomatoSpan span = new ZomatoSpan(ZGallery.this);

                            // The restaurant span is set only if its name is actually found in the
                            // formatted text; indexOf returning -1 would give a span start outside
                            // the text.
                            if (captionText.indexOf(zPhotoDetails.get(position).getRestaurant().getName()) != -1) {
                                ss.setSpan(span, captionText.indexOf(zPhotoDetails.get(position).getRestaurant().getName()),
                                        captionText.indexOf(zPhotoDetails.get(position).getRestaurant().getName())
                                                + zPhotoDetails.get(position).getRestaurant().getName().length(),
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            AppNameSpan appNameSpan = new AppNameSpan(ZGallery.this);

                            // The app name gets its own span when the resource text contains it,
                            // so the credit line can carry two separate links.
                            if (captionText.indexOf(getResources().getString(R.string.app_name)) != -1) {
                                ss.setSpan(appNameSpan, captionText.indexOf(getResources().getString(R.string.app_name)),
                                        captionText.indexOf(getResources().getString(R.string.app_name))
                                                + getResources().getString(R.string.app_name).length(),
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }

                            ((TextView) findViewById(R.id.gallery_image_info)).setText(ss, BufferType.SPANNABLE);

                            makeLinksFocusable((TextView) findViewById(R.id.gallery_image_info));
                        } else {
                            // Plain text with no spans, built from the restaurant name passed in
                            // the launch extras.
                            String captionTextNew = getResources().getString(R.string.by_zomato_for_small, mRestaurantName);
                            ((TextView) findViewById(R.id.gallery_image_info)).setText(captionTextNew);
                        }
                    } else {
                        // The uploader's name becomes a link carrying the user id, and every
                        // sub-branch below places it in front of its own text.
                        SpannableString ss = new SpannableString(zPhotoDetails.get(position).getUser().get_name());
                        int x = 0;
                        x = zPhotoDetails.get(position).getUser().getId();
                        UserSpan span = new UserSpan(ZGallery.this, x);
                        ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        if (zPhotoDetails.get(position) != null) {
                            // Case with both "with" tags and a named restaurant. getString formats
                            // its arguments as plain text, so spans built in the first
                            // mapWithUserMap call are lost. The second call receives the full
                            // captionText and returns the builder the restaurant span is set on,
                            // using offsets found in captionText.
                            if ((zPhotoDetails.get(position).getWithStructArray() != null) && (!zPhotoDetails.get(position).getWithStructArray().isEmpty())
                                    && (zPhotoDetails.get(position).getRestaurant() != null)
                                    && (zPhotoDetails.get(position).getRestaurant().getId() > 0)
                                    && (zPhotoDetails.get(position).getRestaurant().getName() != null)
                                    && (zPhotoDetails.get(position).getRestaurant().getName().trim().length() > 0)) {
                                SpannableStringBuilder ssb = ZUtil.mapWithUserMap(zPhotoDetails.get(position).getWithStructArray(), true,
                                        ZGallery.this, zPhotoDetails.get(position).getId(), 1401);
                                String captionText = getResources().getString(R.string.gallery_caption_with_at,
                                        ssb, zPhotoDetails.get(position).getRestaurant().getName());

                                SpannableStringBuilder ssb_new = ZUtil.mapWithUserMap(zPhotoDetails.get(position).getWithStructArray(), true,
                                        ZGallery.this, captionText, zPhotoDetails.get(position).getId(), 1401);
                                int y = 0;
                                y = zPhotoDetails.get(position).getRestaurant().getId();
                                RestaurantSpan span2 = new RestaurantSpan(ZGallery.this);

                                ssb_new.setSpan(span2, captionText.indexOf(zPhotoDetails.get(position).getRestaurant().getName()),
                                        captionText.indexOf(zPhotoDetails.get(position).getRestaurant().getName())
                                                + zPhotoDetails.get(position).getRestaurant().getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", ssb_new), BufferType.SPANNABLE);
                            } else if ((zPhotoDetails.get(position).getWithStructArray() != null) && (!zPhotoDetails.get(position).getWithStructArray().isEmpty())) {

                                // Only "with" tags and no usable restaurant: the name and the tag
                                // text are joined with a space.
                                SpannableStringBuilder ssb = ZUtil.mapWithUserMap(zPhotoDetails.get(position).getWithStructArray(), true,
                                        ZGallery.this, zPhotoDetails.get(position).getId(), 1401);
                                ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", ssb), BufferType.SPANNABLE);
                            } else if ((zPhotoDetails.get(position).getRestaurant() != null)
                                    && (zPhotoDetails.get(position).getRestaurant().getId() > 0)
                                    && (zPhotoDetails.get(position).getRestaurant().getName() != null)
                                    && (zPhotoDetails.get(position).getRestaurant().getName().trim().length() > 0)) {
                                // Only a restaurant: CaptionRestaurantSpan receives the position,
                                // so its link refers to this page's photo.
                                String captionText = getResources().getString(R.string.gallery_caption_at,
                                        zPhotoDetails.get(position).getRestaurant().getName());
                                SpannableString ssl = new SpannableString(captionText);
                                CaptionRestaurantSpan captionRestaurantSpan = new CaptionRestaurantSpan(ZGallery.this, position);

                                if (captionText.indexOf(zPhotoDetails.get(position).getRestaurant().getName()) != -1) {
                                    ssl.setSpan(
                                            captionRestaurantSpan,
                                            captionText
                                                    .indexOf(zPhotoDetails.get(position).getRestaurant().getName()),
                                            captionText.indexOf(zPhotoDetails.get(position).getRestaurant()
                                                    .getName())
                                                    + zPhotoDetails.get(position).getRestaurant().getName().length(),
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                }
                                ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss, " ", ssl), BufferType.SPANNABLE);
                            } else {
                                // Joining with + turns ss into plain text, so this fallback line
                                // carries no user link; it uses mRestaurantName from the extras.
                                String captionTextNew = getResources().getString(R.string.gallery_caption_at, mRestaurantName);
                                ((TextView) findViewById(R.id.gallery_image_info)).setText(ss + " " + captionTextNew, BufferType.SPANNABLE);
                            }
                        }
                    }
                }
            }
        }
        // Runs even when no branch changed the text, so links in text left from an earlier page
        // stay clickable.
        makeLinksFocusable((TextView) findViewById(R.id.gallery_image_info));
    }

    /**
     * Hides the header block and the footer; the INVISIBLE setting keeps their layout space.
     */
    private void hideStuff() {
        findViewById(R.id.photo_header_container_parent).setVisibility(View.INVISIBLE);
        hideFooter();
    }

    public void hideFooter() {
        findViewById(R.id.photo_footer_container).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the header only for a loaded current item; the footer also needs the SDK's
     * social-features switch to be on.
     */
    private void showStuff() {
        if ((asyncStatus[pager.getCurrentItem()] != null) && (asyncStatus[pager.getCurrentItem()])) {
            findViewById(R.id.photo_header_container_parent).setVisibility(View.VISIBLE);
            if (orderSDK.isSocialFeaturesOn()) {
                findViewById(R.id.photo_footer_container).setVisibility(View.VISIBLE);
            }
        }
    }

    /*
	 * A function that is specifically called to update the like view in the
	 * footer. Update the likes and the comments section here.
	 */
    public void updateLikeCommentView(int position) {

        // Only the visible page's counts are drawn, because all pages share one footer. For
        // example, 1 like and 3 comments use the singular like word and the plural comments word.
        if (position == pager.getCurrentItem()) {
            // get the object at that position
            Photo2 photo = zPhotoDetails.get(position);

            if (photo.isLiked()) {
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setTextColor(getResources().getColor(R.color.color_red));
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setText(getResources().getString(R.string.iconfont_heart_filled));
            } else {
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setTextColor(getResources().getColor(R.color.color_white));
                ((TextView) findViewById(R.id.gallery_tab_thanks_icon)).setText(getResources().getString(R.string.iconfont_heart_empty));
            }

            ((TextView) findViewById(R.id.gallery_likes_comments))
                    .setText(getResources().getString(
                            R.string.x_likes_y_comments,
                            photo.getLikesCount(),
                            ((photo.getLikesCount() == 1) ? getResources().getString(R.string.like_photo) : getResources().getString(R.string.likes_photo)),
                            photo.getCommentsCount(),
                            ((photo.getCommentsCount() == 1) ? getResources().getString(R.string.comment) : getResources().getString(R.string.comments))));
        }
    }

    /**
     * Draws one page into the given view. An inactive photo shows the unavailable panel; an id
     * that is null or at most one character long shows the no-data panel with a retry button;
     * otherwise the image is drawn from disk or downloaded. The slot must already hold a Photo2.
     */
    final void fillInfo(LinearLayout view, int position) {
        if (!zPhotoDetails.get(position).isActiveFlag()) {
            view.findViewById(R.id.zphoto_unavailable_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.zphoto_unavailable_container).setPadding(width / 20, 0, width / 20, 0);
            view.findViewById(R.id.empty_text_unavailable).setPadding(0, 0, 0, width / 20);
            view.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
        } else if ((zPhotoDetails.get(position).getId() == null) || (zPhotoDetails.get(position).getId().length() <= 1)) {
            // Spinner hidden, then the message chosen by network state: the no-internet text when
            // offline, otherwise the generic try-again text.
            view.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
            view.findViewById(R.id.zphoto_no_data_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.empty_text).setPadding(width / 20, 0, width / 20, width / 20);
            if (!ZUtil.isNetworkAvailable(getApplicationContext())) {
                ((TextView) view.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.no_internet_message));
            } else {
                ((TextView) view.findViewById(R.id.empty_text)).setText(getResources().getString(R.string.error_try_again));
            }
            // size the retry button and attach a listener
            View v = view.findViewById(R.id.zphoto_no_internet_retry);
            // The retry button is a square one seventh of the width, 154 px on a 1080 px screen.
            v.getLayoutParams().height = width / 7;
            v.getLayoutParams().width = width / 7;
            // The listener keeps this page view and position so a retry can redraw the same page.
            v.setOnClickListener(new RetryClickListener(this, view, position));
        } else {
            // The first fully loaded page reveals the header and footer once; later pages rely on
            // whatever visibility they already have.
            if (firstTime) {
                showStuff();
                firstTime = false;
            }
            // h is width scaled by the photo's width over its height; for example, a 1080 px
            // screen and an 800 by 600 photo give 1440. A zero dimension gives a square of the
            // screen width. These values go only to the download task.
            int w = width;
            int h = width;

            if ((zPhotoDetails.get(position).getWidth() == 0) || (zPhotoDetails.get(position).getHeight() == 0)) {
                h = width;
            } else {
                h = width * zPhotoDetails.get(position).getWidth() / zPhotoDetails.get(position).getHeight();
            }

            String image_url = zPhotoDetails.get(position).getUrl();
            // The disk cache is checked first; grabImageFromUrlAndSaveToDisk checks again before
            // it starts a task.
            Bitmap bitmap = ZUtil.getBitmapFromDisk(zPhotoDetails.get(position).getUrl(), getApplicationContext());

            // Uses the pager's current item rather than position, so building an offscreen
            // neighbour never replaces the visible page's header.
            fillStuff(pager.getCurrentItem());
            // A cached bitmap is shown at zoom 1 and the spinner is hidden; on a miss the spinner
            // stays until the download task handles the view.
            if (bitmap != null) {
                ((ZPhotoImageView) view.findViewById(R.id.zphoto_photo)).setImageBitmap(bitmap);
                ((ZPhotoImageView) view.findViewById(R.id.zphoto_photo)).setZoom(1f);
                view.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
            } else {
                ZUtil.ZLog("ZPHOTO", "getting from net.." + "w=" + w + "h=" + h);
                grabImageFromUrlAndSaveToDisk(image_url,
                        (ZPhotoImageView) view.findViewById(R.id.zphoto_photo), w, h);
            }
            // set padding of the header info
            findViewById(R.id.user_image_container).setPadding(ZGallery.width / 40, 0, 0, 0);
        }
    }

    // functions for async load image

    private ZGallery$GetImageTask getBitmapWorkerTask(ImageView mImageView) {
        // Returns the task linked to the view through the ZGallery$AsyncDrawable it currently
        // shows, or null for a null view or any other drawable.
        if (mImageView != null) {
            final Drawable drawable = mImageView.getDrawable();
            if (drawable instanceof ZGallery$AsyncDrawable) {
                final ZGallery$AsyncDrawable asyncDrawable = (ZGallery$AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Decides whether loadPhoto should start a new load. For example, if a task for URL A is
     * attached and URL B is requested, A is cancelled and true is returned; if A is requested
     * again, false is returned and no duplicate task starts.
     */
    public boolean cancelPotentialWork(String url, ImageView mImageView) {
        final ZGallery$GetImageTask bitmapWorkerTask = getBitmapWorkerTask(mImageView);
        boolean retval = true;
        if (bitmapWorkerTask != null) {
            if (!bitmapWorkerTask.url.equals(url)) {
                bitmapWorkerTask.cancel(true);
            } else {
                retval = false;
            }
        }
        return retval;
    }

    /**
     * The ZGallery$AsyncDrawable shows the cached bitmap at once, if there is one, and links the view to
     * the task. The task only runs on a cache miss.
     */
    private void loadPhoto(String url, ImageView imageView, int width, int height, ProgressBar progress, String type) {

        // Nothing happens when the view already has a task for the same URL.
        if (cancelPotentialWork(url, imageView)) {
            final ZGallery$GetImageTask task = new ZGallery$GetImageTask(ZGallery.this, url, imageView, width, height, progress, true, type);
            // orderSDK.cache.get may return null, in which case the drawable has no bitmap to show
            // until the task finishes.
            final ZGallery$AsyncDrawable asyncDrawable = new ZGallery$AsyncDrawable(ZGallery.this, getResources(), orderSDK.cache.get(url), task);
            imageView.setImageDrawable(asyncDrawable);
            // Thumbnail tasks use the serial executor, so they run one at a time in the order they
            // were started.
            if (orderSDK.cache.get(url) == null) {
                task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            }
        }
    }

    /**
     * Full-size photos are downloaded on the thread-pool executor, in parallel with each other.
     * The argument array order is URL, view, width, height.
     */
    private void grabImageFromUrlAndSaveToDisk(String url, View v, int w, int h) {
        Bitmap bitmap = ZUtil.getBitmapFromDisk(url, getApplicationContext());
        if (bitmap == null) {
            try {
                // If the pool rejects the task, the rejection is sent to Crashlytics and the page
                // keeps its spinner.
                new ZGallery$getImage(ZGallery.this).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR,
                        new Object[]{url, v, w, h});
            } catch (RejectedExecutionException r) {
                Crashlytics.logException(r);
            }
        }
    }

    /**
     * Builds a plain-text share message from the current photo and opens the system chooser.
     */
    public void sharePhoto(int currentItem) {
        if (mClickable) {
            ZTracker.logGAEvent(this, "Share", "Photo", "");
            // Locks sharing until onResume, so taps made while the chooser is opening cannot start
            // a second share.
            mClickable = false;
            String res_name = "";
            Restaurant2 res;
            res = zPhotoDetails.get(currentItem).getRestaurant();
            String photoId = zPhotoDetails.get(currentItem).getId();
            // The restaurant name and locality are used only for a restaurant with a positive id.
            if ((res != null) && res.getId() > 0) {
                res_name = res.getName() + ", " + res.getLocality();
            }
            String share_photo_link = " http://share.example/pv/" + photoId;
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            // The restaurant message is chosen when the trimmed name text is longer than 2
            // characters, as with "A, B" of length 4; otherwise the generic message is used. The
            // photo link is appended in both cases.
            String shareBody = (res_name.trim().length() > 2) ? getResources().getString(R.string.share_other_photo_restaurant, res_name) + share_photo_link : getResources().getString(R.string.share_other_photo) + share_photo_link;
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, (this.getResources()).getString(R.string.toast_share_longpress)));
        }
    }

    /**
     * Likes or unlikes the current photo if it is shown and a user is logged in.
     *
     * @param v
     */
    public void likePhoto(View v) {
        // A page view is found by a tag equal to its position, so nothing is sent while the
        // current page view does not exist yet.
        if (pager.findViewWithTag(pager.getCurrentItem()) != null) {

            // Users who are not logged in (uid 0) get no response to the tap.
            if (prefs.getInt("uid", 0) > 0) {
                likePhotoLoader(v);
            }
        }
    }

    /**
     * Sends a like or unlike for the current photo after checking that the index is within the
     * list and the slot is non-null.
     */
    public void likePhotoLoader(View v) {
        if ((zPhotoDetails != null) && (pager != null)) {
            if ((pager.getCurrentItem() >= 0) && pager.getCurrentItem() < zPhotoDetails.size()) {
                if (zPhotoDetails.get(pager.getCurrentItem()) != null) {
                    zPhotoDetails.get(pager.getCurrentItem()).setReviewed(true);
                    // A photo already liked sends 204 and any other sends 203; uploadFinished
                    // handles those same two codes when the result comes back.
                    int type = zPhotoDetails.get(pager.getCurrentItem()).isLiked() ? 204 : 203;

                    // The bounce runs at once, before the server replies.
                    animUtil.bounceAnimation(v);

                    // Records the position as pending; uploadFinished removes it by the matched
                    // list index.
                    likeStatus.add("" + pager.getCurrentItem());

                    // The third argument is passed as an empty string.
                    UploadManager.likePhoto(zPhotoDetails.get(pager.getCurrentItem()).getId(), type, "");
                }
            }
        }
    }

    /**
     * Opens the delete confirmation only for the photo's owner.
     */
    public void deletePhoto() {
        int vid;
        // On user-page and review sources the owner is mUserId; otherwise it is the current
        // photo's user id, which needs a non-null user.
        vid = (mPageSource.equals(FROM_USER_PAGE) || mPageSource.equals(FROM_REVIEWS)) ? mUserId : zPhotoDetails.get(pager.getCurrentItem())
                .getUser().getId();
        // Requires a logged-in user who is the owner, and a current page view that exists.
        if ((prefs.getInt("uid", 0) > 0) && (prefs.getInt("uid", 0) == vid)
                && (pager.findViewWithTag(pager.getCurrentItem()) != null)) {
            showDialog(101);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Only the delete confirmation is built here; any other id returns null.
        switch (id) {
            case DELETE_PHOTO_CONFIRMATION_DIALOG:
                // The dialog uses the dark Holo theme. Delete and cancel each go to their own
                // listener, and a dismiss listener is attached as well.
                AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
                builder.setMessage(this.getResources().getString(R.string.photo_delete_ask))
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(R.string.small_delete), new DeleteClickListener(this))
                        .setNegativeButton(getResources().getString(R.string.dialog_cancel), new CancelClickListener(this));
                dialog = builder.create();
                dialog.setOnDismissListener(new DismissListener(this));
                break;
        }
        return dialog;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Frees bitmaps and detaches the adapter only when memory is tight; otherwise pages stay in
     * place for a quick return.
     */
    @Override
    public void onStop() {
        super.onStop();
        cancelled = true;

        /*
         * When activity goes out of focus, clear the shown images to free up memory if using more than 70% of the heap
         */
        long h = Debug.getNativeHeapAllocatedSize();
        // Native allocation is compared with the Java heap limit. For example, 200 MB native
        // against a 256 MB limit is about 0.78, which is above 0.7, so pages are cleared.
        if (((double) h / Runtime.getRuntime().maxMemory()) > 0.7) {
            listsClearedOnOnStop = true;

            if (pager != null) {
                // current photo
                View currentView = pager.findViewWithTag(pager.getCurrentItem());
                if (currentView != null) {
                    ZPhotoImageView imgView = (ZPhotoImageView) (currentView.findViewById(R.id.zphoto_photo));
                    if (imgView != null) {
                        imgView.setImageBitmap(null);
                    }
                }

                // previous photo
                if (pager.getCurrentItem() != 0) {
                    currentView = pager.findViewWithTag(pager.getCurrentItem() - 1);
                    if (currentView != null) {
                        ZPhotoImageView imgView = (ZPhotoImageView) (currentView.findViewById(R.id.zphoto_photo));
                        if (imgView != null) {
                            imgView.setImageBitmap(null);
                        }
                    }
                }
                // next photo
                try {
                    currentView = pager.findViewWithTag(pager.getCurrentItem() + 1);
                    if (currentView != null) {
                        ZPhotoImageView imgView = (ZPhotoImageView) (currentView.findViewById(R.id.zphoto_photo));
                        if (imgView != null) {
                            imgView.setImageBitmap(null);
                        }
                    }
                } catch (Exception e) {
                }

                // The position is saved before setAdapter(null), because after that the pager no
                // longer holds a current item for onStart to use.
                stoppedPosition = pager.getCurrentItem();
                pager.setAdapter(null);
                pager.removeAllViewsInLayout();
            }

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        cancelled = false;
        // Reattaches the same adapter and page only when onStop detached it; a normal stop leaves
        // the pager alone.
        if (listsClearedOnOnStop && pager.getAdapter() == null) {
            listsClearedOnOnStop = false;
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(stoppedPosition);
        }

        // The page-change listener is set again on every start, replacing any earlier one.
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /*
     * Makes the links in the text clickable
     */
    private void makeLinksFocusable(TextView tv) {
        // Link movement is installed only if it is not already set and the view allows clickable
        // links, so calling this repeatedly does not reset the text view.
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
        // Unregistering first stops further upload results from reaching this activity.
        UploadManager.removeCallback(this);
        destroyed = true;

        // Detaches retry listeners from page views that are still attached, since each listener
        // holds a page view and the activity.
        if ((pager != null) && pager.getChildCount() > 0) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i) != null) {
                    View retryButton = pager.getChildAt(i).findViewById(R.id.zphoto_no_internet_retry);
                    if (retryButton != null) {
                        retryButton.setOnClickListener(null);
                        ZUtil.ZLog("ondestroy - zgallery", "retryButton !n");
                    } else {
                        ZUtil.ZLog("ondestroy - zgallery", "retryButton n");
                    }
                }
            }
        }
    }

    @Override
    public void uploadStarted(int type, int totalCount, String id, Object payload) {
    }

    /**
     * Handles results from UploadManager for the photos in this gallery. Each branch finds the
     * photo by id (only slot 0 when singlePage is set) and returns if the photo is not found. Any
     * exception, such as a photo whose comment list is null, is caught and printed, ending the
     * call without a crash.
     */
    @Override
    public void uploadFinished(int msg, int count, int i, Object payload, int number, boolean result, String id1) {
        try {
            // On success, replaces the text of the comment whose id equals number with the text
            // from the Comment2 payload.
            if (msg == 901) {
                if (zPhotoDetails != null) {
                    if (zPhotoDetails.size() != 0) {
                        // find photo index
                        int index = -1;
                        if (!singlePage) {
                            for (int j = 0; j < zPhotoDetails.size(); j++) {
                                if ((zPhotoDetails.get(j) != null) && zPhotoDetails.get(j).getId().equals(id1)) {
                                    index = j;
                                    break;
                                }
                            }
                        } else {
                            index = ((zPhotoDetails.get(0) != null) && zPhotoDetails.get(0).getId().equals(id1)) ? 0 : -1;
                        }
                        if (index == -1) {
                            return;
                        }

                        // find index of comment
                        ArrayList<Comment2> comments = zPhotoDetails.get(index).getComments();
                        int commentIndex = -1;
                        for (int j = 0; j < comments.size(); j++) {
                            if (comments.get(j).getId() == number) {
                                commentIndex = j;
                                break;
                            }
                        }
                        if (commentIndex == -1) {
                            return;
                        }

                        if (zPhotoDetails.get(index).getComments() != null
                                && !zPhotoDetails.get(index).getComments().isEmpty()) {
                            if (zPhotoDetails.get(index).getComments().size() > 0) {
                                if (zPhotoDetails.get(index).getComments().get(commentIndex).getId() == number) {
                                    if (result) {
                                        Comment2 comment = (Comment2) payload;
                                        zPhotoDetails.get(index).getComments().get(commentIndex).setText(comment.getText());
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (msg == 902) {
                // On success, removes the comment with id i and lowers the count, never below 0,
                // then redraws the footer.
                if (zPhotoDetails != null) {
                    if (zPhotoDetails.size() != 0) {
                        // find photo index
                        int index = -1;
                        if (!singlePage) {
                            for (int j = 0; j < zPhotoDetails.size(); j++) {
                                if ((zPhotoDetails.get(j) != null) && zPhotoDetails.get(j).getId().equals(id1)) {
                                    index = j;
                                    break;
                                }
                            }
                        } else {
                            index = ((zPhotoDetails.get(0) != null) && zPhotoDetails.get(0).getId().equals(id1)) ? 0 : -1;
                        }
                        if (index == -1) {
                            return;
                        }
                        if (zPhotoDetails.get(index).getComments() != null
                                && !zPhotoDetails.get(index).getComments().isEmpty()) {
                            if (result) {
                                Comment2 comment = new Comment2();
                                comment.setId(i);
                                // Removal builds a new Comment2 with only the id set, so it finds
                                // the stored comment only if Comment2's equals compares ids.
                                zPhotoDetails.get(index).getComments().remove(comment);
                            }
                        }
                        if (zPhotoDetails.get(index).getCommentsCount() > 0) {
                            if (result) {
                                zPhotoDetails.get(index).setCommentsCount(Math.max(zPhotoDetails.get(index)
                                        .getCommentsCount() - 1, 0));
                                updateLikeCommentView(index);
                            }
                        }
                    }
                }
            } else if (result) {
                // On success, marks the photo inactive, which fillInfo draws as the unavailable
                // panel, and notifies the adapter.
                if (msg == 202) {
                    if ((zPhotoDetails != null) && (zPhotoDetails.size() > 0)) {
                        int index = -1;
                        if (!singlePage) {
                            for (int j = 0; j < zPhotoDetails.size(); j++) {
                                if ((zPhotoDetails.get(j) != null) && zPhotoDetails.get(j).getId().equals(id1)) {
                                    index = j;
                                    break;
                                }
                            }
                        } else {
                            index = ((zPhotoDetails.get(0) != null) && zPhotoDetails.get(0).getId()
                                    .equals(id1)) ? 0 : -1;
                        }
                        if (index == -1) {
                            return;
                        }
                        zPhotoDetails.get(index).setActiveFlag(false);
                        pagerAdapter.notifyDataSetChanged();
                    }
                } else if (msg == 900) {
                    // On success, adds the payload comment, raises the count by one and redraws.
                    // If the photo had no comment list, a new one is created and set on the photo.
                    if ((zPhotoDetails != null) && (zPhotoDetails.size() != 0)) {
                        int index = -1;
                        if (!singlePage) {
                            for (int j = 0; j < zPhotoDetails.size(); j++) {
                                if ((zPhotoDetails.get(j) != null) && zPhotoDetails.get(j) != null
                                        && zPhotoDetails.get(j).getId().equals(id1)) {
                                    index = j;
                                    break;
                                }
                            }
                        } else {
                            index = ((zPhotoDetails.get(0) != null) && zPhotoDetails.get(0)
                                    .getId().equals(id1)) ? 0 : -1;
                        }
                        if (index == -1) {
                            return;
                        }
                        Comment2 comment = (Comment2) payload;
                        zPhotoDetails.get(index).setCommentsCount(zPhotoDetails.get(index).getCommentsCount() + 1);
                        ArrayList<Comment2> commentList = zPhotoDetails.get(index).getComments();
                        if (commentList != null) {
                            commentList.add(comment);
                        } else {
                            commentList = new ArrayList<Comment2>();
                            commentList.add(comment);
                        }
                        zPhotoDetails.get(index).setComments(commentList);
                        updateLikeCommentView(index);
                    }
                } else if (msg == 1400 || msg == 1401) {
                    // The payload is an array: [0] likers count, [1] type compared with
                    // ZUtil.PHOTO_COMMENT, [2] photo id, [3] comment id, [4] liked flag. Only the
                    // matching comment's likers count and liked state change.
                    if (ZUtil.PHOTO_COMMENT.equals((String) (((Object[]) payload)[1])) == true) {
                        int index = 0;
                        for (index = 0; index < zPhotoDetails.size(); index++) {
                            if (zPhotoDetails.get(index).getId().equals(((String) (((Object[]) payload)[2])))) {
                                break;
                            }
                        }
                        // The search loop ends with index equal to size when no photo matches, so
                        // this check means "photo found".
                        if (index < zPhotoDetails.size()) {
                            int index1 = 0;
                            for (index1 = 0; index1 < zPhotoDetails.get(index).getComments().size(); index1++) {
                                if (zPhotoDetails.get(index).getComments().get(index1).getId() == ((Integer) (((Object[]) payload)[3]))) {
                                    if (result) {
                                        zPhotoDetails
                                                .get(index)
                                                .getComments()
                                                .get(index1)
                                                .setLikersCount(((Integer) (((Object[]) payload)[0])));
                                        zPhotoDetails.get(index).getComments().get(index1).setLiked(((Boolean) (((Object[]) payload)[4])));
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Like results are handled in their own block whether result is true or false, so a
            // failed request still resets the pending state and redraws.
            if ((msg == 203) || (msg == 204)) {
                if (zPhotoDetails == null) {
                    return;
                }
                int index = -1;
                for (int j = 0; j < zPhotoDetails.size(); j++) {
                    if ((zPhotoDetails.get(j) != null) && (zPhotoDetails.get(j).getId() != null)
                            && zPhotoDetails.get(j).getId().equals(id1)) {
                        index = j;
                        break;
                    }
                }
                if (index == -1) {
                    return;
                }
                // 203 copies the liked state and count from the returned Photo2. 204 removes the
                // viewer's own LikeInfo, lowers the count to a minimum of 0, and marks the photo
                // unliked.
                if (result) {

                    switch (msg) {
                        case 203:
                            Photo2 newPhoto = (Photo2) payload;
                            zPhotoDetails.get(index).setLiked(newPhoto.isLiked());
                            zPhotoDetails.get(index).setLikesCount(newPhoto.getLikesCount());
                            zPhotoDetails.get(index).setReviewed(false);
                            break;
                        case 204:
                            // remove it from the likes array

                            for (LikeInfo info : zPhotoDetails.get(index).getLikes()) {
                                if (info.getUser().getId() == browserId) {
                                    zPhotoDetails.get(index).getLikes().remove(info);
                                    // The break right after remove ends the for-each loop, which
                                    // would otherwise throw ConcurrentModificationException on its
                                    // next step.
                                    break;
                                }
                            }

                            zPhotoDetails.get(index).setLikesCount(Math.max(0, zPhotoDetails.get(index).getLikesCount() - 1));
                            zPhotoDetails.get(index).setLiked(false);
                            zPhotoDetails.get(index).setReviewed(false);
                            break;
                    }

                    // During the heart animation the footer is not redrawn, because
                    // beforeAnimation has already shown the expected counts.
                    if (!currentlyAnimating) {
                        zPhotoDetails.get(index).setReviewed(false);
                        updateLikeCommentView(index);
                    }
                } else {
                    // On failure the footer is redrawn from the unchanged model, which undoes the
                    // optimistic heart and count shown by beforeAnimation.
                    zPhotoDetails.get(index).setReviewed(false);
                    updateLikeCommentView(index);
                }
                // Removes by the matched list index, which equals the position added in
                // likePhotoLoader, since list and pager share indices.
                likeStatus.remove("" + index);
            }

            // Applies an edited photo: a non-blank caption, non-null tag and "with" lists, and a
            // restaurant with a positive id are copied; other fields keep their values.
            if (msg == 201) {
                ZUtil.ZLog("DBug", "EditPhoto callback");
                if ((zPhotoDetails != null)) {
                    // find photo index
                    int index = -1;
                    for (int j = 0; j < zPhotoDetails.size(); j++) {
                        if ((zPhotoDetails.get(j) != null) && (zPhotoDetails.get(j).getId() != null)
                                && zPhotoDetails.get(j).getId().equals(id1)) {
                            index = j;
                            break;
                        }
                    }
                    if (index != -1) {
                        if (result) {
                            ZUtil.ZLog("DBug", "EditPhoto " + result);
                            Photo2 newPhoto = (Photo2) payload;

                            if ((newPhoto.getCaption() != null) && (newPhoto.getCaption().trim().length() > 0)) {
                                zPhotoDetails.get(index).setCaption(newPhoto.getCaption());
                            }

                            if (newPhoto.getTagStructArray() != null) {
                                zPhotoDetails.get(index).setTagStructArray(newPhoto.getTagStructArray());
                            }

                            if (newPhoto.getWithStructArray() != null) {
                                zPhotoDetails.get(index).setWithStructArray(newPhoto.getWithStructArray());
                            }

                            if ((newPhoto.getRestaurant() != null) && (newPhoto.getRestaurant().getId() > 0)) {
                                zPhotoDetails.get(index).setRestaurant(newPhoto.getRestaurant());
                            }

                            // The caption and header views are shared, so they are redrawn with
                            // this photo's data even when the edited photo is not the visible
                            // page.
                            if ((zPhotoDetails.get(index).getCaption() != null) && (zPhotoDetails.get(index).getCaption().length() > 0)) {
                                ((TextView) findViewById(R.id.pic_caption)).setText(ZUtil.mapUidsToTags(
                                        zPhotoDetails.get(index).getCaption(), zPhotoDetails.get(index)
                                                .getTagStructArray(), ZGallery.this, true));
                            } else {
                                ((TextView) findViewById(R.id.pic_caption)).setText("");
                            }

                            // Make links on caption clickable
                            makeLinksFocusable((TextView) findViewById(R.id.pic_caption));

                            // Rebuilds the user-photo header as in setPhotoDetailsHeader but with
                            // the Edit span classes, and here the restaurant name only needs to be
                            // non-null, not non-blank.
                            SpannableString ss1 = new SpannableString(
                                    zPhotoDetails.get(index).getUser().get_name());
                            ZUtil.ZLog("instantiateItem", "userSpan" + ss1.toString());
                            int x = 0;
                            x = zPhotoDetails.get(index).getUser().getId();
                            EditUserSpan span1 = new EditUserSpan(ZGallery.this, x);
                            ss1.setSpan(span1, 0, ss1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            if (zPhotoDetails.get(index) != null) {
                                ZUtil.ZLog("DBug", "EditPhoto photo found");
                                if ((zPhotoDetails.get(index).getWithStructArray() != null)
                                        && (!zPhotoDetails.get(index).getWithStructArray().isEmpty())
                                        && (zPhotoDetails.get(index).getRestaurant() != null)
                                        && (zPhotoDetails.get(index).getRestaurant().getId() > 0)
                                        && (zPhotoDetails.get(index).getRestaurant().getName() != null)) {
                                    SpannableStringBuilder ssb = ZUtil.mapWithUserMap(zPhotoDetails.get(index)
                                                    .getWithStructArray(), true, ZGallery.this,
                                            zPhotoDetails.get(index).getId(),
                                            1401);
                                    String captionText = ZGallery.this.getResources().getString(R.string.gallery_caption_with_at,
                                            ssb, zPhotoDetails.get(index).getRestaurant().getName());
                                    SpannableStringBuilder ssb_new = ZUtil.mapWithUserMap(zPhotoDetails.get(index)
                                                    .getWithStructArray(), true, ZGallery.this, captionText,
                                            zPhotoDetails.get(index).getId(), 1401);
                                    EditRestaurantSpan span2 = new EditRestaurantSpan(ZGallery.this);

                                    ssb_new.setSpan(span2,
                                            captionText.indexOf(zPhotoDetails.get(index).getRestaurant().getName()),
                                            captionText.indexOf(zPhotoDetails.get(index).getRestaurant()
                                                    .getName())
                                                    + zPhotoDetails.get(index).getRestaurant().getName().length(),
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                    ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss1, " ",
                                            ssb_new), BufferType.SPANNABLE);
                                    ZUtil.ZLog("instantiateItem", "loop 1" + ss1.toString());
                                } else if ((zPhotoDetails.get(index).getWithStructArray() != null)
                                        && (!zPhotoDetails.get(index).getWithStructArray().isEmpty())) {
                                    ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss1, " ", ZUtil
                                                    .mapWithUserMap(zPhotoDetails.get(index).getWithStructArray(), true,
                                                            ZGallery.this, zPhotoDetails.get(index).getId(),
                                                            1401)),
                                            BufferType.SPANNABLE);
                                    ZUtil.ZLog("instantiateItem", "only person tagged" + ss1.toString());

                                } else if ((zPhotoDetails.get(index).getRestaurant() != null)
                                        && (zPhotoDetails.get(index).getRestaurant().getId() > 0)
                                        && (zPhotoDetails.get(index).getRestaurant().getName() != null)) {

                                    String captionText = ZGallery.this.getResources().getString(R.string.gallery_caption_at,
                                            zPhotoDetails.get(index).getRestaurant().getName());
                                    SpannableString ssl = new SpannableString(captionText);
                                    EditCaptionRestaurantSpan captionRestaurantSpan = new EditCaptionRestaurantSpan(
                                            ZGallery.this);

                                    ssl.setSpan(
                                            captionRestaurantSpan,
                                            captionText
                                                    .indexOf(zPhotoDetails.get(index).getRestaurant().getName()),
                                            captionText
                                                    .indexOf(zPhotoDetails.get(index).getRestaurant().getName())
                                                    + zPhotoDetails.get(index).getRestaurant().getName().length(),
                                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                    ((TextView) findViewById(R.id.gallery_image_info)).setText(TextUtils.concat(ss1, " ",
                                            ssl), BufferType.SPANNABLE);
                                    ZUtil.ZLog("instantiateItem", "only restaurant tagged" + ss1.toString());
                                } else {
                                    ((TextView) findViewById(R.id.gallery_image_info)).setText(
                                            ss1, BufferType.SPANNABLE);
                                    ZUtil.ZLog("instantiateItem", "no one tagged" + ss1.toString());

                                }
                            }
                            makeLinksFocusable((TextView) findViewById(R.id.gallery_image_info));
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables sharing when the user returns, for example after the share chooser closes.
        mClickable = true;
    }

    public void onOpenPopupAnimation(View v, float pivotX, float pivotY) {
        // Grows the view from nothing to full size over 300 ms around the given pivot, in pixels
        // relative to the view.
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, pivotX, pivotY);
        scale.setDuration(300);
        scale.setAnimationListener(new OpenAnimationListener());
        v.startAnimation(scale);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button behaves like the back key; other items go to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    public void onClosePopupAnimation(View v, float pivotX, float pivotY) {
        // The reverse of the open animation, shrinking the view to nothing over a shorter 200 ms.
        ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f, pivotX, pivotY);
        scale.setDuration(200);
        scale.setAnimationListener(new CloseAnimationListener());
        v.startAnimation(scale);
    }

    @Override
    public void beforeAnimation(View v, int position) {

        // Marks an animation in progress, so uploadFinished holds off redrawing the footer until
        // afterAnimation.
        currentlyAnimating = true;
        int currentItem = pager.getCurrentItem();

        // Only the heart icon gets optimistic text. The direction is read from the icon's current
        // glyph rather than from the model.
        if (v.getId() == R.id.gallery_tab_thanks_icon) {
            TextView tv = (TextView) v;
            // Empty heart means "about to like": the count shown is one higher, so 4 likes and 1
            // comment become 5 likes with the singular comment word.
            if (tv.getText().toString().equals(getResources().getString((R.string.iconfont_heart_empty)))) {
                // the photo is unlike, change to like
                tv.setText(getResources().getString(R.string.iconfont_heart_filled));
                tv.setTextColor(getResources().getColor(R.color.color_red));

                Photo2 photoObject = zPhotoDetails.get(currentItem);
                ((TextView) findViewById(R.id.gallery_likes_comments))
                        .setText(getResources().getString(
                                R.string.x_likes_y_comments,
                                photoObject.getLikesCount() + 1,
                                ((photoObject.getLikesCount() + 1 == 1) ? getResources().getString(R.string.like_photo) : getResources().getString(R.string.likes_photo)),
                                photoObject.getCommentsCount(),
                                ((photoObject.getCommentsCount() == 1) ? getResources().getString(R.string.comment) : getResources().getString(R.string.comments))));
            } else {
                // the photo is liked, change to unlike
                tv.setText(getResources().getString(R.string.iconfont_heart_empty));
                tv.setTextColor(getResources().getColor(R.color.color_white));
                Photo2 photoObject = zPhotoDetails.get(currentItem);
                // When unliking, the count text is changed only if the count is above 0, so the
                // screen never shows a negative number.
                if (photoObject.getLikesCount() > 0) {
                    ((TextView) findViewById(R.id.gallery_likes_comments))
                            .setText(getResources().getString(
                                    R.string.x_likes_y_comments,
                                    photoObject.getLikesCount() - 1,
                                    ((photoObject.getLikesCount() - 1 == 1) ? getResources().getString(R.string.like_photo) : getResources().getString(R.string.likes_photo)),
                                    photoObject.getCommentsCount(),
                                    ((photoObject.getCommentsCount() == 1) ? getResources().getString(R.string.comment) : getResources().getString(R.string.comments))));
                }
            }
        }
    }

    @Override
    public void duringAnimation(View v, int position) {
    }

    @Override
    public void afterAnimation(View v, int position) {
        // Clears the flag so later like results redraw the footer again.
        currentlyAnimating = false;

    }
}
