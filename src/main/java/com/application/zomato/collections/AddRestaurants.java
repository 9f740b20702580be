/*
 * Lets the user pick restaurants for a new collection or edit the restaurants in an existing one,
 * then sends the result through UploadManager2. Selections live in selectedRestaurants, keyed by
 * restaurant id, and refreshLists rebuilds the two groups of the expandable list from that map,
 * the search results in pendingRestaurants, and suggestedRestaurants. doneMode marks the
 * search-result view: the submit button then reads "done", and tapping it or pressing back calls
 * resetSearch instead of submitting or leaving. Creating uses request type 2305 and editing uses
 * 3002. onUploadStatus and onUploadFinished switch the progress view and button text for both, and
 * the activity stays registered as an upload listener between onCreate and onDestroy.
 */
package com.application.zomato.collections;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.data.Collection2;
import com.application.zomato.data.CollectionItem;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.StickyExpandableListView.StickyHeaderAdapter;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddRestaurants extends ZBaseAppCompactActivity implements UploadCallback2 {

    /**
     * Request code for the collection details screen opened after a successful create;
     * onActivityResult compares against it to close this screen as well.
     */
    public static int requestCode = 12354;
    /**
     * Chosen restaurants keyed by restaurant id, so picking the same restaurant twice keeps a
     * single entry. Its size drives the count badge, the back-press dialog and the submit checks.
     */
    HashMap<Integer, RestaurantDetails> selectedRestaurants;
    ZButton submitButton;
    ArrayList<RestaurantDetails> resultGroup;
    /**
     * Search results shown as the first list group while doneMode is set; resetSearch empties it.
     */
    ArrayList<RestaurantDetails> pendingRestaurants;
    ArrayList<String> headings;
    LayoutInflater inflater;
    ZomatoApp app;
    Context context;
    EditText searchBox;
    SharedPreferences preferences;
    ArrayList<SearchDelayTask> pendingSearches = new ArrayList<SearchDelayTask>();
    int maxLength = 500;
    String searchQuery = "";
    String lastQuery = "";
    boolean searchActive = false;
    boolean loadingMore = false;
    int pageIndex = 0;
    ArrayList<RestaurantDetails> recentRestaurants;
    /**
     * True while search results are on screen; set by setOverlayMode(true) and cleared only by
     * resetSearch.
     */
    boolean doneMode;
    boolean resetPending;
    Collection2 editingCollection;
    boolean isManageMode;
    AddRestaurantsAdapter restaurantAdapter;
    IconFont cancelIcon;
    SuggestionsTask suggestionsTask;
    int pageSize = 20;
    /**
     * Set before the search box is emptied programmatically, so it is already true when the
     * text-change listener fires for that change.
     */
    boolean clearRequested = false;
    private ZProgressView progressView;
    private String collectionName;
    private String collectionDescription;
    private String collectionTags;
    private int resultOffset = 0;
    ExpandableListView restaurantList;
    private View countBadge;
    private View searchOverlay;
    private StickyHeaderAdapter stickyAdapter;
    private ArrayList<RestaurantDetails> selectedGroup;
    ArrayList<RestaurantDetails> suggestedRestaurants;
    private final int spanCount = 2;
    boolean searchOpen = false;
    private String triggerSource = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are looked up before readIntent runs because readIntent sets the submit button
        // text in manage mode. setOverlayMode(false) first sets it to "publish", and manage mode
        // then replaces that with "submit".
        setContentView(R.layout.add_restaurants_layout);
        inflater = LayoutInflater.from(getApplicationContext());
        app = (ZomatoApp) getApplication();
        context = this;
        selectedRestaurants = new HashMap<>();
        preferences = AppPreferences.getPrefs();
        cancelIcon = (IconFont) findViewById(R.id.cancel_search);
        searchBox = (EditText) findViewById(R.id.add_restaurants_searchbox);
        searchOverlay = findViewById(R.id.search_overlay);
        submitButton = (ZButton) findViewById(R.id.create_collection);
        setOverlayMode(false);
        searchOverlay.setClickable(true);

        // setupSearch also fetches progressView, which both upload callbacks use. setupActionBar
        // must come after readIntent because it shows collectionName in the title.
        setupSearch();
        readIntent(getIntent());
        setupActionBar();
        setupClickListeners();
        setupList();
        new RecentlyViewedTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        toggleKeyboard(false);
        // Registered here and removed in onDestroy so upload results reach only a live activity.
        UploadManager2.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UploadManager2.removeListener(this);
    }

    private void setupClickListeners() {
        searchOverlay.setOnClickListener(new StartTypingClickListener(this));
        cancelIcon.setOnClickListener(new ClearTextClickListener(this));
        findViewById(R.id.cancel_search).setOnClickListener(new RetryClickListener2(this));
        submitButton.setOnClickListener(new ExpandClickListener(this));
    }

    /**
     * Picks one of four paths. In done mode the button only closes the search view. In manage mode
     * the change set is sent as a 3002 request. With nothing selected a toast is shown. Otherwise
     * the new collection is sent as a 2305 request. The last path also requires non-empty button
     * text. onUploadStatus blanks that text while an upload runs, so a second tap during a create
     * upload does nothing.
     */
    final void submit() {
        if (doneMode) {
            if (!isManageMode) submitButton.setText(getResources().getString(R.string.publish_collection));
            else submitButton.setText(getResources().getString(R.string.submit));
            resetSearch();
        } else if (isManageMode) {
            // Any restaurant that is in the collection but no longer selected has its id appended
            // to droppedIds, giving for example "12,40,". That string goes out as the third
            // argument of the 3002 request.
            ArrayList<CollectionItem> existing = editingCollection.getItems();
            ArrayList<RestaurantDetails> added = new ArrayList<>();
            ArrayList<RestaurantDetails> removed = new ArrayList<>();

            String droppedIds = "";
            String newIds = "";

            for (CollectionItem item : existing) {
                if (!selectedRestaurants.containsKey(item.getRestaurant().getId())) {
                    added.add(item.getRestaurant());
                    droppedIds += Integer.toString(item.getRestaurant().getId()) + ",";
                }
            }

            for (Map.Entry<Integer, RestaurantDetails> entry : selectedRestaurants.entrySet()) {
                final RestaurantDetails val = entry.getValue();

                // This matches the selected restaurant id against the collection items. Selected
                // entries not matched here are sent as the first id list of the 3002 request.
                if (!isInCollection(existing, entry.getKey())) {
                    // Each id appended here ends with a comma, so picking restaurants 7 and 9
                    // gives "7,9," or "9,7," depending on HashMap order.
                    removed.add(val);
                    newIds += Integer.toString(entry.getKey()) + ",";
                }
            }

            String collectionId = String.valueOf(editingCollection.getUserCollectionId());

            final String id = collectionId;
            UploadManager2.sendTaggedEntryRequest(id, newIds, droppedIds, 3002);

        } else if (selectedRestaurants == null || selectedRestaurants.size() <= 0) {
            Toast.makeText(context, getString(R.string.select_restaurant_to_create_restaurant), Toast.LENGTH_SHORT).show();
        } else if (!submitButton.getText().equals("")) {
            // The array order is name, description, tags, then the comma-separated selected ids
            // from getSelectedIds.
            UploadManager2.createCollection(new String[]{collectionName, collectionDescription, collectionTags, getSelectedIds()}, 2305);
            JumboAnalytics.trackTap(this, "created_collection", "create_collection_page", triggerSource, "", "button_tap");
        }
    }

    /**
     * The adapter is given the same resultGroup and selectedGroup lists that refreshLists later
     * refills in place. That is why refreshLists only needs notifyDataSetChanged and never a new
     * adapter.
     */
    private void setupList() {
        resultGroup = new ArrayList<>();
        selectedGroup = new ArrayList<>();
        pendingRestaurants = new ArrayList<>();
        suggestedRestaurants = new ArrayList<>();
        recentRestaurants = new ArrayList<>();
        headings = new ArrayList<>();

        restaurantList = (ExpandableListView) findViewById(R.id.add_restaurants_list);
        restaurantAdapter = new AddRestaurantsAdapter(this, resultGroup, selectedGroup);
        stickyAdapter = new StickyHeaderAdapter(restaurantAdapter);

        restaurantList.setGroupIndicator(null);
        restaurantList.setAdapter(stickyAdapter);
        restaurantList.setOnGroupClickListener(new GroupClickBlocker(this));

        // Every group is expanded up front, so both lists appear without any tap on a header.
        for (int x = 0; x < stickyAdapter.getGroupCount(); x++) {
            restaurantList.expandGroup(x);
        }
    }

    private void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        final View actionBarView = inflater.inflate(R.layout.actionbar_add_restaurant_to_collection, null);
        countBadge = actionBarView.findViewById(R.id.restaurant_in_collection_count);
        ZTextView collectionTitle = (ZTextView) actionBarView.findViewById(R.id.collection_actionbar_restaurant_name);
        collectionTitle.setText(collectionName);
        actionBar.setCustomView(actionBarView);
        AppUtils.setScreenTitle(getResources().getString(R.string.add_restaurants), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public void onUploadFinished(int requestType, int tag, int requestId, Object response, int responseCode, boolean success, String errMsg) {
        if (requestType == 2305) {
            progressView.setVisibility(View.GONE);
            submitButton.setText(getString(R.string.publish_collection));
            final Object[] pair = (Object[]) response;
            if (pair != null) {
                if (!success) {
                    final String data = (String) pair[1];
                    Toast.makeText(context, data, Toast.LENGTH_LONG).show();
                } else {
                    onCollectionCreated(pair);
                    AppUtils.notifyCollectionsChanged();
                }
            }
        } else if (requestType == 3002) {
            progressView.setVisibility(View.GONE);
            submitButton.setText(getString(R.string.submit));
            if (!success) {
                if (!AppUtils.isNetworkAvailable(this)) {
                    Toast.makeText(context, getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, getResources().getString(R.string.error_generic), Toast.LENGTH_LONG).show();
                }
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onUploadStatus(int requestType, int requestId, String file, Object listener) {
        if (requestType == 2305) {
            progressView.setVisibility(View.VISIBLE);
            submitButton.setText("");
        } else if (requestType == 3002) {
            progressView.setVisibility(View.VISIBLE);
            submitButton.setText("");
        }
    }

    /**
     * In manage mode the collection is taken from the app-wide cart, copied into a new
     * Collection2, and the cart is then cleared. In create mode the name always comes from the
     * intent, and description and tags are replaced only when their extras are present, so
     * otherwise they stay null.
     */
    private void readIntent(final Intent intent) {
        if (intent.getBooleanExtra("manage_user_collection", false)) {
            // manage mode
            isManageMode = true;
            Collection2 cart = app.getCart();
            editingCollection = new Collection2(cart);
            app.setCart(null);
            collectionName = editingCollection.getName();
            collectionDescription = editingCollection.getDescription();
            collectionTags = editingCollection.getTags();
            submitButton.setText(getResources().getString(R.string.submit));
        } else {
            isManageMode = false;
            collectionName = intent.getStringExtra("name");
            if (intent.hasExtra("description"))
                collectionDescription = intent.getStringExtra("description");
            if (intent.hasExtra("tags"))
                collectionTags = intent.getStringExtra("tags");
            triggerSource = intent.getStringExtra("trigger_source");
        }
    }

    /**
     * Reuses the "start typing" view to show the no-results message. resetSearch hides it again
     * and puts back the original text.
     */
    void setEmptyTextVisible(boolean visible) {
        findViewById(R.id.start_typing_text).setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            ((TextView) findViewById(R.id.start_typing_text)).setText(getResources().getString(R.string.no_results));
        }
    }

    private void setupSearch() {
        progressView = (ZProgressView) findViewById(R.id.call_in_progress);

        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchBox.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Hides the soft keyboard only if some view has focus and a window token. Any exception is
     * printed and ignored, so closing the keyboard never stops the caller.
     */
    public void hideKeyboard() {
        try {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearSearch(View view) {
        searchBox.setText("");
        clearRequested = true;
    }

    /**
     * Turning overlay mode off does not clear doneMode; resetSearch clears it itself before
     * calling here. Both branches overwrite the button text with "done" or "publish" even in
     * manage mode, so submit resets it to "submit" afterwards.
     */
    final void setOverlayMode(boolean active) {
        if (active) {
            doneMode = true;
            findViewById(R.id.search_overlay).setVisibility(View.GONE);
            submitButton.setText(getResources().getString(R.string.done_string));
        } else {
            findViewById(R.id.search_overlay).setVisibility(View.VISIBLE);
            findViewById(R.id.search_overlay).setClickable(true);
            submitButton.setText(getResources().getString(R.string.publish_collection));
        }
    }

    /**
     * Zero selections hide the badge. Any other count shows it, pops it with an animation and
     * writes the count, for example "3" for three picks. A null map leaves the badge unchanged.
     */
    public void updateCountBadge() {
        if (selectedRestaurants != null) {
            if (selectedRestaurants.size() == 0) {
                countBadge.setVisibility(View.GONE);
            } else if (selectedRestaurants.size() == 1) {
                countBadge.setVisibility(View.VISIBLE);
                InteractionTracker.Animations((PopAnimationCallback) null).animate(countBadge);
                ((TextView) countBadge).setText(Integer.toString(selectedRestaurants.size()));
            } else {
                countBadge.setVisibility(View.VISIBLE);
                InteractionTracker.Animations((PopAnimationCallback) null).animate(countBadge);
                ((TextView) countBadge).setText(Integer.toString(selectedRestaurants.size()));
            }
        }
    }

    /**
     * showSoftInput needs the box to hold focus, so focus is requested first. SHOW_IMPLICIT lets
     * the system decline to open the keyboard.
     */
    final void toggleKeyboard(boolean show) {
        if (show) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            searchBox.requestFocus();
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        } else {
            hideKeyboard();
        }
    }

    /**
     * Returns from search results to the selection view. It clears the flags, shows the list,
     * hides progress and empty states, and rebuilds the groups. Because doneMode is already false,
     * refreshLists shows selections or suggestions rather than search results. pendingRestaurants
     * is emptied only after that rebuild.
     */
    final void resetSearch() {
        clearRequested = true;
        doneMode = false;
        resetPending = false;
        setResultsVisible(true);
        setProgressVisible(false);
        setNoContentState(false, 0);
        refreshLists();
        pendingRestaurants.clear();
        setOverlayMode(false);
        searchBox.setText("");
        searchBox.clearFocus();
        hideKeyboard();
        findViewById(R.id.start_typing_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.start_typing_text)).setText(getResources().getString(R.string.start_typing_text));
    }

    /**
     * The created collection is stored in the app cart before the details screen opens, and the
     * id, counts and title travel as extras. The details screen is opened for a result so that its
     * OK result can close this screen too.
     */
    private void onCollectionCreated(final Object[] pair) {
        Intent intent = new Intent(this, CollectionDetailsActivity.class);
        final Collection2 coll = (Collection2) pair[2];
        app.setCart(coll);
        intent.putExtra("id", coll.getUserCollectionId());
        intent.putExtra("city_id", app.cityId);
        intent.putExtra("res_count", coll.getNumRestaurants());
        intent.putExtra("collection_created", true);
        intent.putExtra("source", "publish_collection_page");
        intent.putExtra("title", coll.getName());
        intent.putExtra("bookmark", coll.getNumBookmarks());
        app.setCart(coll);
        this.startActivityForResult(intent, requestCode);
        trackEvent("opened_collection", "");
    }

    public void trackEvent(String action, String label) {
        JumboAnalytics.trackTap(this, action, "publish_collection_page", label, "", "button_tap");
    }

    /**
     * A RESULT_OK from the details screen is passed back to this screen's caller, which then
     * closes; any other result leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Back leaves search results first. If restaurants are selected it asks for confirmation
     * before discarding them, and with nothing selected it closes normally.
     */
    @Override
    public void onBackPressed() {
        toggleKeyboard(false);
        if (doneMode) {
            resetSearch();
        } else {
            if (selectedRestaurants.size() > 0) {
                showDiscardDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void showDiscardDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(getResources().getString(R.string.exit_dialog_collection));
        dialogBuilder.setPositiveButton(getResources().getString(R.string.alternate_phone_dialog_yes), new FinishDialogListener(this));
        dialogBuilder.setNegativeButton(getResources().getString(R.string.alternate_phone_dialog_no), new CancelDialogListener(this));
        dialogBuilder.show();
    }

    /**
     * One selection returns the bare id, such as "42". Several give a comma after each id in
     * HashMap order, such as "42,7,". An empty map gives "" and a null map gives null.
     */
    public String getSelectedIds() {
        String value = null;
        if (selectedRestaurants != null) {
            value = "";
            for (Map.Entry<Integer, RestaurantDetails> entry : selectedRestaurants.entrySet()) {
                if (selectedRestaurants.size() == 1) {
                    return Integer.toString(entry.getKey());
                }
                value += entry.getKey() + ",";
            }
        }
        return value;
    }

    /**
     * Linear scan by restaurant id; an empty item list gives false.
     */
    private boolean isInCollection(ArrayList<CollectionItem> items, int restaurantId) {
        for (CollectionItem item : items) {
            if (item.getRestaurant().getId() == restaurantId) return true;
        }
        return false;
    }

    /**
     * Values come out in HashMap iteration order, not the order in which they were selected.
     */
    private ArrayList<RestaurantDetails> getSelectedList() {
        ArrayList<RestaurantDetails> results = new ArrayList<>();
        if (selectedRestaurants != null) {
            for (Map.Entry<Integer, RestaurantDetails> entry : selectedRestaurants.entrySet()) {
                results.add(entry.getValue());
            }
        }
        return results;
    }

    /**
     * Three layouts. Done mode shows search results with an empty second group. With no selection
     * the suggestions take the first group. Otherwise the selections fill the first group and the
     * suggestions move to the second.
     */
    final void refreshLists() {
        if (doneMode) {
            resultGroup.clear();
            resultGroup.addAll(pendingRestaurants);
            selectedGroup.clear();
            restaurantAdapter.notifyDataSetChanged();
        } else if (selectedRestaurants.size() == 0) {
            resultGroup.clear();
            if (suggestedRestaurants != null) resultGroup.addAll(suggestedRestaurants);
            selectedGroup.clear();
            restaurantAdapter.notifyDataSetChanged();
        } else {
            resultGroup.clear();
            resultGroup.addAll(getSelectedList());
            selectedGroup.clear();
            if (suggestedRestaurants != null) selectedGroup.addAll(suggestedRestaurants);
            restaurantAdapter.notifyDataSetChanged();
        }
        // Groups are expanded again after every refresh because the layout may have changed.
        for (int x = 0; x < stickyAdapter.getGroupCount(); x++) {
            restaurantList.expandGroup(x);
        }
        updateCountBadge();
    }

    final void setResultsVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.search_separator).setVisibility(View.GONE);
            restaurantList.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.search_separator).setVisibility(View.VISIBLE);
            restaurantList.setVisibility(View.GONE);
        }
    }

    final void setProgressVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.add_rest_progress).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.add_rest_progress).setVisibility(View.GONE);
        }
    }

    /**
     * The refresh listener is set again on every call. If visible is true, states 0 and 1 pick the
     * empty-view type, but any other state hides the empty view while the search box and submit
     * button stay hidden.
     */
    void setNoContentState(boolean visible, int state) {
        final NoContentView v = (NoContentView) findViewById(R.id.add_rest_no_content_view);
        v.setOnRefreshClickListener(new SearchClickListener(this));
        if (visible) {
            findViewById(R.id.search_container_add_restaurant).setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            v.setVisibility(View.VISIBLE);
            if (state == 0) {
                v.setNoContentViewType(0);
            } else if (state == 1) {
                v.setNoContentViewType(1);
            } else {
                v.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.search_container_add_restaurant).setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            v.setVisibility(View.GONE);
        }
    }
}
