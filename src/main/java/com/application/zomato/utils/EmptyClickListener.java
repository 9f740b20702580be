/*
 * Click listener for CallOrderDialogFragment that does nothing; a view given this listener becomes
 * clickable but performs no action.
 */
package com.application.zomato.utils;

import android.view.View;

class EmptyClickListener
implements View.OnClickListener {
    final CallOrderDialogFragment fragment;

    EmptyClickListener(CallOrderDialogFragment callOrderDialogFragment) {
        this.fragment = callOrderDialogFragment;
    }

    @Override
    public void onClick(View view) {
    }
}
