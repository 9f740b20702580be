/*
 * Feeds one FullScreenPhotoFragment per photo in cases to a ViewPager and maps each live page
 * position to its fragment for getFragment. setPendingPosition marks one position whose next
 * created fragment gets a true flag.
 */
package com.application.zomato.restaurant;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zomato.model.Photo2;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<Photo2> cases;
	private FragmentManager fragmentManager;
	private Context context;
	private int mode;

	/**
	 * -2147483647 matches no page position, so no fragment gets the flag until setPendingPosition
	 * is called.
	 */
	private int pendingPosition = -2147483647;

    SparseArray<Fragment> fragments = new SparseArray<Fragment>();

    private boolean showControls = false;
    
	public PhotoPagerAdapter(FragmentManager fragmentManager, Context context, ArrayList<Photo2> cases, int mode, boolean showControls) {
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.context = context;
		this.cases = cases;
		this.mode = mode;
        this.showControls = showControls;
	}
	
	@Override
	public int getCount() {
		return cases.size();
	}

	@Override
	public Fragment getItem(int position) {
		FullScreenPhotoFragment fragment = FullScreenPhotoFragment.newInstance(cases.get(position), position == pendingPosition, position,
                this.mode, getCount(), showControls);
		// Resetting here means only the first fragment created for the pending position gets the
		// flag; recreating that page later passes false.
		if (position == pendingPosition)
		{
			pendingPosition = -2147483647;
		}
		return fragment;
	}
	
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment restored from saved state without calling getItem, so the
        // map is filled here rather than in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // save the appropriate reference depending on position
        fragments.put(position, fragment);
        return fragment;
    }
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }
	
	/**
	 * Returns null for a position that is not currently instantiated.
	 */
	public Fragment getFragment(int key) {
        return fragments.get(key);
    }
	
	public void setPendingPosition(int pendingPosition)
	{
		this.pendingPosition = pendingPosition;
	}

}
