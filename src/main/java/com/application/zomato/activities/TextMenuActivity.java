/*
 * Shows a restaurant's text menu in a tabbed pager whose pages hold expandable category lists with
 * sticky headers. onCreate reads the menu list, the restaurant name, the city and restaurant ids
 * and the restaurant details from the intent extras. If no list arrives, it starts MenuLoadTask on
 * the thread pool; otherwise it builds the pager at once. setupViewPager hides the progress view
 * and binds MenuPagerAdapter2 to the tab strip, and setupCategoryList fills one page's list for a
 * given position. A bottom ad is added only when restaurant details were passed and allow it.
 */
package com.application.zomato.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.City;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.TextMenu;
import com.zomato.ui.android.StickyExpandableListView.StickyHeaderAdapter;
import com.zomato.ui.android.StickyExpandableListView.StickyHeaderExpandableListView;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class TextMenuActivity extends ZBaseAppCompactActivity {

    private ZomatoApp zomatoApp;
    private MenuPagerAdapter2 menuPagerAdapter;
    int cityId;
    int restaurantId;
    String restaurantName = "";
    City cityData;
    int screenWidth;
    LayoutInflater inflater;
    ArrayList<TextMenu> menuCategories;
    PagerSlidingTabStrip tabStrip;
    RestaurantDetails restaurant;
    private NoSwipeViewPager viewPager;
    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.text_menu_activity);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        inflater = LayoutInflater.from(this);

        zomatoApp = (ZomatoApp) this.getApplication();

        Bundle extras = getIntent().getExtras();

        // A missing extra becomes an empty list, which sends onCreate down the loading path
        // instead of building the pager.
        if (extras != null && extras.containsKey("text_menu_list")) {
            menuCategories = (ArrayList<TextMenu>) extras
                    .getSerializable("text_menu_list");
        } else {
            menuCategories = new ArrayList<TextMenu>();
        }

        if (extras != null && extras.containsKey("name")){
            restaurantName = extras.getString("name");
        }

        if (extras != null && extras.containsKey("city_id")) {
            // Read only when the key exists, so the fallback 1 applies just to a value that is not
            // an int; with no key, cityId stays 0 for the getCityById lookup.
            cityId = extras.getInt("city_id", 1);
        }

        // Without this extra restaurantId stays 0, and that is the id MenuLoadTask receives.
        if (extras != null && extras.containsKey("res_id"))
            restaurantId = extras.getInt("res_id", 0);

        if (extras != null && extras.containsKey("rest")) {
            restaurant = (RestaurantDetails) extras
                    .getSerializable("rest");

            // The ad is attempted only when restaurant details came with the intent.
            this.loadBottomAd();
        }

        cityData = zomatoApp.getCityById(cityId);

        setUpActionBarWithTitle(this.getResources().getString(
                R.string.text_menu));

        this.layoutNoDataView();

        // A null or empty list triggers a fetch by restaurantId; a non-empty list builds the pager
        // right away.
        if (menuCategories == null || menuCategories.isEmpty()) {
            new MenuLoadTask(this, restaurantId).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            setupViewPager();
        }

        // The retry listener is attached on both paths, including when the pager was already built
        // from the extras.
        this.findViewById(R.id.no_data_retry_container).setOnClickListener(
                new MenuRetryClickListener(this));
    }

    public void layoutNoDataView() {
        // Sizes the retry view from the screen width: on a 1080 px screen the container is 154 px
        // square and the text gets 54 px of padding on every side.
        this.findViewById(R.id.no_data_retry_container).getLayoutParams().height = screenWidth / 7;
        this.findViewById(R.id.no_data_retry_container).getLayoutParams().width = screenWidth / 7;

        this.findViewById(R.id.no_data_text).setPadding(screenWidth / 20,
                screenWidth / 20, screenWidth / 20, screenWidth / 20);
    }

    final void setupViewPager() {

        // The progress container is hidden as soon as there is data to page through.
        this.findViewById(R.id.progress_container).setVisibility(View.GONE);

        viewPager = (NoSwipeViewPager) findViewById(R.id.menu_view_pager);
        menuPagerAdapter = new MenuPagerAdapter2(this);

        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(menuPagerAdapter);
        viewPager.setSwipeable(true);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.menu_tabs);
        UiUtils.styleTabStrip(tabStrip, this);

        tabStrip.setViewPager(viewPager);
    }

    /**
     * Returns without touching the page when the position is past the end of the list, the entry
     * is null, or its menu id is zero or negative; such a page keeps its layout as inflated.
     */
    public void setupCategoryList(LinearLayout view, int position) {
        if (menuCategories == null || menuCategories.size() <= position
                || menuCategories.get(position) == null
                || menuCategories.get(position).getMenuId() <= 0) {
            return;
        }

        view.findViewById(R.id.menu_category_top).setVisibility(View.GONE);

        StickyHeaderExpandableListView expandable = (StickyHeaderExpandableListView) view
                .findViewById(R.id.menu_category_list);
        // No group indicator and transparent child dividers; the groups come from the categories
        // of the menu at this position.
        expandable.setGroupIndicator(null);
        expandable.setChildDivider(new ColorDrawable(getResources().getColor(R.color.color_transparent)));
        MenuCategoryDataListener menuCategoryData = new MenuCategoryDataListener(this, menuCategories.get(position).getCategories(),
                expandable);
        StickyHeaderAdapter adapter = new StickyHeaderAdapter(
                menuCategoryData);
        expandable.setAdapter(adapter);

        expandable.setClipToPadding(false);
        expandable.setOnGroupClickListener(new MenuGroupClickListener(this));

        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // open groups at first run
            expandable.expandGroup(i);
        }
    }

    @Override
    protected void onDestroy() {

        // Set before super.onDestroy, so the flag already reads true while the superclass tears
        // down.
        destroyed = true;

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns early when no details were passed or their ad flag is off. Otherwise it looks up the
     * ad config for res_menus_bottom and adds its view to the ad container only when one is found.
     * Any exception is logged and leaves the screen without an ad.
     */
    final void loadBottomAd() {

        try {
            if (restaurant == null || !restaurant.isShowAdMob())
                return;

            AdConfig menuConfig = AdConfig.findByLocation(
                    restaurant.getAdMobList(), "res_menus_bottom");

            if (menuConfig != null) {
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.adview_container);

                adContainer.addView(menuConfig.createAdView(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
