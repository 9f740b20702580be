/*
 * Supplies the four collection tabs of a view pager. Each position gets its own
 * CollectionFragment, configured by a collection-type argument. A SparseArray of soft references
 * maps each position to its live fragment: it is filled when an item is built or instantiated and
 * emptied when the pager destroys it. refreshPage and resumePage reach fragments through that map.
 */
package com.application.zomato.collections;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.application.zomato.R;

import java.lang.ref.SoftReference;

public class CollectionPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    /**
     * Soft references let the cached fragments be reclaimed under memory pressure. Readers must
     * therefore handle a cleared reference as absent.
     */
    private SparseArray<SoftReference<CollectionFragment>> fragmentCache = new SparseArray<>();

    public CollectionPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

        if (fragmentCache.get(position) != null) {
            fragmentCache.get(position).clear();
            fragmentCache.remove(position);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager may hand back a restored fragment instead of one built by getItem. Recording
        // it here keeps the cache pointing at the instance that is actually shown.
        CollectionFragment fragment = (CollectionFragment) super.instantiateItem(container, position);
        fragmentCache.put(position, new SoftReference<>(fragment));
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();

        // A fragment is built only when the position has no cached instance still reachable;
        // otherwise the cached instance is returned.
        SoftReference<CollectionFragment> cached = fragmentCache.get(position);
        CollectionFragment cachedFragment = cached != null ? cached.get() : null;
        if (cachedFragment == null) {
            CollectionFragment fragment = new CollectionFragment();

            // The type strings are: 0 featured, 1 bookmarked, 2 network, 3 me. Positions 0 and 3
            // also ask for the create-collection option.
            switch (position) {
                case 0:
                    args.putString("COLLECTION_TYPE", "featured");
                    args.putBoolean("SHOW_CREATE_COLLECTION", true);
                    break;
                case 1:
                    args.putString("COLLECTION_TYPE", "bookmarked");
                    break;
                case 2:
                    args.putString("COLLECTION_TYPE", "network");
                    break;
                case 3:
                    args.putString("COLLECTION_TYPE", "me");
                    args.putBoolean("SHOW_CREATE_COLLECTION", true);
                    break;
            }

            fragment.setArguments(args);
            fragmentCache.put(position, new SoftReference<>(fragment));
            cachedFragment = fragment;
        }

        return cachedFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    private String getTitle(int position) {
        // Position 1 uses the third tab string and position 2 uses the second. Any position
        // outside 0 to 3 falls back to the literal "Collections".
        return position == 0 ? context.getResources().getString(R.string.collectionTab_1)
                : position == 2 ? context.getString(R.string.collectionTab_2)
                : position == 1 ? context.getString(R.string.collectionTab_3)
                : position == 3 ? context.getString(R.string.collectionTab_4)
                : "Collections";
    }

    public void refreshPage(int position) {
        // This goes through getItem, so it returns the cached fragment while it is still
        // referenced and otherwise builds a new one.
        CollectionFragment fragment = (CollectionFragment) getItem(position);
        if (fragment != null) {
            fragment.reload();
        }
    }

    public void resumePage(int position) {
        CollectionFragment fragment;

        // Unlike refreshPage, this never builds a fragment. A position with no live cached
        // instance is ignored.
        if (fragmentCache != null && fragmentCache.get(position) != null) {
            fragment = fragmentCache.get(position).get();

            if (fragment != null) {
                fragment.resume();
            }
        }
    }
}
