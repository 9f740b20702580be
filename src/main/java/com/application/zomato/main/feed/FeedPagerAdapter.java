/*
 * Supplies the feed tabs of a ViewPager. instantiateItem inflates or reuses a page view tagged
 * with its position. It gives the page a new FeedAdapter over the following items on page 0 and
 * all items elsewhere. It sizes the not-logged-in placeholder to the remaining screen height and
 * wires list scrolling and pull-to-refresh to the fragment. Every call ends by notifying the
 * fragment's page listener. The page count follows titles, or 2 without titles.
 */
package com.application.zomato.main.feed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class FeedPagerAdapter extends PagerAdapter {

	private FeedFragment fragment;
	/**
	 * Held by reference from the constructor, so the adapters see later changes the fragment makes
	 * to these lists.
	 */
	private ArrayList<NewsfeedEntry> allItems, followingItems;
	private String[] titles;
	private FeedPageListener pageListener;
	private SharedPreferences prefs;
	Activity activity;

	public FeedPagerAdapter(Activity activity, FeedFragment fragment, ArrayList<NewsfeedEntry> newsfeedItems, ArrayList<NewsfeedEntry> filteredFeedItems,
			String[] titles) {
		this.activity = activity;
		this.fragment = fragment;
		this.allItems = newsfeedItems;
		this.followingItems = filteredFeedItems;
		// Compiles because FeedFragment is a FeedPageListener; the fragment is both data owner and
		// page callback.
		this.pageListener = this.fragment;
		this.titles = titles;
		prefs = AppPreferences.getPrefs();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Reuse the page view if the container already holds one for this position
		View v;
		// The tag is the boxed position, looked up anywhere in the container's subtree.
		if (container.findViewWithTag(position) == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.feed_pager_item, null);
			v.setTag(position);
		} else {
			v = container.findViewWithTag(position);
		}

		// A new FeedAdapter is built on every call, even when the page view itself is reused.
		FeedAdapter adapter = new FeedAdapter(activity, R.layout.feed_rate_snippet, (position == 0 ? followingItems : allItems), true, fragment,
				"", fragment);

		final SwipeRefreshLayout pullToRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.feed_pull_to_refresh);

		ListView listview = (ListView) v.findViewById(R.id.feed_list);
		// A result of 0 means the height could not be computed, and the layout's own height is
		// kept.
		int available = computeAvailableHeight();
		if (available != 0) {
			View itemView = v.findViewById(R.id.not_logged_in_state_for_myfeed);
			ViewGroup.LayoutParams params = itemView.getLayoutParams();
			params.height = available;
			itemView.getLayoutParams().height = params.height;
		}
		View itemView = v.findViewById(R.id.myfeed_not_logged_in_button);
		itemView.setOnClickListener(new LoginClickListener(this));

		listview.setHeaderDividersEnabled(false);
		// Stores the adapter under the feed_list id tag so it can be read back from the ListView
		// later.
		listview.setTag(R.id.feed_list, adapter);
		listview.setAdapter(adapter);
		listview.setOnScrollListener(fragment);

		pullToRefreshLayout.setOnRefreshListener(fragment);
		pullToRefreshLayout.setColorSchemeColors(activity.getResources().getColor(R.color.color_red));

		// A reused view already has the container as parent, and adding it again would throw
		// IllegalStateException.
		if (container.findViewWithTag(position) == null) {
			container.addView(v);
		}

		pageListener.onPageSelected(position);
		return v;
	}

	/**
	 * Height is screen height minus the height48 dimension, action bar, stored status bar height
	 * (0 if absent) and bottom tabs. For example, 1920 − 144 − 168 − 75 − 168 gives 1365, with
	 * fractions truncated by the int cast.
	 */
	public int computeAvailableHeight() {
		try {
			if (activity != null && activity.getBaseContext() != null) {
				float h = UiUtils.getScreenHeight(activity.getBaseContext());
				float actionbarHeight = activity.getResources().getDimension(R.dimen.actionbar_standard_height);
				float bottomTab = activity.getResources().getDimension(R.dimen.bottom_tabs_height);
				float alertViewHeight = activity.getResources().getDimension(R.dimen.height48);
				float msg_box = 0.0f;
				if (prefs != null) {
					int statusBarHeight = prefs.getInt("statusBarHeight", 0);
					msg_box = h - alertViewHeight - actionbarHeight - statusBarHeight;
				}
				return (int) (msg_box - bottomTab);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getCount() {
		return titles != null ? titles.length : 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity of views works because instantiateItem returns the page view itself as the page
		// key.
		return view.equals((View) object);
	}
}
