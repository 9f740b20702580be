/*
 * Hosts the restaurant search screen: it adds the search fragment to the container, keeps a
 * locality header in the toolbar, and opens filters, notifications or chat from toolbar controls.
 * It listens to the shared OrderSDK instance for location results and for location or address
 * changes, and most of those callbacks start the first search through
 * initiateSearchRestaurantsCall only while searchCallInitiated is still false. A chosen address or
 * location, whether it comes back from the location selection screen or is pushed by the SDK, goes
 * through onActivityResult, which updates the header, passes the choice to the SDK and refreshes
 * the search fragment. displayLocalityFromResponse writes the header and preferences and starts
 * UpdateHeaderAddress, which labels the header with the saved address matching the subzone. The
 * two callbacks registered in onCreate are removed in onDestroy.
 */
package com.library.zomato.ordering.order;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrolor.hotline.Hotline;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.CommonLib;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.ZGeo;
import com.library.zomato.ordering.listeners.GetKonotorChatSettings;
import com.library.zomato.ordering.listeners.KonotorChatSettingsCallback;
import com.library.zomato.ordering.listeners.LocationChangedCallback;
import com.library.zomato.ordering.listeners.PassFilterData;
import com.library.zomato.ordering.listeners.ZomatoLocationCallback;
import com.library.zomato.ordering.order.home.SearchRestaurants;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.LocationSuggestion;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class RestaurantListActivity extends BaseAppCompactActivity implements ActivityCompat.OnRequestPermissionsResultCallback, KonotorChatSettingsCallback, LocationChangedCallback, PassFilterData, ZomatoLocationCallback{

    /**
     * Holds the "application_settings" preferences that displayLocalityFromResponse writes the
     * chosen subzone and city into; that method returns early if this is still null.
     */
    private SharedPreferences prefs;
    private Context mContext;
    private SearchFilterFragment filterFragment;
    private OrderSDK orderSDK;
    /**
     * When true, a disabled-location or timed-out callback restarts the location check instead of
     * starting a search; each of those callbacks, and onCoordinatesIdentified, clears it again.
     */
    public boolean mCurrentLocationClicked = false;
    /**
     * Becomes true only when initiateSearchRestaurantsCall refreshes an existing search fragment;
     * the guarded location callbacks use it so that repeated location events start the search only
     * once.
     */
    private boolean searchCallInitiated;
    SearchRestaurants searchRestaurants = null;
    /**
     * Read by onAPICallFinished, which opens the conversations screen only while this is false.
     */
    private boolean destroyed = false;
    TextView mNotificationCount;
    View mNotificationIcon;
    /**
     * Set and cleared by the chat settings task through onAPICallStarted and onAPICallFinished, so
     * startChat does not launch a second task while one is running.
     */
    boolean getKonotorChatSettingsRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuisine_filter);
        mContext = this;
        // Preferences must be loaded before anything calls displayLocalityFromResponse, which
        // writes the locality into them.
        prefs = getSharedPreferences("application_settings", MODE_PRIVATE);
        orderSDK = OrderSDK.getInstance();
        // Registers for location results and location or address changes; onDestroy removes both
        // registrations, so a new registration here needs a matching removal there.
        orderSDK.zll.addCallback(this);
        orderSDK.addLocationChangedCallback(this);
        searchCallInitiated = false;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A NoClassDefFoundError while colouring or installing the toolbar is printed and setup
        // continues instead of crashing the screen.
        try {
            toolbar.setBackgroundColor(getBaseContext().getResources().getColor(R.color.color_primary));
            setSupportActionBar(toolbar);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }
        // Setting the status bar colour needs API 21, so it is done only on Android L and later,
        // and any failure is only printed.
        if (ZUtil.isAndroidL()) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setupActionBar(toolbar);
        instantiateSearchFragment();
    }

    @Override
    public void onBackPressed() {
        // While the filter fragment is added and its page state equals 10, back is handed to the
        // fragment in the filter container instead of closing the activity.
        if (filterFragment != null && filterFragment.isAdded() && filterFragment.mFilterPageState == 10) {
            // The filter fragment lives in the framework FragmentManager, not the support one, so
            // it is looked up with getFragmentManager.
            ZomatoFragment zomatoFragment = (ZomatoFragment) getFragmentManager().findFragmentById(R.id.filter_fragment);
            zomatoFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAPICallStarted() {
        getKonotorChatSettingsRunning = true;
        if (!destroyed) {
        }
    }

    @Override
    public void onAPICallFinished() {
        // Clearing the flag first lets the next notification-icon tap start a new settings task
        // even if the code below throws.
        getKonotorChatSettingsRunning = false;
        if (!destroyed) {
            try {
                ZTracker.logGAEvent(RestaurantListActivity.this, "O2_CHAT", "Start", "SearchPage");
                Hotline.showConversations(getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Copies the intent extras into a new Bundle, so the search fragment receives the launch
     * arguments without sharing the intent's bundle, and adds it to the container. Callers read
     * searchRestaurants right after this returns; the field is set at once even though the commit
     * runs later.
     */
    final void instantiateSearchFragment() {
        Bundle bundle;
        if (getIntent().getExtras() != null)
            bundle = new Bundle(getIntent().getExtras());
        else
            bundle = new Bundle();
        searchRestaurants = new SearchRestaurants();
        searchRestaurants.setArguments(bundle);
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(R.id.container, searchRestaurants).commit();
    }

    private void setupActionBar(Toolbar toolbar) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        // Tapping the locality header opens the location selection screen, whose result comes back
        // to onActivityResult with REQUEST_CODE_SELECT_LOCATION.
        findViewById(R.id.locality_header_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocationSelectionFragment();
            }
        });
        View backArrow = findViewById(R.id.ordering_back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mNotificationIcon = findViewById(R.id.notification_icon);
        mNotificationCount = (TextView) findViewById(R.id.notification_count);
        mNotificationCount.setTypeface(FontCache.getTypeface(mContext, FontStyle.Regular), Typeface.NORMAL);
        mNotificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With chat disabled in CommonLib the icon opens notifications; otherwise it
                // starts chat.
                if(!CommonLib.isKonotorEnabled)
                    navigateToNotifications(null);
                else
                    startChat();
            }
        });
    }

    /**
     * Logged-in users see notifications; others are sent to login with request code 6.
     */
    public void navigateToNotifications(View view) {
        ZTracker.logGAEvent(this, "O2_DRAWER", "Notifications", ZUtil.isUserLoggedIn(this) ? "loggedInUser" : "loggedOutUser");
        if (ZUtil.isUserLoggedIn(this)) {
            OrderSDK.getInstance().showNotifications(this);
        } else {
            OrderSDK.getInstance().initiateLoginForResult(this, 6);
        }
    }

    /**
     * For a logged-in user, fetches chat settings on the thread pool; onAPICallFinished then opens
     * the conversations. Logged-out users go to login with request code 9.
     */
    final void startChat() {
        if (ZUtil.isUserLoggedIn(this)) {
            if (!getKonotorChatSettingsRunning)
                new GetKonotorChatSettings(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            OrderSDK.getInstance().initiateLoginForResult(this, 9);
        }
    }

    public void startLocationSelectionFragment() {
        Intent locationSelection = new Intent(mContext, ZFragmentContainerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("LocationSelectionFragment", true);
        locationSelection.putExtras(bundle);
        startActivityForResult(locationSelection, ZUtil.REQUEST_CODE_SELECT_LOCATION);
    }

    /**
     * Refreshes the search fragment with the SDK's current delivery subzone id and no selected
     * address. The searchCallInitiated flag is set only on this path; if no fragment exists yet,
     * one is created from the intent extras instead and the flag stays false.
     */
    private void initiateSearchRestaurantsCall() {
        ZUtil.ZLog("zll", " initiateSearchRestaurantsCall()");
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_LOCALITY_ID", orderSDK.deliverySubzoneId);
        bundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", null);
        if(searchRestaurants != null){
            searchRestaurants.refresh(bundle, false, true);
            searchCallInitiated = true;
        }
        else
            instantiateSearchFragment();
    }

    public void showLocality() {
        findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
    }

    /**
     * Builds the header as "ALIAS - name", leaving out whichever part is null or blank. For
     * example, alias "home" and name "Sector 5" give "HOME - Sector 5"; no alias gives "Sector 5".
     * The text is set only when the header is empty or still shows the detecting-location string,
     * so a label chosen earlier is kept.
     */
    public void displayLocalityFromResponse(String name, String cityName, int subzoneId, String alias, int cityId) {
        String locHead = "";
        if (alias != null && alias.trim().length() > 0)
            locHead += alias.toUpperCase() + " - ";

        if (name != null && name.trim().length() > 0)
            locHead += name;

        TextView tvhead = (TextView) findViewById(R.id.locality_header);
        if (tvhead.getText() == null || tvhead.getText().toString().trim().length() == 0 ||
                getResources().getString(R.string.detecting_location).equals(tvhead.getText().toString()))
            tvhead.setText(locHead);

        // When online, the saved-address lookup may later replace the header with a matching
        // address's alias and subzone.
        if (ZUtil.isNetworkAvailable(getApplicationContext())) {
            UpdateHeaderAddress task = new UpdateHeaderAddress(RestaurantListActivity.this, subzoneId, name);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // The container is hidden when neither name nor alias has text.
        if (locHead.trim().length() > 0)
            findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.locality_header_container).setVisibility(View.GONE);

        if (prefs == null)
            return;
        // The subzone name and id are always saved; the city and delivery fields, in both the SDK
        // and preferences, change only for a positive city id. commit writes synchronously.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("PREF_KEY_SUBZONE_NAME", name);
        edit.putInt("PREF_KEY_SUBZONE_ID", subzoneId);

        if (cityId > 0) {
            orderSDK.city_id = cityId;
            orderSDK.deliverySubzoneId = subzoneId;
            orderSDK.deliverySubzoneName = name;
            edit.putInt("city_id", cityId);
            edit.putInt("delivery_locality", subzoneId);
            edit.putString("delivery_location", name);
            edit.putBoolean("delivery_subzone_selected",true);
        }

        edit.commit();
    }

    /**
     * The first call creates the filter fragment and runs pending transactions at once, so isAdded
     * is already true on the next call, which only slides the existing filter page up or down. The
     * event is logged on both paths.
     */
    public void showFilterFragment(String filter_title, HashMap<String, String> applied_filters) {
        if (filterFragment != null && filterFragment.isAdded())
            filterFragment.filterPageUpOrDown();
        else {
            FragmentManager fm = getFragmentManager();
            if (fm == null) return;
            filterFragment = SearchFilterFragment.newInstance(filter_title, applied_filters);
            fm.beginTransaction().add(R.id.filter_fragment, filterFragment).commit();
            fm.executePendingTransactions();
        }
        ZTracker.logGAEvent(this, "O2_FILTERS", "Filters", "");
    }

    @Override
    public void onCoordinatesIdentified(Location mCurrentLocation) {
        ZUtil.ZLog("zll", " onCoordinatesIdentified()");
        if(mCurrentLocationClicked)
            mCurrentLocationClicked = false;
    }

    @Override
    public void onLocationIdentified() {
        ZUtil.ZLog("zll", " onLocationIdentified() "+searchCallInitiated);
        // A search starts only if the SDK already has a current city or a positive delivery
        // subzone, and only if no search has been started yet.
        if(orderSDK.currentCity != 0 || orderSDK.deliverySubzoneId > 0){
            if(!searchCallInitiated){
                initiateSearchRestaurantsCall();
            }
        }
    }

    @Override
    public void onLocationIdentified(ZGeo zGeo) {
        ZUtil.ZLog("zll", " onLocationIdentified(ZGeo) "+searchCallInitiated);
        if(orderSDK.currentCity != 0 || orderSDK.deliverySubzoneId > 0){
            if(!searchCallInitiated) {
                initiateSearchRestaurantsCall();
            }
        }
    }

    @Override
    public void onLocationNotIdentified() {
        ZUtil.ZLog("zll", " onLocationNotIdentified()");
        // Unlike the other location callbacks, this one refreshes the search even if a search was
        // already started.
        initiateSearchRestaurantsCall();
    }

    @Override
    public void onDifferentCityIdentified() {

    }

    @Override
    public void locationNotEnabled() {
        ZUtil.ZLog("zll", " locationNotEnabled()"+ searchCallInitiated +" "+ mCurrentLocationClicked);
        // After a current-location tap, the location check is restarted and the header is shown
        // again if it still holds text; otherwise this counts as a finished location attempt and
        // the first search starts.
        if(mCurrentLocationClicked){
            orderSDK.startLocationCheck(this);
            mCurrentLocationClicked = false;
            TextView mLocalityTextView = (TextView) findViewById(R.id.locality_header);
            if(!mLocalityTextView.getText().toString().equals(""))
                findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
        }
        else if(!searchCallInitiated)
            initiateSearchRestaurantsCall();
    }

    @Override
    public void onLocationTimedOut() {
        ZUtil.ZLog("zll", " onLocationTimedOut() "+orderSDK.state+" "+mCurrentLocationClicked);
        // Follows the same steps as locationNotEnabled: a current-location tap restarts the check,
        // otherwise the first search starts if none has.
        if(mCurrentLocationClicked){
            orderSDK.startLocationCheck(this);
            mCurrentLocationClicked = false;
            TextView mLocalityTextView = (TextView) findViewById(R.id.locality_header);
            if(!mLocalityTextView.getText().toString().equals(""))
                findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
        }
        else if(!searchCallInitiated)
            initiateSearchRestaurantsCall();
    }

    @Override
    public void onNetworkError() {
        ZUtil.ZLog("zll", " onNetworkError()");
        if(!searchCallInitiated)
            initiateSearchRestaurantsCall();
    }

    @Override
    public void locationChanged(LocationSuggestion selectedLocation) {
        ZUtil.ZLog("Home", "locationChanged");
        // Null selections are ignored; a non-null one is handled as if the location screen had
        // returned result code 102.
        if(selectedLocation!= null){
            locationSelected(selectedLocation);
        }
    }

    @Override
    public void addressChanged(UserAddress address) {
        ZUtil.ZLog("Home", "addressChanged");
        // Null addresses are ignored; a non-null one is handled as if the location screen had
        // returned result code 101.
        if(address!= null){
            addressSelected(address);
        }
    }

    /**
     * Packs the address into a bundle nested under "addressSelectedBundle", the shape the 101
     * branch of onActivityResult reads, and calls that method directly.
     */
    private void addressSelected(UserAddress address){
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_LOCALITY_ID", address.getDeliverySubzoneId());
        bundle.putString("BUNDLE_KEY_LOCALITY_NAME", address.getDeliverySubzoneName());
        bundle.putString("BUNDLE_KEY_ADDRESS_ALIAS", address.getAlias());
        bundle.putInt("BUNDLE_KEY_ADDRESS_ID", address.getId());
        bundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", address);
        bundle.putBoolean("addressSelected", true);
        data.putExtra("addressSelectedBundle", bundle);
        onActivityResult(ZUtil.REQUEST_CODE_SELECT_LOCATION, 101, data);
    }

    /**
     * Puts the suggestion in the intent extras for the 102 branch of onActivityResult; the
     * suggestion's rank is what gets stored as the locality id.
     */
    private void locationSelected(LocationSuggestion selectedLocation){
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY_SELECTED_LOCATION", selectedLocation);
        bundle.putInt("BUNDLE_KEY_LOCALITY_ID", selectedLocation.getRank());
        bundle.putString("BUNDLE_KEY_LOCALITY_NAME", selectedLocation.getSubtitle());
        bundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", null);
        data.putExtras(bundle);
        onActivityResult(ZUtil.REQUEST_CODE_SELECT_LOCATION, 102, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == ZUtil.REQUEST_CODE_SELECT_LOCATION) {
            if (resultCode == 101) {
                // Result 101 reads the nested "addressSelectedBundle" and acts only when it has
                // the "addressSelected" marker.
                Bundle bundle = data.getBundleExtra("addressSelectedBundle");
                if (bundle != null && bundle.containsKey("addressSelected")) {
                    UserAddress address = (UserAddress) bundle.get("BUNDLE_KEY_SELECTED_ADDRESS");
                    // Only addresses with a positive id are passed to the SDK. Removing this
                    // activity as a listener around the call means that, if the SDK passes the
                    // change on to its listeners, it does not come back into addressChanged here
                    // and run this branch again.
                    if(address != null && address.getId() > 0){
                        orderSDK.removeLocationChangedCallback(this);
                        orderSDK.addressChanged(address);
                        orderSDK.addLocationChangedCallback(this);
                    }
                    String localityName = bundle.getString("BUNDLE_KEY_LOCALITY_NAME", "");
                    String aliasName = bundle.getString("BUNDLE_KEY_ADDRESS_ALIAS", "");
                    // The header uses the same "ALIAS - locality" form as
                    // displayLocalityFromResponse, falling back to the locality alone when the
                    // alias is blank.
                    if (aliasName != null && aliasName.trim().length() > 0) {
                        ((TextView) findViewById(R.id.locality_header)).
                                setText((aliasName.toUpperCase(Locale.getDefault()) + " - " + localityName));
                    } else {
                        ((TextView) findViewById(R.id.locality_header)).setText(localityName);
                    }
                    findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
                    // The address bundle itself becomes the refresh arguments; a missing fragment
                    // is created from the intent extras instead, so these arguments are not passed
                    // on in that case.
                    if(searchRestaurants != null){
                        searchRestaurants.refresh(bundle, false, true);
                    }
                    else
                        instantiateSearchFragment();
                }
            } else if (resultCode == 102) {
                Bundle bundle = data.getExtras();
                // Result 102 acts only when the extras carry a locality id, as locationSelected
                // always adds.
                if (bundle != null && bundle.containsKey("BUNDLE_KEY_LOCALITY_ID")) {
                    // Only a real LocationSuggestion is sent to the SDK, with this listener
                    // removed for the duration of the call, like the address branch.
                    if (bundle.containsKey("BUNDLE_KEY_SELECTED_LOCATION") &&
                            bundle.getSerializable("BUNDLE_KEY_SELECTED_LOCATION") != null
                            && bundle.getSerializable("BUNDLE_KEY_SELECTED_LOCATION") instanceof LocationSuggestion) {
                        orderSDK.removeLocationChangedCallback(this);
                        orderSDK.locationChanged((LocationSuggestion) bundle.getSerializable("BUNDLE_KEY_SELECTED_LOCATION"));
                        orderSDK.addLocationChangedCallback(this);
                    }

                    if(bundle.containsKey("BUNDLE_KEY_LOCALITY_NAME")){
                        findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.locality_header)).setText(bundle.getString("BUNDLE_KEY_LOCALITY_NAME"));
                    }

                    if(searchRestaurants != null){
                        searchRestaurants.refresh(bundle, false, true);
                    }
                    else
                        instantiateSearchFragment();
                }
            }
        }
    }

    @Override
    public void passFilterData(HashMap<String, String> params, int subzone_id) {
        // Creates the search fragment if it is missing, so the calls below always have a target.
        if(searchRestaurants == null)
            instantiateSearchFragment();
        // Only a positive subzone id changes the fragment's delivery subzone before the filters
        // are applied.
        if(subzone_id >0)
            searchRestaurants.updateDeliverySubZone(subzone_id);

        searchRestaurants.passFilterData(params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZUtil.ZLog("SearchRestaurants", "onRequestPermissionsResult in ZomatoOrderingHome:" + requestCode);
        // Every permission result refreshes or creates the search, whatever the request code or
        // outcome.
        initiateSearchRestaurantsCall();
        // For request code 3 a granted first permission starts the location check; a denial or an
        // empty result shows the rationale dialog for the first requested permission.
        if (requestCode == 3) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                orderSDK.startLocationCheck(this);
            } else {
                PermissionHelper.showMessageRationaleDialog(this, permissions[0], getResources().getString(R.string.permission_location_message_order), 3, true, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the two registrations made in onCreate so the SDK stops calling back into this
        // activity.
        orderSDK.zll.removeCallback(this);
        orderSDK.removeLocationChangedCallback(this);
    }

    /**
     * Static, so the task holds only the activity passed to it and not an implicit outer
     * reference; it uses that activity for the context in the URL and for the header views and
     * search fragment after the load.
     */
    private static class UpdateHeaderAddress extends AsyncTask<Void, Void, Boolean> {
        final RestaurantListActivity activity;
        private int currentDeliverySubzoneId;
        private String deliverySubzoneName;
        private User user;

        public UpdateHeaderAddress(RestaurantListActivity activity, int subzoneId, String subZoneName) {
            this.activity = activity;
            currentDeliverySubzoneId = subzoneId;
            deliverySubzoneName = subZoneName;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean result = false;

            try {
                String geturl = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses.xml?" + ZUtil.getVersionString(activity.getApplicationContext());
                ZUtil.ZLog("updated url", geturl);
                user = (User) RequestWrapper.requestHttpThenCache(geturl, "UserData", -1);
                if (user != null)
                    result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                ArrayList<UserAddress> userAddresses = user.getAddresses();

                if (userAddresses != null && userAddresses.size() > 0) {

                    UserAddress userAddress = null;
                    int count = 0;
                    // For example, with subzone ids [4, 7, 4] and a current id of 4, the count
                    // reaches 2 at the third entry, the loop breaks and the header is left alone;
                    // with [4, 7] the count is 1 and the first address labels the header.
                    for (int i = 0; i < userAddresses.size(); i++) {
                        if (userAddresses.get(i).getDeliverySubzoneId() == currentDeliverySubzoneId) {
                            userAddress = userAddresses.get(i);
                            count++;
                            if(count>1)
                                break;
                        }
                    }

                    // Only a unique address match for the subzone updates the header
                    if (count == 1 && userAddress != null) {
                        String aliasName = userAddress.getAlias();
                        String localityName = userAddress.getDeliverySubzoneName();
                        if (aliasName != null && aliasName.trim().length() > 0) {
                            ((TextView) activity.findViewById(R.id.locality_header)).
                                    setText((aliasName.toUpperCase(Locale.getDefault()) + " - " + localityName));
                        } else {
                            ((TextView) activity.findViewById(R.id.locality_header)).setText(localityName);
                        }
                        // The matched address is also set as the search fragment's selected
                        // address, creating the fragment first if it does not exist yet.
                        if(activity.searchRestaurants != null){
                            activity.searchRestaurants.setUserSelectedAddress(userAddress);
                        }
                        else{
                            activity.instantiateSearchFragment();
                            activity.searchRestaurants.setUserSelectedAddress(userAddress);
                        }
                    }
                }
            }
            return;
        }
    }
}
