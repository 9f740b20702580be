/*
 * Click handler that hides the soft keyboard tied to the clicked view's window and then calls
 * showCuisinePage, as CuisineSelectListener does, but without copying any selection.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardListener implements View.OnClickListener {
    final FilterFragment fragment;

    HideKeyboardListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        fragment.showCuisinePage();
    }
}
