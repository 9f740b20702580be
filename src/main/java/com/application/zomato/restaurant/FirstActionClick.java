/*
 * Adapts a dialog ClickListener to the fragment's sign-in prompt. The clicked view may be null and
 * is not used.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class FirstActionClick implements ClickListener {
    final RestaurantPageFragment fragment;

    FirstActionClick(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(@Nullable final View view) {
        fragment.showSignInPrompt();
    }
}
