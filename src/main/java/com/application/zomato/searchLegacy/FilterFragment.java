/*
 * Drives a legacy search-filter screen made of three stacked panels: the main filters page, a
 * cuisine picker and an establishment picker, all found under the fragment's inflated root.
 * onActivityCreated, or restoreState for a later bundle, reads the filter state and the list of
 * extra filters from a bundle, finds the views and builds the headers. It then calls loadCuisines,
 * which starts a background load and calls bindClickListeners to wire the sort, quick-filter,
 * budget and extra-filter rows. Selections live in the SearchFilters object held in filterData;
 * the update helpers repaint rows from it in green or grey and fade in an accept button.
 * onApplyClicked hands filterData to a listener and to a SearchResults host.
 */
package com.application.zomato.searchLegacy;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.SearchFilter;
import com.application.zomato.main.Home;
import com.application.zomato.search.SearchResultsActivity;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

/**
 * Fragment that owns the three filter panels; most fields and helpers are package-visible, and
 * each listener, runnable and task it creates is handed this fragment.
 */
public class FilterFragment extends ZBaseFragment {

	/**
	 * Obtained from the activity's system service in onActivityCreated and used by
	 * refreshMoreFilters to inflate one row per extra filter.
	 */
	LayoutInflater inflater;
	ZButton acceptButton;
	/**
	 * The three panels sit under the same root; bringToFront decides which one is drawn on top
	 * before a slide animation runs.
	 */
	RelativeLayout filtersPage;
	RelativeLayout cuisinePage;
	RelativeLayout establishmentPage;

	private View rootView;
	TextView cuisinesText;
	private TextView costText1;
	private TextView costText2;
	private TextView costText3;
	private TextView costText4;
	private TextView costSymbol1;
	private TextView costSymbol2;
	private TextView costSymbol3;
	private TextView costSymbol4;
	/**
	 * Working set of the user's choices; the highlight methods read it and onApplyClicked sends it
	 * out. Never null after onActivityCreated, which creates an empty one when the arguments hold
	 * none.
	 */
	SearchFilters filterData;
	private TextView sortDistanceView;
	private TextView sortRatingView;
	private TextView sortCostView;
	private TextView sortPopularityView;
	EstablishmentFilterAdapter filterHelper;
	CuisineFilterAdapter cuisineAdapter;
	Collator collator;
	public boolean hasChanged = false;
	/**
	 * City record for either the device's current city or the city selected in the app, chosen by
	 * source; may be null, so cost labels and glyphs are only set when it is present.
	 */
	com.application.zomato.data.City restaurantData;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Guard for showFiltersPage: once it is true, further calls to that method do nothing.
	 */
	boolean isFiltersShown = false;
	/**
	 * Set by showCuisinePage and showEstablishmentPage when a slide starts; neither method clears
	 * it, so later requests are ignored until it is set back to false.
	 */
	boolean isPanelAnimating = false;
	/**
	 * One-shot flag: when true, the next refreshMoreFilters keeps the hour and minute from
	 * setPickedTime instead of reading the clock, and clears the flag.
	 */
	private boolean skipTimeUpdate = false;
	private boolean pendingFlag = false;
	/**
	 * Bundle value that selects behavior: "nearby" picks the current-location city and hides
	 * popularity sort, while "search_results" suppresses quick-filter handlers and may skip the
	 * distance handler.
	 */
	private String source = "";
	/**
	 * When true, the cost sort row and the whole budget block are hidden.
	 */
	private boolean isDailyMenu = false;
	private boolean unusedFlag = false;
	/**
	 * Tracks whether the accept button is shown, so its fade-in runs only once until
	 * hideAcceptButton clears the flag.
	 */
	boolean isAcceptVisible = false;
	/**
	 * False until onActivityCreated finishes; showAcceptButton does nothing before then, so state
	 * painted during first setup never makes the accept button appear.
	 */
	private boolean isReady = false;
	/**
	 * Controls whether the quick-filter section, including its order and booking rows, is visible.
	 */
	private boolean mapSearchVisible = false;
	/**
	 * 0 means the cuisine panel has been slid out and 10 means it has been slid in;
	 * showCuisinePage flips between the two. establishmentPanelState uses the same scheme.
	 */
	public int cuisinePanelState = 0;
	public int establishmentPanelState = 0;
	public final int minValue = 0;
	public final int maxValue = 10;
	/**
	 * Same 0/10 scale, read by showFiltersPage to choose a slide in (0) or a slide out (10).
	 */
	public int filtersPanelState = 0;
	/**
	 * Budget bracket rows 1 to 4; each must be a LinearLayout whose first child is a TextView,
	 * because updateCostHighlights casts them that way.
	 */
	private View costSlab1;
	private View costSlab2;
	private View costSlab3;
	private View costSlab4;

	/**
	 * Extra filters from the bundle's filterList; each entry with a non-null key becomes a row in
	 * refreshMoreFilters. Empty when the bundle has none.
	 */
	private ArrayList<SearchFilter> filterItems;

    Activity          activity;
    com.zomato.ui.android.analytics.EventListener activityCallback;
    ZomatoApp app;
	
    /**
     * Bundle value under "type"; when it is "nearby", the distance row keeps its coloring in
     * updateSortHighlights and loadCuisines leaves distance sort enabled even for another city.
     */
    String searchType = "";
	/**
	 * Receives filterData in onApplyClicked when set; while null, only the host activity path
	 * runs.
	 */
	com.application.zomato.search.SearchListener filterListener;
    
	public void setFilterListener(com.application.zomato.search.SearchListener mainFilterListener) {
		this.filterListener = mainFilterListener;
	}

	/**
	 * Runs setup in a fixed order: read arguments, find the panels, pick the city, cache the sort
	 * views, build the headers, then loadCuisines, which binds every handler. setupFilterHeader
	 * must come before loadCuisines because it assigns the cost text, symbol and slab fields that
	 * bindClickListeners uses.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);

        activity  = getActivity();
        // The host activity must implement EventListener; any other host makes this cast throw
        // ClassCastException.
        activityCallback =  ( com.zomato.ui.android.analytics.EventListener )activity;    
        isReset = false;
		
		rootView = getView();
		app = ZomatoApp.getInstance();

		// Screen size in pixels drives many sizes below; a 1080-pixel-wide screen, for example,
		// gives extra-filter rows 1080 / 8 = 135 pixels tall and paddings of 1080 / 40 = 27.
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// make calendar object and obtain hours and minutes
		Calendar c = Calendar.getInstance();
		hour12 = c.get(Calendar.HOUR);
		amPm = c.get(Calendar.AM_PM);
		hour24 = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		// Primary strength makes comparisons ignore accent and case differences, and canonical
		// decomposition lets composed and decomposed accented forms compare equal.
		collator = Collator.getInstance(Locale.getDefault());

		collator.setStrength(Collator.PRIMARY);
		collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

		Bundle bundle = getArguments();
		if (bundle != null) {

			// Each optional key falls back to a default when absent: an empty source and false for
			// the two booleans.
			source = bundle.get("source") != null ? bundle.getString("source") : "";
			isDailyMenu = bundle.get("dailymenu") != null ? bundle.getBoolean("dailymenu") : false;
			mapSearchVisible = bundle.get("mapSearchVisible") != null ? bundle.getBoolean("mapSearchVisible")
					: false;

			// A missing filterData gives an empty SearchFilters; otherwise a new SearchFilters is
			// built from the bundled one and becomes the working state.
			if (bundle.getSerializable("filterData") == null) {
				filterData = new SearchFilters();
			} else {
				filterData = new SearchFilters((SearchFilters) bundle.getSerializable("filterData"));
			}

			AppUtils.log("nearby", "Creatig SRF filter data " + filterData.buildQueryString(app));

			// The cast is unchecked, so the bundle must hold an ArrayList of SearchFilter under
			// filterList.
			if (bundle.getSerializable("filterList") == null) {
				AppUtils.log("nearby", "filterList null");
				filterItems = new ArrayList<SearchFilter>();
			} else {
				filterItems = (ArrayList<SearchFilter>) bundle.getSerializable("filterList");
				AppUtils.log("nearby", "filterList size" + filterItems.size());
			}
			
			if(bundle.containsKey("type")){
				searchType = bundle.getString("type");
			}

		} else {
			filterData = new SearchFilters();

		}

		filtersPage = ((RelativeLayout) rootView.findViewById(R.id.home_filters_page));
		cuisinePage = ((RelativeLayout) rootView.findViewById(R.id.home_filters_cuisine_page));
		establishmentPage = ((RelativeLayout) rootView.findViewById(R.id.filters_establishment_page));

		acceptButton = (ZButton) rootView.findViewById(R.id.search_filter_accept);

		// A "nearby" source uses the device's current city; any other source uses the city chosen
		// in the app.
		if (!source.isEmpty() && source.equals("nearby")) {
			restaurantData = app.getCityById(app.currentCityId);
		} else {
			restaurantData = app.getCityById(app.cityId);
		}

		// These four sort labels are cached for updateSortHighlights and updateSortTypefaces,
		// which reach each row's icon through the label's parent.
		sortDistanceView = (TextView) filtersPage.findViewById(R.id.sort_distance);
		sortRatingView = (TextView) filtersPage.findViewById(R.id.sort_rating);
		sortCostView = (TextView) filtersPage.findViewById(R.id.sort_cost);
		sortPopularityView = (TextView) filtersPage.findViewById(R.id.sort_popularity);

		setupFilterHeader(filtersPage);
		setupCuisineHeader();
		
		setupEstablishmentHeader();
		
		loadCuisines();

		// Set last so the showAcceptButton calls made during the setup above have no effect.
		isReady = true;

	}
	
	/**
	 * Re-applies a bundle to a fragment that is already set up: it parses the bundle as
	 * onActivityCreated does, rebuilds the headers, reloads, and slides the filters page. It uses
	 * rootView and app from onActivityCreated, so it must run after that method. The clock is not
	 * re-read here, and because isReady is already true, restored selections can show the accept
	 * button at once.
	 */
	public void restoreState(Bundle b) {
		Bundle bundle = b;
		if (bundle != null) {

			source = bundle.get("source") != null ? bundle.getString("source") : "";
			isDailyMenu = bundle.get("dailymenu") != null ? bundle.getBoolean("dailymenu") : false;
			mapSearchVisible = bundle.get("mapSearchVisible") != null ? bundle.getBoolean("mapSearchVisible")
					: false;

			if (bundle.getSerializable("filterData") == null) {
				filterData = new SearchFilters();
			} else {
				filterData = new SearchFilters((SearchFilters) bundle.getSerializable("filterData"));
			}

			if (bundle.getSerializable("filterList") == null) {
				AppUtils.log("nearby", "filterList null");
				filterItems = new ArrayList<SearchFilter>();
			} else {
				filterItems = (ArrayList<SearchFilter>) bundle.getSerializable("filterList");
				AppUtils.log("nearby", "filterList size" + filterItems.size());
			}
			
			if(bundle.containsKey("type")){
				searchType = bundle.getString("type");
			}
		}


		filtersPage = ((RelativeLayout) rootView.findViewById(R.id.home_filters_page));
		cuisinePage = ((RelativeLayout) rootView.findViewById(R.id.home_filters_cuisine_page));
		establishmentPage = ((RelativeLayout) rootView.findViewById(R.id.filters_establishment_page));

		if (!source.isEmpty() && source.equals("nearby")) {
			restaurantData = app.getCityById(app.currentCityId);
		} else {
			restaurantData = app.getCityById(app.cityId);
		}

		sortDistanceView = (TextView) filtersPage.findViewById(R.id.sort_distance);
		sortRatingView = (TextView) filtersPage.findViewById(R.id.sort_rating);
		sortCostView = (TextView) filtersPage.findViewById(R.id.sort_cost);
		sortPopularityView = (TextView) filtersPage.findViewById(R.id.sort_popularity);

		setupFilterHeader(filtersPage);
		setupCuisineHeader();
		
		setupEstablishmentHeader();
		
		loadCuisines();

		// Slides the filters page in, or out when filtersPanelState is 10; this has no effect once
		// isFiltersShown is true.
		showFiltersPage();

	}

	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * Inflates without attaching to the container; with a null root, the layout's own root layout
	 * parameters are not resolved against container.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.filter_fragment, null);
	}

	/**
	 * Configures the filters page from the current fields and filterData: section visibility,
	 * handlers for each row, sort and budget highlights, and finally the extra filter rows.
	 * loadCuisines calls it inside a try block, so an exception here is logged and every step
	 * after the failing line is skipped.
	 */
	public void bindClickListeners() {

		// The distance row gets a click handler only when the source is not search results, or
		// when the selected city is the device's current city.
		if (!source.equals("search_results") || app.cityId == app.currentCityId) {
			filtersPage.findViewById(R.id.sort_distance_container).setOnClickListener(
					new ResetFiltersListener(this));
		}

		// With mapSearchVisible, the quick-filter section is shown and its order and booking rows
		// follow the app switches; without it, every quick-filter row is hidden. The sort section
		// is shown in both cases.
		if (mapSearchVisible) {

			filtersPage.findViewById(R.id.quickies_label).setVisibility(View.VISIBLE);
			filtersPage.findViewById(R.id.quickies_options).setVisibility(View.VISIBLE);
			if (AppUtils.getOrderingSwitchState(activity)) {
				filtersPage.findViewById(R.id.quickies_order).setVisibility(View.VISIBLE);
			} else {
				filtersPage.findViewById(R.id.quickies_order).setVisibility(View.GONE);
			}

			if (AppUtils.isBookingEnabled()) {
				filtersPage.findViewById(R.id.quickies_tr).setVisibility(View.VISIBLE);
			} else {
				filtersPage.findViewById(R.id.quickies_tr).setVisibility(View.GONE);
			}

			filtersPage.findViewById(R.id.sort_label).setVisibility(View.VISIBLE);
			filtersPage.findViewById(R.id.sort_options).setVisibility(View.VISIBLE);
		} else {
			filtersPage.findViewById(R.id.quickies_label).setVisibility(View.GONE);
			filtersPage.findViewById(R.id.quickies_options).setVisibility(View.GONE);
			filtersPage.findViewById(R.id.quickies_order).setVisibility(View.GONE);
			filtersPage.findViewById(R.id.quickies_tr).setVisibility(View.GONE);

			filtersPage.findViewById(R.id.sort_label).setVisibility(View.VISIBLE);
			filtersPage.findViewById(R.id.sort_options).setVisibility(View.VISIBLE);

		}

		// Quick-filter ticks and handlers are set only outside search results; there the rows keep
		// their layout defaults and get no handler.
		if (!source.equals("search_results")) {
			updateQuickFilterChecks();

		    filtersPage.findViewById(R.id.quickies_exclude_chain).setOnClickListener(new ExcludeChainToggleListener(this));

		    filtersPage.findViewById(R.id.quickies_bookmarked).setOnClickListener(new BookmarkToggleListener(this));

		    filtersPage.findViewById(R.id.quickies_tr).setOnClickListener(new TopRatedToggleListener(this));

		    filtersPage.findViewById(R.id.quickies_order).setOnClickListener(new OrderFilterClickListener(this));

		    filtersPage.findViewById(R.id.quickies_open_now).setOnClickListener(new OpenNowClickListener(this));

		    filtersPage.findViewById(R.id.quickies_rated).setOnClickListener(new RatedFilterClickListener(this));
		}

		filtersPage.findViewById(R.id.sort_rating_container).setOnClickListener(new SortToggleClickListener(this));

		// Picks the cost sort glyph by country id: one glyph for id 1, one for id 215, and a third
		// for every other id. setCostSortState later swaps in its own glyph for each state.
		if (restaurantData != null) {
			String icon = ((restaurantData.getCountryId() == 1) ? "\u0132" : restaurantData.getCountryId() == 215 ? "\u0134" : "\u0136");
			((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setText(icon);
		}

		// Daily-menu mode drops cost sorting entirely, so no cost click handler is attached.
		if (isDailyMenu) {
			filtersPage.findViewById(R.id.sort_cost_container).setVisibility(View.GONE);
		} else {
			filtersPage.findViewById(R.id.sort_cost_container).setVisibility(View.VISIBLE);
			filtersPage.findViewById(R.id.sort_cost_container).setOnClickListener(new PriceToggleClickListener(this));
		}

		filtersPage.findViewById(R.id.sort_popularity_container).setOnClickListener(new ApplyFiltersListener(this));

		// Paints each sort row from filterData; an on state also calls showAcceptButton, which
		// only has an effect once isReady is true.
		if (filterData != null) {
			setDistanceSortState(filterData.isSortByDistance());
			setPopularitySortState(filterData.isSortByRelevance());
			setCostSortState(filterData.getCostSort());
			setRatingSortState(filterData.getRatingSort());

		}

		// Budget brackets are hidden in daily-menu mode; otherwise the four slabs get handlers and
		// their labels are filled from the city.
		if (isDailyMenu) {
			filtersPage.findViewById(R.id.filters_budget).setVisibility(View.GONE);
			filtersPage.findViewById(R.id.cost_label).setVisibility(View.GONE);
		} else {
			filtersPage.findViewById(R.id.filters_budget).setVisibility(View.VISIBLE);
			filtersPage.findViewById(R.id.cost_label).setVisibility(View.VISIBLE);

			costSlab1.setOnClickListener(new CostBracket1Listener(this));
			costSlab2.setOnClickListener(new CostBracket2Listener(this));

			costSlab3.setOnClickListener(new CostBracket3Listener(this));
			costSlab4.setOnClickListener(new CostBracket4Listener(this));
			
			TextView costView1 = (TextView) filtersPage.findViewById(R.id.cost_icon_1);
			TextView costView2 = (TextView) filtersPage.findViewById(R.id.cost_icon_2);
			TextView costView3 = (TextView) filtersPage.findViewById(R.id.cost_icon_3);
			TextView costView4 = (TextView) filtersPage.findViewById(R.id.cost_icon_4);

			// Defaults set before the city is checked: icon views shown and plain symbol views
			// hidden. The currency branch below swaps them.
			costView1.setVisibility(View.VISIBLE);
			costView2.setVisibility(View.VISIBLE);
			costView3.setVisibility(View.VISIBLE);
			costView4.setVisibility(View.VISIBLE);
			
			costSymbol1.setVisibility(View.GONE);
			costSymbol2.setVisibility(View.GONE);
			costSymbol3.setVisibility(View.GONE);
			costSymbol4.setVisibility(View.GONE);

			// Numeric mode shows a text label under each bracket from getCftLabels, which must
			// therefore hold at least four entries.
			if (restaurantData != null && restaurantData.isUseNumericCft()) {

				costText1.setVisibility(View.VISIBLE);
				costText2.setVisibility(View.VISIBLE);
				costText3.setVisibility(View.VISIBLE);
				costText4.setVisibility(View.VISIBLE);

				costText1.setText(restaurantData.getCftLabels()[0]);
				costText2.setText(restaurantData.getCftLabels()[1]);
				costText3.setText(restaurantData.getCftLabels()[2]);
				costText4.setText(restaurantData.getCftLabels()[3]);

				
				
				// Starts from "$" and replaces it per country id; ids that are not listed keep
				// "$".
				if (restaurantData != null) {
					String cost = "$";
					if (restaurantData.getCountryId() == 1) {
						cost = "r";
					} else if (restaurantData.getCountryId() == 37) {
						cost = "$";
					} else if (restaurantData.getCountryId() == 54) {
						cost = "V";
					} else if (restaurantData.getCountryId() == 97) {
						cost = "V";
					} else if (restaurantData.getCountryId() == 99) {
						cost = "V";
					} else if (restaurantData.getCountryId() == 164) {
						cost = "V";
					} else if (restaurantData.getCountryId() == 185) {
						cost = "V";
					} else if (restaurantData.getCountryId() == 208) {
						cost = "\ue112";
					} else if (restaurantData.getCountryId() == 215) {
						cost = "1";
					} else if (restaurantData.getCountryId() == 30
							|| restaurantData.getCountryId() == 42
							|| restaurantData.getCountryId() == 94
							|| restaurantData.getCountryId() == 112
							|| restaurantData.getCountryId() == 148
							|| restaurantData.getCountryId() == 162
							|| restaurantData.getCountryId() == 166
							|| restaurantData.getCountryId() == 189
							|| restaurantData.getCountryId() == 191 || restaurantData.getCountryId() == 214) {
						cost = restaurantData.getCurrency();
						
						// Two of these ids also get extra vertical padding on the budget block,
						// screenWidth / 40 at top and bottom.
						if(restaurantData.getCountryId() == 94 || restaurantData.getCountryId() == 42){
							filtersPage.findViewById(R.id.filters_budget).setPadding(0, screenWidth / 40, 0, screenWidth / 40);
						}

						costView1.setVisibility(View.GONE);
						costView2.setVisibility(View.GONE);
						costView3.setVisibility(View.GONE);
						costView4.setVisibility(View.GONE);
						
						costSymbol1.setVisibility(View.VISIBLE);
						costSymbol2.setVisibility(View.VISIBLE);
						costSymbol3.setVisibility(View.VISIBLE);
						costSymbol4.setVisibility(View.VISIBLE);
						
						costSymbol1.setText(cost);
						costSymbol2.setText(cost);
						costSymbol3.setText(cost);
						costSymbol4.setText(cost);

					}
					
					// In numeric mode each icon view gets the symbol once, even when the currency
					// branch above has hidden it.
					costView1.setText(cost);
					costView2.setText(cost);
					costView3.setText(cost);
					costView4.setText(cost);
				}
			} else if (restaurantData != null && !restaurantData.isUseNumericCft()) {

				costText1.setVisibility(View.GONE);
				costText2.setVisibility(View.GONE);
				costText3.setVisibility(View.GONE);
				costText4.setVisibility(View.GONE);

				if (restaurantData != null) {
					String symbol = "$";
					if (restaurantData.getCountryId() == 1) {
						symbol = "r";
					} else if (restaurantData.getCountryId() == 37) {
						symbol = "$";
					} else if (restaurantData.getCountryId() == 54) {
						symbol = "V";
					} else if (restaurantData.getCountryId() == 94) {
						symbol = "V";
					} else if (restaurantData.getCountryId() == 94) {
						symbol = "V";
					} else if (restaurantData.getCountryId() == 164) {
						symbol = "V";
					} else if (restaurantData.getCountryId() == 185) {
						symbol = "V";
					} else if (restaurantData.getCountryId() == 208) {
						symbol = "0";
					} else if (restaurantData.getCountryId() == 215) {
						symbol = "1";
					}
					costView1.setText(symbol);
					costView2.setText(symbol + symbol);
					costView3.setText(symbol + symbol + symbol);
					costView4.setText(symbol + symbol + symbol + symbol);

				}
			}

			// Colors the bracket that matches filterData's budget bracket green and greys the
			// rest.
			updateCostHighlights();

		}

		// The extra filter rows are rebuilt last, after the filterData-driven highlights are in
		// place.
		refreshMoreFilters();

	}

	/**
	 * Paints the cost sort row for a value of 0 (off: grey, regular font) or 1 and 2 (on: green),
	 * where 1 and 2 differ only in glyph. Any other value changes nothing. In the on states,
	 * showAcceptButton runs only when restaurantData is present, because the call sits inside the
	 * null check.
	 */
	void setCostSortState(int isSort) {
		if (isSort == 0) {
			((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity
					.getResources().getColor(ZTextView.greyColor));
			((TextView) filtersPage.findViewById(R.id.sort_cost)).setTextColor(activity.getResources()
					.getColor(ZTextView.greyColor));
			((TextView) filtersPage.findViewById(R.id.sort_cost)).setTypeface(FontCache.getTypeface(
					activity.getApplicationContext(), FontStyle.Regular));

			if (restaurantData != null) {
				String icon = ((restaurantData.getCountryId() == 1) ? "\u0133" : restaurantData
						.getCountryId() == 215 ? "\u0135" : "\u0137");
				((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setText(icon);
			}
		} else if (isSort == 1) {
			((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.sort_cost)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
			if (restaurantData != null) {
				String icon = ((restaurantData.getCountryId() == 1) ? "\u0133" : restaurantData
						.getCountryId() == 215 ? "\u0135" : "\u0137");
				((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setText(icon);
				showAcceptButton();
			}
		} else if (isSort == 2) {
			((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.sort_cost)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
			if (restaurantData != null) {
				String icon = ((restaurantData.getCountryId() == 1) ? "\u0132" : restaurantData
						.getCountryId() == 215 ? "\u0134" : "\u0136");
				((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setText(icon);
				showAcceptButton();
			}

		}
	}

	/**
	 * Same scheme for rating: 0 greys the row, 1 and 2 color it green with the lowercase or
	 * uppercase glyph and request the accept button. Values outside 0 to 2 leave the row
	 * untouched.
	 */
	void setRatingSortState(int isSort) {
		if (isSort == 0) {
			((TextView) filtersPage.findViewById(R.id.sort_rating_icon)).setTextColor(activity
					.getResources().getColor(ZTextView.greyColor));
			((TextView) filtersPage.findViewById(R.id.sort_rating_icon)).setText("k");
			((TextView) filtersPage.findViewById(R.id.sort_rating)).setTextColor(activity.getResources()
					.getColor(ZTextView.greyColor));
			((TextView) filtersPage.findViewById(R.id.sort_rating)).setTypeface(FontCache.getTypeface(
					activity.getApplicationContext(), FontStyle.Regular));
		} else if (isSort == 1) {
			((TextView) filtersPage.findViewById(R.id.sort_rating_icon)).setText("k");
			((TextView) filtersPage.findViewById(R.id.sort_rating_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.sort_rating)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
			showAcceptButton();
		} else if (isSort == 2) {
			((TextView) filtersPage.findViewById(R.id.sort_rating_icon)).setText("K");
			((TextView) filtersPage.findViewById(R.id.sort_rating_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.sort_rating)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
			showAcceptButton();
		}
	}

	/**
	 * Colors the distance row green and requests the accept button when true, otherwise greys it;
	 * the other sort rows are not touched.
	 */
	void setDistanceSortState(boolean isSort) {
		if (isSort) {
			((TextView) filtersPage.findViewById(R.id.sort_distance_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.sort_distance)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
			showAcceptButton();
		} else {
			((TextView) filtersPage.findViewById(R.id.sort_distance_icon)).setTextColor(activity
					.getResources().getColor(ZTextView.greyColor));
			((TextView) filtersPage.findViewById(R.id.sort_distance)).setTextColor(activity.getResources()
					.getColor(ZTextView.greyColor));
			((TextView) filtersPage.findViewById(R.id.sort_distance)).setTypeface(FontCache.getTypeface(
					activity.getApplicationContext(), FontStyle.Regular));
		}
	}

	/**
	 * Same as setDistanceSortState, for the popularity row.
	 */
	void setPopularitySortState(boolean isSort) {
		if (isSort) {
			((TextView) filtersPage.findViewById(R.id.sort_popularity_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.sort_popularity)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
			showAcceptButton();
		} else {
			((TextView) filtersPage.findViewById(R.id.sort_popularity_icon)).setTextColor(activity
					.getResources().getColor(ZTextView.greyColor));
			((TextView) filtersPage.findViewById(R.id.sort_popularity)).setTextColor(activity.getResources()
					.getColor(ZTextView.greyColor));
			((TextView) filtersPage.findViewById(R.id.sort_popularity)).setTypeface(FontCache.getTypeface(
					activity.getApplicationContext(), FontStyle.Regular));
		}
	}

	/**
	 * Counts from the last refreshMoreFilters run; each one decides whether its section label is
	 * shown.
	 */
	private int moreFilterCount = 0;
	private int offerFilterCount = 0;

	/**
	 * Rebuilds both extra filter containers from filterItems: offer keys go to the offers
	 * container, all other keys to the more-filters container, and each row's tick comes from
	 * filterData's custom params. When filterItems is empty it does nothing, leaving old rows and
	 * label visibility as they were. The "open" row also sets openTime as a side effect.
	 */
	private void refreshMoreFilters() {

		moreFilterCount = 0;
		offerFilterCount = 0;

		if (filterItems != null && filterItems.size() > 0) {

			// Each row is one eighth of the screen width tall, for example 1080 / 8 = 135 pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth / 8);

			LinearLayout moreLayout = (LinearLayout) filtersPage.findViewById(R.id.more_filters_container);
			// Clearing first stops rows piling up, since this runs again on reset and after a time
			// is picked.
			moreLayout.removeAllViews();

			LinearLayout offerLayout = (LinearLayout) filtersPage.findViewById(R.id.filter_offers_container);
			offerLayout.removeAllViews();

			View filterItem = null;
			String icon = null;
			String title = null;
			String key = null;

			for (SearchFilter sf : filterItems) {
				key = sf.getKey();
				title = sf.getTitle();
				icon = sf.getIcon();
				// Entries without a key are skipped and not counted.
				if (key != null) {

					filterItem = inflater.inflate(R.layout.filter_more_layout, null);
					filterItem.setTag(key);

					// Any saved custom param means a selection exists, so the accept button is
					// requested; repeated calls are harmless because showAcceptButton animates
					// only once.
					if (filterData.getCustomParams().size() > 0) {
						showAcceptButton();
					}

					((IconFont) filterItem.findViewById(R.id.filter_more_icon)).setText(Html.fromHtml(icon));
					TextView itemText = ((TextView) filterItem.findViewById(R.id.filter_text));
					itemText.setText(title);

					// Four keys, matched ignoring case, are treated as offers; two of them also
					// get right padding of screenWidth / 20, their own text color and an image.
					if (key.equalsIgnoreCase("offers")) {
						offerLayout.addView(filterItem);
						itemText.setTextColor(activity.getResources().getColor(
								R.color.color_textview_bodytext));
						offerFilterCount++;
					} else if (key.equalsIgnoreCase("citi")) {
						itemText.setPadding(0, 0, screenWidth / 20, 0);
						itemText.setTextColor(activity.getResources().getColor(R.color.color_citi_filter));
						((ImageView) filterItem.findViewById(R.id.filter_more_image))
								.setImageResource(R.drawable.citibank_filter);
						offerLayout.addView(filterItem);
						offerFilterCount++;
					} else if (key.equalsIgnoreCase("axis")) {
						itemText.setPadding(0, 0, screenWidth / 20, 0);
						itemText.setTextColor(activity.getResources().getColor(R.color.color_axis_filter));
						((ImageView) filterItem.findViewById(R.id.filter_more_image))
								.setImageResource(R.drawable.img_axis_filter);
						offerLayout.addView(filterItem);
						offerFilterCount++;
					} else if (key.equalsIgnoreCase("enbd")) {
						offerLayout.addView(filterItem);
						itemText.setTextColor(activity.getResources().getColor(
								R.color.color_textview_bodytext));
						offerFilterCount++;
					} else {

						moreFilterCount++;

						itemText.setTextColor(activity.getResources().getColor(
								R.color.color_textview_bodytext));

						// Only the exact key "open" gets the time sub-row; this match is
						// case-sensitive, unlike the offer keys.
						if (key.equals("open")) {
							itemText.setPadding(0, 0, 0, 0);
							filterItem.findViewById(R.id.filter_subcontainer).setVisibility(View.VISIBLE);
							// Re-reads the time from the clock unless setPickedTime has just set
							// it; in that case the flag is consumed, so the next refresh reads the
							// clock again.
							if (skipTimeUpdate == false) {
								Calendar c = Calendar.getInstance();
								hour12 = c.get(Calendar.HOUR);
								amPm = c.get(Calendar.AM_PM);
								hour24 = c.get(Calendar.HOUR_OF_DAY);
								minute = c.get(Calendar.MINUTE);
							} else {
								skipTimeUpdate = false;
							}

							TextView opennowTime = (TextView) filterItem.findViewById(R.id.opennow_time);
							// Writes the visible time and sets openTime, which toggleFilter and
							// setPickedTime then store as the open param.
							setOpenTimeText(opennowTime, hour24, hour12, minute, amPm);

							opennowTime.setOnClickListener(new ToggleTextListener(this, opennowTime));

						}

						moreLayout.addView(filterItem);
					}

					// The row's handler is given the filter and its view; the tick is then set
					// from whether filterData already holds that key.
					filterItem.setOnClickListener(new SearchItemClickListener(this, sf, filterItem));
					setCheckState(filterItem, filterData.hasCustomParam(sf.getKey()));
					filterItem.setLayoutParams(lp);
				}
			}

			// Each section label appears only when at least one row was added under it.
			if (moreFilterCount > 0) {
				filtersPage.findViewById(R.id.more_filters_label).setVisibility(View.VISIBLE);
			} else {
				filtersPage.findViewById(R.id.more_filters_label).setVisibility(View.GONE);
			}

			if (offerFilterCount > 0) {
				filtersPage.findViewById(R.id.restaurant_offers_label).setVisibility(View.VISIBLE);
			} else {
				filtersPage.findViewById(R.id.restaurant_offers_label).setVisibility(View.GONE);
			}

		}

	}

	/**
	 * Flips one extra filter: a key already in filterData's custom params is removed and unticked;
	 * otherwise it is added and ticked. "open" stores openTime, for example "1305" for 1:05 PM,
	 * and any other key stores "1". Removing a key never hides the accept button, and a null key
	 * does nothing.
	 */
	void toggleFilter(String key, View filterItem) {
		if (key != null) {
			if (filterData.hasCustomParam(key)) {
				setCheckState(filterItem, false);
				filterData.removeCustomParam(key);
			} else {
				setCheckState(filterItem, true);
				showAcceptButton();
				if (key.equalsIgnoreCase("open")) {
					filterData.putCustomParam(key, openTime);
				} else {
					filterData.putCustomParam(key, "1");
				}
			}
		}

	}

	/**
	 * Clears the visible flag at once and fades the button out over 500 ms; this method itself
	 * never changes the button's visibility, which is left to the animation and its listener.
	 */
	public void hideAcceptButton() {
		isAcceptVisible = false;
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(500);
		fadeOut.setAnimationListener(new HideAnimationListener(this));

		acceptButton.startAnimation(fadeOut);

	}

	/**
	 * Fades the button in once; the call is ignored before isReady and while isAcceptVisible is
	 * already true.
	 */
	public void showAcceptButton() {
		if (isReady) {
			if (isAcceptVisible == false) {
				isAcceptVisible = true;
				Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fade_in_fast);
				acceptButton.startAnimation(fadeIn);
				acceptButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows a green ticked box or a dark grey unticked box on an extra filter row; only the
	 * unticked branch resets the label to the regular font.
	 */
	private void setCheckState(View item, boolean isChecked) {
		if (isChecked) {
			((TextView) item.findViewById(R.id.filter_check_icon)).setText(activity.getResources()
					.getString(R.string.iconfont_selected_checkbox));
			((TextView) item.findViewById(R.id.filter_check_icon)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
		} else {
			((TextView) item.findViewById(R.id.filter_text)).setTypeface(FontCache.getTypeface(
					activity.getApplicationContext(), FontStyle.Regular));
			((TextView) item.findViewById(R.id.filter_check_icon)).setText(activity.getResources()
					.getString(R.string.iconfont_unselected_checkbox));
			((TextView) item.findViewById(R.id.filter_check_icon)).setTextColor(activity.getResources()
					.getColor(R.color.color_darkest_grey));
		}
	}

	/**
	 * Sets up the establishment panel's red header with a left-aligned title, a back icon and a
	 * Done button; the back and Done handlers are built with this fragment.
	 */
	public void setupEstablishmentHeader() {
		
		establishmentPage.findViewById(R.id.header_text).setVisibility(View.GONE);
		
		establishmentPage.findViewById(R.id.header_text_left).setVisibility(View.VISIBLE);
		((TextView) establishmentPage.findViewById(R.id.header_text_left)).setText(R.string.choose_establishments);
		
		
		View header = establishmentPage.findViewById(R.id.filters_establishment_header);
		header.setBackgroundColor(activity.getResources().getColor(R.color.color_red));

		
		((TextView) establishmentPage.findViewById(R.id.header_button_right_next)).setText(activity
				.getResources().getString(R.string.done));
		
		((TextView) establishmentPage.findViewById(R.id.header_button_left)).setText(activity
				.getResources().getString(R.string.zicon_android_back_icon));

		View doneButton = establishmentPage.findViewById(R.id.header_button_right);
		doneButton.setVisibility(View.VISIBLE);
		
		establishmentPage.findViewById(R.id.header_button_left).setOnClickListener(new ShowPanelListener(this));
		
		doneButton.setOnClickListener(new EstablishmentSelectListener(this));
		
		

	}

	/**
	 * Prepares the main filters page: header color, summary labels for the chosen establishment
	 * and cuisines, the cost view fields, the title, and the reset and accept handlers. It is
	 * called with filtersPage as header and must run before bindClickListeners, which uses the
	 * cost fields assigned here.
	 */
	public void setupFilterHeader(View header) {
		filtersPage.findViewById(R.id.search_filters_header_container).setBackgroundColor(
				activity.getResources().getColor(R.color.color_red));

		// The cuisine summary is capped at half the screen width; both summaries get top and
		// bottom padding of screenWidth / 40 and right padding of screenWidth / 20.
		filtersPage.findViewById(R.id.selected_cuisine_string).getLayoutParams().width = screenWidth / 2;

		TextView estabString = (TextView) filtersPage.findViewById(R.id.selected_estab_string);
		TextView cuisineString = (TextView) filtersPage.findViewById(R.id.selected_cuisine_string);
		estabString.setPadding(0, screenWidth / 40, screenWidth / 20, screenWidth / 40);
		// Both summaries start hidden and are shown only when filterData has a non-empty value.
		estabString.setVisibility(View.GONE);

		cuisineString.setPadding(0, screenWidth / 40, screenWidth / 20, screenWidth / 40);
		cuisineString.setVisibility(View.GONE);

		if (filterData != null) {

			String estabText = filterData.getEstablishmentName();

			if (estabText != null && !estabText.equals("")) {
				estabString.setVisibility(View.VISIBLE);
				estabString.setText(estabText);
			}

			// Cuisine labels are joined with ", ", so ["Thai", "Pizza"] shows as "Thai, Pizza".
			String cuisineText = joinNames(filterData.getLabels());

			if (cuisineText != null && !cuisineText.equals("")) {
				cuisineString.setVisibility(View.VISIBLE);
				cuisineString.setText(cuisineText);
			}

		}

		costText1 = (TextView) filtersPage.findViewById(R.id.cost_text_1);
		costText2 = (TextView) filtersPage.findViewById(R.id.cost_text_2);
		costText3 = (TextView) filtersPage.findViewById(R.id.cost_text_3);
		costText4 = (TextView) filtersPage.findViewById(R.id.cost_text_4);

		costSymbol1 = (TextView) filtersPage.findViewById(R.id.cost_symbol_1);
		costSymbol2 = (TextView) filtersPage.findViewById(R.id.cost_symbol_2);
		costSymbol3 = (TextView) filtersPage.findViewById(R.id.cost_symbol_3);
		costSymbol4 = (TextView) filtersPage.findViewById(R.id.cost_symbol_4);

		costSlab1 = filtersPage.findViewById(R.id.cost_slab_1);
		costSlab2 = filtersPage.findViewById(R.id.cost_slab_2);
		costSlab3 = filtersPage.findViewById(R.id.cost_slab_3);
		costSlab4 = filtersPage.findViewById(R.id.cost_slab_4);
		
		header.findViewById(R.id.header_text).setVisibility(View.VISIBLE);
		((TextView) header.findViewById(R.id.header_text)).setText(activity.getResources().getString(
				R.string.filters));

		header.findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);

		// After the back handler is set, the next statement expects the header container's third
		// child to be a LinearLayout with a TextView first, and strips that TextView's compound
		// drawables.
		header.findViewById(R.id.header_button_left).setOnClickListener(new SearchRetryListener(this));

		((TextView) (((LinearLayout) ((RelativeLayout) header
				.findViewById(R.id.search_filters_header_container)).getChildAt(2)).getChildAt(0)))
		.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		((ZTextView) header.findViewById(R.id.header_button_right_next)).setText(activity
				.getResources().getString(R.string.reset));

		// The accept button and the header's right button each get their own handler; resetFilters
		// fires the accept button's handler through performClick.
		header.findViewById(R.id.search_filter_accept).setOnClickListener(
				new ApplyOrResetFiltersListener(this));

		header.findViewById(R.id.header_button_right).setOnClickListener(new SafeActionListener(this));

	}

	/**
	 * Set by resetFilters and cleared in onActivityCreated.
	 */
	boolean isReset = false;

	/**
	 * Clears every selection and repaints the page. resetFilterState empties filterData, then the
	 * highlights, quick-filter ticks and extra rows are redrawn from that empty state, the
	 * summaries are blanked and each sort row is greyed. It ends by fading out the accept button
	 * and firing its click handler, so whatever that handler does also runs on reset.
	 */
	final void resetFilters() {

		isReset = true;

		resetFilterState();

		updateSortHighlights();
		updateQuickFilterChecks();

		refreshMoreFilters();

		TextView estabString = (TextView) filtersPage.findViewById(R.id.selected_estab_string);
		estabString.setText("");
		estabString.setVisibility(View.GONE);

		TextView cuisineString = (TextView) filtersPage.findViewById(R.id.selected_cuisine_string);
		cuisineString.setText("");
		cuisineString.setVisibility(View.GONE);
		
		setCostSortState(0);
		setRatingSortState(0);
		setPopularitySortState(false);
		setDistanceSortState(false);

		// hideAcceptButton runs before performClick, so isAcceptVisible is already false when the
		// handler runs.
		hideAcceptButton();
		acceptButton.performClick();

	}

	/**
	 * Mirrors setupEstablishmentHeader for the cuisine panel and sizes the cuisine text row to
	 * screenWidth * 9 / 80, for example 121 pixels on a 1080-wide screen.
	 */
	private void setupCuisineHeader() {

		cuisinePage.findViewById(R.id.header_text).setVisibility(View.GONE);
		
		cuisinePage.findViewById(R.id.header_text_left).setVisibility(View.VISIBLE);
		((TextView) cuisinePage.findViewById(R.id.header_text_left)).setText(R.string.select_cuisines);

		
		View header = cuisinePage.findViewById(R.id.filter_cuisines_header);
		header.setBackgroundColor(activity.getResources().getColor(R.color.color_red));

		cuisinesText = (TextView) cuisinePage.findViewById(R.id.filter_cuisines_text);
		cuisinesText.getLayoutParams().height = screenWidth * 9 / 80;

		((TextView) cuisinePage.findViewById(R.id.header_button_left)).setText(activity
				.getResources().getString(R.string.zicon_android_back_icon));

		View doneButton = cuisinePage.findViewById(R.id.header_button_right);
		doneButton.setVisibility(View.VISIBLE);
		
		((TextView) cuisinePage.findViewById(R.id.header_button_right_next)).setText(activity
				.getResources().getString(R.string.done));

		cuisinePage.findViewById(R.id.header_button_left).setOnClickListener(new HideKeyboardListener(this));
		
		doneButton.setOnClickListener(new CuisineSelectListener(this));

	}

	/**
	 * Joins labels with ", " and no trailing separator; null or empty input gives "".
	 */
	String joinNames(ArrayList<String> labels) {

		String result = "";
		StringBuilder cuisineBuilder = new StringBuilder();

		if (labels != null) {
			for (String label : labels) {
				if (cuisineBuilder.length() > 0) {
					cuisineBuilder.append(", ");
				}
				cuisineBuilder.append(label);
			}
			result = cuisineBuilder.toString();
		}
		return result;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Slides the cuisine panel horizontally: from state 0 it enters from an offset of screenHeight
	 * pixels to 0 and becomes 10; from state 10 it leaves the same way and becomes 0. The state
	 * changes when the animation starts, not when it ends, and calls are dropped while
	 * isPanelAnimating is true.
	 */
	public void showCuisinePage() {
		if (isPanelAnimating == false) {
			isPanelAnimating = true;
			// Bringing the panel to the front and relaying out its parent makes it draw over the
			// other panels during the slide.
			cuisinePage.bringToFront();
			((View) cuisinePage.getParent()).requestLayout();
			((View) cuisinePage.getParent()).invalidate();

			if (cuisinePanelState == 0) {
				TranslateAnimation anim = new TranslateAnimation(screenHeight, 0, 0, 0);
				anim.setDuration(400);
				anim.setAnimationListener(new ShowAnimationListener(this));
				cuisinePage.startAnimation(anim);
				cuisinePanelState = 10;
			} else if (cuisinePanelState == 10) {
				TranslateAnimation anim = new TranslateAnimation(0, screenHeight, 0, 0);
				anim.setDuration(400);
				anim.setAnimationListener(new CuisinePanelAnimationListener(this));
				cuisinePage.startAnimation(anim);
				cuisinePanelState = 0;
			}

		}
	}

	/**
	 * Slides the filters page vertically: from state 0 it rises from screenHeight to 0, started
	 * 300 ms later through a Handler; from state 10 it drops out at once. filtersPanelState is
	 * only read here. hour24 and minute are refreshed from the clock before a slide in.
	 */
	public void showFiltersPage() {
		if (isFiltersShown == false) {

			if (filtersPanelState == 0) {
				isFiltersShown = true;
				filtersPage.bringToFront();

				Calendar c = Calendar.getInstance();
				hour24 = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);

				TranslateAnimation anim = new TranslateAnimation(0, 0, screenHeight, 0);
				anim.setInterpolator(new FastOutSlowInInterpolator());
				anim.setDuration(400);
				anim.setAnimationListener(new HideActionBarAnimationListener(this));
				// The animation is posted with a 300 ms delay instead of starting here; the
				// runnable receives the prepared animation.
				new Handler().postDelayed(new ShowViewRunnable(this, anim), 300);

			} else if (filtersPanelState == 10) {
				isFiltersShown = true;
				filtersPage.bringToFront();
				TranslateAnimation anim = new TranslateAnimation(0, 0, 0, screenHeight);
				anim.setInterpolator(new DecelerateInterpolator());
				anim.setDuration(400);
				anim.setAnimationListener(new HideFragmentAnimationListener(this));
				filtersPage.startAnimation(anim);
			}
		}
	}

	/**
	 * Time shown on the open-now row and passed to the time picker: hour24 is 0 to 23, hour12 is 0
	 * to 11, and amPm is Calendar.AM or Calendar.PM.
	 */
	private int hour12 = 0;
	private int amPm = 0;
	private int minute = 0;
	private int hour24 = 0;

	/**
	 * Hands the working filterData to the listener, if one is set, and then to the host: a Home
	 * host takes no further action here, and a SearchResults host receives it through
	 * dispatchFilter.
	 */
	public void onApplyClicked(View v) {
		if (filterListener != null) {
			filterListener.onSearchDataSet(filterData);
		}
        if(((activity != null) && (activity instanceof Home))){

        }
        else if(((activity != null) && (activity instanceof SearchResults))){
            ((SearchResults)activity).dispatchFilter(filterData);
        }
		
	}

	/**
	 * Sets each quick-filter tick from filterData: rated (minimum rating of exactly 3.5), open now
	 * (an "open" custom param), exclude chains, bookmarked, online order and table booking. Each
	 * ticked row also requests the accept button, and every label stays black whether ticked or
	 * not.
	 */
	private void updateQuickFilterChecks() {

		// Compared exactly with 3.5, so a minimum rating of 3.4 or 4.0 shows as unticked.
		if (filterData != null && filterData.getMinRating() == 3.5) {
			((TextView) filtersPage.findViewById(R.id.quickies_rated_icon)).setText(activity.getResources()
					.getString(R.string.iconfont_selected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_rated_icon)).setTextColor(getResources()
					.getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.quickies_rated_text)).setTextColor(getResources()
					.getColor(ZTextView.blackColor));

			showAcceptButton();
		} else {
			((TextView) filtersPage.findViewById(R.id.quickies_rated_icon)).setText(activity.getResources()
					.getString(R.string.iconfont_unselected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_rated_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_darkest_grey));
			((TextView) filtersPage.findViewById(R.id.quickies_rated_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));

		}

		if (filterData != null && filterData.hasCustomParam("open")) {
			((TextView) filtersPage.findViewById(R.id.quickies_open_now_icon)).setText(activity
					.getResources().getString(R.string.iconfont_selected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_open_now_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.quickies_open_now_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));
			showAcceptButton();

		} else {
			((TextView) filtersPage.findViewById(R.id.quickies_open_now_icon)).setText(activity
					.getResources().getString(R.string.iconfont_unselected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_open_now_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_darkest_grey));
			((TextView) filtersPage.findViewById(R.id.quickies_open_now_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));

		}

		if (filterData != null && filterData.isExcludeChains()) {
			((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setText(activity
					.getResources().getString(R.string.iconfont_selected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));
			showAcceptButton();
		} else {
			((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setText(activity
					.getResources().getString(R.string.iconfont_unselected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_darkest_grey));
			((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));

		}

		if (filterData != null && filterData.isWishlist()) {
			((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setText(activity
					.getResources().getString(R.string.iconfont_selected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));
			showAcceptButton();
		} else {
			((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setText(activity
					.getResources().getString(R.string.iconfont_unselected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_darkest_grey));
			((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));

		}
		
		if (filterData != null && filterData.isOnlineOrder()) {
			((TextView) filtersPage.findViewById(R.id.quickies_order_icon)).setText(activity
					.getResources().getString(R.string.iconfont_selected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_order_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.quickies_order_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));
			showAcceptButton();
		} else {
			((TextView) filtersPage.findViewById(R.id.quickies_order_icon)).setText(activity
					.getResources().getString(R.string.iconfont_unselected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_order_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_darkest_grey));
			((TextView) filtersPage.findViewById(R.id.quickies_order_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));

		}

		if (filterData != null && filterData.isTableBooking()) {
			((TextView) filtersPage.findViewById(R.id.quickies_tr_icon)).setText(activity
					.getResources().getString(R.string.iconfont_selected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_tr_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_green_feedback));
			((TextView) filtersPage.findViewById(R.id.quickies_tr_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));
			showAcceptButton();
		} else {
			((TextView) filtersPage.findViewById(R.id.quickies_tr_icon)).setText(activity
					.getResources().getString(R.string.iconfont_unselected_checkbox));
			((TextView) filtersPage.findViewById(R.id.quickies_tr_icon)).setTextColor(activity
					.getResources().getColor(R.color.color_darkest_grey));
			((TextView) filtersPage.findViewById(R.id.quickies_tr_text)).setTextColor(activity
					.getResources().getColor(ZTextView.blackColor));

		}

	}

	/**
	 * Highlights one sort row by priority: distance first, then a non-zero cost sort, then a
	 * non-zero rating sort, then relevance. The first match turns green and the other rows grey;
	 * if none match, nothing is repainted.
	 */
	public void updateSortHighlights() {

		try {
			if (filterData.isSortByDistance()) {
				// Each row's icon is child 0 of the label's parent LinearLayout, and the layout
				// must keep that shape.
				LinearLayout holder = (LinearLayout) sortDistanceView.getParent();
				((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
						R.color.color_green_feedback));
				sortDistanceView.setTextColor(activity.getResources().getColor(
						R.color.color_green_feedback));

				holder = (LinearLayout) sortPopularityView.getParent();
				((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
						ZTextView.greyColor));
				sortPopularityView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
				sortPopularityView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
						FontStyle.Regular));

				holder = (LinearLayout) sortRatingView.getParent();
				((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
						ZTextView.greyColor));
				sortRatingView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
				sortRatingView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
						FontStyle.Regular));

				((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity
						.getResources().getColor(ZTextView.greyColor));
				sortCostView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
				sortCostView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
						FontStyle.Regular));
			} else if (filterData.getCostSort() != 0) {

				// The distance row is greyed only when the search type is not "nearby" and the
				// selected city is the current one; otherwise its coloring is left as it was.
				if(!searchType.equals("nearby") && app.cityId == app.currentCityId){
					LinearLayout holder = (LinearLayout) sortDistanceView.getParent();
					((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
							ZTextView.greyColor));
					sortDistanceView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
					sortDistanceView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
							FontStyle.Regular));
				}
				
				LinearLayout holder = (LinearLayout) sortPopularityView.getParent();
				((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
						ZTextView.greyColor));
				sortPopularityView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
				sortPopularityView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
						FontStyle.Regular));

				holder = (LinearLayout) sortRatingView.getParent();
				((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
						ZTextView.greyColor));
				sortRatingView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
				sortRatingView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
						FontStyle.Regular));

				((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity
						.getResources().getColor(R.color.color_green_feedback));
				sortCostView.setTextColor(activity.getResources().getColor(
						R.color.color_green_feedback));
			} else if (filterData.getRatingSort() != 0) {
				LinearLayout holder = (LinearLayout) sortRatingView.getParent();
				((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
						R.color.color_green_feedback));
				sortRatingView.setTextColor(activity.getResources().getColor(
						R.color.color_green_feedback));
				
				if(!searchType.equals("nearby") && app.cityId == app.currentCityId){
					holder = (LinearLayout) sortDistanceView.getParent();
					((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
							ZTextView.greyColor));
					sortDistanceView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
					sortDistanceView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
							FontStyle.Regular));
				}
				
				holder = (LinearLayout) sortPopularityView.getParent();
				((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
						ZTextView.greyColor));
				sortPopularityView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
				sortPopularityView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
						FontStyle.Regular));

				((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity
						.getResources().getColor(ZTextView.greyColor));
				sortCostView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
				sortCostView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
						FontStyle.Regular));
			} else if (filterData.isSortByRelevance() ) {
				LinearLayout holder = (LinearLayout) sortPopularityView.getParent();
				((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
						R.color.color_green_feedback));
				sortPopularityView.setTextColor(activity.getResources().getColor(
						R.color.color_green_feedback));

				holder = (LinearLayout) sortRatingView.getParent();
				((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
						ZTextView.greyColor));
				sortRatingView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
				sortRatingView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
						FontStyle.Regular));

				
				if(!searchType.equals("nearby") && app.cityId == app.currentCityId){
					holder = (LinearLayout) sortDistanceView.getParent();
					((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
							ZTextView.greyColor));
					sortDistanceView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
					sortDistanceView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
							FontStyle.Regular));
				}


				((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity
						.getResources().getColor(ZTextView.greyColor));
				sortCostView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
				sortCostView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
						FontStyle.Regular));
			}
		} catch (Exception exception) {

		}

	}

	/**
	 * Open-now time as HHmm in 24-hour form, for example "0907" or "1305"; empty until
	 * setOpenTimeText first runs.
	 */
	private String openTime = "";

	/**
	 * Shows the time in 12-hour form and stores the 24-hour form in openTime. In the AM half,
	 * hour24 0 shows as 12, so 00:30 becomes "12:30 AM" and 9:07 becomes "09:07 AM". In the PM
	 * half, 12:xx stays 12 and later hours drop 12, so 13:05 becomes "01:05 PM".
	 */
	private void setOpenTimeText(TextView openText, int hour24, int hour12, int minute, int amPm) {

		if (amPm == Calendar.AM) {
			if (hour24 != 0) {
				openText.setText(formatTwoDigits(hour24) + ":" + formatTwoDigits(minute) + " AM");
			} else {
				openText.setText("12:" + formatTwoDigits(minute) + " AM");
			}
		} else {
			if (hour24 > 12) {
				openText.setText(formatTwoDigits(hour24 - 12) + ":" + formatTwoDigits(minute) + " PM");

			} else {
				openText.setText("12:" + formatTwoDigits(minute) + " PM");
			}
		}

		openTime = formatTwoDigits(hour24) + formatTwoDigits(minute);

		openText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));

	}

	/**
	 * Pads single digits with a leading zero, so 7 becomes "07"; values of 10 or more, such as 23
	 * or 59, are returned unchanged.
	 */
	private String formatTwoDigits(int hour) {
		return ((hour >= 10) ? String.valueOf(hour) : "0" + String.valueOf(hour));
	}

	/**
	 * Colors the slab, text label and symbol of the bracket equal to filterData's budget bracket
	 * green and greys the other three; a bracket outside 1 to 4 greys all four. Only the grey
	 * branch resets fonts to regular.
	 */
	final void updateCostHighlights() {
		if (filterData.getBudgetBracket() == 1) {
			((TextView) ((LinearLayout) costSlab1).getChildAt(0)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
			costText1.setTextColor(activity.getResources().getColor(R.color.color_green_feedback));
			costSymbol1.setTextColor(activity.getResources().getColor(R.color.color_green_feedback));
		} else {
			((TextView) ((LinearLayout) costSlab1).getChildAt(0)).setTextColor(activity.getResources()
					.getColor(ZTextView.greyColor));
			costText1.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			costText1.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));
			
			costSymbol1.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			costSymbol1.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));
		}

		if (filterData.getBudgetBracket() == 2) {
			((TextView) ((LinearLayout) costSlab2).getChildAt(0)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
			costText2.setTextColor(activity.getResources().getColor(R.color.color_green_feedback));
			costSymbol2.setTextColor(activity.getResources().getColor(R.color.color_green_feedback));
		} else {
			((TextView) ((LinearLayout) costSlab2).getChildAt(0)).setTextColor(activity.getResources()
					.getColor(ZTextView.greyColor));
			costText2.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));
			costText2.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			
			costSymbol2.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			costSymbol2.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));
		}

		if (filterData.getBudgetBracket() == 3) {
			((TextView) ((LinearLayout) costSlab3).getChildAt(0)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
			costText3.setTextColor(activity.getResources().getColor(R.color.color_green_feedback));
			costSymbol3.setTextColor(activity.getResources().getColor(R.color.color_green_feedback));
		} else {
			((TextView) ((LinearLayout) costSlab3).getChildAt(0)).setTextColor(activity.getResources()
					.getColor(ZTextView.greyColor));
			costText3.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));
			costText3.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			
			costSymbol3.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			costSymbol3.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));
		}

		if (filterData.getBudgetBracket() == 4) {
			((TextView) ((LinearLayout) costSlab4).getChildAt(0)).setTextColor(activity.getResources()
					.getColor(R.color.color_green_feedback));
			costText4.setTextColor(activity.getResources().getColor(R.color.color_green_feedback));
			costSymbol4.setTextColor(activity.getResources().getColor(R.color.color_green_feedback));
		} else {
			((TextView) ((LinearLayout) costSlab4).getChildAt(0)).setTextColor(activity.getResources()
					.getColor(ZTextView.greyColor));
			costText4.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));
			costText4.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			
			costSymbol4.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			costSymbol4.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));
		}
	}

	/**
	 * Greys the distance row and makes its container unclickable. loadCuisines runs
	 * bindClickListeners afterwards, and View.setOnClickListener makes a view clickable again, so
	 * the row stays unclickable only when bindClickListeners does not attach its handler.
	 */
	private void disableDistanceSort() {
		((TextView) filtersPage.findViewById(R.id.sort_distance)).setTextColor(activity.getResources()
				.getColor(ZTextView.greyColor));
		((TextView) filtersPage.findViewById(R.id.sort_distance_icon)).setTextColor(activity
				.getResources().getColor(ZTextView.greyColor));
		filtersPage.findViewById(R.id.sort_distance_container).setClickable(false);

	}

	/**
	 * Opens the host's time picker at the current open-now hour and minute, and only when the host
	 * is a SearchResultsActivity.
	 */
	public void onSearchResultsClicked(View view) {

		if (activity instanceof SearchResultsActivity) {
			((SearchResultsActivity) activity).showTimePicker(hour24, minute);
		}
	}

	/**
	 * Empties filterData, redraws the cuisine adapter when it exists, resets the four budget slab
	 * backgrounds and greys them through updateCostHighlights.
	 */
	private void resetFilterState() {

		filterData.reset();

		// cuisineAdapter may still be null here, so it is only notified when set.
		if (cuisineAdapter != null) {
			cuisineAdapter.notifyDataSetChanged();
		}

		costSlab1.setBackgroundResource(R.drawable.feedback_ripple_dark);
		costSlab2.setBackgroundResource(R.drawable.feedback_ripple_dark);
		costSlab3.setBackgroundResource(R.drawable.feedback_ripple_dark);
		costSlab4.setBackgroundResource(R.drawable.feedback_ripple_dark);

		updateCostHighlights();

	}

	/**
	 * Paints the default sort highlight before the saved state is applied: a "nearby" source shows
	 * distance in green and the others in grey, and any other source shows popularity in green.
	 * Every label except the highlighted one gets the regular font.
	 */
	public void updateSortTypefaces() {
		
		if(source.equals("nearby")){
			sortCostView.setTypeface(FontCache.getTypeface(
					activity.getApplicationContext(), FontStyle.Regular));
			
			sortPopularityView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));
			
			sortRatingView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));

			LinearLayout holder = (LinearLayout) sortRatingView.getParent();
			((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
					ZTextView.greyColor));
			
			((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity
					.getResources().getColor(ZTextView.greyColor));

			holder = (LinearLayout) sortDistanceView.getParent();
			((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
					R.color.color_green_feedback));
			
			sortDistanceView.setTextColor(activity.getResources().getColor(
					R.color.color_green_feedback));
			
			sortCostView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			sortRatingView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));

			sortPopularityView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			
		}
		else{
			sortCostView.setTypeface(FontCache.getTypeface(
					activity.getApplicationContext(), FontStyle.Regular));
			sortRatingView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));
			
			sortDistanceView.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
					FontStyle.Regular));

			LinearLayout holder = (LinearLayout) sortDistanceView.getParent();
			((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
					ZTextView.greyColor));
			
			((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity
					.getResources().getColor(ZTextView.greyColor));

			holder = (LinearLayout) sortRatingView.getParent();
			((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
					ZTextView.greyColor));
			
			holder = (LinearLayout) sortPopularityView.getParent();
			((TextView) (holder.getChildAt(0))).setTextColor(activity.getResources().getColor(
					R.color.color_green_feedback));
			
			sortDistanceView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			
			sortCostView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			sortPopularityView.setTextColor(activity.getResources().getColor(
					R.color.color_green_feedback));
			sortRatingView.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
			
		}
	}

	/**
	 * Takes a picked 24-hour time, so 15 and 40 give hour12 3 and PM, rebuilds the extra rows with
	 * that time instead of the clock, then stores the new openTime if the open filter is on. The
	 * store must come after refreshMoreFilters because openTime is recomputed there; without an
	 * "open" row, openTime keeps its old value.
	 */
	public void setPickedTime(int hour, int min) {
		hour24 = hour;
		minute = min;
		// keep the 12-hour fields in step with the picked 24-hour time
		hour12 = hour % 12;
		amPm = hour >= 12 ? Calendar.PM : Calendar.AM;
		skipTimeUpdate = true;
		refreshMoreFilters();
		if (filterData.hasCustomParam("open")) {
			filterData.putCustomParam("open", openTime);
		}
	}


	/**
	 * Starts FiltersLoadTask on the shared thread pool, shows the cuisine progress view in place
	 * of the list, then applies the city-dependent sort and quick-filter settings and binds the
	 * handlers. The task runs in parallel, so its work may land before or after the binding below.
	 */
	private void loadCuisines() {

        // If the executor refuses the task, the exception is dropped and setup continues with the
        // progress view shown.
        try{
		    (new FiltersLoadTask(this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				(Void) null);
        }
        catch(RejectedExecutionException rje){
        }
		
		
		cuisinePage.findViewById(R.id.filters_cuisine_main).setVisibility(View.GONE);
		cuisinePage.findViewById(R.id.filters_cuisine_progress_container).setVisibility(View.VISIBLE);

		
		// A "nearby" source also hides the whole popularity sort container.
		if (source.equals("nearby")) {
			restaurantData = app.getCityById(app.currentCityId);
			((View) sortPopularityView.getParent()).setVisibility(View.GONE);
		} else {
			restaurantData = app.getCityById(app.cityId);
		}

		// Distance sort is disabled when another city is selected outside a nearby search, or when
		// no location is known, meaning latitude and longitude are both exactly 0.
		if ((app.cityId != app.currentCityId && !searchType.equals("nearby")) || (app.latitude == 0 && app.longitude == 0)) {
			disableDistanceSort();
		}

		// The exclude-chain quick filter is shown only for cities that have chain filtering turned
		// on; a null city hides it.
		if (restaurantData != null && restaurantData.isFilterChains()) {
			if (filtersPage != null) {
				filtersPage.findViewById(R.id.quickies_exclude_chain).setVisibility(View.VISIBLE);
			}
		} else {
			if (filtersPage != null) {
				filtersPage.findViewById(R.id.quickies_exclude_chain).setVisibility(View.GONE);
			}
		}

		// The default highlight is applied first; bindClickListeners then overlays the saved sort
		// state.
		updateSortTypefaces();
		try {
			// Wrapped so that a failure while wiring the page is logged to Crashlytics instead of
			// ending setup with an exception.
			bindClickListeners();
		} catch (Exception exception) {
			Crashlytics.logException(exception);
		}
	}


	/**
	 * Uses the same slide and 0/10 state scheme as showCuisinePage for the establishment panel. It
	 * shares the isPanelAnimating guard, so neither panel starts sliding while that flag is set.
	 */
	public void showEstablishmentPage() {
		if (isPanelAnimating == false) {
			isPanelAnimating = true;
			establishmentPage.bringToFront();
			((View) establishmentPage.getParent()).requestLayout();
			((View) establishmentPage.getParent()).invalidate();

			if (establishmentPanelState == 0) {
				TranslateAnimation anim = new TranslateAnimation(screenHeight, 0, 0, 0);
				anim.setDuration(400);
				anim.setAnimationListener(new ShowLayoutAnimationListener(this));
				establishmentPage.startAnimation(anim);
				establishmentPanelState = 10;
			} else if (establishmentPanelState == 10) {
				TranslateAnimation anim = new TranslateAnimation(0, screenHeight, 0, 0);
				anim.setDuration(400);
				anim.setAnimationListener(new EstablishmentPanelAnimationListener(this));
				establishmentPage.startAnimation(anim);
				establishmentPanelState = 0;
			}

		}
	}

}
