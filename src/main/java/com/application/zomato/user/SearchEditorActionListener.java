/*
 * Hides the soft keyboard when the search field reports an enter or search action, leaving the
 * typed text as it is.
 */
package com.application.zomato.user;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.zomato.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener{

    final UserBookmarks bookmarks;
    SearchEditorActionListener(UserBookmarks user_bookmarks){

        bookmarks = user_bookmarks;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        boolean handled = false;
        if (actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager inputManager = (InputMethodManager) bookmarks.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(bookmarks.findViewById(R.id.bookmark_header_location_search_edit_text).getWindowToken(), 0);
            // Returning true consumes these actions; any other action returns false and gets the
            // default handling.
            handled = true;
        }
        return handled;
    }
}
