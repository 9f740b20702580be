package com.library.zomato.ordering.order;

import android.content.SharedPreferences;
import android.view.View;

import com.library.zomato.ordering.R;

class PaymentDetailsFragment$GuideDismissListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$GuideDismissListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Counts how often the loyalty guide was dismissed, starting from 0 when the preference is
        // absent.
        int dismissCount = this.this$0.prefs.getInt("loyalty_tour_dismiss", 0);
        SharedPreferences.Editor editor = this.this$0.prefs.edit();
        editor.putInt("loyalty_tour_dismiss", dismissCount + 1);
        // commit() writes synchronously, so the count is stored before the guide hides.
        editor.commit();
        // 8 is View.GONE.
        this.this$0.mGetView.findViewById(R.id.guide_layout).setVisibility(8);
    }
}
