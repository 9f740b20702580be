/*
 * onCreate picks the profile user from the extras, falling back to the signed-in uid, and
 * loadReviews clears the stored reviews and runs UserDetailsLoadTask on the thread pool.
 * populateReviews then shows one of three states: the list, the offline retry view or the empty
 * view. When fewer items are loaded than the total, a footer with a spinner and a retry text is
 * added once. ReviewsScrollListener, ReviewsRetryListener and ReviewsNoInternetRetryListener are
 * handed this activity and reach its fields. Starting a review sets refreshOnResume, so the list
 * reloads on return; request 1202 reloads as well.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.ChooseRestaurantForReview;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.model.Review;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;

/**
 * A user's reviews, or blog posts when the "mType" extra is the blog type, five at a time. The
 * first page comes from UserDetailsLoadTask, later pages from ReviewsPageLoadTask as the list
 * scrolls.
 */
public class MyReviews extends ZBaseAppCompactActivity {

    SharedPreferences prefs;
    LayoutInflater inflater;
    int screenWidth;
    int currentUserId;
    /**
     * Replaced by the mType extra when present; only a value equal to AppUtils.BLOG_TYPE switches
     * the screen to blog posts.
     */
    String reviewType = "reviews";
    UserProfile user = new UserProfile();

    ReviewsAdapter adapter;
    /**
     * List footer holding a spinner (tag "progress") and a retry text (tag "retry_text").
     */
    LinearLayout footerLayout;
    /**
     * Set while a page is loading, so scrolling does not start a second load.
     */
    boolean isPaused = false;
    /**
     * Set when a page came back empty; loading waits for the footer retry.
     */
    boolean isEmptyState = false;
    boolean refreshOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_reviews);
        prefs = AppPreferences.getPrefs();
        // 0 when no uid is stored.
        currentUserId = prefs.getInt("uid", 0);
        inflater = LayoutInflater.from(getApplicationContext());
        // Kept to size the footer, which is a fifth of this width: 1080 pixels gives a 216-pixel
        // footer.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing user_id extra means the signed-in user's own reviews.
            user.setId(extras.getInt("user_id", currentUserId));
            user.setName(extras.getString("user_name"));
            if (extras.getString("mType") != null)
                reviewType = extras.getString("mType");
        } else {
            user.setId(currentUserId);
        }
        loadReviews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            // Cleared before reloading, so one return triggers exactly one reload.
            refreshOnResume = false;
            loadReviews();
        }
    }

    private void loadReviews() {
        findViewById(R.id.review_no_internet_container).setVisibility(View.GONE);
        findViewById(R.id.list_progress_bar_reviews).setVisibility(View.VISIBLE);
        // Emptied first, so a reload does not show items left over from the previous load.
        user.setReviews(new ArrayList<Review>());
        // THREAD_POOL_EXECUTOR lets this run alongside other AsyncTasks instead of waiting in the
        // default serial queue.
        new UserDetailsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private boolean isBlog() {
        return AppUtils.BLOG_TYPE.equals(reviewType);
    }

    /**
     * Shows the first page: the list with a loading footer when more remain, the offline retry
     * view, or the empty view (with a write-review action on one's own profile).
     */
    void populateReviews() {
        findViewById(R.id.list_progress_bar_reviews).setVisibility(View.GONE);
        ListView listView = (ListView) findViewById(R.id.reviews_list);
        ArrayList<Review> items = isBlog() ? user.getBlogPosts() : user.getReviews();
        NoContentView emptyView = (NoContentView) findViewById(R.id.reviews_empty_container);

        if (items != null && !items.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // For example, 5 loaded out of a count of 12 adds the footer, while 12 out of 12
            // leaves it off.
            int total = isBlog() ? user.getBlogsCount() : user.getReviewsCount();
            // The footer-count check keeps a reload from adding a second footer.
            if (items.size() < total && listView.getFooterViewsCount() == 0) {
                buildFooter();
                listView.addFooterView(footerLayout);
            }
            // The adapter gets its own copy of the items, separate from the list held by user.
            adapter = new ReviewsAdapter(this, getApplicationContext(), R.layout.my_reviews_list_snippet, new ArrayList<Review>(items));
            listView.setAdapter(adapter);
            listView.setOnScrollListener(new ReviewsScrollListener(this, listView));
        } else if (!AppUtils.isNetworkAvailable(getApplicationContext())) {
            listView.setVisibility(View.GONE);
            findViewById(R.id.review_no_internet_container).setVisibility(View.VISIBLE);
            findViewById(R.id.review_no_internet_container).setOnClickListener(new ReviewsNoInternetRetryListener(this));
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setMessage(getResources().getString(R.string.no_reviews_yet));
            // The write-review action is only offered on one's own profile.
            if (user.getId() == currentUserId)
                emptyView.setCustomButton(getResources().getString(R.string.write_a_review), 0, new WriteReviewClickListener(this));
        }
    }

    private void buildFooter() {
        footerLayout = new LinearLayout(getApplicationContext());
        footerLayout.setBackgroundResource(R.color.color_background);
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth / 5));
        footerLayout.setGravity(Gravity.CENTER);

        ProgressBar progressBar = new ProgressBar(getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
        // The tags let the footer's spinner and retry text be found by tag instead of kept as
        // fields.
        progressBar.setTag("progress");
        footerLayout.addView(progressBar);

        TextView retry = new TextView(getApplicationContext());
        retry.setText(getResources().getString(R.string.no_network_retry_message));
        retry.setTypeface(FontCache.getTypeface(getApplicationContext(), FontStyle.Regular));
        retry.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));
        retry.setTextColor(getResources().getColor(R.color.z_grey_light_color));
        retry.setGravity(Gravity.CENTER);
        // Starts hidden; only the spinner shows until a load needs a retry.
        retry.setVisibility(View.GONE);
        retry.setTag("retry_text");
        retry.setOnClickListener(new ReviewsRetryListener(this));
        footerLayout.addView(retry);
    }

    final void writeReview() {
        Intent intent = new Intent(this, ChooseRestaurantForReview.class);
        intent.putExtra("source", "MyReviews");
        // Set before starting, so onResume reloads the list when the user comes back.
        refreshOnResume = true;
        startActivity(intent);
    }

    /**
     * A review changed or deleted in the detail screen (request 1202) reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1202 && resultCode == RESULT_OK)
            loadReviews();
    }
}
