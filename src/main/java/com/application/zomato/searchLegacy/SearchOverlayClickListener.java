/*
 * Turns a tap on the header overlay into keyboard input. The overlay stops taking clicks, the
 * field gains focus, and ShowKeyboardRunnable shows the keyboard 200 ms later.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.application.zomato.R;

class SearchOverlayClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;
    final EditText input;

    SearchOverlayClickListener(final SearchResultsFragment fragment, final EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(final View v) {
        try {
            // Once unclickable, the overlay no longer delivers taps here, so later taps cannot
            // queue more keyboard requests.
            this.fragment.headerView.findViewById(R.id.nearby_edittext_overlay).setClickable(false);
            final InputMethodManager imm = (InputMethodManager) this.fragment.activity.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            this.input.requestFocus();
            // new Handler() uses the looper of the thread running onClick, so the runnable later
            // runs on that same thread.
            new Handler().postDelayed(new ShowKeyboardRunnable(this, imm), 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
