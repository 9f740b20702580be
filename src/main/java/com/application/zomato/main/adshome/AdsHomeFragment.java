/*
 * Shows a home list of sponsored ad sections, search categories and curated banners in a
 * RecyclerView, with a floating coach mark that jumps the list from one category header to the
 * next and finally back to the top. onActivityCreated registers the fragment with the app,
 * city-search, upload and listener registries (undone in onDestroy), builds the adapter and calls
 * refreshAds, which sets up the recycler and starts the ad and banner fetches through helper
 * callback objects. The coach mark's state lives in shared fields (moreBelow, backToTop,
 * categoryActive, categoryPosition, nextPosition, categoryName_). onClick, findNextCategory,
 * updateCoachMarkForScroll and setCoachMarkDirection each read and change these fields. Ad
 * impressions collect in a list that is queued for tracking and replaced on every pause.
 */
package com.application.zomato.main.adshome;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.application.zomato.R;
import com.application.zomato.activities.DeepLinkRouter;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CitySearchManager;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.app.location.ItemListListener;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.data.AdCategorySection2;
import com.application.zomato.data.AdTile;
import com.application.zomato.data.CardItem;
import com.application.zomato.data.City;
import com.application.zomato.data.Recommendation2;
import com.application.zomato.data.RecommendationList;
import com.application.zomato.data.SponsoredPlacesSection;
import com.application.zomato.main.home.adapter.AdRowItem;
import com.application.zomato.main.home.adapter.AdsHomeAdapter;
import com.application.zomato.main.home.adapter.RowItem;
import com.application.zomato.main.home.adapter.SearchCategoryRow;
import com.application.zomato.main.adshome.listeners.CuratedClickListener;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.search.SearchResultsActivity;
import com.application.zomato.searchLegacy.SearchFilters;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.utils.LinearLayoutManagerWithSmoothScroller;
import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.common.OrderSDK;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.core.model.TabItem;
import com.zomato.listeners.SimpleCallback;
import com.zomato.commons.utils.ResourceUtils;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.SpanUtils;

import java.util.ArrayList;
import java.util.Map;

public class AdsHomeFragment extends ZBaseFragment
    implements android.view.View.OnClickListener, DataUpdateListener, ItemListListener, CuratedClickListener, UploadCallback2, SimpleCallback
{

    /**
     * Sponsored-section config; hasAds requires it to hold sections, and every ad tracking map is
     * built with it.
     */
    SponsoredPlacesSection adConfig;
    /**
     * Passed to every featured-recommendation tracking map.
     */
    RecommendationList trackingInfo;
    /**
     * Ad-row impressions wait here until onPause queues them as one batch.
     */
    ArrayList<Map<String, String>> impressions;
    /**
     * The hosting activity, cast in onActivityCreated, so that activity must implement
     * RefreshCallback.
     */
    RefreshCallback host;
    /**
     * Replaced on each delayed showCoachMark, so cancelPendingHide reaches only the most recently
     * created handler.
     */
    Handler handler;
    BroadcastReceiver receiver;
    PendingIntent alarmIntent;
    AlarmManager alarmManager;
    Animation inAnimation;
    FeedViews views;
    private Context context;
    AdsHomeAdapter adapter;
    private City homeData;
    private ZomatoApp app;
    private SharedPreferences prefs;
    private boolean needsRefresh;
    /**
     * Highest recommendation position already logged as a featured impression; -1 lets position 0
     * count.
     */
    int lastImpressionPosition;
    String triggerIdentifier;
    boolean moreBelow;
    boolean backToTop;
    boolean categoryActive;
    /**
     * Adapter row index of the current category header, or of the end row once the walk reaches
     * it; nextPosition is the row after it that the mark points to.
     */
    int categoryPosition;
    int nextPosition;
    String categoryName_;
    int scrollCount;
    boolean scrolled;
    boolean backToTopShown;
    int scrollDistance;
    boolean coachMarkVisible;
    boolean animatingOut;
    boolean endReached;
    boolean moreBelowShown;
    LinearLayoutManagerWithSmoothScroller layoutManager;
    /**
     * Delay, in ms, before showCoachMark(false) starts the slide-in animation.
     */
    long hideDelayMs;
    public final int smallDelay = 100;
    public final int largeDelay = 300;

    /**
     * The mark starts in "more below" mode with no category chosen and the walk at row 0.
     */
    public AdsHomeFragment()
    {
        needsRefresh = false;
        lastImpressionPosition = -1;
        triggerIdentifier = "";
        moreBelow = true;
        backToTop = false;
        categoryActive = false;
        categoryPosition = 0;
        nextPosition = 0;
        categoryName_ = "";
        scrollCount = 0;
        scrolled = false;
        backToTopShown = false;
        scrollDistance = 0;
        coachMarkVisible = false;
        animatingOut = false;
        endReached = false;
        moreBelowShown = false;
        hideDelayMs = 3000L;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, @Nullable ViewGroup viewgroup, @Nullable Bundle bundle)
    {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = layoutinflater.inflate(R.layout.fragment_ads_home, viewgroup, false);
        views = new FeedViews(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle)
    {
        super.onActivityCreated(bundle);
        context = getActivity();
        app = ZomatoApp.getInstance();
        // These four registrations are paired with the removals in onDestroy.
        app.addFragmentListener(this);
        CitySearchManager.getInstance().addListener(this, true);
        UploadManager2.addListener(this);
        ListenerRegistry.addListener(this);
        host = (RefreshCallback)context;
        prefs = AppPreferences.getPrefs();
        // homeData must be set before the adapter is built, since isAdsEmpty reads it to pick the
        // adapter's compact mode.
        homeData = app.getCityById(app.cityId);
        adapter = AdsHomeAdapter.newInstance(context, this, isAdsEmpty());
        Bundle arguments = getArguments();
        if(arguments != null && arguments.getString("trigger_identifier") != null)
            triggerIdentifier = arguments.getString("trigger_identifier");
        impressions = new ArrayList<>();
        // refreshAds creates layoutManager, which onClick and updateCoachMarkForScroll use, so it
        // must run before the scroll listener is attached.
        refreshAds();
        addScrollListener();
        views.floatingCoachmark.setOnClickListener(this);
        receiver = new AdsHomeReceiver(this);
        // The receiver listens for this class's own action string, and alarmIntent broadcasts that
        // same action, so firing alarmIntent makes the mark switch to "more below"; both are
        // released in onDestroyView.
        context.registerReceiver(receiver, new IntentFilter("com.application.zomato.main.adshome.AdsHomeFragment"));
        alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.application.zomato.main.adshome.AdsHomeFragment"), 0);
        alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * findNextCategory searches from categoryPosition + 1, so after a reset the walk starts again
     * from the first header after row 0.
     */
    private void resetCategoryState()
    {
        categoryPosition = 0;
        nextPosition = 0;
        categoryName_ = "";
    }

    /**
     * Example with headers at rows 2 and 7 and the end row at 12. setCoachMarkDirection(true)
     * first sets categoryPosition 2, nextPosition 7 and the name of row 7. A click then scrolls to
     * 2 and enters category mode. The next click advances to 7, finds the end row as the next
     * target and hides the mark. It then scrolls to 7 through the third branch. A later advance
     * lands on the end row, sets backToTop and scrolls to 0.
     */
    @Override
    public void onClick(View view)
    {
        // Outside "more below" mode, each click first moves the walk one category forward.
        if(!moreBelow)
            findNextCategory();
        scrolled = false;
        // The smooth scrollbar is switched on only when the user first taps the mark.
        if(!layoutManager.isSmoothScrollbarEnabled())
            layoutManager.setSmoothScrollbarEnabled(true);
        if(moreBelow && !backToTop)
        {
            views.adsRecyclerView.smoothScrollToPosition(categoryPosition);
            showNextCategory(categoryName_);
            moreBelow = false;
            categoryActive = true;
            trackEvent("FloatingCoachmark", "MoreBelowClick");
        } else
        if(categoryActive && !moreBelow)
        {
            showNextCategory(categoryName_);
            views.adsRecyclerView.smoothScrollToPosition(categoryPosition);
            trackEvent("FloatingCoachmark", "CategoryClick");
        } else
        if(!categoryActive && !backToTop && !moreBelow)
        {
            views.adsRecyclerView.smoothScrollToPosition(categoryPosition);
            trackEvent("FloatingCoachmark", "CategoryClick");
        } else
        if(backToTop && !moreBelow && !categoryActive)
        {
            views.adsRecyclerView.smoothScrollToPosition(0);
            setCoachMarkVisible(false);
            trackEvent("FloatingCoachmark", "BackToTopClick");
        }
    }

    private void trackEvent(String category, String action)
    {
        // The label joins the current category name and the selected entity name with "_"; with no
        // category chosen it starts with "_".
        AnalyticsTracker.sendEvent(context, category, action, categoryName_ + "_" + app.getSelectedEntity().getEntityName());
    }

    // Row type 47 is a category header, 159 is the end of the list.
    private void findNextCategory()
    {
        AdsHomeAdapter homeAdapter = (AdsHomeAdapter)views.adsRecyclerView.getAdapter();
        if(homeAdapter != null)
        {
            ArrayList<RowItem> rows = homeAdapter.getRows();
            // If no header or end row follows, categoryPosition stays where it was.
            for(int i = categoryPosition + 1; i < rows.size(); i++)
            {
                RowItem rowitem = rows.get(i);
                if(rowitem.type == 47)
                {
                    categoryPosition = i;
                    break;
                }
                if(rowitem.type == 159)
                {
                    categoryPosition = i;
                    backToTop = true;
                    break;
                }
            }
            for(int j = categoryPosition + 1; j < rows.size(); j++)
            {
                RowItem nextRow = rows.get(j);
                if(nextRow.type == 47)
                {
                    nextPosition = j;
                    // Header rows must carry a SearchCategoryRow payload for this cast to work.
                    categoryName_ = ((SearchCategoryRow)nextRow.payload).title;
                    return;
                }
                if(nextRow.type == 159)
                {
                    nextPosition = j;
                    categoryActive = false;
                    views.coachmarkContent.setVisibility(View.GONE);
                    views.coachmarkTitle.setText(getResources().getString(R.string.back_to_top));
                    views.coachmarkIcon.setText(getResources().getString(R.string.iconfont_coach_mark_up_arrow));
                    setCoachMarkVisible(false);
                }
            }
            return;
        }
    }

    private void addScrollListener()
    {
        views.adsRecyclerView.addOnScrollListener(new FeedScrollListener(this));
    }

    /**
     * Removes everything queued on the current handler, which is the delayed AnimationStarter
     * posted by showCoachMark(false).
     */
    final void cancelPendingHide()
    {
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Looks at the row just above the last visible one. If it is a header, that header becomes
     * categoryPosition, and the mark points at the next header found from the last visible row
     * onward. Example: with row 5 last visible and row 4 a header, the scan starts at row 5. If
     * the row is not a header but the last row is completely visible, the mark switches to "back
     * to top". The dy argument is not read.
     */
    void updateCoachMarkForScroll(RecyclerView recyclerview, int dy)
    {
        AdsHomeAdapter homeAdapter = (AdsHomeAdapter)recyclerview.getAdapter();
        // Prefers the adapter of the recycler passed in, falling back to the fragment's own list.
        ArrayList<RowItem> rows = (homeAdapter == null ? (AdsHomeAdapter)views.adsRecyclerView.getAdapter() : homeAdapter).getRows();
        if(rows != null && layoutManager.findLastVisibleItemPosition() >= 1)
        {
            RowItem row = rows.get(layoutManager.findLastVisibleItemPosition() - 1);
            if(row != null)
            {
                if(row.type == 47)
                {
                    categoryPosition = layoutManager.findLastVisibleItemPosition() - 1;
                    for(int pos = layoutManager.findLastVisibleItemPosition(); pos < rows.size(); pos++)
                    {
                        RowItem rowitem = rows.get(pos);
                        if(rowitem.type == 47)
                        {
                            nextPosition = pos;
                            backToTopShown = false;
                            backToTop = false;
                            categoryActive = true;
                            moreBelow = false;
                            views.coachmarkContent.setText(((SearchCategoryRow)rowitem.payload).title);
                            views.coachmarkTitle.setText(getResources().getString(R.string.next) + ": ");
                            views.coachmarkIcon.setText(getResources().getString(R.string.iconfont_coach_mark_down_arrow));
                            endReached = false;
                            return;
                        }
                        // Reaching the end row before another header only sets endReached; the
                        // mark text is left as it was.
                        if(rows.get(pos).type == 159)
                        {
                            endReached = true;
                            return;
                        }
                    }
                    return;
                }
                if(layoutManager.findLastCompletelyVisibleItemPosition() >= rows.size() - 1)
                {
                    views.coachmarkTitle.setText(getResources().getString(R.string.back_to_top));
                    views.coachmarkIcon.setText(getResources().getString(R.string.iconfont_coach_mark_up_arrow));
                    backToTopShown = true;
                    backToTop = true;
                    categoryActive = false;
                    moreBelow = false;
                    endReached = false;
                    // At the bottom, any delayed show still queued is dropped.
                    cancelPendingHide();
                }
            }
        }
    }

    /**
     * true selects "more below" and computes the next jump target through findNextCategory; false
     * selects "back to top". The mark then animates in at once for true, or after hideDelayMs for
     * false. Any exception, such as getResources on a detached fragment throwing
     * IllegalStateException, is logged and swallowed.
     */
    void setCoachMarkDirection(boolean showMoreBelow)
    {
        try
        {
            // The category label is removed once scrolling
            // has started or we are no longer in "more below" mode.
            if(views.coachmarkContent.getVisibility() == View.VISIBLE && (scrollDistance > 0 || !moreBelow))
                views.coachmarkContent.setVisibility(View.GONE);
            if(showMoreBelow)
            {
                views.coachmarkTitle.setText(getResources().getString(R.string.more_below));
                views.coachmarkIcon.setText(getResources().getString(R.string.iconfont_coach_mark_down_arrow));
                moreBelowShown = true;
                findNextCategory();
            } else
            {
                views.coachmarkTitle.setText(getResources().getString(R.string.back_to_top));
                views.coachmarkIcon.setText(getResources().getString(R.string.iconfont_coach_mark_up_arrow));
            }
            moreBelow = showMoreBelow;
            backToTop = !showMoreBelow;
            showCoachMark(showMoreBelow);
        }
        catch(Exception exception)
        {
            Crashlytics.logException(exception);
            exception.printStackTrace();
        }
    }

    /**
     * A null or empty name leaves the mark's text unchanged.
     */
    private void showNextCategory(String categoryName)
    {
        if(!StringUtils.isEmpty((CharSequence)categoryName))
        {
            views.coachmarkIcon.setText(getResources().getString(R.string.iconfont_coach_mark_down_arrow));
            views.coachmarkTitle.setText(getResources().getString(R.string.next) + ": ");
            views.coachmarkContent.setText(categoryName);
        }
    }

    /**
     * Does nothing when the mark is already GONE. animatingOut stops a second slide-out from
     * starting while one is running.
     */
    public void hideCoachMark()
    {
        if(views.floatingCoachmark == null || views.floatingCoachmark.getVisibility() == View.GONE)
            return;
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_bottom);
        animation.setDuration(100L);
        animation.setAnimationListener(new HideAnimationListener(this));
        if(!animatingOut && coachMarkVisible && views.floatingCoachmark.getVisibility() == View.VISIBLE)
        {
            views.floatingCoachmark.startAnimation(animation);
            animatingOut = true;
        }
    }

    /**
     * Does nothing without ad sections. Otherwise it animates whenever the mark is not visible,
     * and also in category mode, where neither backToTop nor moreBelow is set, even if the mark is
     * visible.
     */
    void showCoachMark(boolean immediately)
    {
        if(!hasAds())
            return;
        if(views.floatingCoachmark.getVisibility() != View.VISIBLE || !backToTop && !moreBelow)
        {
            inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
            inAnimation.setDuration(300L);
            inAnimation.setAnimationListener(new ShowAnimationListener(this));
            if(immediately)
            {
                views.floatingCoachmark.startAnimation(inAnimation);
            } else
            {
                // A new Handler is created on each delayed call, replacing the one
                // cancelPendingHide would clear.
                handler = new Handler();
                handler.postDelayed(new AnimationStarter(this), hideDelayMs);
            }
        }
    }

    void setCoachMarkVisible(boolean visible)
    {
        // INVISIBLE: the mark keeps its layout space and is also made unclickable.
        if(visible && hasAds())
            views.floatingCoachmark.setVisibility(View.VISIBLE);
        else
            views.floatingCoachmark.setVisibility(View.INVISIBLE);
        views.floatingCoachmark.setClickable(visible);
    }

    /**
     * Creates a fresh layout manager on every call, which drops the current scroll position.
     * Search tags are fetched only when isAdsEmpty is false, with uid 0 when no user id is stored.
     */
    public void refreshAds()
    {
        setupRecycler();
        if(!isAdsEmpty())
            CitySearchManager.getInstance().fetchSelectedCitySearchTags(app.cityId, prefs.getInt("uid", 0), AppUtils.getUrlParams(context));
        refreshData();
    }

    @Override
    public void onResume()
    {
        // Applies a refresh that onDataLoaded deferred because the fragment was not added at the
        // time.
        if(needsRefresh)
        {
            if(adapter != null)
                refreshAdapter();
            resetCategoryState();
            needsRefresh = false;
        }
        super.onResume();
    }

    private void trackImpressions()
    {
        // Impressions are queued under the "jadtracking" key rather than sent right away.
        JumboAnalytics.queueMapList(getContext(), "jadtracking", impressions, "");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Impressions gathered while visible are sent as one batch on pause. A fresh list is
        // started after each batch.
        trackImpressions();
        impressions = new ArrayList<>();
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    @Override
    public void onDestroy()
    {
        app.removeFragmentListener(this);
        CitySearchManager.getInstance().removeListener(this, true);
        UploadManager2.removeListener(this);
        ListenerRegistry.removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCardClicked(CardItem carditem, boolean fromBubble)
    {
        // Types other than the four below still log a tap, with an empty event name and trigger.
        String eventName = "";
        String triggerIdentifier = "";
        switch(carditem.getType())
        {
        case "order":
            JumboAnalytics.trackJEvent(getActivity(), JEvent.builder().setEventName("O2Home").build());
            OrderSDK.startOnlineOrdering(context, AppUtils.getOrderingParams());
            eventName = "order_delivery_search";
            // For "order", the trigger is "bubble" only when the card was tapped from the bubble.
            triggerIdentifier = fromBubble ? "bubble" : "";
            break;
        case "book":
            openBookTable();
            eventName = "search";
            triggerIdentifier = "book";
            break;
        case "nearby":
            openNearby();
            eventName = "search";
            triggerIdentifier = "nearby";
            break;
        case "daily_menu":
            launchSearch(ResourceUtils.getString(R.string.daily_menu), "category=7", "daily_menu");
            eventName = "search";
            triggerIdentifier = "daily_menu";
            break;
        default:
            break;
        }
        trackHomeTab(eventName, triggerIdentifier, "", "button_tap");
    }

    @Override
    public void onAdTileClicked(AdTile adtile, AdCategorySection2 adcategorysection2, int slot, int rowIndex)
    {
        // Slot numbers sent to tracking are 1-based (slot + 1).
        Map<String, String> map = adtile.getViewParams("click", "home", rowIndex, isAdsEmpty(), adConfig, slot + 1);
        JumboAnalytics.trackMap(getContext(), "jadtracking", map, "", "");
        openSponsoredAd(adtile, adcategorysection2, slot);
    }

    @Override
    public void onRecommendationClicked(Recommendation2 recommendation2, int position)
    {
        // Recommendations open through DeepLinkRouter, marked as in-app with trigger "curated".
        Intent intent = new Intent(context, DeepLinkRouter.class);
        intent.putExtra("isSourceInApp", true);
        intent.putExtra("trigger_identifier", "curated");
        intent.putExtra("uri", recommendation2.getDeeplink());
        context.startActivity(intent);
        AnalyticsTracker.sendEvent(context, "Recommendation", "Click", recommendation2.getRecommendationId());
        if(recommendation2.isFeatured())
        {
            Map<String, String> map = recommendation2.buildTrackingParams(position + 1, "click", isAdsEmpty(), trackingInfo);
            JumboAnalytics.trackMap(context, "jadtracking", map, "", "");
        }
        trackBannerEvent(position, recommendation2, "home_banner_click");
    }

    @Override
    public void onRecommendationViewed(Recommendation2 recommendation2, int position)
    {
        AnalyticsTracker.sendEvent(context, "Recommendation", "Visible", recommendation2.getRecommendationId());
        // Only positions beyond the highest one already logged produce a featured impression, so
        // scrolling back up does not log again. For example, after 0 and 1 are logged, seeing 0
        // again is skipped. The "Visible" event above is sent on every view.
        if(lastImpressionPosition < position && recommendation2.isFeatured())
        {
            Map<String, String> map = recommendation2.buildTrackingParams(position + 1, "impression", isAdsEmpty(), trackingInfo);
            JumboAnalytics.trackMap(context, "jadtracking", map, "", "");
            lastImpressionPosition = position;
        }
        trackBannerEvent(position, recommendation2, "home_banner_view");
    }

    @Override
    public void onTabItemClicked(TabItem tabitem)
    {
        launchSearch(tabitem.getDisplayTitle(), tabitem.getFilterParam(), "token_search");
        trackHomeTab("search", "token_search", "", "button_tap");
    }

    @Override
    public void onSearchAllClicked()
    {
        try
        {
            Intent intent = new Intent(context, SearchResultsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "Search");
            bundle.putString("search_title", context.getString(R.string.search_all));
            bundle.putBoolean("BUNDLE_KEY_PAGER_ENABLED", false);
            bundle.putString("trigger_identifier", "token_search_all");
            intent.putExtras(bundle);
            startActivity(intent);
            trackHomeTab("search", "token_search_all", "", "button_tap");
        }
        catch(Throwable throwable)
        {
            Crashlytics.logException(throwable);
        }
    }

    @Override
    public void onAdRowViewed(AdRowItem adrowitem)
    {
        // Slots assume three tiles per ad offset. Example: adOffset 2 with three tiles gives slots
        // 7, 8 and 9.
        int rowIndex = adrowitem.rowIndex;
        int slot = adrowitem.adOffset * 3;
        for(AdTile adtile : adrowitem.ads)
        {
            slot++;
            Map<String, String> map = adtile.getViewParams("impression", "home", rowIndex, isAdsEmpty(), adConfig, slot);
            impressions.add(map);
        }
    }

    @Override
    public void onAdSectionClicked(AdCategorySection2 adcategorysection2, int position)
    {
        launchSearch(adcategorysection2.getHeading(), adcategorysection2.getFilterParam(), "home_sponsored");
        // Sections are tracked with a 1-based position and their heading as the trigger.
        trackHomeTab("search", adcategorysection2.getHeading(), "" + (position + 1), "button_tap");
    }

    void trackHomeTab(String eventName, String triggerIdentifier, String positionNumber, String eventType)
    {
        // The "" + concatenation turns a null trigger into the text "null".
        JumboAnalytics.trackTap(context, eventName, "home_tab", "" + triggerIdentifier, positionNumber, eventType);
    }

    @Override
    public void onDataLoaded(City city)
    {
        // If the fragment is added but the adapter is not yet built, only homeData is updated.
        homeData = city;
        if(isAdded())
        {
            if(adapter != null)
            {
                resetCategoryState();
                refreshAdapter();
                if(views.floatingCoachmark != null && views.floatingCoachmark.getVisibility() != View.GONE)
                    setCoachMarkVisible(false);
            }
        } else
        {
            // When not added, the walk is reset now and the adapter refresh waits for onResume.
            resetCategoryState();
            needsRefresh = true;
        }
    }

    public void refreshAdapter()
    {
        // Section data is cleared and compact mode recomputed from the new city before the list
        // redraws; saved layout state is then dropped and both fetches start again.
        adapter.setSectionData((SponsoredPlacesSection)null);
        adapter.setCompactMode(isAdsEmpty());
        adapter.notifyDataSetChanged();
        adapter.clearSavedLayoutState();
        refreshData();
    }

    @Override
    public void onDataCleared()
    {
    }

    @Override
    public void onDataRefresh()
    {
    }

    @Override
    public void onItemsAdded(ArrayList<TabItem> categories)
    {
        // Both additions and removals hand the adapter the complete list that was received.
        if(adapter != null)
            adapter.setSearchCategories(categories);
    }

    @Override
    public void onItemsRemoved(ArrayList<TabItem> categories)
    {
        if(adapter != null)
            adapter.setSearchCategories(categories);
    }

    @Override
    public void onAction()
    {
        // Marks curated content pending and refetches ads only when isAdsEmpty is false.
        if(adapter != null && !isAdsEmpty())
        {
            adapter.setCuratedPending(true);
            adapter.notifyDataSetChanged();
            fetchAds();
        }
    }

    @Override
    public void onUploadStatus(int status, int itemId, String url, Object extras)
    {
    }

    @Override
    public void onUploadFinished(int requestCode, int userId, int id, Object result, int resId, boolean success, String cuisines)
    {
        // Only request code 1001 marks curated content pending; every other code is ignored.
        switch(requestCode)
        {
        case 1001:
            if(adapter != null)
            {
                adapter.setCuratedPending(true);
                adapter.notifyDataSetChanged();
            }
            break;
        default:
            break;
        }
    }

    /**
     * True when no city data has loaded, or when the city reports the new ad format.
     */
    final boolean isAdsEmpty()
    {
        return homeData == null || homeData.isHasNewAdFormat();
    }

    private void launchSearch(String title, String searchParams, String triggerIdentifier)
    {
        Intent intent = new Intent(context, SearchResultsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "Search");
        bundle.putString("search_title", title);
        bundle.putString("EXTRA_SEARCH_PARAMS", searchParams);
        // Search results open with the pager disabled and carry the trigger for tracking.
        bundle.putBoolean("BUNDLE_KEY_PAGER_ENABLED", false);
        bundle.putString("trigger_identifier", triggerIdentifier);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openSponsoredAd(AdTile adtile, AdCategorySection2 adcategorysection2, int position)
    {
        // The tile opens in the app's current city, tagged with the "home_tab" and
        // "home_sponsored" sources.
        AdNavigator.openEntity(adtile, context, false, false, ZomatoApp.getInstance().currentCityId, "home_tab", "home_sponsored", position);
    }

    /**
     * Both fetches start here; nothing in this method orders their completion.
     */
    final void refreshData()
    {
        fetchAds();
        loadCuratedBanners();
    }

    final void loadCuratedBanners()
    {
        (new FeedLoadCallback(this)).fetch(context);
    }

    /**
     * showCoachMark and setCoachMarkVisible both depend on this check.
     */
    final boolean hasAds()
    {
        return adConfig != null && adConfig.getAdCategorySections() != null && !adConfig.getAdCategorySections().isEmpty();
    }

    @Override
    public void onDestroyView()
    {
        // Releases the alarm intent and receiver set up in onActivityCreated; unregisterReceiver
        // throws IllegalArgumentException if the receiver is not registered.
        alarmManager.cancel(alarmIntent);
        context.unregisterReceiver(receiver);
        super.onDestroyView();
    }

    public void showProgress()
    {
        views.progressView.setVisibility(View.VISIBLE);
        views.adsRecyclerView.setVisibility(View.GONE);
        views.noContentView.setVisibility(View.GONE);
    }

    final void showNoContentView()
    {
        // Type 0 is chosen when there is no network connection and type 1 otherwise.
        if(!SpanUtils.isNetworkConnected(context))
            views.noContentView.setNoContentViewType(0);
        else
            views.noContentView.setNoContentViewType(1);
        // Replaces the refresh listener that setupRecycler installed.
        views.noContentView.setOnRefreshClickListener(new RetryClickListener(this));
        views.noContentView.setVisibility(View.VISIBLE);
    }

    void trackServe(ArrayList<AdCategorySection2> sections)
    {
        // Sections and tiles are both counted from 1. Example: the third tile of the second
        // section is tracked as row 2, slot 3. Sections with no tiles still advance the section
        // count.
        int i = 0;
        for(AdCategorySection2 section : sections)
        {
            i++;
            ArrayList<AdTile> tiles = section.getAdCategorySectionTiles();
            if(tiles != null)
            {
                int j = 0;
                for(AdTile adtile : tiles)
                {
                    j++;
                    Map<String, String> map = adtile.getViewParams("serve", "home", i, isAdsEmpty(), adConfig, j);
                    JumboAnalytics.trackMap(context, "jadtracking", map, "", "");
                }
            }
        }
    }

    private void fetchAds()
    {
        try
        {
            // Exceptions here are only printed, so a failed fetch leaves the current list on
            // screen.
            new PromotionCallback(this).fetch();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    private void setupRecycler()
    {
        layoutManager = new LinearLayoutManagerWithSmoothScroller(context);
        views.adsRecyclerView.setLayoutManager(layoutManager);
        views.adsRecyclerView.setAdapter(adapter);
        views.noContentView.setOnRefreshClickListener(new RefreshClickListener(this));
    }

    private void trackBannerEvent(int position, Recommendation2 recommendation2, String eventName)
    {
        if(recommendation2 != null && recommendation2.isTrackFlag())
        {
            // The position in var4 is sent 0-based, unlike the featured tracking, which adds 1.
            JumboAnalytics.trackJEvent(context, JEvent.builder().setEventName(eventName).setLabel(recommendation2.getRecommendationId()).setValue(Integer.toString(recommendation2.getAdsBzone())).setVar4(Integer.toString(position)).build());
        }
    }

    public boolean isAtTop()
    {
        // Also true when there is no layout manager or no completely visible item (-1).
        return layoutManager == null || layoutManager.findFirstCompletelyVisibleItemPosition() == -1 || layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
    }

    public void scrollToTop()
    {
        // Guards against being called before onCreateView has built the views.
        if(views != null)
            views.adsRecyclerView.smoothScrollToPosition(0);
    }

    public void openNearby()
    {
        Bundle bundle = new Bundle();
        bundle.putString("type", "Nearby");
        bundle.putString("search_title", context.getResources().getString(R.string.home_nearby_header));
        bundle.putBoolean("BUNDLE_KEY_PAGER_ENABLED", false);
        bundle.putString("trigger_identifier", "nearby");
        Intent intent = new Intent(context, SearchResultsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openBookTable()
    {
        Bundle bundle = new Bundle();
        bundle.putString("type", "Search");
        SearchFilters searchfilters = new SearchFilters();
        searchfilters.setTableBooking(true);
        bundle.putSerializable("BUNDLE_KEY_FILTER_DATA", searchfilters);
        bundle.putBoolean("BUNDLE_KEY_PAGER_ENABLED", false);
        bundle.putString("search_title", context.getResources().getString(R.string.book_a_table));
        // Tracked as a "book" card tap in onCardClicked, but the search itself carries the
        // "search_all" trigger.
        bundle.putString("trigger_identifier", "search_all");
        Intent intent = new Intent(context, SearchResultsActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        BookingAnalytics.trackButton(context, "mainPage", "mainPage");
    }

}
