/*
 * Shows a filter sheet for an ordering search, with groups for sort, cuisine, delivery time,
 * minimum order, cost and extra options, loaded in the background through OrderSDK and sent back
 * to the host activity as a string map. newInstance packs cuisine IDs and a copy of the current
 * filters into the arguments, and onActivityCreated reads them, wires the headers and apply
 * footer, slides the filter page open and starts SearchFilter. When that task finishes it narrows
 * the cuisines to the given IDs, marks the params that match the incoming map and renders each
 * group. Selection state lives on the FilterParams objects held in categoryHashMap and is partly
 * mirrored into filterMap. The footer appears only while filterMap differs from the map the sheet
 * opened with, and tapping it rebuilds the map from the selections and hands it to PassFilterData.
 * A second page for picking one cuisine, with a text search, slides over the filter page.
 */
package com.library.zomato.ordering.order;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.FilterCategory;
import com.library.zomato.ordering.data.FilterParams;
import com.library.zomato.ordering.listeners.PassFilterData;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fragment that doubles as the TextWatcher for the cuisine search box, so the text callbacks below
 * belong to that one field.
 */
public class SearchFilterFragment extends ZomatoFragment implements TextWatcher {
    private Collator collator;
    /**
     * Filter value of the cuisine shown as chosen; the reset handlers set it to "0" when the label
     * goes back to "All".
     */
    String selectedCuisineValue;
    private SharedPreferences prefs;
    /**
     * Comma-separated cuisine IDs from the arguments; when set, filterCuisineIDs keeps only these
     * cuisines in the list, and a full reset sets it to null.
     */
    private String cuisineIDs;
    /**
     * Working copy of the chosen filters; rows write into it as they are rendered or tapped, it is
     * sent to the server as JSON when loading, and it is rebuilt from the selections on apply.
     */
    HashMap<String,String> filterMap;
    /**
     * Snapshot of the map the sheet was opened with; setApplyFilterVisibility compares filterMap
     * against it to decide whether the footer shows.
     */
    private HashMap<String, String> originalFilterMap;
    boolean updateFilters = false;
    int width;
    /**
     * Display height in pixels, used as the slide distance for both page animations.
     */
    private int height;
    /**
     * Builds the fragment with its arguments; the map is cloned so later changes the caller makes
     * to its own HashMap do not reach the stored argument.
     */
    public static SearchFilterFragment newInstance(String cuisineIds, HashMap<String,String> filterMap){
        SearchFilterFragment sfFragment = new SearchFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cuisine_ids", cuisineIds);
        // A null map is simply left out, and onActivityCreated then starts from an empty map.
        if(filterMap!=null)
            bundle.putSerializable("filter_map", (HashMap<String,String>)filterMap.clone());
        sfFragment.setArguments(bundle);
        return sfFragment;
    }

    Activity mActivity;
    OrderSDK zapp;
    PassFilterData mCallBack;
    /**
     * The host activity must implement PassFilterData; the cast throws ClassCastException
     * otherwise, so attaching to any other activity fails here.
     */
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity = activity;
        mCallBack = (PassFilterData)activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    View mGetView;
    /**
     * The main filter page; mCuisineLayout is the cuisine page that slides over it, and
     * mApplyFilter is the footer that sends the result.
     */
    RelativeLayout mFilterLayout;
    LinearLayout mApplyFilter;
    RelativeLayout mCuisineLayout;
    /**
     * Only inflates the layout; every lookup and listener is set in onActivityCreated, once
     * mActivity and getView are both available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //-- Inflate the layout------------------------------
        View view = inflater.inflate(R.layout.ordering_filter_fragment, null);

        return view;
    }

    /**
     * Filter groups keyed "sort", "cuisines", "delivery_time", "min_order", "cft" and "other";
     * null until the background load returns, and every handler that reads it depends on that
     * load.
     */
    HashMap<String,FilterCategory> categoryHashMap;
    /**
     * Index in the cuisines list of the entry that is currently marked; row taps clear it before
     * marking the new one, and it starts at 0.
     */
    int selectedPos;

    /**
     * Reads the arguments, sets up both pages and starts the load; the load must come last because
     * its result renders into the views found here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGetView = getView();
        zapp = OrderSDK.getInstance();
        Bundle bundle = getArguments();
        // Arguments override the empty map made in onCreate; originalFilterMap is only set when a
        // map was passed in.
        if(bundle!=null){
            cuisineIDs = bundle.getString("cuisine_ids");
            filterMap = (HashMap<String, String>) bundle.getSerializable("filter_map");
            if(filterMap != null){
                // A separate clone, so edits to filterMap while the sheet is open do not change
                // the baseline the footer compares against.
                originalFilterMap = (HashMap<String,String>)filterMap.clone();
            }
        }
        if(filterMap == null){
            filterMap = new HashMap<String, String>();
        }

        // Read once here; height is reused later as the pixel distance for every slide animation.
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        height = mActivity.getWindowManager().getDefaultDisplay().getHeight();

        mFilterLayout = (RelativeLayout) mGetView.findViewById(R.id.home_filters_page);
        mCuisineLayout = (RelativeLayout) mGetView.findViewById(R.id.home_filters_cuisine_page);

        mCuisinesToDisplay = (TextView) mGetView.findViewById(R.id.cuisine_text);
        mApplyFilter = (LinearLayout) mGetView.findViewById(R.id.filter_footer);

        // Footer height is forced from a dimension resource rather than taken from the layout
        // file.
        mApplyFilter.getLayoutParams().height = (int)mActivity.getResources().getDimension(R.dimen.ordersdk_bottom_button);
        //-- Comparing strings using the Collator, language and region specific to ensure ignoring accents and case
        collator = Collator.getInstance( Locale.getDefault() );
        collator.setStrength(Collator.PRIMARY); // Case and Accents ignored
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
        // Preference
        prefs = mActivity.getSharedPreferences("application_settings", Context.MODE_PRIVATE);

        // Header setup for both pages has to run before filterPageUpOrDown, which then slides the
        // filter page in, since its state starts at FILTERS_CLOSED.
        fixFilterSizes();
        fixFilterCuisineSizes(mCuisineLayout);
        filterPageUpOrDown();

        //-- Applying the search filters
        mApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard that the cuisine search box may have left open before the
                // result is sent.
                InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mGetView.findViewById(R.id.filter_cuisines_text).getWindowToken(), 0);
                if(filterMap == null){
                    filterMap = new HashMap<String, String>();
                }else{
                    // The map is rebuilt entirely from the selected FilterParams, so any entries
                    // written earlier by row rendering are discarded here.
                    filterMap.clear();
                }
                // Every applied map carries "orderby" set to "desc", whatever else is chosen.
                filterMap.put ("orderby", "desc");
                if(categoryHashMap!=null){
                    if(categoryHashMap.containsKey("sort")){
                        FilterCategory fc = categoryHashMap.get("sort");
                        if(fc!=null){
                            ArrayList<FilterParams> filterParamsList = fc.getParamsList();
                            for(FilterParams fParams : filterParamsList) {
                                if (fParams.isSelected()) {
                                    filterMap.put(fParams.getFilterKey(), fParams.getFilterValue());
                                }
                            }
                        }
                    }
                    if(categoryHashMap.containsKey("cuisines")){
                        FilterCategory fc = categoryHashMap.get("cuisines");
                        if(fc!=null){
                            ArrayList<FilterParams> filterParamsList = fc.getParamsList();
                            // Selected cuisine values are joined with commas; for example chosen
                            // values 3 and 5 give "3,5" under the key "cuisine".
                            StringBuilder cuisines = new StringBuilder();
                            for(FilterParams fParams : filterParamsList){
                                if(fParams.isSelected()){
                                    cuisines.append(fParams.getFilterValue());
                                    cuisines.append(",");
                                }
                            }
                            // Drops the trailing comma, and adds no "cuisine" key at all when
                            // nothing is selected.
                            if(cuisines.length()>0) {
                                cuisines.deleteCharAt(cuisines.length()-1);
                                filterMap.put("cuisine",cuisines.toString());
                            }
                        }
                    }
                    if(categoryHashMap.containsKey("delivery_time")){
                        FilterCategory fc = categoryHashMap.get("delivery_time");
                        if(fc!=null){
                            ArrayList<FilterParams> filterParamsList = fc.getParamsList();
                            for(FilterParams fParams : filterParamsList){
                                if(fParams.isSelected()){
                                    filterMap.put(fParams.getFilterKey(),fParams.getFilterValue());
                                }
                            }
                        }
                    }
                    if(categoryHashMap.containsKey("min_order")){
                        FilterCategory fc = categoryHashMap.get("min_order");
                        if(fc!=null){
                            ArrayList<FilterParams> filterParamsList = fc.getParamsList();
                            for(FilterParams fParams : filterParamsList){
                                if(fParams.isSelected()){
                                    filterMap.put(fParams.getFilterKey(),fParams.getFilterValue());
                                }
                            }
                        }
                    }
                    if(categoryHashMap.containsKey("cft")){
                        FilterCategory fc = categoryHashMap.get("cft");
                        if(fc!=null){
                            ArrayList<FilterParams> filterParamsList = fc.getParamsList();
                            for(FilterParams fParams : filterParamsList){
                                if(fParams.isSelected()){
                                    filterMap.put(fParams.getFilterKey(),fParams.getFilterValue());
                                }
                            }
                        }
                    }
                    if(categoryHashMap.containsKey("other")){
                        FilterCategory fc = categoryHashMap.get("other");
                        if(fc!=null){
                            ArrayList<FilterParams> filterParamsList = fc.getParamsList();
                            for(FilterParams fParams : filterParamsList){
                                if(fParams.isSelected()){
                                    int counter = 0;
                                    counter++;
                                    filterMap.put(fParams.getFilterKey()+counter,fParams.getFilterValue());
                                }
                            }
                        }
                    }
                    // The result is only sent when the groups have loaded; before that, tapping
                    // the footer clears filterMap and sends nothing.
                    mCallBack.passFilterData(filterMap, 0);
                }
            }
        });

        // A restored state replaces the map from the arguments with the one saved in
        // onSaveInstanceState, and the load that follows is built from it.
        if(savedInstanceState!=null){
            if(savedInstanceState.containsKey("savedInstance")){
                filterMap = (HashMap<String, String>) savedInstanceState.getSerializable("filter_map");
            }
        }

        //-- Loading the search filters
        retry();
    }

    /**
     * Narrows the cuisines group to the IDs passed in; for example "3,5" keeps only params whose
     * value is "3" or "5", in the list's own order.
     */
    final void filterCuisineIDs(){
        if(cuisineIDs!=null){
            // An empty string or "0" leaves the full cuisine list in place.
            if(!"".equals(cuisineIDs) && !"0".equals(cuisineIDs)){
                String[] cuisineIDsSplit = cuisineIDs.split(",");
                if(categoryHashMap.containsKey("cuisines")){
                    ArrayList<FilterParams> fParamsList = categoryHashMap.get("cuisines").getParamsList();
                    ArrayList<FilterParams> newParamsList = new ArrayList<FilterParams>();
                    for(int i=0;i<fParamsList.size();i++){
                        for(int j=0;j<cuisineIDsSplit.length;j++){
                            if(fParamsList.get(i).getFilterValue().equals(cuisineIDsSplit[j])){
                                newParamsList.add(fParamsList.get(i));
                            }
                        }
                    }
                    // The new list is a separate ArrayList, so clearing the old one first does not
                    // empty the kept params.
                    categoryHashMap.get("cuisines").getParamsList().clear();
                    categoryHashMap.get("cuisines").setParamsList(newParamsList);
                }
            }
        }
    }

    /**
     * Marks as selected the first param in the named group that matches one filterMap entry;
     * "other" entries match on the key, all other groups on the value, ignoring case.
     */
    private void refillHashMap(Map.Entry<String, String> filterMapElement, String key,boolean other,boolean cuisine){
        FilterCategory element = categoryHashMap.get(key);
        if(element != null && element.getParamsList()!=null){
            ArrayList<FilterParams> paramsListElement = element.getParamsList();
            for(int j=0;j<paramsListElement.size();j++) {
                String keyToCompare,getKeyToCompareFrom;
                if(other){
                    keyToCompare = filterMapElement.getKey();
                    getKeyToCompareFrom = paramsListElement.get(j).getFilterKey();
                }else{
                    keyToCompare = filterMapElement.getValue();
                    getKeyToCompareFrom = paramsListElement.get(j).getFilterValue();
                }
                // For cuisines the label and selectedCuisineValue are updated on each step, so
                // they end on the entry where the loop stops.
                if(cuisine){
                    mCuisinesToDisplay.setText(paramsListElement.get(j).getFilterText());
                    selectedCuisineValue = paramsListElement.get(j).getFilterValue();
                }
                // Stops at the first match, so only one param per entry is marked.
                if (keyToCompare.equalsIgnoreCase(getKeyToCompareFrom)) {
                    paramsListElement.get(j).setIsSelected(true);
                    if(cuisine){
                        selectedPos = j;
                    }
                    break;
                }
            }
            element.setParamsList(paramsListElement);
            categoryHashMap.put(key,element);
        }
    }

    /**
     * Maps each saved filter key to its group: "cuisine" to "cuisines", "min-order" to
     * "min_order", "delivery_cft" to "cft", and any key not listed to "other".
     */
    final void refillValues(){
        for (Map.Entry<String, String> entry : filterMap.entrySet()) {
            String key = entry.getKey();
            if("sort".equals(key)){
                refillHashMap(entry, "sort",false,false);
            }else if("cuisine".equals(key)){
                refillHashMap(entry, "cuisines",false,true);
            }else if("delivery_time".equals(key)){
                refillHashMap(entry, "delivery_time",false,false);
            }else if("min-order".equals(key)){
                refillHashMap(entry, "min_order",false,false);
            }else if("delivery_cft".equals(key)){
                refillHashMap(entry, "cft",false,false);
            }else{
                refillHashMap(entry, "other",true,false);
            }
        }
    }


    /**
     * Styles the filter page header and wires its back and reset buttons; reset works on
     * categoryHashMap, so it only changes the selections once the load has finished.
     */
    public void fixFilterSizes() {
        final View back_button = mFilterLayout.findViewById(R.id.header_button_left);
        final View reset_button = mFilterLayout.findViewById(R.id.header_button_right_reset);
        mFilterLayout.findViewById(R.id.search_filters_header_container).setBackgroundColor(mActivity.getResources().getColor(R.color.color_primary));
        back_button.setBackgroundResource(R.drawable.feedback_ripple_white_overlay);
        ((TextView)mFilterLayout.findViewById(R.id.header_text)).setText(mActivity.getResources().getString(R.string.filters));
        // The reset button is hidden by the layout default and is shown only on this page.
        reset_button.setVisibility(View.VISIBLE);
        //-- Setting the filter page header layout----------------------------------------
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterPageUpOrDown();
            }
        });


        //-- Resetting the filters ---------------------------------------------------
        reset_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset starts from an empty map; setUpViews below writes the rows that stay
                // selected back into it.
                if(filterMap == null){
                    filterMap = new HashMap<String,String>();
                }else{
                    filterMap.clear();
                }

                if(categoryHashMap!=null){

                    // Each param in each group is cleared first, then a default first entry is
                    // reselected for some groups.
                    for(String mapKey : categoryHashMap.keySet()){
                        FilterCategory fc = categoryHashMap.get(mapKey);
                        for(FilterParams fParams : fc.getParamsList()){
                            fParams.setIsSelected(false);
                        }
                        if(mapKey.equals("sort")){
                            // Sort goes back to its first option only when that option's value is
                            // "cost".
                            if("cost".equals(fc.getParamsList().get(0).getFilterValue())){
                                fc.getParamsList().get(0).setIsSelected(true);
                            }
                        }else if(mapKey.equals("cuisines")){
                            // The cuisines group is left with no selection and the label reads
                            // "All"; clearing cuisineIDs keeps later loads from narrowing the list
                            // again.
                            mCuisinesToDisplay.setText("All");
                            selectedCuisineValue = "0";
                            cuisineIDs = null;

                        }else if(mapKey.equals("delivery_time")){
                            // Delivery time, minimum order and cost each go back to their first
                            // option only when its value is "0".
                            if("0".equals(fc.getParamsList().get(0).getFilterValue())){
                                fc.getParamsList().get(0).setIsSelected(true);
                            }
                        }else if(mapKey.equals("min_order")){
                            if("0".equals(fc.getParamsList().get(0).getFilterValue())){
                                fc.getParamsList().get(0).setIsSelected(true);
                            }
                        }else if(mapKey.equals("cft")){
                            if("0".equals(fc.getParamsList().get(0).getFilterValue())){
                                fc.getParamsList().get(0).setIsSelected(true);
                            }
                        }
                        categoryHashMap.put(mapKey,fc);
                    }

                    // Re-renders every group; the chip and checkbox renderers put selected
                    // defaults back into filterMap, so the map may not be empty when the footer is
                    // checked.
                    setUpViews();
                }

                setApplyFilterVisibility();
            }
        });
    }

    /**
     * Shows the apply footer only when filterMap differs from the map the fragment was opened
     * with. Equal means the same size and every original key mapping to an equal value. With no
     * original map, or an empty one, the footer shows once filterMap holds any filter.
     */
    final void setApplyFilterVisibility(){
        if(filterMap!=null){
            boolean applyFilterVisibilityVisible = true;
            if(originalFilterMap!=null && originalFilterMap.size()>0){
                // With equal sizes the entries are compared; for example original {sort: cost,
                // cuisine: 3} against {sort: cost, cuisine: 5} gives a count of 1, not 2, so the
                // footer shows.
                if(originalFilterMap.size()==filterMap.size()){
                    int counter = 0;
                    for (Map.Entry<String, String> filtermapElement : originalFilterMap.entrySet()) {
                        String key = filtermapElement.getKey();
                        if(filterMap.containsKey(key)){
                            if(filterMap.get(key).equals(filtermapElement.getValue())){
                                counter++;
                            }
                        }else{
                            // A missing key ends the count early, and the count can then never
                            // reach the original size.
                            break;
                        }
                    }
                    if(counter==originalFilterMap.size()){
                        applyFilterVisibilityVisible = false;
                    }else{
                        applyFilterVisibilityVisible = true;
                    }
                }else{
                    applyFilterVisibilityVisible = true;
                }
            }else{
                applyFilterVisibilityVisible = filterMap.size()>0;
            }

            if(applyFilterVisibilityVisible){
                if(mApplyFilter.getVisibility()!=View.VISIBLE){
                    // Slides the footer up from 200 pixels below into place over 200 ms, and only
                    // when it is not already visible.
                    ObjectAnimator am = ObjectAnimator.ofFloat(mApplyFilter,"translationY", new float[]{200,0});
                    am.setDuration(200);
                    am.start();
                    mApplyFilter.setVisibility(View.VISIBLE);
                }
            }else{
                if(mApplyFilter.getVisibility()!=View.GONE){
                    ObjectAnimator am = ObjectAnimator.ofFloat(mApplyFilter,"translationY", new float[]{0,200});
                    am.setDuration(200);
                    am.start();
                    // GONE is set after the same 200 ms the slide takes, so the footer stays drawn
                    // while it moves down.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mApplyFilter.setVisibility(View.GONE);
                        }
                    }, 200);
                }
            }

        }
    }

    /**
     * Styles the cuisine page header and wires its back, clear and search controls; the view
     * passed in is the cuisine page layout.
     */
    private void fixFilterCuisineSizes(View v) {
        v.findViewById(R.id.filter_cuisines_header).setBackgroundColor(mActivity.getResources().getColor(R.color.color_primary));
        v.findViewById(R.id.header_button_left).setBackgroundResource(R.drawable.feedback_ripple_white_overlay);
        ((TextView)v.findViewById(R.id.header_button_right_reset)).setText(mActivity.getResources().getString(R.string.clear));
        ((IconFont)v.findViewById(R.id.header_button_left)).setText(mActivity.getResources().getString(R.string.zicon_android_back_icon));
        v.findViewById(R.id.header_button_right_reset).setVisibility(View.VISIBLE);
        //-- Setting the header title of the cuisines page-------------------------------------------------------
        ((TextView)v.findViewById(R.id.header_text)).setText(R.string.select_cuisine);
        // Empties the search box, which fires afterTextChanged and filters the list with an empty
        // string, bringing back every cuisine.
        v.findViewById(R.id.clear_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditText)mGetView.findViewById(R.id.filter_cuisines_text)).setText("");
            }
        });

        //-- Letting one leave the current layout----------------------------------------
        v.findViewById(R.id.header_button_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cuisinesLeftOrRight();
            }
        });

        //-- Resetting the current list of cuisines----------------------------------------------------------
        v.findViewById(R.id.header_button_right_reset).setOnClickListener(new View.OnClickListener() {
            // Clears every cuisine selection, rebuilds the adapter over the same list and drops
            // "cuisine" from filterMap.
            public void onClick(View v) {
                ((CheckBox)mCuisineLayout.findViewById(R.id.select_all_cuisines)).setChecked(false);
                ArrayList<FilterParams> filterParams = categoryHashMap.get("cuisines").getParamsList();
                //-- Looping through all the filter params
                for (int ix = 0; ix < filterParams.size(); ix++) {
                    //-- Assigning the filter status to the filter------------------------------------------
                    filterParams.get(ix).setIsSelected(false);
                }

                categoryHashMap.get("cuisines").setParamsList(filterParams);
                // A fresh adapter is needed because the old one may be showing a filtered subset
                // from an earlier search.
                cuisinesAdapter = new ListAdapter(mActivity.getApplicationContext(), R.layout.ordering_cuisines_locality_list, filterParams);
                ((ListView) mGetView.findViewById(R.id.cuisines_list)).setAdapter(cuisinesAdapter);
                mCuisinesToDisplay.setText("All");
                selectedCuisineValue = "0";
                // Removing the key can make filterMap equal to the original again, which hides the
                // footer.
                filterMap.remove("cuisine");
                setApplyFilterVisibility();
            }
        });

        ((EditText) v.findViewById(R.id.filter_cuisines_text)).addTextChangedListener(this);
    }

    /**
     * Adapter over the cuisines group's own param list; it is rebuilt after each selection change
     * so the check marks redraw.
     */
    ListAdapter cuisinesAdapter;
    /**
     * Starts with an empty filter map so the field is non-null before onActivityCreated reads the
     * arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterMap = new HashMap<String,String>();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    /**
     * The clear button shows only when the text has non-blank characters, but the filter still
     * gets the untrimmed text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(s.toString().trim().length()>0){
            mCuisineLayout.findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
        }else{
            mCuisineLayout.findViewById(R.id.clear_button).setVisibility(View.GONE);
        }

        if(cuisinesAdapter!=null && cuisinesAdapter.getFilter()!=null)
            cuisinesAdapter.getFilter().filter(s);
    }

    /**
     * Renders each group if present and hides its label and container if not; called after the
     * load and after a full reset.
     */
    final void setUpViews(){

        mFilterLayout.findViewById(R.id.filter_scroll).setVisibility(View.VISIBLE);

        //-- Showing the sort by list items-----------------------------------------------------
        if(categoryHashMap.containsKey("sort")){
            // The sort group is drawn as a radio list, and only when it has at least one option.
            FilterCategory sortCategory = categoryHashMap.get("sort");
            mFilterLayout.findViewById(R.id.sort_by_label).setVisibility(View.VISIBLE);
            LinearLayout sortByListLayout = (LinearLayout) mFilterLayout.findViewById(R.id.sort_by_container);
            sortByListLayout.setVisibility(View.VISIBLE);
            ((TextView)mFilterLayout.findViewById(R.id.sort_by_label)).setText(sortCategory.getCategoryName());
            ArrayList<FilterParams> sortByParams = sortCategory.getParamsList();
            if(sortByParams!=null && sortByParams.size()>0){
                sortByFilters(sortByListLayout,sortByParams);
            }
        }else{
            mFilterLayout.findViewById(R.id.sort_by_label).setVisibility(View.GONE);
            mFilterLayout.findViewById(R.id.sort_by_container).setVisibility(View.GONE);
        }

        //-- Showing the cuisines list---------------------------------------------------------
        if(categoryHashMap.containsKey("cuisines")){
            RelativeLayout cuisineRelationLayout = (RelativeLayout) mFilterLayout.findViewById(R.id.cuisine_container);
            FilterCategory sortCategory = categoryHashMap.get("cuisines");
            mFilterLayout.findViewById(R.id.cuisine_label).setVisibility(View.VISIBLE);
            cuisineRelationLayout.setVisibility(View.VISIBLE);
            ((TextView)mFilterLayout.findViewById(R.id.cuisine_label)).setText(sortCategory.getCategoryName());
            ArrayList<FilterParams> sortByParams = sortCategory.getParamsList();
            // The adapter wraps the group's own list, so selection changes made through it are the
            // same objects the apply handler reads.
            cuisinesAdapter = new ListAdapter(mActivity.getApplicationContext(), R.layout.ordering_cuisines_locality_list, sortByParams);

            final ListView cuisinesList = (ListView) mCuisineLayout.findViewById(R.id.cuisines_list);
            cuisinesList.setAdapter(cuisinesAdapter);

            // Once cuisines are available, the loading view on the cuisine page gives way to the
            // list.
            mCuisineLayout.findViewById(R.id.filters_cuisine_progress_container).setVisibility(View.GONE);
            mCuisineLayout.findViewById(R.id.filters_cuisine_main).setVisibility(View.VISIBLE);
            //-- Adding the value to the selected cuisine----------------------------------
            cuisinesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Marks the tapped cuisine as the only selection, stores it under "cuisine",
                    // and closes the cuisine page.
                    if (parent != null) {
                        InputMethodManager imm = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mGetView.findViewById(R.id.filter_cuisines_text).getWindowToken(), 0);
                        // Rows without the check-mark view are ignored.
                        TextView tVal = (TextView) ((RelativeLayout) view).findViewById(R.id.cuisine_check_value);
                        if (tVal != null) {
                            //-- Getting the value selected-----------------------------------------------
                            String fieldVal = ((TextView) ((RelativeLayout) view).findViewById(R.id.cuisine_value)).getText().toString();

                            ArrayList<FilterParams> arFilterParams = categoryHashMap.get("cuisines").getParamsList();
                            // The tapped row's place in the full list; a search shows only a part of it.
                            position = arFilterParams.indexOf(parent.getItemAtPosition(position));
                            //-- Instead of looping and setting all the checkboxes to false, assuming that only one has been selected---------------
                            categoryHashMap.get("cuisines").getParamsList().get(selectedPos).setIsSelected(false);
                            // Single selection: the previous index is cleared and the tapped one
                            // set, so exactly one cuisine stays marked.
                            categoryHashMap.get("cuisines").getParamsList().get(position).setIsSelected(true);
                            selectedPos = position;
                            categoryHashMap.get("cuisines").setParamsList(arFilterParams);
                            cuisinesAdapter = new ListAdapter(mActivity.getApplicationContext(), R.layout.ordering_cuisines_locality_list, arFilterParams);
                            ((ListView) mCuisineLayout.findViewById(R.id.cuisines_list)).setAdapter(cuisinesAdapter);

                            //-- Unchecking the select all box-------------------------------------------------
                            ((CheckBox) mCuisineLayout.findViewById(R.id.select_all_cuisines)).setChecked(false);
                            ((TextView) mCuisineLayout.findViewById(R.id.select_all_cuisine_text)).setText("Select All");
                            //-- Setting the selected cuisine value to be the selected one------------------------------
                            selectedCuisineValue = fieldVal;
                            // The value comes from the row's value view, which getView fills with
                            // the param's filter value.
                            filterMap.put("cuisine", fieldVal);
                            cuisinesLeftOrRight();
                            setApplyFilterVisibility();
                        }
                    }
                }
            });

            // Tapping the cuisine row on the filter page opens the cuisine page.
            cuisineRelationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cuisinesLeftOrRight();
                }
            });
        }else{
            mFilterLayout.findViewById(R.id.cuisine_label).setVisibility(View.GONE);
            mFilterLayout.findViewById(R.id.cuisine_container).setVisibility(View.GONE);
        }

        //-- Showing the delivery time values-----------------------------------------------------
        if(categoryHashMap.containsKey("delivery_time")){
            // Delivery time, cost and minimum order are all drawn as equal-width chips by
            // generalFilter.
            FilterCategory deliveryTimeCategory = categoryHashMap.get("delivery_time");
            mFilterLayout.findViewById(R.id.delivery_time_label).setVisibility(View.VISIBLE);
            LinearLayout deliveryTimeListLayout = (LinearLayout) mFilterLayout.findViewById(R.id.delivery_time_container);
            deliveryTimeListLayout.setVisibility(View.VISIBLE);
            ((TextView)mFilterLayout.findViewById(R.id.delivery_time_label)).setText(deliveryTimeCategory.getCategoryName());
            ArrayList<FilterParams> deliveryTimeParams = deliveryTimeCategory.getParamsList();
            generalFilter(deliveryTimeListLayout,deliveryTimeParams);
        }else{
            mFilterLayout.findViewById(R.id.delivery_time_label).setVisibility(View.GONE);
            mFilterLayout.findViewById(R.id.delivery_time_container).setVisibility(View.GONE);
        }

        //-- Showing the CFT values-----------------------------------------------------
        if(categoryHashMap.containsKey("cft")){
            FilterCategory deliveryTimeCategory = categoryHashMap.get("cft");
            mFilterLayout.findViewById(R.id.cft_label).setVisibility(View.VISIBLE);
            LinearLayout deliveryTimeListLayout = (LinearLayout) mFilterLayout.findViewById(R.id.cft_container);
            deliveryTimeListLayout.setVisibility(View.VISIBLE);
            ((TextView)mFilterLayout.findViewById(R.id.cft_label)).setText(deliveryTimeCategory.getCategoryName());
            ArrayList<FilterParams> deliveryTimeParams = deliveryTimeCategory.getParamsList();
            generalFilter(deliveryTimeListLayout,deliveryTimeParams);
        }else{
            mFilterLayout.findViewById(R.id.cft_label).setVisibility(View.GONE);
            mFilterLayout.findViewById(R.id.cft_container).setVisibility(View.GONE);
        }

        //-- Showing the minimum order values-----------------------------------------------------
        if(categoryHashMap.containsKey("min_order")){
            FilterCategory deliveryTimeCategory = categoryHashMap.get("min_order");
            mFilterLayout.findViewById(R.id.minimum_order_label).setVisibility(View.VISIBLE);
            LinearLayout deliveryTimeListLayout = (LinearLayout) mFilterLayout.findViewById(R.id.minimum_order_container);
            deliveryTimeListLayout.setVisibility(View.VISIBLE);
            ((TextView)mFilterLayout.findViewById(R.id.minimum_order_label)).setText(deliveryTimeCategory.getCategoryName());
            ArrayList<FilterParams> deliveryTimeParams = deliveryTimeCategory.getParamsList();
            generalFilter(deliveryTimeListLayout,deliveryTimeParams);
        }else{
            mFilterLayout.findViewById(R.id.minimum_order_label).setVisibility(View.GONE);
            mFilterLayout.findViewById(R.id.minimum_order_container).setVisibility(View.GONE);
        }

        //-- Showing other filter list items-----------------------------------------------------
        if(categoryHashMap.containsKey("other")){
            FilterCategory sortCategory = categoryHashMap.get("other");
            mFilterLayout.findViewById(R.id.more_filter_label).setVisibility(View.VISIBLE);
            LinearLayout sortByListLayout = (LinearLayout) mFilterLayout.findViewById(R.id.more_filter_container);
            // The extra options list is drawn with no dividers between its checkbox rows.
            sortByListLayout.setDividerDrawable(null);
            sortByListLayout.setDividerPadding(0);
            sortByListLayout.setVisibility(View.VISIBLE);
            ((TextView)mFilterLayout.findViewById(R.id.more_filter_label)).setText(sortCategory.getCategoryName());
            ArrayList<FilterParams> sortByParams = sortCategory.getParamsList();
            moreFilter(sortByListLayout, sortByParams);
        }else{
            mFilterLayout.findViewById(R.id.more_filter_label).setVisibility(View.GONE);
            mFilterLayout.findViewById(R.id.more_filter_container).setVisibility(View.GONE);
        }
    }

    /**
     * An adapter whose filter swaps mListData for the matching subset while keeping mOriginalList
     * as the source. getCount and getItem read mListData, so after filtering they give the subset.
     */
    public class ListAdapter extends ArrayAdapter<FilterParams> {
        private List<FilterParams> mListData;
        private List<FilterParams> mOriginalList;
        private LayoutInflater mInflater;

        /**
         * Resource 0 is passed because getView inflates its own rows; the textViewResourceId
         * argument is not used, and both list fields start as the caller's list itself.
         */
        public ListAdapter(Context context, int textViewResourceId, List<FilterParams> listItems) {
            super(context, 0, listItems);
            mInflater = LayoutInflater.from(getContext());
            mListData = listItems;
            this.mOriginalList = listItems;
        }

        /**
         * Counts the current subset rather than the list held by ArrayAdapter, so a search shrinks
         * the visible rows.
         */
        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public FilterParams getItem(int position) {
            return mListData.get(position);
        }

        /**
         * Builds a new Filter on each call; filtering runs on a background thread and publishing
         * on the UI thread, as Android's Filter does.
         */
        @Override
        public Filter getFilter() {
            Filter filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Replaces only the shown list; mOriginalList stays whole, so a later shorter
                    // search text can widen the results again.
                    mListData = (List<FilterParams>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<FilterParams> filteredCount = new ArrayList<FilterParams>();

                    // Case-insensitive substring match on the display text; an empty text matches
                    // every item, since every string contains "".
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalList.size(); i++) {
                        FilterParams filterObj = mOriginalList.get(i);

                        if (filterObj.getFilterText().toLowerCase().contains(constraint.toString())) {
                            filteredCount.add(filterObj);
                        }
                    }

                    results.count = filteredCount.size();
                    results.values = filteredCount;

                    return results;
                }
            };
            return filter;
        }

        /**
         * Builds a cuisine row with its name, value and a check mark when selected.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ListViewHolder listViewHolder = new ListViewHolder();
            // ArrayAdapter reports view type 0 for every row unless overridden, so rows take the
            // first branch.
            int type = getItemViewType(position);
            if (view == null) {
                if (type == 0) {
                    view = mInflater.inflate(R.layout.ordering_cuisines_locality_list, null);
                } else if (type == 1) {
                    view = mInflater.inflate(R.layout.ordering_cuisines_locality_list, null);
                }
                // A recycled view brings its holder back through the tag, and the holder's fields
                // are refreshed below.
                view.setTag(listViewHolder);
            } else {
                listViewHolder = (ListViewHolder) view.getTag();
            }
            if (type == 0) {
                listViewHolder.text = (TextView) view.findViewById(R.id.cuisine_text);
                listViewHolder.textVal = (TextView) view.findViewById(R.id.cuisine_value);
                listViewHolder.textCheck = (TextView) view.findViewById(R.id.cuisine_check_value);
                view.setTag(listViewHolder);
                final FilterParams filterParam = mListData.get(position);


                if (filterParam != null) {
                    // A param with no value shows a placeholder name and leaves the value view as
                    // it was.
                    if (filterParam.getFilterValue() == null) {
                        listViewHolder.text.setText(mActivity.getResources().getString(R.string.unknown));
                        listViewHolder.text.setTag(position);
                    } else {
                        // Backslash-escape text in the name becomes real line breaks padded with
                        // spaces; the "\\r\\n" form is replaced first so no stray "\\r" is left
                        // behind.
                        listViewHolder.text.setText(filterParam.getFilterText().toString().replace("\\r\\n", " \n ").replace("\\n", " \n "));
                        listViewHolder.text.setTag(position);

                        listViewHolder.textVal.setText(filterParam.getFilterValue().toString());
                        listViewHolder.textVal.setTag(position);
                    }
                    // The check mark shows only on selected params and is hidden otherwise, which
                    // matters because views are reused.
                    if (filterParam.isSelected()) {
                        listViewHolder.textCheck.setText(mActivity.getResources().getString(R.string.checkmark_icon_filled));
                        listViewHolder.textCheck.setVisibility(View.VISIBLE);
                    } else {
                        listViewHolder.textCheck.setVisibility(View.GONE);
                    }
                    // The first row gets the gray separator and all later rows the dark one.
                    if (position == 0) {
                        ((LinearLayout) view.findViewById(R.id.filters_cuisine_list_separator_dark)).setVisibility(View.GONE);
                        ((LinearLayout) view.findViewById(R.id.filters_cuisine_list_separator_gray)).setVisibility(View.VISIBLE);
                    } else {
                        ((LinearLayout) view.findViewById(R.id.filters_cuisine_list_separator_dark)).setVisibility(View.VISIBLE);
                        ((LinearLayout) view.findViewById(R.id.filters_cuisine_list_separator_gray)).setVisibility(View.GONE);
                    }
                }
            } else if (type == 1) {
                HeaderViewHolder headerViewHolder = new HeaderViewHolder();
                headerViewHolder.textLabel = (TextView) view.findViewById(R.id.cuisine_label_header);

                view.setTag(headerViewHolder);
                final FilterParams filterParam = mListData.get(position);

                if (filterParam != null) {
                    headerViewHolder.textLabel.setText("Hi wasup!");
                    headerViewHolder.textLabel.setTag(position);
                }
            }
            return view;
        }
    }

    /**
     * Caches the three text views of a cuisine row in the row's tag.
     */
    static class ListViewHolder {
        TextView text;
        TextView textVal;
        TextView textCheck;
    }

    static class HeaderViewHolder {
        TextView textLabel;
    }

    /**
     * Draws a radio list in which tapping a row makes it the only selection, writes its key and
     * value to filterMap and redraws the list.
     */
    final void sortByFilters(LinearLayout llContainer, final ArrayList<FilterParams> filterParams){
        //-- First remove all the views from the layout------------------------------------------
        llContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        for(int i=0;i<filterParams.size();i++){
            final View rowItem = layoutInflater.inflate(R.layout.ordering_filter_item, null);
            // The row's index is kept in its tag so the click handler knows which param it stands
            // for.
            rowItem.setTag(i);
            IconFont leftImage = (IconFont) rowItem.findViewById(R.id.filter_icon);
            ZTextView mBody = (ZTextView) rowItem.findViewById(R.id.filter_text);


            // Each branch picks the filled or empty radio icon from the selection; only unselected
            // rows have their text color set.
            if(i==0){
                if(filterParams.get(i).isSelected()){
                    leftImage.setText(mActivity.getString(R.string.zicon_selected_radio_button));
                    leftImage.setTextColor(mActivity.getResources().getColor(R.color.color_green));
                }else{
                    leftImage.setText(mActivity.getString(R.string.zicon_unselected_radio_button));
                    leftImage.setTextColor(mActivity.getResources().getColor(R.color.color_textview_primarytext));
                    mBody.setTextColor(mActivity.getResources().getColor(R.color.color_textview_primarytext));
                }
            }else if(i==(filterParams.size()-1)){
                if(filterParams.get(i).isSelected()){
                    leftImage.setText(mActivity.getString(R.string.zicon_selected_radio_button));
                    leftImage.setTextColor(mActivity.getResources().getColor(R.color.color_green));
                }else{
                    leftImage.setText(mActivity.getString(R.string.zicon_unselected_radio_button));
                    leftImage.setTextColor(mActivity.getResources().getColor(R.color.color_textview_primarytext));
                    mBody.setTextColor(mActivity.getResources().getColor(R.color.color_textview_primarytext));
                }
            }else{
                if(filterParams.get(i).isSelected()){
                    leftImage.setText(mActivity.getString(R.string.zicon_selected_radio_button));
                    leftImage.setTextColor(mActivity.getResources().getColor(R.color.color_green));
                }else{
                    leftImage.setText(mActivity.getString(R.string.zicon_unselected_radio_button));
                    leftImage.setTextColor(mActivity.getResources().getColor(R.color.color_textview_primarytext));
                    mBody.setTextColor(mActivity.getResources().getColor(R.color.color_textview_primarytext));
                }
            }
            leftImage.setVisibility(View.VISIBLE);
            mBody.setText(filterParams.get(i).getFilterText());

            llContainer.addView(rowItem);

            rowItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads back the index stored in the row's tag.
                    int pos = (int) rowItem.getTag();
                    //-- reset all the values-------------------------------------------------------------------
                    for(FilterParams fp : filterParams){
                        fp.setIsSelected(false);
                    }
                    //-- Now set the selected one----------------------------------------------------------------
                    filterParams.get(pos).setIsSelected(true);
                    // Unlike the chip and checkbox groups, the sort choice is written straight
                    // into filterMap on tap rather than during the redraw.
                    filterMap.put(filterParams.get(pos).getFilterKey(), filterParams.get(pos).getFilterValue());
                    // Redraws the whole list so the icons follow the new selection.
                    sortByFilters(llContainer,filterParams);
                    setApplyFilterVisibility();
                }
            });
        }
    }

    /**
     * Draws single-choice chips of equal width; selected chips write their key and value to
     * filterMap while drawing, and unselected chips leave the map untouched.
     */
    final void generalFilter(LinearLayout llContainer, final ArrayList<FilterParams> filterParams){
        //-- First remove all the views from the layout------------------------------------------
        llContainer.removeAllViews();
        // Weight sum equals the chip count and each chip has weight 1 with zero width, so four
        // chips each take a quarter.
        llContainer.setWeightSum(filterParams.size());
        for(int i=0;i<filterParams.size();i++){
            ZTextView rowItem = new ZTextView(mActivity);

            rowItem.setStyle(TextViewType.BODY, FontFace.REGULAR, TextColorType.BLACK);
            rowItem.setTag(i);
            if(filterParams.get(i).isSelected()){
                rowItem.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.ordersdk_green_radius10_rounded));
                rowItem.setTextColor(mActivity.getResources().getColor(R.color.color_white));
                // Rendering is what records the choice in filterMap; a key written earlier stays
                // until the same key is written again or the map is cleared.
                filterMap.put(filterParams.get(i).getFilterKey(), filterParams.get(i).getFilterValue());
            }else{
                rowItem.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.ordersdk_white_radius10_rounded));
                rowItem.setTextColor(mActivity.getResources().getColor(R.color.color_textview_primarytext));
            }

            rowItem.setPadding(mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_medium), mActivity.getResources().getDimensionPixelOffset(R.dimen.internal_textview_twelve), mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_medium), mActivity.getResources().getDimensionPixelOffset(R.dimen.internal_textview_twelve));
            // A right margin separates the chips.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_medium), 0);
            params.weight = 1;
            // getDimension gives pixels and setTextSize takes sp, so dividing by density keeps the
            // dp size; 14dp at density 2 is 28 px and goes back to 14.
            rowItem.setTextSize(mActivity.getResources().getDimension(R.dimen.textview_bodytext) / mActivity.getResources().getDisplayMetrics().density);
            rowItem.setGravity(Gravity.CENTER);
            rowItem.setLayoutParams(params);
            rowItem.setText(filterParams.get(i).getFilterText());

            llContainer.addView(rowItem);

            rowItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads back the index stored in the chip's tag.
                    int pos = (int) rowItem.getTag();
                    //-- reset all the values-------------------------------------------------------------------
                    ArrayList<FilterParams> tempFilterParams = new ArrayList<FilterParams>();
                    // The copy holds the same param objects, so clearing and marking here changes
                    // the group's own list too.
                    for(FilterParams fp : filterParams){
                        fp.setIsSelected(false);
                        tempFilterParams.add(fp);
                    }
                    //-- Now set the selected one----------------------------------------------------------------
                    tempFilterParams.get(pos).setIsSelected(true);
                    // Redrawing writes the newly selected chip into filterMap before the footer is
                    // checked.
                    generalFilter(llContainer,tempFilterParams);
                    setApplyFilterVisibility();
                }
            });
        }
    }

    /**
     * Draws checkbox rows in which each tap toggles one option; drawing puts selected options into
     * filterMap and removes unselected ones.
     */
    final void moreFilter(LinearLayout llContainer, final ArrayList<FilterParams> filterParams){
        //-- First remove all the views from the layout------------------------------------------
        llContainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        for(int i=0;i<filterParams.size();i++){
            final View rowItem = layoutInflater.inflate(R.layout.ordering_filter_checkbox_item, null);
            rowItem.setTag(i);
            final IconFont right_text_view = (IconFont) rowItem.findViewById(R.id.right_icon);
            IconFont left_text_view = (IconFont) rowItem.findViewById(R.id.left_icon);
            ZTextView mBody = (ZTextView) rowItem.findViewById(R.id.text_view);

            if(filterParams.get(i).isSelected()){
                right_text_view.setTextColor(mActivity.getResources().getColor(R.color.color_green));
                right_text_view.setText(mActivity.getResources().getString(R.string.iconfont_selected_checkbox));
                // Each selected option is put under its own key, so several options can be active
                // together.
                filterMap.put(filterParams.get(i).getFilterKey(), filterParams.get(i).getFilterValue());
            }else{
                right_text_view.setTextColor(mActivity.getResources().getColor(R.color.color_darkest_grey));
                right_text_view.setText(mActivity.getResources().getString(R.string.iconfont_unselected_checkbox));
                // An unselected option's key is taken out of filterMap, so unchecking an option
                // removes its key on the redraw.
                if(filterMap.containsKey(filterParams.get(i).getFilterKey())){
                    filterMap.remove(filterParams.get(i).getFilterKey());
                }
            }

            // The left margin is only set when the icon sits in a RelativeLayout; any error is
            // logged to Crashlytics and the row is still built.
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) left_text_view.getLayoutParams();
                params.setMargins(mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_regular), 0, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            mBody.setPadding(mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_side), 0, 0, 0);
            right_text_view.setPadding(0, 0, mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_side), 0);

            right_text_view.setVisibility(View.VISIBLE);
            mBody.setText(filterParams.get(i).getFilterText());

            llContainer.addView(rowItem);

            rowItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads back the index stored in the row's tag.
                    int pos = (int) rowItem.getTag();
                    //-- keep the other values-------------------------------------------------------------------
                    ArrayList<FilterParams> tempFilterParams = new ArrayList<FilterParams>();
                    for(FilterParams fp : filterParams){
                        tempFilterParams.add(fp);
                    }
                    //-- Now check or uncheck the tapped one----------------------------------------------------
                    tempFilterParams.get(pos).setIsSelected(!tempFilterParams.get(pos).isSelected());
                    // Redrawing updates filterMap with the toggled option before the footer is
                    // checked.
                    moreFilter(llContainer, tempFilterParams);
                    setApplyFilterVisibility();
                }
            });
        }
    }

    //-- Retry loading the filters
    final void retry() {
        // Runs SearchFilter on the shared thread pool; a second run skips the fetch when the
        // groups are already loaded and only re-renders.
        SearchFilter loadTask = new SearchFilter();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Slides the cuisine page in or out sideways, switching on mCuisinePageState.
     */
    public void cuisinesLeftOrRight() {
        // Taps made while a slide is running are ignored; the flag is cleared when the animation
        // ends.
        if(!mLocationAnimating){
            mLocationAnimating = true;
            mCuisineLayout.bringToFront();
            ((View) mCuisineLayout.getParent()).requestLayout();
            ((View) mCuisineLayout.getParent()).invalidate();
            if (mCuisinePageState == FILTERS_CLOSED) {
                // Enters sideways from an offset of height pixels to its place over 200 ms.
                TranslateAnimation anim = new TranslateAnimation(height, 0, 0, 0);
                anim.setDuration(200);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mLocationAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                mCuisineLayout.setVisibility(View.VISIBLE);
                mCuisineLayout.startAnimation(anim);
                // 10 is the value of FILTERS_OPEN.
                mCuisinePageState = 10;
            } else if (mCuisinePageState == FILTERS_OPEN) {
                TranslateAnimation anim = new TranslateAnimation(0, height, 0, 0);
                anim.setDuration(200);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mCuisineLayout.setVisibility(View.GONE);
                        mLocationAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                // The page is set to GONE only when the outward slide ends, so it stays visible
                // while it moves.
                mCuisineLayout.startAnimation(anim);
                mCuisinePageState = 0;
            }
        }
    }

    /**
     * Slides the filter page vertically in or out, and records which of the two it now is.
     */
    public void filterPageUpOrDown() {
        // Calls made while a slide is running are ignored, so the recorded state cannot run ahead
        // of the animation.
        if(!mFilterAnimating){
            if (mFilterPageState == FILTERS_CLOSED) {
                mFilterAnimating = true;
                mFilterLayout.bringToFront();
                // Rises from height pixels below to its place.
                TranslateAnimation anim = new TranslateAnimation(0, 0, height, 0);
                // setFillAfter keeps the view at its end position once the animation stops.
                anim.setFillAfter(true);
                anim.setDuration(200);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mFilterAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                mFilterLayout.setVisibility(View.VISIBLE);
                mFilterLayout.startAnimation(anim);
                // The state is recorded when the slide starts, not when it ends.
                mFilterPageState = FILTERS_OPEN;
            } else if (mFilterPageState == FILTERS_OPEN) {
                mFilterAnimating = true;
                mFilterLayout.bringToFront();
                TranslateAnimation anim = new TranslateAnimation(0, 0, 0, height);
                anim.setFillAfter(true);
                anim.setDuration(200);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mFilterAnimating = false;
                        mFilterLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                // The page is set to GONE only in onAnimationEnd, after the downward slide.
                mFilterLayout.startAnimation(anim);
                mFilterPageState = FILTERS_CLOSED;
            }
        }
    }

    /**
     * The "savedInstance" flag tells onActivityCreated to take the saved map; the map is stored
     * only when non-null.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("savedInstance",true);
        if(filterMap!=null)
            savedInstanceState.putSerializable("filter_map", filterMap);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Loads the filter groups off the UI thread, then applies the incoming selections and renders
     * them on it.
     */
    class SearchFilter extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            // The fetch runs only while categoryHashMap is null, so a reset or repeat run keeps
            // the selections already made.
            if(categoryHashMap == null) {
                String filters = "";
                if(filterMap!=null){
                    // filterMap goes to the server as a JSON object; an empty map gives "{}", and
                    // a null map sends an empty string.
                    filters = new Gson().toJson(filterMap);
                }
                categoryHashMap = zapp.searchPageFilters(filters);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            // With no groups returned nothing is drawn, and the cuisine page keeps its loading
            // view.
            if(categoryHashMap!=null){
                // Narrowing runs before marking so that selectedPos points into the shortened
                // list.
                filterCuisineIDs();
                refillValues();
                // The footer is checked before setUpViews, so it compares the map as it was before
                // the chip and checkbox renderers write their selections into it.
                setApplyFilterVisibility();
                setUpViews();
            }

        }
    }

    //-- Variables used for the transition between the filters and the cuisines pages on details page-----------
    public final int FILTERS_CLOSED = 0, FILTERS_OPEN = 10;
    /**
     * Both pages start at FILTERS_CLOSED; the slide methods move them between 0 and 10.
     */
    public int mFilterPageState = FILTERS_CLOSED, mCuisinePageState = FILTERS_CLOSED;
    /**
     * Guards that block a new slide until the current one ends, one for each page.
     */
    boolean mFilterAnimating = false, mLocationAnimating = false;
    /**
     * Label on the filter page showing the chosen cuisine name, or "All".
     */
    TextView mCuisinesToDisplay;
    /**
     * Back closes the cuisine page and returns true when it is visible; otherwise it slides the
     * filter page and returns false.
     */
    @Override
    public boolean onBackPressed(){
        if(mCuisineLayout.getVisibility() == View.VISIBLE){
            cuisinesLeftOrRight();
            return true;
        }else{
            filterPageUpOrDown();
            return false;
        }
    }

    /**
     * No result from another fragment is handled here; it returns false.
     */
    @Override
    public boolean onFragmentResult(Bundle bundle) {
        return false;
    }
}
