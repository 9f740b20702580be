/*
 * Shows one collection's restaurants in a list and handles the actions on them. onCreate reads the
 * intent extras and picks a data source: a network load by UC_HASH, a collection cached in the
 * app, or a network load by id. Adapter callbacks open search results, restaurant pages and user
 * profiles, and they send bookmark requests through UploadManager2. Results of those requests come
 * back through onUploadFinished, keyed by request code. Featured items feed "jadtracking" ad
 * events: impressions collect in a list and are queued on every pause.
 */
package com.application.zomato.collections.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ShowcaseHelper;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.collections.AddRestaurants;
import com.application.zomato.data.City;
import com.application.zomato.data.Collection2;
import com.application.zomato.data.CollectionItem;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.searchLegacy.SearchResults;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.user.UserPage;
import com.application.zomato.utils.FragmentUtils;
import com.zomato.core.model.DeviceUtils;
import com.zomato.model2.UserDetails;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts both as the adapter's detail listener and as an upload listener. It is registered with
 * UploadManager2 in onCreate and removed in onDestroy.
 */
public class CollectionDetailsActivity extends ZBaseAppCompactActivity implements CollectionDetailListener, UploadCallback2 {

    int collectionId;
    String title;
    String gaTitle;
    int resCount;
    /**
     * This is the number of restaurants already shown, and it is passed to the loaders as the
     * paging offset. It is reset to 0 on a retry or when a 2304 upload replaces the collection.
     */
    int restaurantOffset;
    /**
     * This is only set from a positive "city_id" extra; otherwise it stays 0.
     */
    private int cityId;
    public final int pageSize = 10;
    private final int requestLimit = 10;
    String source = "";
    ZomatoApp app;
    CollectionDetailAdapter adapter;
    CollectionDetailViews views;
    boolean pendingLoad;
    /**
     * Blocks a second bookmark request until the upload result for this collection arrives.
     */
    private boolean bookmarkPending;
    private boolean fromShowNotification;

    Collection2 collection;
    /*
     * State used for the "jadtracking" ad tracking
     */
    private ArrayList<Map<String, String>> impressionParams = new ArrayList<Map<String, String>>();
    private boolean isAd;
    private boolean isPro = false;
    private boolean fromSearch;
    private String entityString;
    private int bannerId;
    private int slotId;
    /**
     * Set from the AddRestaurants result (request 3002): 11 when it returned RESULT_OK, otherwise
     * 10.
     */
    private int resultState;
    /*
     * The collection is loaded by UC_HASH when one is passed; otherwise by collection id,
     * using the collection cached in the app when there is one.
     */

    private String ucHash;
    private RecyclerView.OnScrollListener scrollListener = new CollectionScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the window draws behind a transparent status bar.
        // setupRecyclerView sizes spacer views to make room for it.
        if (DeviceUtils.isLollipopOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            UiUtils.setStatusBarColor2(this, R.color.color_transparent);
            FragmentUtils.setupWindow(getWindow(), this);
        }
        setContentView(R.layout.activity_collection_details);
        UploadManager2.addListener(this);
        app = ZomatoApp.getInstance();

        // isPro follows the app's current city, not the city id passed in the extras.
        City currentCity = app.getCityById(app.cityId);
        if (currentCity != null) {
            isPro = currentCity.isHasNewAdFormat();
        }

        // The views must exist before the back button is wired. The extras must be read before the
        // adapter is built, because the adapter takes cityId.
        views = new CollectionDetailViews(this);
        setupBackButton();
        readExtras();
        adapter = new CollectionDetailAdapter(this, cityId, this);
        setupRecyclerView();
        // A UC_HASH takes priority. Without it, the collection id must be positive, or nothing is
        // loaded at all.
        if (ucHash != null && !ucHash.isEmpty()) {
            loadCollection();
        } else if (collectionId > 0) {
            // A cached collection is copied, and the cache is then cleared so that it is used only
            // once.
            Collection2 cachedCollection = app.getCart();
            if (cachedCollection != null) {
                collection = new Collection2(cachedCollection);
                app.setCart(null);
            }
            if (collection != null) {
                setupHeader();
                adapter.setCollection(collection);
                // On the cached path the offset starts at the number of restaurants already in the
                // adapter, and paging is turned off.
                restaurantOffset = adapter.getRestaurantCount();
                resCount = collection.getNumRestaurants();
                adapter.setHasMore(false);
                adapter.notifyDataSetChanged();
                views.recyclerView.setVisibility(View.VISIBLE);
                views.noContentView.setVisibility(View.GONE);
            } else {
                loadCollection();
            }
        }

    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK);
        // Screens opened from a push ("zpush") or a deep link go up to Home instead of the
        // previous screen, unless they were opened through a shown notification.
        if (!fromShowNotification && source != null && (source.equals("zpush") || source.equals("DeepLinkRouter"))) {
            //! logic: when user opens this activity from a data push notification ( zpush )
            //! if he navigates back in this activity he'll taken to the Home screen and not the previous activity
            Intent upIntent = new Intent(getApplicationContext(), Home.class);
            if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                // This activity is NOT part of this app's task, so create a new task
                // when navigating up, with a synthesized back stack.
                TaskStackBuilder.create(this)
                        // Add all of this activity's parents to the back stack
                        .addNextIntentWithParentStack(upIntent)
                                // Navigate up to the closest parent
                        .startActivities();
            } else {
                // This activity is part of this app's task, so simply
                // navigate up to the logical parent activity.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(upIntent);
                finish();
            }
        } else if (resultState == 11) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("collection_respone", collection);
            setResult(11, returnIntent);
        }
        // This still runs after the Home branch, so the activity is finished in both cases.
        super.onBackPressed();
    }

    final void setupHeader() {
        views.shareButton.setOnClickListener(new ShareCollectionListener(this));
        views.backButton.setOnClickListener(new ActionBarClickListener(this));
        // The settings button appears only for the owner: the collection's user id must equal the
        // stored "uid" (default 0), and the user must be logged in.
        if (collection.getUser() != null && collection.getUser().getId() == AppPreferences.getInt("uid", 0)
                && AppUtils.isLoggedIn(this)) {
            views.settingsButton.setOnClickListener(new OwnerActionListener(this));
            views.settingsButton.setVisibility(View.VISIBLE);
        } else {
            views.settingsButton.setVisibility(View.GONE);
        }
        views.titleView.setText(collection.getName());
    }

    @Override
    protected void onDestroy() {
        UploadManager2.removeListener(this);
        super.onDestroy();
    }

    private void setupRecyclerView() {
        if (DeviceUtils.isLollipopOrLater()) {
            int height = UiUtils.getStatusBarHeight(this);
            views.statusBarSpace.getLayoutParams().height = height;
            views.headerStatusBarSpace.getLayoutParams().height = height;
        } else {
            views.statusBarSpace.getLayoutParams().height = 0;
            views.headerStatusBarSpace.getLayoutParams().height = 0;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        views.recyclerView.setLayoutManager(linearLayoutManager);
        views.recyclerView.setAdapter(adapter);
        views.recyclerView.setOnScrollListener(scrollListener);
    }

    /**
     * Offsets continue from restaurantOffset and are pre-incremented, so they are 1-based. With
     * restaurantOffset 10, the first item is logged as 11. Only featured items are tracked.
     */
    final void trackServedAds() {
        int offset = restaurantOffset;
        for (CollectionItem item : collection.getItems()) {
            ++offset;
            if (item.isFeatured()) {
                Map<String, String> params = item.getCollectionParams(collectionId, offset, "serve", isPro);
                JumboAnalytics.trackMap(getApplicationContext(), "jadtracking", params, "", "");
            }
        }
    }

    final void loadCollection() {
        // Requests at most requestLimit (10) items, starting at the current restaurantOffset.
        // Results come back through this activity as the listener.
        new CollectionLoader(this, collectionId, ucHash, this, fromSearch, this.isAd, entityString, bannerId, slotId, cityId, this.restaurantOffset, requestLimit);
    }

    private void setupBackButton() {
        views.backButton.setOnClickListener(new HeaderClickListener(this));
    }

    /**
     * Also recolours the back and settings buttons so that they stay visible over the no-content
     * view.
     */
    void showNoContentView(int type) {
        views.noContentView.setNoContentViewType(type);
        views.noContentView.setVisibility(View.VISIBLE);
        views.backButton.setTextColor(getResources().getColor(R.color.color_background));
        views.settingsButton.setTextColor(getResources().getColor(R.color.color_background));
    }

    private void readExtras() {

        Intent intent = getIntent();
        // A missing key leaves that field at its default or its previous value.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("id")) {
                collectionId = bundle.getInt("id", 0);
            }
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("ga_title")) {
                gaTitle = bundle.getString("ga_title");
            }
            if (bundle.containsKey("res_count")) {
                resCount = bundle.getInt("res_count", 0);
            }
            if (bundle.containsKey("city_id")) {
                int cityId = bundle.getInt("city_id", 0);
                if (cityId > 0) {
                    this.cityId = cityId;
                }
            }
            if (bundle.containsKey("source")) {
                source = bundle.getString("source");
            }
            if (bundle.containsKey("fromShowNotification")) {
                fromShowNotification = bundle.getBoolean("fromShowNotification");
            }
            // A flag counts only when its key is present and its value is true.
            isAd = bundle.containsKey("is_ad") && bundle.getBoolean("is_ad");
            fromSearch = bundle.containsKey("from_search") && bundle.getBoolean("from_search");
            // An exception here is ignored, and any of these fields not yet assigned keep their
            // previous values.
            try {
                entityString = bundle.containsKey("entity_string") ? bundle.getString("entity_string") : "";
                bannerId = bundle.containsKey("banner_id") ? bundle.getInt("banner_id") : 0;
                slotId = bundle.containsKey("slot_id") ? bundle.getInt("slot_id") : 0;
            } catch (Exception e) {
            }
            if (bundle.containsKey("UC_HASH")) {
                ucHash = bundle.getString("UC_HASH");
            }
        }
    }

    @Override
    public void onUploadStatus(int requestCode, int type, String text, Object data) {

    }

    @Override
    public void onUploadFinished(int requestCode, int type, int objectId, Object data, int operationId, boolean isSuccess, String scode) {

        // 2301: bookmark added, 2302: bookmark removed
        if (requestCode == 2301 || requestCode == 2302) {
            // Results for other collections are ignored. On failure the flag is left as it was,
            // but the list still refreshes and the pending guard is cleared.
            if (collectionId > 0 && collectionId == objectId) {
                if (isSuccess) {
                    adapter.setBookmarked(requestCode == 2301);
                }
                adapter.notifyDataSetChanged();
                bookmarkPending = false;
            }
        } else if (requestCode == 2303) {
            // A successful 2303 closes the screen.
            if (isSuccess) {
                finish();
            }

        } else if (requestCode == 2304) {
            // The collection returned by the upload replaces the current one. Its items are
            // rebuilt and the paging offset is reset.
            if (isSuccess) {
                collection = (Collection2) data;
                adapter.clearRestaurants();
                adapter.setCollection(collection);
                adapter.notifyDataSetChanged();
                restaurantOffset = 0;
                setupHeader();
            }
        } else if (requestCode == 3002) {
            // A successful 3002 reloads everything from the start through retry.
            if (isSuccess) {
                retry();
            }
        }
    }

    /**
     * Clears the collection, offset and adapter, shows the loading view, and reloads with the same
     * id or hash.
     */
    private void retry() {
        collection = null;
        restaurantOffset = 0;
        if (adapter != null) {
            adapter.reset();
        }
        views.loadingView.setVisibility(View.VISIBLE);
        loadCollection();
    }

    @Override
    public void onRestaurantClicked(CollectionItem data, int position) {
        Intent intent = new Intent(this, SearchResults.class);
        Bundle bundle = new Bundle();
        bundle.putString("searchParams", data.getSearchParam()); // name of the param for respected entity
        bundle.putString("entityType", data.getEntityType()); //event/ chain etc
        bundle.putString("type", "collection");
        bundle.putInt("city_id", data.getRestaurant().getCityId());
        if ("chain_id".equals(data.getSearchParam())) {
            bundle.putString("EXTRA_PARAM", "featured_collection_id=" + collectionId);
        }
        if (data.isFeatured()) {
            bundle.putBoolean("dont_show_sponsored_ads", true);
        }
        bundle.putString("query", data.getEntityIds()); // query variable is used as the value corresponding to the respected entity type
        bundle.putInt("collection_count", data.getCount());
        intent.putExtras(bundle);
        startActivity(intent);

        // Tracking failures are swallowed after the screen has already started, so navigation is
        // not affected.
        try {
            trackEvent("opened_chain_page", (position + 1) + "");
            trackAdClick(data, position);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from AddRestaurants restores the header, the icons and the list, whatever
        // the result. The result is saved for onBackPressed.
        if (requestCode == 3002) {
            setIconsHidden(false);
            views.recyclerView.setVisibility(View.VISIBLE);
            views.loadingView.setVisibility(View.GONE);
            views.headerView.setVisibility(View.VISIBLE);
            views.titleView.setVisibility(View.VISIBLE);
            if (resultCode == Activity.RESULT_OK) {
                resultState = 11;
            } else {
                resultState = 10;
            }
        }
    }

    @Override
    public void onRestaurantSaveClicked(CollectionItem data, int position) {
        Bundle params = new Bundle();
        params.putString("Source", "COLLECTIONS_PAGE");
        params.putInt("res_id", data.getRestaurant().getId());
        params.putString("collection_source", cityId + "-" + collectionId);
        params.putString("trigger_identifier", source);

        Intent intent = new Intent(this, RestaurantPage.class);
        intent.putExtra("Init", params);
        startActivity(intent);

        try {
            AnalyticsTracker.sendEvent(this, "collections", "collectionview_to_restaurantview", gaTitle + "_" + data.getRestaurant().getId());
            trackAdClick(data, position);
            trackEvent("visited_restaurant_page", (position + 1) + "");
        } catch (Exception e) {

        }
    }

    /**
     * The position is passed unchanged, so it is 0-based, unlike the 1-based offsets in
     * trackServedAds.
     */
    private void trackAdClick(CollectionItem data, int position) {
        if (data.isFeatured()) {
            Map<String, String> params = data.getCollectionParams(this.collectionId, position, "click", isPro);
            JumboAnalytics.trackMap(getApplicationContext(), "jadtracking", params, "", "");
        }
    }

    @Override
    public void onUserClicked(UserDetails data) {
        int userId = data.getId();
        if (userId > 0) {
            Intent i = new Intent(this, UserPage.class);
            i.putExtra("USERID", userId);
            startActivity(i);
            trackEvent("visited_user_profile", "");
        }
        //user name clicked
    }


    @Override
    public void onLoadingChanged(boolean isCollapsed) {
        String dataName = "bookmarked_collection";
        if (AppUtils.isLoggedIn(this)) {
            if (!bookmarkPending) {
                ShowcaseHelper.getInstance2().isShowing();
                ShowcaseHelper.getInstance2().trackEvent(isCollapsed ? "collection_bookmark_added" : "collection_bookmark_removed");
                UploadManager2.addCollectionBookmark(collectionId, isCollapsed ? 2301 : 2302);
                dataName = isCollapsed ? "bookmarked_collection" : "unbookmark_collection";
                bookmarkPending = true;
            }
        } else {
            adapter.setBookmarked(!isCollapsed);
            adapter.notifyDataSetChanged();
            AppUtils.openLogin(false, this);
        }
        trackEvent(dataName, "");
        //bookmark btn click by user
    }

    @Override
    public void onRestaurantsLoaded(ArrayList<CollectionItem> list, int page) {
        int offset = 0;
        for (CollectionItem item : list) {
            if (item.isFeatured()) {
                Map<String, String> params = item.getCollectionParams(this.collectionId, offset + page, "impression", isPro);
                impressionParams.add(params);
            }
            offset++;
        }
    }

    /**
     * An open sheet is dismissed first, so only one sheet is shown at a time.
     */
    final void showBottomSheet() {
        if (views.bottomSheet.isSheetShowing()) {
            views.bottomSheet.dismissSheet();
        }
        views.bottomSheet.setDismissible(true);
        View view = LayoutInflater.from(this).inflate(R.layout.collection_bottom_sheet_layout, views.bottomSheet, false);
        views.bottomSheet.showWithSheetView(view);

        view.findViewById(R.id.collection_bottom_delete).setOnClickListener(new BottomSheetDeleteListener(this));
        view.findViewById(R.id.collection_bottom_edit).setOnClickListener(new BottomSheetEditListener(this));
        view.findViewById(R.id.collection_bottom_remove_res).setOnClickListener(new BottomSheetRemoveListener(this));
        //display bottom sheet on click of setting btn
    }

    final void showDeleteDialog() {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.delete_collection_title)).setMessage(getResources().getString(R.string.delete_collection_desc)).setPositiveButton(getResources().getString(R.string.delete_text), new DeleteConfirmListener(this)).setNegativeButton(getResources().getString(R.string.dialog_cancel), new DeleteCancelListener(this)).show();
    }

    void trackEvent(String data, String position) {
        JumboAnalytics.trackTap(this, data, "collection_page", source, position, "button_tap");
    }

    /**
     * A copy is queued so that clearing the list afterwards does not empty what was handed over.
     */
    private void flushImpressions() {
        JumboAnalytics.queueMapList(this, "jadtracking", new ArrayList<Map<String, String>>(impressionParams), "");
        impressionParams.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Impressions collected since the last pause are queued each time the screen pauses.
        flushImpressions();
    }

    /**
     * If not every restaurant is loaded yet, the rest are fetched first: with resCount 25 and 10
     * loaded, 15 are requested. Otherwise the collection, with its items, is placed in the app
     * cache for AddRestaurants.
     */
    final void manageRestaurants() {
        if (adapter.getRestaurantCount() < resCount) {
            new MoreRestaurantsLoader(this, collectionId, ucHash, this, fromSearch, this.isAd, entityString, bannerId, slotId, cityId, this.restaurantOffset, resCount - adapter.getRestaurantCount());
        } else {
            collection.setItems(adapter.getRestaurants());
            app.setCart(collection);
            openAddRestaurants();
        }
    }

    final void openAddRestaurants() {
        Intent intent = new Intent(this, AddRestaurants.class);
        intent.putExtra("manage_user_collection", true);
        // Request code 3002 is handled in onActivityResult.
        startActivityForResult(intent, 3002);
    }

    /**
     * true hides the icon container and the custom back icon, and false shows them.
     */
    final void setIconsHidden(boolean header) {
        findViewById(R.id.icons_container).setVisibility(header ? View.GONE : View.VISIBLE);
        findViewById(R.id.collection_custom_back_icon).setVisibility(header ? View.GONE : View.VISIBLE);
    }
}
