/*
 * Loads the journey feed of the profile shown by UserPageFragment and places it in that fragment's
 * list. onPreExecute swaps the list for a loading view and adds a progress header. loadJourney
 * fetches the feed through CacheManager and, for the logged-in user's own page, also updates their
 * cached profile. showResult copies the result into fragment.user and adds either an
 * end-of-journey footer or an offline empty state. It then refreshes the list and the leaderboard
 * headers. The task reads and writes many shared fragment fields and views, such as journeyFooter,
 * reviewsHeader and photosHeader.
 */
package com.application.zomato.user;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.application.zomato.data.UserProfile;
import com.zomato.ui.android.EmptyStates.NoContentView;

import java.util.ArrayList;

/**
 * Async task to fetch user page content.
 *
 */
class JourneyLoadTask extends AsyncTask<Void, Void, Boolean> {

    /**
     * Holds the whole profile response for this request; showResult also reads its leaderboard on
     * the UI thread.
     */
    UserProfile userData;

    NewsfeedPage journey = new NewsfeedPage();
    /**
     * Starts as an empty list, so a response with no activities page still counts as success.
     */
    ArrayList<NewsfeedEntry> activities = new ArrayList<NewsfeedEntry>();
    View loadingView;
    ListView listView = null;
    View headerView;
    final UserPageFragment fragment;
    /**
     * Kept per instance, so each new task adds its own header; RefreshClickListener removes the
     * old one before a reload.
     */
    private boolean headerAdded = false;

    public JourneyLoadTask(UserPageFragment userPageFragment, ListView list, View progressView)
    {
        fragment = userPageFragment;
        listView = list;
        loadingView = progressView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Removes the end-of-journey footer left by a previous load, so showResult can add it
        // again only when this page is the last.
        if (listView != null && listView.getFooterViewsCount() > 0 && fragment.journeyFooter != null)
            listView.removeFooterView(fragment.journeyFooter);

        listView.setVisibility(android.view.View.GONE);
        loadingView.setVisibility(android.view.View.VISIBLE);

        if (!headerAdded) {
            headerAdded = true;
            // The header is the empty-state layout, shown first with only its progress container
            // visible; showResult later hides the progress and may reveal the empty container.
            headerView = fragment.inflater.inflate(R.layout.my_reviews_no_content_view, null);
            headerView.findViewById(R.id.review_empty_container).setVisibility(View.GONE);
            headerView.findViewById(R.id.dineline_review_progress_container).setVisibility(View.VISIBLE);
            listView.addHeaderView(headerView);
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadJourney(params);
    }

    @Override
    public void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected Boolean loadJourney(Void... params) {
        Boolean flag;
        try {
            // A null userData makes the next line throw; the catch then returns false, the same
            // result as a failed load.
            userData = (UserProfile) CacheManager
                    .get(AppUtils.BASE_URL + "userdetails.json"
                                    + "/"
                                    + fragment.user.getId()
                                    + "?browser_id="
                                    + fragment.loggedInUserId
                                    + "&type=journey"
                                    + AppUtils.getUrlParams(fragment.activity.getApplicationContext()),
                            "activities",
                            86400);

            journey = userData.getActivities();
            fragment.user.setLeaderboard(userData.getLeaderboard());

            // If the response has no activities page, activities keeps its empty initial list and
            // the load still returns true.
            if (journey != null)
                activities = journey.getNewsfeedEntries();

            // cache userProfile
            if (activities != null) {

                // Only when the viewed profile is the logged-in user's own is their cached
                // "UserData" profile updated with the new journey and leaderboard and written
                // back.
                if(fragment.user != null && fragment.user.getId() == fragment.loggedInUserId) {
                    // In case of the dineline fetched is of the logged in user, do following
                    UserProfile savedUserData = (UserProfile) CacheManager
                            .get(AppUtils.BASE_URL + "userdetails.json"
                                            + "/"
                                            + fragment.loggedInUserId
                                            + "?browser_id="
                                            + fragment.loggedInUserId
                                            + "&type=info&&"
                                            + AppUtils
                                            .getUrlParams(fragment.activity.getApplicationContext()),
                                    "UserData");

                    // Requires a cached profile with a positive id that matches the logged-in
                    // user, so a missing entry or another user's entry is never overwritten.
                    if (savedUserData != null && savedUserData.getId() > 0 && savedUserData.getId() == fragment.loggedInUserId) {
                        savedUserData.setActivities(journey);
                        savedUserData.getActivities().setMore(journey.getMore());
                        savedUserData.getActivities().setMinScore(journey.getMinScore());
                        savedUserData.getActivities().setMaxScore(journey.getMaxScore());
                        savedUserData.setLeaderboard(userData.getLeaderboard());

                        CacheManager.put(AppUtils.BASE_URL
                                        + "userdetails.json"
                                        + "/"
                                        + fragment.loggedInUserId
                                        + "?browser_id="
                                        + fragment.loggedInUserId
                                        + "&type=info&&"
                                        + AppUtils
                                        .getUrlParams(fragment.activity.getApplicationContext()),
                                savedUserData, "UserData",
                                86400);
                    }
                }

                flag = true;

            } else {
                flag = false;
            }

            return flag;
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    public void showResult(Boolean result) {
        // Nothing happens if the fragment was detached while loading.
        if(fragment.isAdded()) {

            if (headerView != null)
                headerView.findViewById(R.id.dineline_review_progress_container).setVisibility(View.GONE);
            fragment.contentReady = false;
            fragment.listLoading = true;
            listView.setVisibility(android.view.View.VISIBLE);
            loadingView.setVisibility(android.view.View.GONE);

            fragment.tabsEnabled = false;
            if (result) {
                // journey can be null here when the response had no activities page; in that case
                // the user model is left unchanged.
                if (journey != null && fragment.user != null) {
                    fragment.user.setActivities(journey);
                    fragment.user.getActivities().setMore(journey.getMore());
                    fragment.user.getActivities().setMinScore(journey.getMinScore());
                    fragment.user.getActivities().setMaxScore(journey.getMaxScore());
                    fragment.user.setLeaderboard(userData.getLeaderboard());
                }

                // The footer is added only for a non-empty final page (getMore() of 0) and only if
                // the list has no footer yet, so it appears once, at the end.
                if (journey != null && journey.getNewsfeedEntries() != null && journey.getNewsfeedEntries().size() > 0 && journey.getMore() == 0 && listView.getFooterViewsCount() == 0) {
                    // Add the journey end footer after the list of journey feed
                    // to the list view
                    fragment.journeyFooter.setPadding(fragment.displayWidth / 40 + fragment.displayWidth / 80, fragment.displayWidth / 20, fragment.displayWidth / 20,
                            fragment.displayWidth / 20);

                    // Sizes scale with the screen width. For displayWidth 1080, the footer padding
                    // set above is 40 on the left (27 + 13) and 54 on the other sides, the heading
                    // and text are indented 27, and the icon is 90 by 90.
                    fragment.journeyFooter.findViewById(
                                    R.id.journey_footer_heading)
                            .setPadding(fragment.displayWidth / 40, 0, 0, 0);
                    ((TextView) fragment.journeyFooter
                            .findViewById(R.id.journey_footer_heading))
                            .setText(fragment.activity.getResources().getString(R.string.journey_start));

                    fragment.journeyFooter.findViewById(R.id.journey_footer_text)
                            .setPadding(fragment.displayWidth / 40, 0, 0, 0);

                    // The layout's existing text is kept when the joining date is null or blank.
                    if (fragment.user.getJoiningDateText() != null && fragment.user.getJoiningDateText().trim().length() > 0)
                        ((TextView) fragment.journeyFooter
                                .findViewById(R.id.journey_footer_text))
                                .setText(fragment.user.getJoiningDateText());

                    fragment.journeyFooter.findViewById(
                               R.id.journey_footer_icon).getLayoutParams().width =
                            fragment.displayWidth / 12;
                    fragment.journeyFooter.findViewById(
                            R.id.journey_footer_icon).getLayoutParams().height =
                            fragment.displayWidth / 12;

                    listView.addFooterView(fragment.journeyFooter);
                }

            } else {
                // On failure the user model gets an empty page with no more items and scores of
                // "0", replacing any journey it held before.
                if (fragment.user != null) {
                    fragment.user.setActivities(new NewsfeedPage());
                    fragment.user.getActivities().setMore(0);
                    fragment.user.getActivities().setMinScore("0");
                    fragment.user.getActivities().setMaxScore("0");
                }

                // Offline failures show the empty state with a refresh action; online failures
                // only remove the placeholder entry.
                if (!AppUtils.isNetworkAvailable(fragment.activity)) {
                    fragment.retryNeeded = true;
                    // Drops placeholderActivity from the adapter's items and redraws the list.
                    if (fragment.activityAdapter != null && fragment.activityAdapter.feedItems != null) {
                        fragment.activityAdapter.feedItems.remove(fragment.placeholderActivity);
                        fragment.activityAdapter.notifyDataSetChanged();
                    }

                    headerView.setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.review_empty_container).setVisibility(View.VISIBLE);
                    // The content-area minimum height keeps the empty state filling the page even
                    // when there are no rows below it.
                    headerView.setMinimumHeight(fragment.getContentHeight());

                    ((NoContentView) headerView.findViewById(R.id.review_empty_container))
                            .setNoContentViewType(0);
                    // The reviews and photos header sections are hidden so only the empty state
                    // shows; its refresh click goes to RefreshClickListener, which removes this
                    // header and reloads.
                    fragment.reviewsHeader.findViewById(R.id.container).setVisibility(View.GONE);
                    fragment.photosHeader.findViewById(R.id.container).setVisibility(View.GONE);
                    ((NoContentView) headerView.findViewById(R.id.review_empty_container))
                            .setOnRefreshClickListener(new RefreshClickListener(this));
                } else {
                    if (fragment.activityAdapter != null && fragment.activityAdapter.feedItems != null) {
                        fragment.activityAdapter.feedItems.remove(fragment.placeholderActivity);
                        fragment.activityAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Runs after both success and failure, once the adapter and user model have been
            // updated.
            UserPageFragment.refreshDinelineList(fragment, listView);

            // Leaderboard headers are rebuilt only when the network is available; otherwise the
            // reviews and photos headers are hidden.
            if (AppUtils.isNetworkAvailable(fragment.activity)) {
                // Update header's leaderboard section
                fragment.updateLeaderboardHeaders();
            } else {
                fragment.reviewsHeader.setVisibility(View.GONE);
                fragment.photosHeader.setVisibility(View.GONE);
            }
        }
    }
}
