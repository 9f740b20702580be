/*
 * Drives a search overlay that shows suggested tags or live suggestions beneath a search box owned
 * by the host activity. The host must call bindSearchViews, which attaches a text watcher, an
 * editor action listener and a clear action that report back here. Overlay visibility is tracked
 * in overlayVisible and is shown or hidden only when the host is SearchResults. Suggestion results
 * come in through showSuggestions, which discards stale ones by comparing against queryText and
 * lastQuery. Picking a result starts SearchResults, CollectionDetailsActivity or RestaurantPage,
 * each with its own extras.
 */
package com.application.zomato.searchLegacy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.data.City;
import com.application.zomato.data.Suggestion;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.core.model.TabItem;

import java.util.ArrayList;

public class OverlaySearchFragment extends ZBaseFragment implements DataUpdateListener
{
    ZomatoApp app;
    Activity activity;
    int screenWidth;
    private View rootView;
    private View searchContainer;
    LayoutInflater inflater;
    private City city;
    ListView suggestionsList;
    private TextView suggestedText;
    private LinearLayout suggestedSeparator;
    ListView tagsList;
    private final int initialMode;
    /**
     * pendingCount, recentItems, queryText, searchPending and debounceDelay are read and written
     * by the helper classes created in this fragment; the fragment itself only initialises them,
     * reads queryText in showSuggestions and clears searchPending there.
     */
    int pendingCount;
    ArrayList<SuggestionFetchDelayTask> recentItems;
    private final String parameterType;
    private final String queryType;
    private final String suggestionType;
    String queryText;
    private boolean suggestionsPending;
    /**
     * Last query whose suggestions were shown; showSuggestions rejects results while queryText
     * still equals it, and clearSuggestions resets it to empty.
     */
    private String lastQuery;
    TextView searchAction;
    EditText searchInput;
    boolean searchPending;
    int debounceDelay;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private TextWatcher textWatcher;
    /**
     * True between showOverlay and hideOverlay. scheduleLayout, restoreTags and the three launch
     * methods consult it.
     */
    public boolean overlayVisible;
    public boolean tagsVisible;
    SharedPreferences preferences;
    /**
     * Set when closeOverlay begins hiding; reset in hideOverlay only when the host is
     * SearchResults.
     */
    boolean closing;
    
    /**
     * The access$ methods are static forwarders through which helper classes call this fragment's
     * instance methods.
     */
    static void access$6800(final OverlaySearchFragment fragment, final int availableHeight, final long delayMillis) {
        fragment.scheduleLayout(availableHeight, delayMillis);
    }
    
    static void access$7000(final OverlaySearchFragment fragment, final Suggestion suggestion) {
        fragment.openRestaurant(suggestion);
    }
    
    static void access$7100(final OverlaySearchFragment fragment, final ArrayList<Suggestion> list, final String query) {
        fragment.showSuggestions(list, query);
    }
    
    static void access$7200(final OverlaySearchFragment fragment, final boolean animate) {
        fragment.hideOverlay(animate);
    }
    
    static void access$7300(final OverlaySearchFragment fragment, final Suggestion suggestion) {
        fragment.openCollection(suggestion);
    }
    
    public OverlaySearchFragment() {
        this.initialMode = 2;
        this.pendingCount = 0;
        this.recentItems = new ArrayList<SuggestionFetchDelayTask>();
        // These three strings are the mode values launchSearch compares its queryMode argument
        // against.
        this.parameterType = "SEARCH_PARAMETER";
        this.queryType = "SEARCH_QUERY";
        this.suggestionType = "SEARCH_SUGGESTION";
        this.queryText = "";
        this.suggestionsPending = false;
        this.lastQuery = "";
        this.searchPending = false;
        this.debounceDelay = 500;
        this.overlayVisible = false;
        this.tagsVisible = false;
        this.closing = false;
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        // Inflating with a null parent means the layout's root layout parameters are not applied
        // by any container.
        return inflater.inflate(R.layout.home_search_fragment_layout, (ViewGroup)null);
    }
    
    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        this.activity = this.getActivity();
        this.rootView = this.getView();
        this.app = (ZomatoApp)this.activity.getApplication();
        this.preferences = AppPreferences.getPrefs();
        // Screen width in pixels, used as the base for paddings and margins (width / 40 and width
        // / 20).
        this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.inflater = LayoutInflater.from(this.activity.getApplicationContext());
        this.city = this.app.getCityById(this.app.cityId);
        // Looked up only when not already set, so the view found on the first creation is kept.
        if (this.searchContainer == null) {
            this.searchContainer = this.rootView.findViewById(R.id.home_elevated_search_container);
        }
        this.searchContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.setupViews();
    }
    
    /**
     * Must be called by the host before typing or search actions reach this fragment; it wires the
     * host's input box and action view to listeners that call back here.
     */
    public void bindSearchViews(final EditText searchInput, final TextView searchAction) {
        this.searchInput = searchInput;
        this.searchAction = searchAction;
        this.textWatcher = (TextWatcher)new SearchTextWatcher(this);
        this.searchInput.addTextChangedListener(this.textWatcher);
        this.searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener2(this));
        this.searchAction.setOnClickListener(new ClearQueryClickListener2(this));
    }
    
    /**
     * Requires rootView, so it runs at the end of onActivityCreated. The global layout listener on
     * the fragment root is registered here.
     */
    private void setupViews() {
        this.rootView.findViewById(R.id.home_elevated_background_overlay).setOnClickListener(new OpenSearchClickListener(this));
        this.rootView.findViewById(R.id.home_elevated_search_subcontainer).setOnClickListener(new ToggleSearchClickListener(this));
        final View fragmentRoot = this.rootView.findViewById(R.id.home_search_fragment_root);
        this.layoutListener = (ViewTreeObserver.OnGlobalLayoutListener)new KeyboardVisibilityListener(this, fragmentRoot);
        fragmentRoot.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
        this.tagsList = (ListView)this.rootView.findViewById(R.id.home_elevated_search_tags_list);
        this.tagsList.setDividerHeight(0);
        this.suggestionsList = (ListView)this.rootView.findViewById(R.id.home_elevated_search_suggestions_list);
        this.suggestionsList.setDividerHeight(0);
        (this.suggestedText = (TextView)this.rootView.findViewById(R.id.home_elevated_search_suggested_text)).setVisibility(View.VISIBLE);
        (this.suggestedSeparator = (LinearLayout)this.rootView.findViewById(R.id.home_elevated_search_suggested_text_seperator)).setVisibility(View.VISIBLE);
        // On a 1080 px wide screen this gives 27 px of padding on each side.
        this.suggestedText.setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40);
        ((LinearLayout.LayoutParams)this.suggestedSeparator.getChildAt(0).getLayoutParams()).setMargins(this.screenWidth / 40, 0, 0, 0);
    }
    
    /**
     * Resizes the suggestion and tag lists to fit availableHeight and posts a relayout after
     * delayMillis; it does nothing while the overlay is hidden.
     */
    void scheduleLayout(final int availableHeight, final long delayMillis) {
        if (!this.overlayVisible) {
            return;
        }
        // -1 means the lists may wrap their content again
        if (availableHeight == -1) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so both lists size to their content
            // again.
            this.suggestionsList.getLayoutParams().height = -2;
            this.tagsList.getLayoutParams().height = -2;
            this.suggestionsList.postDelayed((Runnable)new RelayoutSearchBarRunnable(this), delayMillis);
            this.tagsList.postDelayed((Runnable)new RelayoutListRunnable(this), delayMillis);
            return;
        }
        final int toolbarHeight = (int)this.getResources().getDimension(R.dimen.toolbar_height);
        final int suggestionsHeight = availableHeight - 0 - toolbarHeight;
        // With availableHeight 1500, a 168 px toolbar and a 1080 px screen, suggestions get 1332
        // px and tags get 1332 - 27 - 54 = 1251 px.
        final int tagsHeight = availableHeight - 0 - toolbarHeight - this.screenWidth / 40 - this.screenWidth / 20;
        // Heights are reassigned and a relayout posted only when they differ, so repeated calls
        // with the same height do nothing.
        if (this.suggestionsList.getLayoutParams().height != suggestionsHeight) {
            this.suggestionsList.getLayoutParams().height = suggestionsHeight;
            this.suggestionsList.postDelayed((Runnable)new RelayoutPanelRunnable(this), delayMillis);
        }
        if (this.tagsList.getLayoutParams().height != tagsHeight) {
            this.tagsList.getLayoutParams().height = tagsHeight;
            this.tagsList.postDelayed((Runnable)new SearchLayoutRefresher(this), delayMillis);
        }
    }
    
    /**
     * Acts only when suggestions are currently shown: it hides them, clears lastQuery and, if the
     * overlay is open, brings back the tag list and its header.
     */
    public void restoreTags() {
        if (this.suggestionsPending) {
            this.clearSuggestions();
            this.suggestionsPending = false;
            if (this.overlayVisible) {
                this.tagsList.setVisibility(View.VISIBLE);
                this.suggestedText.setVisibility(View.VISIBLE);
                this.suggestedSeparator.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Works as a toggle: when the overlay is hidden it opens it instead. When open, it hides the
     * keyboard first and runs the closing step 200 ms later through BackActionListener.
     */
    public void closeOverlay(final boolean animate) {
        if (!this.overlayVisible) {
            this.showOverlay();
            return;
        }
        this.closing = true;
        ((InputMethodManager)this.activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.rootView.getWindowToken(), 0);
        new Handler().postDelayed((Runnable)new BackActionListener(this, animate), 200L);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        // Always sets overlayVisible and refreshes the "suggested searches in" header with the
        // current city's name, but changes visibility and starts the slide-in animation only when
        // the host is SearchResults. A Home host gets no visible change here.
        if (!this.overlayVisible) {
            this.overlayVisible = true;
            if (this.app != null) {
                this.city = this.app.getCityById(this.app.cityId);
                if (this.city != null) {
                    this.suggestedText.setText((CharSequence)this.getResources().getString(R.string.suggested_searches_in_city, new Object[] { this.city.getDisplayName(true) }));
                }
            }
            if (!(this.activity instanceof Home)) {
                if (this.activity instanceof SearchResults) {
                    this.activity.findViewById(R.id.search_osf_container).setVisibility(View.VISIBLE);
                    this.searchContainer.setVisibility(View.VISIBLE);
                    this.suggestionsList.setVisibility(View.GONE);
                    this.tagsList.setVisibility(View.VISIBLE);
                    this.tagsList.setAlpha(1.0f);
                    this.suggestedText.setVisibility(View.VISIBLE);
                    this.suggestedSeparator.setVisibility(View.VISIBLE);
                    final Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.abc_slide_in_top);
                    animation.setDuration(300L);
                    animation.setAnimationListener((Animation.AnimationListener)new OverlayAnimationListener(this));
                    this.rootView.findViewById(R.id.home_elevated_search_subcontainer).startAnimation(animation);
                }
            }
        }
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    void hideOverlay(final boolean animate) {
        ((AppCompatActivity)this.activity).getSupportActionBar().getCustomView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        // Mirrors showOverlay: the flag is always cleared when set, but the containers are hidden,
        // and closing reset, only in a SearchResults host.
        if (this.overlayVisible) {
            this.overlayVisible = false;
            if (!(this.activity instanceof Home)) {
                if (this.activity instanceof SearchResults) {
                    this.activity.findViewById(R.id.search_osf_container).setVisibility(View.GONE);
                    this.searchContainer.setVisibility(View.GONE);
                    this.closing = false;
                }
            }
        }
    }
    
    /**
     * Builds the SearchResults extras from queryMode. SEARCH_PARAMETER sends query "" plus
     * parameter. SEARCH_QUERY "pizza" sends query, type "query" and keyword_query all based on
     * "pizza". SEARCH_SUGGESTION sends the id as suggestion_id, type "suggestion" and the
     * suggestion's text, so suggestion must not be null there. Any other mode sends only show_tabs
     * and the optional title. The keyboard is hidden using the given view's window token before
     * the activity starts.
     */
    final void launchSearch(final View view, final String query, final String queryMode, final Suggestion suggestion, final String searchTitle, final boolean showTabs) {
        if (this.overlayVisible && this.activity instanceof SearchResults) {
            ((SearchResults)this.activity).refreshSearchOverlay();
        }
        final Intent intent = new Intent(this.activity, SearchResults.class);
        final Bundle extras = new Bundle();
        // A null or empty title is omitted rather than sent.
        if (searchTitle != null && !searchTitle.equals("")) {
            extras.putString("search_title", searchTitle);
        }
        extras.putBoolean("show_tabs", showTabs);
        if (queryMode.equals("SEARCH_PARAMETER")) {
            extras.putString("query", "");
            extras.putString("parameter", query);
            extras.putString("type", "query");
        }
        else if (queryMode.equals("SEARCH_QUERY")) {
            extras.putString("query", query);
            extras.putString("type", "query");
            extras.putString("keyword_query", query);
        }
        else if (queryMode.equals("SEARCH_SUGGESTION")) {
            extras.putString("query", "");
            extras.putString("suggestion_id", query);
            extras.putString("type", "suggestion");
            extras.putString("keyword_query", suggestion.getSuggestion());
        }
        intent.putExtras(extras);
        ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        this.startActivity(intent);
    }
    
    public void displayTags(final ArrayList<TabItem> list) {
        AppUtils.log("OverlaySearchFragment", "displaytags");
        // A null or empty list leaves the views unchanged.
        if (list != null && list.size() > 0) {
            final ArrayList<TabItem> filtered = new ArrayList<TabItem>();
            for (final TabItem tag : list) {
                // Tags of type "cuisine" are dropped; if every tag is a cuisine, the list is shown
                // with an empty adapter.
                if (!tag.getType().equals("cuisine")) {
                    filtered.add(tag);
                }
            }
            this.tagsList.setVisibility(View.VISIBLE);
            this.suggestionsList.setVisibility(View.GONE);
            this.suggestedText.setVisibility(View.VISIBLE);
            this.suggestedSeparator.setVisibility(View.VISIBLE);
            final CategoryListAdapter adapter = new CategoryListAdapter(this, this.activity, R.layout.home_elevated_catergory_list, filtered);
            this.tagsList.setAdapter(adapter);
        }
    }
    
    @Override
    public void onDataCleared() {
    }
    
    @Override
    public void onDataRefresh() {
    }
    
    @Override
    public void onDataLoaded(final City city) {
        // Only records the city; the header text picks up the current city on the next
        // showOverlay.
        this.city = city;
    }
    
    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }
    
    @Override
    public void onDestroy() {
        if (this.app != null) {
            // Unregisters from the application's fragment listeners before the fragment goes away.
            this.app.removeFragmentListener(this);
        }
        super.onDestroy();
    }
    
    /**
     * Results for query are shown only if the current text is non-empty, differs from lastQuery
     * and starts with query. Results for "piz" are accepted while the text is "pizz" but dropped
     * once it is "pa". Empty text instead restores the tags. In every case searchPending is
     * cleared afterwards.
     */
    void showSuggestions(final ArrayList<Suggestion> list, final String query) {
        if (this.queryText != null && this.queryText.length() > 0 && !this.queryText.equals(this.lastQuery) && this.queryText.startsWith(query)) {
            this.suggestionsPending = true;
            this.lastQuery = query;
            final SuggestionListAdapter listAdapter = new SuggestionListAdapter(this, this.activity, R.layout.home_category_list, list);
            this.suggestionsList.setAdapter(listAdapter);
            this.suggestionsList.setItemsCanFocus(true);
            this.suggestionsList.setVisibility(View.VISIBLE);
            this.tagsList.setVisibility(View.GONE);
            this.suggestedSeparator.setVisibility(View.VISIBLE);
        }
        else if (this.queryText == null || this.queryText.length() == 0) {
            this.restoreTags();
        }
        this.searchPending = false;
    }
    
    void clearSuggestions() {
        // Resetting lastQuery lets results for the same text be accepted again later.
        this.lastQuery = "";
        this.suggestionsList.setVisibility(View.GONE);
    }
    
    void openCollection(final Suggestion suggestion) {
        // Before leaving, a SearchResults host with the overlay open is asked to refresh its
        // search overlay; openRestaurant and launchSearch do the same.
        if (this.overlayVisible && this.activity instanceof SearchResults) {
            ((SearchResults)this.activity).refreshSearchOverlay();
        }
        final Intent intent = new Intent(this.activity, CollectionDetailsActivity.class);
        intent.putExtra("source", "SearchTags");
        intent.putExtra("id", suggestion.getEntityId());
        intent.putExtra("city_id", this.app.cityId);
        this.startActivity(intent);
    }
    
    void openRestaurant(final Suggestion suggestion) {
        if (this.overlayVisible && this.activity instanceof SearchResults) {
            ((SearchResults)this.activity).refreshSearchOverlay();
        }
        Bundle extras = new Bundle();
        extras.putString("Source", "Search Results");
        extras.putInt("res_id", suggestion.getResId());
        Intent intent = new Intent(this.activity, RestaurantPage.class);
        // The restaurant id and source travel in a nested Bundle under the "Init" extra, not as
        // top-level extras.
        intent.putExtra("Init", extras);
        this.startActivity(intent);
    }
    
}
