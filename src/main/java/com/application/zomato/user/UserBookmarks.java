/*
 * Shows a user's bookmarked restaurants. The list is fetched by a background loader task and can
 * be re-sorted by distance or recency, with a location-search bar in the header that slides in and
 * out. onCreate reads the stored "uid" and registers this activity as a location callback and an
 * upload listener. It then builds the views, reads an optional "user_id" extra and calls
 * loadBookmarks, which shows the spinner and starts the task. showBookmarksList later swaps the
 * spinner for the list, adds a paging footer while more items remain, and attaches the adapter and
 * scroll listener. Upload callbacks for entity type 601 reload the list or show an empty state,
 * and the listeners registered in onCreate are removed in onDestroy.
 */
package com.application.zomato.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.LocationListener2;
import com.application.zomato.data.AdConfig;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.utils.CallHelper;
import com.application.zomato.utils.EmptyStateImages;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.crashlytics.android.Crashlytics;
import com.zomato.model2.Restaurant2;
import com.zomato.model.LocationSuggestion;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.EmptyStates.NoContentView;

import java.util.ArrayList;

public class UserBookmarks extends ZBaseAppCompactActivity implements PopupMenu.OnMenuItemClickListener, LocationListener2, AnimationCallback, UploadCallback2 {
    /**
     * Looked up by addBottomAd through AdConfig.findByLocation, and read only while hasAds is
     * true.
     */
    ArrayList<AdConfig> adCards;
    int currentUserId;
    /**
     * Stays null until a loaded result supplies it, so every method that touches it checks for
     * null first.
     */
    BookmarkAdapter bookmarksAdapter;
    ActivityHelper bookmarkController;
    ArrayList<Restaurant2> bookmarks;
    LinearLayout footerLayout;
    boolean hasAds = false;
    boolean hasLoaded = false;
    boolean hasMore = false;
    boolean isLoading = false;
    /**
     * Set in onResume and cleared in onPause; onUploadFinished only forces the logout redirect
     * while this is true.
     */
    private boolean isResumed = false;
    private boolean isStopped = false;
    /**
     * True only until the first sort change; while true, onUploadStatus keeps the filter header
     * hidden.
     */
    boolean firstLoad;
    private CallHelper tracker;
    private TextView locationSearchClose;
    LocationAdapter locationSuggestionsAdapter;
    private ListView locationSuggestionsList;
    LayoutInflater inflater;
    String searchQuery = "";
    SharedPreferences prefs;
    boolean isRefreshing = false;
    ZomatoApp zomatoApp;
    ListView bookmarksList;
    int cityId = 0;
    int displayWidth;
    boolean suggestionsPending = false;
    boolean isEmptyState = false;
    View actionBarView;
    /**
     * Holds the most recent non-empty query whose suggestions were displayed.
     */
    String lastLocationQuery = "";
    /**
     * 0 means recency and 1 means distance, as set by sortByRecency and sortByDistance; starting
     * at 0 makes a first "recency" pick a no-op.
     */
    int sortOrder = 0;
    int sortMode = 0;
    /**
     * Paging bounds: showBookmarksList adds the loading footer only while totalCount exceeds
     * bookmarks.size(), and both this and offset reset to 0 on a sort change.
     */
    int totalCount;
    int userId;
    int offset;
    int lastPosition=0;
    int lastVisibleItem = 0;
    boolean isSearchOpen = false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        // The bookmarks list is created before setupViews and setupActionBar, so later callbacks
        // never see a null list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_bookmarks);
        getWindow().setBackgroundDrawable(null);

        prefs = AppPreferences.getPrefs();
        currentUserId = prefs.getInt("uid", 0);

        zomatoApp = (ZomatoApp)getApplication();
        // Paired with removeCallback in onDestroy; without that removal the application object
        // would keep calling into a destroyed activity.
        zomatoApp.locationUpdater.addCallback(this);

        bookmarks = new ArrayList<Restaurant2>();
        firstLoad = true;
        setupViews();
        setupActionBar();
        bookmarkController = new ActivityHelper(this);

        Bundle extras = getIntent().getExtras();
        // Without the extra, userId keeps its default of 0.
        if(extras!=null && extras.containsKey("user_id")){
            userId = extras.getInt("user_id");
        }
        loadBookmarks();
        // Registered after the first load starts; onDestroy unregisters it.
        UploadManager2.addListener(this);
    }

    final void loadBookmarks(){
        hideEmptyView();
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queueing behind them on the default serial executor.
        new UserBookmarksLoader(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new Void[0]);
        // The spinner stays visible and the list container hidden until showBookmarksList swaps
        // them back.
        findViewById(R.id.user_bookmarks_loader).setVisibility(View.VISIBLE);
        findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.GONE);
    }

    final void hideEmptyView() {
        final View view = findViewById(R.id.no_bookmarks_container);
        // Changes visibility only when the view is not already GONE, so repeated calls do nothing
        // extra.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    private void sortByDistance(){
        // Picking the sort already in effect does nothing, so no reload starts.
        if(sortOrder != 1){
            sortOrder = 1;
            // Clearing and notifying before the reload stops the adapter from showing rows in the
            // old order while the new page loads.
            bookmarks.clear();
            if(bookmarksAdapter!=null) {
                bookmarksAdapter.notifyDataSetChanged();
            }
            // Paging restarts from the first page for the new order.
            offset = 0; totalCount = 0;
            hideLocationSearch();
            // From now on onUploadStatus shows the header instead of hiding it.
            firstLoad = false;
            loadBookmarks();
        }
    }

    private void sortByRecency(){
        // Mirror of sortByDistance for order 0, with the same clear, reset and reload steps.
        if(sortOrder != 0){
            sortOrder = 0;
            bookmarks.clear();
            if(bookmarksAdapter!=null) {
                bookmarksAdapter.notifyDataSetChanged();
            }
            offset = 0; totalCount = 0;
            hideLocationSearch();
            firstLoad = false;
            loadBookmarks();
        }
    }

    /**
     * Adds the "bookmarks_bottom" ad once: the child-count check makes repeat calls a no-op when
     * the container is already filled. Any exception is printed and dropped, so a bad ad never
     * stops the page.
     */
    final void addBottomAd() {
        try {
            if (this.hasAds) {
                AdConfig ac = AdConfig.findByLocation(adCards, "bookmarks_bottom");
                if (ac != null ) {
                    LinearLayout adCard = (LinearLayout) findViewById(R.id.bookmark_ad_container);
                    if (adCard != null &&  adCard.getChildCount()==0) {
                        adCard.addView(ac.createAdView(this));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews(){
        // Sizes below scale with screen width: on a 1080 px screen the search bar is 108 px tall,
        // its edit text 1080 - 216 = 864 px wide, and the paging footer 216 px tall.
        displayWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        inflater = LayoutInflater.from(this.getApplicationContext());
        bookmarksList = (ListView)findViewById(R.id.user_bookmarks_list);

        // The filter header stays hidden until showBookmarksList runs.
        findViewById(R.id.bookmark_header_layout).setVisibility(View.GONE);
        findViewById(R.id.bookmark_header_location_search).getLayoutParams().height = displayWidth / 10;
        findViewById(R.id.bookmark_header_location_search).setVisibility(View.VISIBLE);
        findViewById(R.id.bookmark_header_location_search_edit_text).getLayoutParams().width = displayWidth - displayWidth / 5;

        ((EditText) findViewById(R.id.bookmark_header_location_search_edit_text)).setCursorVisible(false);
        // The overlay covers the edit text and takes taps until prepareSearchInput makes it
        // non-clickable.
        findViewById(R.id.bookmark_header_location_search_overlay).setOnClickListener(new BookmarksClickListener(this));
        ((EditText) findViewById(R.id.bookmark_header_location_search_edit_text)).setOnEditorActionListener(new SearchEditorActionListener(this));

        locationSearchClose = (TextView) findViewById(R.id.bookmark_header_location_search_close);

        locationSearchClose.setOnClickListener(new ClearSearchClickListener(this));

        bindSearchWatcher((EditText) findViewById(R.id.bookmark_header_location_search_edit_text), locationSearchClose, findViewById(R.id.bookmark_header_location_search_overlay));

        locationSuggestionsList = (ListView) findViewById(R.id.location_search_suggestions_list);
        locationSuggestionsList.setDividerHeight(0);

        // This container starts hidden; suggestions appear through locationSuggestionsList in
        // showLocationSuggestions.
        findViewById(R.id.location_search_list).setVisibility(View.GONE);

        findViewById(R.id.bookmark_header_filter_open_now).setOnClickListener(new FirstFilterToggleListener(this));
        findViewById(R.id.bookmark_header_filter_not_been_there).setOnClickListener(new SecondFilterToggleListener(this));

    }

    /**
     * Public with a View parameter so a layout can bind it as an onClick handler; it hides every
     * result view before reloading so only the spinner shows.
     */
    public void retry(View view)
    {
        findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.GONE);
        findViewById(R.id.user_bookmarks_loader).setVisibility(View.VISIBLE);
        findViewById(R.id.no_bookmarks_container).setVisibility(View.GONE);
        findViewById(R.id.user_bookmarks_empty_view).setVisibility(View.GONE);
        loadBookmarks();
    }

    /**
     * The AnimationCallback hooks are required by the interface but do nothing here.
     */
    @Override
    public void onScaleStart(View view, int alpha){}
    @Override
    public void onScaleEnd(View view, int alpha){}
    @Override
    public void onScaleSettled(View view, int alpha){}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled: RESULT_OK restarts the location check, and any other
        // result is ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                   AppUtils.log("zll", "User agreed to make required location settings changes.");
                    zomatoApp.startLocationCheck(this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLocationUpdated(Location location){}

    @Override
    public void onLocationUnavailable(){
        sortByDistance();
    }

    @Override
    public void onLocationIdentified(){}
    @Override
    public void onDifferentCity(){}
    @Override
    public void onGeocodeError(){}
    @Override
    public void onLocationInterrupted(){}
    @Override
    public void onLocationReset(){}

    /**
     * Unlike showEmptyBookmarks, this attaches a refresh listener so the user can retry from the
     * no-content view.
     */
    void showNoContentView(int type){
        final NoContentView noBookmarks = (NoContentView) findViewById(R.id.no_bookmarks_container);
        noBookmarks.setNoContentViewType(type);
        noBookmarks.setOnRefreshClickListener(new BookmarksRefreshListener(this));
        noBookmarks.setVisibility(View.VISIBLE);
    }

    /**
     * Uses view type 2 with the bookmarks image and message; no refresh listener is attached.
     */
    final void showEmptyBookmarks(){
        final NoContentView noBookmarks = (NoContentView) findViewById(R.id.no_bookmarks_container);
        noBookmarks.setNoContentViewType(2);
        noBookmarks.setImageDrawable(EmptyStateImages.noBookmarksImage);
        noBookmarks.setMessage(getResources().getString(R.string.make_sure_to_save_fav_place_and_food));
        noBookmarks.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStopped = false;
        isResumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        // Both registrations from onCreate are undone before the superclass tears the activity
        // down.
        UploadManager2.removeListener(this);
        zomatoApp.locationUpdater.removeCallback(this);
        super.onDestroy();
    }

    private void setupActionBar(){
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        actionBarView = inflater.inflate(R.layout.custom_action_bar, null);
        actionBarView.findViewById(R.id.home_icon_container).setVisibility(View.VISIBLE);

        actionBarView.findViewById(R.id.bookmark_sort_icon).setVisibility(View.VISIBLE);

        actionBar.setCustomView(actionBarView);
        // The cast assumes the support action bar hosts the custom view directly inside a Toolbar.
        final Toolbar parent = (Toolbar) actionBarView.getParent();

        // Keeps the left inset and zeroes the right one so the custom view reaches the right edge.
        parent.setContentInsetsAbsolute(parent.getContentInsetLeft(), 0);
        AppUtils.setActionBarTitle(getResources().getString(R.string.Bookmarks), this, (TextView) actionBarView.findViewById(R.id.title));
    }

    /**
     * Safe to call after every page load: any existing footer is removed first and re-added only
     * if more pages remain.
     */
    final void showBookmarksList() {
        findViewById(R.id.no_bookmarks_container).setVisibility(View.GONE);
        findViewById(R.id.user_bookmarks_empty_view).setVisibility(View.GONE);
        ((View) bookmarksList.getParent()).setVisibility(View.VISIBLE);
        findViewById(R.id.bookmark_header_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.user_bookmarks_loader).setVisibility(View.GONE);

        // A footer can only exist once both the adapter and footerLayout are set, so removal is
        // attempted only then.
        if(bookmarksAdapter!=null&&footerLayout!=null) {
            if(bookmarksList.getFooterViewsCount() > 0) {
                bookmarksList.removeFooterView(footerLayout);
            }
            if(bookmarksAdapter!=null) {
                bookmarksAdapter.notifyDataSetChanged();
            }
        }


        // layout to insert processing interface with a loader
        if (bookmarks != null && bookmarks.size() > 0 && totalCount > bookmarks.size() && bookmarksList.getFooterViewsCount() == 0) {
            // Example: totalCount 25 with 10 loaded adds the footer; once all 25 are loaded the
            // condition fails and no footer returns.
            footerLayout = new LinearLayout(this.getApplicationContext());
            footerLayout.setBackgroundResource(R.color.color_white);
            footerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayWidth / 5));
            footerLayout.setGravity(Gravity.CENTER);
            footerLayout.setOrientation(LinearLayout.HORIZONTAL);

            ProgressBar bar = new ProgressBar(this.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            footerLayout.addView(bar);
            // The progress bar and the hidden retry text carry tags so they can be looked up
            // inside the footer by tag.
            bar.setTag("progress");
            LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bar.setLayoutParams(layout_params);

            TextView retryText = new TextView(this.getApplicationContext());
            retryText.setText(getResources().getString(R.string.no_network_retry_message));
            retryText.setTypeface(FontCache.getTypeface(getApplicationContext(), FontStyle.Regular));
            retryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));
            retryText.setTextColor(getResources().getColor(R.color.z_grey_light_color));
            retryText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            retryText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            retryText.setVisibility(View.GONE);
            retryText.setTag("retry_text");
            retryText.setOnClickListener(new BookmarksRetryClickListener(this));

            footerLayout.addView(retryText);
            // Passing false makes the footer row non-selectable, so taps on it are not treated as
            // list item clicks.
            bookmarksList.addFooterView(footerLayout, null, false);
            if(bookmarksAdapter!=null) {
                bookmarksAdapter.notifyDataSetChanged();
            }
        }

        if(actionBarView!=null) {
            // The sort control is revealed only once a list is on screen.
            actionBarView.findViewById(R.id.sort_container).setVisibility(View.VISIBLE);
            actionBarView.findViewById(R.id.sort_container).setOnClickListener(new BookmarksHeaderClickListener(this));
        }

        bookmarksList.setAdapter(bookmarksAdapter);

        // The scroll listener is wrapped in a PauseOnScrollListener built from
        // ImageLoader.getInstance() with two true flags. The bookmarks scroll listener is passed
        // through as the inner delegate.
        bookmarksList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, createScrollListener()));
    }

    /**
     * BookmarksScrollListener is the inner delegate; the wrapper pauses image loading during
     * scrolls and flings.
     */
    private AbsListView.OnScrollListener createScrollListener() {
        return new BookmarksScrollListener(this);
    }
    void trackEvent(String eventActionName, String eventEntity){
        // The entity gets a literal "1" appended, so an empty entity is sent as "1".
        JumboAnalytics.trackTap(this,
                eventActionName,
                "bookmark_page",
                "",
                eventEntity + "1",
                "button_tap");

    }
    @Override
    public void onStop() {
        super.onStop();
        // Cleared again in onResume.
        isStopped = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemID) {
       boolean isHandled;
        switch (itemID.getItemId())
        {
            // The toolbar home button follows the same path as the system back button.
            case android.R.id.home:
                this.onBackPressed();
                isHandled = true;
                break;
            default:
                isHandled = super.onOptionsItemSelected(itemID);
        }
           return isHandled;
                   }

    @Override
    public void onBackPressed() {
        // Back first closes an open location search and stays on the page; only a second back
        // leaves.
        if(isSearchOpen){
            toggleLocationSearch(false);
            findViewById(R.id.no_bookmarks_container).setVisibility(View.GONE);
        } else {
            // The keyboard is hidden before leaving; failures are printed and ignored.
            try{((InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(R.id.bookmark_header_location_search_edit_text).getWindowToken(), 0);
            }catch(Exception e){
                e.printStackTrace();
            }
            // Any Throwable from the superclass back handling is logged to Crashlytics instead of
            // crashing the app.
            try {
                super.onBackPressed();
            } catch (Throwable th) {
                Crashlytics.logException(th);
            }
        }
    }

    @Override
    public void onUploadFinished(int entityType, int entityId, int relationId, Object singlePageResp, int actionId, boolean success, String module) {
        SharedPreferences.Editor editor;
        Intent i;

        if(success) {
            switch (entityType) {
                // For entity type 601, an empty in-memory list shows the empty state and anything
                // else triggers a full reload, followed by a toast. Exceptions here are swallowed.
                case 601:
                    try{
                        if (bookmarks.isEmpty()) {
                            showEmptyBookmarks();
                        } else {
                            loadBookmarks();
                        }
                        Toast.makeText(this,getResources().getString(R.string.bookmark_delete_toast_key),Toast.LENGTH_SHORT).show();
                    }catch(Exception e){}
                    break;

            }
        } else {
            try
            {
                // On a failed 4091 upload while the page is in the foreground, the stored uid is
                // reset to 0. The main activity then restarts with NEW_TASK and CLEAR_TOP and this
                // page finishes.
                if (entityType == 4091 && this.isResumed)
                {
                    editor = this.prefs.edit();
                    editor.putInt("uid", 0);
                    // commit writes synchronously, so the reset uid is stored before the new
                    // activity starts.
                    editor.commit();
                    i = new Intent(this, ZomatoActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra("fromSplash", true);
                    startActivity(i);
                    this.finish();
                }
            }catch(Exception e){}
        }
    }

    @Override
    public void onUploadStatus(int entityType, int entityId, String module, Object data){
        // While a 601 upload is in progress the spinner replaces the list. The header stays hidden
        // on the first load, and with no network the no-content view of type 0 is shown.
        if(entityType == 601) {
            try{
                findViewById(R.id.bookmark_header_layout).setVisibility(firstLoad?View.GONE:View.VISIBLE);
                findViewById(R.id.user_bookmarks_loader).setVisibility(View.VISIBLE);
                findViewById(R.id.user_bookmarks_list_contianer).setVisibility(View.GONE);

                if(!AppUtils.isNetworkAvailable(this.getApplicationContext())){
                    showNoContentView(0);
                }
            }catch(Exception e){}
        }
    }

    /**
     * Public with a View parameter for layout onClick binding; only the home icon id is handled.
     */
    public void actionBarSelected(View view){
        switch (view.getId()) {
            case R.id.home_icon_container:
                this.onBackPressed();
                break;
        }
    }

    void showSortMenu(View view) {
        // The popup is skipped while no adapter or item list exists.
        if(bookmarksAdapter==null||bookmarksAdapter.items==null||bookmarksAdapter.items.size() < 0) {
            return;
        }
        try
        {
            trackEvent("click_sort_reviews","");
            PopupMenu popup = new PopupMenu(this, view);
            // Item id 256 maps to distance and 257 to recency in onMenuItemClick; orders 100 and
            // 101 put distance first.
            popup.getMenu().add(1, 256, 100, getResources().getString(R.string.sort_by_distance));
            popup.getMenu().add(1, 257, 101, getResources().getString(R.string.sort_by_recency));

            popup.setOnMenuItemClickListener(this);
            popup.show();
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 256:
                sortByDistance();
                break;
            case 257:
                sortByRecency();
                break;
        }
        // Returns true for every item, including ids it does not handle.
        return true;
    }
     // Location Widget-Search Stuff
    final void openLocationSearch() {
        toggleLocationSearch(true);
    }

    void toggleLocationSearch(Boolean openState) {
        // The choice rests only on the current isSearchOpen value.
        if (!isSearchOpen) {
            showLocationSearch();
        } else {
            hideLocationSearch();
        }
    }

    private void showLocationSearch() {
        if (!isSearchOpen) {
            // The flag is set before prepareSearchInput, whose guard needs it to be true.
            this.isSearchOpen = true;
            findViewById(R.id.no_bookmarks_container).setVisibility(View.GONE);
            Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top);
            mAnimation.setDuration(300);

            findViewById(R.id.bookmark_header_location_search_listview).startAnimation(mAnimation);
            findViewById(R.id.bookmark_header_location_search_listview).setVisibility(View.VISIBLE);
            prepareSearchInput();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            findViewById(R.id.bookmark_header_location_search_edit_text).requestFocus();
            // Focus must be requested before showSoftInput, or the keyboard has no target.
            imm.showSoftInput((EditText) findViewById(R.id.bookmark_header_location_search_edit_text), InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideLocationSearch() {
        if (isSearchOpen) {
            // The flag is cleared first because resetSearchInput only acts when isSearchOpen is
            // false; a 300 ms slide-out then runs with BookmarksAnimationListener attached.
            this.isSearchOpen = false;
            findViewById(R.id.no_bookmarks_container).setVisibility(View.GONE);
            Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top);
            mAnimation.setDuration(300);
            mAnimation.setAnimationListener(new BookmarksAnimationListener(this));
            findViewById(R.id.bookmark_header_location_search_listview).startAnimation(mAnimation);
            try{((InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(findViewById(R.id.bookmark_header_location_search_edit_text).getWindowToken(), 0);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    private void prepareSearchInput() {
        if (isSearchOpen) {
            findViewById(R.id.bookmark_header_location_search_close).setVisibility(View.VISIBLE);
            findViewById(R.id.bookmark_header_location_search_overlay).setClickable(false);
            findViewById(R.id.bookmark_header_location_search_edit_text).requestFocus();
            ((EditText) findViewById(R.id.bookmark_header_location_search_edit_text)).setCursorVisible(true);

            // Moves the cursor to the end of any existing text; for "abc" the selection is placed
            // at 3.
            if ((EditText) findViewById(R.id.bookmark_header_location_search_edit_text) != null
                    && ((EditText) findViewById(R.id.bookmark_header_location_search_edit_text)).getText() != null
                    && ((EditText) findViewById(R.id.bookmark_header_location_search_edit_text)).getText().toString() != null)
                ((EditText) findViewById(R.id.bookmark_header_location_search_edit_text)).setSelection(((EditText) findViewById(R.id.bookmark_header_location_search_edit_text)).getText().toString().length());
        }
    }

    final void resetSearchInput() {
        // Undoes prepareSearchInput: hides the close button, drops focus and cursor, hides the
        // panel and makes the overlay clickable again.
        if (!isSearchOpen) {
            findViewById(R.id.bookmark_header_location_search_close).setVisibility(View.GONE);
            findViewById(R.id.bookmark_header_location_search_edit_text).clearFocus();
            ((EditText) findViewById(R.id.bookmark_header_location_search_edit_text)).setCursorVisible(false);
            findViewById(R.id.bookmark_header_location_search_listview).setVisibility(View.GONE);
            findViewById(R.id.bookmark_header_location_search_overlay).setClickable(true);
        }
    }

    private void bindSearchWatcher(final EditText tv, final TextView closeSearchBtn, final View overlayBtn) {
        // The overlay argument is not passed to the watcher; only the close button is.
        tv.addTextChangedListener(new LocationSearchTextWatcher(this, closeSearchBtn));

    }

    void showLocationSuggestions(ArrayList<LocationSuggestion> locationListData, String searchQuery) {
        // A null or empty query leaves the current suggestions untouched; otherwise a new adapter
        // replaces the old one.
        if (searchQuery != null && searchQuery.length() > 0) {
            lastLocationQuery = searchQuery;
            suggestionsPending = false;
            locationSuggestionsAdapter = new LocationAdapter(this, this, R.layout.home_location_list, locationListData);
            locationSuggestionsList.setAdapter(locationSuggestionsAdapter);
            locationSuggestionsList.setItemsCanFocus(true);

            // The list appears only while the edit text still has focus, so results arriving after
            // the search closes stay hidden.
            if (findViewById(R.id.bookmark_header_location_search_edit_text).hasFocus()) {
                locationSuggestionsList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Request 6 shows the call dialog when granted and tracker is set, and request 3 restarts
        // the location check when granted. A denial shows the rationale dialog for the first
        // permission, and empty result arrays from a cancelled request do nothing.
        if (requestCode == 6) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (tracker != null){
                    tracker.showCallDialog("UserBookmarks", "Call Button clicked", "");
                }
            }
            else if(permissions.length > 0) {
                PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 6, true, null);
            }
        } else if (requestCode == 3) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                zomatoApp.startLocationCheck(this);
            }
            else if(permissions.length > 0) {
                PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 3, true, new BookmarksDialogClickListener(this));
            }
        }
    }
}
