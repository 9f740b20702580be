/*
 * Keeps the two tab labels on the friends screen in step with the pager: the selected page's label
 * turns black and the other grey.
 */
package com.application.zomato.activities;

import android.support.v4.view.ViewPager;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{
    final ViewPlatformFriends friends;

    TabPageChangeListener(ViewPlatformFriends friends){
        this.friends=friends;
    }
    /**
     * Scroll callbacks stay empty because only selection changes the colours.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 exist, matching the two-page pager; any other position leaves the
        // colours unchanged.
        switch (position) {
            case 0:
                friends.firstTabView.setTextColor(friends.getResources().getColor(R.color.color_black));
                friends.secondTabView.setTextColor(friends.getResources().getColor(ZTextView.greyColor));
                break;
            case 1:
                friends.firstTabView.setTextColor(friends.getResources().getColor(ZTextView.greyColor));
                friends.secondTabView.setTextColor(friends.getResources().getColor(R.color.color_black));
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
