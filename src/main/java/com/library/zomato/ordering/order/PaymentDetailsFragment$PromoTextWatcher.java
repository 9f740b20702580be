/*
 * TextWatcher for the promo field that keeps the apply button's look in step with whether the
 * field holds real text. Only onTextChanged does any work. It shares the applyButtonState flag
 * with the fragment, and that flag must match the button's current style for the toggling to come
 * out right.
 */
package com.library.zomato.ordering.order;

import android.text.Editable;
import android.text.TextWatcher;

import com.library.zomato.ordering.R;
import com.zomato.ui.android.TextViews.ZTextView;

/**
 * Styles the apply-promo button from the field's contents: enabled when any non-whitespace is
 * entered, grey when empty.
 */
class PaymentDetailsFragment$PromoTextWatcher implements TextWatcher {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$PromoTextWatcher(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Required by TextWatcher; nothing is done before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input counts as empty.
        if (s.toString().trim().length() > 0) {
            // applyButtonState prevents restyling on every keystroke; the style changes only when
            // the state flips.
            if (!this.fragment.applyButtonState) {
                // The flag is set before restyling, so later non-blank keystrokes skip this block;
                // e.g. typing "A" then "AB" restyles the button only once.
                this.fragment.applyButtonState = true;
                ((ZTextView) this.fragment.mGetView.findViewById(R.id.apply_promo)).setTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_white));
                // The button is looked up through findViewById on each flip rather than cached, so
                // it always follows the fragment's current root view.
                this.fragment.mGetView.findViewById(R.id.apply_promo).setBackgroundResource(R.drawable.ordersdk_greenbuttonfeedback);
            }
        } else if (this.fragment.applyButtonState) {
            // Cleared when the text becomes empty or all spaces, so the next non-blank entry
            // restyles the button again.
            this.fragment.applyButtonState = false;
            ((ZTextView) this.fragment.mGetView.findViewById(R.id.apply_promo)).setTextColor(this.fragment.mActivity.getResources().getColor(R.color.color_white));
            // Uses a colour resource as the background here, instead of the drawable used for the
            // enabled state.
            this.fragment.mGetView.findViewById(R.id.apply_promo).setBackgroundResource(R.color.color_disabled_grey);
        }
    }

    /**
     * Required by TextWatcher; the styling is already done in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
