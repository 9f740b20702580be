/*
 * A back press in runnable form: running it calls onBackPressed on the given SearchResults screen.
 */
package com.application.zomato.searchLegacy;

class BackPressRunnable implements Runnable {
    final SearchResults activity;

    BackPressRunnable(SearchResults searchResults){
        this.activity = searchResults;
    }

    public void run() {
        activity.onBackPressed();
    }
}
