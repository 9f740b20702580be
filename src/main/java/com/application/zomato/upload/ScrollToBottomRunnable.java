/*
 * Moves a ListView's selection to its last row when run, so a list of 10 items selects row 9 and
 * shows the newest entry.
 */
package com.application.zomato.upload;

import android.widget.ListView;

class ScrollToBottomRunnable implements Runnable {

    final CheckinDetails details;
    final ListView list;

    ScrollToBottomRunnable(CheckinDetails details, ListView list) {
        this.details = details;
        this.list = list;
    }

    @Override
    public void run() {
        list.setSelection(list.getCount() - 1);
    }
}
