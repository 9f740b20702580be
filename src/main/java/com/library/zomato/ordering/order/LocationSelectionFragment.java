/*
 * Screen where the user picks a delivery location: a saved address, a nearby or searched subzone,
 * or the device's current location. The choice goes back to the host activity with result code 101
 * for an address (addressSelected) or 102 for a locality (selectLocality, onLocationIdentified),
 * and the activity finishes. onActivityCreated reads the arguments and builds the search bar, then
 * startLocalitySearch starts the worker tasks that fill the nearby list and the address lists.
 * Typed text flows through localitySearchListener into direct or debounced searches. The tasks
 * read and write this fragment's package-private fields, and destroyed and isAdded keep late
 * results away from a torn-down view.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.ZGeo;
import com.library.zomato.ordering.listeners.ZomatoLocationCallback;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.LocationSuggestion;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.TextViews.TextViewType;

import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * A fragment which opens the searchLocation screen.
 */

public class LocationSelectionFragment extends ZomatoFragment implements FragmentCompat.OnRequestPermissionsResultCallback, ZomatoLocationCallback {

    /**
     * Set in onActivityCreated; tasks check it for null before touching the UI.
     */
    AppCompatActivity mActivity;
    View mGetView;

    private Toolbar toolbar;
    /**
     * Display width in pixels, used as the base for paddings and heights; for example, width / 20
     * is 54 px at 1080.
     */
    int width;
    int height;
    private ActionBar actionBar;
    View backIcon;
    EditText mLocalitySearchEditText;
    LayoutInflater inflater;
    private View mLocationOverlay;
    View mLocationSearchClose;
    /**
     * Written on a worker thread by GetSearchLocationSuggestions: matches for typed text go here,
     * and the nearby list for an empty query goes into locationAutoSuggestions.
     */
    ArrayList<LocationSuggestion> locationSuggestions = new ArrayList<LocationSuggestion>();
    ArrayList<LocationSuggestion> locationAutoSuggestions = new ArrayList<LocationSuggestion>();
    private LinearLayout validAddressesContainer;
    private LinearLayout mMyaddressContiner, mNearByLocationsContiner;
    /**
     * Latest search box text, updated on every change; debounce tasks compare their query against
     * it. mLocationQueryShown holds the query whose results are on screen.
     */
    String mSearchLocationQuery = "";
    String mLocationQueryShown = "";
    int browserId;
    /**
     * This and originalUserSelectedAddress come from the arguments and are forwarded to the
     * add-address screen, the subzone only with a positive rank and the address only with a
     * positive id.
     */
    private LocationSuggestion mDeliverySubzone;
    ListView mSubzoneSearchListView;
    public boolean mCurrentLocationClicked = false;
    View mExistingAddressContiner;
    private UserAddress originalUserSelectedAddress;
    /**
     * onActivityResult handles only results that come back with this request code.
     */
    private int REQUEST_CODE_ADD_ADDRESS = 111;
    int res_id;
    Bundle mBundle;
    Fragment mFragment;
    User user;
    OrderSDK orderSDK;
    /**
     * Set in onDestroy; late task results and the delayed layout request check it before touching
     * views.
     */
    boolean destroyed = false;
    SharedPreferences prefs;
    /**
     * When true, startLocalitySearch loads prerequisites through GetUserInfo instead of GetInfo.
     * With a positive res_id, the layout is re-chained and the nearby list keeps only active
     * suggestions.
     */
    boolean fromDeliveryMenuActivity = false;
    /**
     * Starts as an empty object rather than null; startLocalitySearch redraws from it without a
     * request only once it holds a user with a non-zero id.
     */
    OrderPrerequisites orderPrerequisites = new OrderPrerequisites();
    PaymentMethodsCollection paymentMethodsCollection = new PaymentMethodsCollection();
    /**
     * Null until prerequisites arrive; displayAddresses draws nothing while it is null, and
     * navigateToAddAddressFragment forwards it once set.
     */
    ArrayList<LocationSuggestion> deliverySubzones;
    TextWatcher localitySearchListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String sString = s.toString();
            // Stored before anything else, so a pending debounce task sees the newest text.
            mSearchLocationQuery = sString;

            // Empty box: hide the close button and result list, show the saved addresses again,
            // and install an empty adapter so old matches cannot reappear.
            if(sString.length() == 0 && mSubzoneSearchListView != null) {
                if(mLocationSearchClose.getVisibility() != View.GONE)
                    mLocationSearchClose.setVisibility(View.GONE);
                mSubzoneSearchListView.setVisibility(View.GONE);
                mExistingAddressContiner.setVisibility(View.VISIBLE);
                mLocationQueryShown = "";
                mSubzoneSearchListView.setAdapter(new LocationSelectionFragment$LocationSuggestionsAdapter(LocationSelectionFragment.this, mActivity.getApplicationContext(), R.layout.ordering_address_location_list_snippet, new ArrayList<LocationSuggestion>()));
            }

            // One character only shows the close button; a request starts from two characters, so
            // "k" sends nothing and "ko" does.
            if(sString.length() >= 1) {
                if(mLocationSearchClose.getVisibility() != View.VISIBLE)
                    mLocationSearchClose.setVisibility(View.VISIBLE);
                if(sString.length() >= 2) {
                    // With no search running, one starts at once, not forced, so it steps aside if
                    // another search has been marked running in the meantime.
                    if(mSearchLocationSuggestionAsyncRunning == false) {
//						async task to show the location suggestions.
                        new LocationSelectionFragment$GetSearchLocationSuggestions(LocationSelectionFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sString, "false");
                    }
                    else {
//						GETTIN SMALLER DELAY BETWEEN TWO API CALLS WHEN USER TYPING QUERY rapidly.
                        if(mSearchLocationTaskCount < searchLocationTasks.size() && searchLocationTasks.get(mSearchLocationTaskCount) != null) {
                            if(searchLocationTasks.get(mSearchLocationTaskCount).getStatus() != AsyncTask.Status.FINISHED)
                                searchLocationTasks.get(mSearchLocationTaskCount).cancel(true);
                            searchLocationTasks.remove(mSearchLocationTaskCount);
                        }
                        else if(mSearchLocationTaskCount > searchLocationTasks.size())
                            mSearchLocationTaskCount = searchLocationTasks.size();

                        // This local shares the field's name; the list itself is reached through
                        // LocationSelectionFragment.this.
                        LocationSelectionFragment$SearchLocationSuggestionsTimings searchLocationTasks;
                        searchLocationTasks = new LocationSelectionFragment$SearchLocationSuggestionsTimings(LocationSelectionFragment.this, sString, mSearchLocationTaskCount);
                        LocationSelectionFragment.this.searchLocationTasks.add(mSearchLocationTaskCount, searchLocationTasks);
                        searchLocationTasks.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        mSearchLocationTaskCount = (mSearchLocationTaskCount + 1) % SEARCH_LOCATION_TASKS_MAXIMUM_CAPACITY;
                    }
                }
            }
        }
    };
    /**
     * Set by GetSearchLocationSuggestions when it starts a request; cleared when the request fails
     * or when displayLocationSuggestions shows results.
     */
    boolean mSearchLocationSuggestionAsyncRunning = false;
    /**
     * Set by GetInfo and GetUserInfo after they show cached data, so their onPostExecute starts
     * the matching network refresh.
     */
    boolean updateAddress = false;
    boolean updateAddressWithSubzones = false;
    /**
     * Delay in ms that a debounce task waits before checking whether its query is still current.
     */
    int searchTimeGapMills  = 500;

    ArrayList<LocationSelectionFragment$SearchLocationSuggestionsTimings> searchLocationTasks = new ArrayList<LocationSelectionFragment$SearchLocationSuggestionsTimings>();
    /**
     * Next ring slot in searchLocationTasks, kept in 0..SEARCH_LOCATION_TASKS_MAXIMUM_CAPACITY-1
     * by the modulo in afterTextChanged.
     */
    int mSearchLocationTaskCount = 0;
    private final int SEARCH_LOCATION_TASKS_MAXIMUM_CAPACITY   = 2;

    /**
     * Inflates without attaching; the framework adds the view to container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_location_selection, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // res_id, fromDeliveryMenuActivity, delivery_subzone and user_selected_address are each
        // read only when present; absent keys leave the field defaults.
        mBundle = getArguments();
        orderSDK = OrderSDK.getInstance();
        // Registers for location callbacks here; onDestroy removes the registration.
        orderSDK.zll.addCallback(this);

        mActivity = (AppCompatActivity) getActivity();
        mFragment=this;
        mGetView = getView();

        // Preferences shared with the tasks, which read app_id and uid and write alias and phone
        // details.
        prefs = mActivity.getApplicationContext().getSharedPreferences(
                "application_settings", Context.MODE_PRIVATE);

        browserId = prefs.getInt("uid", 0);

        inflater  = LayoutInflater.from(mActivity.getApplicationContext());

        toolbar = (Toolbar) mGetView.findViewById(R.id.toolbar);

        // A NoClassDefFoundError while installing the toolbar is printed, and screen setup goes
        // on.
        try {
            toolbar.setBackgroundColor(mActivity.getResources().getColor(R.color.color_primary));
            mActivity.setSupportActionBar(toolbar);
        }catch(NoClassDefFoundError ee){
            ee.printStackTrace();
        }

        // setStatusBarColor exists only from Lollipop, so the status bar is tinted only there.
        if(ZUtil.isAndroidL()){
            try{
                Window window = mActivity.getWindow();

                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        if(mBundle.containsKey("res_id")){
            res_id = mBundle.getInt("res_id");
            // res_id is also copied into the shared OrderSDK instance.
            orderSDK.res_id=res_id;
        }

        if(mBundle.containsKey("fromDeliveryMenuActivity")) {
            fromDeliveryMenuActivity = mBundle.getBoolean("fromDeliveryMenuActivity");
        }

        if(mBundle.containsKey("delivery_subzone")) {
            mDeliverySubzone = (LocationSuggestion) mBundle.getSerializable("delivery_subzone");
        }

        if(mBundle.containsKey("user_selected_address")) {
            originalUserSelectedAddress = (UserAddress) mBundle.getSerializable("user_selected_address");
        }

        // Order matters: setupActionBar creates the search box, overlay and close button that
        // startLocalitySearch uses. initializeLocalitySearchViews must follow the argument reads
        // above, because its layout depends on fromDeliveryMenuActivity and res_id.
        setupActionBar();
        initializeLocalitySearchViews();
        startLocalitySearch();
    }

    private void hideParentActionBar() {
        try {
            mActivity.getSupportActionBar().hide();
        } catch(Exception e) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item behaves like back: it finishes the activity with no result set.
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Installs the custom search bar as the action bar view and wires the back icon, search box,
     * overlay and close button.
     */
    private void setupActionBar() {

        actionBar = mActivity.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        // The default app shows the home icon; otherwise the logo is used. The up arrow is off in
        // both cases, and the custom back icon below calls onBackPressed.
        if(OrderSDK.getInstance().isDefaultApp()){
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
        }else {
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        View searchActionBarView = inflater.inflate(R.layout.ordering_search_action_bar, null);
        actionBar.setCustomView(searchActionBarView);

        // Below Lollipop, the action bar background is set here from color_primary.
        final boolean isAndroidL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if(!isAndroidL) {
            Drawable drawable = getResources().getDrawable(R.color.color_primary);
            actionBar.setBackgroundDrawable(drawable);
        }
        backIcon = searchActionBarView.findViewById(
                R.id.custom_back_icon);
        backIcon.setOnClickListener(new OnClickListener(){
            public void onClick(View arg0) {
                onBackPressed();
            }
        });


        mLocalitySearchEditText = (EditText) searchActionBarView
                .findViewById(R.id.locality);

        // Right padding is width / 20 (54 px at 1080 wide); the other sides come from dimension
        // resources.
        mLocalitySearchEditText.setPadding((int)getResources().getDimension(R.dimen.padding_medium),(int)getResources().getDimension(R.dimen.padding_medium), width/20, (int)getResources().getDimension(R.dimen.padding_medium));
        // displayLocationSuggestions detaches and re-adds this listener when it resets the text.
        mLocalitySearchEditText.addTextChangedListener(localitySearchListener);

        mLocationOverlay = searchActionBarView
                .findViewById(R.id.locality_overlay);
        mLocationSearchClose = searchActionBarView
                .findViewById(R.id.locality_search_close);
        mLocationSearchClose.setPadding(0, 0, width/40, 0);
        // Setting empty text runs the listener's empty branch, which restores the saved-address
        // view.
        mLocationSearchClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mLocationSearchClose.setVisibility(View.GONE);
                if(mLocalitySearchEditText != null)
                    mLocalitySearchEditText.setText("");
            }
        });
        // A tap on the overlay reruns the whole start-up: the nearby list and address loading.
        mLocationOverlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocalitySearch();
            }
        });

    }

    /**
     * Finds the suggestion list and address containers and gives the current-location and
     * add-address rows a minimum height of width / 8 (135 px at 1080). It also sets their click
     * handlers.
     */
    private void initializeLocalitySearchViews(){
        mSubzoneSearchListView = (ListView) mGetView.findViewById(R.id.locality_list);
        mSubzoneSearchListView.setVisibility(View.GONE);
        View currenLocationContainer = mGetView.findViewById( R.id.current_location_container);
        View addAddressContainer = mGetView.findViewById( R.id.add_address_container);
        mExistingAddressContiner = mGetView.findViewById(R.id.existing_address_container);
        mMyaddressContiner = (LinearLayout) mGetView.findViewById(R.id.my_address_container);
        mNearByLocationsContiner = (LinearLayout) mGetView.findViewById(R.id.near_locations_container);
        currenLocationContainer.setMinimumHeight(width / 8);
        addAddressContainer.setMinimumHeight(width / 8);
        // Starts detection at once when the permission helper returns true; otherwise a granted
        // result with request code 3 repeats the same steps in onRequestPermissionsResult. Results
        // come back through the location callbacks below.
        currenLocationContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentLocationClicked = true;

                if(PermissionHelper.requestFragmentLocationPermission(mFragment)) {
                    orderSDK.zll.forced =true;
                    orderSDK.zll.getZone =true;
                    orderSDK.startLocationCheck(mActivity);
                    mGetView.findViewById(R.id.progress_loader).setVisibility(View.VISIBLE);
                }
            }
        });
        addAddressContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToAddAddressFragment();
            }
        });

        // Delivery-menu mode with a restaurant re-chains the RelativeLayout: valid addresses go
        // under the auto-detect separator, nearby locations under them, and invalid addresses
        // under the nearby container. The nearby header is hidden.
        if(fromDeliveryMenuActivity && res_id > 0) {
            ((RelativeLayout.LayoutParams)mGetView.findViewById(R.id.valid_addresses_container).getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.auto_detect_seperator);
            ((RelativeLayout.LayoutParams)mGetView.findViewById(R.id.nearby_locations).getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.valid_addresses_container);
            ((RelativeLayout.LayoutParams)mGetView.findViewById(R.id.invalid_addresses_container).getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.nearby_locations_container);

            mGetView.findViewById(R.id.nearby_locations).setVisibility(View.GONE);
            mGetView.findViewById(R.id.valid_addresses_container).setVisibility(View.VISIBLE);
        } else {
            mGetView.findViewById(R.id.nearby_locations).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens ZFragmentContainerActivity on the add-address screen for a result, and
     * onActivityResult picks up the new address. Optional extras are added only when they carry
     * something: the subzone list once loaded, the preselected address with a positive id, and the
     * delivery subzone with a positive rank.
     */
    final void navigateToAddAddressFragment() {
        ZTracker.logGAEvent(mActivity, "O2_ADD_ADDRESS","SearchLocation", ZUtil.isUserLoggedIn(mActivity)?"loggedInUser":"loggedOutUser");
        Intent intentFr = new Intent(mActivity, ZFragmentContainerActivity.class);
        intentFr.putExtra("AddAddressFragment", true);
        if (deliverySubzones!=null) {
            intentFr.putExtra("subzoneList", deliverySubzones);
        }
        if(originalUserSelectedAddress != null && originalUserSelectedAddress.getId() > 0) {
            intentFr.putExtra("user_selected_address", originalUserSelectedAddress);
        }
        if(mDeliverySubzone != null && mDeliverySubzone.getRank() > 0) {
            intentFr.putExtra("delivery_subzone", mDeliverySubzone);
        }
        intentFr.putExtra("resId",res_id);
        startActivityForResult(intentFr, REQUEST_CODE_ADD_ADDRESS);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void startLocalitySearch() {
        try {
            // Only one progress bar is shown; GetSearchLocationSuggestions hides both when it
            // finishes.
            if(fromDeliveryMenuActivity) {
                ((ProgressBar)mGetView.findViewById(R.id.deliversToProgressBar)).setVisibility(View.VISIBLE);
            } else {
                ((ProgressBar)mGetView.findViewById(R.id.searchProgressBar)).setVisibility(View.VISIBLE);
            }
            // A forced empty query loads the nearby list even if a search is marked running. If
            // the pool rejects the task, the error goes to Crashlytics and address loading still
            // runs.
            new LocationSelectionFragment$GetSearchLocationSuggestions(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "", "true");
        } catch(RejectedExecutionException excp) {
            Crashlytics.logException(excp);
        }

        if(fromDeliveryMenuActivity) {
            // Prerequisites already held, for example after the overlay is tapped again, are
            // redrawn without a request.
            if(orderPrerequisites!=null && orderPrerequisites.getUser()!=null && orderPrerequisites.getUser().getId()!=0)
                displayAddresses();
            else
                new LocationSelectionFragment$GetUserInfo(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new LocationSelectionFragment$GetInfo(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The overlay stops taking taps once search has started.
        mLocationOverlay.setClickable(false);
        if(mLocalitySearchEditText.getText().toString().length() > 0) {
            mLocationSearchClose.setVisibility(View.VISIBLE);
        }
    }

    final void displayLocationSuggestions(ArrayList<LocationSuggestion> locations, String query) {
        // Results are shown only when the box still has text that differs, ignoring case, from the
        // query already on screen and that starts with the query they were fetched for. Example:
        // results for "kor" are shown while the box reads "kora" but dropped once it reads "ko".
        if(mSubzoneSearchListView != null && mSearchLocationQuery != null && mSearchLocationQuery.length() > 0 && !mSearchLocationQuery.equalsIgnoreCase(mLocationQueryShown) && mSearchLocationQuery.startsWith(query)) {
            mLocationQueryShown = query;
            // Clearing the flag lets the next keystroke start a direct search instead of a
            // debounce task.
            mSearchLocationSuggestionAsyncRunning = false;
            mExistingAddressContiner.setVisibility(View.GONE);
            mSubzoneSearchListView.setVisibility(View.VISIBLE);
            mSubzoneSearchListView.setAdapter(new LocationSelectionFragment$LocationSuggestionsAdapter(this, mActivity.getApplicationContext(), R.layout.ordering_address_location_list_snippet, locations));
            mSubzoneSearchListView.setItemsCanFocus(true);
        } else {
            if(mSearchLocationQuery == null || mSearchLocationQuery.length() == 0) {
                // With the box emptied, the text is reset while the listener is detached, so the
                // reset does not rerun the listener; the saved addresses then come back.
                mLocalitySearchEditText.removeTextChangedListener(localitySearchListener);
                mLocalitySearchEditText.setText("");
                mLocalitySearchEditText.addTextChangedListener(localitySearchListener);
                mExistingAddressContiner.setVisibility(View.VISIBLE);
                mSubzoneSearchListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a suggestion with result code 102: its rank as the locality id, its subtitle as the
     * name, and the selected-address key explicitly null. Clearing the text first runs through the
     * listener's empty branch.
     */
    final void selectLocality(LocationSuggestion suggestion) {
        if(mLocalitySearchEditText != null)
            mLocalitySearchEditText.setText("");

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_KEY_SELECTED_LOCATION", suggestion);
        bundle.putInt("BUNDLE_KEY_LOCALITY_ID", suggestion.getRank());
        bundle.putString("BUNDLE_KEY_LOCALITY_NAME", suggestion.getSubtitle());
        bundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", null);
        intent.putExtras(bundle);
        mActivity.setResult(102, intent);
        mActivity.finish();
    }

    private void nearbyDeliversToUI(final ArrayList<LocationSuggestion> suggestions) {
        validAddressesContainer = (LinearLayout) mGetView.findViewById(R.id.valid_addresses_internal_container);

        mGetView.findViewById(R.id.nearby_locations).setVisibility(View.GONE);
        mGetView.findViewById(R.id.nearby_locations_container).setVisibility(View.GONE);

        if(suggestions!=null && suggestions.size()>0) {
            validAddressesContainer.setVisibility(View.VISIBLE);
            mNearByLocationsContiner.removeAllViews();
            for(int i=0; i < suggestions.size(); i++) {
                View view = inflater.inflate(R.layout.ordering_user_addresses_item, null);
                view.setTag(i);

                TextView removeAlias = (TextView) view.findViewById(R.id.address_alias);
                removeAlias.setVisibility(View.GONE);
                View removeAddressIcon = view.findViewById(R.id.address_book_icon);
                removeAddressIcon.setVisibility(View.GONE);
                ZTextView nearbylocationstext = (ZTextView) view.findViewById(R.id.address_text);
                nearbylocationstext.setTextViewType(TextViewType.BODY);
                nearbylocationstext.setText(suggestions.get(i).getSubtitle() + "");
                nearbylocationstext.setTextColor(getResources().getColor(ZTextView.blackColor));
                IconFont locationTypeIcon = (IconFont) view.findViewById(R.id.address_book_icon);
                if(suggestions.get(i).isVisible()) {
                    locationTypeIcon.setText(getResources().getString(R.string.iconfont_order_history));
                } else {
                    locationTypeIcon.setText(getResources().getString(R.string.iconfont_proceed));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selectedLocation = (int) v.getTag();

                        if(suggestions.get(selectedLocation).getAddress().equals("delivery_subzone") && suggestions.get(selectedLocation).getSubtitle() != null && suggestions.get(selectedLocation).getSubtitle().trim().length()>0 && suggestions.get(selectedLocation).getRank() > 0) {
                            selectLocality(suggestions.get(selectedLocation));
                        }
                    }
                });

                if(fromDeliveryMenuActivity && res_id > 0) {
                    if(suggestions.get(i).isActive()) {
                        validAddressesContainer.addView(view);
                    }
                } else {
                    validAddressesContainer.addView(view);
                }
            }
        } else {
            mNearByLocationsContiner.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the nearby list with one row per suggestion. In delivery-menu mode with a restaurant,
     * only active suggestions get rows, the nearby header stays hidden, and the valid-addresses
     * header is shown when any row was added.
     */
    final void nearbyLocationsUI(final ArrayList<LocationSuggestion> suggestions) {
        mGetView.findViewById(R.id.nearby_locations).setVisibility(View.VISIBLE);
        mGetView.findViewById(R.id.nearby_locations_container).setVisibility(View.VISIBLE);

        if(fromDeliveryMenuActivity && res_id > 0) {
            mGetView.findViewById(R.id.nearby_locations).setVisibility(View.GONE);
        }

        if(suggestions!=null && suggestions.size()>0) {
            mNearByLocationsContiner.setVisibility(View.VISIBLE);
            mNearByLocationsContiner.removeAllViews();
            for(int i=0; i < suggestions.size(); i++) {
                View view = inflater.inflate(R.layout.ordering_user_addresses_item, null);
                // The tag is the index into suggestions, not into the container, so skipped
                // inactive items do not shift it; with item 0 inactive and item 1 active, the one
                // row carries tag 1.
                view.setTag(i);

                TextView removeAlias = (TextView) view.findViewById(R.id.address_alias);
                removeAlias.setVisibility(View.GONE);
                View removeAddressIcon = view.findViewById(R.id.address_book_icon);
                removeAddressIcon.setVisibility(View.GONE);
                ZTextView nearbylocationstext = (ZTextView) view.findViewById(R.id.address_text);
                nearbylocationstext.setTextViewType(TextViewType.BODY);
                nearbylocationstext.setText(suggestions.get(i).getSubtitle() + "");
                nearbylocationstext.setTextColor(getResources().getColor(ZTextView.blackColor));
                IconFont locationTypeIcon = (IconFont) view.findViewById(R.id.address_book_icon);
                if(suggestions.get(i).isVisible())
                    locationTypeIcon.setText(getResources().getString(R.string.iconfont_order_history));
                else
                    locationTypeIcon.setText(getResources().getString(R.string.iconfont_proceed));

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selectedLocation = (int) v.getTag();
                        // Only a delivery subzone with a non-blank subtitle and a positive rank is
                        // returned; other taps do nothing.
                        if(suggestions.get(selectedLocation).getAddress().equals("delivery_subzone") && suggestions.get(selectedLocation).getSubtitle() != null && suggestions.get(selectedLocation).getSubtitle().trim().length()>0 && suggestions.get(selectedLocation).getRank() > 0) {
                            selectLocality(suggestions.get(selectedLocation));
                        }
                    }
                });

                if(fromDeliveryMenuActivity && res_id > 0) {
                    if(suggestions.get(i).isActive()) {
                        mNearByLocationsContiner.addView(view);
                    }
                } else {
                    mNearByLocationsContiner.addView(view);
                }
            }

            if(fromDeliveryMenuActivity && res_id > 0 && mNearByLocationsContiner.getChildCount() > 0)
                mGetView.findViewById(R.id.valid_addresses_header).setVisibility(View.VISIBLE);

            // The last row's separator is hidden so the list ends without a trailing line.
            if(mNearByLocationsContiner != null && mNearByLocationsContiner.getChildCount() > 0) {
                mNearByLocationsContiner.getChildAt(mNearByLocationsContiner.getChildCount() - 1).findViewById(R.id.address_seperator).setVisibility(View.GONE);
            }
        } else {
            // With no suggestions, the container is hidden and its header keeps the visibility set
            // above.
            mNearByLocationsContiner.setVisibility(View.GONE);
        }
    }

    /**
     * Draws user.getAddresses() into the address book section, so user must already be set. Each
     * row reads "text, subzone pincode", leaving out subzone or pincode when blank: "Flat 4, Main
     * Road", "Sector 2" and "110001" give "Flat 4, Main Road, Sector 2 110001".
     */
    final void addressBookUI() {
        final ArrayList<UserAddress> addresses = user.getAddresses();
        if(addresses!=null && addresses.size()>0) {
            mGetView.findViewById(R.id.address_book).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.address_book_layout).setVisibility(View.VISIBLE);
            mGetView.findViewById(R.id.address_book_container).setVisibility(View.VISIBLE);

            mMyaddressContiner.removeAllViews();
            for(int i=0; i < addresses.size(); i++) {
                View view = inflater.inflate(R.layout.ordering_user_addresses_item, null);
                // The tag holds the index so the click listener can read back which address was
                // tapped.
                view.setTag(i);

                RelativeLayout addressItem = (RelativeLayout)view.findViewById(R.id.address_item);
                addressItem.setPadding((int)mActivity.getResources().getDimension(R.dimen.padding_side),(int)(mActivity.getResources().getDimension(R.dimen.padding_medium)),(int)mActivity.getResources().getDimension(R.dimen.padding_side),(int)(mActivity.getResources().getDimension(R.dimen.padding_medium)));
                TextView addressAlias = (TextView) view.findViewById(R.id.address_alias);
                IconFont addressIcon = (IconFont) view.findViewById(R.id.address_book_icon);
                addressIcon.setText(getResources().getString(R.string.iconfont_proceed));
                TextView addressText = (TextView) view.findViewById(R.id.address_text);

                addressAlias.setText(addresses.get(i).getAlias());
                String address_str = addresses.get(i).getAddressText();
                if(addresses.get(i).getDeliverySubzoneName() != null && addresses.get(i).getDeliverySubzoneName().trim().length()>0){
                    address_str = address_str + ", " + addresses.get(i).getDeliverySubzoneName();
                }
                if(addresses.get(i).getPincode() != null && addresses.get(i).getPincode().trim().length()>0){
                    address_str = address_str + " " + addresses.get(i).getPincode();
                }
                addressText.setText(address_str);

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs a tracking event and returns the tapped address through
                        // addressSelected.
                        ZTracker.logGAEvent(mActivity, "O2_SEARCH","Location", "Addresses");
                        int selectedAddress = (Integer) v.getTag();
                        addressSelected(addresses.get(selectedAddress));
                    }
                });
                mMyaddressContiner.addView(view);
            }

            if(mMyaddressContiner != null && mMyaddressContiner.getChildCount() > 0) {
                mMyaddressContiner.getChildAt(mMyaddressContiner.getChildCount() - 1).findViewById(R.id.address_seperator).setVisibility(View.GONE);
            }

        } else {
            // No addresses hides the header, layout and container together.
            mGetView.findViewById(R.id.address_book_layout).setVisibility(View.GONE);
            mGetView.findViewById(R.id.address_book).setVisibility(View.GONE);
            mGetView.findViewById(R.id.address_book_container).setVisibility(View.GONE);
        }
    }

    // splits the user's addresses by whether the restaurant delivers to them
    final void displayAddresses() {
        LinearLayout invalidAddressContainer = (LinearLayout) mGetView.findViewById(R.id.invalid_addresses_internal_container);
        validAddressesContainer = (LinearLayout) mGetView.findViewById(R.id.valid_addresses_internal_container);

        ((View)invalidAddressContainer.getParent()).setVisibility(View.GONE);
        ((View)validAddressesContainer.getParent()).setVisibility(View.GONE);

        invalidAddressContainer.removeAllViews();
        validAddressesContainer.removeAllViews();

        // Nothing is drawn until deliverySubzones has been loaded, even though the loop does not
        // read it.
        if(user!=null && user.getAddresses()!=null && deliverySubzones!=null) {
            for(UserAddress address : user.getAddresses()) {
                if(address.isRestaurantDelivers()) {
                    addAddressToList(address, validAddressesContainer);
                } else {
                    addAddressToList(address, invalidAddressContainer);
                }
            }

            // Each section and its header appear only when the section received at least one row.
            if(validAddressesContainer.getChildCount()>0) {
                ((View)validAddressesContainer.getParent()).setVisibility(View.VISIBLE);
                ((ViewGroup)validAddressesContainer.getParent()).findViewById(R.id.valid_addresses_header).setVisibility(View.VISIBLE);
            }

            if(invalidAddressContainer.getChildCount()>0) {
                ((View)invalidAddressContainer.getParent()).setVisibility(View.VISIBLE);
                ((ViewGroup)invalidAddressContainer.getParent()).findViewById(R.id.invalid_addresses_header).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds one address row and puts it at the top of the given container, which may be either
     * list despite the parameter's name. Because each row goes in at index 0, addresses A, B, C
     * appear as C, B, A.
     */
    private void addAddressToList(final UserAddress address, LinearLayout validAddressesContainer) {
        View view = inflater.inflate(R.layout.ordering_user_addresses_item, null);

        RelativeLayout addressItem = (RelativeLayout)view.findViewById(R.id.address_item);
        addressItem.setPadding((int)mActivity.getResources().getDimension(R.dimen.padding_side),(int)(mActivity.getResources().getDimension(R.dimen.padding_medium)),(int)mActivity.getResources().getDimension(R.dimen.padding_side),(int)(mActivity.getResources().getDimension(R.dimen.padding_medium)));
        TextView addressAlias = (TextView) view.findViewById(R.id.address_alias);
        IconFont addressIcon = (IconFont) view.findViewById(R.id.address_book_icon);
        addressIcon.setText(getResources().getString(R.string.iconfont_proceed));
        TextView addressText = (TextView) view.findViewById(R.id.address_text);

        addressAlias.setText(address.getAlias());

        String address_str = address.getAddressText();
        if(address.getDeliverySubzoneName() != null && address.getDeliverySubzoneName().trim().length()>0){
            address_str = address_str + ", " + address.getDeliverySubzoneName();
        }
        if(address.getPincode() != null && address.getPincode().trim().length()>0){
            address_str = address_str + " " + address.getPincode();
        }
        addressText.setText(address_str);
        // Deliverable addresses keep a black alias while everything else in the row is grey; the
        // icon is grey either way.
        if(address.isRestaurantDelivers()){
            addressIcon.setTextColor(mActivity.getResources().getColor(R.color.color_disabled_grey));
            addressAlias.setTextColor(mActivity.getResources().getColor(ZTextView.blackColor));
            addressText.setTextColor(mActivity.getResources().getColor(ZTextView.greyColor));
        } else {
            addressIcon.setTextColor(mActivity.getResources().getColor(R.color.color_disabled_grey));
            addressAlias.setTextColor(mActivity.getResources().getColor(ZTextView.greyColor));
            addressText.setTextColor(mActivity.getResources().getColor(ZTextView.greyColor));
        }

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap after the fragment is detached is ignored.
                if(isAdded()) {
                    ZTracker.logGAEvent(mActivity, "O2_SEARCH","Location", "Addresses");
                    addressSelected(address);
                }
            }
        });

        validAddressesContainer.addView(view, 0);

        // For the not-deliverable list, the bottom row's separator is hidden after each insert.
        // Rows go in at the top, so the bottom row is the first address added: after A then B, A
        // stays last without a separator.
        if(!address.isRestaurantDelivers() && validAddressesContainer != null && validAddressesContainer.getChildCount() > 0) {
            validAddressesContainer.getChildAt(validAddressesContainer.getChildCount() - 1).findViewById(R.id.address_seperator).setVisibility(View.GONE);
        }
    }

    private View getSeparatorView(boolean hasMargins){
        LinearLayout separator = new LinearLayout(mActivity);

        int dp_to_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        int separatorHeight = dp_to_px/2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,separatorHeight);

        if(hasMargins)
            params.setMargins(width / 20, 0, width / 20, 0);
        separator.setLayoutParams(params);
        separator.setBackgroundColor(getResources().getColor(R.color.color_separator_background_dark));
        return  separator;
    }

    /**
     * Errors are printed and ignored, including the case where no view has focus and
     * getCurrentFocus returns null.
     */
    public void hideKeyboard(){
        try {
            ((InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            mActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // Always consumes back and finishes with no result set, so the caller receives a cancelled
        // result.
        hideKeyboard();
        mActivity.finish();
        return true;
    }

    /**
     * Returns the address with result code 101. Unlike selectLocality, the values sit in a nested
     * bundle under the "addressSelectedBundle" extra, with the address's subzone id and name as
     * the locality and addressSelected set to true.
     */
    final void addressSelected(UserAddress address) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_LOCALITY_ID", address.getDeliverySubzoneId());
        bundle.putString("BUNDLE_KEY_LOCALITY_NAME", address.getDeliverySubzoneName());
        bundle.putString("BUNDLE_KEY_ADDRESS_ALIAS", address.getAlias());
        bundle.putInt("BUNDLE_KEY_ADDRESS_ID", address.getId());
        bundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", address);
        bundle.putBoolean("addressSelected", true);
        intent.putExtra("addressSelectedBundle",bundle);
        mActivity.setResult(101, intent);
        mActivity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (requestCode == REQUEST_CODE_ADD_ADDRESS) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                // Only an OK result carrying a UserAddress under "address" is used.
                if(bundle != null && bundle.containsKey("address") && bundle.getSerializable("address") instanceof UserAddress) {
                    UserAddress UserAddress = ((UserAddress) bundle.getSerializable("address"));

                    if(user == null || user.getAddresses() == null) {
                        user = new User();
                    }
                    // The new address goes to the head of the list and the address book is
                    // redrawn. It is then returned at once as the selection, which finishes the
                    // activity.
                    user.getAddresses().add(0, UserAddress);
                    addressBookUI();
                    addressSelected(UserAddress);
                }
            }
        }
    }

    private void setListViewHeights(final int h, long delay){
        int tempH = h - (int) getResources().getDimension(R.dimen.actionbar_primary_height) - width / 20;
        if(mSubzoneSearchListView.getLayoutParams().height != tempH)
        {
            mSubzoneSearchListView.getLayoutParams().height = tempH;
            mSubzoneSearchListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!destroyed && mSubzoneSearchListView!=null)
                        mSubzoneSearchListView.requestLayout();
                }
            }, delay);
        }
    }

    /**
     * Coordinates alone are only logged; a result is sent only from onLocationIdentified(ZGeo).
     */
    @Override
    public void onCoordinatesIdentified(Location location) {
        ZUtil.ZLog("zll", " onCoordinatesIdentified()");
    }

    @Override
    public void onLocationIdentified(final ZGeo zgeo) {
        ZUtil.ZLog("zll", " onLocationIdentified(Geo)");
        // Converts the detected location to a suggestion and returns it with code 102, like
        // selectLocality, but named by getDisplayName. A null result or a detached fragment sends
        // nothing.
        if(zgeo!=null && isAdded()) {
            ZUtil.ZLog("zll", " onLocationIdentified(ZGeo). Geo is NOT null");
            mGetView.findViewById(R.id.progress_loader).setVisibility(View.GONE);
            LocationSuggestion suggestion = ZGeo.toZLocation(zgeo);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDLE_KEY_SELECTED_LOCATION", suggestion);
            bundle.putInt("BUNDLE_KEY_LOCALITY_ID", suggestion.getRank());
            bundle.putString("BUNDLE_KEY_LOCALITY_NAME", suggestion.getDisplayName());
            bundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", null);
            intent.putExtras(bundle);
            mActivity.setResult(102, intent);
            mActivity.finish();
        } else {
            ZUtil.ZLog("zll", " onLocationIdentified(ZGeo). Geo is null");
        }
    }

    @Override
    public void onLocationIdentified() {
        ZUtil.ZLog("zll", " onLocationIdentified()");
    }

    @Override
    public void onLocationNotIdentified() {
        ZUtil.ZLog("zll", " onLocationNotIdentified()");
        // Hides the loader and shows a toast; the screen stays open.
        mGetView.findViewById(R.id.progress_loader).setVisibility(View.GONE);
        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.could_not_detect_location), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDifferentCityIdentified() {
        // DO Nothing
    }

    @Override
    public void locationNotEnabled() {
        ZUtil.ZLog("zll", " locationNotEnabled()");
        // Hides the loader without a message.
        mGetView.findViewById(R.id.progress_loader).setVisibility(View.GONE);
    }

    @Override
    public void onLocationTimedOut() {
        // Only logs the SDK state and whether current location was tapped.
        ZUtil.ZLog("zll", " onLocationTimedOut() "+orderSDK.state+" "+ mCurrentLocationClicked);
    }

    @Override
    public void onNetworkError() {
        // Handled the same way as a location that could not be identified.
        ZUtil.ZLog("zll", " onNetworkError()");
        mGetView.findViewById(R.id.progress_loader).setVisibility(View.GONE);
        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.could_not_detect_location), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onFragmentResult(Bundle bundle) {
        // Returns false, leaving the result unhandled here.
        return false;
    }

    @Override
    public void onDestroy() {
        try
        {
            // Marked before anything else so tasks finishing later skip their UI work; a failure
            // while unregistering is printed, and super.onDestroy still runs.
            destroyed = true;
            orderSDK.zll.removeCallback(this);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    public void hideProgressLoader() {
        // Hides the loader only while the view exists and the fragment is attached.
        if(mGetView != null && isAdded())
            mGetView.findViewById(R.id.progress_loader).setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 with the first permission granted repeats the current-location start from
        // the click handler: forced and getZone are set, detection starts and the loader is shown.
        if (requestCode == 3) {
            if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                orderSDK.zll.forced =true;
                orderSDK.zll.getZone =true;
                orderSDK.startLocationCheck(mActivity);
                mGetView.findViewById(R.id.progress_loader).setVisibility(View.VISIBLE);
            }
        }
    }
}
