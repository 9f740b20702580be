/*
 * Supplies one page per menu category to a ViewPager; each page is an inflated menu layout that
 * the activity fills for that position. Pages are tagged with their position, so a page already in
 * the container is found and refilled instead of inflated again.
 */
package com.application.zomato.activities;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.application.zomato.R;

class MenuPagerAdapter2 extends PagerAdapter {
	
	final TextMenuActivity activity;
	
	MenuPagerAdapter2(TextMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.menuCategories.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(ViewGroup arg0) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LinearLayout inflate = null;
		// The position tag set below is how an already attached page is recognised on later calls.
		if (container.findViewWithTag(position) == null) {
			inflate = (LinearLayout) activity.inflater.inflate(
					R.layout.delivery_menu, null);
			inflate.setTag(position);
		} else {
			inflate = (LinearLayout) container.findViewWithTag(position);
		}
		// Filling runs for both new and reused pages, so a reused page is rebuilt from the current
		// categories.
		activity.setupCategoryList(inflate, position);
		if (container.findViewWithTag(position) == null) {
			container.addView(inflate);
		}

		return inflate;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(ViewGroup arg0) {

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Out-of-range positions, null categories and null names all give an empty title.
		if (activity.menuCategories.isEmpty()
				|| activity.menuCategories.size() <= position) {
			return "";
		}
		if (activity.menuCategories.get(position) == null) {
			return "";
		}
		if (activity.menuCategories.get(position).getName() == null) {
			return "";
		}
		return activity.menuCategories.get(position).getName();
	}
}
