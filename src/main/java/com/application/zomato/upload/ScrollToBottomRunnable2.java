/*
 * Runnable that jumps the given list to its last row by selecting count minus one; for example,
 * with 10 rows it selects index 9.
 */
package com.application.zomato.upload;

import android.widget.ListView;

class ScrollToBottomRunnable2 implements Runnable {
    final CheckinDetails details;
    final ListView listView;

    ScrollToBottomRunnable2(CheckinDetails checkinDetails, ListView listView) {
        details = checkinDetails;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.setSelection(listView.getCount() - 1);
    }
}
