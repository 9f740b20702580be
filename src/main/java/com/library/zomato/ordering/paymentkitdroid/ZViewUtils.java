/*
 * Hides the soft keyboard tied to the activity's focused view, and does nothing for a null
 * activity or when no view has focus.
 */
package com.library.zomato.ordering.paymentkitdroid;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * View helpers of the card entry screens.
 */
public class ZViewUtils {

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token tells the input method manager which window's
            // keyboard to close.
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
