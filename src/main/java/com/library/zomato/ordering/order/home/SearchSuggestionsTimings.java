/*
 * Holds a query and an int timing value, both set by the constructor and never changed. The task's
 * own result is always false.
 */
package com.library.zomato.ordering.order.home;

import android.os.AsyncTask;

/**
 * One keystroke of the restaurant search: the query typed and when (the millisecond clock cut to
 * an int), so bursts of typing can be told apart; the delayed search task extends it.
 */
class SearchSuggestionsTimings extends AsyncTask<Void, Void, Boolean> {

    final String query;
    final int timePress;

    SearchSuggestionsTimings(String query, int timePress) {
        this.query = query;
        this.timePress = timePress;
    }

    /** A keystroke alone searches nothing. */
    @Override
    protected Boolean doInBackground(Void... params) {
        return false;
    }
}
