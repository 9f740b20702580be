/*
 * Pages through the fragment's delivery menus, one page per entry in mDeliveryMenus. Each page is
 * an ordering_delivery_menu layout tagged with its Integer position and populated by the
 * fragment's setupMenuDetailsList. The page view itself is the key object returned to the pager,
 * and no pager state is saved or restored.
 */
package com.library.zomato.ordering.order;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;

class DeliveryMenuFragment$MenuPagerAdapter extends PagerAdapter {
    final DeliveryMenuFragment fragment;

    DeliveryMenuFragment$MenuPagerAdapter(DeliveryMenuFragment fragment) {
        this.fragment = fragment;
    }

    public Object instantiateItem(ViewGroup collection, int position) {
        LinearLayout menuListAndSearchView;
        // Reuses a page already in the container with this position tag, otherwise inflates and
        // tags a new one. setupMenuDetailsList runs in both cases, but the view is added only if
        // it was not already present.
        if (collection.findViewWithTag(Integer.valueOf(position)) == null) {
            menuListAndSearchView = (LinearLayout) this.fragment.mInflater.inflate(R.layout.ordering_delivery_menu, null);
            menuListAndSearchView.setTag(Integer.valueOf(position));
        } else {
            menuListAndSearchView = (LinearLayout) collection.findViewWithTag(Integer.valueOf(position));
        }
        this.fragment.setupMenuDetailsList(menuListAndSearchView, position);
        if (collection.findViewWithTag(Integer.valueOf(position)) == null) {
            collection.addView(menuListAndSearchView);
        }
        // Neighbouring pages (current ±1) get their list scroll matched to the header. For
        // example, a header height of 600, a minimum header of 150 and an action bar of 56 gives
        // an adjustment of 694.
        if (position == this.fragment.mViewPager.getCurrentItem() + 1 || position == this.fragment.mViewPager.getCurrentItem() - 1) {
            ((StickyHeaderExpandableListView) menuListAndSearchView.findViewById(R.id.menu_category_list)).adjustScroll((this.fragment.mHeader.getHeight() + this.fragment.mMinHeaderHeight) - ((int) this.fragment.mActivity.getResources().getDimension(R.dimen.actionbar_standard_height)));
        }
        return menuListAndSearchView;
    }

    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    public boolean isViewFromObject(View view, Object objectValue) {
        // The key object from instantiateItem is the page view itself, so identity comparison is
        // enough.
        return view == objectValue;
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public int getCount() {
        return this.fragment.mDeliveryMenus.size();
    }

    public CharSequence getPageTitle(int position) {
        // Returns an empty title for an empty list, an out-of-range position, a null menu or a
        // null name.
        return (this.fragment.mDeliveryMenus.isEmpty() || this.fragment.mDeliveryMenus.size() <= position || this.fragment.mDeliveryMenus.get(position) == null || this.fragment.mDeliveryMenus.get(position).getName() == null) ? "" : this.fragment.mDeliveryMenus.get(position).getName();
    }

    public void startUpdate(ViewGroup container) {
    }
}
