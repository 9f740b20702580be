/*
 * Supplies the four review tabs of RestaurantReviews to a ViewPager. Each page's ListView, its
 * adapter and its request key are stored in fields of the activity, which the listeners in this
 * package then read. When the restaurant has the user's own review, instantiateItem first builds a
 * header layout holding that review. Then, for each position, it inflates the page list once,
 * binds restaurant data already loaded, and wires the retry, scroll and header views. Only page 0
 * starts a FilteredReviewsLoadTask when its data is empty; pages 1 to 3 leave their list hidden in
 * that case.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.UserProfile;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zomato.model.Review;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

class RestaurantReviewsPagerAdapter extends PagerAdapter {

    /**
     * Tab labels in page order: popular, follower reviews, everyone, blogs. They are filled from
     * string resources in the constructor.
     */
    String[] tabTitles;
    /**
     * Review counts shown in the page titles, one per page. They start at zero and nothing in this
     * class changes them.
     */
    int[] tabCounts = {0, 0, 0, 0};
    /**
     * The owning activity. Nearly all state this adapter creates, such as lists, adapters, header
     * layouts and request keys, is written into its fields rather than kept here.
     */
    final RestaurantReviews activity;

    RestaurantReviewsPagerAdapter(RestaurantReviews activityIn) {
        super();
        activity = activityIn;
        tabTitles = new String[4];
        tabTitles[0] = activity.getResources()
                .getString(R.string.popular);
        tabTitles[1] = activity.getResources()
                .getString(R.string.follower_reviews);
        tabTitles[2] = activity.getResources()
                .getString(R.string.everyone_reviews_tab);
        tabTitles[3] = activity.getResources()
                .getString(R.string.blogs);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Appends the count in brackets to the label; a label L with count 3 gives "L (3)".
        // Position must be 0 to 3 or the array access throws.
        return tabTitles[position] + " (" + tabCounts[position] + ")";
    }

    @Override
    public int getCount() {
        // Fixed at four pages, matching the lengths of tabTitles and tabCounts.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so a page matches only
        // that same view.
        return view.equals((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Set here only when the page's list is inflated in this call. At the end of each case it
        // is either added to the container or replaced by the existing list's parent.
        ViewGroup layout = null;
        LinearLayout.LayoutParams zlp;
        // When the restaurant carries the user's own review, a header is built before the page
        // switch. The header stacks three views vertically: a "my review" label, the review
        // rendered as a row, and a label for the list below it.
        if (activity.restaurant.isHasMyReview()) {
            // The stored review is reused. It gets the restaurant and a profile of the signed-in
            // user attached, so the row can render without another request.
            Review rev = activity.restaurant.getMyReview();
            new Review();
            rev.setRestaurant(activity.restaurant);
            UserProfile user = new UserProfile();
            // Profile fields come from preferences with fallbacks: uid 0, empty email, name and
            // thumb URL, zero review and follower counts, and not verified.
            user.setId(activity.prefs.getInt("uid", 0));
            user.setEmail(activity.prefs.getString("email", ""));
            user.setName(activity.prefs.getString("username", ""));
            user.setReviewsCount(activity.prefs.getInt("numReviews", 0));
            user.setFollowersCount(activity.prefs.getInt("numFollowers", 0));
            user.setThumbImage(activity.prefs.getString("thumbUrl", ""));
            user.setVerifiedUser(activity.prefs.getBoolean("verifiedUser", false));
            rev.setUser(user);
            ArrayList<Review> myReview = new ArrayList<>();
            myReview.add(rev);

            zlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            ZTextView sortHeader = new ZTextView(activity.getApplicationContext());
            sortHeader.setLayoutParams(zlp);
            sortHeader.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            sortHeader.setTextStyle(TextViewType.SECTION_HEADER, FontFace.REGULAR, TextColorType.GREY);
            sortHeader.setText(activity.getResources()
                    .getString(R.string.my_review));

            ZTextView popularHeader = new ZTextView(activity.getApplicationContext());
            popularHeader.setTextStyle(TextViewType.SECTION_HEADER, FontFace.REGULAR, TextColorType.GREY);
            zlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            popularHeader.setLayoutParams(zlp);
            // The tag lets each case find this label later with findViewWithTag("header") and set
            // its text to that tab's name.
            popularHeader.setTag("header");
            popularHeader.setText(activity.getResources()
                    .getString(R.string.popular));
            // Each position gets its own one-item adapter typed by that tab, and stores its header
            // in a matching activity field. Any other position falls back to the top header field
            // with an empty type. activity.reviewsAdapter is overwritten on every call, so it
            // holds the adapter of the page instantiated last.
            if (position == 0) {
                // "myreview" sits where list adapters get their request key; ReviewOpenListener
                // checks for it to send taps on this row straight to the detail page.
                activity.reviewsAdapter =
                        new ReviewsAdapter(activity, activity.getApplicationContext(), R.layout.reviews_layout_new, myReview,
                                activity.tabTop, "myreview");
                activity.topHeaderLayout = new LinearLayout(activity.getApplicationContext());
                // AbsListView.LayoutParams are used because this layout becomes a ListView header
                // further down, not a child of a LinearLayout.
                activity.topHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                activity.topHeaderLayout.setGravity(Gravity.CENTER_VERTICAL);
                activity.topHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                // Renders the single review with no recycled view and no parent. The header then
                // holds the returned view directly, not the adapter.
                View reviewView = activity.reviewsAdapter.getView(0, null, null);
                reviewView.setTag(rev);
                activity.topHeaderLayout.addView(sortHeader);
                activity.topHeaderLayout.addView(reviewView);
                activity.topHeaderLayout.addView(popularHeader);
            } else if (position == 1) {
                activity.reviewsAdapter =
                        new ReviewsAdapter(activity, activity.getApplicationContext(), R.layout.reviews_layout_new, myReview,
                                activity.tabNetwork, "myreview");
                activity.networkHeaderLayout = new LinearLayout(activity.getApplicationContext());
                activity.networkHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                activity.networkHeaderLayout.setGravity(Gravity.CENTER_VERTICAL);
                activity.networkHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                View reviewView = activity.reviewsAdapter.getView(0, null, null);
                reviewView.setTag(rev);
                activity.networkHeaderLayout.addView(sortHeader);
                activity.networkHeaderLayout.addView(reviewView);
                activity.networkHeaderLayout.addView(popularHeader);
            } else if (position == 2) {
                activity.reviewsAdapter =
                        new ReviewsAdapter(activity, activity.getApplicationContext(), R.layout.reviews_layout_new, myReview,
                                activity.tabEveryone, "myreview");
                activity.everyoneHeaderLayout = new LinearLayout(activity.getApplicationContext());
                activity.everyoneHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                activity.everyoneHeaderLayout.setGravity(Gravity.CENTER_VERTICAL);
                activity.everyoneHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                View reviewView = activity.reviewsAdapter.getView(0, null, null);
                reviewView.setTag(rev);
                activity.everyoneHeaderLayout.addView(sortHeader);
                activity.everyoneHeaderLayout.addView(reviewView);
                activity.everyoneHeaderLayout.addView(popularHeader);
            } else if (position == 3) {
                activity.reviewsAdapter =
                        new ReviewsAdapter(activity, activity.getApplicationContext(), R.layout.reviews_layout_new, myReview,
                                activity.tabBlogs, "myreview");
                activity.blogsHeaderLayout = new LinearLayout(activity.getApplicationContext());
                activity.blogsHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                activity.blogsHeaderLayout.setGravity(Gravity.CENTER_VERTICAL);
                activity.blogsHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                View reviewView = activity.reviewsAdapter.getView(0, null, null);
                reviewView.setTag(rev);
                activity.blogsHeaderLayout.addView(sortHeader);
                activity.blogsHeaderLayout.addView(reviewView);
                activity.blogsHeaderLayout.addView(popularHeader);
            } else {
                activity.reviewsAdapter =
                        new ReviewsAdapter(activity, activity.getApplicationContext(), R.layout.reviews_layout_new, myReview,
                                "", "myreview");
                activity.topHeaderLayout = new LinearLayout(activity.getApplicationContext());
                activity.topHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                activity.topHeaderLayout.setGravity(Gravity.CENTER_VERTICAL);
                activity.topHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                View reviewView = activity.reviewsAdapter.getView(0, null, null);
                reviewView.setTag(rev);
                activity.topHeaderLayout.addView(sortHeader);
                activity.topHeaderLayout.addView(reviewView);
                activity.topHeaderLayout.addView(popularHeader);
            }
        }
        // Every case follows one pattern. It inflates review_page_list only while the activity's
        // list field is null, then attaches the header, styles the dividers, sizes the retry
        // container and hides the list. It binds data already loaded, attaches the scroll
        // listener, restores the header label and returns the page view.
        switch (position) {
            case 0:
                // The list is inflated once and kept in the activity. Later calls for this page
                // reuse it, so layout stays null.
                if (activity.topReviewsList == null) {
                    LinearLayout contentContainer = (LinearLayout) activity.layoutInflater.inflate(R.layout.review_page_list, null);
                    layout = contentContainer;
                    activity.topReviewsList = (ListView) contentContainer.findViewById(R.id.revlist);
                }
                if (activity.topHeaderLayout != null) {
                    // The header is added on every call in which the header field is non-null.
                    activity.topReviewsList.addHeaderView(activity.topHeaderLayout);
                }
                // Dividers use the bold separator height, but none are drawn next to header or
                // footer views.
                activity.topReviewsList.setDividerHeight(activity.getResources()
                        .getDimensionPixelOffset(R.dimen.separator_bold_height));
                activity.topReviewsList.setHeaderDividersEnabled(false);
                activity.topReviewsList.setFooterDividersEnabled(false);
                // The retry container is sized to a square of one seventh of the screen width,
                // with a top margin of one twentieth. For a 1080 px width, integer division gives
                // 154 px and 54 px. The cast below expects its parent to be a LinearLayout.
                View progressBar = ((ViewGroup) activity.topReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container);
                progressBar.getLayoutParams().height = activity.screenWidth / 7;
                progressBar.getLayoutParams().width = activity.screenWidth / 7;
                ((LinearLayout.LayoutParams) progressBar.getLayoutParams()).setMargins(0, activity.screenWidth / 20, 0, 0);
                ((ViewGroup) activity.topReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container)
                        .setOnClickListener(new NoReviewsRetryListener(this));
                // Request key in the form "&type=<tabTop>&sort=<sortBy>&order=<sortOrder>", using
                // the sort fields current at this call. It is stored and handed to the list
                // adapter only when data is bound below.
                String reviewFilterString1 = "&type=" + activity.tabTop + "&sort=" + activity.sortBy + "&order=" + activity.sortOrder;
                ((ViewGroup) activity.topReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container)
                        .setVisibility(View.GONE);
                // The retry container and the list both start hidden; only the branch with data
                // shows the list again.
                activity.topReviewsList.setVisibility(View.GONE);
                // Page 0 lists the restaurant's secondary menu items. When there are any, they are
                // bound right away and the list's progress view is hidden.
                if (!activity.restaurant.getSecondaryMenuItems()
                        .isEmpty()) {
                    activity.topRequestKey = reviewFilterString1;
                    activity.topReviewsAdapter =
                            new ReviewsAdapter(activity, activity.getApplicationContext(), R.layout.reviews_layout_new,
                                    activity.restaurant.getSecondaryMenuItems(), activity.tabTop, reviewFilterString1);
                    activity.topReviewsList.setAdapter(activity.topReviewsAdapter);
                    activity.topReviewsList.setVisibility(View.VISIBLE);
                    ((ViewGroup) activity.topReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner)
                            .setVisibility(View.GONE);
                    // The sort control in the custom action bar is shown only when that bar exists
                    // and the active sort tab is the top tab.
                    if ((activity.customActionBarView != null) && activity.sortTab.equals(activity.tabTop)) {
                        activity.customActionBarView.findViewById(R.id.sort_container)
                                .setVisibility(View.VISIBLE);
                    }
                } else if (!activity.topNoInternet) {
                    if (activity.topReviewsList != null) {
                        activity.topReviewsList.setVisibility(View.GONE);
                        ((ViewGroup) activity.topReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner)
                                .setVisibility(View.VISIBLE);
                    }
                    // The sort control is hidden during this load, under the same condition that
                    // shows it when data is present.
                    if ((activity.customActionBarView != null) && activity.sortTab.equals(activity.tabTop)) {
                        activity.customActionBarView.findViewById(R.id.sort_container)
                                .setVisibility(View.GONE);
                    }
                    // Same sequence as NoReviewsRetryListener: sortTab is pointed at the top tab
                    // before the task is built with only the activity.
                    activity.sortTab = activity.tabTop;
                    Integer[] loadParams = new Integer[4];
                    loadParams[0] = 0;
                    loadParams[1] = 0;
                    loadParams[2] = 0;
                    loadParams[3] = 0;
                    FilteredReviewsLoadTask fetchData = new FilteredReviewsLoadTask(activity);
                    // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of
                    // queueing on the default serial executor.
                    fetchData.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, loadParams);
                    activity.topNoInternet = true;
                }

                // Every tab attaches the same activity scroll listener, wrapped in a PauseOnScrollListener
                // built from ImageLoader.getInstance().
                activity.topReviewsList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, activity.scrollListener));
                // Resets the tagged header label to this tab's title in the grey section-header
                // style.
                if (activity.topHeaderLayout != null) {
                    View headerView = activity.topHeaderLayout.findViewWithTag("header");
                    if (headerView != null) {
                        ((ZTextView) headerView).setTextStyle(TextViewType.SECTION_HEADER, FontFace.REGULAR, TextColorType.GREY);
                        ((ZTextView) headerView).setText(activity.getResources()
                                .getString(R.string.popular));
                    }
                }
                // The page is added to the container only when it was inflated in this call and no
                // child carries this position as its tag. Otherwise the list's parent, which is
                // the review_page_list root inflated earlier, is returned, so the pager keeps the
                // same view for this page.
                if ((container.findViewWithTag(position) == null) && (layout != null)) {
                    container.addView(layout);
                } else {
                    if (activity.topReviewsList != null) {
                        layout = (LinearLayout) activity.topReviewsList.getParent();
                    }
                }
                break;
            // Page 1 repeats the pattern of page 0 with the network list, header and request key,
            // bound from getRegularMenuItems. Unlike page 0, it starts no load when that list is
            // empty, leaving both the list and the retry container hidden.
            case 1:
                if (activity.networkReviewsList == null) {
                    LinearLayout contentContainer = (LinearLayout) activity.layoutInflater.inflate(R.layout.review_page_list, null);
                    activity.networkReviewsList = (ListView) contentContainer.findViewById(R.id.revlist);
                    layout = contentContainer;
                }
                if (activity.networkHeaderLayout != null) {
                    activity.networkReviewsList.addHeaderView(activity.networkHeaderLayout);
                }
                activity.networkReviewsList.setDividerHeight(activity.getResources()
                        .getDimensionPixelOffset(R.dimen.separator_bold_height));
                activity.networkReviewsList.setHeaderDividersEnabled(false);
                activity.networkReviewsList.setFooterDividersEnabled(false);
                View retryContainer1 = ((ViewGroup) activity.networkReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container);
                retryContainer1.getLayoutParams().height = activity.screenWidth / 7;
                retryContainer1.getLayoutParams().width = activity.screenWidth / 7;
                ((LinearLayout.LayoutParams) retryContainer1.getLayoutParams()).setMargins(0, activity.screenWidth / 20, 0, 0);
                ((ViewGroup) activity.networkReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container)
                        .setOnClickListener(new ReviewFilterClickListener1(this));
                // Request key for the network tab, built with the same sort fields as page 0.
                String reviewFilterString2 = "&type=" + activity.tabNetwork + "&sort=" + activity.sortBy + "&order=" + activity.sortOrder;
                ((ViewGroup) activity.networkReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container)
                        .setVisibility(View.GONE);
                activity.networkReviewsList.setVisibility(View.GONE);
                if (!activity.restaurant.getRegularMenuItems()
                        .isEmpty()) {
                    activity.networkRequestKey = reviewFilterString2;
                    activity.networkReviewsAdapter =
                            new ReviewsAdapter(activity, activity.getApplicationContext(), R.layout.reviews_layout_new,
                                    activity.restaurant.getRegularMenuItems(), activity.tabNetwork, reviewFilterString2);
                    activity.networkReviewsList.setAdapter(activity.networkReviewsAdapter);
                    activity.networkReviewsList.setVisibility(View.VISIBLE);
                    ((ViewGroup) activity.networkReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner)
                            .setVisibility(View.GONE);
                }

                activity.networkReviewsList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, activity.scrollListener));
                if (activity.networkHeaderLayout != null) {
                    View headerView = activity.networkHeaderLayout.findViewWithTag("header");
                    if (headerView != null) {
                        ((ZTextView) headerView).setTextStyle(TextViewType.SECTION_HEADER, FontFace.REGULAR, TextColorType.GREY);
                        ((TextView) headerView).setText(activity.getResources()
                                .getString(R.string.follower_reviews));
                    }
                }
                // Same add-or-reuse step as page 0, keyed on the network list's parent.
                if ((container.findViewWithTag(position) == null) && (layout != null)) {
                    container.addView(layout);
                } else {
                    if (activity.networkReviewsList != null) {
                        layout = (LinearLayout) activity.networkReviewsList.getParent();
                    }
                }
                break;
            // Page 2 binds restaurant.getReviewsList() to the everyone list under the tabEveryone
            // type. An empty list again leaves the page hidden, with no load started here.
            case 2:
                if (activity.everyoneReviewsList == null) {
                    LinearLayout contentContainer = (LinearLayout) activity.layoutInflater.inflate(R.layout.review_page_list, null);
                    activity.everyoneReviewsList = (ListView) contentContainer.findViewById(R.id.revlist);
                    layout = contentContainer;
                }
                if (activity.everyoneHeaderLayout != null) {
                    activity.everyoneReviewsList.addHeaderView(activity.everyoneHeaderLayout);
                }
                activity.everyoneReviewsList.setDividerHeight(activity.getResources()
                        .getDimensionPixelOffset(R.dimen.separator_bold_height));
                activity.everyoneReviewsList.setHeaderDividersEnabled(false);
                activity.everyoneReviewsList.setFooterDividersEnabled(false);
                View retryContainer2 = ((ViewGroup) activity.everyoneReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container);
                retryContainer2.getLayoutParams().height = activity.screenWidth / 7;
                retryContainer2.getLayoutParams().width = activity.screenWidth / 7;
                ((LinearLayout.LayoutParams) retryContainer2.getLayoutParams()).setMargins(0, activity.screenWidth / 20, 0, 0);
                ((ViewGroup) activity.everyoneReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container)
                        .setOnClickListener(new ReviewFilterClickListener2(this));
                // Request key for the everyone tab; it is stored as everyoneRequestKey only when
                // data is bound.
                String reviewFilterString3 = "&type=" + activity.tabEveryone + "&sort=" + activity.sortBy + "&order=" + activity.sortOrder;
                ((ViewGroup) activity.everyoneReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container)
                        .setVisibility(View.GONE);
                activity.everyoneReviewsList.setVisibility(View.GONE);
                if (!activity.restaurant.getReviewsList()
                        .isEmpty()) {
                    activity.everyoneRequestKey = reviewFilterString3;
                    activity.everyoneReviewsAdapter =
                            new ReviewsAdapter(activity, activity.getApplicationContext(), R.layout.reviews_layout_new,
                                    activity.restaurant.getReviewsList(), activity.tabEveryone, reviewFilterString3);
                    activity.everyoneReviewsList.setAdapter(activity.everyoneReviewsAdapter);
                    activity.everyoneReviewsList.setVisibility(View.VISIBLE);
                    ((ViewGroup) activity.everyoneReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner)
                            .setVisibility(View.GONE);
                }

                activity.everyoneReviewsList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, activity.scrollListener));
                if (activity.everyoneHeaderLayout != null) {
                    View headerView = activity.everyoneHeaderLayout.findViewWithTag("header");
                    if (headerView != null) {
                        ((ZTextView) headerView).setTextStyle(TextViewType.SECTION_HEADER, FontFace.REGULAR, TextColorType.GREY);
                        ((TextView) headerView).setText(activity.getResources()
                                .getString(R.string.everyone_reviews_tab));
                    }
                }
                if ((container.findViewWithTag(position) == null) && (layout != null)) {
                    container.addView(layout);
                } else {
                    if (activity.everyoneReviewsList != null) {
                        layout = (LinearLayout) activity.everyoneReviewsList.getParent();
                    }
                }
                break;
            // Page 3 binds restaurant.getBlogPostsList() to the blogs list under the tabBlogs
            // type, with the same hidden result when that list is empty.
            case 3:
                if (activity.blogsReviewsList == null) {
                    LinearLayout contentContainer = (LinearLayout) activity.layoutInflater.inflate(R.layout.review_page_list, null);
                    activity.blogsReviewsList = (ListView) contentContainer.findViewById(R.id.revlist);
                    layout = contentContainer;
                }
                if (activity.blogsHeaderLayout != null) {
                    activity.blogsReviewsList.addHeaderView(activity.blogsHeaderLayout);
                }
                activity.blogsReviewsList.setDividerHeight(activity.getResources()
                        .getDimensionPixelOffset(R.dimen.separator_bold_height));
                activity.blogsReviewsList.setHeaderDividersEnabled(false);
                activity.blogsReviewsList.setFooterDividersEnabled(false);
                View retryContainer3 = ((ViewGroup) activity.blogsReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container);
                retryContainer3.getLayoutParams().height = activity.screenWidth / 7;
                retryContainer3.getLayoutParams().width = activity.screenWidth / 7;
                ((LinearLayout.LayoutParams) retryContainer3.getLayoutParams()).setMargins(0, activity.screenWidth / 20, 0, 0);
                ((ViewGroup) activity.blogsReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container)
                        .setOnClickListener(new ReviewFilterClickListener3(this));
                // Request key for the blogs tab, in the same form as the other three pages.
                String reviewFilterString4 = "&type=" + activity.tabBlogs + "&sort=" + activity.sortBy + "&order=" + activity.sortOrder;
                ((ViewGroup) activity.blogsReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container)
                        .setVisibility(View.GONE);
                activity.blogsReviewsList.setVisibility(View.GONE);
                if (!activity.restaurant.getBlogPostsList()
                        .isEmpty()) {
                    activity.blogsRequestKey = reviewFilterString4;
                    activity.blogsReviewsAdapter =
                            new ReviewsAdapter(activity, activity.getApplicationContext(), R.layout.reviews_layout_new,
                                    activity.restaurant.getBlogPostsList(), activity.tabBlogs, reviewFilterString4);
                    activity.blogsReviewsList.setAdapter(activity.blogsReviewsAdapter);
                    activity.blogsReviewsList.setVisibility(View.VISIBLE);
                    ((ViewGroup) activity.blogsReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner)
                            .setVisibility(View.GONE);
                }

                activity.blogsReviewsList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, activity.scrollListener));
                if (activity.blogsHeaderLayout != null) {
                    View headerView = activity.blogsHeaderLayout.findViewWithTag("header");
                    if (headerView != null) {
                        ((ZTextView) headerView).setTextStyle(TextViewType.SECTION_HEADER, FontFace.REGULAR, TextColorType.GREY);
                        ((TextView) headerView).setText(activity.getResources()
                                .getString(R.string.blogs));
                    }
                }
                if ((container.findViewWithTag(position) == null) && (layout != null)) {
                    container.addView(layout);
                } else {
                    if (activity.blogsReviewsList != null) {
                        layout = (LinearLayout) activity.blogsReviewsList.getParent();
                    }
                }
                break;
            // Positions outside 0 to 3 return the container itself as the key object.
            default:
                layout = container;
                break;
        }

        return layout;
    }

}
