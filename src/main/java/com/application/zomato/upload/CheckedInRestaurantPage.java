/*
 * Shows a restaurant page built from a check-in FeedPost taken from the launching intent or a
 * cache, and finishes when neither yields a restaurant with a positive id. onCreate sizes views as
 * fractions of the screen width, then setupCheckInSection fills the check-in banner, offers,
 * discount, dishes, known-for text, featured image, tips or reviews, menus and photos. Sections
 * that find data set hasContent, and showNoDataState reads it last. Thumbnails load through
 * ImageLoadTask, tied to their ImageView by a TaskBoundDrawable and keyed into the app image
 * cache. Review and photo screens report back through onActivityResult, while UploadManager2
 * callbacks update offers' saved flags.
 */
package com.application.zomato.upload;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.RestaurantReviews;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.FeedPost;
import com.application.zomato.data.PageGroup;
import com.application.zomato.data.PageImage;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.Tip;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.photos.PhotoUploadActivity;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.common.OrderSDK;
import com.zomato.model.Offer;
import com.zomato.model.Review;
import com.zomato.permissions.PermissionHelper;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

/**
 * Page shown for the restaurant the user has checked in at.
 */
public class CheckedInRestaurantPage extends ZBaseAppCompactActivity
    implements AnimationCallback, UploadCallback2 {

    /**
     * Check-in being displayed, read from the "checkin" intent extra or from the cache in
     * onCreate; its restaurant becomes the restaurant field.
     */
    FeedPost checkIn;
    /**
     * Restaurant whose data fills the page, set in onCreate only when the check-in carries one.
     * populateTips, populatePhotoThumbs and loadFeaturedImage read it without checking, so they
     * must only be reached through the restaurant != null branch of setupCheckInSection.
     */
    RestaurantDetails restaurant;
    ActivityHelper actionHelper;
    /**
     * Display width in pixels, read once in onCreate. Almost every size on the page is a fraction
     * of it; on a 1080 px wide screen, width / 20 is 54 px of horizontal padding, width / 40 is 27
     * px of vertical padding and width / 15 is a 72 px icon.
     */
    int screenWidth;
    /**
     * Display height in pixels, used only to pick the sample size when decoding the
     * first-to-check-in banner bitmap.
     */
    int screenHeight;
    /**
     * Application object whose imageCache loadImage consults before starting a download.
     */
    ZomatoApp zomatoApp;
    /**
     * Shared preferences that supply "uid" for the login checks and "onlineOrderingEnabled" for
     * canOrderOnline.
     */
    private SharedPreferences preferences;
    /**
     * Logged-in user id from "uid", or 0 when the key is absent; populateTips declares locals of
     * the same name that shadow it.
     */
    private int userId;
    /**
     * Set to true at the start of onDestroy.
     */
    boolean isDestroyed = false;
    /**
     * Starts false and is switched on by every section that finds something to show (offers,
     * discount, dishes, known-for, tips or reviews, menus, photos); showNoDataState must run after
     * all of them to see the final value.
     */
    private boolean hasContent = false;

    String emptyText="";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before anything else lets onUploadFinished reach this page for the whole
        // lifetime of the activity; onDestroy removes the listener again.
        UploadManager2.addListener(this);
        setContentView(R.layout.checkin_restaurant);
        actionHelper = new ActivityHelper(this);
        zomatoApp = (ZomatoApp) getApplication();
        preferences = AppPreferences.getPrefs();
        // A missing "uid" gives 0, which writeReview and editReview treat as not logged in.
        userId = preferences.getInt("uid", 0);
        // The default display's getWidth and getHeight are raw pixel sizes, and they must be read
        // before applyLayoutPadding and setupCheckInSection, which divide them.
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
        // The extra is only cast when present, so a launch without it leaves checkIn null and
        // falls through to the cache lookup below.
        if (this.getIntent() != null && this.getIntent().getSerializableExtra("checkin") != null) {
            checkIn = (FeedPost) this.getIntent().getSerializableExtra("checkin");
        }
        if (checkIn != null && checkIn.getRestaurant() != null){

        }
        if (checkIn == null || checkIn.getRestaurant() == null || checkIn.getRestaurant().getId() < 1) {
            // no usable check-in was passed in, fall back to the cached one
            checkIn = (FeedPost) CacheManager.get("CHECKED_IN_RESTAURANT_CACHE_URL", "CHECKIN_DETAILS");
        }
        // finish() only asks the system to close the activity, so onCreate keeps running after it;
        // restaurant can then stay null, which is why setupCheckInSection checks it before filling
        // any restaurant section.
        if (checkIn == null || checkIn.getRestaurant() == null || checkIn.getRestaurant().getId() < 1) {
            this.finish();

        }
        // A cached check-in whose restaurant has an id below 1 still lands here, so restaurant may
        // be set even though the page has been asked to finish.
        if (checkIn != null && checkIn.getRestaurant() != null) {
            restaurant = checkIn.getRestaurant();
        }
        // Sizing comes first because setupCheckInSection later overrides some of these views'
        // visibility and margins.
        applyLayoutPadding();
        setupCheckInSection();
    }

    /**
     * Applies screen-relative sizes to the static layout. With a 1080 px width the top image area
     * becomes 810 px tall (three quarters), each info container gets 54 px side padding and 27 px
     * top and bottom padding, and each section icon is 72 px wide with a 27 px right margin.
     */
    private void applyLayoutPadding() {
        findViewById(R.id.top).getLayoutParams()
            .height = screenWidth * 3 / 4;
        // The four info containers share the same padding so their icons and text line up in one
        // column.
        findViewById(R.id.promo_container).setPadding(
            screenWidth / 20,
            screenWidth / 40,
            screenWidth / 20,
            screenWidth / 40);
        findViewById(R.id.citibank_container).setPadding(
            screenWidth / 20,
            screenWidth / 40,
            screenWidth / 20,
            screenWidth / 40);
        findViewById(R.id.order_container).setPadding(
            screenWidth / 20,
            screenWidth / 40,
            screenWidth / 20,
            screenWidth / 40);
        findViewById(R.id.known_for_container).setPadding(
            screenWidth / 20,
            screenWidth / 40,
            screenWidth / 20,
            screenWidth / 40);
        ((LinearLayout.LayoutParams) findViewById(R.id.promo_icon).getLayoutParams()).setMargins(
            0,
            screenWidth / 60,
            screenWidth / 40,
            0);
        ((LinearLayout.LayoutParams) findViewById(R.id.citibank_icon).getLayoutParams())
            .setMargins(0, 0, screenWidth / 40, 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.order_icon).getLayoutParams()).setMargins(
            0,
            0,
            screenWidth / 40,
            0);
        ((LinearLayout.LayoutParams) findViewById(R.id.known_for_icon).getLayoutParams())
            .setMargins(0, 0, screenWidth / 40, 0);
        // Icons get a fixed width of width / 15 so the separator indent computed below matches the
        // space they take.
        findViewById(R.id.promo_icon).getLayoutParams().width = screenWidth / 15;
        findViewById(R.id.citibank_icon).getLayoutParams().width = screenWidth / 15;
        findViewById(R.id.order_icon).getLayoutParams().width = screenWidth / 15;
        findViewById(R.id.known_for_icon).getLayoutParams().width = screenWidth / 15;

        IconFont iconFont = new IconFont(getApplicationContext());
        iconFont.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        iconFont.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.size16));
        iconFont.setText("%");
        iconFont.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Separators start where the text column begins: icon width plus the icon's right margin,
        // e.g. 72 + 27 = 99 px on a 1080 px screen.
        int offerContainerIndent = screenWidth / 15 + screenWidth / 40;
        ((LinearLayout.LayoutParams) findViewById(R.id.promo_seperator).getLayoutParams())
            .setMargins(offerContainerIndent, 0, 0, 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.citi_seperator).getLayoutParams()).setMargins(
            offerContainerIndent,
            0,
            0,
            0);
        ((LinearLayout.LayoutParams) findViewById(R.id.order_seperator).getLayoutParams()).setMargins(
            offerContainerIndent,
            0,
            0,
            0);

        // reviews
        findViewById(R.id.read_reviews_text).setPadding(
            screenWidth / 20,
            screenWidth / 40,
            0,
            screenWidth / 40);
        ((LinearLayout.LayoutParams) findViewById(R.id.read_reviews_line1).getLayoutParams())
            .setMargins(
                screenWidth / 20, 0, screenWidth / 20, 0);
        ((LinearLayout.LayoutParams) findViewById(R.id.read_reviews_line2).getLayoutParams())
            .setMargins(
                screenWidth / 20, 0, screenWidth / 20, 0);

        // The read-reviews listener is given this activity so it can call back into it.
        findViewById(R.id.read_reviews_text).setOnClickListener(
            new RestaurantPageClickListener(this));

        // The write-review row is one tenth of the width tall, 108 px on a 1080 px screen.
        findViewById(R.id.write_review_container).getLayoutParams().height = screenWidth / 10;
        ((LinearLayout.LayoutParams) findViewById(R.id.write_review_container).getLayoutParams())
            .setMargins(
                screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
        findViewById(R.id.write_review_text).setPadding(
            screenWidth / 80,
            0,
            0,
            0);

        // The padding is set on the title's grandparent, so the layout must nest tips_title two
        // levels inside a LinearLayout or the cast throws ClassCastException.
        findViewById(R.id.tips_title).setPadding(0, 0, 0, screenWidth / 100);
        ((LinearLayout) findViewById(R.id.tips_title).getParent().getParent()).setPadding(
            screenWidth / 20, screenWidth / 40, screenWidth / 20, screenWidth / 40);
    }

    /**
     * Chooses one of three banners: the user's own first check-in here takes priority, otherwise
     * the restaurant's very first check-in, otherwise the banner is hidden. It then wires the
     * header buttons and, only when restaurant is non-null, fills every data section and finally
     * decides on the empty state.
     */
    private void setupCheckInSection() {
        // getThisUserCheckinCount() == 1 means this check-in is the user's first at the
        // restaurant; the count is read from checkIn, not from restaurant.
        if (checkIn != null && checkIn.getThisUserCheckinCount() == 1) {
            // Setting the drawable decodes it at full size; if that runs out of memory the
            // container falls back to a plain background colour and the rest of the banner is
            // still set up.
            try {
                findViewById(R.id.checkin_first_container).setBackgroundResource(
                    R.drawable.first_time_check_in);
            } catch (OutOfMemoryError e) {
                findViewById(R.id.checkin_first_container).setBackgroundColor(
                    getResources().getColor(R.color.color_background));
                e.printStackTrace();
            }
            ((LinearLayout.LayoutParams) findViewById(R.id.checkin_first_container).getLayoutParams()).setMargins(
                screenWidth / 20,
                screenWidth / 40,
                screenWidth / 20,
                screenWidth / 40);
            ((LinearLayout.LayoutParams) findViewById(R.id.checkin_first_container).getLayoutParams()).height =
                (int) (screenWidth / 1.75);

            // The first seven characters are made bold and 1.2 times larger, and a
            // centre-alignment span runs from index 0 to one before the last character.
            SpannableString sp = new SpannableString(getResources().getString(
                R.string.first_check_in));
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, 0);
            sp.setSpan(
                new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0,
                getResources().getString(R.string.first_check_in).length() - 1,
                0);
            sp.setSpan(
                new RelativeSizeSpan(1.2f), 0, 7, 0);

            ((TextView) findViewById(R.id.checkin_first_text)).setText(
                sp,
                TextView.BufferType.SPANNABLE);
            // The large left padding pushes the text into the right half of the banner: on a 1080
            // px screen that is 540 - 72 = 468 px left, 54 px top and 72 px right.
            findViewById(R.id.checkin_first_text).setPadding(
                screenWidth / 2 - screenWidth / 15, screenWidth / 20,
                screenWidth / 15, 0);
            findViewById(R.id.checkin_first_container).setVisibility(View.VISIBLE);
        } else if (restaurant != null && restaurant.getCheckinsCount() == 1) {
            try {
                // Two-pass decode: the first pass only reads the image bounds, so
                // calculateInSampleSize can pick a power-of-two reduction for the screen size
                // before any pixels are allocated.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.first_to_checkin, options);
                options.inSampleSize = AppUtils.calculateInSampleSize(
                    options,
                    screenWidth,
                    screenHeight);
                options.inJustDecodeBounds = false;
                // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving the
                // bitmap's memory; the banner background does not need alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565;

                Bitmap background = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.first_to_checkin, options);
                findViewById(R.id.checkin_first_container).setBackgroundDrawable(
                    new BitmapDrawable(background));
            } catch (OutOfMemoryError e) {
                findViewById(R.id.checkin_first_container).setBackgroundColor(
                    getResources().getColor(R.color.color_background));
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((LinearLayout.LayoutParams) findViewById(R.id.checkin_first_container).getLayoutParams()).setMargins(
                screenWidth / 20,
                screenWidth / 40,
                screenWidth / 20,
                screenWidth / 40);
            ((LinearLayout.LayoutParams) findViewById(R.id.checkin_first_container).getLayoutParams()).height =
                (int) (screenWidth / 1.75);

            SpannableString sp = new SpannableString(getResources().getString(
                R.string.first_to_check_in));
            // This string emphasises only its first four characters, unlike the seven used for the
            // first-check-in text.
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
            sp.setSpan(
                new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
                0,
                getResources().getString(R.string.first_to_check_in).length() - 1,
                0);
            sp.setSpan(
                new RelativeSizeSpan(1.2f), 0, 4, 0);

            ((TextView) findViewById(R.id.checkin_first_text)).setText(
                sp,
                TextView.BufferType.SPANNABLE);
            findViewById(R.id.checkin_first_text).setPadding(
                screenWidth / 2 - screenWidth / 15, screenWidth / 20,
                screenWidth / 15, 0);
            findViewById(R.id.checkin_first_container).setVisibility(View.VISIBLE);
        } else {
            // Neither first-check-in case applies, so the banner takes no space at all.
            findViewById(R.id.checkin_first_container).setVisibility(View.GONE);
        }

        // The close button and the upload-photo button get listeners even when restaurant is null.
        findViewById(R.id.close_button).setOnClickListener(new BackClickListener(this));
        // Header buttons get equal padding of width / 20 on every side, enlarging their touch
        // area, e.g. 54 px each side at 1080 px.
        findViewById(R.id.upload_photo_header_button).setPadding(
            screenWidth / 20, screenWidth / 20, screenWidth / 20,
            screenWidth / 20);
        findViewById(R.id.write_review_header_button).setPadding(
            screenWidth / 20, screenWidth / 20, screenWidth / 20,
            screenWidth / 20);

        findViewById(R.id.close_button).setPadding(
            screenWidth / 20, screenWidth / 20, screenWidth / 20,
            screenWidth / 20);

        findViewById(R.id.upload_photo_header_button).setOnClickListener(
            new UploadPictureClickListener(this));

        // Everything below needs restaurant; without it the page shows only the banner decision
        // and the header buttons.
        if (restaurant != null) {
            // When isHasMyReview() is true the write-review header button is hidden and gets no
            // listener.
            if (restaurant.isHasMyReview()) {
                findViewById(R.id.write_review_header_button).setVisibility(View.GONE);
            } else {
                findViewById(R.id.write_review_header_button).setVisibility(View.VISIBLE);
                findViewById(R.id.write_review_header_button).setOnClickListener(
                    new WriteReviewClickListener(this));
            }
            // Offers are shown only when the list is non-empty and its first entry is non-null;
            // addPromos then sets hasContent itself.
            if (restaurant.getOffersList() != null && !restaurant.getOffersList().isEmpty() &&
                restaurant.getOffersList().get(0) != null) {
                findViewById(R.id.promo_container).setVisibility(View.VISIBLE);
                findViewById(R.id.promo_seperator).setVisibility(View.VISIBLE);
                // The instanceof test guards the cast; if promos_container is not a LinearLayout
                // the offer section is visible but stays empty.
                if (findViewById(R.id.promos_container) instanceof LinearLayout) {
                    addPromos(
                        (LinearLayout) findViewById(R.id.promos_container),
                        restaurant.getOffersList());
                }
            } else {
                findViewById(R.id.promo_container).setVisibility(View.GONE);
                findViewById(R.id.promo_seperator).setVisibility(View.GONE);
            }

            // The discount row needs both the flag and a non-null detail text; either missing
            // hides the row and its separator.
            if (restaurant.hasCitibankDiscount() && restaurant.getCitibankDiscountDetail() != null) {
                ((TextView) findViewById(R.id.citibank_offer_text)).setText(restaurant.getCitibankDiscountDetail());
                findViewById(R.id.citibank_container).setVisibility(View.VISIBLE);
                findViewById(R.id.citi_seperator).setVisibility(View.VISIBLE);
                hasContent = true;
            } else {
                findViewById(R.id.citibank_container).setVisibility(View.GONE);
                findViewById(R.id.citi_seperator).setVisibility(View.GONE);
            }
            // A dish string made only of whitespace counts as empty, so trim() is applied before
            // the length test.
            if (restaurant.getDishString() != null && restaurant.getDishString().trim().length() > 0) {
                ((TextView) findViewById(R.id.order_desc_text)).setText(restaurant.getDishString());
                findViewById(R.id.order_container).setVisibility(View.VISIBLE);
                findViewById(R.id.order_seperator).setVisibility(View.VISIBLE);
                hasContent = true;
            } else {
                findViewById(R.id.order_container).setVisibility(View.GONE);
                findViewById(R.id.order_seperator).setVisibility(View.GONE);
            }
            // Known-for has no separator of its own, so only its container is toggled.
            if (restaurant.getKnownFor() != null && restaurant.getKnownFor().trim().length() > 0) {
                ((TextView) findViewById(R.id.known_for_desc_text)).setText(restaurant.getKnownFor());
                findViewById(R.id.known_for_container).setVisibility(View.VISIBLE);
                hasContent = true;
            } else {
                findViewById(R.id.known_for_container).setVisibility(View.GONE);
            }

            findViewById(R.id.layout1).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

            // Starts an asynchronous download for the top image; it does not affect hasContent.
            loadFeaturedImage();

            ((TextView) findViewById(R.id.welcome_label)).setText(getResources().getString(
                R.string.checkin_welcome_to));
            ((TextView) findViewById(R.id.welcome_rest_name)).setText(restaurant.getName());
            ((TextView) findViewById(R.id.welcome_rest_address)).setText(restaurant.getLocality() +
                ", " + restaurant.getCity());
            ((LinearLayout.LayoutParams) findViewById(R.id.welcome_rest_address).getLayoutParams()).setMargins(
                0, 0, 0, screenWidth / 40);

            // Tips, reviews and thumbnails can still set hasContent, so showNoDataState must come
            // after both populate calls.
            populateTips();
            populatePhotoThumbs();
            showNoDataState();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * When no section found data, the content view is hidden and the empty-state view shown, and
     * both its icon and its text are wired to photo-upload listeners so the empty page leads to
     * adding a photo.
     */
    private void showNoDataState(){
        if(! hasContent){
            findViewById(R.id.content).setVisibility(View.GONE);
            findViewById(R.id.checkin_no_data_container).setVisibility(View.VISIBLE);
            findViewById(R.id.empty_icon).setOnClickListener(new UploadPictureSecondaryListener(this));
            findViewById(R.id.empty_text).setOnClickListener(new UploadPictureTertiaryListener(this));
        }
    }

    /**
     * Fills the tips area: tips take priority; without tips, the first review is shown instead;
     * with neither, the tips and read-reviews areas are hidden and the write-review prompt is
     * shown. Afterwards the write-review row and the reviews count text are always set.
     */
    private void populateTips() {
        ArrayList<Tip> tips = restaurant.getTipsList();

        if (tips != null && tips.size() > 0) {
            hasContent = true;

            // The first tip goes into the R.id.tips row, the rest into the second container below
            // it.
            int tipTotalCount = tips.size();

            // Tip1
            LinearLayout ll = (LinearLayout) findViewById(R.id.tips);
            // A square avatar of width / 15 sits on a grey placeholder background; loadImage
            // clears that background once an image is found in the cache.
            ImageView iv = new ImageView(getApplicationContext());
            iv.setBackgroundResource(R.drawable.user_img_bg_grey);
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth / 15, screenWidth / 15));
            loadImage(
                tips.get(0).getThumb(),
                iv,
                screenWidth / 15,
                screenWidth / 15,
                null,
                "user");
            ll.addView(iv);

            // This local shadows the userId field and holds the tip author's id for the profile
            // listeners.
            int userId = tips.get(0).getUserId();
            iv.setOnClickListener(new UserProfileClickListener(this, userId));

            LinearLayout ll1 = new LinearLayout(getApplicationContext());
            ll1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
            ll1.setOrientation(LinearLayout.VERTICAL);

            ZTextView tv = new ZTextView(getApplicationContext(), TextViewType.TINY);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setText(tips.get(0).getText());
            tv.setCustomColor(getResources().getColor(ZTextView.PRIMARY_TEXT_COLOR));
            tv.setPadding(screenWidth / 40, 0, 0, 0);
            ll1.addView(tv);

            ZTextView tv1 = new ZTextView(getApplicationContext(), TextViewType.CUSTOM);
            tv1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
            // The author name is prefixed with a dash so it reads as the attribution under the tip
            // text.
            tv1.setText("—" + tips.get(0).getUserName());
            tv1.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.size13));
            tv1.setTextColor(getResources().getColor(ZTextView.SECONDARY_TEXT_COLOR));
            tv1.setPadding(screenWidth / 40, 0, 0, screenWidth / 40);
            tv1.setOnClickListener(new UserProfileClickListener2(this, userId));
            ll1.addView(tv1);

            ll.addView(ll1);

            // With exactly one tip the second container is hidden, so no empty space is left.
            if (tipTotalCount > 1) {
                LinearLayout ll2 = (LinearLayout) findViewById(R.id.tips_container2_content);
                findViewById(R.id.tips_container2_blank).setLayoutParams(new LinearLayout
                    .LayoutParams(
                    screenWidth / 20,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
                ll2.setPadding(0, 0, 0, screenWidth / 40);

                // Dashed lines go before the first extra tip and between extra tips, never after
                // the last: three extra tips give three lines.
                ll2.addView(createDashedLine());

                // Every remaining tip gets a horizontal row of avatar plus a vertical column of
                // text and attribution, built like the first tip.
                for (int i = 1; i < tipTotalCount; i++) {
                    LinearLayout ll10 = new LinearLayout(getApplicationContext());
                    ll10.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll10.setOrientation(LinearLayout.HORIZONTAL);

                    ImageView iv1 = new ImageView(getApplicationContext());
                    iv1.setBackgroundResource(R.drawable.user_img_bg_grey);
                    iv1.setLayoutParams(new LinearLayout.LayoutParams(
                        screenWidth / 15, screenWidth / 15));
                    loadImage(
                        tips.get(i).getThumb(),
                        iv1,
                        screenWidth / 15,
                        screenWidth / 15,
                        null,
                        "user");
                    // temp_pos copies the loop index for use in the per-tip reads and listeners
                    // below.
                    int temp_pos = i;
                    int userId1 = tips.get(temp_pos).getUserId();
                    iv1.setOnClickListener(new UserProfileClickListener3(this, userId1));
                    ll10.addView(iv1);

                    LinearLayout ll11 = new LinearLayout(getApplicationContext());
                    ll11.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams
                            .MATCH_PARENT,
                        LinearLayout.LayoutParams
                            .WRAP_CONTENT));
                    ll11.setOrientation(LinearLayout.VERTICAL);

                    ZTextView tv2 = new ZTextView(getApplicationContext(), TextViewType.TINY);
                    tv2.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                    tv2.setText(tips.get(temp_pos).getText());
                    tv2.setCustomColor(getResources().getColor(ZTextView.PRIMARY_TEXT_COLOR));
                    tv2.setPadding(screenWidth / 40, 0, screenWidth / 20, 0);
                    ll11.addView(tv2);

                    ZTextView tv3 = new ZTextView(getApplicationContext(), TextViewType.CUSTOM);
                    tv3.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                    tv3.setText("—" + tips.get(temp_pos).getUserName());
                    tv3.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.size13));
                    tv3.setCustomColor(getResources().getColor(ZTextView.SECONDARY_TEXT_COLOR));
                    tv3.setPadding(screenWidth / 40, 0, screenWidth / 20, screenWidth / 40);
                    tv3.setOnClickListener(new UserProfileClickListener4(this, userId1));
                    ll11.addView(tv3);
                    ll10.addView(ll11);

                    ll2.addView(ll10);

                    if (i < tipTotalCount - 1) {
                        ll2.addView(createDashedLine());
                    }
                }
            } else {
                findViewById(R.id.tips_container2).setVisibility(View.GONE);
            }
        } else if ((restaurant.getReviewsList() != null && restaurant.getReviewsList().size() > 0)) {
            hasContent = true;
            // The review's user is dereferenced for thumbnail, id and name, so a review without a
            // user would throw here.
            Review r = restaurant.getReviewsList().get(0);

            LinearLayout ll = (LinearLayout) findViewById(R.id.tips);
            ImageView iv = new ImageView(getApplicationContext());
            iv.setBackgroundResource(R.drawable.user_img_bg_grey);
            iv.setLayoutParams(new LinearLayout.LayoutParams(
                screenWidth / 15, screenWidth / 15));
            loadImage(
                r.getUser().get_thumb_image(),
                iv,
                screenWidth / 15,
                screenWidth / 15,
                null,
                "user");
            ll.addView(iv);

            int userId = r.getUser().getId();
            iv.setOnClickListener(new UserProfileClickListenerB(this, userId));

            LinearLayout ll1 = new LinearLayout(getApplicationContext());
            ll1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
            ll1.setOrientation(LinearLayout.VERTICAL);

            ZTextView tv = new ZTextView(getApplicationContext(), TextViewType.TINY);
            tv.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
            // The review text view shows the review body and handles link taps.
            tv.setText(r.getReviewTextClean());
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setCustomColor(getResources().getColor(ZTextView.PRIMARY_TEXT_COLOR));
            tv.setPadding(screenWidth / 40, 0, 0, 0);
            ll1.addView(tv);

            ZTextView tv1 = new ZTextView(getApplicationContext(), TextViewType.CUSTOM);
            tv1.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
            tv1.setText("—" + r.getUser().get_name());
            tv1.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.size13));
            tv1.setCustomColor(getResources().getColor(ZTextView.SECONDARY_TEXT_COLOR));
            tv1.setPadding(screenWidth / 40, 0, 0, screenWidth / 40);
            tv1.setOnClickListener(new UserProfileClickListenerC(this, userId));
            ll1.addView(tv1);

            ll.addView(ll1);
        } else {
            // No tips and no reviews: the tips and read-reviews areas go away and the write-review
            // row and second divider line are shown instead.
            findViewById(R.id.tips_container).setVisibility(View.GONE);
            findViewById(R.id.read_reviews_container).setVisibility(View.GONE);
            findViewById(R.id.write_review_container).setVisibility(View.VISIBLE);
            findViewById(R.id.read_reviews_line2).setVisibility(View.VISIBLE);
        }

        // Users who already have a review get a different listener on the write-review row than
        // those who have none.
        if (!restaurant.isHasMyReview()) {
            findViewById(R.id.write_review_container).setOnClickListener(
                new WriteReviewClickListener2(this));
        } else {
            findViewById(R.id.write_review_container).setOnClickListener(
                new CheckedInActionClickListener(this));
        }

        ((TextView) findViewById(R.id.read_reviews_text)).setText(getResources().getString(
            R.string.Read_all_reviews,
            restaurant.getAllReviewsCount()));
    }

    /**
     * Gives a dashed separator line.
     * @return View
     */
    private View createDashedLine() {
        // Builds a 1 dp tall strip with the dashed drawable inside a full-width wrapper whose
        // padding sets the gap on the right and below.
        LinearLayout ll = new LinearLayout(getApplicationContext());
        ll.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout dp1px = new LinearLayout(getApplicationContext());
        // 1 dp converted to pixels for this display, e.g. 3 px at a density of 3.0; the cast
        // truncates any fraction.
        int pixel = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1,
            getResources().getDisplayMetrics());
        dp1px.setLayoutParams(new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams
                .MATCH_PARENT,
            pixel));
        dp1px.setBackgroundResource(R.drawable.dashed_line);
        // The software layer makes the dashed background draw through software rendering rather
        // than hardware acceleration; the check keeps the call off versions before API level 11,
        // where setLayerType does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dp1px.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        ll.addView(dp1px);
        // The right padding of width / 20 and bottom of width / 40 match the spacing around the
        // tip rows.
        ll.setPadding(0, 0, screenWidth / 20, screenWidth / 40);
        return ll;
    }

    /**
     * Opens the reviews screen with the restaurant's id, name and the whole restaurant object;
     * does nothing when restaurant is null.
     */
    final void openReviews() {

        if (restaurant != null) {
            Intent intent = new Intent(this, RestaurantReviews.class);
            intent.putExtra("res_id", restaurant.getId());
            intent.putExtra("res_name", restaurant.getName());
            intent.putExtra("rest", restaurant);
            startActivity(intent);

        }

    }

    /**
     * Starts the review editor for a new review only when a user is logged in (uid above 0) and
     * the restaurant is not marked opening soon; an opening-soon restaurant gets a toast, and no
     * login or no restaurant does nothing.
     */
    final void writeReview() {

        if (preferences.getInt("uid", 0) > 0) {
            if (restaurant != null && !restaurant.isOpeningSoon()) {

                Intent intent = new Intent(this, ReviewRestaurant.class);
                intent.putExtra("res_id", restaurant.getId());
                intent.putExtra("res_name", restaurant.getName());
                intent.putExtra("restaurant", restaurant);
                // The same code 2333 is sent as an extra and used as the request code, and
                // onActivityResult handles it by passing the result to Home.
                intent.putExtra("REQUEST_CODE", 2333);
                intent.putExtra("user_rating", restaurant.getRating_user());
                startActivityForResult(intent, 2333);

            } else if (restaurant != null && restaurant.isOpeningSoon()) {
                Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(R.string.sorry_opening_soon),
                    Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the review editor on the user's existing review; it requires getMyReview() to be
     * non-null because its rating and text are read here. Request code 101 is handled in
     * onActivityResult.
     */
    public void editReview() {

        if (preferences.getInt("uid", 0) > 0 && restaurant != null) {
            Intent intent = new Intent(this, ReviewRestaurant.class);
            intent.putExtra("user_review", restaurant.getMyReview());
            intent.putExtra("res_id", restaurant.getId());
            intent.putExtra("res_name", restaurant.getName());
            intent.putExtra("restaurant", restaurant);
            intent.putExtra("REQUEST_CODE", 101);
            intent.putExtra("user_rating", restaurant.getMyReview().getRating());
            // The user id goes out under both "uid" and "USERID".
            intent.putExtra("uid", preferences.getInt("uid", 0));
            intent.putExtra("USERID", preferences.getInt("uid", 0));
            intent.putExtra("review_text", restaurant.getMyReview().getReviewTextClean());
            intent.putExtra("resultCode", "RESULT_OK");

            startActivityForResult(intent, 101);

        }

    }

    /**
     * Starts a photo upload only on screens whose density is above 120 dpi, the low-density
     * bucket; at 120 dpi or less the tap does nothing.
     */
    public void photoAction(View view) {
        switch (getResources().getDisplayMetrics().densityDpi) {
            default:
                if (getResources().getDisplayMetrics().densityDpi > 120) {
                    uploadPicture(view);
                }
                break;
        }
    }

    /**
     * Opening-soon restaurants get a toast instead of the upload screen; a null restaurant does
     * nothing.
     */
    public void uploadPicture(View view) {

        if (restaurant != null && !restaurant.isOpeningSoon()) {
            launchPhotoUpload();
        } else if (restaurant != null) {
            Toast.makeText(
                getApplicationContext(),
                getResources().getString(R.string.sorry_opening_soon),
                Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Launch the photo upload activity
     */
    private void launchPhotoUpload() {
        // Each request method returns whether that permission is already granted; && stops at the
        // first false, so the storage request is only made once the camera permission is held. If
        // either is missing the method returns, and onRequestPermissionsResult relaunches after
        // the grant.
        if (!PermissionHelper.requestCameraPermission(this) || !PermissionHelper.requestStoragePermission(
            this)) { // check for permissions
            return;
        }

        Intent intent = new Intent(this, PhotoUploadActivity.class);
        // The source tag lets the upload screen know it was opened from this page; name and id
        // extras are added only when restaurant is set.
        intent.putExtra("photo_upload_source", "CheckinRestaurantPage");
        if (restaurant != null) {
            Bundle mBundle = new Bundle();
            mBundle.putString("EXTRA_RES_NAME", restaurant.getName());
            mBundle.putInt("EXTRA_RES_ID", restaurant.getId());
            intent.putExtras(mBundle);
        }
        // Request code 2331 is matched in onActivityResult, where a successful upload returns to
        // Home.
        startActivityForResult(intent, 2331);
    }

    /**
     * Receives the user's response to the permission requests.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        // Request codes 4 and 5 are handled the same way, and only the first grant result is
        // examined.
        if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After one grant both checks are run again, because the other permission may
                // still be missing and each call requests it if so; the upload starts only when
                // both hold.
                boolean granted = PermissionHelper.requestCameraPermission(this) && PermissionHelper
                    .requestStoragePermission(this);
                if (granted) {
                    launchPhotoUpload();
                }
            } else if (permissions.length > 0) {
                // A denial shows the rationale dialog for the denied permission with the same
                // request code.
                PermissionHelper.showLegacyRationaleDialog(
                    this,
                    permissions[0],
                    4,
                    true,
                    null);
            }
        }
        else if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean granted = PermissionHelper.requestCameraPermission(this) && PermissionHelper
                    .requestStoragePermission(this);
                if (granted) {
                    launchPhotoUpload();
                }
            } else if (permissions.length > 0) {
                PermissionHelper.showLegacyRationaleDialog(
                    this,
                    permissions[0],
                    5,
                    true,
                    null);
            }
        }
    }

    /**
     * Fills the menu and photo thumbnail areas. Every fixed thumbnail slot is hidden first so only
     * slots that receive an image become visible, then the menu groups and the restaurant photo
     * list are laid out in turn.
     */
    private void populatePhotoThumbs() {

        findViewById(R.id.menu_photo_thumb_separator).setVisibility(View.GONE);
        findViewById(R.id.photo_thumb_container).setVisibility(View.GONE);
        findViewById(R.id.menu_thumb_container).setVisibility(View.GONE);
        findViewById(R.id.menu_thumb_1).setVisibility(View.GONE);
        findViewById(R.id.menu_thumb_2).setVisibility(View.GONE);
        findViewById(R.id.menu_thumb_3).setVisibility(View.GONE);
        findViewById(R.id.menu_thumb_4).setVisibility(View.GONE);
        findViewById(R.id.photo_thumb_1).setVisibility(View.GONE);
        findViewById(R.id.photo_thumb_2).setVisibility(View.GONE);
        findViewById(R.id.photo_thumb_3).setVisibility(View.GONE);
        findViewById(R.id.photo_thumb_4).setVisibility(View.GONE);

        TextView tv_add_thumb = (TextView) findViewById(R.id.photo_thumb_add);
        tv_add_thumb.setVisibility(View.GONE);

        TextView tv_photo_thumb_more = (TextView) findViewById(R.id.photo_thumb_more);
        tv_photo_thumb_more.setVisibility(View.GONE);

        TextView tv_menu_thumb_more = (TextView) findViewById(R.id.menu_thumb_more);
        tv_menu_thumb_more.setVisibility(View.GONE);

        int iEqualMargin = (int) getResources().getDimension(R.dimen.height10);
        // Five thumbnails fit in nine tenths of the width less two margins: with a 1080 px screen
        // and a 30 px margin, (972 - 60) / 5 = 182 px each.
        int iThumbWidth = (screenWidth * 9 / 10 - iEqualMargin * 2) / 5;

        // Menu pages are grouped; the first group fills the fixed menu_thumb slots and any later
        // groups are built dynamically below.
        if (restaurant.getMenuClassified() != null && restaurant.getMenuClassified().size() > 0) {


            hasContent = true;
            ArrayList<PageGroup> arr_pageGroups = restaurant.getMenuClassified();
            // Always true once the list is non-empty; the first group is skipped only if it has no
            // pages.
            if (arr_pageGroups.size() >= 1) {
                PageGroup pg = arr_pageGroups.get(0);
                ArrayList<PageImage> arr_images;

                if (pg.getPages() != null && pg.getPages().size() > 0) {
                    ((TextView) findViewById(R.id.menu_label)).setText(pg.getLabel());
                    findViewById(R.id.menu_thumb_container).setPadding(
                        screenWidth / 20, iEqualMargin,
                        screenWidth / 20, screenWidth / 20);
                    findViewById(R.id.menu_thumb_container).setVisibility(View.VISIBLE);

                    // All groups' full-size page URLs are flattened in group order, so one gallery
                    // can page through every menu page and a thumbnail passes its position in this
                    // flat list.
                    ArrayList<String> menuImages = new ArrayList<>();
                    for (PageGroup pgm : restaurant.getMenuClassified()) {
                        for (PageImage s : pgm.getPages()) {
                            menuImages.add(s.getUrl());
                        }
                    }
                    // Arrays.copyOf with String[].class turns the Object[] from toArray() into a
                    // String[] of the same length.
                    String[] images_urls = Arrays.copyOf(
                        menuImages.toArray(),
                        menuImages.toArray().length,
                        String[].class);

                    arr_images = pg.getPages();
                    // At most five slots are filled and the loop stops at index 4. With more than
                    // five pages the fifth slot becomes a "+N" tile with N = size - 4, e.g. nine
                    // pages show four thumbnails then "+5"; exactly five pages show five
                    // thumbnails.
                    for (int i = 0; i < arr_images.size(); i++) {
                        int sID = 0;
                        switch (i) {
                            case 0:
                                sID = R.id.menu_thumb_1;
                                break;
                            case 1:
                                sID = R.id.menu_thumb_2;
                                break;
                            case 2:
                                sID = R.id.menu_thumb_3;
                                break;
                            case 3:
                                sID = R.id.menu_thumb_4;
                                break;
                            case 4:
                                sID = R.id.menu_thumb_5;
                                break;
                        }
                        if (i == 4 && arr_images.size() > 5) {
                            tv_menu_thumb_more.setVisibility(View.VISIBLE);

                            ViewGroup.LayoutParams params = findViewById(R.id.menu_thumb_more).getLayoutParams();
                            params.height = iThumbWidth;
                            params.width = iThumbWidth;

                            ((TextView) findViewById(R.id.menu_thumb_more)).setText(
                                "+" +
                                    (arr_images.size() - 4));
                            // For the first group the loop index is already the flat-list
                            // position, because this group starts at 0.
                            findViewById(R.id.menu_thumb_more).setOnClickListener(
                                new MenuGalleryClickListener(
                                    this,
                                    images_urls,
                                    i));
                        } else {

                            String url = arr_images.get(i).getThumbUrl();

                            ImageView image = (ImageView) findViewById(sID);
                            image.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams params = image.getLayoutParams();
                            params.height = iThumbWidth;
                            params.width = iThumbWidth;
                            loadImage(
                                url,
                                image,
                                iThumbWidth,
                                iThumbWidth,
                                null,
                                "restaurant_info");
                            image.setOnClickListener(new MenuGalleryClickListener(
                                this,
                                images_urls,
                                i));
                        }

                        if (i == 4) {
                            break;
                        }
                    }
                }
            }
            // Each further group adds a bold, all-caps label and a row of up to five thumbnails to
            // menu_type_container.
            if (arr_pageGroups.size() >= 2) {
                LinearLayout ll = (LinearLayout) findViewById(R.id.menu_type_container);
                ll.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
                ll.setVisibility(View.VISIBLE);

                for (int j = 1; j < arr_pageGroups.size(); j++) {
                    PageGroup pg = arr_pageGroups.get(j);
                    ArrayList<PageImage> arr_images;

                    if (pg.getPages() != null && pg.getPages().size() > 0) {
                        ZTextView tv = new ZTextView(getApplicationContext());
                        tv.setStyle(TextViewType.BODY, FontFace.BOLD);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                        int pixel8 = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8,
                            getResources().getDisplayMetrics());
                        tv.setPadding(0, 0, 0, pixel8);
                        tv.setText(pg.getLabel());
                        tv.setAllCaps(true);
                        ll.addView(tv);

                        LinearLayout ll1 = new LinearLayout(getApplicationContext());
                        ll1.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                        ll1.setOrientation(LinearLayout.HORIZONTAL);
                        ll1.setPadding(0, 0, 0, screenWidth / 20);

                        // The same flattened URL list is rebuilt for every group.
                        ArrayList<String> menuImages = new ArrayList<>();
                        for (PageGroup pgm : restaurant.getMenuClassified()) {
                            for (PageImage s : pgm.getPages()) {
                                menuImages.add(s.getUrl());
                            }
                        }
                        String[] images_urls = Arrays.copyOf(
                            menuImages.toArray(),
                            menuImages.toArray().length,
                            String[].class);

                        // position of this group's first page among all menu pages
                        int indexPosition = 0;
                        // The group's first page index in the flat list is the sum of the earlier
                        // groups' page counts: with group sizes 3, 6 and 2, the third group starts
                        // at 9.
                        for (int m = j - 1; m >= 0; m--) {
                            indexPosition += arr_pageGroups.get(m).getPages().size();
                        }

                        arr_images = pg.getPages();
                        for (int i = 0; i < arr_images.size(); i++) {
                            // Same "+N" rule as the first group, but the tile is a new text view
                            // instead of a fixed slot.
                            if (i == 4 && arr_images.size() > 5) {
                                ZTextView tv1 = new ZTextView(
                                    getApplicationContext(), TextViewType.PRIMARY);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    iThumbWidth, iThumbWidth);
                                params.setMargins(
                                    (int) getResources().getDimension(R.dimen.height5),
                                    0,
                                    0,
                                    0);
                                tv1.setLayoutParams(params);
                                tv1.setBackgroundResource(R.drawable.round_photo_feedback);
                                tv1.setGravity(Gravity.CENTER);
                                tv1.setCustomColor(getResources().getColor(ZTextView.SECONDARY_TEXT_COLOR));
                                tv1.setText("+" + (arr_images.size() - 4));
                                tv1.setOnClickListener(new MenuGalleryClickListener(
                                    this,
                                    images_urls,
                                    i + indexPosition));
                                ll1.addView(tv1);
                            } else {
                                String url = arr_images.get(i).getThumbUrl();
                                ImageView image = new ImageView(getApplicationContext());
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    iThumbWidth, iThumbWidth);
                                // Only thumbnails after the first get a left margin, so the row
                                // starts flush with the label.
                                if (i > 0) {
                                    params.setMargins(
                                        (int) getResources().getDimension(R.dimen.height5),
                                        0,
                                        0,
                                        0);
                                }
                                image.setLayoutParams(params);
                                image.setBackgroundResource(R.drawable.round_photo_feedback);
                                image.setVisibility(View.VISIBLE);
                                loadImage(
                                    url,
                                    image,
                                    iThumbWidth,
                                    iThumbWidth,
                                    null,
                                    "restaurant_info");
                                image.setOnClickListener(new MenuGalleryClickListener(
                                    this,
                                    images_urls,
                                    i + indexPosition));
                                ll1.addView(image);
                            }
                            if (i == 4) {
                                break;
                            }
                        }
                        ll.addView(ll1);
                    }
                }
            }
        } else {
            findViewById(R.id.menu_thumb_container).setVisibility(View.GONE);
        }

        // Photos need both a non-zero total count and a non-empty loaded list; the add-photo tile
        // appears only in this case.
        if (restaurant.getPhotoCount() != 0 && restaurant.getPhotoList().size() > 0) {

            hasContent = true;

            tv_add_thumb.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = findViewById(R.id.photo_thumb_add).getLayoutParams();
            params.height = iThumbWidth;
            params.width = iThumbWidth;

            findViewById(R.id.menu_photo_thumb_separator).setVisibility(View.VISIBLE);
            findViewById(R.id.photo_thumb_container).setPadding(
                screenWidth / 20,
                iEqualMargin,
                screenWidth / 20,
                screenWidth / 20);
            findViewById(R.id.photo_thumb_container).setVisibility(View.VISIBLE);
            // At most four photo slots. When the restaurant's total photo count is 5 or more, the
            // fourth slot becomes a "+N" tile with N = count - 3, e.g. a count of 12 shows three
            // thumbnails and "+9"; with a count of 4 the fourth photo is shown as a thumbnail.
            for (int i = 0; i < restaurant.getPhotoList().size(); i++) {
                int sID = 0;
                switch (i) {
                    case 0:
                        sID = R.id.photo_thumb_1;
                        break;
                    case 1:
                        sID = R.id.photo_thumb_2;
                        break;
                    case 2:
                        sID = R.id.photo_thumb_3;
                        break;
                    case 3:
                        sID = R.id.photo_thumb_4;
                        break;
                }
                if (i == 3 && restaurant.getPhotoCount() >= 5) {
                    tv_photo_thumb_more.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params1 = findViewById(R.id.photo_thumb_more).getLayoutParams();
                    params1.height = iThumbWidth;
                    params1.width = iThumbWidth;
                    ((TextView) findViewById(R.id.photo_thumb_more)).setText(
                        "+" +
                            (restaurant.getPhotoCount() - 3));
                    // The add tile is re-anchored to the right of the "+N" tile and below the
                    // photos title so it follows the last visible slot.
                    RelativeLayout.LayoutParams params_layout1 = (RelativeLayout.LayoutParams) tv_add_thumb.getLayoutParams();
                    params_layout1.addRule(RelativeLayout.RIGHT_OF, R.id.photo_thumb_more);
                    params_layout1.addRule(RelativeLayout.BELOW, R.id.photos_text);
                    // The gallery listener receives the slot index, which matches the photo's
                    // position in getPhotoList().
                    findViewById(R.id.photo_thumb_more).setOnClickListener(
                        new RestaurantGalleryClickListener(
                            this,
                            i));
                } else {
                    String url = restaurant.getPhotoList().get(i).getThumbUrl();

                    ImageView image = (ImageView) findViewById(sID);
                    image.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params1 = image.getLayoutParams();
                    params1.height = iThumbWidth;
                    params1.width = iThumbWidth;
                    loadImage(
                        url,
                        image,
                        iThumbWidth,
                        iThumbWidth,
                        null,
                        "restaurant_info");
                    image.setOnClickListener(new RestaurantGalleryClickListener(this, i));
                }
                if (i == 3) {
                    break;
                }
            }
        } else {
            findViewById(R.id.menu_photo_thumb_separator).setVisibility(View.GONE);
            findViewById(R.id.photo_thumb_container).setVisibility(View.GONE);
        }
    }

    /**
     * Loads an image into iv unless the same URL is already loading there. The view gets a
     * TaskBoundDrawable wrapping the cached bitmap (null on a miss) and the new task, so a later
     * call can find and cancel the task. The task runs on the shared thread pool only when the
     * cache has no entry.
     */
    private void loadImage(
        final String url,
        ImageView iv,
        int width,
        int height,
        ProgressBar pb,
        String type) {
        if (shouldLoadImage(url, iv)) {
            final ImageLoadTask task = new ImageLoadTask(
                this,
                url,
                iv,
                width,
                height,
                pb,
                true,
                type);
            iv.setImageDrawable(new TaskBoundDrawable(
                this,
                getResources(),
                zomatoApp.imageCache.get(buildImageUrl(url, type)),
                task));

            // The cache key is the URL plus a suffix for the image type, the same key built for
            // the drawable above.
            if (zomatoApp.imageCache.get(buildImageUrl(url, type)) == null) {
                try {
                    // A full executor queue makes executeOnExecutor throw
                    // RejectedExecutionException; it is caught so page setup continues.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } catch (RejectedExecutionException e) {
                    // the executor refused the task; the image is left unloaded
                }
            } else {
                // On a cache hit the placeholder background (such as the grey avatar circle) is
                // cleared so only the image shows.
                iv.setBackgroundResource(0);
            }
        }
    }

    /**
     * Returns the task held by the view's TaskBoundDrawable, or null when the view is null or
     * shows any other drawable.
     */
    private ImageLoadTask getLoadingTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof TaskBoundDrawable) {
                TaskBoundDrawable taskBoundDrawable = (TaskBoundDrawable) drawable;
                return taskBoundDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * Returns true when no task is bound to the view or the bound task loads a different URL,
     * cancelling it in that case; returns false only when the same URL is already in progress.
     */
    public boolean shouldLoadImage(String url, ImageView imageView) {
        ImageLoadTask oldTask = getLoadingTask(imageView);

        if (oldTask != null) {
            // If there was an old task, cancel it
            if (!oldTask.imageUrl.equals(url)) {
                oldTask.cancel(true);
            } else {
                // The same URL is already being loaded. Do nothing.
                return false;
            }
        }

        // If we're here, then the old task is no longer valid. We can continue on with the new task.

        return true;
    }

    /**
     * Appends a type suffix to form the cache key: "restaurant_info" and "review_photos" each get
     * their own suffix, any other type such as "user" keeps the URL unchanged; e.g. "abc" with
     * "restaurant_info" becomes "abcPHOTO_TYPE_RESTAURANT_INFO".
     */
    String buildImageUrl(String url, String type) {
        String shareUrl = url;
        if (type.equals("restaurant_info")) {
            shareUrl += "PHOTO_TYPE_RESTAURANT_INFO";
        } else if (type.equals("review_photos")) {
            shareUrl += "PHOTO_TYPE_SNIPPET";
        }
        return shareUrl;
    }

    /**
     * Inflates one promo view per offer into layout, filling header, text, validity, disclaimer,
     * an optional order button and save and share icons. hasContent is set before the loop, so
     * even an offer list whose entries are all sparse marks the page as having content.
     */
    private void addPromos(LinearLayout layout, ArrayList<Offer> offerList) {
        hasContent = true;

        for (final Offer offer : offerList) {
            // Inflating with a null parent means the root's layout_ attributes are not applied;
            // addView below gives the view the container's default layout params.
            View view = getLayoutInflater().inflate(R.layout.checkin_promo_layout, null);
            if (view != null) {
                ZTextView zHeader = ((ZTextView) view.findViewById(R.id.promo_header));
                if (offer.getType() != null) {
                    zHeader.setText(offer.getType().toString());
                }
                zHeader.setStyle(
                    TextViewType.TITLE,
                    FontFace.BOLD,
                    TextColorType.BLACK);
                if (offer.getOfferText() != null) {
                    ((ZTextView) view.findViewById(R.id.promo_desc)).setText(offer.getOfferText());
                }
                ZTextView zValidity = ((ZTextView) view.findViewById(R.id.promo_validity));
                // The validity text is "start - end"; with only an end date it starts with " - ",
                // and with neither it stays empty and the view keeps its layout text.
                String validity = "";
                if (offer.getStartDate() != null && offer.getStartDate().trim().length() > 0) {
                    validity = AppUtils.formatDate(offer.getStartDate(), 2);
                }
                if (offer.getEndDate() != null && offer.getEndDate().trim().length() > 0) {
                    validity += " - " + AppUtils.formatDate(
                        offer.getEndDate(),
                        2);
                }
                if (validity != null && !validity.equals("") && validity.trim().length() > 0) {
                    zValidity.setText(validity);
                }
                if (offer.getDisclaimer() != null &&
                    offer.getDisclaimer().trim().length() > 0) {
                    ((TextView) view.findViewById(R.id.promo_disclaimer)).setText(offer.getDisclaimer());
                }
                
                String type = offer.getOfferType();
                ZButton mOrderButton = (ZButton) view.findViewById(R.id.promo_order_online);
                // The order button is shown only for offers of type "DELIVERY", matched ignoring
                // case, and only when canOrderOnline() is true.
                if (!StringUtils.isEmpty((CharSequence) type) && "DELIVERY".equalsIgnoreCase(type) && canOrderOnline()) {
                    mOrderButton.setVisibility(View.VISIBLE);
                    final Resources resources = getApplicationContext().getResources();
                    // A restaurant delivering now gets a green "order online" label; otherwise the
                    // button stays visible but grey with a closed-for-orders label.
                    if (restaurant.isDeliveringNow()) {
                        mOrderButton.setText(resources.getString(R.string.order_online));
                        mOrderButton.setButtonCustomColor(resources.getColor(R.color.color_green));
                    }
                    else {
                        mOrderButton.setText(resources.getString(R.string.closed_for_online_orders));
                        mOrderButton.setButtonCustomColor(resources
                                .getColor(R.color.color_text_grey));
                    }
                    mOrderButton.setOnClickListener(new OffersMenuClickListener(this));
                }
                else {
                    mOrderButton.setVisibility(View.GONE);
                }

                final IconFont heart = (IconFont) view.findViewById(R.id.offer_save_icon);
                heart.setOnClickListener(new SaveOfferClickListener(this, offer));

                final IconFont share = (IconFont) view.findViewById(R.id.offer_share_icon);
                share.setOnClickListener(new ShareOfferClickListener(this, offer));

                // The heart starts red for saved offers and grey otherwise; onScaleEnd toggles it
                // by comparing against these same two colours.
                if (offer.isUserSaved()) {
                    heart.setTextColor(getResources().getColor(R.color.color_red));
                } else {
                    heart.setTextColor(getResources().getColor(R.color.color_text_grey));
                }
            }
            layout.addView(view);
        }
    }

    /**
     * Sends a tap event with the given referrer and place, under the fixed screen name "shopfront"
     * and event type "button_tap".
     */
    void trackButtonTap(String referrer, String place) {
        JumboAnalytics.trackTap(
                this,
                referrer,
                "shopfront",
                place,
                "",
                "button_tap");
    }

    /**
     * Starts online ordering for the restaurant with a bundle carrying the source tag and the
     * restaurant, vendor and subzone ids, then records an event keyed by the restaurant id.
     * Requires restaurant to be non-null.
     */
    final void startOnlineOrder() {
        final Bundle bundle = new Bundle();
        final String key = "Source";
        final String value = "CheckedInRestaurantPage";
        bundle.putString(key, value);
        final int id = restaurant.getId();
        bundle.putInt("res_id", id);

        final int vendorId = restaurant.getVendorId();
        bundle.putInt("vendor_id", vendorId);

        final int subzoneId = restaurant.getSubzoneId();
        bundle.putInt("subzone_id", subzoneId);

        final int isPreAdaressTest = restaurant.getIsPreAddress();
        OrderSDK.startOnlineOrdering(id, isPreAdaressTest, this, bundle);

        final String idStr = String.valueOf(id);
        JumboAnalytics.trackJEvent(this, JEvent.of("O2Restaurant", idStr), "", "");
    }

    /**
     * True when the restaurant offers online delivery and the "onlineOrderingEnabled" preference
     * is either true or absent; only an explicit false turns ordering off.
     */
    private boolean canOrderOnline() {
        return restaurant != null && restaurant.isHasOnlineDelivery() && preferences != null &&
            (preferences.getBoolean("onlineOrderingEnabled", false) || !preferences.contains("onlineOrderingEnabled"));
    }
    
    /**
     * Loads the restaurant's preferred featured image in the page.
     */
    private void loadFeaturedImage() {
        // URL can come from either the featured image or the OBP image
        String obp = restaurant.getFeaturedImage();
        if (restaurant.hasObp()) {
            obp = restaurant.getObpUrl();
        }

        // Load the featured image
        findViewById(R.id.obp_gradient).setVisibility(View.VISIBLE);
        findViewById(R.id.obp_gradient_top).getLayoutParams().height = screenWidth * 2 / 5;
        findViewById(R.id.obp_gradient_bottom).getLayoutParams().height = screenWidth / 4;
        final ImageView iv_default = (ImageView) findViewById(R.id.featured_image_default);
        final ImageView iv = (ImageView) findViewById(R.id.featured_image);
        (new ImageDownloadTask(this, iv_default, iv, obp, screenWidth, screenWidth * 3 / 4))
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Shares an offer as plain text: the share_promo string is formatted with the offer text and
     * restaurant name, a restaurant link built from the id is appended after a space, and a
     * chooser is shown. Share events are sent to both trackers. Nothing happens when restaurant is
     * null.
     */
    void sharePromo(String offer) {
        if (restaurant != null) {
            AnalyticsTracker.sendEvent(this, "Share", "Promo", null);
            String resName = (restaurant != null && restaurant.getName() != null) ?
                restaurant.getName() :
                "";

            String resUrl = " http://link.example/r/" + restaurant.getId();
            String shareText = getResources().getString(R.string.share_promo, offer, resName);

            shareText = shareText + resUrl;

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

            // launch the messaging client chooser dialog
            startActivity(Intent.createChooser(
                shareIntent,
                getResources().getString(R.string.toast_share_longpress)));

            // track the share
            JumboAnalytics
                .trackJEvent(
                    this,
                    JEvent.of("share", "promo"),
                    resUrl,
                    "");
        }
    }

    /**
     * The listener removal sits in a try so any exception is only printed and super.onDestroy()
     * still runs.
     */
    @Override
    public void onDestroy() {
        try {
            isDestroyed = true;
            UploadManager2.removeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AppUtils.log("CheckedInActivity", "onbackpressed");
        // The result is set before super.onBackPressed(), which finishes the activity, so the
        // caller receives RESULT_OK.
        this.setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Handles the three request codes started here: 2333 from writeReview, 101 from editReview and
     * 2331 from launchPhotoUpload. Only RESULT_OK acts; it opens Home with CLEAR_TOP and
     * SINGLE_TOP so an existing Home instance is brought forward, then finishes this page. For
     * 2333 and 101 the result data must be non-null because its extras are read directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUtils.log("CheckedInActivity", "onactivityresult " + requestCode);

        if (requestCode == 2333) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                Intent in = new Intent(this, Home.class);
                in.putExtra("review", extras.getString("review"));
                in.putExtra("rating", extras.getDouble("rating"));
                // The new-review result takes res_id from this page's restaurant, while the edit
                // result below reads it from the returned extras.
                in.putExtra("res_id", restaurant.getId());
                in.putExtra("selected_photos_count", extras.getInt("selected_photos_count"));
                in.putExtra("selected_photos", extras.getSerializable("selected_photos"));
                in.putExtra("request_code", 2333);
                in.putExtra("res_name", extras.getString("res_name"));
                in.putExtra("restaurant", extras.getSerializable("restaurant"));
                in.putExtra("twitter_share", extras.getInt("twitter_share", 0));
                in.putExtra("fb_share", extras.getInt("fb_share", 0));

                // Instagram photos are forwarded only when present and not blank.
                if (extras.containsKey("instagramPhotos") &&
                    extras.getString("instagramPhotos") != null &&
                    extras.getString("instagramPhotos").trim().length() > 0) {
                    in.putExtra("instagramPhotos", extras.getString("instagramPhotos"));
                }
                if (extras.containsKey("with_user_review")) {
                    in.putExtra("with_user_review", extras.getString("with_user_review"));
                }
                if (extras.containsKey("review_tag_map")) {
                    // The cast to HashMap selects the Serializable overload of putExtra.
                    in.putExtra(
                        "review_tag_map",
                        (HashMap) extras.get("review_tag_map"));
                }
                AppUtils.log(
                    "tagshare",
                    extras.getInt("twitter_share", 0) + " " + extras.getInt("fb_share", 0));
                in.putExtra("fromUpload", true);
                in.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(in);
                finish();
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle extras = data.getExtras();
                Intent in = new Intent(this, Home.class);
                // The edited review's id comes from this page's restaurant, not from the returned
                // extras.
                in.putExtra(
                    "revId",
                    restaurant.getMyReview().getIdValue());
                in.putExtra("review", extras.getString("review"));
                in.putExtra("rating", extras.getDouble("rating"));
                in.putExtra("res_id", extras.getInt("res_id"));
                in.putExtra("selected_photos_count", extras.getInt("selected_photos_count"));
                in.putExtra("selected_photos", extras.getSerializable("selected_photos"));
                in.putExtra(
                    "removed_photos",
                    extras.getSerializable("removed_photos"));
                in.putExtra("request_code", 101);
                in.putExtra("res_name", extras.getString("res_name"));
                in.putExtra("restaurant", extras.getSerializable("restaurant"));

                if (extras.containsKey("with_user_review")) {
                    in.putExtra("with_user_review", extras.getString("with_user_review"));
                }
                if (extras.containsKey("review_tag_map")) {
                    in.putExtra(
                        "review_tag_map",
                        (HashMap) extras.get("review_tag_map"));
                }

                in.putExtra("fromUpload", true);
                in.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(in);
                finish();
            }
        } else if (requestCode == 2331) {
            if (resultCode == Activity.RESULT_OK) {
                // A finished photo upload only needs Home brought forward; no extras are
                // forwarded.
                Intent in = new Intent(this, Home.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(in);
                finish();
            }
        }
    }

    @Override
    public void onScaleStart(final View view, int pid) {
    }

    /**
     * Toggles the save heart's colour when its scale animation ends: grey becomes red and any
     * other colour becomes grey. Views other than the save icon are ignored.
     */
    @Override
    public void onScaleEnd(final View view, int pid) {
        switch (view.getId()) {
            case R.id.offer_save_icon:
                final TextView heart = (TextView) view;
                if (heart.getCurrentTextColor() ==
                    getResources().getColor(R.color.color_text_grey)) {
                    heart.setTextColor(getResources().getColor(R.color.color_red));
                } else {
                    heart.setTextColor(getResources().getColor(R.color.color_text_grey));
                }
                break;
        }
    }

    @Override
    public void onScaleSettled(final View view, int pid) {
    }

    /* SAVE API CALLBACKS */
    @Override
    public void onUploadFinished(int uploadType, int resultCode, int uploadTypeId,
        Object data, int checkinCount,
        boolean praised, String message) {

        // Applies save results to offers: only upload types 1510 and 1511 count. The first offer
        // whose id equals uploadTypeId gets its saved flag, true for 1510 when praised and for
        // 1511 when not praised, false otherwise. Exceptions, such as a null offers list, are
        // reported to Crashlytics instead of escaping the callback.
        try {
            if (restaurant == null) return;

            if (uploadType != 1510 &&
                uploadType != 1511) {
                return;
            }

            final ArrayList<Offer> offers = restaurant.getOffersList();

            // Only the first offer with a matching id is updated, then the method returns; ids
            // with no match leave every offer unchanged.
            for (final Offer offer : offers) {
                if (offer.getOfferId() == uploadTypeId) {
                    if (praised) {
                        final boolean saved = uploadType == 1510;
                        offer.setUserSaved(saved);
                    } else {
                        final boolean saved = uploadType != 1510;
                        offer.setUserSaved(saved);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            final Throwable exception = e;
            Crashlytics.logException(exception);
        }
    }

    @Override
    public void onUploadStatus(int uploadType, int uploadTypeId, String status, Object data) {
        // NO-OP
    }
}
