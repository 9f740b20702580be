/*
 * Supplies one page per daily menu to a view pager, each page a category layout filled by the
 * activity's setupCategoryList. Pages are found by their position tag, so an existing page is
 * refilled instead of inflated again. Page titles come from the formatted menu date.
 */
package com.application.zomato.activities;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.zomato.analytics.util.StringUtils;

class MenuPagerAdapter extends PagerAdapter {
    final DailyMenuActivity activity;

    MenuPagerAdapter(DailyMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.dailyMenuList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout categoriesContainer;
        // findViewWithTag compares with equals, so the boxed position matches a page tagged
        // earlier with the same number.
        if (container.findViewWithTag(position) == null) {
            categoriesContainer = (LinearLayout) activity.inflater.inflate(R.layout.delivery_menu, null);
            categoriesContainer.setTag(position);
        } else {
            categoriesContainer = (LinearLayout) container.findViewWithTag(position);
        }
        activity.setupCategoryList(categoriesContainer, position);
        // The page is added only when no page with this tag is already in the container, so a
        // reused page is not added twice.
        if (container.findViewWithTag(position) == null) {
            container.addView(categoriesContainer);
        }
        return categoriesContainer;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    /**
     * No pager state is saved.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the daily menu label plus a one-based number when the date is missing or
        // formats empty, so position 0 reads as the label followed by 1.
        if (!activity.dailyMenuList.isEmpty() && (activity.dailyMenuList.size() > position) && (activity.dailyMenuList.get(position) != null) && (!StringUtils.isEmpty(activity.formatMenuDate(activity.dailyMenuList.get(position), false)))) {
            return activity.formatMenuDate(activity.dailyMenuList.get(position), false);
        }
        return activity.getResources().getString(R.string.daily_menu) + " " + (position + 1);
    }
}
