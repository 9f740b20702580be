package com.application.zomato.views;

/** custom event listener for scroll changes */
public interface OnScrollChangedListener {
	
	/**
	 * Called with the new and the old scroll offsets of the ZCustomScrollView.
	 */
	public void onScrollChanged(final ZCustomScrollView scroller, int l, int t, int oldl, int oldt);

}
