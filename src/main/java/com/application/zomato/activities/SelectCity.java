/*
 * Lets the user pick a location, either from saved suggestions or by detecting it. Launch extras
 * can hide auto-detect when the screen is opened from the splash, and can switch between two
 * result modes. With selectingForApp true, a detected location is applied to ZomatoApp; otherwise
 * city id, name and coordinates go back to the caller in an Intent. The activity registers with
 * app.locationUpdater in onCreate and removes itself in onDestroy. The LocationListener2 callbacks
 * hide the detect spinner and report or return the outcome, while helper listener classes built
 * with this activity handle typing, scrolling, clearing and detect taps.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.LocationListener2;
import com.application.zomato.data.LocationSuggestion;
import com.application.zomato.cache.ZLocationsDatabaseHolder;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.StickyExpandableListView.StickyHeaderAdapter;
import com.zomato.ui.android.StickyExpandableListView.StickyHeaderExpandableListView;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;

public class SelectCity extends ZBaseAppCompactActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, LocationListener2 {
    ZomatoApp app;
    LayoutInflater inflater;
    SharedPreferences preferences;
    int screenWidth;
    EditText searchField;
    View closeButton;
    private StickyHeaderExpandableListView cityList;
    ProgressBar progressBar;
    /**
     * Reset to false by showCities once a list has been handled.
     */
    boolean loading = false;
    private final int debounceMillis = 500;
    private final int minChars = 2;
    /**
     * Saved suggestions read by loadSavedCities. showCities takes its own list parameter, so other
     * lists can be shown without replacing this field.
     */
    ArrayList<LocationSuggestion> cities;
    String cityName;
    int sortMode = 0;
    ArrayList<DelayedCitySearchTask> groups = new ArrayList<DelayedCitySearchTask>();
    /**
     * A caller that passes this value under the REQUEST_CODE extra gets the chosen city back in
     * the result Intent, and the app-wide city is left unchanged.
     */
    public static int REQUEST_CODE = 100;
    /**
     * True by default, meaning detection changes the app-wide city. It becomes false only when the
     * REQUEST_CODE extra equals REQUEST_CODE.
     */
    boolean selectingForApp = true;
    /**
     * Set from the fromSplash extra. It tags analytics and is returned by onLocationIdentified in
     * return mode.
     */
    private boolean fromSplash = false;

    ////////////////////////////////////////////////
    ////////////////////////////////////////////////
    //////        LifeCycle                   //////
    ////////////////////////////////////////////////
    ////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (ZomatoApp) getApplication();
        // Registered even before the layout is set. onDestroy removes this callback, so the two
        // must stay paired.
        app.locationUpdater.addCallback(this);
        preferences=AppPreferences.getPrefs();
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        inflater = LayoutInflater.from(SelectCity.this);
        // Must come before every findViewById below, including the one inside the extras block.
        setContentView(R.layout.choose_city);
        progressBar = (ProgressBar) findViewById(R.id.fetch_cities_loader);

        Bundle extras = getIntent().getExtras();

        if (extras != null)
        {
            // Only a true fromSplash value hides auto-detect. A false value or a missing key
            // leaves it visible.
            if (extras.containsKey("fromSplash"))
            {
                boolean openCoz = extras.getBoolean("fromSplash");
                if (openCoz)
                {
                    findViewById(R.id.auto_detect_city_container).setVisibility(View.GONE);
                    fromSplash = true;
                }
            }

            if (extras.containsKey("REQUEST_CODE"))
            {
                int code = extras.getInt("REQUEST_CODE");
                // Example: an extra of 100 matches the default REQUEST_CODE and turns off app-wide
                // selection. Any other code, or no code, keeps selectingForApp true.
                if (code == REQUEST_CODE) {
                    selectingForApp = false;
                }
            }
        }

        searchField = (EditText) findViewById(R.id.search_city);
        closeButton = findViewById(R.id.search_city_close);
        cityList = (StickyHeaderExpandableListView) findViewById(R.id.list);
        cityList.setOnScrollListener(new CitySelectScrollListener(SelectCity.this));
        searchField.addTextChangedListener(searchWatcher);
        // setupHeader uses searchField and closeButton, so it must run after they are looked up.
        setupHeader();

        loadSavedCities();
    }

    private void loadSavedCities()
    {
        // Saved locations are keyed by the selected entity's id and type plus the stored uid,
        // which is 0 when none is saved. If nothing comes back, showCities is not called and the
        // separator keeps its layout default.
        cities = ZLocationsDatabaseHolder.getZLocations(app.getSelectedEntity().getEntityId(), app.getSelectedEntity().getEntityType(), preferences.getInt("uid", 0));
        if (cities != null && cities != null && cities.size() > 0)
        {
            // true marks the list as saved suggestions for CityListAdapter3.
            showCities(cities,true); //Suggestions.
        }
    }

    ////////////////////////////////////////////////
    ////////////////////////////////////////////////
    //////        Layout                      //////
    ////////////////////////////////////////////////
    ////////////////////////////////////////////////
    private void setupHeader()
    {

        findViewById(R.id.common_header).getLayoutParams().height = (int) getResources().getDimension(R.dimen.height48);
        TextView v = (TextView) findViewById(R.id.header_text);
        // Example: a 1080 px wide screen gives the title 27 px of left padding.
        v.setPadding(screenWidth / 40, 0, 0, 0);
        v.setText(R.string.select_a_location);

        // All four header parts are painted color_red.
        findViewById(R.id.common_header).setBackgroundColor(getResources().getColor(R.color.color_red));
        findViewById(R.id.header_button_left).setBackgroundColor(getResources().getColor(R.color.color_red));
        findViewById(R.id.header_text_container).setBackgroundColor(getResources().getColor(R.color.color_red));
        findViewById(R.id.header_button_right).setBackgroundColor(getResources().getColor(R.color.color_red));

        findViewById(R.id.auto_detect_city_container).getLayoutParams().height = (int) getResources().getDimension(R.dimen.zbutton_height_large);

        // Example: 1080 / 20 gives 54 px on each side of the left header button.
        findViewById(R.id.header_button_left).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        findViewById(R.id.auto_detect_city_container).setOnClickListener(new DetectLocationClickListener(this));

        closeButton.setOnClickListener(new ClearSearchClickListener(this));
        // Focus goes to the search field so typing lands there at once.
        searchField.requestFocus();
        searchField.setCompoundDrawablePadding(screenWidth / 40);
    }

    ////////////////////////////////////////////////
    ////////////////////////////////////////////////
    //////        Search                      //////
    ////////////////////////////////////////////////
    ////////////////////////////////////////////////
    private final TextWatcher searchWatcher = new CitySearchTextWatcher(this);
    //////////////////////////////////////////////////////////////
    ///////    Common track code                           ///////
    //////////////////////////////////////////////////////////////
    void trackCitySearch(String lowerHierarchy)
    {
        // Records a tap on location_search_page. The hierarchy slot is splash_page when the screen
        // came from the splash and empty otherwise.
        JumboAnalytics.trackTap(this,lowerHierarchy,"location_search_page",fromSplash?"splash_page":"" ,"" ,"button_tap");
    }


    ///////////////////////////////////////////////////////////
    ////////////////      Location Listener       ////////////
    ///////////////////////////////////////////////////////////
    @Override
    public void onLocationUpdated(Location location)
    {
        // Coordinates alone change nothing here; this callback only logs.
        AppUtils.log("SelectCity", "onCoordinatesIdentified");
    }

    @Override
    public void onLocationIdentified()
    {
        // Every location callback first swaps the detect spinner back to the icon.
        AppUtils.log("SelectCity", "onLocationIdentified");
        findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
        ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);

        if (selectingForApp)
        {
            // App mode changes the city and makes the current entity the selected one. It then
            // saves the location as a suggestion, shows a toast and closes with RESULT_OK.
            if (app != null)
            {
                app.changeCity(app.getCityById(app.currentCityId));
                app.setSelectedEntity(app.getCurrentEntity());

                LocationSuggestion data = new LocationSuggestion();
                data.setLocation(app.getCurrentEntity());
                data.setCity(app.getCityById(app.currentCityId));

                // Timestamp is seconds since the epoch, cast to int.
                ZLocationsDatabaseHolder.saveZLocation(data, app.getCurrentEntity().getEntityId(), app.getCurrentEntity().getEntityType(), preferences.getInt("uid", 0),
                        (int) (System.currentTimeMillis() / 1000));
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.location_changed_to, app.getCurrentEntity().getEntityName()), Toast.LENGTH_SHORT).show();
                hideKeyboard();
                setResult(RESULT_OK);
                finish();
            }
        } else {
            // Return mode sends city id, name, longitude, latitude and fromSplash. If the current
            // city id resolves to no city, the screen closes with RESULT_CANCELED and an empty
            // Intent.
            Intent returnIntent = new Intent();

            if (app.getCityById(app.currentCityId) != null)
            {
                returnIntent.putExtra("city_id", app.getCityById(app.currentCityId).getCityId());
                returnIntent.putExtra("city_name", app.getCityById(app.currentCityId).getName());
                returnIntent.putExtra("city_lon", app.getCityById(app.currentCityId).getLongitude());
                returnIntent.putExtra("city_lat", app.getCityById(app.currentCityId).getLatitude());
                returnIntent.putExtra("fromSplash", fromSplash);
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        }
    }

    @Override
    public void onLocationUnavailable()
    {
        // The screen stays open. The toast is no_internet when there is no network, and
        // non_zomato_city otherwise.
        AppUtils.log("SelectCity", "onLocationNotIdentified");
        findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
        ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);

        if (!AppUtils.isNetworkAvailable(this)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.non_zomato_city), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDifferentCity() {
        // Unlike onLocationIdentified, app mode saves no suggestion. It still closes with
        // RESULT_OK even when the city id resolves to nothing, in which case the city is left as
        // it was. Return mode here also omits fromSplash.
        AppUtils.log("SelectCity", "onDifferentCityIdentified");
        findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
        ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
        if (selectingForApp)
        {
            if (app != null)
            {
                if (app.getCityById(app.currentCityId) != null)
                {
                    app.changeCity(app.getCityById(app.currentCityId));
                    app.setSelectedEntity(app.getCurrentEntity());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.city_changed_to, app.getCityById(app.currentCityId).getName()), Toast.LENGTH_SHORT).show();
                }
                hideKeyboard();
                setResult(RESULT_OK);
                finish();
            }

        } else {
            Intent returnIntent = new Intent();

            if (app.getCityById(app.currentCityId) != null)
            {
                returnIntent.putExtra("city_id", app.getCityById(app.currentCityId).getCityId());
                returnIntent.putExtra("city_name", app.getCityById(app.currentCityId).getName());
                returnIntent.putExtra("city_lon", app.getCityById(app.currentCityId).getLongitude());
                returnIntent.putExtra("city_lat", app.getCityById(app.currentCityId).getLatitude());
                setResult(RESULT_OK, returnIntent);
                finish();
            } else {
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        }
    }

    @Override
    public void onLocationReset()
    {
        // Only restores the icon: no toast and no result.
        AppUtils.log("SelectCity", "locationNotEnabled");
        findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
        ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocationInterrupted()
    {
        // The screen stays open after a detection timeout, and only a toast is shown.
        AppUtils.log("SelectCity", "onLocationTimedOut");
        findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
        ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.could_not_detect_location), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGeocodeError()
    {
        // Like a timeout, except the toast reports a connection problem.
        AppUtils.log("SelectCity", "onNetworkError");
        findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
        ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.could_not_connect), Toast.LENGTH_SHORT).show();
    }

    /**
     * finish only asks the activity to close, so the keyboard can still be hidden afterwards with
     * the tapped view's window token. Errors are printed and otherwise ignored.
     */
    public void goBack(View v)
    {
        finish();
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new CityListAdapter3 wrapped in a StickyHeaderAdapter. A null or empty
     * list keeps the current adapter and only shows the separator. In both cases loading returns
     * to false.
     */
    final void showCities(ArrayList<LocationSuggestion> cities, boolean suggestions)
    {
        if (cities != null && cities.size() > 0)
        {
            CityListAdapter3 adapter = new CityListAdapter3(SelectCity.this, cities, suggestions);
            StickyHeaderAdapter stickyAdapter = new StickyHeaderAdapter(adapter);
            cityList.setAdapter(stickyAdapter);
            cityList.setGroupIndicator(null);
            // Group headers are not collapsible, since group clicks go to
            // IgnoreGroupClickListener.
            cityList.setOnGroupClickListener(new IgnoreGroupClickListener(this));
            // Expands every group so all cities are visible under their sticky headers.
            for (int k = 0; k < adapter.getGroupCount(); k++) {
                cityList.expandGroup(k);
            }

            findViewById(R.id.location_separator).setVisibility(View.GONE);
        } else {
            findViewById(R.id.location_separator).setVisibility(View.VISIBLE);
        }
        loading = false;
    }

    final void hideKeyboard()
    {
        try
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Uses the root view's window token, so it does not depend on which view has focus.
            imm.hideSoftInputFromWindow(findViewById(R.id.root).getWindowToken(), 0);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1: RESULT_OK turns on autoDetect and starts a location check, showing the
        // spinner until a LocationListener2 callback hides it. RESULT_CANCELED restores the icon,
        // and any other code or result changes nothing.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        app.locationUpdater.autoDetect = true;
                        app.startLocationCheck(this);
                        findViewById(R.id.detect_location_loader).setVisibility(View.VISIBLE);
                        findViewById(R.id.detect_location_icon).setVisibility(View.GONE);
                        break;
                    case Activity.RESULT_CANCELED:
                        findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
                        findViewById(R.id.detect_location_icon).setVisibility(View.VISIBLE);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        app.locationUpdater.removeCallback(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Request code 3: a grant starts the location check. A denial opens PermissionHelper's
        // dialog with the same request code. Empty result arrays, as in a cancelled request, do
        // nothing.
        if (requestCode == 3)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                app.startLocationCheck(this);
            } else {
                if (permissions.length > 0) {
                    PermissionHelper.buildCallbackDialog(this, permissions[0], 3, true, new LocationDialogClickListener(this));
                }
            }
        }
    }
}
