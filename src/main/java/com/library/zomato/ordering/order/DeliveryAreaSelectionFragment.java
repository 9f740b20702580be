/*
 * Screen where a user picks a delivery subzone, either by typing into a search field backed by a
 * grouped suggestion list or by asking for their current location. onCreateView inflates and finds
 * the views; onActivityCreated then reads the arguments, registers this fragment as a callback on
 * the shared OrderSDK location helper, builds the first suggestion group and attaches the
 * sticky-header adapter. It needs the views from onCreateView to exist. Search results reach
 * displayLocationSuggestions, which merges them with the restaurant's delivery subzones into the
 * groups. A resolved location ends the activity with a result intent; onDestroy unregisters the
 * callback and the layout listener.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZGeo;
import com.library.zomato.ordering.listeners.ZomatoLocationCallback;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;
import com.library.zomato.ordering.views.StickyHeaderWrapperExpandableListAdapter;
import com.zomato.model.LocationSuggestion;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;
import java.util.Locale;

public class DeliveryAreaSelectionFragment extends ZomatoFragment
        implements FragmentCompat.OnRequestPermissionsResultCallback,ZomatoLocationCallback {

    LayoutInflater vi;
    /**
     * Set in onActivityCreated; the listener classes read it for resources, location checks and
     * fonts.
     */
    Activity mActivity;
    /**
     * Points at this fragment so the location-button listener can pass it to the permission
     * request.
     */
    Fragment mFragment;
    /**
     * The homenew_root view: its visible frame drives the list height, and its view tree holds
     * layoutListener.
     */
    View fragmentRootView;

    private View currentLocationContainer;
    /**
     * Its visibility acts as the "suggestions open" state: the focus listener, onBackPressed and
     * displayLocationSuggestions all check or set it.
     */
    View mSubzoneSearchListContainer;

    EditText mAddressSubzone;
    TextView mClearButton;
    StickyHeaderExpandableListView mSubzoneSearchListView;

    SharedPreferences prefs;
    public static final int MODE_SELECT_DELIVERY_AREA = 1;

    /**
     * Display size in pixels, read once in onActivityCreated; width sets the list's bottom padding
     * (width / 20) and trims its height (width / 5).
     */
    int width, height;
    /**
     * The fragment's root view from getView(), used to find the progress loader.
     */
    View mGetView;
    /**
     * Restaurant id from the arguments, also copied to zapp.res_id; a value above 0 together with
     * non-empty subzones selects restaurant mode.
     */
    int resId;

    private Bundle mBundle;
    int mode = MODE_SELECT_DELIVERY_AREA;
    OrderSDK zapp;

    /**
     * Subzones from the "subzoneList" argument; displayLocationSuggestions appends active and
     * rank-shared results to it, so it grows across searches.
     */
    ArrayList<LocationSuggestion> deliverySubzones;
    DeliveryAreaSelectionFragment$LocationSuggestionAdapter locationSuggestionAdapter;


    // track whether fragment has been removed
    boolean destroyed = false;

    /**
     * Latest query text; displayLocationSuggestions accepts a result only when this starts with
     * the result's query.
     */
    String mSearchLocationQuery = "";
    /**
     * Query whose results are on screen; reset to "" on back and on a found location so the same
     * query can display again.
     */
    String mLocationQueryShown = "";
    int mSearchLocationTaskCount = 0;
    ArrayList<DeliveryAreaSelectionFragment$SearchLocationSuggestionsTimings> searchLocationTasks = new ArrayList<>();
    /**
     * Cleared when a result is accepted for display.
     */
    boolean mSearchLocationSuggestionAsyncRunning = false;

    private boolean mSearchLocationSuggestionsDisplayed = false;

    private final int SEARCH_LOCATION_TASKS_MAXIMUM_CAPACITY = 2;

    int searchTimeGapMills = 500;

    private String mQueryShown = "";
    private int mSearchTaskCount = 0;

    boolean liveSearch = false;
    LocationSuggestion currentLocation = new LocationSuggestion();
    /**
     * True when restaurant subzones were passed in; search results are then labeled as areas the
     * restaurant does not deliver to.
     */
    boolean fromRestaurant = false;
    boolean restaurantDelivers = false;

    /**
     * Read from the "uid" preference, 0 when absent.
     */
    int browserId;

    /**
     * Ordered groups behind the adapter: id 1 holds the restaurant's delivery areas, id 2 the
     * search results, which displayLocationSuggestions replaces in place.
     */
    ArrayList<DeliveryAreaSelectionFragment$LocationSuggestion> locationSuggestions = new ArrayList<>();

    /**
     * Only inflates and wires views; work that needs the arguments or the activity waits for
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.ordering_delivery_area_selection_fragment, container, false);
        fragmentRootView = rootView.findViewById(R.id.homenew_root);
        currentLocationContainer = rootView.findViewById(R.id.current_location_container);

        mAddressSubzone = (EditText) rootView.findViewById(R.id.address_subzone);
        mSubzoneSearchListContainer = rootView.findViewById(R.id.subzone_search_list_view_container);
        mSubzoneSearchListView = (StickyHeaderExpandableListView) rootView.findViewById(R.id.subzone_search_list_view);
        // A transparent child divider leaves no visible line between child rows.
        mSubzoneSearchListView.setChildDivider((new ColorDrawable(getResources().getColor(R.color.color_transparent))));

        mSubzoneSearchListView.setOnGroupClickListener(new DeliveryAreaSelectionFragment$GroupClickConsumer(this));

        // No expand arrow is drawn, since groups are never collapsed.
        mSubzoneSearchListView.setGroupIndicator(null);
        mSubzoneSearchListView.setVisibility(View.VISIBLE);

        mClearButton = (TextView) rootView.findViewById(R.id.clear_button);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Arguments must be set, because containsKey and getInt are called on them directly.
        mBundle  = getArguments();

        zapp = OrderSDK.getInstance();
        // From here on, location callbacks can arrive at any time until onDestroy removes this
        // fragment.
        zapp.zll.addCallback(this);
        mActivity = (AppCompatActivity) getActivity();
        mFragment = this;
        mGetView = getView();



        prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        browserId = prefs.getInt("uid",0);

        setupActionBar();

        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        vi = LayoutInflater.from(mActivity.getApplicationContext());

        // Without "subzoneList", deliverySubzones stays null and the neighborhood branch below
        // runs.
        if (mBundle.containsKey("subzoneList")) {
            deliverySubzones = (ArrayList<LocationSuggestion>) mBundle.getSerializable("subzoneList");
        }

        // getInt returns 0 when "resId" is absent, which also selects the neighborhood branch.
        resId = mBundle.getInt("resId");
        // Set Res Id to orderSDK
        zapp.res_id = resId;

        // visible area changes while keyboard opens up, so resize the list view again
        layoutListener = new DeliveryAreaSelectionFragment$ListHeightLayoutListener(this);
        // Kept in a field so onDestroy can remove this same instance.
        fragmentRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        // Runs after width is set, because setupViews sizes padding from it.
        setupViews();

        // Cleared so a repeated onActivityCreated does not stack duplicate groups.
        locationSuggestions.clear();

        // Both conditions are required; for example three subzones with resId 0 still fall to the
        // neighborhood branch.
        if (deliverySubzones != null && deliverySubzones.size() > 0 && resId > 0) {

            fromRestaurant = true;

            DeliveryAreaSelectionFragment$LocationSuggestion location = new DeliveryAreaSelectionFragment$LocationSuggestion(this);
            location.setText(mActivity.getResources().getString(R.string.restaurant_delivery_areas).toUpperCase());

            for (LocationSuggestion ls : deliverySubzones) {
                location.getSuggestions().add(ls);
            }

            location.setId(1);

            locationSuggestions.add(location);

        } else {
            fromRestaurant = false;

            // Id 2 is the group that displayLocationSuggestions later finds and replaces.
            DeliveryAreaSelectionFragment$LocationSuggestion location = new DeliveryAreaSelectionFragment$LocationSuggestion(this);
            location.setText(mActivity.getResources().getString(R.string.select_neighborhood).toUpperCase(Locale.getDefault()));
            location.setId(2);

            // An empty group is not added; the group then appears when search results arrive.
            if(location.getSuggestions().size() > 0) {
                locationSuggestions.add(location);
            }
            // Starts a search task on the thread pool with an empty query and "true", so
            // suggestions load before the user types.
            new DeliveryAreaSelectionFragment$GetSearchLocationSuggestions(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "","true");
        }

        // Given the same locationSuggestions list that displayLocationSuggestions edits before it
        // notifies the wrapper.
        locationSuggestionAdapter = new DeliveryAreaSelectionFragment$LocationSuggestionAdapter(this, locationSuggestions, mSubzoneSearchListView);

        // The list view holds this wrapper, which is why displayLocationSuggestions casts its
        // adapter to this type.
        StickyHeaderWrapperExpandableListAdapter adapter = new StickyHeaderWrapperExpandableListAdapter(locationSuggestionAdapter);
        mSubzoneSearchListView.setAdapter(adapter);

        // Expands every group once; the group-click consumer then keeps them open.
        for(int i = 0; i < adapter.getGroupCount(); i++) {
            mSubzoneSearchListView.expandGroup(i);
        }

        // Hidden until focus or displayed results reveal it.
        mSubzoneSearchListContainer.setVisibility(View.GONE);

        mAddressSubzone.setOnFocusChangeListener(new DeliveryAreaSelectionFragment$SubzoneFocusListener(this));

        // Removed again in onDestroyView.
        mAddressSubzone.addTextChangedListener(liveLocationSearchListener);
    }

    /**
     *  This block of code is to make the expandable listview scroll fully to the bottom
     *  Based on the length of the list and height of the Device, height of the listview
     *  is stretched to maximum parent size
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Subtracts the action bar height and a fifth of the screen width from the visible height; for
     * example 1845 - 168 - (1080 / 5 = 216) = 1461 px. A layout pass that leaves the height
     * unchanged posts nothing, so the relayout it triggers does not repeat forever.
     */
    final void setListViewHeights(int listViewToParent, long delay) {
        listViewToParent = listViewToParent - (int) getResources().getDimension(R.dimen.actionbar_primary_height) - (width / 5);
        if(mSubzoneSearchListView.getLayoutParams().height != listViewToParent) {
            mSubzoneSearchListView.getLayoutParams().height = listViewToParent;
            mSubzoneSearchListView.postDelayed(new DeliveryAreaSelectionFragment$ListRelayout(this), delay);
        }
    }

    private void setupViews() {
        // With clipToPadding off, rows scroll into the bottom padding, for example 1080 / 20 = 54
        // px, so the last row can rise above the screen edge.
        mSubzoneSearchListView.setPadding(0, 0, 0, width / 20);
        mSubzoneSearchListView.setClipToPadding(false);
        mSubzoneSearchListView.requestLayout();

        mClearButton.setOnClickListener(new DeliveryAreaSelectionFragment$ClearClickListener(this));

        currentLocationContainer.setOnClickListener(new DeliveryAreaSelectionFragment$CurrentLocationClickListener(this));
    }

    private void setupActionBar() {
        UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.select_delivery_area), mActivity);
    }

    /**
     * Sets destroyed first, so a ListRelayout posted earlier does nothing after this. The try
     * block lets super.onDestroy run even when a removal step throws.
     */
    @Override
    public void onDestroy() {
        try {
            destroyed = true;
            zapp.zll.removeCallback(this);
            // removing from view tree
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                fragmentRootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                fragmentRootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            layoutListener = null;
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Closing an open list also resets mLocationQueryShown, so the same query's results can
        // display again; both branches return false.
        if(mSubzoneSearchListContainer != null && mSubzoneSearchListContainer.getVisibility() == View.VISIBLE) {
            mSubzoneSearchListContainer.animate().alphaBy(0).setDuration(100);
            mSubzoneSearchListContainer.setVisibility(View.GONE);
            mLocationQueryShown = "";
            hideKeyboard();
        } else {
            hideKeyboard();
        }
        return false;
    }

    /**
     * called when result comes back.
     * @param data bundle with result details
     * @return true if event is handled.
     */
    @Override
    public boolean onFragmentResult(Bundle data) {
        // No result is handled by this fragment.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZUtil.ZLog("onResume", this.toString());


    }

    /**
     * getView() is null once the view is gone; that exception is caught and printed.
     */
    final void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getRootView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ZUtil.ZLog("onPause", this.toString());
    }

    @Override
    public void onDestroyView() {
        // Detaches the watcher before the view is torn down, so typing events cannot reach a
        // destroyed view.
        if(mAddressSubzone != null && liveLocationSearchListener != null) {
            mAddressSubzone.removeTextChangedListener(liveLocationSearchListener);
        }
        super.onDestroyView();
    }

    final void displayLocationSuggestions(ArrayList<LocationSuggestion> result, String locationQuery) {
        // A result is shown only if the current query is empty or differs, ignoring case, from the
        // one shown, and it starts with the result's query. For example, with "kor" typed and "ko"
        // shown, results for "kor" display, results for "kx" are dropped, and a second batch for
        // "kor" is skipped once "kor" is shown.
        if(mSubzoneSearchListView != null && mSearchLocationQuery != null && ("".equals(mSearchLocationQuery) || !mSearchLocationQuery.equalsIgnoreCase(mLocationQueryShown)) && mSearchLocationQuery.startsWith(locationQuery)) {
            mLocationQueryShown = locationQuery;
            mSearchLocationSuggestionsDisplayed = true;
            mSearchLocationSuggestionAsyncRunning = false;

            DeliveryAreaSelectionFragment$LocationSuggestion location = new DeliveryAreaSelectionFragment$LocationSuggestion(this);

            // Restaurant mode: each result is sorted against the delivery subzones before the rest
            // form the id 2 group.
            if(deliverySubzones != null && deliverySubzones.size() > 0) {
                ArrayList<LocationSuggestion> deliveryAreas = deliverySubzones;
                boolean sameArea;
                boolean sameRank;
                ArrayList<LocationSuggestion> temp = new ArrayList<>();
                ArrayList<LocationSuggestion> add = new ArrayList<>();
                ArrayList<LocationSuggestion> active = new ArrayList<>();
                // For subzone (rank 5, "A") and results (5,"A"), (5,"B"), (7,"C", active) and
                // (8,"D", inactive): the first is already a delivery area, the second shares its
                // rank and is added as one, the third is added as active, and only (8,"D") stays
                // in the result.
                for (LocationSuggestion res : result) {

                    sameArea = false;
                    sameRank = false;
                    // deliveryAreas is the same list as deliverySubzones, so active results
                    // appended below are compared against later results in this loop.
                    for (LocationSuggestion del : deliveryAreas) {
                        if(del.getRank() == res.getRank() && del.getSubtitle().equals(res.getSubtitle())) {
                            sameArea = true;
                            temp.add(res);
                            break;
                        }

                        if(del.getRank() == res.getRank() && !del.getSubtitle().equals(res.getSubtitle())) {
                            sameRank = true;
                       }
                    }

                    if(!sameArea && sameRank) {
                        temp.add(res);
                        add.add(res);
                        if(locationSuggestionAdapter != null) {
                            locationSuggestionAdapter.addLocation(res);
                        }
                        sameArea = true;
                    }

                    if(!sameArea && res.isActive()) {
                        active.add(res);
                        deliverySubzones.add(res);
                        if(locationSuggestionAdapter != null) {
                            locationSuggestionAdapter.addLocation(res);
                        }
                    }
                }

                // Matched, rank-shared and active results all leave the result list, so only the
                // remainder reaches the non-delivery group.
                if(temp.size() > 0) {
                    result.removeAll(temp);
                }

                if(active.size() > 0) {
                    result.removeAll(active);
                }

                if(add.size() > 0) {
                    // Rank-shared results join deliverySubzones only after the loop, unlike active
                    // ones, which are added during it.
                    deliverySubzones.addAll(add);
                }
            }

            location.setSuggestions(result);

            location.setId(2);

            // In restaurant mode the group is labeled as non-delivery areas and flagged, otherwise
            // it uses the uppercase neighborhood header.
            if(fromRestaurant) {
                location.setText(mActivity.getResources().getString(R.string.restaurant_non_delivery_areas));
                location.setDoesNotDeliver(true);
            } else {
                location.setText(mActivity.getResources().getString(R.string.select_neighborhood).toUpperCase(Locale.getDefault()));
            }

            int previousIdPosition = -1;
            // check if other group exists
            for(int i = 0; i < locationSuggestions.size(); i++) {
                if(locationSuggestions.get(i).getId() == 2) {
                    previousIdPosition = i;
                    break;
                }
            }

            // An empty list gets the group at index 0, an existing id 2 group is replaced in its
            // slot, and otherwise it is appended after the id 1 group.
            if(locationSuggestions.size() == 0) {
                locationSuggestions.add(0, location);
            } else if(locationSuggestions.size() > 0 && previousIdPosition > -1){
                locationSuggestions.set(previousIdPosition, location);
            } else if(locationSuggestions.size() > 0 && previousIdPosition == -1) {
                locationSuggestions.add(locationSuggestions.size(), location);
            }

            ((StickyHeaderWrapperExpandableListAdapter) mSubzoneSearchListView.getExpandableListAdapter()).notifyDataSetChanged();
            mSubzoneSearchListContainer.setVisibility(View.VISIBLE);
            mSubzoneSearchListContainer.animate().alphaBy(1).setDuration(100);

            // A group added by this call starts collapsed, so each one not yet expanded is opened.
            for(int i = 0; i < mSubzoneSearchListView.getExpandableListAdapter().getGroupCount(); i++) {
                if(!mSubzoneSearchListView.isGroupExpanded(i)) {
                    mSubzoneSearchListView.expandGroup(i);
                }
            }

            // open keyboard when the entered query is empty
            if("".equals(mSearchLocationQuery)) {
                openKeyboard();
            }
        }
    }

    /**
     * The container is already visible here, so the focus listener this focus may trigger skips
     * its filter; KeyboardOpener runs 200 ms later.
     */
    private void openKeyboard() {
        try {
            // requesting focus after adapter has been filled, so that focus is available
            mAddressSubzone.requestFocus();
            mAddressSubzone.postDelayed(new DeliveryAreaSelectionFragment$KeyboardOpener(this), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds icon, space and text, then makes the resource substring clickable if the text
     * contains it. For example, with the substring at index 4 and 4 characters long, the span
     * covers 6 to 10 in the builder.
     */
    final SpannableStringBuilder getDoesNotDeliverString(String orderingNotSupported) {
        String findString = mActivity.getResources().getString(R.string.restaurant_non_delivery_areas_substring);

        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();

        DeliveryAreaSelectionFragment$DoesNotDeliverSpan clickableDoesNotDeliver = new DeliveryAreaSelectionFragment$DoesNotDeliverSpan(this);


        // A one-character string that IconSpan draws in the icon font.
        SpannableString spannableString = new SpannableString("\u00ba");
        spannableString.setSpan(new DeliveryAreaSelectionFragment$IconSpan(this), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssBuilder.append(spannableString);
        ssBuilder.append(" ");
        ssBuilder.append(orderingNotSupported);

        if (orderingNotSupported.indexOf(findString) > -1) {
            // skip the icon and the space placed before the text
            int start = orderingNotSupported.indexOf(findString) + 2;
            int end = start + findString.length();

            ssBuilder.setSpan(clickableDoesNotDeliver, start, end, Spanned.SPAN_POINT_MARK);

        }

        return  ssBuilder;
    }

    @Override
    public void onCoordinatesIdentified(Location location) {
        ZUtil.ZLog("zll"," onCoordinatesIdentified()");
    }

    @Override
    public void onLocationIdentified(ZGeo geo) {

        // User has identified a proper location.
        ZUtil.ZLog("zll"," onLocationIdentified(Geo)");

        // Ignored when there is no geo or the fragment is detached, so a late callback cannot
        // touch a gone activity.
        if (geo == null || !isAdded()) {
            ZUtil.ZLog("zll"," onLocationIdentified(ZGeo). Geo is null");

            return;
        } else {
            ZUtil.ZLog("zll"," onLocationIdentified(ZGeo). Geo is NOT null");
        }

        mGetView.findViewById(R.id.progress_loader).setVisibility(View.GONE);

        // check if a delivery subzone has been selected or constructed.
        // If yes, then set the return intent and finish.

        Intent returnIntent = new Intent();
        // If this conversion returns null, the activity still finishes with RESULT_OK and an
        // intent without extras.
        LocationSuggestion subzone = ZGeo.toZLocation(geo);
        if (subzone != null) {

            returnIntent.putExtra("zlocation", subzone);
            // restaurantDelivers mirrors the subzone's active flag.
            returnIntent.putExtra("restaurantDelivers", subzone.isActive());
        }
        mActivity.setResult(Activity.RESULT_OK, returnIntent);

        // Resets the shown query and hides the keyboard before the activity finishes.
        mLocationQueryShown = "";
        hideKeyboard();

        mActivity.finish();
    }

    @Override
    public void onLocationIdentified() {
        // User has identified a proper location.
        ZUtil.ZLog("zll"," onLocationIdentified()");
    }

    @Override
    public void onLocationNotIdentified() {
        ZUtil.ZLog("zll"," onLocationNotIdentified()");
        // User has not identified a proper location.
        mGetView.findViewById(R.id.progress_loader).setVisibility(View.GONE);
    }

    @Override
    public void onDifferentCityIdentified() {

    }

    @Override
    public void locationNotEnabled() {
        // User has not identified a proper location.
        ZUtil.ZLog("zll"," locationNotEnabled()");
        mGetView.findViewById(R.id.progress_loader).setVisibility(View.GONE);

    }

    @Override
    public void onLocationTimedOut() {
        ZUtil.ZLog("zll"," onLocationTimedOut() " + zapp.state);
    }

    @Override
    public void onNetworkError() {
        // User has not identified a proper location.
        ZUtil.ZLog("zll"," onNetworkError()");

        mGetView.findViewById(R.id.progress_loader).setVisibility(View.GONE);
    }

    /**
     * Starts a check without setting the forced and zone flags, unlike the location button.
     */
    public void startLocationCheck() {
        if (mActivity != null && isAdded()) {
            zapp.startLocationCheck(mActivity);
        }
    }

    /**
     * Guarded so a call after the view is gone or the fragment is detached does nothing.
     */
    public void hideProgressLoader() {
        if (mGetView != null && isAdded()) {
            mGetView.findViewById(R.id.progress_loader).setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 3 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                zapp.zll.forced = true;
                zapp.zll.getZone = true;
                zapp.startLocationCheck(mActivity);
                mGetView.findViewById(R.id.progress_loader).setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Created with the fragment, attached in onActivityCreated and detached in onDestroyView.
     */
    TextWatcher liveLocationSearchListener = new DeliveryAreaSelectionFragment$LocationSearchTextWatcher(this);


}
