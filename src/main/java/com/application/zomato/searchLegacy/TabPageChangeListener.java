/*
 * Keeps the two tab labels of the SearchResults screen in step with the pager. When a page is
 * selected, the matching label gets the selected color and the other label gets the unselected
 * color. The page is then stored as the screen's currentTab.
 */
package com.application.zomato.searchLegacy;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{
    final SearchResults results;
    final TextView firstTab;
    /**
     * Both colors are resource ids, resolved through the screen's resources on every selection.
     */
    final int selectedColor;
    final TextView secondTab;
    final int unselectedColor;

    TabPageChangeListener(SearchResults results, TextView firstTab, int selectedColor, TextView secondTab, int unselectedColor) {
        this.results = results;
        this.firstTab = firstTab;
        this.selectedColor = selectedColor;
        this.secondTab = secondTab;
        this.unselectedColor = unselectedColor;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions other than 0 and 1 leave the colors as they are, but are still stored as
        // currentTab.
        switch (position) {
            case 0:
                firstTab.setTextColor(results.getResources().getColor(selectedColor));
                secondTab.setTextColor(results.getResources().getColor(unselectedColor));
                break;
            case 1:
                firstTab.setTextColor(results.getResources().getColor(unselectedColor));
                secondTab.setTextColor(results.getResources().getColor(selectedColor));
                break;
        }
        results.currentTab = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
