/*
 * Dismisses the soft keyboard using the toolbar's window token. The work is skipped once the
 * SearchResults screen is flagged destroyed, because findViewById is then not called on a finished
 * screen.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.application.zomato.R;

class HideKeyboardRunnable implements Runnable{
    final SearchResults activity;

    HideKeyboardRunnable(SearchResults searchResults){
        this.activity = searchResults;
    }

    public void run() {
        if (!activity.destroyed) {
            InputMethodManager keyboard = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(activity.findViewById(R.id.toolbar).getWindowToken(), 0);
        }
    }
}
