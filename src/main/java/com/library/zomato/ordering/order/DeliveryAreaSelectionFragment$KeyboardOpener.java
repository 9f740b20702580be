/*
 * Runnable that asks the input method service to show the soft keyboard for the fragment's area
 * field, as an implicit request the system may decline.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the keyboard on the area field once its focus has settled.
 */
class DeliveryAreaSelectionFragment$KeyboardOpener implements Runnable {

    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$KeyboardOpener(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The run may come after the screen is gone, so it does nothing once the fragment is
        // destroyed or the activity or the field is null.
        if (!fragment.destroyed && fragment.mActivity != null && fragment.mAddressSubzone != null) {
            InputMethodManager manager = (InputMethodManager) fragment.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(fragment.mAddressSubzone, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
