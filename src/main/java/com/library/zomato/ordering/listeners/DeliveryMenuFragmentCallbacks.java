/*
 * Contract a fragment uses to reach its host. It pushes toolbar, title, cart-count, header-height
 * and menu-response updates, and reads back header and toolbar views and heights, the view pager
 * position and an address-header value.
 */
package com.library.zomato.ordering.listeners;

import android.view.View;

import com.library.zomato.ordering.data.ZMenuInfo;

public interface DeliveryMenuFragmentCallbacks {
    void setAlphaOneForToolBarFromFragment();
    void restoreActionBarFromFragment();
    void displayTitleText(String name , String cuisine);
    void displayCartLayoutFromFragment();
    void itemsInCart(int itemsInCart);
    void responseReceived(ZMenuInfo zMenuInfo);
    void setHeaderHeightFromFragemnet(int height);
    int getHeaderHeight();
    View getHeaderViewFromConsumerActivity();
    int addressHeaderPopulated();
    int getToolBarHeight();
    View getToolBarView();
    void setSearchCalled(boolean isSearchCalled);
    int getViewPagerPositionFromRestaurantPage();
    void setPreferredModeInTheActivity(String preferredMode);
}
