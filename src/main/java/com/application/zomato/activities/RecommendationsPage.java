/*
 * Shows one of several user or content lists chosen by the "type" intent extra: the detail of a
 * newsfeed entry, a restaurant's recommendations, the likers of a review, photo, check-in,
 * expertise or comment, the users tagged in a post, or a subzone's experts. onCreate reads the
 * extras each type needs into fields, sizes views from the screen width, sets the action bar
 * title, starts a background task on the thread-pool executor and attaches a retry click listener.
 * The page registers for upload results and for a registry action listener, and onDestroy removes
 * both. onUploadFinished refreshes wishlist and follow rows, but holds adapter refreshes while the
 * clickInProgress flag set by the scale-animation callbacks is up.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.data.FeedPost;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.Template;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.user.UserPage;
import com.zomato.listeners.SimpleCallback;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.model2.UserInfo;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.CustomTypefaceSpan;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;

/**
 * Works as the scale-animation callback for tapped icons and as an upload listener, so wishlist
 * and follow changes made elsewhere are reflected in the rows shown here.
 */
public class RecommendationsPage extends ZBaseAppCompactActivity implements AnimationCallback, UploadCallback2 {

    /**
     * Static, so the value is shared by every instance and outlives the activity; a tagged-users
     * launch without a "source" extra reuses whatever an earlier launch stored.
     */
    static String sourceType = "";
    Activity activity;

    private SimpleCallback actionListener;
    View footerView;
    ZomatoApp zomatoApp;
    SharedPreferences prefs;
    int userId;
    int screenWidth;
    String type = "";
    /**
     * True from onScaleStart until onScaleSettled; while it is set, upload results update the data
     * but skip notifyDataSetChanged so the icon animation is not redrawn mid-flight.
     */
    private boolean clickInProgress = false;
    /**
     * These strings serve both as values of the "type" extra and, for the newsfeed and
     * recommendation types, as the keys of the serialized payload extras.
     */
    static String newsfeedType = "newsfeed";
    static String newsfeedUsersType = "newsfeed_users";
    private static String recommendationType = "recommendation";
    private static String taggedUsersType = "tagged_users";
    static String reviewCommentLikesType = "review_comment_likes";
    static String checkinCommentLikesType = "checkin_comment_likes";
    private static String expertCommentLikesType = "expert_comment_likes";
    public static String subzoneExpertsType="subzone_experts_list";
    NewsfeedEntry newsfeedData;
    private Template recommendationData;
    private RestaurantDetails restaurant;
    private String resName = "";
    private int resId = 0;
    private String locality = "";
    private double rating;
    private String ratingColor = "";
    private String imageUrl = "";
    int offset = 0;
    RecommendationAdapter recommendationAdapter;
    RestaurantFeedAdapter wishlistAdapter;
    int pageSize = 20;
    int loadedCount = 0;
    /**
     * Image load tasks created in this activity are listed here; loadImage itself does not add to
     * it.
     */
    ArrayList<ImageLoadTask3> pendingImageTasks = new ArrayList<ImageLoadTask3>();
    Review reviewThanksData;
    private String reviewSource;
    /**
     * Holds the like total that onCreate takes from the payload or an extra, for the branches that
     * start a likes load.
     */
    int likeCount;
    int commentId;
    ActivityHelper presenter;
    String taggedUserId;
    String expertiseId;
    int subzoneId;
    Photo2 photoLikesData;
    private String photoSource;
    int pageIndex;
    UserSnippetAdapter followAdapter;
    ArrayList<UserInfo> toFollowList;
    FeedPost checkinData;
    private String checkinSource;
    String newsfeedSourceType;



    /**
     * Everything depends on the "type" extra; an unknown or missing type leaves every per-type
     * field at its default and no load is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommendations_layout);
        presenter = new ActivityHelper(this);
        zomatoApp = (ZomatoApp) getApplication();
        prefs = AppPreferences.getPrefs();
        userId = prefs.getInt("uid", 0);
        activity = this;

        // All later sizes are fractions of this pixel width; on a 1080 px display, width / 20 is
        // 54, width * 3 / 20 is 162 and width / 7 is 154.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        Intent prevIntent = getIntent();
        // Defaulting to the empty string keeps every type.equals call below from facing a null.
        type = prevIntent.getStringExtra("type") != null ? prevIntent.getStringExtra("type") : "";

        // Inflated with no parent because it is only set up here for later use as a list footer;
        // it starts with just the small spinner showing.
        footerView = getLayoutInflater().inflate(R.layout.footer, null);
        footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
        footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
        footerView.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        // Multiply before dividing so integer division does not lose precision: 1080 * 3 / 20
        // gives 162, whereas 1080 / 20 * 3 gives 162 too, but 1000 / 20 * 3 gives 150 versus 1000
        // * 3 / 20 giving 150, and for 1079 the order gives 161 against 159.
        footerView.findViewById(R.id.footer_progress_bar_small).getLayoutParams().height = (screenWidth * 3 / 20);
        footerView.findViewById(R.id.footer_retry_text).getLayoutParams().height = (screenWidth * 3 / 20);
        footerView.findViewById(R.id.footer_text).getLayoutParams().height = (screenWidth * 3 / 20);
        ((TextView) footerView.findViewById(R.id.footer_text)).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        // A failure while reading the extras is only printed; the page then goes on with whatever
        // fields were filled before the failure.
        try {
            if (type.equals(newsfeedType)) {

                newsfeedData = (NewsfeedEntry) prevIntent.getSerializableExtra(newsfeedType);
                newsfeedSourceType=prevIntent.getStringExtra("newsfeed_type");
            } else if (type.equals(recommendationType)) {
                // Each recommendation extra is read only if its key is present, so absent keys
                // keep the field defaults such as empty strings and zero.
                if(prevIntent.getExtras().containsKey(recommendationType)){
                    recommendationData = (Template) prevIntent.getSerializableExtra(recommendationType);}
                if(prevIntent.getExtras().containsKey("res_name")){
                    resName = prevIntent.getStringExtra("res_name");}
                if(prevIntent.getExtras().containsKey("res_id")){
                    resId = prevIntent.getIntExtra("res_id", 0);}
                if(prevIntent.getExtras().containsKey("locality")){
                    locality = prevIntent.getStringExtra("locality");}
                if(prevIntent.getExtras().containsKey("rating")){
                    rating = prevIntent.getDoubleExtra("rating", 0);}
                if(prevIntent.getExtras().containsKey("rating_color")){
                    ratingColor = prevIntent.getStringExtra("rating_color");}
                if(prevIntent.getExtras().containsKey("image_url")){
                    imageUrl = prevIntent.getStringExtra("image_url");}
                // The key is spelled "restuarant"; the sender must use the same spelling, or the
                // header snippet receives a null restaurant.
                if(prevIntent.getExtras().containsKey("restuarant")){
                    restaurant = (RestaurantDetails) prevIntent.getSerializableExtra("restuarant");}

            }else if (type.equals("review_thanks")) {
                reviewThanksData=(Review)prevIntent.getSerializableExtra("review");
                reviewSource = prevIntent.getStringExtra("source");

            }else if (type.equals("photo_likes")) {

                photoLikesData=(Photo2)prevIntent.getSerializableExtra("photo");
                photoSource = prevIntent.getStringExtra("source");

            }else if (type.equals("checkin_likes")) {
                checkinData=(FeedPost)prevIntent.getSerializableExtra("checkin");
                checkinSource = prevIntent.getStringExtra("source");

            }else if (type.equals("expert_likes")) {
                expertiseId=prevIntent.getStringExtra("expertise_id");

            }else if(type.equals(taggedUsersType)){
                // The id key depends on the source: reviews and check-ins send an int that is
                // turned into a string, photos send a string already.
                Bundle extras=prevIntent.getExtras();
                if(extras!=null){
                    // Only overwrites the shared static when the key exists, so the check below
                    // can see a value left by an earlier instance.
                    if(extras.containsKey("source"))
                        sourceType=extras.getString("source");
                    // An empty or unrecognised source leaves taggedUserId null, which later makes
                    // the tagged-users branch skip the load entirely.
                    if(sourceType!=null && sourceType.trim().length()>0){
                        if(sourceType.equals("review")){
                            if(extras.containsKey("reviewId"))
                                taggedUserId=String.valueOf(extras.getInt("reviewId"));
                        }else if(sourceType.equals("photo")){
                            if(extras.containsKey("photoId"))
                                taggedUserId=extras.getString("photoId");
                        }else if(sourceType.equals("checkin")){
                            if(extras.containsKey("checkinId"))
                                taggedUserId=String.valueOf(extras.getInt("checkinId"));
                        }
                    }

                }
            }else if(type.equals(subzoneExpertsType)){
                // Without extras or the "subzoneId" key the id stays 0 and the experts load still
                // runs with 0.
                Bundle extras=prevIntent.getExtras();
                if(extras!=null)
                    if(extras.containsKey("subzoneId"))
                        subzoneId=extras.getInt("subzoneId");

            }else if(type.equals(reviewCommentLikesType) || type.equals(checkinCommentLikesType) || type.equals(expertCommentLikesType)){
                // All three comment-like types share one id; -1 is what is used when the extra is
                // missing.
                commentId=prevIntent.getIntExtra("comment_id",-1);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        // This title is the fallback for every type; most branches below replace it, but a likes
        // page with a count of 0 keeps it.
        setUpActionBarWithTitle(getResources().getString(R.string.recommendations_camelcase));

        ((TextView) findViewById(R.id.info_text)).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

        // Same three-twentieths-of-width height as the footer rows, for example 162 px on a 1080
        // px screen.
        findViewById(R.id.subheader_info).getLayoutParams().height = (screenWidth * 3 / 20);
        findViewById(R.id.empty_text).setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth / 20);
        final View retryContainer = findViewById(R.id.recommendations_no_data_retry_container);
        // Square retry target of one seventh of the width, 154 px at 1080 px.
        retryContainer.getLayoutParams().height = (screenWidth) / 7;
        retryContainer.getLayoutParams().width = (screenWidth) / 7;

        // Expects newsfeedData to have been filled above, and its actor list to hold at least one
        // entry, since element 0 is read directly.
        if (type.equals(newsfeedType)) {
            SpannableString title = new SpannableString(getResources().getString(R.string.activity_detail));
            title.setSpan(
                    new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(title);

            findViewById(R.id.recommendation_header).setVisibility(View.GONE);

            findViewById(R.id.subheader_info).setVisibility(View.GONE);
            findViewById(R.id.recommendations_feed_summary_container).setVisibility(View.VISIBLE);
            findViewById(R.id.recommendations_feed_summary_container).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 40);
            ((LinearLayout.LayoutParams)findViewById(R.id.recommendations_line).getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 20, 0);

            ImageView userPhoto = (ImageView) findViewById(R.id.feed_user_photo);
            final TextView feedSummary = (TextView) findViewById(R.id.feed_summary);
            TextView actionTime = (TextView) findViewById(R.id.feed_action_time);
            feedSummary.setPadding(screenWidth / 40, 0, 0, 0);
            actionTime.setPadding(screenWidth / 40, 0, 0, 0);

            userPhoto.getLayoutParams().height = (screenWidth * 3 / 20);
            userPhoto.getLayoutParams().width = (screenWidth * 3 / 20);

            // The verified badge is a square of width / 25, for example 43 px at 1080 px, and
            // stays hidden otherwise.
            if (newsfeedData.getActors().get(0).getUser().isVerifiedUser() == true) {
                findViewById(R.id.user_verified).getLayoutParams().height = (screenWidth / 25);
                findViewById(R.id.user_verified).getLayoutParams().width = (screenWidth / 25);
                findViewById(R.id.user_verified).setVisibility(View.VISIBLE);
            }

            // Photo is requested at the displayed size with rounding on; a cached bitmap is shown
            // at once, otherwise a task is started.
            loadImage(newsfeedData.getActors().get(0).getUser().get_large_image(), null, userPhoto, "user", (screenWidth * 3 / 20), (screenWidth * 3 / 20), true);
            userPhoto.setOnClickListener(new RecommendationsUserClickListener(this));
            renderFeedSummary(newsfeedData, feedSummary);
            actionTime.setText(AppUtils.formatTime(newsfeedData.getTimestamp(), this));
            // Only a query fragment is passed; the task is handed this group id string and
            // receives the rest of the request parameters elsewhere.
            String Url = "&group_id=" + newsfeedData.getGroupId();
            FeedTask fetchRecomm = new FeedTask(RecommendationsPage.this);
            fetchRecomm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Url);
            retryContainer.setOnClickListener(new EmptyViewGroupClickListener(this));

        } else if (type.equals(recommendationType)) {

            // The recommendation list arrives in the intent, so the adapter is filled directly and
            // the progress view is hidden at once without any network task.
            findViewById(R.id.subheader_info).setVisibility(View.GONE);
			findViewById(R.id.recommendation_header).setVisibility(View.VISIBLE);
            ((RestaurantSnippet) findViewById(R.id.recommendation_restaurant)).setRestaurant(restaurant);
            ListView list = (ListView) findViewById(R.id.list);
            recommendationAdapter = new RecommendationAdapter(this,this,
                    R.layout.recommendation_item,  recommendationData.getObjects());
            list.setAdapter(recommendationAdapter);
            // Hidden right after the adapter is set because nothing is left to wait for.
            findViewById(R.id.progress_container).setVisibility(View.GONE);

        } else if (type.equals("review_thanks")) {
            // A missing review payload leaves the page with only the fallback title and no load.
            if (reviewThanksData != null) {
                findViewById(R.id.subheader_info).setVisibility(View.GONE);
                findViewById(R.id.recommendations_line).setVisibility(View.GONE);
                // Only the "individual_review" source starts a load; any other source shows an
                // empty page, and a null source throws here inside onCreate.
                if (reviewSource.equals("individual_review")) {
                    SpannableString title = new SpannableString(getResources().getString(R.string.n_likes, reviewThanksData.getLikes()));
                    title.setSpan(
                            new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(title);

                    likeCount = reviewThanksData.getLikes();
                    LikesLoadTask likesLoadTask = new LikesLoadTask(this);
                    likesLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Integer.valueOf(reviewThanksData.getIdValue()).toString());
                    retryContainer.setOnClickListener(new ExpertsRetryListener(this));
                }
            }
        } else if (type.equals("photo_likes")) {
            // Same structure as the review branch, but only the "zgallery" source loads, and the
            // title reads "one like" for exactly one and stays as the fallback for zero.
            if (photoLikesData != null) {
                findViewById(R.id.subheader_info).setVisibility(View.GONE);
                findViewById(R.id.recommendations_line).setVisibility(View.GONE);
                if (photoSource.equals("zgallery")) {
                    // A count of 3 selects the n_likes string with 3, a count of 1 the one_like
                    // string, and 0 neither.
                    if (photoLikesData.getLikesCount() > 1) {
                        SpannableString title = new SpannableString(getResources().getString(R.string.n_likes, photoLikesData.getLikesCount()));
                        title.setSpan(
                                new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(title);
                    } else if (photoLikesData.getLikesCount() == 1) {
                        SpannableString title = new SpannableString(getResources().getString(R.string.one_like));
                        title.setSpan(
                                new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(title);
                    }
                    // The photo id is passed as is, while review and check-in ids are ints
                    // converted to strings before the call.
                    likeCount = photoLikesData.getLikesCount();
                    LikesLoadTask likesLoadTask = new LikesLoadTask(this);
                    likesLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoLikesData.getId());
                    retryContainer.setOnClickListener(new SubzoneRetryListener(this));
                }
            }
        } else if (type.equals("checkin_likes")) {
            if (checkinData != null) {
                findViewById(R.id.subheader_info).setVisibility(View.GONE);
                findViewById(R.id.recommendations_line).setVisibility(View.GONE);
                // Same title rule as photos: more than one uses the count string, exactly one the
                // singular string.
                if (checkinData.getLikesCount() > 1) {
                    SpannableString title = new SpannableString(getResources().getString(R.string.n_likes, checkinData.getLikesCount()));
                    title.setSpan(
                            new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(title);
                } else if (checkinData.getLikesCount() == 1) {
                    SpannableString title = new SpannableString(getResources().getString(R.string.one_like));
                    title.setSpan(
                            new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    getSupportActionBar().setTitle(title);
                }
                likeCount = checkinData.getLikesCount();
                LikesLoadTask likesLoadTask = new LikesLoadTask(this);
                likesLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Integer.toString(checkinData.getPostId()));
                retryContainer.setOnClickListener(new GroupRetryListener(this));
            }
        } else if (type.equals("expert_likes")) {

            if (expertiseId != null) {
                findViewById(R.id.subheader_info).setVisibility(View.GONE);
                findViewById(R.id.recommendations_line).setVisibility(View.GONE);
                // The count is read straight from the intent here instead of from a payload
                // object, defaulting to 0.
                int expertLikeCount=prevIntent.getIntExtra("expert_like_count",0);

                    if (expertLikeCount > 1) {
                        SpannableString title = new SpannableString(getResources().getString(R.string.n_likes, expertLikeCount));
                        title.setSpan(
                                new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(title);
                    } else if (expertLikeCount == 1) {
                        SpannableString title = new SpannableString(getResources().getString(R.string.one_like));
                        title.setSpan(
                                new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        getSupportActionBar().setTitle(title);
                    }
                    // Stored even when it is 0, so the likes task gets a count of 0 rather than an
                    // unset field.
                    likeCount = expertLikeCount;
                LikesLoadTask likesLoadTask = new LikesLoadTask(this);
                likesLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, expertiseId);
                retryContainer.setOnClickListener(new IdRetryListener(this));
            }
        }else if(type.equals(taggedUsersType)){
            // Runs only when the source-specific id was found above; otherwise nothing loads and
            // the title stays the fallback.
            if(taggedUserId!=null && taggedUserId.trim().length()>0){
                findViewById(R.id.subheader_info).setVisibility(View.GONE);
                findViewById(R.id.recommendations_line).setVisibility(View.GONE);
                SpannableString title = new SpannableString(getResources().getString(R.string.tagged_users));
                title.setSpan(
                        new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                getSupportActionBar().setTitle(title);
                TaggedUsersTask taggedUsersTask=new TaggedUsersTask(this);
                taggedUsersTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,taggedUserId);
                retryContainer.setOnClickListener(new StringRetryListener(this));
            }
            
        }else if(type.equals(subzoneExpertsType)){
            // Runs unconditionally, even when subzoneId stayed 0 because the extra was missing.
            findViewById(R.id.subheader_info).setVisibility(View.GONE);
            findViewById(R.id.recommendations_line).setVisibility(View.GONE);
            SpannableString title = new SpannableString(getResources().getString(R.string.experts));
            title.setSpan(
                    new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(title);
            SubzoneExpertsLoadTask subzoneExpertsLoadTask=new SubzoneExpertsLoadTask(this);
            subzoneExpertsLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,subzoneId);
            retryContainer.setOnClickListener(new IntRetryListener(this));
        }else if(type.equals(reviewCommentLikesType) || type.equals(checkinCommentLikesType) || type.equals(expertCommentLikesType)){
            findViewById(R.id.subheader_info).setVisibility(View.GONE);
            findViewById(R.id.recommendations_line).setVisibility(View.GONE);
            // Unlike the other likes pages, this always uses the plural n_likes string, so a count
            // of 1 is shown with it too.
            SpannableString title = new SpannableString(getResources().getString(R.string.n_likes, prevIntent.getIntExtra("count",0)));
            title.setSpan(
                    new CustomTypefaceSpan(FontCache.getTypeface(getApplicationContext(),FontStyle.Bold), getResources().getColor(R.color.color_white), getResources().getDimension(R.dimen.size16)), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(title);
            likeCount=prevIntent.getIntExtra("count",0);
            // The three comment-like types differ only in the final constant passed to LikesTask;
            // the comment id and the value 1402 are the same for all.
            if(type.equals(reviewCommentLikesType)) {
                LikesTask likesTask = new LikesTask(this);
                likesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, commentId, 1402, AppUtils.REVIEW_COMMENT_LIKES);
            }else if(type.equals(checkinCommentLikesType)) {
                LikesTask likesTask = new LikesTask(this);
                likesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, commentId, 1402, AppUtils.CHECKIN_COMMENT_LIKES);
            }else{
                LikesTask likesTask = new LikesTask(this);
                likesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, commentId, 1402, AppUtils.EXPERT_COMMENT_LIKES);
            }
            // Set after the task is started, so a tap before the first result still reaches this
            // listener.
            retryContainer.setOnClickListener(new RecommendationsFeedClickListener(this));
        }

        // Added last, after the views exist, so an upload result arriving later can find the
        // header views; removed again in onDestroy.
        UploadManager2.addListener(this);
        registerActionListener();
    }

    /**
     * Unregistering here balances the two registrations at the end of onCreate; without it the
     * static registries would keep calling into a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UploadManager2.removeListener(this);
        ListenerRegistry.removeListener(actionListener);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Starts a paged likes request for a query fragment such as "&group_id=..." on the shared
     * thread pool, so several loads can run at once.
     */
    public void fetchRecommendations(String Url) {
        LikesPageTask fetchRecomm = new LikesPageTask(RecommendationsPage.this);
        fetchRecomm.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Url);


    }

    /**
     * Every tap event is tagged with the "recommendation_page" screen name and the "button_tap"
     * type; only the event name, label and value vary.
     */
    final void trackEvent(final String async_event_tracker, final String label, final String value) {
        JumboAnalytics.trackTap(this, async_event_tracker, "recommendation_page", label, value, "button_tap");
    }

    public void close(View view) {
        onBackPressed();
    }

    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Only delegates; the home button, close and goBack all end up here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The type parameter is an upload kind code and hides the page's own type field, which is why
     * the page type is read as this.type below.
     */
    @Override
    public void onUploadFinished(int type, int subType, int id2, Object result, int id, boolean success, String message) {
        try {
            // Codes 600 and 601 drive wishlist changes: success swaps in the returned restaurant,
            // failure clears the running flag on the row whose id equals id2.
            if (type == 600 || type == 601) {
                if (success) {
                    RestaurantDetails un = (RestaurantDetails) result;
                    // indexOf relies on RestaurantDetails equality to match the returned object
                    // with the shown row; no match leaves the list untouched.
                    if (wishlistAdapter != null && wishlistAdapter.items != null) {
                        int position = wishlistAdapter.items.indexOf(un);
                        if (position > -1) {
                            wishlistAdapter.items.set(position, un);
                            if (!clickInProgress)
                                wishlistAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On failure the result object may not be usable, so the row is matched by the
                    // numeric id2 instead; only the first match is changed.
                    if (wishlistAdapter != null && wishlistAdapter.items != null) {
                        for(int looper=0;looper<wishlistAdapter.items.size();looper++){
                            if(((RestaurantDetails) wishlistAdapter.items.get(looper)).getId()==id2){
                                ((RestaurantDetails) wishlistAdapter.items.get(looper)).setWishlistRunning(false);
                                wishlistAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }

                }
                // The header snippet exists only on the recommendation page, so its wishlist
                // button is redrawn only there.
                if (this.type.equals(recommendationType)) {
                    View container = findViewById(R.id.recommendation_restaurant);
                    LinearLayout wishlist = (LinearLayout) container.findViewById(R.id.feed_restaurant_wishlist_container);
                    TextView wishListIcon = (TextView) container.findViewById(R.id.feed_restaurant_wishlist_icon);
                    // On success the returned restaurant replaces the field, and the icon is
                    // redrawn only if no scale animation is still running, since onScaleStart
                    // already flipped it.
                    if (success) {
                        restaurant = (RestaurantDetails) result;
                        restaurant.setWishlistRunning(false);
                        if (!clickInProgress) {
                            if (restaurant.isUserWishlist()) {
                                wishListIcon.setText(getResources().getString(R.string.iconfont_wishlist_fill));
                                wishListIcon.setTextColor(getResources().getColor(R.color.color_white));
                                wishlist.setBackgroundResource(R.drawable.red_button_background);
                            } else {
                                wishListIcon.setText(getResources().getString(R.string.iconfont_wishlist));
                                wishListIcon.setTextColor(getResources().getColor(ZTextView.greyColor));
                                wishlist.setBackgroundResource(R.drawable.button_border);
                            }
                        }

                    } else {
                        // On failure the icon is redrawn unconditionally from the stored
                        // restaurant, undoing the flip that onScaleStart showed before the result
                        // came in.
                        restaurant.setWishlistRunning(false);
                        if (restaurant.isUserWishlist()) {
                            wishListIcon.setText(getResources().getString(R.string.iconfont_wishlist_fill));
                            wishListIcon.setTextColor(getResources().getColor(R.color.color_white));
                            wishlist.setBackgroundResource(R.drawable.red_button_background);
                        } else {
                            wishListIcon.setText(getResources().getString(R.string.iconfont_wishlist));
                            wishListIcon.setTextColor(getResources().getColor(ZTextView.greyColor));
                            wishlist.setBackgroundResource(R.drawable.button_border);
                        }
                    }
                }
            } else if ((type == 300 || type == 301) && followAdapter != null && followAdapter.users != null) {
                // Codes 300 and 301 drive follow changes, and only when a follow adapter with a
                // user list exists.
                if (success) {
                    UserInfo uu = ((UserProfile) result).toFollow();

                    // Both codes do the same replacement; a user not found by indexOf leaves the
                    // list unchanged.
                    int position = followAdapter.users.indexOf(uu);
                    switch (type) {
                        case 300 : if(position>-1){
                            followAdapter.users.set(position, uu);
                            if (!clickInProgress)
                                followAdapter.notifyDataSetChanged();
                        }
                            break;
                        case 301:  if(position>-1){
                            followAdapter.users.set(position, uu);
                            if (!clickInProgress)
                                followAdapter.notifyDataSetChanged();
                        }
                            break;
                    }
                } else {
                    // On failure the user is matched by id2 and marked inactive; the loop stops at
                    // the first match.
                    Iterator iterator = followAdapter.users.iterator();
                    while (iterator.hasNext()) {
                        UserInfo u = (UserInfo) iterator.next();
                        if (u.getId() == id2) {
                            u.setActive(false);
                            followAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onUploadStatus(int type, int subType, String message, Object data) {
    }

    /**
     * Uses the drawable set on the image view as the record of its pending task, so repeated calls
     * for the same url do not start duplicate loads.
     */
    void loadImage(String url, Bitmap placeHolderBitmap, ImageView imageView, String type, int reqWidth, int reqHeight, boolean rounded) {
        if (shouldReloadImage(url, imageView)) {
            ImageLoadTask3 task = new ImageLoadTask3(this, url, imageView, reqWidth, reqHeight, true, rounded, type);
            final WeakTaskDrawable drawable = new WeakTaskDrawable(this, getResources(), placeHolderBitmap, task);
            imageView.setImageDrawable(drawable);
            // A cache hit replaces the placeholder drawable with the bitmap, so no task is linked
            // to the view afterwards and the created task is never run.
            if (zomatoApp.imageCache.get(url) != null) {
                imageView.setImageBitmap(zomatoApp.imageCache.get(url));
            } else
                try {
                    // If the pool refuses the task, the exception is ignored and the placeholder
                    // simply stays.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (RejectedExecutionException e) {
                }
        } else if (imageView != null) {
            // Reached when the same url is already loading into this view; only the background is
            // cleared and the running task is left to finish.
            imageView.setBackgroundResource(0);
        }
    }

    /**
     * Returns true when no task is tied to the view or its task has a different url, which is
     * cancelled first; returns false only for the same url already in flight.
     */
    public boolean shouldReloadImage(String url, ImageView imageView) {
        boolean forceLoad = true;
        final ImageLoadTask3 task = getImageTask(imageView);
        //if another was already running, but with a different url, cancel it
        if (task != null) {
            if (!task.url.equals(url)) {
                task.cancel(true);
            } else{
                //same url is already running so don't do anything
                forceLoad = false;
            }
        }
        return forceLoad;
    }

    /**
     * Returns null for a null view or any drawable that is not a WeakTaskDrawable, which covers
     * views that already show a final bitmap.
     */
    private ImageLoadTask3 getImageTask(ImageView imageView) {
        if (null != imageView) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof WeakTaskDrawable) {
                final WeakTaskDrawable bitmapDownloaderDrawable = (WeakTaskDrawable) drawable;
                return bitmapDownloaderDrawable.getTask();
            }
        }
        return null;
    }

    // Each {{...}} placeholder of the summary is resolved by reflection on the feed entry
    private void renderFeedSummary(NewsfeedEntry newsfeedData, TextView feedSummary) {
        // The summary is split so each {{...}} token becomes its own piece; plain text is appended
        // as is, and each token becomes a clickable or coloured span built from values looked up
        // on the entry.
        SpannableStringBuilder strB = new SpannableStringBuilder();
        // The lookahead and lookbehind split without consuming characters, so "A {{x}} B" becomes
        // "A ", "{{x}}" and " B" with the braces kept.
        String[] str = newsfeedData.getSummary().split("(?=\\{\\{)|(?<=\\}\\})");
        for (String s : str) {
            boolean mybold = false;
            if (s.indexOf("{{") > -1) {
                if (s.indexOf("|") > -1) {
                    String[] subparts = s.split("//|");
                    for (String sub : subparts) {
                        if (sub.equals("b"))
                            mybold = true;
                    }
                }
                // A token is split on "/" into parts; for "{{:Actors/#0/:User/$template_text}}"
                // the parts are "{{:Actors", "#0", ":User" and "$template_text}}".
                String[] parts = s.split("/");
                String name = null, extra = null;
                HashMap<Integer, String> methodList = new HashMap<Integer, String>();
                int index = 0;
                for (int looper = 0; looper < parts.length; looper++) {
                    if (parts[looper].indexOf("{{:") > -1) {
                        // The part holding "{{:" gives the list getter name, "Actors" in the
                        // example, later called as getActors.
                        name = parts[looper].substring(parts[looper].indexOf("{{:") + 3, parts[looper].length());
                    }
                    if (parts[looper].indexOf("#") > -1) {
                        // Only the one character after "#" is read, so indices 0 to 9 work, while
                        // "#12" yields 1.
                        index = Integer.parseInt(parts[looper].substring(parts[looper].indexOf("#") + 1, parts[looper].indexOf("#") + 2));
                    }
                    // Only parts that start with ":" become chained getters; "{{:Actors" has its
                    // colon at position 2 and is skipped, while ":User" adds "User".
                    if (parts[looper].indexOf(":") > -1&&parts[looper].indexOf(":") ==0)
                        methodList.put(methodList.size(), parts[looper].substring(parts[looper].indexOf(":") + 1, parts[looper].length()));
                    // The text after "$" keeps the closing braces and any "|b", so it is compared
                    // below against forms such as "template_text}}" and "rating|b}}".
                    if (parts[looper].indexOf("$") > -1)
                        extra = parts[looper].substring(parts[looper].indexOf("$") + 1, parts[looper].length());

                }
                String display = "";
                String color = null;
                Object obj = null;

                try {
                    // For the example this calls getActors(), takes element 0, then calls
                    // getUser() on it through the loop below.
                    obj = ((ArrayList) newsfeedData.getClass().getMethod("get" + name).invoke(newsfeedData)).get(index);

                    for (int looper = 0; looper < methodList.size(); looper++) {

                        // Getters are applied in the order they were found, since methodList keys
                        // are 0, 1, 2 in insertion order.
                        obj = obj.getClass().getMethod("get" + methodList.get(looper)).invoke(obj);
                    }

                    // Each field name is matched both with and without "|b" because the bold
                    // marker is still attached to the text.
                    if (extra.equals("template_text|b}}") || extra.equals("template_text}}")) {
                        display = (String) obj.getClass().getMethod("getTemplateText").invoke(obj);
                    } else if (extra.equals("rating|b}}") || extra.equals("rating}}")) {
                        // The rating is doubled and truncated before formatting, so 3.5 becomes 7
                        // and 3.7 becomes 7 as well; spaces pad the text inside its coloured span.
                        display = " " + AppUtils.formatRating((int) ((((Double) obj.getClass().getMethod("getRating").invoke(obj)).doubleValue()) * 2)) + " ";
                        color = (String) obj.getClass().getMethod("getRatingColor").invoke(obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null from getTemplateText is turned into "" so the SpannableString below gets
                // a string.
                if (display == null)
                    display = "";

                SpannableString link = new SpannableString(display);
                // Ratings get a span coloured with the fetched rating colour; every other token
                // gets a span holding the resolved object and the bold flag.
                if (extra.equals("rating|b}}") || extra.equals("rating}}")) {
                    link.setSpan(new ColoredLinkSpan(this, color), 0, display.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    link.setSpan(new LinkSpan(this, obj, mybold), 0, display.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }

                strB.append(link);
            } else {
                strB.append(s);
            }
        }
        // The spannable buffer type keeps the spans attached, which the link handling in
        // enableLinks relies on.
        feedSummary.setText(strB, TextView.BufferType.SPANNABLE);
        enableLinks(feedSummary);
    }

    /**
     * Opens the profile with source "NewsFeed" and then records a "visited_user_profile" tap with
     * empty label and value.
     */
    final void navigateToUser(int userId) {
        Intent intent = new Intent(this, UserPage.class);
        intent.putExtra("Source", "NewsFeed");
        intent.putExtra("USERID", userId);
        startActivity(intent);
        trackEvent("visited_user_profile", "", "");
    }

    /**
     * Restaurant arguments travel inside a nested Bundle under "Init" rather than as top-level
     * extras.
     */
    void openRestaurantPage(int resId) {

        Intent intent = new Intent(this, RestaurantPage.class);
        Bundle b = new Bundle();
        b.putString("Source", "activity");
        b.putInt("res_id", resId);
        intent.putExtra("Init", b);
        // Added after the bundle was attached to the intent; it still has to be in the bundle when
        // the restaurant page reads it.
        b.putString("trigger_identifier", "recommendation_page");
        startActivity(intent);
        trackEvent("visited_restaurant_page", "", "");
    }



    /**
     * Spans only react to taps under LinkMovementMethod; it is set just when absent and when the
     * view allows clickable links.
     */
    private void enableLinks(TextView textView) {
        final MovementMethod movementMethod = textView.getMovementMethod();
        if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod))
                && textView.getLinksClickable()) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Flips the wishlist icon to its opposite state as soon as the press animation starts, before
     * any upload result, and raises clickInProgress for onUploadFinished.
     */
    @Override
    public void onScaleStart(View view, int type) {
        clickInProgress = true;
        switch (view.getId()) {
            case R.id.feed_restaurant_wishlist_icon:
                IconFont wishlistIcon = ((IconFont) view);
                String fontText = wishlistIcon.getText().toString();
                // The current state is read from the icon glyph text: the outline glyph switches
                // to the filled red style, anything else to the grey bordered style.
                if (fontText.equals(getResources().getString(R.string.iconfont_wishlist))) {
                    wishlistIcon.setText(getResources().getString(R.string.iconfont_wishlist_fill));
                    wishlistIcon.setTextColor(getResources().getColor(R.color.color_white));
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.drawable.red_button_background);
                } else {
                    wishlistIcon.setText(getResources().getString(R.string.iconfont_wishlist));
                    wishlistIcon.setTextColor(getResources().getColor(ZTextView.greyColor));
                    ((ViewGroup) view.getParent()).setBackgroundResource(R.drawable.button_border);
                }
                break;
        }

    }

    /**
     * Nothing happens at the end of the scale; the flag is cleared only when it settles.
     */
    @Override
    public void onScaleEnd(View view, int type) {


    }

    /**
     * From this point on, upload results may again refresh the adapters and the wishlist icon.
     */
    @Override
    public void onScaleSettled(View view, int type) {
        clickInProgress = false;
    }


    /**
     * The listener is kept in a field so onDestroy can remove the same instance from the registry.
     */
    private void registerActionListener() {
        actionListener = new FinishListener(this);
        ListenerRegistry.addListener(actionListener);
    }

}
