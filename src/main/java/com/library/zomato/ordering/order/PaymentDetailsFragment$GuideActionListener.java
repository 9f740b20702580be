/*
 * Click handler for the loyalty guide's action. It opens the loyalty stamp dialog through ZUtil,
 * passing the payment methods collection's loyalty data and the host activity.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZUtil;

class PaymentDetailsFragment$GuideActionListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$GuideActionListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The loyalty dialog opens only when the collection holds loyalty data; otherwise the tap
        // is ignored.
        if (this.fragment.mPaymentMethodsCollection.getLoyalty() != null) {
            // mPaymentMethodsCollection is read on every tap, so it has to be loaded before the
            // guide can be tapped.
            ZUtil.openLoyaltyStampDialogFragment(this.fragment.mPaymentMethodsCollection.getLoyalty(), this.fragment.mActivity);
        }
    }
}
