/*
 * Shows a restaurant's cached menu pages in a vertical RecyclerView and opens a full-screen
 * gallery when a page is chosen. onCreate reads the "source" and "trigger_identifier" extras, then
 * initData loads the restaurant and menu summary from AppCache, wires the order button and binds a
 * MenuAdapter. The action bar is built after that, so the info icon can depend on whether a
 * restaurant was found. App indexing for the menu is started and ended through a GoogleApiClient
 * around onStart and onStop. Gallery launches add delivery extras only for a restaurant that has
 * online delivery and is delivering now, and a RESULT_OK for request 909 closes this screen as
 * well.
 */
package com.application.zomato.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppCache;
import com.application.zomato.app.AppUtils;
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
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as the MenuItemClickListener, so a tapped page arrives in onItemClick with the page URLs,
 * its position and the matching titles.
 */
public class MenuSeeMoreActivity extends ZBaseAppCompactActivity implements MenuItemClickListener {

    /**
     * Read from AppCache in initData and null when nothing is cached; the uses below check for
     * null before reading delivery, id or phone fields.
     */
    com.application.zomato.data.RestaurantDetails restaurant;

    /**
     * Cached menu summary set by loadMenus; openMenuGallery walks it without a null check, so that
     * method relies on loadMenus having found data.
     */
    com.application.zomato.data.MenuClassified menuData;

    private RecyclerView recyclerView;
    private MenuStatusView loadingView;
    private View orderOnlineButton;

    /**
     * Taken from the restaurant in initData; while it is null, setAppIndexing does nothing.
     */
    private ShareContent menuIndexData;
    private GoogleApiClient apiClient;

    /**
     * Starts empty so the equals check in openMenuGallery has a value when the extra is absent;
     * "SOURCE_RESTAURANT_PAGE" switches the gallery launch to startActivityForResult.
     */
    private String source = "";
    /**
     * Sent as the sub type of tap events and forwarded to the gallery by openMenuGallery.
     */
    String triggerIdentifier = "";

    private int lastPosition = Integer.MIN_VALUE + 1;

    private GridClickListener itemClickListener = new MenuPhotoClickListener(this);

    ArrayList<MediaItem> sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because initViews looks up the RecyclerView and
        // the order button in it.
        setContentView(R.layout.activity_menu_new);

        // Built here but connected only in onStart, so indexing calls made before that point go to
        // an unconnected client.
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

        // Runs before setupActionBar so that restaurant is already loaded when the info icon's
        // visibility is chosen.
        initData();
        setupActionBar();
    }

    /**
     * Replaces the default title with an inflated custom view, hides the city container and shows
     * the menus title left-aligned with an up arrow.
     */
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
            // Read after setCustomView, because the inflated view only gets a parent once it is
            // attached; zero content insets let it start at the left edge.
            Toolbar parent = (Toolbar)abView.getParent();

            TextView homeTitle = (TextView) abView.findViewById(R.id.actionbar_title);
            String resName = getResources().getString(R.string.title_activity_menus);
            AppUtils.setActionBarTitle(resName, this, homeTitle);
            ((TextView) abView.findViewById(R.id.actionbar_title)).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            abView.findViewById(R.id.leaderboard_city_container).setVisibility(View.GONE);
            // The info icon is shown only when a restaurant was found in the cache.
            abView.findViewById(R.id.icon_info).setVisibility(restaurant != null ? View.VISIBLE : View.GONE);
            abView.findViewById(R.id.icon_info).setOnClickListener(new ShareNameClickListener(this));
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
            // Indexing starts only after connect, so the start call goes to a connecting client.
            setAppIndexing(true);
        }
    }

    @Override
    protected void onStop() {
        if (apiClient != null) {
            // The view action is ended before disconnecting so the end call still has a client to
            // go through.
            setAppIndexing(false);
            apiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Any Throwable from building or sending the action is logged to Crashlytics instead of
     * propagating out of the lifecycle callbacks.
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
        if (restaurant != null) {
            menuIndexData = restaurant.getMenuIndexData();
        }
        // Also called from onStart after connecting; a failure here is caught and logged inside
        // setAppIndexing.
        setAppIndexing(true);
        initViews();
        loadMenus();
    }


    private void initViews() {
        loadingView = new MenuStatusView(this);
        sections = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.menu_recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        orderOnlineButton = findViewById(R.id.order_online_button);
        // With no cached restaurant the order button keeps its layout visibility and gets no click
        // listener.
        if (restaurant != null) {
            if (!restaurant.isHasOnlineDelivery()) {
                orderOnlineButton.setVisibility(View.GONE);
            } else {
                orderOnlineButton.setVisibility(View.VISIBLE);
                orderOnlineButton.setOnClickListener(new OrderOnlineClickListener(this));
            }
        }
    }

    private void trackEvent(String type, String subType) {
        // Every tap event is recorded against "menus_page" with action "button_tap"; the sub type
        // carries the caller's trigger.
        com.zomato.ui.android.analytics.JumboAnalytics.trackTap(this, type, "menus_page", subType, "", "button_tap");
    }


    /**
     * Shows progress, then either binds the cached summary and hides the progress view, or shows
     * the generic error string when the cache is empty.
     */
    public void loadMenus() {
        loadingView.showProgress();
        menuData = AppCache.getStoredSummary();
        if (menuData != null) {
            bindMenuData(menuData);
            loadingView.progressView.setVisibility(View.GONE);
        } else {
            loadingView.hideErrorIfItems();
            loadingView.showError(getResources().getString(R.string.error_generic));
        }
    }

    /**
     * Creates the MenuAdapter on the first bind and reuses it afterwards, passing new data through
     * setData instead of replacing the adapter.
     */
    private void bindMenuData(com.application.zomato.data.MenuClassified data) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new MenuAdapter(this, menuData);
            recyclerView.setAdapter((MenuAdapter)adapter);
        } else {
            ((MenuAdapter)adapter).setData(menuData);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean done = true;
        int id = item.getItemId();

        switch (id) {
            // The up arrow behaves like the back key; other items go to the superclass.
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                done = super.onOptionsItemSelected(item);
                break;
        }

        return done;
    }

   /**
    * Opens the gallery for a page chosen in the adapter; urls and uniqueHashes become the "photos"
    * and "title" extras, with index i of one matching index i of the other.
    */
   @Override
    public void onItemClick(String[] urls, int position, String[] uniqueHashes) {
        Intent intent = new Intent(this, ZMenuGallery.class);
        // Delivery extras are added only when the restaurant has online delivery and is delivering
        // now.
        if (restaurant != null && restaurant.isHasOnlineDelivery() && restaurant.isDeliveringNow()) {
            if(restaurant!=null && restaurant.getMenuIndexData()!=null){
                intent.putExtra("EXTRA_APPINDEX_DATA", restaurant.getMenuIndexData());
            }
            intent.putExtra("order_online", restaurant.getDeliveryInfo());
            intent.putExtra("is_pre_address", restaurant.getIsPreAddress());
            intent.putExtra("vendor_id", restaurant.getVendorId());
            intent.putExtra("subzone_id", restaurant.getSubzoneId());
            intent.putExtra("res_id", restaurant.getId());
            // The trigger is fixed to "shopfront" here, while openMenuGallery forwards
            // triggerIdentifier.
            intent.putExtra("trigger_identifier", "shopfront");
            if (restaurant.getOffersList() != null && restaurant.getOffersList().size() > 0) {
                for (int k = 0; k < restaurant.getOffersList().size(); k++) {
                    // Only the first offer of type "DELIVERY" is attached; for offers [DINING,
                    // DELIVERY, DELIVERY] the break stops at index 1.
                    if (restaurant.getOffersList().get(k).getType().equals("DELIVERY")) {
                        intent.putExtra("delivery_offer", restaurant.getOffersList().get(k));
                        break;
                    }
                }
            }
        }
        intent.putExtra("photos", urls);
        intent.putExtra("position", position);
        intent.putExtra("type", "menu");
        if (restaurant != null) {
            // Written again outside the delivery block so the gallery receives the id for any
            // cached restaurant.
            intent.putExtra("res_id", restaurant.getId());
            intent.putExtra("res_phone", restaurant.getPhone());
        }
        intent.putExtra("title", uniqueHashes);
        intent.putExtra("source", "SOURCE_RESTAURANT_PAGE");
        // Started without a request code, so returning from this gallery never reaches the 909
        // check in onActivityResult.
        startActivity(intent);

        trackMenuOpened("menu_overlay", position);
        trackEvent("opened_menu", triggerIdentifier);
    }

    /**
     * Logs a "menu_res" event with the action type, the restaurant id (empty without a restaurant)
     * and the page number; pageNo -1 sends an empty string, and 3 sends "3".
     */
    private void trackMenuOpened(String type, int pageNo) {
        String sub = "menu_res";
        JEvent event = JEvent.builder()
                .setEventName(sub)
                .setAction(type)
                .setVar2(restaurant != null ? String.valueOf(restaurant.getId()) : "")
                .setVar3(pageNo == -1 ? "" : String.valueOf(pageNo))
                .build();

        JumboAnalytics.trackJEvent(this, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 909 is the request code used by openMenuGallery; on RESULT_OK the result is passed on to
        // this screen's caller and this screen closes.
        if (requestCode == 909 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Flattens all page groups, in order, into parallel URL and label arrays; groups Food (2
     * pages) and Drinks (1 page) give photos [f1, f2, d1] and titles [Food, Food, Drinks], and
     * position indexes into that list.
     */
    public void openMenuGallery(ArrayList<Photo2> reviewImages, int position, View sourceView, int sourceSectionNo, ImageView imageThumbView) {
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
        // Arrays.copyOf with String[].class turns the Object[] from toArray into the String[] that
        // putExtra stores as a string array.
        String [] mUrls = Arrays.copyOf(urls.toArray(),
                urls.toArray().length, String[].class );
        String [] mHashes = Arrays.copyOf(labels.toArray(),
                labels.toArray().length, String[].class );

        Intent intent = new Intent(this, ZMenuGallery.class);
        if (restaurant != null && restaurant.isHasOnlineDelivery() && restaurant.isDeliveringNow()) {
            intent.putExtra("order_online", restaurant.getDeliveryInfo());
            intent.putExtra("is_pre_address", restaurant.getIsPreAddress());
            intent.putExtra("res_id", restaurant.getId());
            intent.putExtra("trigger_identifier", triggerIdentifier);
            intent.putExtra("subzone_id", restaurant.getSubzoneId());
            if (restaurant.getOffersList() != null && restaurant.getOffersList().size() > 0) {
                for (int k = 0; k < restaurant.getOffersList().size(); k++) {
                    if (restaurant.getOffersList().get(k).getType().equals("DELIVERY")) {
                        intent.putExtra("delivery_offer", restaurant.getOffersList().get(k));
                        break;
                    }
                }
            }
            // Only the first recommended dish is sent, together with the snippet button text.
            if(restaurant!=null && restaurant.getDeliveryInfo()!=null && restaurant.getDeliveryInfo().getMenuRecommendedDishes()!=null && restaurant.getDeliveryInfo().getMenuRecommendedDishes().size()>0){
                intent.putExtra("menu_recommended_dishes", restaurant.getDeliveryInfo().getMenuRecommendedDishes().get(0));
                intent.putExtra("snippet_button_text", restaurant.getDeliveryInfo().getSnippetButtonText());
            }
        }
        intent.putExtra("photos", mUrls);
        intent.putExtra("position", position);
        intent.putExtra("type", "menu");
        if(restaurant!=null){
            intent.putExtra("res_id", restaurant.getId());
            intent.putExtra("res_phone", restaurant.getPhone());
        }
        intent.putExtra("title", mHashes);
        intent.putExtra("source", source);

        // Only a launch from the restaurant page waits for a result, so the gallery can close this
        // screen as well through onActivityResult.
        if (source.equals("SOURCE_RESTAURANT_PAGE")) {
            startActivityForResult(intent, 909);
        } else {
            startActivity(intent);
        }

        trackEvent("opened_menu", triggerIdentifier);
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
