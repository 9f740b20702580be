/*
 * Page-change callback for the menu ViewPager. When a page becomes selected, it finds that page's
 * category list and asks the list to adjust its scroll, so the list lines up with the header's
 * current translation. Only selection matters here; scroll progress and scroll-state changes are
 * ignored.
 */
package com.library.zomato.ordering.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;

/**
 * Keeps the newly selected category page's list scrolled to match the collapsing header.
 */
class DeliveryMenuFragment$MenuPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Owning fragment. Its pager, header and activity are read again at every selection, not
     * cached.
     */
    final DeliveryMenuFragment fragment;

    DeliveryMenuFragment$MenuPageChangeListener(final DeliveryMenuFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onPageScrollStateChanged(final int state) {
    }
    
    /**
     * Left empty: alignment happens once per selection, not while the swipe is still moving.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }
    
    @Override
    public void onPageSelected(final int position) {
        try {
            // Pages are found by a tag equal to their position, so each page must be tagged that
            // way.
            final View category_page = this.fragment.mViewPager.findViewWithTag(position);
            // The offset is the header translation plus its height minus the action bar height.
            // For example, -100 + 400 - 56 gives 244.
            if (category_page != null) {
                ((StickyHeaderExpandableListView)category_page.findViewById(R.id.menu_category_list)).adjustScroll((int)this.fragment.mHeader.getTranslationY() + this.fragment.mHeader.getHeight() - (int)this.fragment.mActivity.getResources().getDimension(R.dimen.actionbar_standard_height));
            }
        }
        catch (Exception ex) {
            // Any failure here, such as a missing list or the wrong view type, is only logged.
            ex.printStackTrace();
        }
    }
}
