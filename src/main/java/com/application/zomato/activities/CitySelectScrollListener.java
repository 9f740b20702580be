/*
 * Hides the soft keyboard on the SelectCity screen when its list starts flinging, and ignores
 * every other scroll event.
 */
package com.application.zomato.activities;

import android.widget.AbsListView;

class CitySelectScrollListener implements AbsListView.OnScrollListener
{
    final SelectCity selectCity;
    
    CitySelectScrollListener(final SelectCity selectCity) {
        this.selectCity = selectCity;
    }
    
    @Override
    public void onScroll(final AbsListView absListView, final int n, final int n2, final int n3) {
    }
    
    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int n) {
        // 2 is AbsListView's fling state, so idle and touch scrolling leave the keyboard up.
        if (2 == n) {
            this.selectCity.hideKeyboard();
        }
    }
}
