/*
 * When a tab is selected, scrolls that tab's list to line up with the header's current position.
 * Only onPageSelected does any work; the scroll and state callbacks are empty.
 */
package com.application.zomato.user;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.views.AdjustableListView;

class UserTabPageChangeListener implements ViewPager.OnPageChangeListener {

    final UserPageFragment fragment;

    UserTabPageChangeListener(UserPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Pages are found by a tag equal to their position, autoboxed to Integer, so each page
            // view must carry its index as an Integer tag.
            View currentView = fragment.viewPager.findViewWithTag(position);
            if (currentView != null) {
                // Example: header 600 px, translationY -400, tab 100 gives height 100 > 0, so the
                // list scrolls to 200; with translationY -550, height is -50 and adjustScroll gets
                // -50.
                int height = fragment.headerContainer.getHeight() + (int) fragment.headerContainer.getTranslationY() - (int) (fragment.getResources().getDimension(R.dimen.tab_height));
                // Assumes the tab list is an AdjustableListView; a missing view or another type
                // throws, which is caught below.
                AdjustableListView x = (AdjustableListView) currentView.findViewById(fragment.getTabListId(position));
                if (height > 0)
                    x.adjustScroll(fragment.headerContainer.getHeight() + (int) fragment.headerContainer.getTranslationY());
                else
                    x.adjustScroll(fragment.headerContainer.getHeight() + (int) fragment.headerContainer.getTranslationY() - (int) (fragment.getResources().getDimension(R.dimen.tab_height)));
            }
        } catch (Exception e) {
            // Failures are only printed, leaving the list's scroll position unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
