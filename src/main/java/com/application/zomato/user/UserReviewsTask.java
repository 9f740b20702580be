/*
 * Loads a user's reviews or blog posts into a list and keeps that list in step with later uploads.
 * onPreExecute finds the list and adds a progress header. loadReviews then fills the userData
 * field through CacheManager in the background, and bindReviews builds the adapter and either an
 * empty state or a load-more footer. Its package-private fields are shared with the scroll, retry
 * and write-review listeners. Because the constructor registers it with UploadManager2,
 * onUploadFinished patches review objects and refreshes the adapter as requests finish.
 */
package com.application.zomato.user;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.utils.EmptyStateImages;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.analytics.EventListener;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;
import java.util.List;

public class UserReviewsTask extends AsyncTask<Void, Void, ArrayList<Review>> implements UploadCallback2 {
    ListView listView;

    int userId;
    private String userName;
    int viewerId;
    View parentView;
    UserPageFragment callback;
    Activity activity;

    /**
     * Inflated once per task; it holds both the progress container and the empty-state view, and
     * is shown or hidden here rather than removed, except by the retry listener.
     */
    View headerView;

    /**
     * Shallow copy of the profile's blog or review list made in bindReviews and handed to the
     * adapter; upload handlers add and remove items here, while the Review objects are shared with
     * userData.
     */
    private ArrayList<Review> reviews;

    ReviewListAdapter adapter;
    /**
     * Most branches treat any value other than AppUtils.BLOG_TYPE as the reviews feed.
     */
    String reviewType = "";

    /**
     * Set by the scroll listener before it starts a loader; while true, no further load starts.
     */
    protected boolean loadingMore;

    /**
     * Load-more footer, built only when the list has no footer yet.
     */
    LinearLayout footerLayout;

    /**
     * Replaced by whatever CacheManager.get returns in the background; later code guards against
     * null in most paths.
     */
    UserProfile userData = new UserProfile();

    private boolean firstLoad = true;
    /**
     * Read by the scroll listener; while true, no more pages are requested.
     */
    boolean endReached = false;
    private boolean headerAdded = false;

    private LayoutInflater inflater;
    /**
     * Screen width in pixels, used to size the footer at one fifth of it.
     */
    private int screenWidth;
    /**
     * Same object as callback, so the fragment must implement EventListener.
     */
    private EventListener analytics;


    /**
     * Needs a live Activity, because it reads the display width and an inflater at once.
     * Registering with UploadManager2 here means upload results can arrive before the list is
     * bound; the refresh path skips work while adapter is null.
     */
    public UserReviewsTask(String reviewType, int userId, String userName, int viewerId, View parentView, Activity activity, UserPageFragment context) {
        this.userId = userId;
        this.userName = userName;
        this.viewerId = viewerId;
        this.parentView = parentView;

        this.callback = context;
        this.activity = activity;
        this.reviewType = reviewType;
        this.analytics = callback;

        screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        inflater = LayoutInflater.from(this.activity.getApplicationContext());

        UploadManager2.addListener(this);
    }

    public UploadCallback2 asUploadListener() {
        return this;
    }

    @Override
    protected ArrayList<Review> doInBackground(Void... params) {
        return loadReviews(params);
    }

    /**
     * Builds the profile URL for this user and type, asks CacheManager for a UserProfile and
     * stores it in userData. It returns null on every path, so callers read the data from
     * userData.
     */
    protected ArrayList<Review> loadReviews(Void... params) {
        try {

            AppUtils.log("TYPE", "doInBackground " + reviewType);
            // The request carries count=5 and the viewer as browser_id, alongside the shared URL
            // parameters.
            String url = AppUtils.BASE_URL + "userdetails.json/" + userId + "?browser_id=" + viewerId
                    + "&type=" + reviewType + "&count=5" + AppUtils.getUrlParams(activity.getApplicationContext());
            // The third argument, 24 * 3600 = 86400, is the same value used when the info profile
            // is written back below.
            userData = (UserProfile) CacheManager.get(url, "UserData", 24 * 3600);

            // When viewing one's own profile, merge the fetched list into the cached "info" profile
            if (userData != null && userData.getId() == viewerId) {
                // The info-type URL for the viewer, which has no count, keys a second cached
                // profile.
                String url1 = AppUtils.BASE_URL + "userdetails.json/" + viewerId + "?browser_id=" + viewerId
                        + "&type=info&" + AppUtils.getUrlParams(activity.getApplicationContext());
                // Read without the 86400 argument; if nothing comes back, the merge is skipped.
                UserProfile userData_temp = (UserProfile) CacheManager.get(url1, "UserData");
                if (userData_temp != null) {
                    // For the blog type only blog posts are merged, and any other type merges
                    // reviews; each merge rewrites the info entry.
                    if (reviewType != null && reviewType.equals(AppUtils.BLOG_TYPE) && userData.getBlogPosts() != null) {
                        userData_temp.addBlogPosts(userData.getBlogPosts());
                        CacheManager.put(url1, userData_temp, "UserData", 24 * 3600);
                    } else if (userData.getReviews() != null) {
                        userData_temp.addReviews(userData.getReviews());
                        CacheManager.put(url1, userData_temp, "UserData", 24 * 3600);
                    }
                }
            }

        } catch (Exception e) {
            // If the fetch throws, userData keeps its previous value, such as the empty
            // UserProfile set at construction.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the main thread before the fetch: it configures the list and, once per task, adds a
     * header showing only the progress container.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        listView = (ListView) parentView.findViewById(R.id.reviews_list);
        listView.setClipToPadding(false);
        listView.setFriction(0.01f);
        listView.setVisibility(View.VISIBLE);
        if (!headerAdded) {
            headerAdded = true;
            headerView = inflater.inflate(R.layout.my_reviews_no_content_view, null);
            headerView.findViewById(R.id.review_empty_container).setVisibility(View.GONE);
            headerView.findViewById(R.id.dineline_review_progress_container).setVisibility(View.VISIBLE);
            listView.addHeaderView(headerView);
        }
    }

    /**
     * Ignores its argument and binds from userData, since loadReviews returns null.
     */
    protected void onReviewsLoaded(ArrayList<Review> reviews) {
        bindReviews();
    }

    /**
     * Also called from onUploadFinished to rebuild after edits. It hides the progress, copies the
     * matching list from userData and attaches a new adapter and scroll listener. It then shows an
     * empty state, or a load-more footer when the profile count exceeds the items held.
     */
    public void bindReviews() {
        if (headerView != null) {
            headerView.findViewById(R.id.dineline_review_progress_container).setVisibility(View.GONE);
        }
        AppUtils.log("TYPE", "onPostExecute " + reviewType);
        // clone gives a new ArrayList holding the same Review objects, so adding or removing here
        // leaves userData's list alone, but field changes on a review show in both.
        if (reviewType != null && reviewType.equals(AppUtils.BLOG_TYPE) && userData != null)
            reviews = (ArrayList<Review>) userData.getBlogPosts().clone();
        else if (userData != null)
            reviews = (ArrayList<Review>) userData.getReviews().clone();

        adapter = new ReviewListAdapter(activity.getApplicationContext(), R.layout.reviews_layout, reviews, userData, activity, callback, reviewType);

        listView.setAdapter(adapter);
        // The tag records which feed is shown; request code 101 in onUploadFinished compares it
        // with an edited review's type.
        listView.setTag(reviewType);

        listView.setOnScrollListener(new ReviewsScrollListener2(this));

        if (reviews == null || reviews.size() == 0) {

            // A true empty profile needs network, a loaded profile and a reviews count of 0;
            // getReviewsCount is tested for both feed types.
            if (AppUtils.isNetworkAvailable(activity)  && userData!=null && userData.getReviewsCount()==0 && headerView != null) {
                headerView.setVisibility(View.VISIBLE);
                final View emptyView = headerView.findViewById(R.id.review_empty_container);
                emptyView.setVisibility(View.VISIBLE);
                // Stretching the header to the fragment's content height lets the empty state fill
                // the page.
                headerView.setMinimumHeight(callback.getContentHeight());
                final NoContentView noContentView = (NoContentView) emptyView;
                noContentView.setImageDrawable(EmptyStateImages.noReviewsImageAlt);
                // Your own profile gets a write-review button; anyone else sees a message naming
                // the user.
                if (viewerId ==userData.getId()) {
                    noContentView.setMessage(activity.getResources().getString(R.string.user_self_review_none));
                    WriteReviewClickListener3 writeReviewClickListener3 = new WriteReviewClickListener3(this);
                    noContentView.setCustomButton(activity.getString(R.string.write_review), activity.getResources().getColor(R.color.color_green), writeReviewClickListener3);
                } else
                    ((NoContentView) headerView.findViewById(R.id.review_empty_container)).setMessage(activity.getResources().getString(R.string.user_review_none, userName));
            } else {
                // Reached in every other empty case, such as being offline, having no profile, or
                // a non-zero count with no items; it shows no-content type 0 with a retry that
                // removes this header and reloads.
                headerView.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.review_empty_container).setVisibility(View.VISIBLE);
                headerView.setMinimumHeight(callback.getContentHeight());
                ((NoContentView) headerView.findViewById(R.id.review_empty_container)).setNoContentViewType(0);
                ((NoContentView) headerView.findViewById(R.id.review_empty_container)).setOnRefreshClickListener(new RetryClickListener2(this));
            }

        } else {


            // With items present, the header is hidden but stays in the list.
            headerView.setVisibility(View.GONE);
            headerView.findViewById(R.id.review_empty_container).setVisibility(View.GONE);

            boolean more;

            // Example: reviewsCount 12 with 5 items loaded gives more = true; with 5 of 5, no
            // footer is added.
            if (reviewType != null && reviewType.equals(AppUtils.BLOG_TYPE))
                more = (userData.getBlogsCount() > reviews.size())
                        ? true : false;
            else
                more = (userData.getReviewsCount() > reviews.size())
                        ? true : false;

            // Checking for zero footers keeps a rebind from adding a second one; the scroll
            // listener only loads while exactly one footer is present.
            if (more && listView.getFooterViewsCount() == 0) {
                // Add "load more view"

                ProgressBar progressBar;
                TextView retry;
                footerLayout = new LinearLayout(activity.getApplicationContext());
                footerLayout.setBackgroundResource(R.color.color_background);
                // Footer height is a fifth of the screen width, for example 1080 / 5 = 216 pixels.
                footerLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, screenWidth / 5));
                footerLayout.setGravity(Gravity.CENTER);
                footerLayout.setOrientation(LinearLayout.HORIZONTAL);

                progressBar = new ProgressBar(activity.getApplicationContext(), null,
                        android.R.attr.progressBarStyleSmallInverse);
                progressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
                progressBar.setTag("progress");
                footerLayout.addView(progressBar);

                retry = new TextView(activity.getApplicationContext());
                retry.setText(activity.getResources().getString(R.string.no_network_retry_message));
                retry.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                retry.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                        .getDimension(R.dimen.size14));
                retry.setTextColor(activity.getResources().getColor(R.color.z_grey_light_color));
                retry.setGravity(Gravity.CENTER);
                retry.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                        LayoutParams.FILL_PARENT));
                // The retry text starts hidden, so at first the footer shows only the spinner.
                retry.setVisibility(View.GONE);
                retry.setTag("retry_text");
                retry.setOnClickListener(new UserPageRetryListener(this));
                footerLayout.addView(retry);
                listView.addFooterView(footerLayout);
            }

        }
    }

    /**
     * Opens the restaurant chooser for a new review with source and trigger extras, waits for a
     * result under request code 2333, and logs the start of the flow.
     */
    final void writeReview() {
        Intent r = new Intent(activity,
                ChooseRestaurantForReview.class);
        r.putExtra("source", "MyReviews");
        r.putExtra("trigger_identifier", "user_page");
        activity.startActivityForResult(r, 2333);
        analytics.onEvent("started_write_review_flow", "", "");
    }

    @Override
    protected void onPostExecute(ArrayList<Review> reviews) {
        onReviewsLoaded(reviews);
    }

    /**
     * Called by UploadManager2 when a request finishes. requestCode picks the branch, and
     * entityId, reviewId and context identify the item; context holds a photo id or, for code 802,
     * a decimal review id. With refresh set, local objects take returned values; without it, only
     * the reviewed, flagged or wishlist-running flag is cleared or the selection reset.
     */
    @Override
    public void onUploadFinished(int requestCode, int ownerId, int entityId,
                                 Object responseData, int reviewId, boolean refresh, String context) {
        boolean noticeUpdated = false;
        AppUtils.log("uploadFinished", "GetReviews uploadFinished" + reviewType);
        // Exceptions from any branch, such as a failed cast of responseData, are caught and
        // dropped, which ends the update.
        try {

            if (refresh) {
                // Nothing is patched until a profile with a positive id and an adapter both exist.
                if (userData != null && userData.getId() > 0 && adapter != null) {
                    // Searches userData's reviews, checking at most the first four photos of each,
                    // and stops at the first photo whose id equals context; it returns without
                    // notifying the adapter.
                    if (requestCode == 203 || requestCode == 204) {
                        Photo2 tempPhoto2 = (Photo2) responseData;
                        for (int i = 0; i < userData.getReviews().size(); i++) {
                            boolean photoFound = false;
                            List<Photo2> tempList = userData.getReviews().get(i).getPhotos();
                            // Example: 6 photos gives a limit of 4, and 2 photos gives 2.
                            int photoLimit = (tempList.size() < 4) ? tempList.size() : 4;
                            for (int j = 0; j < photoLimit; j++) {

                                if (tempList.get(j).getId().equals(context)) {
                                    tempList.get(j).setReviewed(false);
                                    tempList.get(j).setLiked(tempPhoto2.isLiked());
                                    tempList.get(j).setLikesCount(tempPhoto2.getLikesCount());
                                    photoFound = true;
                                    break;
                                }
                            }
                            if (photoFound) break;
                        }
                        return;
                    } else if (requestCode == 103 || requestCode == 104) {
                        Review entity = (Review) responseData;
                        if (reviews != null) {
                            for (int i = 0; i < reviews.size(); i++) {
                                Review tempReview = reviews.get(i);
                                if (tempReview != null && tempReview.getIdValue() == entityId) {
                                    tempReview.setFlagged(false);
                                    tempReview.setLikedByUser(entity.isLikedByUser());
                                    AppUtils.log("MyReviews", "" + entity.getLikes());
                                    tempReview.setLikes(entity.getLikes());
                                    noticeUpdated = true;
                                    break;
                                }
                            }
                        }
                        if (noticeUpdated)
                            adapter.notifyDataSetChanged();
                        return;
                    } else if (requestCode == 600 || requestCode == 601) {
                        if (reviews != null) {
                            for (int i = 0; i < reviews.size(); i++) {
                                Restaurant2 restaurant = reviews.get(i).getRestaurant();
                                if (restaurant.getId() == entityId) {
                                    restaurant.setWishlistRunning(false);
                                    restaurant.setWishlistFlag(requestCode == 600);
                                    noticeUpdated = true;
                                }
                            }
                        }
                        if (noticeUpdated)
                            adapter.notifyDataSetChanged();
                        return;
                    } else if (requestCode == 100) {
                        if (userData != null
                                && userData.getId() == viewerId
                                && reviewType != null
                                && reviewType.equals(AppUtils.REVIEW_TYPE)) {
                            Review review = (Review) responseData;

                            reviews.add(0, review);
                            userData.setReviewsCount(userData.getReviewsCount() + 1);

                            if (userData.getReviewsCount() > 0) {
                                headerView.setVisibility(View.GONE);
                                headerView.setMinimumHeight(0);
                                headerView.findViewById(R.id.review_empty_container).setVisibility(View.GONE);
                                headerView.findViewById(R.id.dineline_review_progress_container).setVisibility(View.GONE);

                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else if (requestCode == 101) {
                        if (userData != null
                                && userData.getId() == viewerId) {
                            Review review = (Review) responseData;

                            String currentFeedTag = (String) listView.getTag();
                            if ("review".equalsIgnoreCase(review.getReviewType()) && AppUtils.REVIEW_TYPE.equalsIgnoreCase(currentFeedTag) ||
                                    "blog_post".equalsIgnoreCase(review.getReviewType()) && AppUtils.BLOG_TYPE.equalsIgnoreCase(currentFeedTag)) {
                                // Entries with the edited id are dropped, then the returned review
                                // is put first and the list is handed to userData.addReviews.
                                int modifiedReviewId = review.getIdValue();
                                if (reviews != null && !reviews.isEmpty()) {
                                    for (int i = 0; i < reviews.size(); i++) {
                                        if (reviews.get(i).getIdValue() == modifiedReviewId)
                                            reviews.remove(i);
                                    }
                                    reviews.add(0, review);
                                    userData.addReviews(reviews);
                                } else {
                                    ArrayList<Review> reviewList = userData.getReviews();
                                    reviewList.add(review);
                                    userData.setReviews(reviewList);
                                }
                                if (adapter != null)
                                    adapter.notifyDataSetChanged();
                                else
                                    bindReviews();

                            }
                        }
                    } else if (requestCode == 102) {
                        if (userData != null
                                && userData.getId() == viewerId) {

                            Review review = (Review) responseData;
                            if (reviews != null) {
                                for (int i = 0; i < reviews.size(); i++) {
                                    if (reviews.get(i).getIdValue() == reviewId) {
                                        reviews.remove(i);
                                        break;
                                    }
                                }
                            }
                            userData.addReviews(reviews);
                            userData.setReviewsCount(Math.max(userData.getReviewsCount() - 1, 0));

                            // Reaching zero rebuilds the list so the empty state appears;
                            // otherwise the selection is cleared and the list refreshed.
                            if (userData.getReviewsCount() == 0) {
                                bindReviews();
                            } else if (adapter != null) {
                                adapter.selectedPosition = -1;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } else if (requestCode == 202) {
                        if (adapter != null && adapter.reviews != null && adapter.reviews.size() != 0) {
                            for (int i = 0; i < adapter.reviews.size(); i++) {
                                if (adapter.reviews.get(i) != null
                                        && adapter.reviews.get(i) != null
                                        && adapter.reviews.get(i).getPhotos() != null
                                        && adapter.reviews.get(i).getPhotos().size() > 0
                                        && viewerId == ownerId) {
                                    Photo2 entity = new Photo2();
                                    entity.setId(context);
                                    if (adapter.reviews.get(i).getPhotos().contains(entity)) {
                                        List<Photo2> photos = adapter.reviews.get(i).getPhotos();
                                        photos.remove(entity);
                                        adapter.reviews.get(i).setPhotos(photos);
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                }

                            }

                        }

                    } else if (requestCode == 800) {

                        boolean found = false;
                        if (reviews != null && !reviews.isEmpty()) {
                            for (int i = 0; i < reviews.size(); i++) {
                                Review temp = reviews.get(i);

                                if (temp != null && temp.getIdValue() == reviewId) {
                                    temp.setCommentsCount(temp.getCommentsCount() + 1);
                                    found = true;
                                    break;
                                }
                            }

                            if (found)
                                adapter.notifyDataSetChanged();
                        }

                    } else if (requestCode == 802) {
                        boolean found = false;
                        if (reviews != null && !reviews.isEmpty()) {
                            for (int i = 0; i < reviews.size(); i++) {
                                Review temp = reviews.get(i);

                                // A non-numeric context throws here and is dropped by the catch.
                                if (temp != null && temp.getIdValue() == Integer.parseInt(context)) {
                                    int currComments =temp.getCommentsCount()-1;
                                   temp.setCommentsCount(currComments>=0 ? currComments : 0);
                                    found = true;
                                    break;
                                }
                            }

                            if (found)
                                adapter.notifyDataSetChanged();
                        }
                    }

                }

            } else {
                // Unlike the refresh path, every photo of each review is searched, and the adapter
                // is notified on a match.
                if (requestCode == 203 || requestCode == 204) {
                    boolean noticeCreated = false;

                    for (int i = 0; i < userData.getReviews().size(); i++) {
                        boolean photoFound = false;
                        List<Photo2> tempList = userData.getReviews().get(i).getPhotos();
                        for (int j = 0; j < tempList.size(); j++) {
                            if (tempList.get(j).getId().equals(context)) {
                                tempList.get(j).setReviewed(false);
                                photoFound = true;
                                noticeCreated = true;
                                break;
                            }
                        }
                        if (photoFound)
                            break;
                    }
                    if (noticeCreated) {
                        adapter.notifyDataSetChanged();
                    }

                    return;
                } else if (requestCode == 103 || requestCode == 104) {
                    boolean noticeCreated = false;
                    Review temp;
                    for (int i = 0; i < userData.getReviews().size(); i++) {
                        temp = userData.getReviews().get(i);

                        if (temp != null && temp.getIdValue() == entityId) {
                            temp.setFlagged(false);
                            noticeCreated = true;
                            break;
                        }
                    }
                    if (noticeCreated)
                        adapter.notifyDataSetChanged();
                    return;
                } else if (requestCode == 600 || requestCode == 601) {
                    Restaurant2 restaurant;
                    boolean updated = false;
                    for (int i = 0; i < userData.getReviews().size(); i++) {
                        restaurant = userData.getReviews().get(i).getRestaurant();
                        if (restaurant.getId() == entityId) {
                            restaurant.setWishlistRunning(false);
                            updated = true;
                        }
                    }
                    if (updated)// Update only if required
                        adapter.notifyDataSetChanged();
                    return;
                } else if (requestCode == 102) {
                    if (userData.getId() == viewerId && adapter != null && !adapter.reviews.isEmpty() && adapter != null && adapter.selectedPosition == reviewId) {
                        adapter.selectedPosition = -1;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Progress updates are ignored; only finished uploads change the list.
     */
    @Override
    public void onUploadStatus(int requestCode, int reviewId, String context,
                               Object responseData) {

    }

}
