/*
 * Lets the user pick a restaurant to review: on creation it starts a background
 * SuggestionLoadTask, wires a search box whose text drives the list, and optionally builds an
 * animated city dropdown. Many package-private fields are state shared with helper listener and
 * task classes, each built with this activity. A city chosen on another screen updates cityId and
 * coordinates, then refreshRestaurantList resets the paging flags and starts a fresh suggestion
 * load. Picking a restaurant leads to startReviewActivity, and an OK result from the review screen
 * is passed back to this screen's caller before it finishes.
 */
package com.application.zomato.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.City;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.zomato.model.Review;
import com.zomato.commons.utils.ResourceUtils;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class ChooseRestaurantForReview extends ZBaseAppCompactActivity {
    CityListAdapter cityAdapter;
    /**
     * When false, onCreate skips setupCityPicker, which leaves dropdownHeight at 0 and both
     * animations null, so showCityList returns at once.
     */
    private static boolean cityPickerEnabled = false;
    /**
     * pageOffset starts at 0 and pageSize at 20, both set in the constructor.
     */
    int pageOffset, pageSize, reviewCount, listCount;
    ZomatoApp app;
    LinearLayout contentLayout;
    RelativeLayout listHeadingContainer;
    LayoutInflater inflater;
    ListView restaurantList;

    // selected city coordinates
    double latitude;
    double longitude;
    int cityId;
    boolean cityChanged = false;

    ArrayList<RestaurantDetails> searchResults = new ArrayList<>();
    ArrayList<RestaurantDetails> filteredRestaurants = new ArrayList<>();

    RestaurantListAdapter restaurantAdapter;
    int screenWidth, dropdownHeight;
    private int screenHeight;
    SharedPreferences prefs;
    String searchQuery;
    boolean fetched, firstPage, searchActive;

    /**
     * One value serves as the request code for the review screen, the REQUEST_CODE extra sent to
     * it, and the id of the existing-review dialog, so onActivityResult and onCreateDialog both
     * match on it.
     */
    private final int reviewRequestCode = 101;

    /**
     * onCreateDialog builds a dialog only while this is non-null, and uses its name in the
     * message.
     */
    RestaurantDetails existingReviewRestaurant = null;

    private Animation expandAnimation;
    private Animation collapseAnimation;

    /**
     * Duration in milliseconds for a full-height open or close; showCityList scales it into
     * currentAnimDuration.
     */
    private final int animationDuration = 300;
    int currentAnimDuration = animationDuration;
    private boolean cityListVisible = false;

    /**
     * showCityList reads scrollOffset as the distance the dropdown has already travelled and
     * copies it into cityListOffset.
     */
    int scrollOffset =0 , cityListOffset = 0;
    String triggerIdentifier = "";

    String cityName = "";
    private final int minSearchLength = 2;

    int listPosition = 0;
    int searchDelayMillis = 500;
    boolean pendingLoad = false;
    City currentCity;
    ArrayList<String> cityResults;

    // The state of the typed search, the suggestions shown while nothing is typed, and paging.
    ArrayList<DelayedSearchTask> pendingSearches = new ArrayList<>();
    int delayedIndex = 0;
    boolean useDelayedSearch = true, searchCancelled = false, showingRecent = false, isFiltered = false, customLocation = false;
    ArrayList<RestaurantDetails> suggestedRestaurants = new ArrayList<>();
    boolean hasMoreResults = true;
    int loadingState = 0, pendingRequests = 0;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Paging and search state is set before onCreate runs; building the click listener here means
     * it exists when setupSearch attaches it.
     */
    public ChooseRestaurantForReview() {
        cityResults = new ArrayList<>();
        pageOffset = 0;
        pageSize = 20;
        searchQuery = "";
        existingReviewRestaurant = null;
        firstPage = true;
        searchActive = false;
        fetched = false;
        itemClickListener = new RestaurantItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_restaurant_tabs);

        prefs = AppPreferences.getPrefs();
        app = (ZomatoApp) getApplication();
        currentCity = app.getCityById(app.cityId);
        inflater = LayoutInflater.from(this);

        // latitude and longitude are filled only when the app knows this city id; otherwise both
        // stay at 0.0.
        cityId = app.cityId;
        if (null == app.getCityById(cityId)) {
        } else {
            latitude = app.getCityById(cityId).getLatitude();
            longitude = app.getCityById(cityId).getLongitude();
        }

        Bundle data = getIntent().getExtras();

        // triggerIdentifier keeps its default "" when the extra is absent.
        if (data.getString("trigger_identifier") != null) {
            triggerIdentifier = data.getString("trigger_identifier");
        }

        // Screen width is the unit for most paddings below, e.g. width / 20 is 54 px on a 1080 px
        // wide screen.
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();

        // The suggestion load is started on the thread pool before the views are looked up; the
        // progress container is then made visible so a loading state shows while it runs.
        SuggestionLoadTask task = new SuggestionLoadTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        contentLayout = (LinearLayout) findViewById(R.id.choose_restaurant);
        contentLayout.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);

        setupHeader();
        setupSearch();

        // The city dropdown is only built when the static flag is set.
        if (cityPickerEnabled) {
            setupCityPicker();
        }
    }


    private void setupHeader() {
        View header = findViewById(R.id.header);
        header.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height48);
        header.setBackgroundColor(ResourceUtils.getColor(R.color.color_red));
        UiUtils.setStatusBarColor2(this, R.color.color_red_dark);

        findViewById(R.id.header_text_container).getLayoutParams().height = (int) getResources().getDimension(R.dimen.height48);
        // Both header buttons get 1/20 of the screen width on each side; the right one is
        // INVISIBLE, so it keeps its space until setupCityPicker sets it GONE.
        findViewById(R.id.header_button_left).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        findViewById(R.id.header_button_right).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        findViewById(R.id.header_button_right).setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.header_text)).setText(getResources().getString(R.string.Write_review));
        ((TextView) findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size16));

        listHeadingContainer = (RelativeLayout) contentLayout.findViewById(R.id.list_heading_container);

        // The heading names the city from the app for the cityId copied in onCreate.
        if (app != null) {
            ((TextView) listHeadingContainer.findViewById(R.id.list_heading_text)).setText(getResources().getString(R.string.Currently_searching_in, app.getCityName(cityId)));
        }
    }

    private void setupSearch() {
        contentLayout.findViewById(R.id.clear_button).setPadding(0, 0, screenWidth / 20, 0);
        contentLayout.findViewById(R.id.empty_text).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        restaurantList = (ListView) contentLayout.findViewById(R.id.list);
        contentLayout.findViewById(R.id.no_results_container).setVisibility(View.GONE);

        contentLayout.findViewById(R.id.restaurant_selection_search_icon).setPadding(screenWidth / 20, 0, 0, 0);

        EditText input = (EditText) contentLayout.findViewById(R.id.restaurant_selection_edit_text);
        // Left padding of width / 10 + width / 40 (108 + 27 = 135 px at 1080 px) leaves room for
        // the search icon drawn over the field.
        input.setPadding(screenWidth / 10 + screenWidth / 40, 0, 0, 0);
        input.setOnEditorActionListener(new SearchEditorActionListener2(this));
        input.addTextChangedListener(new SearchTextWatcher2(this));

        restaurantList.setOnItemClickListener(itemClickListener);
        restaurantList.setOnScrollListener(new PagingScrollListener(this));

        input.requestFocus();
        // Focus is requested first and the keyboard is shown 100 ms later through a posted
        // runnable.
        input.postDelayed(new ShowKeyboardRunnable2(this, input), 100L);
    }

    public void setupCityPicker() {
        findViewById(R.id.header_text_container).setPadding(0, 0, screenWidth * 3 / 20, 0);
        findViewById(R.id.header_button_right).setVisibility(View.GONE);

        final ListView cityList = (ListView) findViewById(R.id.city_list);
        cityAdapter = new CityListAdapter(this, getApplicationContext(), R.layout.cities_list, new ArrayList<String>());

        cityList.setItemsCanFocus(true);
        cityList.setAdapter(cityAdapter);

        findViewById(R.id.dropdown_slider).getLayoutParams().height = (int) getResources().getDimension(R.dimen.height48);
        EditText cityFilter = (EditText) findViewById(R.id.city_search_view);
        ((LinearLayout) cityFilter.getParent()).setPadding(screenWidth / 20, 0, 0, 0);
        cityFilter.setPadding(screenWidth / 40, 0, 0, 0);
        // Filter box height is 9/80 of the screen width, e.g. 121 px at 1080 px after integer
        // division.
        cityFilter.getLayoutParams().height = 9 * screenWidth / 80;
        cityFilter.addTextChangedListener(new FilterTextWatcher(this));

        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.city_list_container);
        final View overlay = findViewById(R.id.list_overlay);

        // Open height is the screen height minus the stored status bar height (0 if never saved)
        // minus a quarter of the width, e.g. 1920 - 72 - 270 = 1578.
        dropdownHeight = screenHeight - prefs.getInt("statusBarHeight", 0) - screenWidth / 4;

        // The container starts collapsed at height 0 and is 3/5 of the screen wide; the animations
        // grow and shrink it from there.
        layout.getLayoutParams().height = 0;
        layout.getLayoutParams().width = 3 * screenWidth / 5;

        // Each animation gets a listener that also receives the overlay, so the overlay follows
        // the dropdown's state.
        expandAnimation = new ExpandAnimation(this, layout);
        expandAnimation.setAnimationListener(new ShowAnimationListener(this, layout, overlay));

        collapseAnimation = new CollapseAnimation(this, layout);
        collapseAnimation.setAnimationListener(new HideAnimationListener(this, overlay, layout));

        findViewById(R.id.list_overlay).setOnClickListener(new CityListClickListener(this));
    }

    // Clears the current results and reloads the restaurant list
    public void refreshRestaurantList() {
        // clear any previous search results
        if (null != restaurantAdapter) {
            restaurantAdapter.clear();
        }

        // The list is hidden and the progress view shown until the new load fills it; the three
        // flags go back to their constructor values so paging starts again from the first page.
        contentLayout.findViewById(R.id.list).setVisibility(View.GONE);
        contentLayout.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        fetched = false;
        firstPage = true;
        searchActive = false;

        new SuggestionLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void showCityList(View view) {
        // Without setupCityPicker these are still unset, so the call does nothing.
        if (dropdownHeight == 0 || expandAnimation == null || collapseAnimation == null) {
            return;
        }
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.city_list_container);
        // animation duration is scaled to the distance left to travel
        if (!cityListVisible) {
            hideKeyboard();
            cityListOffset = scrollOffset;
            // Opening takes the share of the full duration left to travel, e.g. (1578 - 789) * 300
            // / 1578 = 150 ms, and 300 ms from offset 0; integer division rounds down.
            currentAnimDuration = ((dropdownHeight - cityListOffset) * animationDuration) / dropdownHeight;
            expandAnimation.setDuration(currentAnimDuration);
            layout.startAnimation(expandAnimation);
        } else {
            cityListOffset = scrollOffset;
            // Closing takes time in proportion to the offset itself, so an offset of 0 gives a 0
            // ms collapse.
            currentAnimDuration = (cityListOffset * animationDuration) / dropdownHeight;
            collapseAnimation.setDuration(currentAnimDuration);
            layout.startAnimation(collapseAnimation);
        }
        // The flag flips when the animation starts, not when it ends, so a second tap during the
        // animation reverses direction.
        cityListVisible = !cityListVisible;
    }

    //==============================================================================================
    // LIFE CYCLE METHODS

    @Override
    protected void onResume() {
        // Hides the picker progress view each time the screen returns to the front, e.g. after the
        // review screen closes without a result.
        findViewById(R.id.rest_picker_progress_container).setVisibility(View.GONE);
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Any other id, or no stored restaurant, returns null and so shows no dialog.
        if (id == reviewRequestCode && existingReviewRestaurant != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            builder.setTitle(getResources().getString(R.string.review_exist))
                    .setMessage(getResources().getString(R.string.review_exists_text, existingReviewRestaurant.getName()))
                    .setCancelable(true)
                    .setPositiveButton(getResources().getString(R.string.edit_review_header), new DialogConfirmListener(this))
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogCancelListener(this));
            dialog = builder.create();
        }

        return dialog;
    }

    public void startReviewActivity(RestaurantDetails restaurant, Review review) {
        // The restaurant is marked as reviewed and given the review before it is put into the
        // intent, so the review screen receives the updated object.
        restaurant.setHasMyReview(true);
        restaurant.addMyReview(review);
        Intent i = new Intent(this, ReviewRestaurant.class);
        i.putExtra("user_review", review);
        i.putExtra("res_id", restaurant.getId());
        i.putExtra("res_name", restaurant.getName());
        i.putExtra("restaurant", restaurant);
        i.putExtra("REQUEST_CODE", reviewRequestCode);
        i.putExtra("user_rating", review.getRating());
        // The user id comes from preferences with a default of 0 and is sent under two keys.
        i.putExtra("uid", prefs.getInt("uid", 0));
        i.putExtra("USERID", prefs.getInt("uid", 0));
        i.putExtra("review_text", review.getReviewTextClean());
        i.putExtra("source", "fromHome");
        startActivityForResult(i, reviewRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result from city picker
        if (requestCode == SelectCity.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    // Missing keys read as 0 for the id and 0.0 for the coordinates; the heading
                    // text only changes when a city name is present.
                    cityId = bundle.getInt("city_id");
                    if (bundle.containsKey("city_name")) {
                        String selectedCityName = bundle.getString("city_name");
                        ((TextView) listHeadingContainer.findViewById(R.id.list_heading_text)).setText(getResources().getString(R.string.Currently_searching_in, selectedCityName));
                    }
                    latitude = bundle.getDouble("city_lat");
                    longitude = bundle.getDouble("city_lon");
                    cityChanged = true;
                }
                // The reload runs on every OK result from the city picker, even when no extras
                // came back.
                refreshRestaurantList();
            }
        }
        else if (requestCode == 2333) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
        // result from ReviewRestaurant
        else if (requestCode == reviewRequestCode) {
            // A finished review ends this screen too, passing the review screen's data back
            // unchanged.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
        else if (requestCode == 787 && resultCode == RESULT_OK) {
            // This branch reads extras without a null check, unlike the city picker branch above.
            int selectedCityId = data.getExtras().getInt("city_id");
            // Only a different city is broadcast and reloaded; picking the current city changes
            // nothing on screen.
            if (app.cityId != selectedCityId) {
                Intent intent = new Intent("local_broadcast_city_changed");
                intent.putExtra("new_city_id", selectedCityId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                cityId = selectedCityId;

                ((TextView) listHeadingContainer.findViewById(R.id.list_heading_text)).setText(getResources().getString(R.string.Currently_searching_in, app.getCityName(cityId)));
                refreshRestaurantList();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED, whatever was searched or selected.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void clearSearch(View view) {
        ((EditText) contentLayout.findViewById(R.id.restaurant_selection_edit_text)).setText("");

        contentLayout.findViewById(R.id.clear_button).setVisibility(View.GONE);

        // switch to non-search view only if the list is already loaded
        if (null != filteredRestaurants && !filteredRestaurants.isEmpty()) {
            searchActive = true;
            // A new adapter is built over filteredRestaurants itself, so later changes to that
            // list show through it.
            restaurantAdapter = new RestaurantListAdapter(this, getApplicationContext(), R.layout.choose_restaurant, filteredRestaurants);
            restaurantList.setAdapter(restaurantAdapter);
            restaurantList.setVisibility(View.VISIBLE);
            contentLayout.findViewById(R.id.progress_container).setVisibility(View.GONE);
        }
    }

    public void hideKeyboard() {
        try {
            // getCurrentFocus can return null when no view has focus; the resulting exception is
            // caught and printed instead of closing the screen.
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goBack(View view) {
        // The keyboard is hidden first so it does not stay up while the screen finishes.
        hideKeyboard();
        onBackPressed();
    }
}
