/*
 * When the view loses focus, hides the soft keyboard, but only if the input method is active for
 * the restaurant search field. Any exception from getting the service or hiding the keyboard is
 * caught and dropped, so the focus change goes on.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.application.zomato.R;

class SearchFocusHideKeyboardListener implements View.OnFocusChangeListener {
    final SearchResultsFragment fragment;

    SearchFocusHideKeyboardListener(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            try {
                InputMethodManager imm = (InputMethodManager) this.fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive(this.fragment.rootView.findViewById(R.id.search_rest_edit_text))) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } catch (Exception e) {
            }
        }
    }
}
