/*
 * Hides the loyalty guide when it is dismissed. It also records the dismissal in the fragment's
 * shared preferences under loyalty_tour_dismiss, so other code can read how many times the guide
 * was closed.
 */
package com.library.zomato.ordering.order;

import android.content.SharedPreferences;
import android.view.View;

import com.library.zomato.ordering.R;

class PaymentDetailsFragment$GuideDismissListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$GuideDismissListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Counts how often the loyalty guide was dismissed, starting from 0 when the preference is
        // absent.
        int dismissCount = this.fragment.prefs.getInt("loyalty_tour_dismiss", 0);
        SharedPreferences.Editor editor = this.fragment.prefs.edit();
        // Example: a stored count of 2 becomes 3, and the first dismissal writes 1.
        editor.putInt("loyalty_tour_dismiss", dismissCount + 1);
        // commit() writes synchronously, so the count is stored before the guide hides.
        editor.commit();
        this.fragment.mGetView.findViewById(R.id.guide_layout).setVisibility(View.GONE);
    }
}
