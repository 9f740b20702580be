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
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$PromoTextWatcher(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input counts as empty.
        if (s.toString().trim().length() > 0) {
            // applyButtonState prevents restyling on every keystroke; the style changes only when
            // the state flips.
            if (!this.this$0.applyButtonState) {
                this.this$0.applyButtonState = true;
                ((ZTextView) this.this$0.mGetView.findViewById(R.id.apply_promo)).setTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_white));
                this.this$0.mGetView.findViewById(R.id.apply_promo).setBackgroundResource(R.drawable.ordersdk_greenbuttonfeedback);
            }
        } else if (this.this$0.applyButtonState) {
            this.this$0.applyButtonState = false;
            ((ZTextView) this.this$0.mGetView.findViewById(R.id.apply_promo)).setTextColor(this.this$0.mActivity.getResources().getColor(R.color.color_white));
            // Uses a colour resource as the background here, instead of the drawable used for the
            // enabled state.
            this.this$0.mGetView.findViewById(R.id.apply_promo).setBackgroundResource(R.color.color_disabled_grey);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
