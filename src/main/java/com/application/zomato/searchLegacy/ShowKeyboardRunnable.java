/*
 * Runnable that shows the soft keyboard for the input field of the listener it was built with.
 * SearchOverlayClickListener posts it 200 ms after requesting focus.
 */
package com.application.zomato.searchLegacy;

import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final InputMethodManager inputManager;
    final SearchOverlayClickListener listener;

    ShowKeyboardRunnable(final SearchOverlayClickListener listener, final InputMethodManager inputManager) {
        this.listener = listener;
        this.inputManager = inputManager;
    }

    @Override
    public void run() {
        // Flags value 0 makes a plain request, neither implicit nor forced, and the field is read
        // from the listener at run time.
        this.inputManager.showSoftInput(this.listener.input, 0);
    }
}
