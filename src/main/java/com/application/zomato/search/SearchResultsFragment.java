/*
 * Shows restaurant search results in a ListView, with behaviour keyed on its type string set
 * through setType before onActivityCreated. In "pager" mode the list slides in from the bottom and
 * pages through a loading footer. In "main" mode the list and header rise over the map with a
 * tappable dim overlay and collapse back down. The activity pushes data in through showResults,
 * appendResults, mergeResults and showLoader. showResults builds a new adapter from
 * buildListItems, which interleaves ad sections and numbers each restaurant's display order.
 * Package listener classes read and write its package-private fields to finish animations and
 * drive paging.
 */
package com.application.zomato.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.application.zomato.R;
import com.application.zomato.activities.SuggestRestaurant;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.AdCategorySection;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.searchLegacy.SearchResultsAdapter;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zomato.ui.android.CustomViews.ZProgressFooter;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

public class SearchResultsFragment extends ZBaseFragment {

    SearchResultsActivity activity;
    ListView restaurantList;
    SearchResultsAdapter adapter;
    protected SharedPreferences preferences;
    int screenHeight;
    View rootView;
    LayoutInflater inflater;
    private int screenWidth;
    private ZomatoApp app;
    View footerView;
    ProgressBar footerProgress;
    private double latitude;
    private double longitude;
    private int sortType;
    private ArrayList<RestaurantDetails> restaurants;
    private ArrayList<AdCategorySection> ads;
    private String ccgImage = "";
    private String searchId = "";
    AdsLocation searchResponse;
    ArrayList<AdConfig> sections;
    /**
     * Set true by showResults and cleared by ListTouchListener on every finger lift; while true, a
     * lift does not page.
     */
    boolean resultsLoaded = false;
    private int dimenHeight;
    /**
     * True while a loading footer is meant to be present; ListTouchListener pages only while it is
     * set.
     */
    boolean footerShown = false;
    private boolean firstLoad = true;
    View listHeader;
    private ZTextView closeButton;
    boolean slidingOut = false;
    private boolean pendingLoad = false;
    boolean listVisible = true;
    /**
     * Reset to 0 by showResults and pre-incremented by loadMore, so the first extra page requested
     * is 1.
     */
    int pageNumber = 0;
    private boolean reset;
    public String type = "";
    private String filter = "";
    /**
     * Stays null until showResults runs; loadMore goes ahead for null or non-empty queries and
     * skips only the empty query.
     */
    String searchQuery = null;

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the fields that onSaveInstanceState writes; searchQuery and searchResponse are
        // not among them.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            restaurants = (ArrayList<RestaurantDetails>) savedInstanceState.getSerializable("list");
            ads = (ArrayList<AdCategorySection>) savedInstanceState.getSerializable("ads");
            ccgImage = (String) savedInstanceState.getSerializable("ccgimage");
            searchId = (String) savedInstanceState.getSerializable("searchId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
        outState.putSerializable("list", restaurants);
        outState.putSerializable("ads", ads);
        outState.putSerializable("ccgimage", ccgImage);
        outState.putSerializable("searchId", searchId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_restaurant_list, container, false);
        rootView = view;
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (SearchResultsActivity) getActivity();
        // rootView is normally set by onCreateView or onViewCreated; getView() covers the case
        // where it is still null.
        if (rootView == null) {
            rootView = getView();
        }

        restaurantList = (ListView) rootView.findViewById(R.id.map_rest_list);
        // The list and its container start hidden; showContent or showResults makes them visible.
        restaurantList.setVisibility(View.GONE);
        rootView.findViewById(R.id.res_list_container).setVisibility(View.GONE);
        listHeader = rootView.findViewById(R.id.res_list_header);
        preferences = AppPreferences.getPrefs();
        app = (ZomatoApp) activity.getApplication();
        latitude = app.latitude;
        longitude = app.longitude;
        screenWidth = activity.getWindowManager().getDefaultDisplay()
                .getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay()
                .getHeight();
        inflater = LayoutInflater.from(activity);
        attachListeners();
        firstLoad = true;
        // Held data is redisplayed only when all five values are present; in map view mode the
        // list is just kept hidden.
        if (restaurants != null && searchQuery != null && ads != null && ccgImage != null && searchId != null) {
            if (activity.getViewMode() == ViewMode.MAP) {
                showMapView();
            } else {
                showResults(restaurants, ads, searchQuery, ccgImage, searchId, searchResponse, sections);
                showContent();
            }
        }

        if (type.equals("pager")) {
            scrollListToTop();
            listHeader.setVisibility(View.GONE);
        } else {
            listHeader.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listHeader
                    .getLayoutParams();
            // Pushes the header a quarter of the screen down, e.g. 480 px on a 1920 px tall
            // display.
            params.setMargins(0, screenHeight / 4, 0, 0);
            listHeader.setLayoutParams(params);
            restaurantList.setPadding(0, 0, 0, 0);
        }
        adjustLoaderLayout();
        dimenHeight = getResources().getDimensionPixelSize(R.dimen.height42);

    }

    private void scrollListToTop() {
        restaurantList.setY(0);
    }

    private void attachListeners() {
        // PauseOnScrollListener pauses image loading during both scroll and fling and passes
        // scroll events on to the listener from createScrollListener.
        restaurantList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                true, true, createScrollListener()));


        restaurantList.setOnTouchListener(new ListTouchListener(this));
    }

    @NonNull
    private AbsListView.OnScrollListener createScrollListener() {
        return new BackActionListener(this);
    }

    public void showMapView() {
        if (isAdded()) {
            // Parks the list at the bottom of the available area and clears listVisible, so the
            // next non-main animateListIn runs its slide-in.
            restaurantList.setY(getAvailableHeight());
            restaurantList.setVisibility(View.GONE);
            rootView.findViewById(R.id.res_list_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.loader_container).setVisibility(View.GONE);
            listVisible = false;
        }
    }

    public void hideListAnimated() {
        if (isAdded()) {
            // Cleared before the animation starts; SlideOutAnimationListener hides the views when
            // it ends.
            listVisible = false;
            if (rootView != null) {
                Animation a = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_out_bottom);
                a.setDuration(200);
                a.setAnimationListener(new SlideOutAnimationListener(this));
                rootView.startAnimation(a);
            }
        }
    }

    final void loadMore() {
        // Only the empty query is skipped; the held result count is sent as the offset and the
        // page number is advanced before the call.
        if (searchQuery == null || !searchQuery.equals("")) {
            if (restaurants != null) {
                SearchResultCallback callBackListener = new SearchResultCallback(this, "");
                activity.loadMorePages(restaurants.size(), callBackListener, searchQuery, ++pageNumber);
            }
        }
    }

    private void removeLoadingFooter() {
        // Cleared even if removal throws; exceptions are logged rather than propagated.
        footerShown = false;
        try {
            if (restaurantList != null && restaurantList.getFooterViewsCount() > 0 && footerView != null) {
                restaurantList.removeFooterView(footerView);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    private void addLoadingFooter() {

        if (restaurantList != null) {
            footerShown = true;
            try {
                // A new footer is created on each call, but it is added, and footerProgress
                // updated, only while the list has no footer.
                footerView = new ZProgressFooter(activity);
                if (footerView != null && restaurantList.getFooterViewsCount() == 0) {
                    footerProgress = (ProgressBar) footerView.findViewById(R.id.progress_footer_bar);
                    restaurantList.addFooterView(footerView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void appendResults(ArrayList<Object> items, String searchId) {
        this.searchId = searchId;
        // adapter must already exist, i.e. showResults has run.
        adapter.setSearchId(searchId);
        if (items != null && items.size() > 0) {
            if (type.equals("pager")) {
                // In pager mode the footer is removed and re-added around the append, which
                // creates a fresh footer and footerProgress for the new page.
                removeLoadingFooter();
            }
            adapter.appendItems(items);

            if (type.equals("pager")) {
                addLoadingFooter();
            }
        } else {
            // An empty page only hides the spinner; this relies on addLoadingFooter having set
            // footerProgress earlier.
            footerProgress.setVisibility(View.INVISIBLE);
        }
    }

    public void mergeResults(ArrayList<RestaurantDetails> merge, AdsLocation response, int offset) {
        if (restaurants != null && merge != null) {
            // Non-featured held restaurants take fields from the first merge entry with the same
            // id; featured ones are left as they are.
            for (int i = 0; i < restaurants.size(); i++) {
                if (!restaurants.get(i).isFeatured()) {
                    for (int j = 0; j < merge.size(); j++) {
                        if (restaurants.get(i).getId() == merge.get(j).getId()) {
                            restaurants.get(i).copyFrom(merge.get(j));
                            break;
                        }
                    }
                }
            }

            showContent();
            if (adapter != null) {
                // The adapter is refilled from the merge list, not from the held list, in the
                // merge list's order.
                adapter.clear();
                ArrayList<AdCategorySection> sections = null;
                if (response != null) {
                    sections = response.getAdCategorySections();
                }
                adapter.addAll(buildListItems(sections, merge, offset));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.rootView = view;
        super.onViewCreated(view, savedInstanceState);
    }

    public void resetResults() {
        reset = true;
        // Clears the adapter only; the held restaurants and other fields are kept.
        if (adapter != null) {
            adapter.clear();
        }
    }

    public void showResults(ArrayList<RestaurantDetails> restaurants,
                            ArrayList<AdCategorySection> adSections, String searchQuery,
                            String ccgImage, String searchId, AdsLocation response, ArrayList<AdConfig> sections) {
        // If the view is not ready or the fragment is detached, the list is just stored for
        // onActivityCreated to show later.
        if (rootView != null && isAdded()) {
            // The no-internet screen appears only when nothing is held yet; once results exist,
            // new ones are shown even offline.
            if (this.restaurants == null && !AppUtils.isNetworkAvailable(activity)) {
                showNoInternet();
            } else {

                showContent();
                // Both modes animate the list in; pager mode first reveals the container and list.
                if (type.equals("pager")) {
                    rootView.findViewById(R.id.res_list_container).setVisibility(View.VISIBLE);
                    restaurantList.setVisibility(View.VISIBLE);
                    animateListIn();
                } else {
                    animateListIn();
                }

                rootView.findViewById(R.id.empty_icon_no_results).setVisibility(View.GONE);
                this.searchQuery = searchQuery;
                resultsLoaded = true;
                if (footerShown) {
                    // Any footer from an earlier result set is dropped; it is re-added below if
                    // the new set is long enough.
                    removeLoadingFooter();
                }

                this.restaurants = restaurants;
                pageNumber = 0;
                this.ads = adSections;
                this.ccgImage = ccgImage;
                this.searchId = searchId;
                searchResponse = response;


                ArrayList<RestaurantDetails> restaurantsNotNull = new ArrayList<>();
                // A null or empty list shows the empty state, but a non-null empty list still gets
                // an empty adapter below.
                if (restaurants != null && restaurants.size() > 0) {
                    restaurantsNotNull.addAll(restaurants);
                } else {
                    showEmptyState();
                }

                ArrayList<Object> items = null;

                // Without ad sections the restaurants go in as they are, keeping their existing
                // display order; with sections, buildListItems renumbers them from 1.
                if (adSections == null || adSections.isEmpty()) {
                    items = new ArrayList<>();
                    if (restaurants != null) {
                        items.addAll(restaurants);
                    }
                } else {
                    items = buildListItems(adSections, restaurants, 0);
                }

                if (restaurants != null) {

                    if (type.equals("pager")) {
                        scrollListToTop();

                    } else {
                        listHeader.setVisibility(View.VISIBLE);
                        restaurantList.setPadding(0, 0, 0, 0);
                        String resFound;
                        // One result uses the singular string; any other count, including 0, uses
                        // the formatted plural.
                        if (restaurants.size() == 1) {
                            resFound = getResources().getString(R.string.one_restaurant);
                        } else {
                            resFound = getResources().getString(R.string.n_restaurants,
                                    restaurants.size());
                        }

                        ZTextView listCount = (ZTextView) rootView.findViewById(R.id.map_list_count);
                        listCount.setText(resFound);
                    }
                    // A new adapter replaces the old one on every call; sortType is what gets
                    // passed to getCityById.
                    adapter = new SearchResultsAdapter(
                            R.layout.restaurant_details_2, items, inflater, this,
                            app.getCityById(sortType), screenWidth, latitude,
                            longitude, preferences, this.searchId, searchResponse, sections, filter);

                    restaurantList.setAdapter(adapter);
                    adapter.setSearchKeySent(false);

                    // The footer, and with it paging, starts only above 5 results; e.g. exactly 5
                    // results never page.
                    if (type.equals("pager") && restaurants.size() > 5) {
                        addLoadingFooter();
                    }

                    if (restaurantList != null) {
                        View ccgIv = inflater.inflate(R.layout.imageview, null);
                        if (ccgImage != null && ccgImage.length() > 0) {

                            // The image header is added once; later calls with an image keep the
                            // first header and do not reload it.
                            if (restaurantList.getHeaderViewsCount() == 0) {
                                restaurantList.addHeaderView(ccgIv);
                                ImageView ccg_iv = (ImageView) ccgIv.findViewById(R.id.cpg_imageView);
                                ImageLoaderUtils.displayImage(ccg_iv, null, ccgImage);
                            }

                        } else {
                            if (restaurantList.getHeaderViewsCount() > 0) {
                                restaurantList.removeHeaderView(ccgIv);
                            }
                        }

                    }
                }
                // Reset to true by each onActivityCreated.
                firstLoad = false;
            }
        } else {
            this.restaurants = restaurants;
        }

    }

    private void showNoInternet() {
        // Reuses the empty-state area but shows only the no-internet message.
        rootView.findViewById(R.id.map_rest_list).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.empty_icon_no_results).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.loader_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.no_internet).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.no_results_found).setVisibility(View.GONE);
        rootView.findViewById(R.id.suggest_a_restaurant).setVisibility(View.GONE);
        rootView.findViewById(R.id.missing_something).setVisibility(View.GONE);
    }

    ArrayList<Object> buildListItems(
            ArrayList<AdCategorySection> sections,
            ArrayList<RestaurantDetails> rests, int position) {
        ArrayList<Object> data = new ArrayList<Object>();
        int resIndex = 0;

        // For later pages, section positions are measured against the number of items already in
        // the adapter instead of the given value.
        if (position > 0 && adapter != null) {
            position = adapter.getListItemCount();
        }

        if (sections != null && !sections.isEmpty() && rests != null) {
            for (int i = 0; i < sections.size(); i++) {
                // limit - i discounts the slots taken by earlier sections in this batch: with
                // sections at 2 and 5 and position 0, restaurants 0 and 1 precede section 0 at
                // index 2, and restaurants 2 and 3 precede section 1 at index 5.
                int limit = sections.get(i).getPosition() - position;
                for (int k = resIndex; k < limit - i; k++) {
                    // When rests is too short, get throws, the error is logged and the inner loop
                    // stops; the section is still added after the restaurants that fit.
                    try {
                        RestaurantDetails rest = rests.get(k);
                        // Display order counts from 1 within rests, not from earlier pages.
                        rest.setDisplayOrder(k + 1);
                        data.add(rest);
                        resIndex++;
                    } catch (Throwable t) {
                        t.printStackTrace();
                        Crashlytics.logException(t);
                        break;
                    }
                }

                if (sections.get(i) != null && sections.get(i).getTiles() != null
                        && !sections.get(i).getTiles().isEmpty()) {
                    data.add(sections.get(i));
                }
            }

            // add the rest of the restaurants
            for (int i = resIndex; i < rests.size(); i++) {
                final int displayOrder = i + 1;
                RestaurantDetails rest = rests.get(i);
                rest.setDisplayOrder(displayOrder);
                data.add(rest);
            }
        } else {

            if (rests != null) {
                // Without sections, numbering continues after the last restaurant in the adapter,
                // scanning backwards past non-restaurant items: last order 20 gives 21, 22 and so
                // on; an empty adapter starts at 1.
                int totalRestaurantCount = 1;
                if (adapter != null && adapter.getListItemCount() > 0) {
                    for (int i = adapter.getListItemCount() - 1; i >= 0; i--) {
                        Object item = null;
                        try {
                            // A lookup that throws leaves item null, so it is skipped like a
                            // non-restaurant item.
                            item = adapter.getListItem(i);
                        } catch (Exception e) {
                        } catch (Error error) {
                        }
                        if (item instanceof RestaurantDetails) {
                            totalRestaurantCount = ((RestaurantDetails) item).getDisplayOrder() + 1;
                            break;
                        }
                    }
                }

                // Continue numbering after the last restaurant already in the adapter
                for (RestaurantDetails res : rests) {
                    res.setDisplayOrder(totalRestaurantCount);
                    totalRestaurantCount++;

                    data.add(res);
                }
            }
        }

        return data;
    }

    private void adjustLoaderLayout() {
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) rootView.findViewById(
                R.id.loader_container).getLayoutParams();

        // Pins the loader container to the top and asks for full parent height.
        rootView.findViewById(
                R.id.loader_container).setY(0);

        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    public void showLoader() {
        if (isAdded()) {
            // Pager mode hides the list and shows the pager loader; other modes hide the list and
            // show the main loader instead.
            if (type.equals("pager")) {
                activity.animateMapFab(false);
                rootView.findViewById(R.id.loader_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.loader).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.map_rest_list).setVisibility(View.GONE);
                rootView.findViewById(R.id.res_list_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.empty_icon_no_results).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.map_rest_list).setVisibility(View.GONE);
                rootView.findViewById(R.id.main_loader_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.main_loader).setVisibility(View.VISIBLE);
            }
            adjustLoaderLayout();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the held results so a later showResults treats the fragment as having none.
        restaurants = null;
    }

    public void showContent() {
        if (isAdded()) {
            // Undoes showLoader: hides both loaders and shows the list and its container.
            if (type.equals("pager")) {
                activity.animateMapFab(true);
            }
            rootView.findViewById(R.id.loader_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.loader).setVisibility(View.GONE);
            rootView.findViewById(R.id.map_rest_list).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.res_list_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.main_loader_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.main_loader).setVisibility(View.GONE);
        }
    }

    public void showEmptyState() {
        if (isAdded()) {
            rootView.findViewById(R.id.map_rest_list).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.empty_icon_no_results).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.loader_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.empty_icon_no_results_icon).setVisibility(View.GONE);
            rootView.findViewById(R.id.no_internet).setVisibility(View.GONE);
            rootView.findViewById(R.id.no_results_found).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.missing_something).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.suggest_a_restaurant).setVisibility(View.VISIBLE);

            // A new click handler is attached on every call, replacing the previous one.
            rootView.findViewById(R.id.suggest_a_restaurant).setOnClickListener(new SuggestClickListener(this));
        }
    }

    final void openSuggestRestaurant() {
        // Logged-in users get the suggest screen; others are sent to the login flow.
        if (AppUtils.isLoggedIn(getActivity()))
            startActivity(new Intent(getActivity(),
                    SuggestRestaurant.class));
        else
            AppUtils.openLogin(false,
                    getActivity());
    }

    public void animateListIn() {
        if (type.equals("main")) {
            // Slides from the bottom of the available area up to the current place: with 1600 px
            // available and the list at Y 200, it starts 1400 px lower.
            TranslateAnimation mapAnim = new TranslateAnimation(
                    restaurantList.getX(), restaurantList.getX(),
                    (getAvailableHeight() - restaurantList.getY()), new Float(0).floatValue());

            TranslateAnimation listAnim = new TranslateAnimation(
                    listHeader.getX(), listHeader
                    .getX(),
                    (getAvailableHeight() - listHeader
                            .getY()), new Float(0)
                    .floatValue());


            mapAnim.setDuration(530);
            listAnim.setDuration(530);
            // Only the list's animation carries the overlay listener, so the overlay appears once
            // the list is in place.
            mapAnim.setAnimationListener(new MapOverlayAnimationListener(this));
            rootView.findViewById(R.id.res_list_container).setVisibility(View.VISIBLE);

            // The same animation object is started on both the loader container and the list, so
            // they move together.
            rootView.findViewById(R.id.main_loader_container).startAnimation(mapAnim);
            restaurantList.startAnimation(mapAnim);
            listHeader.startAnimation(listAnim);

            closeButton = (ZTextView) rootView.findViewById(R.id.map_close_list);
            closeButton.setOnClickListener(new CloseListClickListener(this));

        } else {
            // Runs only while the list is marked hidden; SlideInAnimationListener sets listVisible
            // back to true.
            if (!listVisible) {
                restaurantList.setVisibility(View.VISIBLE);
                scrollListToTop();
                Animation a = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_in_bottom);
                a.setDuration(400);
                a.setAnimationListener(new SlideInAnimationListener(this));
                restaurantList.startAnimation(a);
            }
        }
    }

    public void collapseResults() {

        // Mirror of animateListIn's "main" branch: slides down by the available height minus the
        // current Y over 230 ms.
        TranslateAnimation mapAnim = new TranslateAnimation(
                restaurantList.getX(), restaurantList.getX(), new Float(0).floatValue(),
                (getAvailableHeight() - restaurantList.getY()));

        TranslateAnimation listAnim = new TranslateAnimation(
                listHeader.getX(), listHeader
                .getX(), new Float(0).floatValue(),
                (getAvailableHeight() - listHeader
                        .getY()));

        listAnim.setDuration(230);
        mapAnim.setDuration(230);
        // Teardown happens in MapCloseAnimationListener when the list's animation ends.
        mapAnim.setAnimationListener(new MapCloseAnimationListener(this));

        listHeader.startAnimation(listAnim);
        restaurantList.startAnimation(mapAnim);
    }

    final int getAvailableHeight() {

        int result = 0;
        // The status bar height is looked up by resource name in the android package; if it is not
        // found it counts as 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }

        int actionResult = 0;
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
        {
            actionResult = TypedValue.complexToDimensionPixelSize(tv.data,activity.getResources().getDisplayMetrics());
        }

        // E.g. 1920 − 75 − 168 = 1677 px for that screen, status bar and action bar.
        return screenHeight - result - actionResult;
    }

    public void setSortType(int sortType) {
        // Read in showResults, where it is passed to getCityById.
        this.sortType = sortType;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
