/*
 * Callback that FeedPagerAdapter calls with a page's position each time it builds that page.
 */
package com.application.zomato.main.feed;

public interface FeedPageListener {

	public void onPageSelected(int position);

}
