/*
 * Full-screen search suggestions panel. onActivityCreated wires it up in order: it caches the
 * activity, app and preferences, builds the SearchBarAnimator loader, reads the reveal position
 * and trigger arguments, shows the bar, attaches the text watcher and registers the listener
 * objects. Those listeners each hold this fragment and read or write its package-private fields
 * (views, loader, loading, query, pendingTasks, resultsAdapter). Typing drives fetches through
 * SearchTextWatcher and CategoryLoadListener, and taps go through loader.hide with a
 * ResultCallback2 follow-up. Closing always ends in toggleSearchPanel(false), which removes the
 * fragment.
 */
package com.application.zomato.search.suggestion;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ShowcaseHelper;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.CityDataListener;
import com.application.zomato.cache.SuggestionsDatabaseHolder;
import com.application.zomato.data.Suggestion;
import com.application.zomato.prefs.AppPreferences;
import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.common.OrderSDK;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class SearchSuggestionsFragment extends ZBaseFragment {

    Activity activity;
    ZomatoApp app;
    private com.application.zomato.app.location.DataUpdateListener locationListener;
    private CityDataListener dataListener;
    private SuggestionsAdapter recentAdapter;
    /**
     * Read from the arguments. It stays null when no trigger_identifier is passed, and is then
     * reported as null for restaurant and collection taps.
     */
    String triggerIdentifier;
    /**
     * Index, 0 or 1, of the pendingTasks slot the next queued lookup goes into; SearchTextWatcher
     * flips it.
     */
    int activeSlot;
    /**
     * True while a suggestions fetch is running; CategoryLoadListener sets and clears it.
     */
    boolean loading;
    SearchViewHolder views;
    SearchBarAnimator loader;
    /**
     * X coordinate the bar reveal animates from. It is the screen width unless the arguments give
     * BUNDLE_KEY_REVEAL_X_POSITION.
     */
    int revealXPosition;
    /**
     * Latest search box text, updated on every change and passed to new adapters.
     */
    String query;
    /**
     * Adapter for live results; it stays null until the first non-empty fetch.
     */
    SuggestionsAdapter resultsAdapter;
    /**
     * Null when the fragment was not added at setup time; fetch tasks then receive null.
     */
    SuggestionsCallback loadCallback;
    SuggestionSelectListener categoryListener;
    private ArrayList<Suggestion> categories;
    SharedPreferences preferences;
    /**
     * Passed to each fetch task that is started later.
     */
    boolean suggestionsEnabled = true;
    /**
     * Holds at most two delayed lookups, indexed by activeSlot.
     */
    ArrayList<SuggestionsDelayTask> pendingTasks = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_search_suggestions, parent, false);
        LinearLayout view1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_recent_search_header, null);
        views = new SearchViewHolder(view, view1);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Adjust-resize lets the layout shrink to stay above the soft keyboard.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        app = (ZomatoApp) activity.getApplication();
        loader = new SearchBarAnimator(views, activity);
        // The default reveal origin is the right screen edge.
        revealXPosition = UiUtils.getScreenWidth(activity);
        preferences = AppPreferences.getPrefs();
        // Must come after the screen-width default so that a value from the arguments overrides
        // it.
        readArguments();
        updateLocationHeader();
        // Showing the bar and attaching the watcher are wrapped, so a failure is logged and the
        // rest of setup still runs.
        if (isAdded()) {
            try {
                loader.show(revealXPosition, null);
                views.searchEditText.addTextChangedListener(createTextWatcher());
                views.dimBackground.setAlpha(0);
                views.dimBackground.animate().alpha(1);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        // categoryListener must exist before refreshCategories below, which passes it to the
        // recent-searches adapter.
        initCategoryListener();
        initLoadListener();
        initLocationListener();
        initDataListener();
        bindEditorAction();
        bindClickListeners();
        if (activity != null) {
            views.allPlacesText.setText(activity.getString(R.string.all_places_in, app.getSelectedEntity().getEntityName()));
        }
        // The order-delivery row is shown only when the ordering switch is on.
        if (AppUtils.getOrderingSwitchState(getActivity())) {
            views.orderSearchLayout.setVisibility(View.VISIBLE);
            views.allPlacesOrderText.setText(activity.getString(R.string.all_places_delivering_to_your_location));
        } else {
            views.orderSearchLayout.setVisibility(View.GONE);
        }
        refreshCategories();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters the two listeners added in onActivityCreated, so the app stops calling into
        // a destroyed fragment.
        app.removeFragmentListener(locationListener);
        app.removeEntityListener(dataListener);
        super.onDestroy();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("BUNDLE_KEY_REVEAL_X_POSITION")) {
                revealXPosition = bundle.getInt("BUNDLE_KEY_REVEAL_X_POSITION");
            }
            if (bundle.containsKey("trigger_identifier")) {
                triggerIdentifier = bundle.getString("trigger_identifier");
            }
        }
    }

    /**
     * Takes effect for the next fetch the text watcher starts.
     */
    public void setSuggestionsEnabled(boolean suggestionsEnabled) {
        this.suggestionsEnabled = suggestionsEnabled;
    }

    private void initLocationListener() {
        locationListener = new SuggestionRefreshListener(this);
        app.addFragmentListener(locationListener);
    }

    private void initDataListener() {
        dataListener = new DataUpdateListener(this);
        app.addEntityListener(dataListener);
    }

    private void bindClickListeners() {
        views.closeButton.setOnClickListener(new ClearTextClickListener(this));
        views.dimBackground.setOnClickListener(new ReloadClickListener(this));
        views.searchingInContainer.setOnClickListener(new SelectCityClickListener(this));
        views.backIcon.setOnClickListener(new RetryClickListener(this));
        views.directSearchLayout.setOnClickListener(new SearchAllClickListener(this));
        views.orderSearchLayout.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * Logs the ordering search events with the city id, then starts the ordering SDK flow with the
     * app's ordering parameters.
     */
    final void openOnlineOrdering() {
        JumboAnalytics.trackJEvent(activity.getApplicationContext(), JEvent.builder().setEventName("02SearchSuggestionClick").setValue(String.valueOf(app.cityId)).build());
        JumboAnalytics.trackTap(activity, "order_delivery_search", "search_suggestion", "", "", "button_tap");
        OrderSDK.startOnlineOrdering(activity, AppUtils.getOrderingParams());
    }


    /**
     * With true, it hides the bar with a DismissCallback whose completion calls this method again
     * with false. With false, it removes the fragment and hides the keyboard. Both do nothing when
     * the fragment is not added, and exceptions are logged rather than thrown.
     */
    public void toggleSearchPanel(boolean visible) {
        try {
            if (visible) {
                if (isAdded()) {
                    loader.hide(revealXPosition, new DismissCallback(this));
                }
            } else {
                if (isAdded()) {
                    UiUtils.setAdjustResize(activity);
                    // commitAllowingStateLoss lets the removal go through even after the activity
                    // has saved its state.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                    UiUtils.hideKeyboard(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    final void recordSearchAction() {
        ShowcaseHelper.getInstance2().trackEvent("search_action_performed");
    }

    private void bindEditorAction() {
        views.searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
    }


    private void refreshCategories() {
        // Recent searches are looked up for the selected entity's id and type and for the stored
        // uid, which is 0 if unset.
        categories = SuggestionsDatabaseHolder.getSuggestions(app.getSelectedEntity().getEntityId(), app.getSelectedEntity().getEntityType(), preferences.getInt("uid", 0));
        // With recent entries, the live results list is hidden in favour of them. With none, the
        // recent list loses its adapter and its header is hidden.
        if (categories != null && categories.size() > 0) {
            recentAdapter = new SuggestionsAdapter(activity.getBaseContext(), categoryListener, R.layout.home_category_list, categories, query);
            views.recentSearchesList.setAdapter(recentAdapter);
            views.recentSearchesList.setItemsCanFocus(true);
            views.suggestionsList.setVisibility(View.GONE);
            views.listSeparator.setVisibility(View.GONE);
            views.recentSearchesList.setVisibility(View.VISIBLE);
            views.recentSearchesHeader.setVisibility(View.VISIBLE);
        } else {
            views.recentSearchesList.setAdapter(null);
            views.recentSearchesHeader.setVisibility(View.GONE);
        }
    }

    private void initCategoryListener() {
        categoryListener = new CategoryClickListener(this);
    }

    /**
     * Only created while the fragment is added; otherwise loadCallback stays null.
     */
    private void initLoadListener() {
        if (isAdded()) {
            loadCallback = new CategoryLoadListener(this);
        }
    }

    /**
     * Shows the selected entity's name with the city-picker arrow. A null or empty name shows the
     * detecting-location text and hides the arrow.
     */
    final void updateLocationHeader() {
        String cityName = app.getSelectedEntity().getEntityName();
        if (cityName != null && !cityName.isEmpty()) {
            views.searchingInText.setText(cityName);
            views.downArrow.setVisibility(View.VISIBLE);
            if (activity != null) {
                views.allPlacesText.setText(activity.getString(R.string.all_places_in, app.getSelectedEntity().getEntityName()));
            }
        } else {
            if (activity != null) {
                views.searchingInText.setText(activity.getString(R.string.detecting_location));
            }
            views.downArrow.setVisibility(View.GONE);
        }
    }

    @NonNull
    TextWatcher createTextWatcher() {
        return new SearchTextWatcher(this);
    }

}
