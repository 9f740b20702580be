/*
 * Shows two feeds in a swipeable pager, a local feed on page 0 and the user's own feed on page 1,
 * and keeps their entry lists in step with uploads, pushes and taps. Each page is a RelativeLayout
 * tagged with its index; the finder methods reach its list, refresh, progress and empty-state
 * views through that tag, and each list carries its FeedAdapter as a view tag. Load tasks built
 * with this fragment fill localFeedItems and myFeedItems, and the notify methods hand those same
 * lists back to the adapters after any edit. Upload callbacks edit matching entries of both lists
 * in place, keyed by request type, then notify only the tabs that changed or refresh both from the
 * server. onActivityCreated sets the activity, app, preferences, lists and pager that nearly every
 * other member reads, so it has to run first.
 */
package com.application.zomato.main.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.ViewPlatformFriends;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.tracking.Analytics;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.app.location.IntListener;
import com.application.zomato.data.ActivityObject;
import com.application.zomato.data.Collection2;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.data.ListingPage;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.rating.AppRatingManager;
import com.application.zomato.smartCards.SmartCardManager;
import com.application.zomato.smartCards.SmartShareCardView;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.UploadStore;
import com.application.zomato.upload.UserActivity;
import com.application.zomato.user.NewExpertiseActivity;
import com.application.zomato.views.customViews.SectionFooterView;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.Comment2;
import com.zomato.model.Offer;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.permissions.PermissionHelper;
import com.zomato.model2.PostDetails;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.CustomViews.ZProgressFooter;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.analytics.EventListener;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;

/**
 * Acts as its own listener for permission results, pull-to-refresh, list scrolling, upload
 * progress, animation and analytics events, so one instance receives every callback and they all
 * share the fields below. Registration with the upload manager and the app happens in
 * onActivityCreated and is undone in onDestroy; a new listener registration belongs in the same
 * pair of methods.
 */
public class FeedFragment extends ZBaseFragment implements ActivityCompat.OnRequestPermissionsResultCallback,
                                                           SwipeRefreshLayout.OnRefreshListener,
                                                           AbsListView.OnScrollListener, IntListener, AnimationCallback,
                                                           FeedItemCallback, FeedPageListener, UploadCallback2, EventListener {

    /**
     * Log tag used by the upload callbacks, taken from the class name.
     */
    private static final String TAG = FeedFragment.class.getSimpleName();

    /**
     * Root of the inflated feed_tab layout, captured in onActivityCreated because getView() is
     * null until onCreateView has returned; setupTabs reads the tab strip and pager from it, and
     * onDestroy clears it.
     */
    private View rootView;
    /**
     * Application object cast from the hosting activity. The fragment registers itself and a
     * FeedDataListener with it, and onDestroy still reads it after the other fields are nulled so
     * both can be removed.
     */
    ZomatoApp app;
    Activity activity;
    /**
     * Shared preferences holding the signed-in user's "uid", which the upload callbacks compare
     * with their arguments to tell the user's own uploads from others, plus the run counter and
     * header flag read by maybeShowFriendsHeader.
     */
    SharedPreferences prefs;
    /**
     * True between onScaleStart and onScaleSettled; the success-path follow cases skip
     * notifyDataSetChanged on the suggested-users adapter while it is set, while the failure-path
     * follow cases notify regardless of it.
     */
    private boolean isTouching = false;
    LayoutInflater layoutInflater;
    /**
     * Header inflated once with no parent and reused: it holds the social block, the suggested
     * users, the refresh banner and its click listener. addHeaderToList attaches it only to the
     * my-feed list and only while that list has no header yet.
     */
    View headerView;
    /**
     * Compared with NewsfeedEntry.getTag() in handlePushFeed only; the constants below are
     * compared with getAction() to decide which part of an entry (subjects, objects or actors)
     * holds the review, photo, user or restaurant being updated.
     */
    private final String popType = "POP";
    private final String favoriteType = "FAVORITE";
    private final String followType = "FOLLOW";
    private final String reviewType = "REVIEW";
    private final String rateType = "RATE";
    private final String wishlistType = "WISHLIST";
    private final String visitedType = "VISITED";
    private final String photoLikeType = "PHOTO_LIKE";
    private final String photoCommentType = "PHOTO_COMMENT";
    private final String photoAddedType = "PHOTO_ADDED";
    private final String wishlistSourceType = "WISHLIST_SOURCE";
    private final String checkinType = "CHECKIN";
    /**
     * Display size in pixels from the default display, read once in onActivityCreated.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Adapter behind the suggested-users rows in the header, replaced by each setupSuggestedUsers
     * call. Its public users list is edited in place by the follow cases of onUploadFinished.
     */
    UserListAdapter suggestedUsersAdapter;
    /**
     * Paging state for each feed: onScroll asks for more only while getMore() is 1 and sends
     * getMinScore() back as the score cursor with before=1, and a getMore() of 0 makes onScroll
     * drop the progress footer. loadFeedPage also writes both values on myFeedPage.
     */
    NewsfeedPage localFeedPage;
    NewsfeedPage myFeedPage;
    /**
     * Guards against a second load-more request: onScroll only starts one for a feed while its
     * flag is false.
     */
    boolean isMyFeedLoadingMore = false;
    boolean isLocalFeedLoadingMore = false;
    /**
     * Entries received by push that are not yet merged into the my-feed list; handlePushFeed keeps
     * the newest at index 0, and the page is given the same list.
     */
    NewsfeedPage newFeedPage = new NewsfeedPage();
    ArrayList<NewsfeedEntry> newFeedItems = new ArrayList<NewsfeedEntry>();
    boolean hasLoaded = false;
    boolean isRefreshing = false;
    /**
     * A single empty entry placed at the top of myFeedItems when an own upload finishes; the
     * contains() check before each insert keeps the list from gaining it twice.
     */
    private NewsfeedEntry uploadPlaceholder = new NewsfeedEntry();

    /**
     * Choose which list onItemAction, removeItemAt, shownPositionOf, onScroll and trackFeedTap
     * use. The readers test them in different orders (onScroll and trackFeedTap test local first,
     * the item methods test my feed first), so exactly one should be true at a time.
     */
    public boolean showingLocalFeed = true;
    public boolean showingMyFeed = false;
    /**
     * Page indices, also used as the view tags on each page's root; findViewWithTag(tabIndex)
     * boxes the int, so the pages must carry Integer tags equal to these for any finder to
     * succeed.
     */
    public final int myFeedTabIndex = 1;
    private final int localFeedTabIndex = 0;
    /**
     * Handler for the 5000 ms refresh after a successful own upload; each such upload replaces it
     * with a new Handler bound to the calling thread's looper.
     */
    private Handler delayHandler;
    /**
     * Pager holding both feed pages; every finder returns null while it is null or not VISIBLE.
     */
    private NoSwipeViewPager viewPager;
    /**
     * Built in setupTabs over the same two list instances held below. onUploadStatus uses its
     * presence to choose between installing a new my-feed adapter and rebuilding the tabs.
     */
    private FeedPagerAdapter pagerAdapter;
    /**
     * Backing lists for the two feeds, created once in onActivityCreated and shared with the pager
     * adapter. Code here changes them in place (add, remove, clear, addAll) instead of assigning
     * new lists, so every holder keeps seeing the same entries.
     */
    ArrayList<NewsfeedEntry> localFeedItems;
    ArrayList<NewsfeedEntry> myFeedItems;

    /**
     * FeedDataListener registered with the app as a fragment listener by addAppUpdateCallback and
     * removed in onDestroy.
     */
    DataUpdateListener appUpdateCallback;
    /**
     * Last state reported by onScrollStateChanged; onScroll starts no load-more while it is
     * SCROLL_STATE_IDLE, so a layout pass alone cannot trigger paging.
     */
    private int scrollState;
    /**
     * Rating dialog created, non-cancelable, by showPromptDialog just before PromoDialogRunnable
     * is posted with this fragment and the prompt type.
     */
    AlertDialog promptDialog;
    /**
     * Page listener handed to the tab strip in setupTabs; it is built with this fragment.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new FeedPageChangeListener(this);

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Both listeners are removed before prefs and activity are nulled, since the upload callbacks
     * read both. The scroll listeners are detached through the pager, which is not cleared here,
     * so the page lookups still work.
     */
    @Override
    public void onDestroy() {
        UploadManager2.removeListener(this);
        app.removeListener(this);
        prefs = null;
        activity = null;
        rootView = null;
        // getFeedListView returns null when a page is not attached or the pager is hidden, so each
        // detach is guarded.
        if (getFeedListView(0) != null) {
            getFeedListView(0).setOnScrollListener(null);
        }
        if (getFeedListView(1) != null) {
            getFeedListView(1).setOnScrollListener(null);
        }
        layoutInflater = null;
        headerView = null;
        // app is still set at this point because only prefs, activity, rootView, the inflater and
        // the header were nulled above.
        app.removeFragmentListener(appUpdateCallback);
        super.onDestroy();
    }

    /**
     * Only inflates; all wiring waits for onActivityCreated, which needs getView() and the host
     * activity. With a null parent, layout params from a container are not applied to the root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.feed_tab, null);

        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Performs all setup in a fixed order: context and preferences, both lists and pages, listener
     * registration, header, tabs, the app callback, then any upload passed in the arguments.
     * setupTabs needs rootView and both lists, and checkUploadArguments comes last because
     * startUploadFromBundle relies on prefs and on this fragment already being an upload listener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();
        rootView = getView();
        prefs = AppPreferences.getPrefs();
        // The cast requires the host's application object to be the app's own Application
        // subclass; any other type throws ClassCastException and setup stops here.
        app = (ZomatoApp) activity.getApplication();
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        myFeedItems = new ArrayList<NewsfeedEntry>();
        // Both lists and pages exist before setupTabs so the pager adapter receives non-null
        // lists.
        localFeedItems = new ArrayList<NewsfeedEntry>();
        myFeedPage = new NewsfeedPage();
        localFeedPage = new NewsfeedPage();
        // From here on onUploadStatus and onUploadFinished can arrive; both check isAdded() before
        // touching views.
        UploadManager2.addListener(this);
        app.addListener(this);

        // Inflater built from the application context rather than the activity; it inflates the
        // header once below.
        layoutInflater = LayoutInflater.from(activity.getApplicationContext());
        headerView = layoutInflater.inflate(R.layout.new_feed_header, null);
        // The suggested-friends container starts hidden; populateFriendsHeader shows it when
        // suggestions exist.
        headerView.findViewById(R.id.feed_header_suggested_fb_friend_container).setVisibility(View.GONE);
        headerView.findViewById(R.id.new_feed_header_refresh_container).setOnClickListener(new RefreshHeaderClickListener(this));
        setupTabs();
        addAppUpdateCallback();
        checkUploadArguments();
    }

    /**
     * Creates the pager adapter with the tab titles in page order, local feed first to match
     * localFeedTabIndex 0, attaches it to the pager and binds the styled tab strip. onUploadStatus
     * calls this again when the pager or adapter is missing, which builds a fresh adapter over the
     * same two lists.
     */
    private void setupTabs() {
        String[] feedTypes = {activity.getResources().getString(R.string.local_feed), activity.getResources().getString(R.string.my_feed)};
        pagerAdapter = new FeedPagerAdapter(activity, this, myFeedItems, localFeedItems, feedTypes);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        UiUtils.styleTabStrip(tabStrip, activity);
        // Page changes are observed through the tab strip; the listener is set before the strip is
        // bound to the pager on the last line.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        viewPager = (NoSwipeViewPager) rootView.findViewById(R.id.feed_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setSwipeable(true);
        // An offscreen limit of 2 keeps both pages attached, so findViewWithTag can reach the page
        // that is not on screen, which the notify methods and onPageSelected depend on.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
    }


    /**
     * Loads a page's feed lazily, only when its list is still empty on selection. The local feed
     * loads without checks; my feed loads only with a network connection and shows its
     * not-logged-in view otherwise. A RejectedExecutionException from starting a load is logged
     * and swallowed, leaving the list empty so the next selection tries again.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == localFeedTabIndex) {
            if (localFeedItems == null || localFeedItems.size() == 0) {
                try {
                    loadLocalFeed();
                } catch (RejectedExecutionException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }
        if (position == myFeedTabIndex) {
            if (myFeedItems == null || myFeedItems.size() == 0) {
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    try {
                        // The offline view is swapped for the refresh layout before the load
                        // starts.
                        setNotLoggedInVisibility(myFeedTabIndex, 0);
                        setRefreshVisibility(myFeedTabIndex, 1);
                        loadMyFeed();
                    } catch (RejectedExecutionException e) {
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                } else {
                    setNotLoggedInVisibility(myFeedTabIndex, 1);
                    setRefreshVisibility(myFeedTabIndex, 0);
                }
            }
        }
    }

    /**
     * Falls back to 0, the local feed, while the pager does not exist yet.
     */
    final int getCurrentTabIndex() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    /**
     * The finders share one pattern: the page must be a RelativeLayout tagged with tabIndex inside
     * a visible pager, and any failure, including a ClassCastException when the found view has
     * another type, is caught and turned into null. Callers must handle null for a hidden pager or
     * a page not yet attached.
     */
    private LinearLayout findNoContentLayout(int tabIndex) {
        try {
            if (viewPager != null && viewPager.getVisibility() == View.VISIBLE && viewPager.findViewWithTag(tabIndex) != null && viewPager.findViewWithTag(tabIndex) instanceof RelativeLayout) {
                LinearLayout notLoggedInLayout = (LinearLayout) ((RelativeLayout) viewPager.findViewWithTag(tabIndex)).findViewById(R.id.feed_nocontent);
                if (notLoggedInLayout != null && notLoggedInLayout instanceof LinearLayout) {
                    return notLoggedInLayout;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as findNoContentLayout, for the feed_progress_item layout that
     * setProgressVisibility toggles.
     */
    private LinearLayout findProgressLayout(int tabIndex) {
        try {
            if (viewPager != null && viewPager.getVisibility() == View.VISIBLE && viewPager.findViewWithTag(tabIndex) != null && viewPager.findViewWithTag(tabIndex) instanceof RelativeLayout) {
                LinearLayout progressLayout = (LinearLayout) ((RelativeLayout) viewPager.findViewWithTag(tabIndex)).findViewById(R.id.feed_progress_item);
                if (progressLayout != null && progressLayout instanceof LinearLayout) {
                    return progressLayout;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the page's feed_list ListView or null; getFeedAdapter, the scroll and footer helpers
     * and onDestroy all go through it, so a hidden pager turns them all into no-ops.
     */
    final ListView getFeedListView(int tabIndex) {
        try {
            if (viewPager != null && viewPager.getVisibility() == View.VISIBLE && viewPager.findViewWithTag(tabIndex) != null && viewPager.findViewWithTag(tabIndex) instanceof RelativeLayout) {
                ListView feedList = (ListView) ((RelativeLayout) viewPager.findViewWithTag(tabIndex)).findViewById(R.id.feed_list);
                if (feedList != null && feedList instanceof ListView) {
                    return feedList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup for the not_logged_in_state_for_myfeed layout; onPageSelected and resetFeed only
     * use it on the my-feed page.
     */
    private LinearLayout findNotLoggedInLayout(int tabIndex) {
        try {
            if (viewPager != null && viewPager.getVisibility() == View.VISIBLE && viewPager.findViewWithTag(tabIndex) != null && viewPager.findViewWithTag(tabIndex) instanceof RelativeLayout) {
                LinearLayout notLoggedInLayout = (LinearLayout) ((RelativeLayout) viewPager.findViewWithTag(tabIndex)).findViewById(R.id.not_logged_in_state_for_myfeed);
                if (notLoggedInLayout != null && notLoggedInLayout instanceof LinearLayout) {
                    return notLoggedInLayout;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // show: 1 makes the view visible, 0 hides it
    void setNoContentVisibility(int tabIndex, int show) {
        // Acts only on a change of state: a GONE view with show 1 becomes visible and is set up, a
        // VISIBLE view with show 0 is hidden, and every other combination, including show values
        // other than 0 and 1 or an INVISIBLE view, leaves it as it is.
        View notLoggedInView = findNoContentLayout(tabIndex);
        if (notLoggedInView != null) {
            if (notLoggedInView.getVisibility() == View.GONE && show == 1) {
                notLoggedInView.setVisibility(View.VISIBLE);
                // On becoming visible the empty-state type is chosen by login state, 2 when logged
                // in and 0 otherwise, and a new FeedClickListener for this tab is attached each
                // time it is shown.
                if (AppUtils.isLoggedIn(activity)) {
                    ((NoContentView) notLoggedInView).setNoContentViewType(2);
                } else {
                    ((NoContentView) notLoggedInView).setNoContentViewType(0);
                }
                ((NoContentView) notLoggedInView).setOnRefreshClickListener(new FeedClickListener(this, tabIndex));
            }
            if (notLoggedInView.getVisibility() == View.VISIBLE && show == 0) {
                notLoggedInView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same GONE/VISIBLE transition rule as setNoContentVisibility, without any extra setup.
     */
    private void setNotLoggedInVisibility(int tabIndex, int show) {
        View notLoggedInView = findNotLoggedInLayout(tabIndex);
        if (notLoggedInView != null) {
            if (notLoggedInView.getVisibility() == View.GONE && show == 1) {
                notLoggedInView.setVisibility(View.VISIBLE);
            }
            if (notLoggedInView.getVisibility() == View.VISIBLE && show == 0) {
                notLoggedInView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the page's SwipeRefreshLayout with the same 0/1 transition rule; a missing layout is
     * ignored.
     */
    void setRefreshVisibility(int tabIndex, int show) {
        View pullToRefreshLayout = getPullToRefreshLayout(tabIndex);
        if (pullToRefreshLayout != null) {
            if (pullToRefreshLayout.getVisibility() == View.GONE && show == 1) {
                pullToRefreshLayout.setVisibility(View.VISIBLE);
            }
            if (pullToRefreshLayout.getVisibility() == View.VISIBLE && show == 0) {
                pullToRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same transition rule for the page's progress layout.
     */
    void setProgressVisibility(int tabIndex, int show) {
        View progressLayout = findProgressLayout(tabIndex);
        if (progressLayout != null) {
            if (progressLayout.getVisibility() == View.GONE && show == 1) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            if (progressLayout.getVisibility() == View.VISIBLE && show == 0) {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * instanceof also rejects null, so a page without feed_pull_to_refresh yields null rather than
     * an exception.
     */
    final SwipeRefreshLayout getPullToRefreshLayout(int tabIndex) {
        try {
            if (viewPager != null && viewPager.getVisibility() == View.VISIBLE && viewPager.findViewWithTag(tabIndex) != null && viewPager.findViewWithTag(tabIndex) instanceof RelativeLayout) {
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ((RelativeLayout) viewPager.findViewWithTag(tabIndex)).findViewById(R.id.feed_pull_to_refresh);
                if (refreshLayout instanceof SwipeRefreshLayout) {
                    return refreshLayout;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the adapter stored on the list view as a tag keyed by R.id.feed_list, which is how
     * onUploadStatus stores one. Returns null when the list cannot be found, has no such tag, or
     * the tag is another type; the list lookup is repeated for each check.
     */
    final FeedAdapter getFeedAdapter(int tabIndex) {
        try {
            if (getFeedListView(tabIndex) != null && getFeedListView(tabIndex).getTag(R.id.feed_list) != null) {
                if (getFeedListView(tabIndex).getTag(R.id.feed_list) instanceof FeedAdapter) {
                    return (FeedAdapter) getFeedListView(tabIndex).getTag(R.id.feed_list);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ScrollToTopRunnable is posted to the list, so it runs after work already queued on the UI
     * thread, such as layout caused by an adapter notified just before. Nothing happens if the
     * current page's list is not found.
     */
    public void scrollToTop() {
        if (getFeedListView(getCurrentTabIndex()) != null) {
            getFeedListView(getCurrentTabIndex()).post(new ScrollToTopRunnable(this));
        }
    }

    /**
     * Starts an upload only when the arguments carry fromUpload set to true; startUploadFromBundle
     * then filters on the request code itself.
     */
    private void checkUploadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("fromUpload") && arguments.getBoolean("fromUpload", false)) {
            startUploadFromBundle(arguments, activity);
        }
    }

    /**
     * Merges one pushed entry, only the first in the page, and only when it and its tag are
     * non-null. A "POP" tag with a nonzero score replaces equal entries in myFeedItems and
     * newFeedItems, a zero score removes them, then the my-feed adapter is notified and
     * FeedOpenRunnable runs on a new thread. Any other tag runs FeedReloadRunnable on a new thread
     * and moves the entry to the front of newFeedItems: [A, B] with B pushed becomes [B, A].
     * Matching relies on NewsfeedEntry.equals through indexOf, remove and contains.
     */
    public void handlePushFeed(NewsfeedPage nfPage) {
        AppUtils.log("feed", "in push received");
        if (nfPage != null && nfPage.getNewsfeedEntries() != null && nfPage.getNewsfeedEntries().size() > 0 && nfPage.getNewsfeedEntries().get(0) != null &&
            nfPage.getNewsfeedEntries().get(0).getTag() != null) {
            AppUtils.log("feed received from push", nfPage.getNewsfeedEntries().get(0).getTag());
            if (nfPage.getNewsfeedEntries().get(0).getTag().equals(popType)) {
                if (nfPage.getNewsfeedEntries().get(0).getScore() != 0) {
                    if (myFeedItems != null && !myFeedItems.isEmpty()) {
                        int ind = myFeedItems.indexOf(nfPage.getNewsfeedEntries().get(0));
                        if (ind > -1) {
                            myFeedItems.set(ind, nfPage.getNewsfeedEntries().get(0));
                        }
                    }
                    if (newFeedItems != null && newFeedItems.size() > 0) {
                        int ind = newFeedItems.indexOf(nfPage.getNewsfeedEntries().get(0));
                        if (ind > -1) {
                            newFeedItems.set(ind, nfPage.getNewsfeedEntries().get(0));
                        }
                    }
                } else {
                    if (myFeedItems != null && !myFeedItems.isEmpty()) {
                        myFeedItems.remove(nfPage.getNewsfeedEntries().get(0));
                    }
                    if (newFeedItems != null && newFeedItems.size() > 0) {
                        newFeedItems.remove(nfPage.getNewsfeedEntries().get(0));
                    }
                }
                notifyMyFeedChanged();
                new Thread(new FeedOpenRunnable(this, nfPage)).start();
            } else {
                new Thread(new FeedReloadRunnable(this, nfPage)).start();
                AppUtils.log("new feed", nfPage.getNewsfeedEntries().get(0).getGroupId() + ".");
                if (!newFeedItems.contains(nfPage.getNewsfeedEntries().get(0))) {
                    newFeedItems.add(0, nfPage.getNewsfeedEntries().get(0));
                    newFeedPage.setNewsfeed(newFeedItems);
                } else {
                    newFeedItems.remove(nfPage.getNewsfeedEntries().get(0));
                    newFeedItems.add(0, nfPage.getNewsfeedEntries().get(0));
                }
                // The refresh banner is shown only while the my-feed page is current; it touches a
                // view, so this method must run on the UI thread.
                if (showingMyFeed)
                    headerView.findViewById(R.id.new_feed_header_refresh_container).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inserts a smart card at position in the list of the page being shown, using the view
     * SmartCardManager returns for cardName; no view means no insert. position must lie between 0
     * and the list size, or ArrayList.add throws and nothing here catches it. A JSONException from
     * the card lookup is printed and ignored.
     */
    @Override
    public void onItemAction(int position, String cardName) {
        NewsfeedEntry newEntry = new NewsfeedEntry();
        newEntry.setAction(AppUtils.SMART_CARD_ACTION);
        try {
            SmartShareCardView view = SmartCardManager.getInstance(getActivity()).getCardToShow(cardName);
            if (view != null) {
                newEntry.setView(view);
                if (showingMyFeed) {
                    myFeedItems.add(position, newEntry);
                    notifyMyFeedChanged();
                } else if (showingLocalFeed) {
                    localFeedItems.add(position, newEntry);
                    notifyLocalFeedChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismissing an item removes the entry at position from the shown list through removeItemAt.
     */
    @Override
    public void onItemRemoved(int position) {
        removeItemAt(position);
    }

    /**
     * Selecting an item removes it the same way as onItemRemoved.
     */
    @Override
    public void onItemSelected(int position) {
        removeItemAt(position);
    }

    /**
     * The position of the entry showing cardView in the feed on screen, or -1 once it is gone.
     */
    int shownPositionOf(View cardView) {
        // Compares views by identity (==), so cardView must be the very instance stored in the
        // entry by onItemAction. The scan is linear and returns the first match; the list is
        // chosen by showingMyFeed alone.
        ArrayList<NewsfeedEntry> items = showingMyFeed ? myFeedItems : localFeedItems;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getView() == cardView) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes by index from the shown list and redraws its adapter; position must be in range, and
     * when neither showing flag is set nothing changes.
     */
    private void removeItemAt(int position) {
        if (showingMyFeed) {
            myFeedItems.remove(position);
            notifyMyFeedChanged();
        } else if (showingLocalFeed) {
            localFeedItems.remove(position);
            notifyLocalFeedChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Precondition: the tab's refresh layout must be findable, because SetRefreshingRunnable is
     * posted directly on the lookup's result.
     */
    final void setRefreshingAsync(int tabIndex) {
        getPullToRefreshLayout(tabIndex).post(new SetRefreshingRunnable(this, tabIndex));
    }

    /**
     * Decides whether to show the friends header, only on runs where APP_RUN_COUNTER mod 6 is 1
     * and the feed_fb_flag preference is 1, its default. A counter of 7 gives 7 % 6 = 1 and the
     * check proceeds; 8 gives 2 and nothing happens. An unconnected account hides the social
     * block; a connected one with at least one suggestion fills and attaches the header.
     * Exceptions are logged to Crashlytics and ignored.
     */
    private void maybeShowFriendsHeader(NewsfeedPage nfPage) {
        if (nfPage != null && prefs != null) {
            try {
                int appRunCount = prefs.getInt("APP_RUN_COUNTER", 0);
                int mod = appRunCount % 6;
                AppUtils.log("FeedFragment", " appruncount " + appRunCount + " position " + mod);
                if (mod == 1) {
                    if (prefs.getInt("feed_fb_flag", 1) == 1) {
                        if (!nfPage.isConnectedWithFacebook()) {
                            setSocialHeaderVisible(false);
                        } else {
                            if (nfPage.getSuggestedFriends() != null && !nfPage.getSuggestedFriends().isEmpty()) {
                                populateFriendsHeader(nfPage);
                                addHeaderToList();
                                setSocialHeaderVisible(true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Shows the social block and fills it from nfPage. setupSuggestedUsers draws at most three
     * suggestions, so the footer reports the rest: a count of 5 gives a footer for 2 more, and a
     * count of 3 or less hides it. The footer's click listener is set in both cases.
     */
    void populateFriendsHeader(NewsfeedPage nfPage) {
        headerView.findViewById(R.id.new_feed_header_social).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.feed_header_find_friends_text).setVisibility(View.VISIBLE);
        ((TextView) headerView.findViewById(R.id.feed_header_find_friends_text)).setText(getResources().getString(R.string.add_more_friends_feed));
        headerView.findViewById(R.id.feed_header_suggested_fb_friend_container).setVisibility(View.VISIBLE);
        setupSuggestedUsers(nfPage.getSuggestedFriends());
        SectionFooterView moreFriendsText = (SectionFooterView) headerView.findViewById(R.id.feed_header_more_fb_friends_text);
        if (nfPage.getSuggestedFriendsCount() > 3) {
            moreFriendsText.setFooterText(String.format(getResources().getString(R.string.view_n_more_fb_friends), (nfPage.getSuggestedFriendsCount() - 3)));
            moreFriendsText.setVisibility(View.VISIBLE);
        } else {
            moreFriendsText.setVisibility(View.GONE);
        }
        moreFriendsText.setOnClickListener(new RefreshClickListener(this));
    }

    /**
     * Opens the platform-friends screen with its platform extra when a network is available;
     * without one it calls AppUtils.openLogin(false, activity) instead.
     */
    final void openFacebookFriends() {
        if (AppUtils.isNetworkAvailable(activity)) {
            Intent i = new Intent(getActivity(), ViewPlatformFriends.class);
            i.putExtra("platform", "facebook");
            startActivity(i);
        } else {
            AppUtils.openLogin(false, activity);
        }
    }

    /**
     * Sets myFeedPage to more=1 with the given score cursor, then runs DelayedTrimRunnable on a
     * new thread with the my-feed list, position and the adapter found now. The adapter is looked
     * up on the calling thread and is null when the page is not attached, and the runnable
     * receives the shared list itself, not a copy.
     */
    public void loadFeedPage(final String minscore, int position) {
        myFeedPage.setMore(1);
        myFeedPage.setMinScore(minscore);
        Runnable runnable = null;
        final ArrayList<NewsfeedEntry> items = myFeedItems;
        runnable = new DelayedTrimRunnable(this, items, position, getFeedAdapter(myFeedTabIndex));
        new Thread(runnable).start();
    }

    /**
     * Counts uploads of one kind in preferences and shows the rating prompt on chosen counts, only
     * while AppRatingManager allows a popup. Type 3 counts photos and prompts at 2 and at every
     * multiple of 10 (2, 10, 20 and so on); type 2 counts reviews and prompts at 2 and at every
     * multiple of 3 (2, 3, 6, 9 and so on). Counts do not grow while the popup is not allowed, and
     * other types do nothing.
     */
    private void checkAndShowPrompt(int forType) {
        try {
            if (AppRatingManager.getInstance(activity).canShowRatingPopup()) {
                if (forType == 3) {
                    AppPreferences.setPhotosCount(AppPreferences.getPhotosCount() + 1);

                    int photoscount = AppPreferences.getPhotosCount();
                    if (photoscount == 2 || (photoscount % 10 == 0 && photoscount != 0))
                        showPromptDialog(forType);
                } else if (forType == 2) {
                    AppPreferences.setReviewsCount(AppPreferences.getReviewsCount() + 1);

                    int reviewscount = AppPreferences.getReviewsCount();
                    if (reviewscount == 2 || (reviewscount % 3 == 0 && reviewscount != 0))
                        showPromptDialog(forType);
                }

            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the rating dialog at once but shows nothing directly; PromoDialogRunnable is posted
     * 500 ms later on a new Handler bound to the calling thread's looper, so this must run on a
     * thread that has one. The local delayHandler shadows the field of the same name, leaving the
     * upload refresh handler untouched. Failures are logged and ignored.
     */
    private void showPromptDialog(int forType) {
        ReloadFeedClickListener yesListener = new ReloadFeedClickListener(this);
        RefreshFeedClickListener noListener = new RefreshFeedClickListener(this);
        try {
            View view = AppRatingManager.getInstance(activity).createRatingPopup(yesListener, noListener);
            promptDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
            Handler delayHandler = new Handler();
            PromoDialogRunnable promoRunnable = new PromoDialogRunnable(this, forType);
            delayHandler.postDelayed(promoRunnable, 500);
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }


    /**
     * Passes the later and rate listeners, in that order, to AppRatingManager.setupRatePrompt;
     * both listeners are built with this fragment.
     */
    final void showReviewPrompt() {
        DismissPromoClickListener rateListener = new DismissPromoClickListener(this);
        ClearPromoAndDismissListener laterListener = new ClearPromoAndDismissListener(this);
        AppRatingManager.getInstance(activity).setupRatePrompt(laterListener, rateListener);
    }

    /**
     * Same wiring for the improve-us prompt, with its own pair of listener classes.
     */
    final void showRatePrompt() {
        DismissPromoDialogClickListener rateListener = new DismissPromoDialogClickListener(this);
        ResetPromoAndDismissListener laterListener = new ResetPromoAndDismissListener(this);
        AppRatingManager.getInstance(activity).setupImproveUsPrompt(laterListener, rateListener);
    }

    /**
     * Applies the result of a finished upload to both feeds, and only while the fragment is
     * attached. On success, an own upload of type 200, 100 or 101 first replaces its pending card,
     * then a switch on requestType edits matching entries, and a notify flag set by any case
     * refreshes both feeds from the server at the end. On failure, a pending type-200 card is
     * dropped and a second switch writes fixed states onto matching entries.
     */
    @Override
    public void onUploadFinished(int requestType, int itemType, int itemId, Object status, int uploadId, boolean isSuccessful, String reviewText) {
        try {
            AppUtils.log("FeedFragment", "State changed uploadFinished data: " + reviewText + " status " + isSuccessful + " requestType " + requestType);
            if (this.isAdded()) {
                if (isSuccessful) {
                    boolean notify = false;
                    // For own-upload types the itemType argument carries the uploader's user id,
                    // compared with the stored uid, which reads as 0 when none is stored.
                    if (prefs.getInt("uid", 0) == itemType) {
                        if (requestType == 200) {
                            if (getFeedAdapter(myFeedTabIndex) != null && myFeedItems != null) {
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    // Pending upload cards are made in onUploadStatus without an
                                    // action, so they are found by an empty action string and then
                                    // matched by their restaurant card id against uploadId.
                                    if (nfe.getAction().equals("")) {
                                        ListingPage restaurantCard = nfe.restaurantCard;
                                        if (restaurantCard != null && restaurantCard.getId() == uploadId) {
                                            // The entry is removed while the for-each is running;
                                            // the break below exits before the iterator advances
                                            // again, which is what keeps this removal from
                                            // failing, so the break has to stay if this block
                                            // changes.
                                            myFeedItems.remove(nfe);
                                            if (!myFeedItems.contains(uploadPlaceholder)) {
                                                myFeedItems.add(0, uploadPlaceholder);
                                            }
                                            notifyMyFeedChanged();
                                            if (viewPager != null) {
                                                // The pager is moved to my feed directly here, and
                                                // selectMyFeedTab below does the same.
                                                viewPager.setCurrentItem(myFeedTabIndex);
                                            }
                                            selectMyFeedTab();
                                            notify = true;
                                            checkAndShowPrompt(3);
                                            break;
                                        }
                                    }
                                }
                            }

                            // For photo uploads the status is a list of Photo2; the first loaded
                            // photo opens the expertise screen with its share text and row index,
                            // and later photos are ignored.
                            if (status instanceof ArrayList) {
                                for (Photo2 pd : (ArrayList<Photo2>) status) {
                                    if (pd.isLoaded()) {
                                        openExpertise(pd.getShareText(), pd.getRowIndex());
                                        break;
                                    }
                                }
                            }

                            if (isSuccessful) {
                                // Schedules HomeRefreshRunnable 5000 ms later; each own type-200
                                // success creates a new handler, so refreshes scheduled by earlier
                                // uploads still run.
                                delayHandler = new Handler();
                                delayHandler.postDelayed(new HomeRefreshRunnable(this), 5000);
                            }
                        } else if (requestType == 100 || requestType == 101) {
                            if (myFeedItems != null) {
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals("")) {
                                        ItemDetails userCard = nfe.userCard;
                                        if (userCard != null && userCard.followingCount == uploadId) {
                                            myFeedItems.remove(nfe);
                                            if (!myFeedItems.contains(uploadPlaceholder)) {
                                                myFeedItems.add(0, uploadPlaceholder);
                                            }
                                            notifyMyFeedChanged();
                                            selectMyFeedTab();
                                            notify = true;
                                            // A finished review counts toward the rating prompt as
                                            // type 2.
                                            checkAndShowPrompt(2);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (status instanceof Review) {
                                Review review = (Review) status;
                                // A highlighted review opens the expertise screen with its
                                // highlight text and highlight count.
                                if (review.isHighlighted()) {
                                    openExpertise(review.getHighlightText(), review.getHighlightCount());
                                }
                            }
                            if (isSuccessful) {
                                delayHandler = new Handler();
                                // Same 5000 ms delay, with the runnable variant used after review
                                // uploads.
                                delayHandler.postDelayed(new HomeRefreshIfAddedRunnable(this), 5000);
                            }
                        }
                    }
                    // Runs for every successful upload, whoever made it; each case either sets
                    // changemy/changelocal for adapter redraws or sets notify for a full server
                    // refresh at the end.
                    switch (requestType) {
                        case 101:
                            // Type 101 asks for a full refresh only for the user's own upload.
                            if (itemType == prefs.getInt("uid", 0)) {
                                notify = true;
                            }
                            break;

                        case 102: {
                            // drop entries that refer to the uploaded review
                            if (myFeedItems != null && !myFeedItems.isEmpty()) {
                                // Walks backward so removing an entry does not shift the entries
                                // still to be visited. An entry is dropped when any subject, or
                                // failing that any object, holds a review whose id equals
                                // uploadId; the inner loop leaves j below the count only when it
                                // stopped on a match.
                                boolean removed = false;
                                for (int i = myFeedItems.size() - 1; i >= 0; i--) {
                                    NewsfeedEntry entry = myFeedItems.get(i);
                                    int j = 0;
                                    for (; j < entry.getSubjects().size(); j++) {
                                        Review rev = entry.getSubjects().get(j).getReview();
                                        if (rev != null && rev.getIdValue() == uploadId) {
                                            break;
                                        }
                                    }
                                    if (j < entry.getSubjectCount()) {
                                        myFeedItems.remove(entry);
                                        removed = true;
                                    } else {
                                        j = 0;
                                        for (; j < entry.getObjects().size(); j++) {
                                            Review rev = entry.getObjects().get(j).getReview();
                                            if (rev != null && rev.getIdValue() == uploadId) {
                                                break;
                                            }
                                        }
                                        if (j < entry.getObjectCount()) {
                                            myFeedItems.remove(entry);
                                            removed = true;
                                        }
                                    }
                                }
                                // Adapters are redrawn and the tab switched only when something
                                // was removed; an empty my-feed list requests the full refresh
                                // instead.
                                if (removed) {
                                    notifyMyFeedChanged();
                                    selectMyFeedTab();
                                    notify = true;
                                }
                            } else {
                                notify = true;
                            }
                            break;
                        }

                        case 103:
                        case 104: {
                            // review state changed
                            Review changedReview = (Review) status;
                            // Both feeds are scanned when either is non-empty: entries whose
                            // action is a review or wishlist source and whose first object carries
                            // a review with id itemId take the changed review's like state and
                            // count, and their flagged state is cleared.
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if ((nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)) && nfe.getObjects().get(0).getReview() != null) {
                                        Review review = nfe.getObjects().get(0).getReview();
                                        if (review != null && review.getIdValue() == itemId) {
                                            review.setFlagged(false);
                                            review.setLikedByUser(changedReview.isLikedByUser());
                                            review.setLikes(changedReview.getLikes());
                                            changemy = true;
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if ((nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)) && nfe.getObjects().get(0).getReview() != null) {
                                        Review review = nfe.getObjects().get(0).getReview();
                                        if (review != null && review.getIdValue() == itemId) {
                                            review.setFlagged(false);
                                            review.setLikedByUser(changedReview.isLikedByUser());
                                            review.setLikes(changedReview.getLikes());
                                            changelocal = true;
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }

                        // Types 150 and 151: the status is an Object[] whose index 2 holds the
                        // liked flag and index 3 the likes count, and posts are matched by unique
                        // id against reviewText, which carries the post id for these types.
                        case 150:
                        case 151: {
                            // post like state changed
                            if ((myFeedItems != null && !myFeedItems.isEmpty()) || (localFeedItems != null && !localFeedItems.isEmpty())) {
                                boolean changemy = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        PostDetails postDetails = nfe.getObjects().get(0).getSubzone();
                                        if (postDetails != null && postDetails.getUniqueId().equals(reviewText)) {
                                            Object[] resList = (Object[]) status;
                                            postDetails.setLiked((Boolean) resList[2]);
                                            postDetails.setLikesCount((Integer) resList[3]);
                                            changemy = true;
                                        }
                                    }
                                }
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        PostDetails postDetails = nfe.getObjects().get(0).getSubzone();
                                        if (postDetails != null && postDetails.getUniqueId().equals(reviewText)) {
                                            Object[] resList = (Object[]) status;
                                            postDetails.setLiked((Boolean) resList[2]);
                                            postDetails.setLikesCount((Integer) resList[3]);
                                            changelocal = true;
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }

                        // Type 201 only requests the full refresh.
                        case 201:
                            notify = true;
                            break;

                        case 202: {
                            // photo deleted
                            if (!myFeedItems.isEmpty()) {
                                // Photo deletion: a subject match removes the entry; for entries
                                // with other than one object, a matching object stops the whole
                                // scan and leaves the entry for the server refresh; an entry with
                                // a single object is removed when that object is the photo. A
                                // three-photo entry containing the photo sets changed and ends the
                                // loop with nothing removed locally, while a one-photo entry is
                                // removed and the scan goes on.
                                ArrayList<NewsfeedEntry> items = myFeedItems;
                                boolean removed = false;
                                boolean changed = false;
                                for (int i = items.size() - 1; i >= 0; i--) {
                                    NewsfeedEntry entry = items.get(i);
                                    int j = 0;
                                    for (; j < entry.getSubjects().size(); j++) {
                                        Photo2 photo = entry.getSubjects().get(j).getPhoto();
                                        if (photo != null && photo.getId().equals(reviewText)) {
                                            break;
                                        }
                                    }

                                    if (j < entry.getSubjectCount()) {
                                        items.remove(entry);
                                        removed = true;
                                    } else if (entry.getObjectCount() != 1) {
                                        j = 0;
                                        for (; j < entry.getObjects().size(); j++) {
                                            Photo2 photo = entry.getObjects().get(j).getPhoto();
                                            if (photo != null && photo.getId().equals(reviewText)) {
                                                break;
                                            }
                                        }
                                        if (j < entry.getObjectCount()) {
                                            changed = true;
                                            break;
                                        }
                                    } else if (entry.getObjects().get(0) != null) {
                                        Photo2 photo = entry.getObjects().get(0).getPhoto();
                                        if (photo != null && photo.getId().equals(reviewText)) {
                                            items.remove(entry);
                                            removed = true;
                                        }
                                    }
                                }
                                // When entries were only removed, the adapter is redrawn here and
                                // changed is raised, so the server refresh also runs; an empty
                                // list requests the refresh directly.
                                if (!changed && removed) {
                                    notifyMyFeedChanged();
                                    changed = true;
                                }
                                notify = changed;
                            } else {
                                notify = true;
                            }
                            break;
                        }

                        case 203: {
                            // photo like state changed
                            Photo2 changedPhoto = (Photo2) status;
                            // Photo like change: the photo id comes from the status, and three
                            // entry shapes are searched in each feed, local first: photo-added
                            // entries across all objects, review entries across the first object's
                            // review photos, and expert stories across the first object's post
                            // photo list. Every match copies the liked state and count and clears
                            // the reviewed flag.
                            String photoId = changedPhoto.getId();
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType)) {
                                        for (int i = 0; i < nfe.getObjects().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(i).getPhoto();
                                            if (photo != null && photo.getId().equals(photoId)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(changedPhoto.isLiked());
                                                photo.setLikesCount(changedPhoto.getLikesCount());
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(reviewType)) {
                                        for (int i = 0; i < nfe.getObjects().get(0).getReview().getPhotos().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(0).getReview().getPhotos().get(i);
                                            if (photo != null && photo.getId().equals(photoId)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(changedPhoto.isLiked());
                                                photo.setLikesCount(changedPhoto.getLikesCount());
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        for (int i = 0; i < nfe.getObjects().get(0).getSubzone().getPhotoList().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(0).getSubzone().getPhotoList().get(i);
                                            if (photo != null && photo.getId().equals(photoId)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(changedPhoto.isLiked());
                                                photo.setLikesCount(changedPhoto.getLikesCount());
                                                changelocal = true;
                                            }
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType)) {
                                        for (int i = 0; i < nfe.getObjects().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(i).getPhoto();
                                            AppUtils.log("Photo Added id: ", photo.getId());
                                            if (photo != null && photo.getId().equals(photoId)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(changedPhoto.isLiked());
                                                photo.setLikesCount(changedPhoto.getLikesCount());
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(reviewType)) {
                                        for (int i = 0; i < nfe.getObjects().get(0).getReview().getPhotos().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(0).getReview().getPhotos().get(i);
                                            if (photo != null && photo.getId().equals(photoId)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(changedPhoto.isLiked());
                                                photo.setLikesCount(changedPhoto.getLikesCount());
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        for (int i = 0; i < nfe.getObjects().get(0).getSubzone().getPhotoList().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(0).getSubzone().getPhotoList().get(i);
                                            if (photo != null && photo.getId().equals(photoId)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(changedPhoto.isLiked());
                                                photo.setLikesCount(changedPhoto.getLikesCount());
                                                changemy = true;
                                            }
                                        }
                                    }
                                }
                                AppUtils.log(TAG, "notifydatasetchanged called for photo");
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }

                        // Same update as type 203, except that photo-added matching also covers
                        // wishlist-source entries, the my-feed list is searched first, and the
                        // block runs only when myFeedItems is non-empty.
                        case 204: {
                            Photo2 changedPhoto = (Photo2) status;
                            String photoId = changedPhoto.getId();
                            if (myFeedItems != null && myFeedItems.size() > 0) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType) || nfe.getAction().equals(wishlistSourceType)) {
                                        for (int i = 0; i < nfe.getObjects().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(i).getPhoto();
                                            if (photo != null && photo.getId().equals(photoId)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(changedPhoto.isLiked());
                                                photo.setLikesCount(changedPhoto.getLikesCount());
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(reviewType)) {
                                        for (int j = 0; j < nfe.getObjects().get(0).getReview().getPhotos().size(); j++) {
                                            Photo2 photo2 = nfe.getObjects().get(0).getReview().getPhotos().get(j);
                                            if (photo2 != null && photo2.getId().equals(photoId)) {
                                                photo2.setReviewed(false);
                                                photo2.setLiked(changedPhoto.isLiked());
                                                photo2.setLikesCount(changedPhoto.getLikesCount());
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        for (int j = 0; j < nfe.getObjects().get(0).getSubzone().getPhotoList().size(); j++) {
                                            Photo2 photo2 = nfe.getObjects().get(0).getSubzone().getPhotoList().get(j);
                                            if (photo2 != null && photo2.getId().equals(photoId)) {
                                                photo2.setReviewed(false);
                                                photo2.setLiked(changedPhoto.isLiked());
                                                photo2.setLikesCount(changedPhoto.getLikesCount());
                                                changemy = true;
                                            }
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType) || nfe.getAction().equals(wishlistSourceType)) {
                                        for (int i = 0; i < nfe.getObjects().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(i).getPhoto();
                                            if (photo != null && photo.getId().equals(photoId)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(changedPhoto.isLiked());
                                                photo.setLikesCount(changedPhoto.getLikesCount());
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(reviewType)) {
                                        for (int i = 0; i < nfe.getObjects().get(0).getReview().getPhotos().size(); i++) {
                                            Photo2 photo2 = nfe.getObjects().get(0).getReview().getPhotos().get(i);
                                            if (photo2 != null && photo2.getId().equals(photoId)) {
                                                photo2.setReviewed(false);
                                                photo2.setLiked(changedPhoto.isLiked());
                                                photo2.setLikesCount(changedPhoto.getLikesCount());
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        for (int i = 0; i < nfe.getObjects().get(0).getSubzone().getPhotoList().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(0).getSubzone().getPhotoList().get(i);
                                            if (photo != null && photo.getId().equals(photoId)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(changedPhoto.isLiked());
                                                photo.setLikesCount(changedPhoto.getLikesCount());
                                                changelocal = true;
                                            }
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }

                        case 300: {
                            // follow state of a user changed
                            UserProfile resUser = (UserProfile) status;
                            // Follow success: the status UserProfile replaces equal users, every
                            // subject of follow entries and the first actor of entries with the
                            // listed list-like actions. It is then swapped into myFeedPage's
                            // suggested friends and into the suggested-users adapter; if
                            // suggestions remain while my feed is empty, checkNewsFeed runs.
                            boolean changemy = false;
                            if (myFeedItems != null && myFeedItems.size() > 0) {
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(followType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            if (ao.getUser().equals(resUser)) {
                                                ao.setUser(resUser);
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.BOOKMARK_TYPE) || nfe.getAction().equals(AppUtils.FOLLOWERS_TYPE) ||
                                               nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.PHOTOS_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE) || nfe.getAction().equals(AppUtils.COLLECTION_TYPE) || nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        ActivityObject ao = nfe.getActors().get(0);
                                        if (ao.getUser().equals(resUser)) {
                                            ao.setUser(resUser);
                                            changemy = true;
                                        }
                                    }
                                }
                            }

                            boolean changelocal = false;
                            if (localFeedItems != null && localFeedItems.size() > 0) {
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(followType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            if (ao.getUser().equals(resUser)) {
                                                ao.setUser(resUser);
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.BOOKMARK_TYPE) || nfe.getAction().equals(AppUtils.FOLLOWERS_TYPE) ||
                                               nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.PHOTOS_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE) || nfe.getAction().equals(AppUtils.COLLECTION_TYPE) || nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        ActivityObject ao = nfe.getActors().get(0);
                                        if (ao.getUser().equals(resUser)) {
                                            ao.setUser(resUser);
                                            changelocal = true;
                                        }
                                    }
                                }
                            }

                            // The user is replaced inside the page's list, which is set back on
                            // the page; maybeShowFriendsHeader runs once per match and only
                            // rebuilds header rows on qualifying run counts.
                            if (myFeedPage != null && myFeedPage.getSuggestedFriends() != null) {
                                for (int i = 0; i < myFeedPage.getSuggestedFriends().size(); i++) {
                                    if (myFeedPage.getSuggestedFriends().get(i).equals(resUser)) {
                                        ArrayList<UserProfile> sugUsers = myFeedPage.getSuggestedFriends();
                                        sugUsers.set(i, resUser);
                                        myFeedPage.setSuggestedFriends(sugUsers);
                                        maybeShowFriendsHeader(myFeedPage);
                                    }
                                }
                            }
                            if (suggestedUsersAdapter != null && suggestedUsersAdapter.users != null && suggestedUsersAdapter.users.size() > 0) {
                                boolean setSuggested = false;
                                for (int i = 0; i < suggestedUsersAdapter.users.size(); i++) {
                                    if (suggestedUsersAdapter.users.get(i).equals(resUser)) {
                                        suggestedUsersAdapter.users.set(i, resUser);
                                        setSuggested = true;
                                    }
                                }
                                // The suggested-users adapter is redrawn only when a row changed
                                // and no scale animation is in progress.
                                if (setSuggested && !isTouching && suggestedUsersAdapter != null) {
                                    suggestedUsersAdapter.notifyDataSetChanged();
                                }
                                // An empty my-feed list with suggestions present triggers
                                // checkNewsFeed.
                                if (suggestedUsersAdapter != null && suggestedUsersAdapter.getCount() > 0 && myFeedItems != null && myFeedItems.size() < 1) {
                                    AppUtils.log("feed suggesteduser", "CheckNewsFeed async");
                                    checkNewsFeed();
                                }
                            }
                            notifyAdapters(changemy, changelocal);
                            break;
                        }

                        // Type 301 success is handled exactly like 300: the returned profile
                        // replaces equal users in both feeds, in the page's suggested friends and
                        // in the suggested-users adapter.
                        case 301: {
                            UserProfile resUser = (UserProfile) status;
                            boolean changemy = false;
                            if (myFeedItems != null && myFeedItems.size() > 0) {
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(followType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            if (ao.getUser().equals(resUser)) {
                                                ao.setUser(resUser);
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.BOOKMARK_TYPE) || nfe.getAction().equals(AppUtils.FOLLOWERS_TYPE) ||
                                               nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.PHOTOS_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE) || nfe.getAction().equals(AppUtils.COLLECTION_TYPE) || nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        ActivityObject ao = nfe.getActors().get(0);
                                        if (ao.getUser().equals(resUser)) {
                                            ao.setUser(resUser);
                                            changemy = true;
                                        }
                                    }
                                }
                            }

                            boolean changelocal = false;
                            if (localFeedItems != null && localFeedItems.size() > 0) {
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(followType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            if (ao.getUser().equals(resUser)) {
                                                ao.setUser(resUser);
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.BOOKMARK_TYPE) || nfe.getAction().equals(AppUtils.FOLLOWERS_TYPE) ||
                                               nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.PHOTOS_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE) || nfe.getAction().equals(AppUtils.COLLECTION_TYPE) || nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        ActivityObject ao = nfe.getActors().get(0);
                                        if (ao.getUser().equals(resUser)) {
                                            ao.setUser(resUser);
                                            changelocal = true;
                                        }
                                    }
                                }
                            }

                            if (myFeedPage != null && myFeedPage.getSuggestedFriends() != null) {
                                for (int i = 0; i < myFeedPage.getSuggestedFriends().size(); i++) {
                                    if (myFeedPage.getSuggestedFriends().get(i).equals(resUser)) {
                                        ArrayList<UserProfile> sugUsers = myFeedPage.getSuggestedFriends();
                                        sugUsers.set(i, resUser);
                                        myFeedPage.setSuggestedFriends(sugUsers);
                                        maybeShowFriendsHeader(myFeedPage);
                                    }
                                }
                            }

                            if (suggestedUsersAdapter != null && suggestedUsersAdapter.users != null && suggestedUsersAdapter.users.size() > 0) {
                                boolean setSuggested = false;
                                for (int i = 0; i < suggestedUsersAdapter.users.size(); i++) {
                                    if (suggestedUsersAdapter.users.get(i).equals(resUser)) {
                                        suggestedUsersAdapter.users.set(i, resUser);
                                        setSuggested = true;
                                    }
                                }
                                if (setSuggested && !isTouching && suggestedUsersAdapter != null) {
                                    suggestedUsersAdapter.notifyDataSetChanged();
                                }
                                if (suggestedUsersAdapter != null && suggestedUsersAdapter.getCount() > 0 && myFeedItems != null && myFeedItems.size() < 1) {
                                    checkNewsFeed();
                                }
                            }
                            notifyAdapters(changemy, changelocal);
                            break;
                        }

                        case 600: {
                            // restaurant bookmarked
                            RestaurantDetails addedRestaurant = (RestaurantDetails) status;
                            // Bookmark success: an equal restaurant gets its running flag cleared
                            // and its wishlist value set to "true" where it is found as the first
                            // subject (photo added, review, wishlist source, check-in and
                            // review-list actions), as the photo's restaurant (photo comment or
                            // like), as any subject (rate, wishlist, favorite, visited, check-in)
                            // and, in my feed only, as any actor (dish, offer, menu).
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType) || nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)
                                        || nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE)) {
                                        if (nfe.getSubjects() != null && nfe.getSubjects().size() > 0) {
                                            RestaurantDetails rest = nfe.getSubjects().get(0).getRestaurant();
                                            if (rest != null && rest.equals(addedRestaurant)) {
                                                rest.setWishlistRunning(false);
                                                rest.setWishlistFromString("true");
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(photoCommentType) || nfe.getAction().equals(photoLikeType)) {
                                        Restaurant2 restaurant2 = nfe.getSubjects().get(0).getPhoto().getRestaurant();
                                        if (restaurant2 != null && restaurant2.equals(addedRestaurant)) {
                                            restaurant2.setWishlistRunning(false);
                                            restaurant2.setWishlistFlag(true);
                                            changelocal = true;
                                        }
                                    } else if (nfe.getAction().equals(rateType) || nfe.getAction().equals(wishlistType) || nfe.getAction().equals(favoriteType) || nfe.getAction().equals(visitedType) || nfe.getAction().equals(checkinType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            RestaurantDetails rest = ao.getRestaurant();
                                            if (rest.equals(addedRestaurant)) {
                                                rest.setWishlistRunning(false);
                                                rest.setWishlistFromString("true");
                                                changelocal = true;
                                            }
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType) || nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)
                                        || nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE)) {
                                        if (nfe.getSubjects() != null && nfe.getSubjects().size() > 0) {
                                            RestaurantDetails rest = nfe.getSubjects().get(0).getRestaurant();
                                            if (rest != null && rest.equals(addedRestaurant)) {
                                                rest.setWishlistRunning(false);
                                                rest.setWishlistFromString("true");
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(photoCommentType) || nfe.getAction().equals(photoLikeType)) {
                                        Restaurant2 restaurant2 = nfe.getSubjects().get(0).getPhoto().getRestaurant();
                                        if (restaurant2 != null && restaurant2.equals(addedRestaurant)) {
                                            restaurant2.setWishlistRunning(false);
                                            restaurant2.setWishlistFlag(true);
                                            changemy = true;
                                        }
                                    } else if (nfe.getAction().equals(rateType) || nfe.getAction().equals(wishlistType) || nfe.getAction().equals(favoriteType) || nfe.getAction().equals(visitedType) || nfe.getAction().equals(checkinType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            RestaurantDetails rest = ao.getRestaurant();
                                            if (rest.equals(addedRestaurant)) {
                                                rest.setWishlistRunning(false);
                                                rest.setWishlistFromString("true");
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.DISH_TYPE) || nfe.getAction().equals(AppUtils.OFFER_TYPE) || nfe.getAction().equals(AppUtils.MENU_TYPE)) {
                                        for (ActivityObject ao : nfe.getActors()) {
                                            RestaurantDetails rest = ao.getRestaurant();
                                            if (rest != null && rest.equals(addedRestaurant)) {
                                                rest.setWishlistRunning(false);
                                                rest.setWishlistFromString("true");
                                                changemy = true;
                                            }
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }

                        case 601: {
                            // restaurant bookmark removed
                            RestaurantDetails addedRestaurant2 = (RestaurantDetails) status;
                            // Bookmark removal success mirrors type 600 with "false", and again
                            // only the my-feed scan covers the dish, offer and menu actors.
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType) || nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)
                                        || nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE)) {
                                        if (nfe.getSubjects() != null && nfe.getSubjects().size() > 0) {
                                            RestaurantDetails rest = nfe.getSubjects().get(0).getRestaurant();
                                            if (rest != null && rest.equals(addedRestaurant2)) {
                                                rest.setWishlistRunning(false);
                                                rest.setWishlistFromString("false");
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(photoCommentType) || nfe.getAction().equals(photoLikeType)) {
                                        Restaurant2 restaurant2 = nfe.getSubjects().get(0).getPhoto().getRestaurant();
                                        if (restaurant2 != null && restaurant2.equals(addedRestaurant2)) {
                                            restaurant2.setWishlistRunning(false);
                                            restaurant2.setWishlistFlag(false);
                                            changemy = true;
                                        }
                                    } else if (nfe.getAction().equals(rateType) || nfe.getAction().equals(wishlistType) || nfe.getAction().equals(favoriteType) || nfe.getAction().equals(visitedType) || nfe.getAction().equals(checkinType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            RestaurantDetails rest = ao.getRestaurant();
                                            if (rest.equals(addedRestaurant2)) {
                                                rest.setWishlistRunning(false);
                                                rest.setWishlistFromString("false");
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.DISH_TYPE) || nfe.getAction().equals(AppUtils.OFFER_TYPE) || nfe.getAction().equals(AppUtils.MENU_TYPE)) {
                                        for (ActivityObject ao : nfe.getActors()) {
                                            RestaurantDetails rest = ao.getRestaurant();
                                            if (rest != null && rest.equals(addedRestaurant2)) {
                                                rest.setWishlistRunning(false);
                                                rest.setWishlistFromString("false");
                                                changemy = true;
                                            }
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType) || nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)
                                        || nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE)) {
                                        if (nfe.getSubjects() != null && nfe.getSubjects().size() > 0) {
                                            RestaurantDetails rest = nfe.getSubjects().get(0).getRestaurant();
                                            if (rest != null && rest.equals(addedRestaurant2)) {
                                                rest.setWishlistRunning(false);
                                                rest.setWishlistFromString("false");
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(photoCommentType) || nfe.getAction().equals(photoLikeType)) {
                                        Restaurant2 restaurant2 = nfe.getSubjects().get(0).getPhoto().getRestaurant();
                                        if (restaurant2 != null && restaurant2.equals(addedRestaurant2)) {
                                            restaurant2.setWishlistRunning(false);
                                            restaurant2.setWishlistFlag(false);
                                            changelocal = true;
                                        }
                                    } else if (nfe.getAction().equals(rateType) || nfe.getAction().equals(wishlistType) || nfe.getAction().equals(favoriteType) || nfe.getAction().equals(visitedType) || nfe.getAction().equals(checkinType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            RestaurantDetails rest = ao.getRestaurant();
                                            if (rest.equals(addedRestaurant2)) {
                                                rest.setWishlistRunning(false);
                                                rest.setWishlistFromString("false");
                                                changelocal = true;
                                            }
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }

                        case 800: {
                            // comment added to a review
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                // Each review or wishlist-source entry whose first object's review
                                // id equals uploadId gains one comment in its count; uploadId
                                // carries the review id for this type.
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if ((nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType))
                                        && (nfe.getObjects().size() > 0) && nfe.getObjects().get(0).getReview() != null) {
                                        Review review = nfe.getObjects().get(0).getReview();
                                        if (review != null && review.getIdValue() == uploadId) {
                                            review.setCommentsCount(review.getCommentsCount() + 1);
                                            changemy = true;
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if ((nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType))
                                        && (nfe.getObjects().size() > 0) && nfe.getObjects().get(0).getReview() != null) {
                                        Review review = nfe.getObjects().get(0).getReview();
                                        if (review != null && review.getIdValue() == uploadId) {
                                            review.setCommentsCount(review.getCommentsCount() + 1);
                                            changelocal = true;
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }

                        case 802: {
                            // comment removed from a review
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                // The review id is parsed from reviewText once a candidate entry
                                // is reached, so a non-numeric value throws NumberFormatException
                                // into the outer handler. The count is lowered by one and floored
                                // at 0: 3 becomes 2, and 0 stays 0.
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if ((nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType))
                                        && (nfe.getObjects().size() > 0) && nfe.getObjects().get(0).getReview() != null) {
                                        Review review = nfe.getObjects().get(0).getReview();
                                        if (review != null && review.getIdValue() == Integer.parseInt(reviewText)) {
                                            int commentCount = review.getCommentsCount() - 1;
                                            if (commentCount < 0)
                                                commentCount = 0;
                                            review.setCommentsCount(commentCount);
                                            changemy = true;
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if ((nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType))
                                        && (nfe.getObjects().size() > 0) && nfe.getObjects().get(0).getReview() != null) {
                                        Review review = nfe.getObjects().get(0).getReview();
                                        if (review != null && review.getIdValue() == Integer.parseInt(reviewText)) {
                                            int commentCount = review.getCommentsCount() - 1;
                                            if (commentCount < 0)
                                                commentCount = 0;
                                            review.setCommentsCount(commentCount);
                                            changelocal = true;
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }

                        case 850: {
                            // comment added to a post
                            if ((myFeedItems != null && !myFeedItems.isEmpty()) || (localFeedItems != null && !localFeedItems.isEmpty())) {
                                // Post comment added: for an expert story whose post id equals
                                // reviewText and whose status is a Comment2, the count rises by
                                // one and the comment is appended, or a one-item list is built
                                // when there were none (SingleEntryList for my feed,
                                // SingleEntryBufferList for local). The change flag is raised for
                                // each expert-story entry, matched or not.
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        PostDetails postDetails = nfe.getObjects().get(0).getSubzone();
                                        if (postDetails != null && postDetails.getUniqueId().equals(reviewText) && status != null && status instanceof Comment2) {
                                            Comment2 comment2 = (Comment2) status;
                                            postDetails.setCommentsCount(postDetails.getCommentsCount() + 1);
                                            if (postDetails.getComments() != null && !postDetails.getComments().isEmpty()) {
                                                ArrayList<Comment2> comments = postDetails.getComments();
                                                comments.add(comment2);
                                                postDetails.setComments(comments);
                                            } else {
                                                postDetails.setComments(new SingleEntryList(this, comment2));
                                            }
                                        }
                                        changemy = true;
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        PostDetails postDetails = nfe.getObjects().get(0).getSubzone();
                                        if (postDetails != null && postDetails.getUniqueId().equals(reviewText) && status != null && status instanceof Comment2) {
                                            Comment2 comment2 = (Comment2) status;
                                            postDetails.setCommentsCount(postDetails.getCommentsCount() + 1);
                                            if (postDetails.getComments() != null && !postDetails.getComments().isEmpty()) {
                                                ArrayList<Comment2> comments = postDetails.getComments();
                                                comments.add(comment2);
                                                postDetails.setComments(comments);
                                            } else {
                                                postDetails.setComments(new SingleEntryBufferList(this, comment2));
                                            }
                                        }
                                        changelocal = true;
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }

                        case 852: {
                            // comment removed from a post
                            if ((myFeedItems != null && !myFeedItems.isEmpty()) || (localFeedItems != null && !localFeedItems.isEmpty())) {
                                // Post comment removed: a probe Comment2 with id itemId is looked
                                // up by equality in the matching post's comments. A miss returns
                                // from onUploadFinished at once, so neither adapter is redrawn and
                                // no refresh runs; a hit removes it and lowers the count, floored
                                // at 0.
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        PostDetails postDetails = nfe.getObjects().get(0).getSubzone();
                                        if (postDetails != null && postDetails.getUniqueId().equals(reviewText)) {
                                            if (postDetails.getCommentsCount() > 0 && postDetails.getComments() != null && !postDetails.getComments().isEmpty()) {
                                                ArrayList<Comment2> comments = postDetails.getComments();
                                                if (isSuccessful) {
                                                    Comment2 comment = new Comment2();
                                                    comment.setId(itemId);
                                                    int commentToDelete = comments.indexOf(comment);
                                                    if (commentToDelete == -1) {
                                                        return;
                                                    }
                                                    comments.remove(commentToDelete);
                                                    postDetails.setComments(comments);
                                                    int commentCount = Math.max(postDetails.getCommentsCount() - 1, 0);
                                                    postDetails.setCommentsCount(commentCount);
                                                }
                                            }
                                            changemy = true;
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        PostDetails postDetails = nfe.getObjects().get(0).getSubzone();
                                        if (postDetails != null && postDetails.getUniqueId().equals(reviewText)) {
                                            if (postDetails.getCommentsCount() > 0 && postDetails.getComments() != null && !postDetails.getComments().isEmpty()) {
                                                ArrayList<Comment2> comments = postDetails.getComments();
                                                if (isSuccessful) {
                                                    Comment2 comment = new Comment2();
                                                    comment.setId(itemId);
                                                    int commentToDelete = comments.indexOf(comment);
                                                    if (commentToDelete == -1) {
                                                        return;
                                                    }
                                                    comments.remove(commentToDelete);
                                                    postDetails.setComments(comments);
                                                    int commentCount = Math.max(postDetails.getCommentsCount() - 1, 0);
                                                    postDetails.setCommentsCount(commentCount);
                                                }
                                            }
                                            changelocal = true;
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }

                        case 1510:
                        case 1511: {
                            // offer saved state changed
                            if (status != null) {
                                // Offer saved state: the returned Offer replaces the promo of the
                                // first subject of the first offer entry with that id, at most one
                                // entry per feed. A null status returns at once, skipping the
                                // refresh.
                                Offer offer = (Offer) status;
                                if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                    boolean changemy = false;
                                    for (NewsfeedEntry nfe : myFeedItems) {
                                        if (nfe.getAction().equals(AppUtils.OFFER_TYPE) && nfe.getSubjects().get(0).getPromo() != null && nfe.getSubjects().get(0).getPromo().getOfferId() == itemId) {
                                            ArrayList<ActivityObject> objects = nfe.getSubjects();
                                            objects.get(0).setPromo(offer);
                                            nfe.setSubjects(objects);
                                            changemy = true;
                                            break;
                                        }
                                    }
                                    boolean changelocal = false;
                                    for (NewsfeedEntry nfe : localFeedItems) {
                                        if (nfe.getAction().equals(AppUtils.OFFER_TYPE) && nfe.getSubjects().get(0).getPromo() != null && nfe.getSubjects().get(0).getPromo().getOfferId() == itemId) {
                                            ArrayList<ActivityObject> objects = nfe.getSubjects();
                                            objects.get(0).setPromo(offer);
                                            nfe.setSubjects(objects);
                                            changelocal = true;
                                            break;
                                        }
                                    }
                                    notifyAdapters(changemy, changelocal);
                                }
                            } else {
                                return;
                            }
                            break;
                        }

                        // Types 2301 to 2304 act on collection entries keyed by itemId: bookmarked
                        // flag on, bookmarked flag off, removal, and detail update from the
                        // Collection2 status.
                        case 2301:
                            setItemFlag(itemId, true);
                            break;

                        case 2302:
                            setItemFlag(itemId, false);
                            break;

                        case 2303:
                            removeItemsById(itemId);
                            break;

                        case 2304:
                            updateItemDetails(itemId, (Collection2) status);
                            break;

                        default:
                            break;
                    }

                    // Full refresh of both feeds from the server; the local one shows its refresh
                    // layout.
                    if (notify) {
                        refreshMyFeed();
                        refreshLocalFeed(true);
                    }

                } else {
                    AppUtils.log(TAG, "Status Fail");
                    // Own failures of types 200, 100 or 101 with the my-feed adapter present and a
                    // logged-in user: for 200 the first pending card, score -1 as set in
                    // onUploadStatus, whose restaurant card has items is removed, while 100 and
                    // 101 remove nothing here. The break follows the removal because the list is
                    // being iterated.
                    if (itemType == prefs.getInt("uid", 0)) {
                        if ((requestType == 200 || requestType == 100 || requestType == 101)) {
                            if (getFeedAdapter(myFeedTabIndex) != null) {
                                if (AppUtils.isLoggedIn(activity)) {
                                    if (requestType == 200) {
                                        for (NewsfeedEntry nfe : myFeedItems) {
                                            if (nfe.getScore() == -1 && nfe.restaurantCard.getItems() != null && nfe.restaurantCard.getItems().size() > 0) {
                                                myFeedItems.remove(nfe);
                                                notifyMyFeedChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The failure cases below write fixed states onto matching entries instead of
                    // copying a returned object; like counts move only for a logged-in user.
                    switch (requestType) {
                        case 103: {
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if ((nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)) && nfe.getObjects().get(0).getReview() != null) {
                                        Review review = nfe.getObjects().get(0).getReview();
                                        if (review != null && review.getIdValue() == itemId) {
                                            review.setFlagged(false);
                                            changemy = true;
                                            review.setLikedByUser(false);
                                            // Type 103 failure: liked is cleared and, when logged
                                            // in, a positive count drops by one, so 5 becomes 4
                                            // and 0 stays 0.
                                            int likescount = (review.getLikes() > 0) ? -1 : 0;
                                            review.setLikes(AppUtils.isLoggedIn(activity) ? likescount + review.getLikes() : review.getLikes());
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if ((nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)) && nfe.getObjects().get(0).getReview() != null) {
                                        Review review = nfe.getObjects().get(0).getReview();
                                        if (review != null && review.getIdValue() == itemId) {
                                            review.setFlagged(false);
                                            changelocal = true;
                                            review.setLikedByUser(false);
                                            int likescount = (review.getLikes() > 0) ? -1 : 0;
                                            review.setLikes(AppUtils.isLoggedIn(activity) ? likescount + review.getLikes() : review.getLikes());
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }
                        case 104: {
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if ((nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)) && nfe.getObjects().get(0).getReview() != null) {
                                        Review review = nfe.getObjects().get(0).getReview();
                                        if (review != null && review.getIdValue() == itemId) {
                                            review.setFlagged(false);
                                            changemy = true;
                                            // Type 104 failure: liked is set and, when logged in,
                                            // the count rises by one.
                                            review.setLikedByUser(true);
                                            review.setLikes(AppUtils.isLoggedIn(activity) ? review.getLikes() + 1 : review.getLikes());
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if ((nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)) && nfe.getObjects().get(0).getReview() != null) {
                                        Review review = nfe.getObjects().get(0).getReview();
                                        if (review != null && review.getIdValue() == itemId) {
                                            review.setFlagged(false);
                                            changelocal = true;
                                            review.setLikedByUser(true);
                                            review.setLikes(AppUtils.isLoggedIn(activity) ? review.getLikes() + 1 : review.getLikes());
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }
                        // Post like failures change no data; matching posts only mark their feed
                        // for a redraw.
                        case 150:
                        case 151: {
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        PostDetails postDetails = nfe.getObjects().get(0).getSubzone();
                                        if (postDetails != null && postDetails.getUniqueId().equals(reviewText)) {
                                            changemy = true;
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        PostDetails postDetails = nfe.getObjects().get(0).getSubzone();
                                        if (postDetails != null && postDetails.getUniqueId().equals(reviewText)) {
                                            changelocal = true;
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }
                        case 203: {
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType)) {
                                        for (int i = 0; i < nfe.getObjects().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(i).getPhoto();
                                            // Here the photo id comes from reviewText rather than
                                            // the status. Liked is cleared and a positive count
                                            // drops by one for a logged-in user; only photo-added
                                            // and review entries are searched.
                                            if (photo != null && photo.getId().equals(reviewText)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(false);
                                                int likesCount = (photo.getLikesCount() > 0) ? -1 : 0;
                                                photo.setLikesCount(AppUtils.isLoggedIn(activity) ? likesCount + photo.getLikesCount() : photo.getLikesCount());
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(reviewType)) {
                                        for (int j = 0; j < nfe.getObjects().get(0).getReview().getPhotos().size(); j++) {
                                            Photo2 photo2 = nfe.getObjects().get(0).getReview().getPhotos().get(j);
                                            if (photo2 != null && photo2.getId().equals(reviewText)) {
                                                photo2.setReviewed(false);
                                                photo2.setLiked(false);
                                                int likesCount = (photo2.getLikesCount() > 0) ? -1 : 0;
                                                photo2.setLikesCount(AppUtils.isLoggedIn(activity) ? likesCount + photo2.getLikesCount() : photo2.getLikesCount());
                                                changemy = true;
                                            }
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType)) {
                                        for (int i = 0; i < nfe.getObjects().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(i).getPhoto();
                                            if (photo != null && photo.getId().equals(reviewText)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(false);
                                                int likesCount = (photo.getLikesCount() > 0) ? -1 : 0;
                                                photo.setLikesCount(AppUtils.isLoggedIn(activity) ? likesCount + photo.getLikesCount() : photo.getLikesCount());
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(reviewType)) {
                                        for (int i = 0; i < nfe.getObjects().get(0).getReview().getPhotos().size(); i++) {
                                            Photo2 photo2 = nfe.getObjects().get(0).getReview().getPhotos().get(i);
                                            if (photo2 != null && photo2.getId().equals(reviewText)) {
                                                photo2.setReviewed(false);
                                                photo2.setLiked(false);
                                                int likesCount = (photo2.getLikesCount() > 0) ? -1 : 0;
                                                photo2.setLikesCount(AppUtils.isLoggedIn(activity) ? likesCount + photo2.getLikesCount() : photo2.getLikesCount());
                                                changelocal = true;
                                            }
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }
                        case 204: {
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType)) {
                                        for (int i = 0; i < nfe.getObjects().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(i).getPhoto();
                                            // Type 204 failure: liked is set and the count rises
                                            // by one for a logged-in user, over the same two entry
                                            // shapes.
                                            if (photo != null && photo.getId().equals(reviewText)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(true);
                                                photo.setLikesCount(AppUtils.isLoggedIn(activity) ? photo.getLikesCount() + 1 : photo.getLikesCount());
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(reviewType)) {
                                        for (int i = 0; i < nfe.getObjects().get(0).getReview().getPhotos().size(); i++) {
                                            Photo2 photo2 = nfe.getObjects().get(0).getReview().getPhotos().get(i);
                                            if (photo2 != null && photo2.getId().equals(reviewText)) {
                                                photo2.setReviewed(false);
                                                photo2.setLiked(true);
                                                photo2.setLikesCount(AppUtils.isLoggedIn(activity) ? photo2.getLikesCount() + 1 : photo2.getLikesCount());
                                                changemy = true;
                                            }
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType)) {
                                        for (int i = 0; i < nfe.getObjects().size(); i++) {
                                            Photo2 photo = nfe.getObjects().get(i).getPhoto();
                                            if (photo != null && photo.getId().equals(reviewText)) {
                                                photo.setReviewed(false);
                                                photo.setLiked(true);
                                                photo.setLikesCount(AppUtils.isLoggedIn(activity) ? photo.getLikesCount() + 1 : photo.getLikesCount());
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(reviewType)) {
                                        for (int i = 0; i < nfe.getObjects().get(0).getReview().getPhotos().size(); i++) {
                                            Photo2 photo2 = nfe.getObjects().get(0).getReview().getPhotos().get(i);
                                            if (photo2 != null && photo2.getId().equals(reviewText)) {
                                                photo2.setReviewed(false);
                                                photo2.setLiked(true);
                                                photo2.setLikesCount(AppUtils.isLoggedIn(activity) ? photo2.getLikesCount() + 1 : photo2.getLikesCount());
                                                changelocal = true;
                                            }
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }
                        case 300: {
                            // Failure events carry no UserProfile, so a probe user is built from itemId.
                            // Matching relies on UserProfile equality by id.
                            UserProfile resUser = new UserProfile();
                            // The follow flag is cleared on matches; the local scan covers only
                            // the list-like actions, not follow entries, and the suggested-users
                            // adapter is redrawn without the isTouching check.
                            resUser.setId(itemId);
                            boolean changemy = false;
                            boolean changelocal = false;

                            if (myFeedItems != null && myFeedItems.size() > 0) {
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(followType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            UserProfile user = ao.getUser();
                                            if (user.equals(resUser)) {
                                                user.setFollowStatus(false);
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.BOOKMARK_TYPE) || nfe.getAction().equals(AppUtils.FOLLOWERS_TYPE) ||
                                               nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.PHOTOS_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE) || nfe.getAction().equals(AppUtils.COLLECTION_TYPE) || nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        ActivityObject ao = nfe.getActors().get(0);
                                        if (ao.getUser().equals(resUser)) {
                                            ao.getUser().setFollowStatus(false);
                                            changemy = true;
                                        }
                                    }
                                }
                            }

                            if (localFeedItems != null && localFeedItems.size() > 0) {
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.BOOKMARK_TYPE) || nfe.getAction().equals(AppUtils.FOLLOWERS_TYPE) ||
                                        nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.PHOTOS_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE) || nfe.getAction().equals(AppUtils.COLLECTION_TYPE) || nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        ActivityObject ao = nfe.getActors().get(0);
                                        if (ao.getUser().equals(resUser)) {
                                            ao.getUser().setFollowStatus(false);
                                            changelocal = true;
                                        }
                                    }
                                }
                            }
                            if (suggestedUsersAdapter != null && suggestedUsersAdapter.users != null && suggestedUsersAdapter.users.size() > 0) {
                                boolean setSuggested = false;
                                for (UserProfile user : suggestedUsersAdapter.users) {
                                    if (user.equals(resUser)) {
                                        user.setFollowStatus(false);
                                        setSuggested = true;
                                    }
                                }
                                if (setSuggested && suggestedUsersAdapter != null) {
                                    suggestedUsersAdapter.notifyDataSetChanged();
                                }
                            }
                            notifyAdapters(changemy, changelocal);
                            break;
                        }
                        case 301: {
                            // Type 301 failure sets the follow flag on equal users, and both feeds
                            // scan follow entries as well as the list-like actions.
                            UserProfile resUser = new UserProfile();
                            resUser.setId(itemId);
                            boolean changemy = false;
                            boolean changelocal = false;

                            if (myFeedItems != null && myFeedItems.size() > 0) {
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(followType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            UserProfile user = ao.getUser();
                                            if (user.equals(resUser)) {
                                                user.setFollowStatus(true);
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.BOOKMARK_TYPE) || nfe.getAction().equals(AppUtils.FOLLOWERS_TYPE) ||
                                               nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.PHOTOS_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE) || nfe.getAction().equals(AppUtils.COLLECTION_TYPE) || nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        ActivityObject ao = nfe.getActors().get(0);
                                        if (ao.getUser().equals(resUser)) {
                                            ao.getUser().setFollowStatus(true);
                                            changemy = true;
                                        }
                                    }
                                }
                            }

                            if (localFeedItems != null && localFeedItems.size() > 0) {
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(followType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            UserProfile user = ao.getUser();
                                            if (user.equals(resUser)) {
                                                user.setFollowStatus(true);
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(AppUtils.BOOKMARK_TYPE) || nfe.getAction().equals(AppUtils.FOLLOWERS_TYPE) ||
                                               nfe.getAction().equals(AppUtils.CHECKIN_TYPE) || nfe.getAction().equals(AppUtils.PHOTOS_TYPE) || nfe.getAction().equals(AppUtils.REVIEW_LIST_TYPE) || nfe.getAction().equals(AppUtils.COLLECTION_TYPE) || nfe.getAction().equals(AppUtils.EXPERT_STORY_TYPE)) {
                                        ActivityObject ao = nfe.getActors().get(0);
                                        if (ao.getUser().equals(resUser)) {
                                            ao.getUser().setFollowStatus(true);
                                            changelocal = true;
                                        }
                                    }
                                }
                            }
                            if (suggestedUsersAdapter != null && suggestedUsersAdapter.users != null && suggestedUsersAdapter.users.size() > 0) {
                                boolean setSuggested = false;
                                for (UserProfile user : suggestedUsersAdapter.users) {
                                    if (user.equals(resUser)) {
                                        user.setFollowStatus(true);
                                        setSuggested = true;
                                    }
                                }
                                if (setSuggested && suggestedUsersAdapter != null) {
                                    suggestedUsersAdapter.notifyDataSetChanged();
                                }
                            }
                            notifyAdapters(changemy, changelocal);
                            break;
                        }
                        case 600: {
                            // Restaurant probe built from itemId, matched through
                            // RestaurantDetails equality. Only the running flag is cleared and the
                            // wishlist value is left as it was, over photo-added, review and the
                            // rate-style actions.
                            RestaurantDetails addedRestaurant = new RestaurantDetails();
                            addedRestaurant.setId(itemId);
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType) || nfe.getAction().equals(reviewType)) {
                                        if (nfe.getSubjects() != null && nfe.getSubjects().size() > 0) {
                                            RestaurantDetails rest = nfe.getSubjects().get(0).getRestaurant();
                                            if (rest != null && rest.equals(addedRestaurant)) {
                                                rest.setWishlistRunning(false);
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(rateType) || nfe.getAction().equals(wishlistType) || nfe.getAction().equals(favoriteType) || nfe.getAction().equals(visitedType) || nfe.getAction().equals(checkinType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            RestaurantDetails rest = ao.getRestaurant();
                                            if (rest.equals(addedRestaurant)) {
                                                rest.setWishlistRunning(false);
                                                changemy = true;
                                            }
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType) || nfe.getAction().equals(reviewType)) {
                                        if (nfe.getSubjects() != null && nfe.getSubjects().size() > 0) {
                                            RestaurantDetails rest = nfe.getSubjects().get(0).getRestaurant();
                                            if (rest != null && rest.equals(addedRestaurant)) {
                                                rest.setWishlistRunning(false);
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(rateType) || nfe.getAction().equals(wishlistType) || nfe.getAction().equals(favoriteType) || nfe.getAction().equals(visitedType) || nfe.getAction().equals(checkinType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            RestaurantDetails rest = ao.getRestaurant();
                                            if (rest.equals(addedRestaurant)) {
                                                rest.setWishlistRunning(false);
                                                changelocal = true;
                                            }
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }
                        case 601: {
                            // Type 601 failure clears the running flag as 600 does, also covering
                            // wishlist-source entries and the photo's restaurant for photo
                            // comments and likes.
                            RestaurantDetails addedRestaurant2 = new RestaurantDetails();
                            addedRestaurant2.setId(itemId);
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType) || nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)) {
                                        if (nfe.getSubjects() != null && nfe.getSubjects().size() > 0) {
                                            RestaurantDetails rest = nfe.getSubjects().get(0).getRestaurant();
                                            if (rest != null && rest.equals(addedRestaurant2)) {
                                                rest.setWishlistRunning(false);
                                                changemy = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(photoCommentType) || nfe.getAction().equals(photoLikeType)) {
                                        Restaurant2 restaurant2 = nfe.getSubjects().get(0).getPhoto().getRestaurant();
                                        if (restaurant2 != null && restaurant2.equals(addedRestaurant2)) {
                                            restaurant2.setWishlistRunning(false);
                                            changemy = true;
                                        }
                                    } else if (nfe.getAction().equals(rateType) || nfe.getAction().equals(wishlistType) || nfe.getAction().equals(favoriteType) || nfe.getAction().equals(visitedType) || nfe.getAction().equals(checkinType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            RestaurantDetails rest = ao.getRestaurant();
                                            if (rest.equals(addedRestaurant2)) {
                                                rest.setWishlistRunning(false);
                                                changemy = true;
                                            }
                                        }
                                    }
                                }
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(photoAddedType) || nfe.getAction().equals(reviewType) || nfe.getAction().equals(wishlistSourceType)) {
                                        if (nfe.getSubjects() != null && nfe.getSubjects().size() > 0) {
                                            RestaurantDetails rest = nfe.getSubjects().get(0).getRestaurant();
                                            if (rest != null && rest.equals(addedRestaurant2)) {
                                                rest.setWishlistRunning(false);
                                                changelocal = true;
                                            }
                                        }
                                    } else if (nfe.getAction().equals(photoCommentType) || nfe.getAction().equals(photoLikeType)) {
                                        Restaurant2 restaurant2 = nfe.getSubjects().get(0).getPhoto().getRestaurant();
                                        if (restaurant2 != null && restaurant2.equals(addedRestaurant2)) {
                                            restaurant2.setWishlistRunning(false);
                                            changelocal = true;
                                        }
                                    } else if (nfe.getAction().equals(rateType) || nfe.getAction().equals(wishlistType) || nfe.getAction().equals(favoriteType) || nfe.getAction().equals(visitedType) || nfe.getAction().equals(checkinType)) {
                                        for (ActivityObject ao : nfe.getSubjects()) {
                                            RestaurantDetails rest = ao.getRestaurant();
                                            if (rest.equals(addedRestaurant2)) {
                                                rest.setWishlistRunning(false);
                                                changelocal = true;
                                            }
                                        }
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }
                        case 1510:
                        case 1511: {
                            // userSaved is true for 1511 and false for 1510, and is written onto
                            // the existing promo of the first matching offer entry in each feed.
                            boolean userSaved = requestType == 1511;
                            if ((myFeedItems != null && myFeedItems.size() > 0) || (localFeedItems != null && localFeedItems.size() > 0)) {
                                boolean changemy = false;
                                for (NewsfeedEntry nfe : myFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.OFFER_TYPE) && nfe.getSubjects().get(0).getPromo() != null && nfe.getSubjects().get(0).getPromo().getOfferId() == itemId) {
                                        ArrayList<ActivityObject> objects = nfe.getSubjects();
                                        objects.get(0).getPromo().setUserSaved(userSaved);
                                        nfe.setSubjects(objects);
                                        changemy = true;
                                        break;
                                    }
                                }
                                boolean changelocal = false;
                                for (NewsfeedEntry nfe : localFeedItems) {
                                    if (nfe.getAction().equals(AppUtils.OFFER_TYPE) && nfe.getSubjects().get(0).getPromo() != null && nfe.getSubjects().get(0).getPromo().getOfferId() == itemId) {
                                        ArrayList<ActivityObject> objects = nfe.getSubjects();
                                        objects.get(0).getPromo().setUserSaved(userSaved);
                                        nfe.setSubjects(objects);
                                        changelocal = true;
                                        break;
                                    }
                                }
                                notifyAdapters(changemy, changelocal);
                            }
                            break;
                        }
                        case 2301:
                            // Collection flag failures write the opposite of the success cases:
                            // 2301 sets false and 2302 sets true.
                            setItemFlag(itemId, false);
                            break;
                        case 2302:
                            setItemFlag(itemId, true);
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a cast of status to an unexpected type, ends processing here
            // with only a printed stack trace; adapters redrawn earlier in the call keep their
            // changes.
            e.printStackTrace();
        }
    }

    /**
     * Removes collection objects whose user collection reports getNumRestaurants() equal to
     * itemId: an entry whose object list has a single element is removed whole, otherwise just
     * that object. Removal goes through the iterators, as ArrayList requires during iteration.
     * Objects [A(7), B(3)] with itemId 7 leave the entry holding [B]. A change in either feed
     * redraws both adapters.
     */
    private void removeItemsById(int itemId) {
        boolean changemy = false;

        if (myFeedItems != null && !myFeedItems.isEmpty()) {
            Iterator<NewsfeedEntry> itr = myFeedItems.iterator();
            while (itr.hasNext()) {
                NewsfeedEntry entry = itr.next();
                if (entry.getAction().equals(AppUtils.COLLECTION_TYPE)) {
                    ArrayList<ActivityObject> objects = entry.getObjects();
                    Iterator<ActivityObject> objectsitr = objects.iterator();
                    while (objectsitr.hasNext()) {
                        ActivityObject ao = objectsitr.next();
                        if (ao != null && ao.getUserCollection().getNumRestaurants() == itemId) {
                            if (entry.getObjects().size() == 1) {
                                itr.remove();
                                changemy = true;
                                break;
                            } else {
                                objectsitr.remove();
                                changemy = true;
                            }
                        }
                        // The list is written back after each object is checked; the break after a
                        // whole-entry removal skips this.
                        entry.setObjects(objects);
                    }
                }
            }
        }

        if (localFeedItems != null && !localFeedItems.isEmpty()) {
            Iterator<NewsfeedEntry> itr = localFeedItems.iterator();
            while (itr.hasNext()) {
                NewsfeedEntry entry = itr.next();
                if (entry.getAction().equals(AppUtils.COLLECTION_TYPE)) {
                    ArrayList<ActivityObject> objects = entry.getObjects();
                    boolean itemRemoved = false;
                    Iterator<ActivityObject> objectsitr = objects.iterator();
                    while (objectsitr.hasNext()) {
                        ActivityObject ao = objectsitr.next();
                        if (ao != null && ao.getUserCollection().getNumRestaurants() == itemId) {
                            if (entry.getObjects().size() == 1) {
                                // Local removals also set changemy, and both adapters are
                                // notified at the end.
                                itr.remove();
                                changemy = true;
                                itemRemoved = true;
                                break;
                            } else {
                                objectsitr.remove();
                                changemy = true;
                            }
                        }
                    }
                    // The local walk writes the list back once, and not at all for a removed
                    // entry.
                    if (!itemRemoved)
                        entry.setObjects(objects);
                }
            }
        }

        if (changemy) {
            notifyMyFeedChanged();
            notifyLocalFeedChanged();
        }
    }

    /**
     * Copies name, description, tags, restaurant count and image from collection onto every
     * collection object in either feed whose getNumRestaurants() equals itemId. That count is both
     * the match key and a copied field, so once an update changes it, a later call with the old
     * itemId no longer finds the object.
     */
    public void updateItemDetails(int itemId, Collection2 collection) {
        boolean changemy = false, changedlocal = false;

        if (myFeedItems != null && !myFeedItems.isEmpty()) {
            for (NewsfeedEntry entry : myFeedItems) {
                if (entry.getAction().equals(AppUtils.COLLECTION_TYPE)) {
                    ArrayList<ActivityObject> objects = entry.getObjects();
                    for (ActivityObject ao : objects) {
                        if (ao != null && ao.getUserCollection().getNumRestaurants() == itemId) {
                            ao.getUserCollection().setName(collection.getName());
                            ao.getUserCollection().setDescription(collection.getDescription());
                            ao.getUserCollection().setTags(collection.getTags());
                            ao.getUserCollection().setNumRestaurants(collection.getNumRestaurants());
                            ao.getUserCollection().setImageUrl(collection.getImageUrl());
                            changemy = true;
                        }
                    }
                }
            }
        }

        if (localFeedItems != null && !localFeedItems.isEmpty()) {
            for (NewsfeedEntry entry : localFeedItems) {
                if (entry.getAction().equals(AppUtils.COLLECTION_TYPE)) {
                    ArrayList<ActivityObject> objects = entry.getObjects();
                    for (ActivityObject ao : objects) {
                        if (ao != null && ao.getUserCollection().getNumRestaurants() == itemId) {
                            ao.getUserCollection().setName(collection.getName());
                            ao.getUserCollection().setDescription(collection.getDescription());
                            ao.getUserCollection().setTags(collection.getTags());
                            ao.getUserCollection().setNumRestaurants(collection.getNumRestaurants());
                            ao.getUserCollection().setImageUrl(collection.getImageUrl());
                            changedlocal = true;
                        }
                    }
                }
            }
        }
        // Only one adapter is redrawn: my feed when it changed, otherwise local; when both change,
        // the local adapter is not notified here.
        if (changemy) {
            notifyMyFeedChanged();
        } else if (changedlocal) {
            notifyLocalFeedChanged();
        }
    }

    /**
     * Sets the bookmarked flag on every collection object matched by getNumRestaurants() == itemId
     * in both feeds, with the same one-adapter notify rule as updateItemDetails.
     */
    private void setItemFlag(int itemId, boolean bookmarked) {
        boolean changemy = false;
        boolean changedlocal = false;

        if (myFeedItems != null && !myFeedItems.isEmpty()) {
            for (NewsfeedEntry entry : myFeedItems) {
                if (entry.getAction().equals(AppUtils.COLLECTION_TYPE)) {
                    ArrayList<ActivityObject> objects = entry.getObjects();
                    for (ActivityObject ao : objects) {
                        if (ao != null && ao.getUserCollection().getNumRestaurants() == itemId) {
                            ao.getUserCollection().setBookmarked(bookmarked);
                            changemy = true;
                        }
                    }
                }
            }
        }

        if (localFeedItems != null && !localFeedItems.isEmpty()) {
            for (NewsfeedEntry entry : localFeedItems) {
                if (entry.getAction().equals(AppUtils.COLLECTION_TYPE)) {
                    ArrayList<ActivityObject> objects = entry.getObjects();
                    for (ActivityObject ao : objects) {
                        if (ao != null && ao.getUserCollection().getNumRestaurants() == itemId) {
                            ao.getUserCollection().setBookmarked(bookmarked);
                            changedlocal = true;
                        }
                    }
                }
            }
        }
        if (changemy) {
            notifyMyFeedChanged();
        } else if (changedlocal) {
            notifyLocalFeedChanged();
        }
    }

    /**
     * Redraws local first, then my feed, each only when its flag is set; both false does nothing.
     */
    private void notifyAdapters(boolean mynotify, boolean local) {
        if (local) {
            notifyLocalFeedChanged();
        }
        if (mynotify) {
            notifyMyFeedChanged();
        }
    }

    /**
     * Puts a pending card at the top of my feed when the user's own upload of type 200, 100 or 101
     * starts. Type 200 cards get score -1 and the ListingPage from status, types 100 and 101 get
     * score -2 and the ItemDetails from status; each takes its group id from the card's id, a
     * timestamp in seconds and no action. Exceptions are swallowed without a trace.
     */
    @Override
    public void onUploadStatus(int requestType, int uid, String packet, Object status) {
        try {
            if (this.isAdded()) {
                AppUtils.log("UPLOAD STARTED", "upload started " + requestType);
                if ((requestType == 200 || requestType == 100 || requestType == 101) && uid == prefs.getInt("uid", 0)) {
                    NewsfeedEntry nfe = new NewsfeedEntry();
                    if (requestType == 200) {
                        // Score -1 is how the failure path of onUploadFinished finds a type-200
                        // card to drop.
                        nfe.setScore(-1L);
                        nfe.setTimestamp(System.currentTimeMillis() / 1000L);
                        nfe.restaurantCard = (ListingPage) status;
                        nfe.setGroupId(Integer.toString(nfe.restaurantCard.getId()));
                    } else if (requestType == 100 || requestType == 101) {
                        nfe.setScore(-2L);
                        nfe.setTimestamp(System.currentTimeMillis() / 1000L);
                        nfe.userCard = (ItemDetails) status;
                        nfe.setGroupId(Integer.toString(nfe.userCard.followingCount));
                    }

                    // With entries present, the card is added only if no equal entry is already in
                    // the list, then the page is scrolled to the top and selected.
                    if (myFeedItems != null && myFeedItems.size() > 0) {
                        if (!myFeedItems.contains(nfe)) {
                            myFeedItems.add(0, nfe);
                            notifyMyFeedChanged();
                            scrollToPosition(0);
                            selectMyFeedTab();
                        }
                    } else if (myFeedItems == null || myFeedItems.size() == 0) {
                        // With an empty list, a fresh FeedAdapter is installed on the my-feed page
                        // and stored as its feed_list tag so getFeedAdapter finds it; if the pager
                        // or its adapter is missing the tabs are built instead. getFeedListView
                        // must find the page here, because its result is used directly.
                        setSuggestedHeaderVisible(false);
                        if (pagerAdapter != null && viewPager != null) {
                            FeedAdapter adapter = new FeedAdapter(activity, R.layout.feed_rate_snippet, myFeedItems, true, this, "", this);
                            getFeedListView(myFeedTabIndex).setTag(R.id.feed_list, adapter);
                            getFeedListView(myFeedTabIndex).setAdapter(adapter);
                        } else {
                            setupTabs();
                        }

                        if (myFeedItems != null && !myFeedItems.contains(nfe)) {
                            // Besides equality, a card is skipped when any entry already has the
                            // same group id, so a restarted upload with the same id does not add a
                            // second card.
                            boolean contains = false;
                            for (NewsfeedEntry entry : myFeedItems) {
                                if (entry.getGroupId().equals(nfe.getGroupId())) {
                                    contains = true;
                                    break;
                                }
                            }
                            if (!contains) {
                                myFeedItems.add(0, nfe);
                                notifyMyFeedChanged();
                                selectMyFeedTab();
                            }
                            scrollToPosition(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts a review upload described by the arguments, only for request codes 2333 and 101;
     * other codes do nothing. Bundle values are copied into ItemDetails fields, and this
     * key-to-field mapping is what findOrCreateUploadId and onUploadFinished read back
     * (followerCount, collectionCount, followingCount). The entry is stored under an upload id
     * before UploadManager2 starts, so reloadCachedFeed can rebuild the card. Exceptions are
     * printed and the upload is not started.
     */
    public void startUploadFromBundle(@NonNull Bundle arguments, Activity activity) {
        AppUtils.log("FeedFragment", "startingUpload");
        try {
            if (arguments.getInt("request_code") == 2333 || arguments.getInt("request_code") == 101) {

                // prefs is loaded here when onActivityCreated has not set it, since the uid is
                // read below.
                if (prefs == null) {
                    prefs = AppPreferences.getPrefs();
                }

                ItemDetails itemDetail = new ItemDetails();
                // collectionCount records the request: 100 for code 2333 and 101 for code 101;
                // findOrCreateUploadId only reuses stored uploads with one of these values.
                itemDetail.collectionCount = arguments.getInt("request_code") == 2333 ? 100 : 101;
                itemDetail.city = arguments.getString("review");
                itemDetail.rating = arguments.getDouble("rating");
                itemDetail.votes = arguments.getInt("selected_photos_count");
                if (arguments.containsKey("with_user_review")) {
                    itemDetail.locality = arguments.getString("with_user_review");
                } else {
                    AppUtils.log("UserPageFragment", "bundle with no key");
                }
                if (arguments.containsKey("review_tag_map")) {
                    itemDetail.labels = (HashMap) arguments.get("review_tag_map");
                }
                if (arguments.containsKey("with_user_map")) {
                    itemDetail.thumbnails = (HashMap) arguments.get("with_user_map");
                } else {
                    AppUtils.log("UserPageFragment", "bundle with no with map key");
                }
                if (arguments.containsKey("instagramPhotos")) {
                    itemDetail.profileUrl = arguments.getString("instagramPhotos");
                }

                if (arguments.containsKey("review_uuid")) {
                    itemDetail.country = arguments.getString("review_uuid");
                } else {
                    AppUtils.log("ReviewUUID", "Null + FeedFragment");
                }
                // Photo lists are read as Serializable and cast to raw ArrayList; a missing key
                // leaves the field null.
                itemDetail.devices = (ArrayList) arguments.getSerializable("selected_photos");
                itemDetail.items = (ArrayList) arguments.getSerializable("removed_photos");
                itemDetail.priceRange = arguments.getInt("revId");
                itemDetail.summary = arguments.getString("res_name");
                itemDetail.restaurant = (RestaurantDetails) arguments.getSerializable("restaurant");
                // followerCount holds the restaurant id, which findOrCreateUploadId compares to
                // find an earlier upload for the same restaurant.
                itemDetail.followerCount = arguments.getInt("res_id");
                // Timestamps here and below are Unix seconds, milliseconds divided by 1000.
                itemDetail.timestamp = System.currentTimeMillis() / 1000L;
                // The two share flags default to 0 when absent.
                itemDetail.reviewCount = arguments.getInt("fb_share", 0);
                itemDetail.photoCount = arguments.getInt("twitter_share", 0);
                AppUtils.log("tagshare", itemDetail.reviewCount + " " + itemDetail.photoCount);

                NewsfeedEntry nfe = new NewsfeedEntry();
                nfe.setScore(-2L);
                nfe.setTimestamp(System.currentTimeMillis() / 1000L);
                // The activity record starts with a two-byte bundle, replaced below by the
                // serialized entry once the upload id is known.
                UserActivity ua = new UserActivity(0, prefs.getInt("uid", 0), System.currentTimeMillis() / 1000L, 1, new byte[2]);
                // Reuses the id of a stored upload for the same restaurant, otherwise inserts ua
                // and takes its new id; that id also becomes the card's group id.
                itemDetail.followingCount = findOrCreateUploadId(ua, itemDetail.followerCount);
                nfe.userCard = itemDetail;
                nfe.setGroupId(Integer.toString(itemDetail.followingCount));
                // The serialized entry is written back under the id so reloadCachedFeed and
                // findOrCreateUploadId can read it from the store.
                ua.bundle = CacheManager.serialize(nfe);
                UploadStore.updateBundle(itemDetail.followingCount, ua);
                // UploadManager2 is initialized with the application context before the upload is
                // started.
                UploadManager2.init(activity.getApplicationContext());
                UploadManager2.startReviewUpload(itemDetail, activity);
                Analytics.trackReviewSubmitClicked(activity.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the user's stored uploads, deserializing each entry, and returns the stored id of the
     * first whose restaurant id equals res_id and whose collectionCount is 100 or 101. Without a
     * match, or when any record fails to deserialize, ua is inserted and the store's new id is
     * returned. A stored upload for restaurant 42 with id 9 makes a call with res_id 42 return 9
     * and insert nothing.
     */
    public int findOrCreateUploadId(UserActivity ua, int res_id) {
        try {
            ArrayList<UserActivity> uas = UploadStore.getUploads(prefs.getInt("uid", 0));
            for (UserActivity uat : uas) {
                NewsfeedEntry net = (NewsfeedEntry) CacheManager.deserialize(uat.bundle, "user_activity");
                ItemDetails details = net.userCard;
                if (details.followerCount == res_id && (details.collectionCount == 100 || details.collectionCount == 101)) {
                    return details.followingCount;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UploadStore.insert(ua);
    }

    /**
     * Deletes the stored upload, then passes its id to app.notifyCityIdChanged.
     */
    public void cancelUpload(int id) {
        UploadStore.delete(id);
        app.notifyCityIdChanged(id);
    }

    /**
     * Registers the FeedDataListener that onDestroy removes.
     */
    private void addAppUpdateCallback() {
        appUpdateCallback = new FeedDataListener(this);
        app.addFragmentListener(appUpdateCallback);
    }

    /**
     * Constructs RefreshUserSnippetTask with this fragment, the activity and the first-fetch flag;
     * nothing else is called on it here.
     */
    void fetchSuggestedUsers(boolean isFirstFetch) {
        new RefreshUserSnippetTask(this, activity, isFirstFetch);
    }

    /**
     * Builds a new adapter over the full list but adds views for at most three users to the header
     * container, which is cleared first so repeated calls do not stack rows. With five users three
     * rows appear and populateFriendsHeader's footer counts the other two. Both separators are
     * made visible.
     */
    private void setupSuggestedUsers(ArrayList<UserProfile> users) {
        suggestedUsersAdapter = new UserListAdapter(this, activity.getApplicationContext(), R.layout.user_snippet_new, users, 0);
        headerView.findViewById(R.id.feed_header_suggested_fb_seperator).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.feed_footer_suggested_fb_seperator).setVisibility(View.VISIBLE);
        LinearLayout suggestedContainer = (LinearLayout) headerView.findViewById(R.id.feed_header_suggested_fb_friend_container);
        suggestedContainer.removeAllViews();
        for (int i = 0; i < Math.min(3, users.size()); i++) {
            suggestedContainer.addView(suggestedUsersAdapter.getView(i, null, null));
        }
    }

    /**
     * Fetches only with a network connection; any exception is printed and ignored.
     */
    void refreshSuggestedUsers(boolean isFirstFetch) {
        try {
            if (AppUtils.isNetworkAvailable(activity)) {
                fetchSuggestedUsers(isFirstFetch);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs RefreshPlaceholderTask through execute(); called from the follow cases when suggestions
     * exist but my feed is empty.
     */
    private void checkNewsFeed() {
        new RefreshPlaceholderTask(this, activity).execute();
    }

    /**
     * The value is ignored; any call rebuilds the my-feed list from the upload store and the
     * cached page.
     */
    @Override
    public void onIntValue(int value) {
        reloadCachedFeed();
    }

    /**
     * Rebuilds my feed as stored uploads followed by the cached server page. Each stored upload is
     * inserted at index 0, reversing store order: uploads [U1, U2] and page [A, B] give [U2, U1,
     * A, B]. The shared list is cleared and refilled in place, the my-feed page selected, and the
     * adapter redrawn, or a fresh load starts when the result is empty.
     */
    private void reloadCachedFeed() {
        try {
            ArrayList<NewsfeedEntry> items = new ArrayList<NewsfeedEntry>();
            for (UserActivity ua : UploadStore.getUploads(prefs.getInt("uid", 0))) {
                items.add(0, (NewsfeedEntry) CacheManager.deserialize(ua.bundle, "user_activity"));
            }

            if (myFeedPage != null && myFeedPage.getNewsfeedEntries() != null && myFeedPage.getNewsfeedEntries().size() > 0) {
                items.addAll(myFeedPage.getNewsfeedEntries());
            }

            if (myFeedItems != null) {
                myFeedItems.clear();
                myFeedItems.addAll(items);
                selectMyFeedTab();
                if (myFeedItems.size() > 0) {
                    notifyMyFeedChanged();
                } else {
                    loadMyFeed();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a touch in progress and, for the save icon, toggles its text color between grey and
     * red by comparing the current color with the grey resource; any other view only sets the
     * flag.
     */
    @Override
    public void onScaleStart(View view, int id) {
        isTouching = true;
        switch (view.getId()) {
            case R.id.feed_merchant_story_save_icon:
                TextView saveIcon = (TextView) view;
                if (saveIcon.getCurrentTextColor() == getResources().getColor(R.color.color_text_grey)) {
                    saveIcon.setTextColor(getResources().getColor(R.color.color_red));
                } else {
                    saveIcon.setTextColor(getResources().getColor(R.color.color_text_grey));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScaleEnd(View view, int id) {
    }

    /**
     * Ends the touch window opened by onScaleStart; onScaleEnd leaves the flag alone.
     */
    @Override
    public void onScaleSettled(View view, int id) {
        isTouching = false;
    }

    /**
     * Opens the expertise screen with the id and text as subzone extras and a fast fade-in
     * transition in place of the default.
     */
    private void openExpertise(String text, int id) {
        startActivity(new Intent(activity, NewExpertiseActivity.class).putExtra("subzone_id", id)
                .putExtra("subzone_name", text));
        activity.overridePendingTransition(R.anim.fade_in_fast, R.anim.no_anim);
    }

    /**
     * The local feed refreshes with its layout shown; my feed refreshes only with a network, so an
     * offline pull on that page starts nothing here.
     */
    @Override
    public void onRefresh() {
        if (getCurrentTabIndex() == localFeedTabIndex) {
            refreshLocalFeed(true);
        } else if (getCurrentTabIndex() == myFeedTabIndex && AppUtils.isNetworkAvailable(activity)) {
            refreshMyFeed();
        }
    }

    /**
     * Keeps the latest scroll state for onScroll's idle check.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /**
     * Requests the next page when first plus visible equals five short of the total, the list is
     * not idle, no load-more is running and the page reports more. With 30 items, first visible 20
     * and 5 visible, 25 equals 30 - 5 and a request with before=1 and the page's minimum score
     * goes out. The test is an exact equality, so a callback that skips that sum does not trigger.
     * When the page reports no more, the progress footer is removed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (showingLocalFeed) {
            if ((firstVisibleItem + visibleItemCount) == (totalItemCount - 5) && (totalItemCount - 5) > 0
                && !isLocalFeedLoadingMore && localFeedPage != null && localFeedPage.getMore() == 1 && scrollState != SCROLL_STATE_IDLE) {
                addProgressFooter(localFeedTabIndex);
                loadMoreLocalFeed(new String[]{"&before=1&score=" + localFeedPage.getMinScore(), "loadmore_older"});
            }
            if (localFeedPage != null && localFeedPage.getMore() == 0) {
                if (getFeedListView(localFeedTabIndex) != null) {
                    removeProgressFooter(localFeedTabIndex);
                }
            }
        } else if (showingMyFeed) {
            if ((firstVisibleItem + visibleItemCount) == (totalItemCount - 5) && (totalItemCount - 5) > 0
                && !isMyFeedLoadingMore && myFeedPage != null && myFeedPage.getMore() == 1 && scrollState != SCROLL_STATE_IDLE) {
                addProgressFooter(myFeedTabIndex);
                loadMoreMyFeed(new String[]{"&before=1&score=" + myFeedPage.getMinScore(), "loadmore_older"});
            }
            if (myFeedPage != null && myFeedPage.getMore() == 0) {
                if (getFeedListView(myFeedTabIndex) != null) {
                    removeProgressFooter(myFeedTabIndex);
                }
            }
        }
    }

    /**
     * Removes the view found by progress_footer_view only when the list has a footer; errors are
     * printed.
     */
    final void removeProgressFooter(int index) {
        try {
            ListView feedlist = getFeedListView(index);
            if (feedlist != null && feedlist.getFooterViewsCount() > 0) {
                feedlist.removeFooterView(feedlist.findViewById(R.id.progress_footer_view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a progress footer only for a logged-in user and only when the list has no footer yet,
     * so repeated scroll callbacks add at most one.
     */
    private void addProgressFooter(int index) {
        try {
            if (AppUtils.isLoggedIn(activity)) {
                ListView feedlist = getFeedListView(index);
                if (feedlist != null) {
                    if (feedlist.getFooterViewsCount() == 0) {
                        feedlist.addFooterView(new ZProgressFooter(activity));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loaders below only construct a task with this fragment and the activity, plus a flag or
     * query parameters; nothing else is called on the task here.
     */
    final void loadLocalFeed() {
        new FetchFirstPageTask(this, activity);
    }

    void refreshLocalFeed(boolean showRefreshLayout) {
        new RefreshFeedTask(this, activity, showRefreshLayout);
    }

    /**
     * param holds the query suffix and a label, as built in onScroll.
     */
    void loadMoreLocalFeed(String[] param) {
        new LoadMoreTask(this, activity, param);
    }

    final void loadMyFeed() {
        new FetchFeedTask(this, activity);
    }

    final void refreshMyFeed() {
        new RefreshActivityTask(this, activity);
    }

    void loadMoreMyFeed(String[] param) {
        new FeedLoadTask(this, activity, param);
    }

    /**
     * Pushes the current list into the my-feed adapter and redraws it; does nothing when the
     * page's adapter cannot be found, for example while the pager is hidden.
     */
    final void notifyMyFeedChanged() {
        FeedAdapter feedAdapter = getFeedAdapter(myFeedTabIndex);
        if (feedAdapter != null) {
            feedAdapter.setItems(myFeedItems);
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same for the local page.
     */
    final void notifyLocalFeedChanged() {
        FeedAdapter feedAdapter = getFeedAdapter(localFeedTabIndex);
        if (feedAdapter != null) {
            feedAdapter.setItems(localFeedItems);
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * headerView must be non-null here, unlike setSocialHeaderVisible, which checks it.
     */
    void setSuggestedHeaderVisible(boolean bool) {
        if (bool) {
            headerView.findViewById(R.id.feed_suggested_users_list_header).setVisibility(View.VISIBLE);
        } else {
            headerView.findViewById(R.id.feed_suggested_users_list_header).setVisibility(View.GONE);
        }
    }

    private void setSocialHeaderVisible(boolean b) {
        if (headerView != null) {
            if (b) {
                headerView.findViewById(R.id.new_feed_header_social).setVisibility(View.VISIBLE);
            } else {
                headerView.findViewById(R.id.new_feed_header_social).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches the shared header to the my-feed list only when the list has no header, so repeated
     * maybeShowFriendsHeader runs add it once.
     */
    final void addHeaderToList() {
        try {
            if (headerView != null) {
                ListView feedListView = getFeedListView(myFeedTabIndex);
                if (feedListView != null) {
                    if (feedListView.getHeaderViewsCount() == 0) {
                        feedListView.addHeaderView(headerView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the local feed, and with a network also hides the my-feed offline view and reloads
     * my feed from scratch.
     */
    public void resetFeed() {
        refreshLocalFeed(true);
        if (AppUtils.isNetworkAvailable(activity)) {
            setNotLoggedInVisibility(myFeedTabIndex, 0);
            loadMyFeed();
        }
    }

    /**
     * Moves the current page's list to position immediately, unlike scrollToTop, which posts its
     * work.
     */
    public void scrollToPosition(int position) {
        if (getFeedListView(getCurrentTabIndex()) != null) {
            getFeedListView(getCurrentTabIndex()).setSelection(position);
        }
    }

    /**
     * Switches the pager to the my-feed page; does nothing before setupTabs.
     */
    private void selectMyFeedTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(myFeedTabIndex);
        }
    }

    /**
     * Request code 6 is the only one handled. A first result of 0,
     * PackageManager.PERMISSION_GRANTED, calls callRestaurant(0) on the current page's adapter;
     * otherwise the legacy rationale dialog is shown for the first permission, and when both
     * arrays are empty nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 6) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                getFeedAdapter(getCurrentTabIndex()).callRestaurant(0);
            } else if (permissions.length > 0) {
                PermissionHelper.showLegacyRationaleDialog(activity, permissions[0], 6, true, null);
            }
        }
    }

    /**
     * The page name follows showingLocalFeed, so any state other than local is reported as my
     * feed.
     */
    private void trackFeedTap(String action, String actionData) {
        String pageName = showingLocalFeed ? "local_feed" : "my_feed";

        JumboAnalytics.trackTap(activity, action, "feed_tab", pageName, actionData, "button_tap");
    }

    final void trackEventWithAction(String action, String actionPosition, String actionData) {

        JumboAnalytics.trackTap(activity, action, "feed_tab", actionPosition, actionData, "button_tap");
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A blank position routes to trackFeedTap, which derives the page name from the showing flag;
     * otherwise the given position is reported as it is.
     */
    @Override
    public void onEvent(String action, String actionPosition, String actionData) {
        if (StringUtils.isBlank(actionPosition)) {
            trackFeedTap(action, actionData);
        } else {
            trackEventWithAction(action, actionPosition, actionData);
        }
    }

}
