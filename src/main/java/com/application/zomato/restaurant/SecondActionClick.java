/*
 * Adapts a dialog ClickListener to the fragment's sign-up prompt, ignoring the clicked view, which
 * may be null.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class SecondActionClick implements ClickListener {
    final RestaurantPageFragment fragment;

    SecondActionClick(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(@Nullable final View view) {
        fragment.showSignupPrompt();
    }
}
