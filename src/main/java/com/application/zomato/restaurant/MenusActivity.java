/*
 * Shows a restaurant's cached menu pages in a sectioned image grid and opens a full-screen gallery
 * for a chosen page. onCreate reads the "source" and "trigger_identifier" extras, then initData
 * loads the restaurant from AppCache, sets up the grid, order button and bottom ad, and loadMenus
 * turns each page of the cached summary into a MediaItem appended to the list the grid already
 * holds. Each section is limited to one grid row, with a count of the pages past that row. A view
 * over the grid consumes touches from the moment a gallery launch begins until onResume releases
 * them. App indexing is started and ended around onStart and onStop, and a RESULT_OK for request
 * 909 closes this screen too.
 */
package com.application.zomato.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppCache;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.PageGroup;
import com.application.zomato.data.PageImage;
import com.application.zomato.gallery.ZMenuGallery;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zomato.core.model.ShareContent;
import com.zomato.model.Photo2;
import com.zomato.ui.android.CollectionViews.GridClickListener;
import com.zomato.ui.android.CollectionViews.MediaItem;
import com.zomato.ui.android.CollectionViews.ZImageGrid;

import java.util.ArrayList;
import java.util.Arrays;

public class MenusActivity extends ZBaseAppCompactActivity implements View.OnClickListener {
    
	/**
	 * Read from AppCache in initData and null when nothing is cached; its uses below check for
	 * null first.
	 */
	com.application.zomato.data.RestaurantDetails restaurant;
    
    /**
     * Set by loadMenus; openMenuGallery iterates it directly, so it relies on the summary having
     * been found.
     */
    com.application.zomato.data.MenuClassified menuData;
    
    private ZImageGrid gridView;
    private MenusErrorView loadingView;
    /**
     * Covers the grid; setTouchInterceptorEnabled decides whether it swallows touches.
     */
    private View touchInterceptor;
    private View orderOnlineButton;
    
    private ShareContent menuIndexData;
    private GoogleApiClient apiClient;

    /**
     * Starts empty so the equals check in openMenuGallery has a value without the extra;
     * "SOURCE_RESTAURANT_PAGE" makes the gallery launch wait for a result.
     */
    private String source = "";
    String triggerIdentifier = "";

    private int lastPosition = Integer.MIN_VALUE + 1;

    /**
     * Registered on the grid in initViews; it receives this activity so that grid taps can call
     * back into it.
     */
    private GridClickListener itemClickListener = new CollectionItemListener(this);

    /**
     * The same list object is handed to the grid in initViews before it has items; loadMenus
     * appends to it and then calls refresh so the grid shows the new items.
     */
    ArrayList<MediaItem> sections;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initData, since initViews looks up the grid,
        // interceptor, order button and ad container.
        setContentView(R.layout.activity_menus);

        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("source")) {
                source = intent.getStringExtra("source");
            }
            if (intent.hasExtra("trigger_identifier")) {
                triggerIdentifier = intent.getStringExtra("trigger_identifier");
            }
        }
        
        // Runs before setupActionBar so the info icon's visibility can depend on the loaded
        // restaurant.
        initData();
        setupActionBar();
    }
    
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setHomeButtonEnabled(true);
            
            View abView = LayoutInflater.from(this).inflate(R.layout.leaderboard_action_bar, null);
            actionBar.setCustomView(abView);
            // Fetched after setCustomView, when the inflated view has a parent; zero insets let
            // the custom bar start at the left edge.
            Toolbar parent = (Toolbar)abView.getParent();
            ((TextView) abView.findViewById(R.id.actionbar_title)).setText(getResources().getString(R.string.title_activity_menus));
            ((TextView) abView.findViewById(R.id.actionbar_title)).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            abView.findViewById(R.id.leaderboard_city_container).setVisibility(View.GONE);
            // The info icon appears only when a restaurant was cached.
            abView.findViewById(R.id.icon_info).setVisibility(restaurant != null ? View.VISIBLE : View.GONE);
            abView.findViewById(R.id.icon_info).setOnClickListener(new MenusNameClickListener(this));
            if (parent!=null) {
                parent.setContentInsetsAbsolute(0,0);
            }
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        if (apiClient != null) {
            apiClient.connect();
            // Indexing starts after connect is requested, and stops in onStop before disconnect.
            setAppIndexing(true);
        }
    }

    @Override
    protected void onStop() {
        if (apiClient != null) {
            setAppIndexing(false);
            apiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Throwables from building or sending the indexing action are logged to Crashlytics and not
     * rethrown.
     */
    private void setAppIndexing(boolean start) {
        try {
            if (menuIndexData != null) {
                Action action = com.zomato.ui.android.common.SpanUtils.buildViewAction(menuIndexData);
                if (action != null) {
                    if (start) {
                        AppIndex.AppIndexApi.start(apiClient, action);
                    } else {
                        AppIndex.AppIndexApi.end(apiClient, action);
                    }
                }
            }
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    private void initData() {
        
        restaurant  = AppCache.getStoredDetails();
        if(restaurant!=null) {
            menuIndexData = restaurant.getMenuIndexData();
        }
        setAppIndexing(true);

        initViews();

        loadMenus();
    }

    /**
     * Adds the ad for location "res_menus_bottom" only when the restaurant enables AdMob and that
     * location has a config; exceptions are printed so the rest of initViews still finishes.
     */
    private void loadAds() {
        try {
            if (restaurant != null && restaurant.isShowAdMob()) {
                AdConfig ad = AdConfig.findByLocation(restaurant.getAdMobList(), "res_menus_bottom");
                if (ad != null) {
                    ((LinearLayout) findViewById(R.id.adview_container)).addView(ad.createAdView(this));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links the shared sections list and click listener to the grid, then sets up the order button
     * and ad; loadAds runs last, after restaurant is known.
     */
    private void initViews() {
        loadingView     = new MenusErrorView(this);
        sections       = new ArrayList<>();
        gridView        = (ZImageGrid) findViewById(R.id.menus_view);
        gridView.setData(sections);
        gridView.setOnClickListeners(itemClickListener);

        touchInterceptor = findViewById(R.id.menus_touch_intercepter);

        orderOnlineButton = findViewById(R.id.order_online_button);
        // Without a cached restaurant the order button keeps its layout visibility and no
        // listener.
        if (restaurant != null) {
            if (!restaurant.isHasOnlineDelivery()) {
                orderOnlineButton.setVisibility(View.GONE);
            } else {
                orderOnlineButton.setVisibility(View.VISIBLE);
                orderOnlineButton.setOnClickListener(new OnlineOrderClickListener(this));
            }
        }

        loadAds();
    }
    
    /**
     * Records a tap on "menus_page" with action "button_tap", using subType as the trigger.
     */
    final void trackEvent(String type, String subType) {
        com.zomato.ui.android.analytics.JumboAnalytics.trackTap(this, type, "menus_page", subType, "", "button_tap");
    }
    

	/**
	 * On success builds the grid items, sets section headers and limits, refreshes and clears
	 * messages; without a summary it clears messages and shows the generic error.
	 */
	public void loadMenus(){
    	loadingView.showProgress();
        menuData = AppCache.getStoredSummary();
        if (menuData != null) {

            for (PageGroup pageGroup : menuData.getMenuClassified()) {
                for(PageImage pageImg : pageGroup.getPages()) {
                    Photo2 photo2 = new Photo2();
                    photo2.setThumbUrl(pageImg.getThumbUrl());
                    photo2.setUrl(pageImg.getUrl());
                    // The photo type holds the label with each word capitalized, while the
                    // MediaItem keeps the label as received.
                    photo2.setType(com.zomato.ui.android.common.UiUtils.capitalizeWords(pageGroup.getLabel(), new char[]{' '}));

                    MediaItem item = new MediaItem(photo2, pageGroup.getLabel());
                    sections.add(item);
                }
            }

            // One entry per page group, in the same order as the items appended above.
            int[] visibleLabels = new int[menuData.getMenuClassified().size()];
            for (int i=0; i<visibleLabels.length; i++) {
                visibleLabels[i] = 1; // One row per section
            }

            int[] labelsToHide = new int[menuData.getMenuClassified().size()];
            for (int i=0; i<labelsToHide.length; i++) {
                // Pages in the section beyond one full row of the grid
                labelsToHide[i] = menuData.getMenuClassified().get(i).getPages().size() - gridView.getNumberOfColumns();
            }

            // Section headers are shown only when there is more than one page group.
            boolean sectionLabels = menuData.getMenuClassified().size() > 1;
            gridView.setHasHeaders(sectionLabels);
            gridView.setSectionMaxRowNumbers(visibleLabels);
            gridView.setSectionMaxLabelNumbers(labelsToHide);
            // Called after all limits are set so the grid redraws with the appended items and
            // settings.
            gridView.refresh();

            loadingView.hideMessages();
            // Shown only when no pages were added; an empty summary leaves the grid with no items.
            if (sections.isEmpty()) {
                loadingView.showEmptyState();
            }
        } else {
            loadingView.hideMessages();
            loadingView.showError(getResources().getString(R.string.error_generic));
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean done = true;
        int id = item.getItemId();
        
        switch (id) {
        // The up arrow acts like the back key; other items go to the superclass.
        case android.R.id.home:
            onBackPressed();
            break;
            
        default:
            done = super.onOptionsItemSelected(item);
            break;
        }
        
        return done;
    }
   
    @Override
    public void onClick(View view) {
        // No view id has its own case, so every click here is ignored.
        switch (view.getId()) {
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Releases the interceptor so touches reach the grid again, including after returning from
        // the gallery.
        setTouchInterceptorEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 909 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Flattens every page group, in order, into parallel URL and label arrays; groups Food (2
     * pages) and Drinks (1) give photos [f1, f2, d1] and titles [Food, Food, Drinks], and position
     * indexes into them.
     */
    public void openMenuGallery(ArrayList<Photo2> reviewImages, int position, View sourceView, int sourceSectionNo, ImageView imageThumbView) {
        // Touches are swallowed from here on, so further grid taps are ignored until onResume
        // runs.
        setTouchInterceptorEnabled(false);
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<PageImage> images = new ArrayList<>();
        int offset = 0;
        for(PageGroup page:menuData.getMenuClassified()){
            offset += page.getPages().size();
            for(PageImage img:page.getPages()){
                images.add(img);
                urls.add(img.getUrl());
                labels.add(page.getLabel());
            }
        }
        // Arrays.copyOf with String[].class converts the Object[] from toArray into the String[]
        // that the gallery receives as an array extra.
        String [] mUrls = Arrays.copyOf(urls.toArray(),
                urls.toArray().length, String[].class );
        String [] mHashes = Arrays.copyOf(labels.toArray(),
                labels.toArray().length, String[].class );

        Intent intent = new Intent(this, ZMenuGallery.class);
        // Delivery extras are added only when the restaurant has online delivery and is delivering
        // now.
        if (restaurant != null && restaurant.isHasOnlineDelivery() && restaurant.isDeliveringNow()) {
            intent.putExtra("order_online", restaurant.getDeliveryInfo());
            intent.putExtra("is_pre_address", restaurant.getIsPreAddress());
            intent.putExtra("res_id", restaurant.getId());
            intent.putExtra("trigger_identifier", triggerIdentifier);
            intent.putExtra("subzone_id", restaurant.getSubzoneId());
            intent.putExtra("vendor_id", restaurant.getVendorId());
            if (restaurant.getOffersList() != null && restaurant.getOffersList().size() > 0) {
                for (int k = 0; k < restaurant.getOffersList().size(); k++) {
                    // The first offer of type "DELIVERY" is attached and the loop stops there.
                    if (restaurant.getOffersList().get(k).getType().equals("DELIVERY")) {
                        intent.putExtra("delivery_offer", restaurant.getOffersList().get(k));
                        break;
                    }
                }
            }
            // Only the first recommended dish and the snippet button text go to the gallery.
            if (restaurant != null && restaurant.getDeliveryInfo() != null && restaurant.getDeliveryInfo().getMenuRecommendedDishes() != null && restaurant.getDeliveryInfo().getMenuRecommendedDishes().size() > 0) {
                intent.putExtra("menu_recommended_dishes", restaurant.getDeliveryInfo().getMenuRecommendedDishes().get(0));
                intent.putExtra("snippet_button_text", restaurant.getDeliveryInfo().getSnippetButtonText());
            }
        }
        intent.putExtra("photos", mUrls);
        intent.putExtra("position", position);
        intent.putExtra("type", "menu");
        if(restaurant!=null) {
            // Set again outside the delivery block so the id and phone reach the gallery for any
            // cached restaurant.
            intent.putExtra("res_id", restaurant.getId());
            intent.putExtra("res_phone", restaurant.getPhone());
        }
        intent.putExtra("title", mHashes);
        intent.putExtra("source", source);

        // A launch from the restaurant page uses request code 909, which onActivityResult checks
        // to close this screen as well.
        if (source.equals("SOURCE_RESTAURANT_PAGE")) {
            startActivityForResult(intent, 909);
        } else {
            startActivity(intent);
        }

        trackEvent("opened_menu", triggerIdentifier);
    }

    /**
     * Passing true clears the listener so touches go through; false installs a
     * ConsumeTouchListener; nothing happens when the layout has no interceptor view.
     */
    private void setTouchInterceptorEnabled(boolean enabled) {
        if (touchInterceptor != null) {
            touchInterceptor.setOnTouchListener(enabled ? null : new ConsumeTouchListener(this));
        }
    }
    
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

	@Override
	public void finish() {
		super.finish();
	}
}
