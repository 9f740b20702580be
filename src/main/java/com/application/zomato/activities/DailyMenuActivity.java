/*
 * Shows the daily menus passed in the launching intent as pages of a view pager, with a tab strip
 * above them. onCreate reads the intent extras: the menu list, time, name and city id. It then
 * builds three date formatters and binds a MenuPagerAdapter to the pager. setupCategoryList fills
 * one page layout with a sticky-header expandable category list for the menu at a given index.
 * formatMenuDate labels a menu by its name or start date. Both methods depend on dailyMenuList and
 * the formatters that onCreate sets up first.
 */
package com.application.zomato.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.City;
import com.application.zomato.data.DailyMenu;
import com.zomato.analytics.utils.StringUtils;
import com.zomato.ui.android.StickyExpandableListView.StickyHeaderAdapter;
import com.zomato.ui.android.StickyExpandableListView.StickyHeaderExpandableListView;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.common.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DailyMenuActivity extends ZBaseAppCompactActivity {

    LayoutInflater inflater;
    private ZomatoApp app;
    int cityId;
    ArrayList<DailyMenu> dailyMenuList;
    City cityInfo;
    String menuName = "";
    String menuTime = "";
    PagerSlidingTabStrip tabStrip;

    private int screenWidth;
    private NoSwipeViewPager mViewPager;
    private MenuPagerAdapter mPagerAdapter;
    private SimpleDateFormat _dateTimeFormat;
    private SimpleDateFormat _dayFormat;
    private SimpleDateFormat _dateFormat;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_menu_activity);

        Display display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        inflater = LayoutInflater.from(this);
        app = (ZomatoApp) getApplication();

        Bundle extras = getIntent().getExtras();
        // Without this extra the list becomes empty rather than null. A present extra is cast
        // unchecked, and the SuppressWarnings on onCreate silences that warning.
        if (extras != null && extras.containsKey("daily_menu_list")) {
            dailyMenuList = (ArrayList<DailyMenu>) extras.getSerializable("daily_menu_list");
        } else {
            dailyMenuList = new ArrayList<>();
        }

        if (extras != null && extras.containsKey("daily_menu_time")) {
            menuTime = extras.getString("daily_menu_time");
        }
        if (extras != null && extras.containsKey("name")) {
            menuName = extras.getString("name");
        }

        if (extras != null && extras.containsKey("city_id")) {
            // When the extra is absent, cityId keeps its field default of 0, and that 0 is passed
            // to getCityById. The fallback 1 is returned only if the key maps to a value that is
            // not an int.
            cityId = extras.getInt("city_id", 1);
        }
        cityInfo = app.getCityById(cityId);

        // If a formatter failed to build, it stays null, and formatMenuDate then falls into its
        // catch and yields a single space.
        try {
            _dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            _dayFormat = new SimpleDateFormat("EEE");
            _dateFormat = new SimpleDateFormat("MMM dd,yyyy");

        } catch (Exception e) {
            e.printStackTrace();
        }

        setUpActionBarWithTitle(getResources().getString(R.string.daily_menu));

        mViewPager = (NoSwipeViewPager) findViewById(R.id.menu_view_pager);
        mPagerAdapter = new MenuPagerAdapter(this);
        // Keeps one neighbouring page on each side alive while a page is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPagerAdapter);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.menu_tabs);
        // With exactly one menu the tab strip collapses to zero height and swiping is turned off.
        // Any other size, including zero, gets styled tabs and swiping.
        if (dailyMenuList != null && dailyMenuList.size() == 1) {
            //hide tabs and swping when only page is there

            tabStrip.getLayoutParams().height = 0;
            mViewPager.setSwipeable(false);
        } else {
            UiUtils.styleTabStrip(tabStrip, this);
            mViewPager.setSwipeable(true);
        }
        // Bound in both branches, so the collapsed strip still tracks the pager.
        tabStrip.setViewPager(mViewPager);
    }


    public void actionBarSelected(View v) {

        switch (v.getId()) {
            case R.id.home_icon_container:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Returns without touching the page when the list is null, pageNo is out of range, the entry
     * is null, or its id is not positive. For example, a list of 2 with pageNo 2 returns at the
     * size check.
     */
    public void setupCategoryList(LinearLayout page, int pageNo) {

        if(dailyMenuList == null){
            return;
        }

        if(dailyMenuList.size() <= pageNo){
            return;
        }

        if(dailyMenuList.get(pageNo) == null){
            return;
        }

        if(dailyMenuList.get(pageNo).getDailyMenuId() <= 0){
            return;
        }

        page.findViewById(R.id.menu_category_top).setVisibility(View.GONE);

        StickyHeaderExpandableListView categoryList = (StickyHeaderExpandableListView) page.findViewById(R.id.menu_category_list);
        // Passing null removes the default expand or collapse arrow from group rows.
        categoryList.setGroupIndicator(null);
        // The colour resource is resolved to its colour value before building the divider.
        ColorDrawable transparentDivider = new ColorDrawable(getResources().getColor(R.color.color_transparent));
        categoryList.setChildDivider(transparentDivider);

        MenuCategoryAdapter categoryAdapter = new MenuCategoryAdapter(this, dailyMenuList.get(pageNo), categoryList);

        StickyHeaderAdapter stickyHeaderAdapter = new StickyHeaderAdapter(categoryAdapter);

        categoryList.setAdapter(stickyHeaderAdapter);
        categoryList.setClipToPadding(false);
        categoryList.setOnGroupClickListener(new GroupClickListener(this));
        // Expands every group up front; the count comes from the wrapping sticky adapter.
        for (int i = 0; i < stickyHeaderAdapter.getGroupCount(); i++) {
            categoryList.expandGroup(i);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @NonNull
    String formatMenuDate(DailyMenu menu, boolean uppercase) {

        String formatted;
        if(!StringUtils.isEmpty((CharSequence) menu.getName())){
            formatted = menu.getName();
        } else {
            try {
                Calendar currentCal = Calendar.getInstance();

                Date menuDate = _dateTimeFormat.parse(menu.getStartDate());
                Calendar menuCal = Calendar.getInstance();
                menuCal.setTime(menuDate);

                // Today is decided by matching both day of week and day of month against the
                // current calendar; month and year are not compared.
                if ((menuCal.get(Calendar.DAY_OF_WEEK) != currentCal.get(Calendar.DAY_OF_WEEK))
                        || (menuCal.get(Calendar.DAY_OF_MONTH) != currentCal.get(Calendar.DAY_OF_MONTH))) {
                    //not same day
                    String dayString = _dayFormat.format(menuDate);
                    formatted = _dateFormat.format(menuDate) + " (" + dayString + ")";
                } else {
                    //is same day
                    formatted = getResources().getString(uppercase ? R.string.today_caps : R.string.today);
                }
            } catch (Exception e) {
                // A null or malformed start date lands here, and a single space is returned, so
                // the result stays non-null.
                formatted = " ";
                e.printStackTrace();
            }
        }

        return formatted;
    }
}
