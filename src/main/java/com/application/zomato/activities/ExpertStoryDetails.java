/*
 * Shows one user's expert story for a subzone: the user's card, up to four photo thumbnails with
 * like hearts, and a list of reviews. onCreate copies the intent extras into fields, registers for
 * upload results, builds the list header in setupHeader and starts ExpertStoryLoadTask on the
 * thread pool. The photos, reviews, adapter and headerView fields are shared between the header
 * code and onUploadFinished, which patches like, wishlist and comment state in place and refreshes
 * the adapter. setupHeader may run again after a photo is removed. The upload listener added in
 * onCreate is removed in onDestroy.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserProfile;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.user.UserPage;
import com.crashlytics.android.Crashlytics;
import com.zomato.listeners.IndexValueListener;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Snippets.UserSnippet;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * Implements AnimationCallback so the like icons can flip as their press animation starts, and
 * UploadCallback2 to receive finished like, wishlist, comment and photo-removal results.
 */
public class ExpertStoryDetails extends ZBaseAppCompactActivity implements AnimationCallback, UploadCallback2 {

    private String subzoneName, userName, userThumb;
    private int followersCount, numReviews;
    int userId, subzoneId;
    private String statsText;
    private boolean userVerified;
    boolean hasData = false;
    private int photosCount;
    /**
     * Review rows whose like, wishlist and comment counts onUploadFinished edits in place; while
     * it is null, the review branches there do nothing.
     */
    ArrayList<Review> reviews;
    ExpertReviewAdapter adapter;
    Review reviewFeed;
    ArrayList<Photo2> photos;
    Activity activity;
    ListView restaurantList;
    View headerView, rootView;
    RelativeLayout photoSecondView, photoThirdView, photoFourthView, photoFifthView;
    int selectedPosition = -1;
    boolean stopped = false;
    boolean destroyed = false;
    /**
     * True from onScaleStart until onScaleSettled; while it is set, a successful wishlist result
     * updates the models but skips the adapter refresh.
     */
    private boolean iconTouched;
    /**
     * displayWidth is the screen width in pixels and is the base for every padding and tile size
     * here (width/20, width/40, width*33/160).
     */
    int displayWidth, subzoneReviews;
    SharedPreferences prefs;
    LayoutInflater inflater;
    ZomatoApp app;
    ActivityHelper helper;
    int count = 0;
    /**
     * Stays the empty string unless a non-empty expertise_hash extra is passed.
     */
    String hash = "";

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        inflater = LayoutInflater.from(getApplicationContext());
        helper = new ActivityHelper(this);

        activity = this;
        // Without extras no layout is set and nothing else runs, so the activity stays blank.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            setContentView(R.layout.expertise_details);

            // String extras are copied only when present and non-empty; otherwise the field keeps
            // its default (null for strings, 0 for counts).
            if (extras.getString("expertise_subzone_name") != null && !extras.getString("expertise_subzone_name").isEmpty()) {
                subzoneName = extras.getString("expertise_subzone_name");
            }

            // getInt returns 0 when the key is missing.
            subzoneId = extras.getInt("expertise_subzone_id");
            userId = extras.getInt("expertise_user_id");

            if (extras.getString("expertise_user_name") != null && !extras.getString("expertise_user_name").isEmpty()) {
                userName = extras.getString("expertise_user_name");
            }

            if (extras.getString("exprtise_user_thumb") != null && !extras.getString("exprtise_user_thumb").isEmpty()) {
                userThumb = extras.getString("exprtise_user_thumb");
            }

            if (extras.getString("expertise_num_followers") != null && !extras.getString("expertise_num_followers").isEmpty()) {
                // Counts arrive as strings and are parsed with Integer.valueOf, so a non-numeric
                // value throws NumberFormatException during onCreate.
                followersCount = Integer.valueOf(extras.getString("expertise_num_followers"));
            }

            if (extras.getString("expertise_stats_string") != null && !extras.getString("expertise_stats_string").isEmpty()) {
                statsText = extras.getString("expertise_stats_string");
            }

            if (extras.getString("expertise_num_reviews") != null && !extras.getString("expertise_num_reviews").isEmpty()) {
                numReviews = Integer.valueOf(extras.getString("expertise_num_reviews"));
            }

            // getBoolean defaults to false when the key is absent.
            userVerified = extras.getBoolean("expertise_user_verified");

            if (extras.containsKey("expertise_subzone_reviews") && extras.getString("expertise_subzone_reviews") != null && !extras.getString("expertise_subzone_reviews").isEmpty()) {
                subzoneReviews = Integer.valueOf(extras.getString("expertise_subzone_reviews"));
            }

            // photos stays null when the extra is missing; setupHeader and openGallery both check
            // for that.
            if (extras.get("expertise_photos") != null) {
                photos = (ArrayList<Photo2>) extras.get("expertise_photos");
            }

            photosCount = extras.getInt("expertise_photos_count");

            if(extras.containsKey("expertise_hash") && extras.getString("expertise_hash") != null && !extras.getString("expertise_hash").isEmpty()) {
                hash = extras.getString("expertise_hash");
            }

            app = (ZomatoApp) getApplication();

            displayWidth = getWindowManager().getDefaultDisplay().getWidth();
            prefs = AppPreferences.getPrefs();
            reviewFeed = new Review();

            findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
            rootView = findViewById(R.id.expert_story_activity_root);
            // Paired with removeListener in onDestroy.
            UploadManager2.addListener(this);
            setUpActionBarWithTitle(subzoneName);
            // setupHeader runs before the load task starts, so the adapter and scroll listener
            // exist by the time the task runs.
            setupHeader();
            // The task gets the argument 0 and runs on the shared thread pool, not the default
            // serial executor.
            new ExpertStoryLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
            reviewFeed.setIdValue(-1);
            // The adapter is non-null here only if setupHeader created it, which needs a non-null
            // subzoneName.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * The action-bar home button behaves like back; every other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(item);
                break;
        }

        return isHandled;
    }

    /**
     * Builds the list header from the fields: photo tiles, the expert text and the user card, then
     * sets the adapter and listeners. With no subzoneName it shows the no-data view instead, with
     * its retry button hidden.
     */
    private void setupHeader() {

        if (subzoneName != null) {
            restaurantList = (ListView) findViewById(R.id.restaurant_list);
            restaurantList.setHeaderDividersEnabled(false);
            restaurantList.setFooterDividersEnabled(false);
            headerView = this.inflater.inflate(R.layout.expert_story_activity_top, null);

            // With no photos, the photos heading, the photo row and the expert text are hidden,
            // but the rest of the header is still built.
            if (photos == null || photos.size() < 1) {
                headerView.findViewById(R.id.subzone_photos_text).setVisibility(View.GONE);
                headerView.findViewById(R.id.feed_photo_review_details).setVisibility(View.GONE);
                headerView.findViewById(R.id.expert_text).setVisibility(View.GONE);
            }
            restaurantList.setHeaderDividersEnabled(false);
            // The header is added only once. setupHeader runs again after a photo is removed
            // (uploadId 202), which first takes the old header off; the list keeps its adapter.
            if (restaurantList != null && restaurantList.getHeaderViewsCount() == 0 && restaurantList.getFooterViewsCount() == 0 && headerView != null) {
                restaurantList.setItemsCanFocus(true);

                (headerView.findViewById(R.id.feed_photo_review_details)).setPadding(displayWidth / 20, displayWidth / 40, displayWidth / 20, 0);

                ((LinearLayout.LayoutParams) (headerView.findViewById(R.id.feed_photo_review_details)).getLayoutParams()).setMargins(0, 0, 0, 0);
                headerView.findViewById(R.id.feed_photo_like_icon).setVisibility(View.GONE);

                photoSecondView = (RelativeLayout) headerView.findViewById(R.id.feed_photo_second);
                photoThirdView = (RelativeLayout) headerView.findViewById(R.id.feed_photo_third);
                photoFourthView = (RelativeLayout) headerView.findViewById(R.id.feed_photo_fourth);
                photoFifthView = (RelativeLayout) headerView.findViewById(R.id.feed_photo_fifth);

                ((ZTextView) headerView.findViewById(R.id.subzone_photos_text)).setText(getResources().getString(R.string.photos_in, subzoneName));
                headerView.findViewById(R.id.feed_review).setVisibility(View.GONE);
                ((TextView) headerView.findViewById(R.id.subzone_reviews_text)).setText(getResources().getString(R.string.reviews_in, subzoneName));
                if (restaurantList.getHeaderViewsCount() == 0) {
                    // The header is added before setAdapter below; on older Android versions a
                    // header added after the adapter is set is rejected. Passing false makes the
                    // header row not selectable.
                    restaurantList.addHeaderView(headerView, null, false);
                }
                reviewFeed.setIdValue(-1);
                // Created once with an empty list and reused when the header is rebuilt, so the
                // review rows survive a rebuild.
                if (adapter == null) {
                    adapter = new ExpertReviewAdapter(this, getApplicationContext(), R.layout.reviews_layout, new ArrayList<Review>());
                }
                restaurantList.setAdapter(adapter);

                // Infinite scrolling and the retry button are both wired here, so they exist only
                // when a subzone name was given.
                restaurantList.setOnScrollListener(new InfiniteScrollListener(this));
                findViewById(R.id.no_data_retry).setOnClickListener(new LoadMoreClickListener(this));

                if (photos != null) {
                    TextView likeBtn;
                    RelativeLayout photoLayout;

                    AppUtils.log("Expert story photo size: ", String.valueOf(photos.size()));

                    int size = photos.size();

                    // Up to three thumbnails; a fourth only when there are exactly four photos
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            photoLayout = photoSecondView;
                            likeBtn = (TextView) headerView.findViewById(R.id.feed_photo_second_ontop_like_icon);
                            photoLayout.setVisibility(View.VISIBLE);
                        } else if (i == 1) {
                            photoLayout = photoThirdView;
                            likeBtn = (TextView) headerView.findViewById(R.id.feed_photo_third_ontop_like_icon);
                            photoLayout.setVisibility(View.VISIBLE);
                        } else if (i == 2) {
                            photoLayout = photoFourthView;
                            likeBtn = (TextView) headerView.findViewById(R.id.feed_photo_fourth_ontop_like_icon);
                            photoLayout.setVisibility(View.VISIBLE);
                        } else if (i == 3) {
                            // With five or more photos the fourth slot is not used; the "+N" tile
                            // below takes its place. Four photos give four tiles, three give
                            // three, six give three plus "+N".
                            if (size != 4) break;
                            photoLayout = photoFifthView;
                            likeBtn = (TextView) headerView.findViewById(R.id.feed_photo_fifth_ontop_like_icon);
                            photoLayout.setVisibility(View.VISIBLE);
                        } else break;

                        Photo2 photoItem = photos.get(i);
                        // The listener gets the slot index and the photo, which are the same index
                        // onUploadFinished uses to find the icon again.
                        likeBtn.setOnClickListener(new PhotoLikeClickListener(this, i, photoItem));

                        likeBtn.setPadding(displayWidth / 40, displayWidth / 40, displayWidth / 40, displayWidth / 40);
                        likeBtn.setVisibility(View.VISIBLE);

                        // The heart reflects the photo's current liked state: filled red when
                        // liked, empty white otherwise.
                        if (photos.get(i).isLiked()) {
                            likeBtn.setTextColor(getResources().getColor(R.color.color_red));
                            likeBtn.setText(getResources().getString(R.string.iconfont_heart_filled));
                        } else {
                            likeBtn.setTextColor(getResources().getColor(R.color.color_white));
                            likeBtn.setText(getResources().getString(R.string.iconfont_heart_empty));
                        }

                        ((RelativeLayout.LayoutParams) photoLayout.getLayoutParams()).width = displayWidth * 33 / 160;
                        ((RelativeLayout.LayoutParams) photoLayout.getLayoutParams()).height = displayWidth * 33 / 160;
                        photoLayout.setBackgroundResource(R.drawable.round_photo_feedback);

                        // Child 0 of the tile is taken as its ImageView; loadImage also hides
                        // child 1 when that is a ProgressBar.
                        loadImage(photoItem.getUrl(), null, (ImageView) photoLayout.getChildAt(0), "photos", displayWidth * 33 / 160, displayWidth * 33 / 160);
                        photoLayout.setOnClickListener(new SectionClickListener(this, i));

                        ((RelativeLayout.LayoutParams) photoLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_review);

                        // Only the first three tiles get a right and bottom margin of width/40,
                        // which spaces them from the next tile.
                        if (i < 3) {
                            ((RelativeLayout.LayoutParams) photoLayout.getLayoutParams()).setMargins(0, 0, displayWidth / 40, displayWidth / 40);
                        }
                    }

                    final TextView photoMoreText = (TextView) headerView.findViewById(R.id.feed_photo_more_text);
                    // The "+N" tile counts from photosCount, the total passed in the extras, not
                    // from the list size: photosCount 12 shows "+9" because three tiles are
                    // already shown.
                    if (photos.size() > 4) {
                        photoMoreText.setVisibility(View.VISIBLE);
                        photoMoreText.getLayoutParams().width = displayWidth * 33 / 160;
                        photoMoreText.getLayoutParams().height = displayWidth * 33 / 160;
                        photoMoreText.setText("+" + (photosCount - 3));
                        ((RelativeLayout.LayoutParams) photoMoreText.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.feed_review);

                        photoMoreText.setOnClickListener(new ThirdSectionClickListener(this));
                    } else {
                        photoMoreText.setVisibility(View.GONE);
                    }
                }

                // Counts, the comment icon and the share icon are hidden, so only the like hearts
                // remain as actions on the photos.
                headerView.findViewById(R.id.feed_photo_comments_count).setVisibility(View.GONE);
                headerView.findViewById(R.id.feed_photo_likes_count).setVisibility(View.GONE);
                headerView.findViewById(R.id.feed_photo_comment_icon).setVisibility(View.GONE);
                headerView.findViewById(R.id.feed_photo_share_icon).setVisibility(View.GONE);
                bindUserSnippet();
            }
        } else {
            // Empty state: the list and the spinner are hidden and the no-data text is shown,
            // padded by width/20 on all sides.
            findViewById(R.id.restaurant_list).setVisibility(View.GONE);
            findViewById(R.id.progress_container).setVisibility(View.GONE);
            findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
            findViewById(R.id.no_data_retry).setVisibility(View.GONE);
            findViewById(R.id.no_data_text).setPadding(displayWidth / 20, displayWidth / 20, displayWidth / 20, displayWidth / 20);
        }
    }

    final IndexValueListener createListener() {
        return new UserProfileOpener(this);
    }

    /**
     * Formats the became-an-expert string with the name and makes the first occurrence of the name
     * clickable through VerifiedNameSpan. If the formatted text does not contain the name, the
     * text is returned with no span.
     */
    private SpannableString buildExpertText(String name) {

        final String totalText = activity.getResources().getString(R.string.became_an_expert_in, name);
        SpannableString spannable = new SpannableString(totalText);

        final VerifiedNameSpan verifiedClickableSpan = new VerifiedNameSpan(this);

        if (totalText.indexOf(name) > -1) {
            spannable.setSpan(verifiedClickableSpan, totalText.indexOf(name), totalText.indexOf(name) + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * Fills a UserProfile from the extras for the user card, sets the spannable expert text, hides
     * the follow button and makes the whole card clickable.
     */
    private void bindUserSnippet() {
        final UserSnippet view = (UserSnippet) headerView.findViewById(R.id.feed_expert_story_user_contianer);
        final UserProfile userData = new UserProfile();
        userData.setName(userName);
        userData.setVerifiedUser(userVerified);
        userData.setThumbImage(userThumb);
        userData.setFollowersCount(followersCount);
        userData.setReviewsCount(numReviews);

        // The expert badge needs both at least 50 photos and at least 10 subzone reviews: 60
        // photos with 9 reviews gives no badge.
        if(photosCount >= 50 && subzoneReviews >= 10)
            userData.setSubzoneExpert(true);

        userData.setSubzoneExpertText(getResources().getString(R.string.expert_in_small, subzoneName));

        ((ZTextView) findViewById(R.id.expert_text)).setText(buildExpertText(subzoneName), TextView.BufferType.SPANNABLE);
        view.setUser(userData);
        view.setFollowButtonVisible(false);

        view.setOnClickListener(new UserNameClickListener(this));
    }

    /**
     * Sends a button_tap event under the fixed page name, with a "1" added to the button name:
     * "share" is sent as "share1".
     */
    final void trackButtonTap(String screenName, String action, String buttonName) {
        JumboAnalytics.trackTap(this, screenName, "expert_story_detail_page", action, buttonName + "1", "button_tap");
    }

    /**
     * Opens ZGallery at the tapped position with the photo list and the subzone and user ids; it
     * does nothing when photos is null.
     */
    void openGallery(int clickPosition) {
        if (photos != null) {
            Intent intent = new Intent(this, ZGallery.class);
            intent.putExtra("source", "expert_story_page");
            intent.putExtra("expert_subzone_id", subzoneId);
            intent.putExtra("expert_user_id", userId);

            try {
                intent.putExtra("photos", photos);
                intent.putExtra("total_photo_count", photosCount - photos.size());
            } catch (OutOfMemoryError e) {
                Crashlytics.logException(e);
                intent.putExtra("photos", new FirstItemList2(this));
                intent.putExtra("total_photo_count", photosCount - 1);
            }

            intent.putExtra("position", clickPosition);
            // putExtra replaces an earlier value for the same key, so the gallery receives
            // photosCount as total_photo_count whichever branch ran above.
            intent.putExtra("total_photo_count", photosCount);
            startActivity(intent);
        }
    }

    /**
     * Opens UserPage with the given value as USERID; zero or a negative value opens nothing.
     */
    final void navigateToUser(int clickPosition) {
        if (clickPosition > 0) {
            Intent intent = new Intent(this, UserPage.class);
            intent.putExtra("Source", "ExpertStory");
            intent.putExtra("USERID", clickPosition);
            startActivity(intent);
        }
    }

    /**
     * Binds an image through an AsyncDrawable that holds an ImageLoadTask2. A cached bitmap from
     * app.imageCache is shown at once as the drawable's bitmap, and the task is started only when
     * the cache has no entry for the key.
     */
    private void loadImage(String imageUrl, Bitmap decodedBitmap, ImageView imgView, String sizeId, int width, int height) {
        // False means the view is already bound to a task for this same URL, so no second task is
        // started.
        if (shouldLoadImage(imageUrl, imgView)) {

            if (app.imageCache.get(buildImageKey(imageUrl, sizeId)) != null) {
                decodedBitmap = app.imageCache.get(buildImageKey(imageUrl, sizeId));
                imgView.setBackgroundResource(0);
            }

            ImageLoadTask2 avatarTask = new ImageLoadTask2(this, imageUrl, imgView, sizeId, width, height, true);
            imgView.setImageDrawable(new AsyncDrawable(this, getResources(), decodedBitmap, avatarTask));
            if(imgView.getParent() != null && imgView.getParent() instanceof RelativeLayout && ((ViewGroup)imgView.getParent()).getChildAt(1) != null && ((ViewGroup)imgView.getParent()).getChildAt(1) instanceof ProgressBar) {
                ((ViewGroup)imgView.getParent()).getChildAt(1).setVisibility(View.GONE);
            }
            if (app.imageCache.get(buildImageKey(imageUrl, sizeId)) == null) {
                try {
                    avatarTask.executeOnExecutor(AppUtils.IMAGE_EXECUTOR);
                } catch (RejectedExecutionException e) {
                    // If the image executor rejects the task, the pending image task list is
                    // cleared and this image is left unloaded.
                    AppUtils.PENDING_IMAGE_TASKS.clear();
                }
            }
        } else if (((BitmapDrawable) imgView.getDrawable()).getBitmap() != null) {
            imgView.setBackgroundResource(0);
            if(imgView.getParent() != null && imgView.getParent() instanceof RelativeLayout && ((ViewGroup)imgView.getParent()).getChildAt(1) != null && ((ViewGroup)imgView.getParent()).getChildAt(1) instanceof ProgressBar) {
                ((ViewGroup)imgView.getParent()).getChildAt(1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the cache key for an image by appending a suffix for its size type.
     *
     * @param inputStr the image url
     * @param sizeId   the size type of the image ("photos" or "photo")
     * @return the cache key
     */
    private String buildImageKey(String inputStr, String sizeId) {
        // "u" with "photos" gives "uPHOTO_TYPE_SNIPPET"; any sizeId other than the two listed
        // returns the URL unchanged.
        if (sizeId.equals("photos")) {
            inputStr = inputStr + "PHOTO_TYPE_SNIPPET";
        } else if (sizeId.equals("photo")) {
            inputStr = inputStr + "PHOTO_TYPE_LARGE";
        }
        return inputStr;
    }

    /**
     * Returns false only when the view already holds a task for this URL. A task for a different
     * URL is cancelled with interruption, and true is returned, as it is when there is no task.
     */
    public boolean shouldLoadImage(String imageUrl, ImageView imgView) {

        ImageLoadTask2 avatarTask = getImageTask(imgView);

        if (avatarTask != null) {
            if (!avatarTask.url.equals(imageUrl)) {
                avatarTask.cancel(true);
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Finds the running task through the view's drawable; any drawable that is not an
     * AsyncDrawable gives null.
     */
    private ImageLoadTask2 getImageTask(ImageView view) {
        if (view != null) {
            Drawable drawable = view.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable) drawable).getTask();
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * The upload listener is removed before the base class tears down, so results stop reaching
     * this instance.
     */
    @Override
    public void onDestroy() {
        UploadManager2.removeListener(this);
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Flips the heart as soon as the press animation starts. Photo hearts toggle between filled
     * red and empty white; the review heart toggles between filled red and empty grey. The check
     * compares the icon's current glyph text, not the model's liked flag.
     */
    @Override
    public void onScaleStart(View view, int position) {
        iconTouched = true;
        switch (view.getId()) {
            case R.id.feed_photo_second_ontop_like_icon:
            case R.id.feed_photo_third_ontop_like_icon:
            case R.id.feed_photo_fourth_ontop_like_icon:
            case R.id.feed_photo_fifth_ontop_like_icon:
            case R.id.image1_ontop_like_icon:
            case R.id.image2_ontop_like_icon:
            case R.id.image3_ontop_like_icon:
            case R.id.image4_ontop_like_icon:
                if (((IconFont) view).getText().toString().equals(getResources().getString(R.string.iconfont_heart_filled))) {
                    ((IconFont) view).setText(getResources().getString(R.string.iconfont_heart_empty));
                    ((IconFont) view).setTextColor(getResources().getColor(R.color.color_white));
                } else {
                    ((IconFont) view).setText(getResources().getString(R.string.iconfont_heart_filled));
                    ((IconFont) view).setTextColor(getResources().getColor(R.color.color_red));
                }
                break;

            case R.id.feed_review_like_icon:
                if (((IconFont) view).getText().toString().equals(getResources().getString(R.string.iconfont_heart_empty))) {
                    ((IconFont) view).setText(getResources().getString(R.string.iconfont_heart_filled));
                    ((IconFont) view).setTextColor(getResources().getColor(R.color.color_red));
                } else {
                    ((IconFont) view).setText(getResources().getString(R.string.iconfont_heart_empty));
                    ((IconFont) view).setTextColor(getResources().getColor(R.color.color_text_grey));
                }
                break;
        }
    }

    @Override
    public void onScaleEnd(View view, int position) {
    }

    /**
     * Ends the window opened in onScaleStart, so wishlist results refresh the adapter again.
     */
    @Override
    public void onScaleSettled(View view, int position) {
        iconTouched = false;
    }

    /**
     * Progress updates are ignored; only finished results change state.
     */
    @Override
    public void onUploadStatus(int uploadId, int additionIdentifier, String uniqueId, Object entityObject) {
    }


    /**
     * Dispatches on uploadId. The photo branches match uniqueId, the review-like branch matches
     * entityType, and the comment branches match result. Any exception in any branch is printed
     * and logged to Crashlytics, not thrown to the caller.
     */
    @Override
    public void onUploadFinished(int uploadId, int additionIdentifier, int entityType, Object entityObject, int result, boolean success, String uniqueId) {

        try {

            // The first photo whose id equals uniqueId is handled, and the loop stops there.
            if (uploadId == 203 || uploadId == 204) {
                if (photos != null && !photos.isEmpty()) {
                    Photo2 matchPhoto;
                    for (int i = 0; i < photos.size(); i++) {
                        Photo2 thisPhoto = photos.get(i);
                        if (thisPhoto.getId().equals(uniqueId)) {
                            if (success) {
                                // On success the server's photo supplies the liked state and like
                                // count; a null entity leaves the photo untouched, including its
                                // running flag.
                                final Photo2 photoObj = (Photo2) entityObject;
                                if (photoObj != null) {
                                    matchPhoto = thisPhoto;
                                    matchPhoto.setLikeRunning(false);
                                    matchPhoto.setLiked(photoObj.isLiked());
                                    matchPhoto.setLikesCount(photoObj.getLikesCount());

                                    View view = null;
                                    // Only the first three slots get their icon redrawn; a photo
                                    // at index 3 still has its model updated, but its icon is left
                                    // as it is.
                                    if (i == 0) {
                                        view = headerView.findViewById(R.id.feed_photo_second_ontop_like_icon);
                                    } else if (i == 1) {
                                        view = headerView.findViewById(R.id.feed_photo_third_ontop_like_icon);
                                    } else if (i == 2) {
                                        view = headerView.findViewById(R.id.feed_photo_fourth_ontop_like_icon);
                                    }

                                    if (view != null) {
                                        ((TextView) view).setText(getResources().getString(uploadId != 204 ? R.string.iconfont_heart_filled : R.string.iconfont_heart_empty));
                                        ((TextView) view).setTextColor(getResources().getColor(uploadId == 204 ? R.color.color_white : R.color.color_red));
                                    }
                                }
                            } else {

                                // On failure only the running flag is cleared; the icon is still
                                // set from uploadId, the same as on success.
                                matchPhoto = thisPhoto;
                                matchPhoto.setLikeRunning(false);

                                View view = null;
                                if (i == 0) {
                                    view = headerView.findViewById(R.id.feed_photo_second_ontop_like_icon);
                                } else if (i == 1) {
                                    view = headerView.findViewById(R.id.feed_photo_third_ontop_like_icon);
                                } else if (i == 2) {
                                    view = headerView.findViewById(R.id.feed_photo_fourth_ontop_like_icon);
                                }

                                if (view != null) {
                                    ((TextView) view).setText(getResources().getString(uploadId != 204 ? R.string.iconfont_heart_filled : R.string.iconfont_heart_empty));
                                    ((TextView) view).setTextColor(getResources().getColor(uploadId == 204 ? R.color.color_white : R.color.color_red));
                                }
                            }
                            break;
                        }
                    }
                }

            } else if (uploadId == 103 || uploadId == 104) {
                // Here the review id arrives in entityType, and the first matching review takes
                // its liked state and like count from the returned review.
                Review reviewObj = (Review) entityObject;
                if (reviews != null && !reviews.isEmpty()) {
                    for (int i = 0; i < reviews.size(); i++) {
                        Review thisReview = reviews.get(i);

                        if (thisReview != null && thisReview.getId() == entityType) {
                            thisReview.setLikeRunning(false);
                            thisReview.setLiked(reviewObj.isLiked());
                            thisReview.setLikesCount(reviewObj.getLikesCount());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            break;

                        }
                    }
                }

            } else if (uploadId == 600 || uploadId == 601) {
                // Wishlist results: on success every review whose restaurant id equals the
                // returned details' id gets those details; on failure the restaurant id comes in
                // entityType and only the running flag is cleared.
                if (reviews != null) {
                    Review thisReview;
                    if(success) {
                        if (entityObject != null) {
                            RestaurantDetails details = (RestaurantDetails) entityObject;
                            for (int i = 0; i < reviews.size(); i++) {
                                thisReview = reviews.get(i);

                                if (thisReview != null && thisReview.getRestaurant() != null && thisReview.getRestaurant().getId() == details.getId()) {
                                    thisReview.setRestaurant(details);
                                }
                            }

                            if (!iconTouched && adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        for (int i = 0; i < reviews.size(); i++) {
                            thisReview = reviews.get(i);

                            if (thisReview != null && thisReview.getRestaurant() != null && thisReview.getRestaurant().getId() == entityType) {
                                thisReview.getRestaurant().setWishlistRunning(false);
                            }
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

            } else if (uploadId == 802) {
                if(reviews != null && success) {
                    Review thisReview;
                    for (int i = 0; i < reviews.size(); i++) {
                        thisReview = reviews.get(i);
                        // For comment results the review id comes in result; the count is lowered
                        // but never below zero, so 0 stays 0 and 3 becomes 2.
                        if (thisReview != null && thisReview.getId() == result) {
                            thisReview.setCommentsCount(Math.max(thisReview.getCommentsCount() - 1, 0));
                        }
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
            else if (uploadId == 800) {
                if(reviews != null && success) {
                    Review thisReview;
                    for (int i = 0; i < reviews.size(); i++) {
                        thisReview = reviews.get(i);
                        if (thisReview != null && thisReview.getId() == result) {
                            // Every review with a matching id gains one comment, not just the
                            // first.
                            thisReview.setCommentsCount(thisReview.getCommentsCount() + 1);
                        }
                    }

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            else if (uploadId == 202) {
                // A probe Photo2 carrying only the id is matched through contains and remove, so
                // this relies on Photo2's equals. After a removal the old header is detached and
                // setupHeader rebuilds it from the shorter list.
                if (photos != null && success) {
                    for (int i = 0; i < photos.size(); i++) {
                        Photo2 photo = new Photo2();
                        photo.setId(uniqueId);

                        if(photos.contains(photo)) {
                            photos.remove(photo);
                            if (restaurantList != null) {
                                restaurantList.removeHeaderView(headerView);
                            }
                            setupHeader();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors are swallowed after logging, so a failed update leaves the screen as it was.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
