/*
 * Static helpers that accept null views; hideKeyboard asks the input method service to close the
 * soft keyboard for the view's window.
 */
package com.zomato.library.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard and view visibility helpers.
 */
public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        // A view with no window token is not attached, so there is no keyboard window to close.
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
