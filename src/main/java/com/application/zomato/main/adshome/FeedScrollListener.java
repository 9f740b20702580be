/*
 * Drives the floating coach mark from RecyclerView scroll events, reading and writing flags kept
 * on AdsHomeFragment. onScrolled stores the latest vertical delta in scrollDistance, and
 * onScrollStateChanged uses it to decide whether to hide the mark or show it again when scrolling
 * stops, and whether to hide it while dragging or settling.
 */
package com.application.zomato.main.adshome;

import android.support.v7.widget.RecyclerView;

import com.application.zomato.utils.LinearLayoutManagerWithSmoothScroller;

class FeedScrollListener extends RecyclerView.OnScrollListener {

	final AdsHomeFragment fragment;

	FeedScrollListener(AdsHomeFragment f) {
		fragment = f;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		fragment.scrolled = true;
		if(newState == RecyclerView.SCROLL_STATE_IDLE) {
			fragment.coachMarkVisible = false;
			// A last delta below -1 (a move toward the top) or a reached end keeps the mark
			// hidden, e.g. dy of -5 hides it while -1 or 0 shows it.
			if (fragment.scrollDistance < -1 || fragment.endReached) {
				fragment.cancelPendingHide();
				fragment.setCoachMarkVisible(false);
			} else {
				fragment.showCoachMark(fragment.backToTopShown);
			}
		} else if((newState == RecyclerView.SCROLL_STATE_DRAGGING ||
				newState == RecyclerView.SCROLL_STATE_SETTLING)) {
			// These cases return before any hiding, leaving the mark as it is.
			if((fragment.scrollDistance > 0 && fragment.backToTop) ||
					(fragment.scrollDistance <= 0 && fragment.moreBelow)) {

				return;
			} else if(fragment.scrollDistance < 0 && fragment.backToTop) {
				fragment.backToTop = false;
			}
			
			fragment.coachMarkVisible = true;
			fragment.cancelPendingHide();
			fragment.hideCoachMark();
		}
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		if (fragment.layoutManager == null) {
			// The layout manager is cached from the first scroll event.
			fragment.layoutManager = (LinearLayoutManagerWithSmoothScroller) recyclerView.getLayoutManager();
		}

		// The coach mark only follows the scroll while it is shown and not blocked by the "more below" state
		if((fragment.scrollDistance <= 0 && fragment.moreBelow) ||
				!fragment.moreBelowShown) {

			// scrollDistance is updated on both paths, so the next state change sees the latest
			// delta.
			fragment.scrollDistance = dy;
			return;
		}
		fragment.updateCoachMarkForScroll(recyclerView, dy);
		fragment.scrollDistance = dy;
	}
}
