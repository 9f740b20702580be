/*
 * Touch handler on the results list whose behaviour depends on the fragment's type. In "main"
 * mode, lifting a finger while the list is scrolled exactly to its top collapses the results. In
 * every other mode it records the vertical drag direction and forwards each event to the list
 * itself. On lift in those modes it asks the fragment for the next page once the end of the list
 * is in view. loadTriggered allows one request each time the end is reached.
 */
package com.application.zomato.search;

import android.view.MotionEvent;
import android.view.View;

class ListTouchListener implements View.OnTouchListener {

    final SearchResultsFragment fragment;
    boolean dragging;
    float initialY;
    boolean loadTriggered;
    /**
     * -1 until a move has been seen, then 1 for an upward drag (raw Y decreasing) and 0 for a
     * downward drag or no change.
     */
    int direction;
    float lastY;

    ListTouchListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
        dragging = false;
        loadTriggered = false;
        direction = -1;
        lastY = 0;
        initialY = fragment.restaurantList.getY();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;

        if (fragment.type.equals("main")) {
            if (event.getAction() == MotionEvent.ACTION_UP &&
                    fragment.restaurantList != null &&
                    fragment.restaurantList.getFirstVisiblePosition() == 0) {
                View first = fragment.restaurantList.getChildAt(0);
                // getTop() of 0 on the first child means the list is at its very top, not merely
                // showing row 0 partly scrolled off.
                if (first != null && first.getTop() == 0) {
                    fragment.collapseResults();
                }
            }

        } else {
            // track the vertical drag direction
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    checkLoadMore(direction);
                    lastY = 0;
                    // Cleared only after checkLoadMore has run, so the first lift after
                    // showResults sets resultsLoaded never pages; later lifts can.
                    fragment.resultsLoaded = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float y = event.getRawY();
                    // A lastY of 0 means there is no earlier sample, so no direction is derived; a
                    // real raw Y of exactly 0 is treated the same way.
                    if (lastY != 0) {
                        if (y - lastY < 0) {
                            direction = 1;
                        } else {
                            direction = 0;
                        }
                    }
                    lastY = y;
                    break;
            }

            // Returning true consumes the event, so it is passed on by hand to keep the list
            // scrolling.
            fragment.restaurantList.onTouchEvent(event);
            result = true;
        }

        return result;
    }

    private void checkLoadMore(int direction) {
        if (fragment.restaurantList != null && fragment.adapter != null) {
            // Paging needs the last visible position to equal the adapter's count and no freshly
            // shown result set.
            if (fragment.restaurantList.getLastVisiblePosition() == fragment.adapter.getCount()
                    && !fragment.resultsLoaded) {

                // footerShown is only true after the fragment added a loading footer (pager mode
                // with more than 5 results), so shorter lists never page.
                if (!loadTriggered && fragment.footerShown) {

                    loadTriggered = true;
                    fragment.loadMore();
                }
            } else {
                // Rearms paging once the end of the list leaves view, so reaching it again can
                // request another page.
                loadTriggered = false;
            }
        }
    }


}
