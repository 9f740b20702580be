/*
 * Supplies Home's four pager pages and keeps Home's fragmentCache in step with them. Each page
 * fragment is stored as a soft reference under its position whenever it is created or
 * instantiated. The entry is set to null when the pager destroys that page, so Home can look up
 * live pages by index.
 */
package com.application.zomato.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.application.zomato.main.adshome.AdsHomeFragment;
import com.application.zomato.main.feed.FeedFragment;

import java.lang.ref.SoftReference;

class HomePagerAdapter extends FragmentStatePagerAdapter {
    final Home home;

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public HomePagerAdapter(Home home, FragmentManager fm) {
        super(fm);
        this.home = home;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is cleared before the state adapter drops the fragment, so the cache does not
        // keep pointing at a destroyed page.
        home.fragmentCache.put(position, null);
        super.destroyItem(container, position, object);
    }

    /**
     * Only indices 0 and 1 exist, while getCount reports 4; getTitle(2) or getTitle(3) returns
     * an empty title.
     */
    private String[] titles = { "d", "∂" };

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super returns either a fragment restored from saved state or a new one from getItem;
        // caching here also covers restored fragments, for which getItem is not called.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        home.fragmentCache.put(position, new SoftReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new AdsHomeFragment();
                // When the intent has extras, the whole bundle is passed to page 0.
                if (home.getIntent() != null
                        && home.getIntent().getExtras() != null) {
                    fragment.setArguments(home.getIntent().getExtras());
                }

                home.fragmentCache.put(0, new SoftReference<>(fragment));
                break;
            case 1:
                fragment = new CollectionContainerFragment();
                home.fragmentCache.put(1, new SoftReference<Fragment>(fragment));

                break;
            case 2:
                fragment = new FeedFragment();
                // Extras are forwarded only when fromUpload is present and true; otherwise the
                // feed page gets no arguments.
                Bundle argsFeed = home.getIntent().getExtras();
                if (argsFeed != null && argsFeed.containsKey("fromUpload")
                        && argsFeed.getBoolean("fromUpload", false)) {
                    fragment.setArguments(argsFeed);
                }
                home.fragmentCache.put(
                        2,
                        new SoftReference<>(fragment));
                // Calls setupFindFriends on Home each time this page is built.
                home.setupFindFriends();
                break;

            case 3:
                fragment = new MyAccountFragment();
                home.fragmentCache.put(3, new SoftReference<>(fragment));

                // The account page always receives a Bundle, which holds the profile under
                // user_object only when Home already has one.
                Bundle args = new Bundle();
                if (home.profile != null) {
                    args.putSerializable("user_object", home.profile);
                }
                fragment.setArguments(args);
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at four, matching cases 0 to 3 in getItem.
        return 4;
    }

    public String getTitle(int position) {
        // The bounds check also returns an empty title for negative positions, such as -1.
        return position >= 0 && position < titles.length ? titles[position] : "";
    }
}
