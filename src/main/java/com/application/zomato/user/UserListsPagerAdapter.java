/*
 * Pager adapter with exactly two pages backed by views that UserListsPage already owns: page 0 is
 * followersLayout and page 1 is followingLayout. Each page view is its own key object, so
 * isViewFromObject is an identity check and destroyItem removes that same view. Titles come from
 * followTabTitles for network lists and from wishlistTabTitles otherwise.
 */
package com.application.zomato.user;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class UserListsPagerAdapter extends PagerAdapter {

    final UserListsPage page;

    UserListsPagerAdapter(UserListsPage page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View layout;
        if (position == 0) {
            // Inserted at child index 0; the layouts are reused rather than inflated, so their
            // contents survive paging.
            container.addView(page.followersLayout, 0);
            layout = page.followersLayout;
        } else if (position == 1) {
            container.addView(page.followingLayout, 0);
            layout = page.followingLayout;
        } else {
            // Only reached for positions other than 0 and 1, which a count of 2 rules out; nothing
            // is added to the container then.
            layout = page.followersLayout;
        }

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position indexes the title array directly, so both arrays need at least two entries.
        return page.listType.equals("network_lists") ? page.followTabTitles[position] : page.wishlistTabTitles[position];
    }
}
