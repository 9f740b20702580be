package com.application.zomato.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.views.AdjustableListView;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.analytics.EventListener;
import com.zomato.ui.android.analytics.JumboAnalytics;

/**
 * Content of UserPage: a header with the user's picture, name, stats and follow or edit button,
 * and a pager of tabs (journey, reviews, photos and, for bloggers, blogs). The user is loaded by
 * UserInfoLoader; each tab loads its own list when the pager builds it.
 */
public class UserPageFragment extends ZBaseFragment implements UploadCallback2, EventListener, AnimationCallback {

    public static final String TAG = "UserPageFragment";

    Activity activity;
    ZomatoApp app;
    SharedPreferences prefs;
    LayoutInflater inflater;

    /**
     * The profile shown; null until UserInfoLoader has finished.
     */
    UserProfile user;
    /**
     * The viewer's own cached profile, read when the viewer follows this user.
     */
    UserProfile userData;
    int userId;
    int loggedInUserId;
    String groupId;
    int displayWidth;

    View rootView;
    View headerContainer;
    View headerView;
    View journeyFooter;
    View reviewsHeader;
    View photosHeader;
    ViewPager viewPager;
    Dialog resultDialog;

    FeedAdapter2 activityAdapter;
    /**
     * Loading row shown at the top or bottom of the journey list while a page loads.
     */
    final NewsfeedEntry placeholderActivity = new NewsfeedEntry();

    boolean contentReady = false;
    boolean dataLoaded = false;
    boolean listLoading = false;
    boolean initialized = false;
    boolean shouldRefresh = true;
    boolean retryNeeded = false;
    boolean thumbUpdating = false;
    boolean tabsEnabled = true;
    int tabCount = 3;

    private UserTabPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_page_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        app = (ZomatoApp) activity.getApplication();
        prefs = AppPreferences.getPrefs();
        inflater = LayoutInflater.from(activity);
        loggedInUserId = prefs.getInt("uid", 0);
        displayWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        Bundle args = getArguments();
        if (args != null) {
            userId = args.getInt("USERID", 0);
            groupId = args.getString("group_id");
        }
        // With no user given, the page shows the viewer's own profile.
        if (userId == 0)
            userId = loggedInUserId;

        headerContainer = rootView.findViewById(R.id.user_page_header_container);
        headerView = rootView.findViewById(R.id.user_page_header);
        viewPager = (ViewPager) rootView.findViewById(R.id.user_page_view_pager);
        journeyFooter = inflater.inflate(R.layout.user_journey_footer, null);
        reviewsHeader = inflater.inflate(R.layout.user_leaderboard_header, null);
        photosHeader = inflater.inflate(R.layout.user_leaderboard_header, null);

        bindHeaderClicks();
        UploadManager2.addListener(this);
        loadUser();
    }

    @Override
    public void onDestroy() {
        UploadManager2.removeListener(this);
        if (activityAdapter != null)
            activityAdapter.release();
        super.onDestroy();
    }

    /**
     * Back closes an open result dialog first.
     */
    public boolean onBackPressed() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
            return true;
        }
        return false;
    }

    private void bindHeaderClicks() {
        headerView.findViewById(R.id.infoview_user_follow_or_edit_icon).setOnClickListener(new UserFollowClickListener(this));
        headerView.findViewById(R.id.user_image).setOnClickListener(new UserImageClickListener(this));
        headerView.findViewById(R.id.user_level).setOnClickListener(new FoodieLevelTapListener(this));
        headerView.findViewById(R.id.user_stats_button).setOnClickListener(new UserActionTapListener(this));
        headerView.findViewById(R.id.user_share_button).setOnClickListener(new UserActionClickListener2(this));
        headerView.findViewById(R.id.user_stat_followers_container).setOnClickListener(new NetworkListClickListener(this, 0));
        headerView.findViewById(R.id.user_stat_following_container).setOnClickListener(new NetworkListClickListener(this, 1));
        headerView.findViewById(R.id.user_bookmarks_button).setOnClickListener(new NetworkListClickListener(this, 2));
        headerView.findViewById(R.id.user_beenthere_button).setOnClickListener(new NetworkListClickListener(this, 3));
    }

    /**
     * Shows the progress view and starts loading the user; UserInfoLoader calls showPageState when
     * it is done.
     */
    void loadUser() {
        rootView.findViewById(R.id.user_page_progress_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.user_page_empty_container).setVisibility(View.GONE);
        new UserInfoLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Reloads the user and, once it is back, every tab.
     */
    void refresh() {
        if (shouldRefresh) {
            initialized = false;
            loadUser();
        }
    }

    /**
     * Called after the user has loaded: shows the error view with a retry when there is no user,
     * else binds the header and builds the tabs.
     */
    void showPageState() {
        rootView.findViewById(R.id.user_page_progress_container).setVisibility(View.GONE);
        if (user == null || user.getId() <= 0) {
            NoContentView errorView = (NoContentView) rootView.findViewById(R.id.user_page_empty_container);
            errorView.setNoContentViewType(AppUtils.isNetworkAvailable(activity) ? 1 : 0);
            errorView.setOnRefreshClickListener(new UserPageItemClickListener(this));
            errorView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            headerContainer.setVisibility(View.GONE);
            return;
        }
        headerContainer.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        bindHeader();
        // A fourth tab is shown only for users who have written blog posts.
        tabCount = user.getBlogsCount() > 0 ? 4 : 3;
        pagerAdapter = new UserTabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new UserTabPageChangeListener(this));
    }

    /**
     * Fills the header from the loaded user.
     */
    void bindHeader() {
        ((TextView) headerView.findViewById(R.id.user_name)).setText(user.get_name());
        ((TextView) headerView.findViewById(R.id.user_level)).setText(user.getLevel() != null ? user.getLevel() : "");
        ((TextView) headerView.findViewById(R.id.user_bio)).setText(user.getBio() != null ? user.getBio() : "");
        ((TextView) headerView.findViewById(R.id.user_stat_count_reviews)).setText(user.getReviewsCount() + "");
        ((TextView) headerView.findViewById(R.id.user_stat_count_followers)).setText(user.getFollowersCount() + "");
        ((TextView) headerView.findViewById(R.id.user_stat_count_following)).setText(user.getFollowsCount() + "");
        ((TextView) headerView.findViewById(R.id.user_stat_text_followers)).setText(getResources().getString(
                user.getFollowersCount() == 1 ? R.string.follower : R.string.followers));

        IconFont followIcon = (IconFont) headerView.findViewById(R.id.infoview_user_follow_or_edit_icon);
        if (user.getId() == loggedInUserId) {
            // One's own profile offers editing in place of following.
            followIcon.setText(getResources().getString(R.string.iconfont_edit));
            followIcon.setTextColor(getResources().getColor(R.color.color_text_grey));
            followIcon.setOnClickListener(new UserEditClickListener(this));
        } else if (user.getFollowedByBrowser()) {
            followIcon.setText(getResources().getString(R.string.iconfont_followed));
            followIcon.setTextColor(getResources().getColor(R.color.color_green));
        } else {
            followIcon.setText(getResources().getString(R.string.iconfont_follow));
            followIcon.setTextColor(getResources().getColor(R.color.color_text_grey));
        }

        ImageView userImage = (ImageView) headerView.findViewById(R.id.user_image);
        if (user.get_thumb_image() != null && user.get_thumb_image().length() > 0) {
            int size = displayWidth / 4;
            ImageLoadTask3 task = new ImageLoadTask3(this, user.get_thumb_image(), userImage, size, size, true, "user");
            userImage.setImageDrawable(new AsyncImageDrawable(this, getResources(), null, task));
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Id of the list inside the tab at the given position.
     */
    int getTabListId(int position) {
        switch (position) {
            case 0:
                return R.id.dineline_list;
            case 2:
                return R.id.photo_list;
            default:
                return R.id.reviews_list;
        }
    }

    static int getTabListId(UserPageFragment fragment, int position) {
        return fragment.getTabListId(position);
    }

    /**
     * Starts loading the list of the tab just built by the pager.
     */
    static void setupTabList(UserPageFragment fragment, RelativeLayout layout, int position) {
        AdjustableListView list = (AdjustableListView) layout.findViewById(fragment.getTabListId(position));
        // A tab page that is reused keeps its list and is not loaded again.
        if (list.getAdapter() != null)
            return;
        switch (position) {
            case 0:
                fragment.loadDinelineFeed(layout);
                break;
            case 1:
                fragment.loadReviewsFeed(layout);
                break;
            case 2:
                fragment.loadPhotosFeed(layout);
                break;
            case 3:
                new UserReviewsTask(AppUtils.BLOG_TYPE, fragment.user.getId(), fragment.user.get_name(), fragment.loggedInUserId,
                        layout, fragment.activity, fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }

    void loadDinelineFeed(View tabView) {
        ListView list = (ListView) tabView.findViewById(R.id.dineline_list);
        new JourneyLoadTask(this, list, tabView.findViewById(R.id.dineline_progress_container))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void loadReviewsFeed(View tabView) {
        new UserReviewsTask("reviews", user.getId(), user.get_name(), loggedInUserId, tabView, activity, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void loadPhotosFeed(View tabView) {
        new UserPhotosTask(user.getId(), user.get_name(), loggedInUserId, activity, tabView, this)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Rebuilds the journey list from the user's loaded activities and marks the list ready for the
     * next top refresh.
     */
    void refreshDinelineList(ListView list) {
        if (user == null || list == null)
            return;
        if (user.getActivities() == null)
            user.setActivities(new NewsfeedPage());
        if (activityAdapter == null || list.getAdapter() == null) {
            activityAdapter = new FeedAdapter2(activity, R.layout.user_journey_footer,
                    user.getActivities().getNewsfeedEntries(), "journey", false, this, TAG, false);
            list.setAdapter(activityAdapter);
            // Set once the list is filled, as the reviews and photos tabs do: setting it calls
            // onScroll at once, whose tab refresh must not run while the pager builds the page.
            list.setOnScrollListener(new UserListScrollListener(this, list));
        } else {
            activityAdapter.feedItems.remove(placeholderActivity);
            activityAdapter.notifyDataSetChanged();
        }
        contentReady = true;
        listLoading = false;
        tabsEnabled = true;
    }

    static void refreshDinelineList(UserPageFragment fragment, ListView list) {
        fragment.refreshDinelineList(list);
    }

    /**
     * Drops the journey list and loads it again from the first page.
     */
    void reloadDineline(ListView list) {
        retryNeeded = false;
        activityAdapter = null;
        list.setAdapter(null);
        View tab = viewPager.findViewWithTag(0);
        new JourneyLoadTask(this, list, tab != null ? tab.findViewById(R.id.dineline_progress_container) : journeyFooter)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Retry from the page error view.
     */
    void retryLoad(View v) {
        loadUser();
    }

    /**
     * Redraws the tab titles, whose counts may have changed.
     */
    void refreshCurrentTab() {
        if (pagerAdapter != null && tabsEnabled)
            pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Height left for a tab's content below the header's tab strip.
     */
    int getContentHeight() {
        int height = rootView.getHeight() - (int) getResources().getDimension(R.dimen.tab_height);
        return height > 0 ? height : displayWidth;
    }

    /**
     * Shows the leaderboard headers of the reviews and photos tabs when the user has a rank there.
     */
    void updateLeaderboardHeaders() {
        boolean hasBoard = user != null && user.getLeaderboard() != null;
        reviewsHeader.setVisibility(hasBoard && user.getLeaderboard().getReviews() != null ? View.VISIBLE : View.GONE);
        photosHeader.setVisibility(hasBoard && user.getLeaderboard().getPhotos() != null ? View.VISIBLE : View.GONE);
        if (user != null) {
            reviewsHeader.setOnClickListener(new LeaderboardCityClickListener(this, user.getCityId(), user.get_city()));
            photosHeader.setOnClickListener(new LeaderboardCityAltClickListener(this, user.getCityId(), user.get_city()));
        }
    }

    /**
     * Follow button: follows at once; unfollowing asks first.
     */
    void onFollowClick(View v) {
        if (user == null || user.getFollowStatus())
            return;
        if (user.getFollowedByBrowser()) {
            new AlertDialog.Builder(activity)
                    .setMessage(getResources().getString(R.string.unfollow_confirm, user.get_name()))
                    .setPositiveButton(R.string.yes, new UnfollowConfirmListener3(this))
                    .setNegativeButton(R.string.no, new UnfollowCancelListener3(this))
                    .show();
        } else {
            user.setFollowStatus(true);
            UploadManager2.setUserFollow(user.getId(), 1);
            trackEvent("follow_foodie", "", "");
        }
    }

    void openEditProfile() {
        // The editor shows what it is given: the shown profile's own name, bio, phone, city and
        // picture.
        Intent intent = new Intent(activity, EditProfile.class);
        intent.putExtra("name", user.get_name());
        intent.putExtra("bio", user.getBio());
        intent.putExtra("phone", user.get_phone());
        intent.putExtra("city", user.get_city());
        intent.putExtra("city_id", user.getCityId());
        intent.putExtra("uid", user.getId());
        intent.putExtra("thumb_exists", user.isThumbExists());
        intent.putExtra("thumb_url", user.get_thumb_image());
        intent.putExtra("vanity_url", user.getVanityUrl());
        startActivity(intent);
        trackEvent("tapped_edit_profile", "", "");
    }

    void openUserStats(int id) {
        Intent intent = new Intent(activity, UserStatsPage.class);
        intent.putExtra("USERID", id);
        startActivity(intent);
    }

    /**
     * Opens the followers (0) or following (1) lists, or the bookmarks (2) or been-there (3) lists.
     */
    void openUserList(int which) {
        if (user == null)
            return;
        Intent intent;
        switch (which) {
            case 0:
            case 1:
                intent = new Intent(activity, UserListsPage.class);
                intent.putExtra("mType", "network_lists");
                intent.putExtra("USERID", user.getId());
                intent.putExtra("user_name", user.get_name());
                intent.putExtra("followers_count", user.getFollowersCount());
                intent.putExtra("following_count", user.getFollowsCount());
                intent.putExtra("tab", which);
                break;
            case 2:
                intent = new Intent(activity, UserBookmarks.class);
                intent.putExtra("user_id", user.getId());
                break;
            default:
                intent = new Intent(activity, UserBeenThere.class);
                intent.putExtra("user_id", user.getId());
                break;
        }
        startActivity(intent);
    }

    void shareProfile() {
        if (user == null)
            return;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, user.get_name() + " " + (user.get_url() != null ? user.get_url() : ""));
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
        trackEvent("shared_profile", "", "");
    }

    /**
     * Keeps the viewer's own name, picture and counts in the preferences in step with the profile.
     */
    void saveUserPrefs(UserProfile profile) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("username", profile.get_name());
        editor.putString("thumbUrl", profile.get_thumb_image());
        editor.putString("largeUrl", profile.get_large_image());
        editor.putInt("reviews_count", profile.getReviewsCount());
        editor.putInt("followers_count", profile.getFollowersCount());
        editor.commit();
    }

    /**
     * Records that the profile is being viewed (start) or no longer viewed; only logged.
     */
    void setAppIndexing(boolean start) {
        AppUtils.log(TAG, "profile view " + (start ? "started" : "ended") + " for " + userId);
    }

    void trackEvent(String action, String label, String value) {
        JumboAnalytics.trackTap(activity, action, "user_page", label, value, "button_tap");
    }

    @Override
    public void onEvent(String eventName, String label, String value) {
        trackEvent(eventName, label, value);
    }

    @Override
    public void onScaleStart(View v, int mode) {
    }

    @Override
    public void onScaleEnd(View v, int mode) {
    }

    @Override
    public void onScaleSettled(View v, int mode) {
    }

    @Override
    public void onUploadStatus(int status, int itemId, String url, Object extras) {
    }

    /**
     * Follow (300/301) results update the follow button and count; profile edits (1001) and
     * picture changes (1002) of the viewer's own profile are shown at once.
     */
    @Override
    public void onUploadFinished(int requestCode, int userId, int id, Object result, int resId, boolean success, String cuisines) {
        if (!isAdded() || user == null)
            return;
        switch (requestCode) {
            case 300:
            case 301:
                if (id == user.getId()) {
                    if (success)
                        new FollowToggleTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        user.setFollowStatus(false);
                }
                break;
            case 1001:
                if (success && user.getId() == loggedInUserId && result instanceof Intent) {
                    Intent data = (Intent) result;
                    user.setName(data.getStringExtra("name"));
                    user.setBio(data.getStringExtra("bio"));
                    bindHeader();
                }
                break;
            case 1002:
                if (success && user.getId() == loggedInUserId && result instanceof Intent) {
                    Intent data = (Intent) result;
                    user.setThumbImage(data.getStringExtra("thumbUrl"));
                    ImageView userImage = (ImageView) headerView.findViewById(R.id.user_image);
                    thumbUpdating = true;
                    new LargeImageLoadTask(this, data.getStringExtra("largeUrl"), data.getStringExtra("thumbUrl"),
                            userImage, displayWidth / 4, displayWidth / 4, true, "large")
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            default:
                break;
        }
    }
}
