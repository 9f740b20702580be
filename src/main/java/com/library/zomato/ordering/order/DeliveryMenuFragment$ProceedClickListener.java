/*
 * Handles the checkout button. It first makes the toolbar opaque and marks search as called on
 * both the fragment and its activity callbacks, then reads the order's first subtotal entry. When
 * the minimum-order rule applies, it either opens the cart or, if the cart is already open,
 * scrolls the cart list to the top, logs an analytics event and shows an alert whose OK only
 * dismisses it. Otherwise control passes to the fragment's proceed, which starts the address or
 * payment screen.
 */
package com.library.zomato.ordering.order;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.library.zomato.ordering.R;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

/**
 * Checkout button. It blocks checkout when an address is chosen, the order is below the minimum
 * and below-minimum orders are not accepted; in every other case it proceeds.
 */
class DeliveryMenuFragment$ProceedClickListener implements View.OnClickListener {
    final DeliveryMenuFragment fragment;

    DeliveryMenuFragment$ProceedClickListener(final DeliveryMenuFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View v) {
        // Stays 0.0 when the order has no subtotal entry, so a missing subtotal counts as below
        // any positive minimum.
        double subtotal = 0.0;
        this.fragment.setAlphaOneForToolBar();
        // Set before any branch, so the flag is raised even when checkout is then blocked.
        this.fragment.mSearchCalled = true;
        if (this.fragment.fragmentCallbacks != null) {
            this.fragment.fragmentCallbacks.setSearchCalled(true);
        }
        if (this.fragment.mOrder.getSubtotal2() != null && this.fragment.mOrder.getSubtotal2().size() > 0 && this.fragment.mOrder.getSubtotal2().get(0) != null) {
            subtotal = this.fragment.mOrder.getSubtotal2().get(0).getTotal_cost();
        }
        // Only a saved address with an id above 0 triggers the check. For example, a subtotal of
        // 150 against a minimum of 200 is blocked.
        if (this.fragment.userSelectedAddress != null && this.fragment.userSelectedAddress.getId() > 0 && !this.fragment.deliveryMenuInfo.isAcceptBelowMinOrder() && subtotal < this.fragment.deliveryMenuInfo.getMinOrder()) {
            // If the cart is not fully shown, it is opened first instead of showing the dialog.
            if (this.fragment.mCartLayout.getY() != 0.0f) {
                this.fragment.displayCartLayout();
            }
            else {
                if (this.fragment.mCartItemList != null) {
                    this.fragment.mCartItemList.smoothScrollToPositionFromTop(0, 0);
                }
                // The event carries the restaurant id, the minimum and the subtotal as strings in
                // var1 to var3.
                JumboAnalytics.trackJEvent(this.fragment.mActivity, JEvent.builder().setEventName("O2MinOrderViewOnCartPage").setVar1(String.valueOf(this.fragment.resId)).setVar2(String.valueOf(this.fragment.deliveryMenuInfo.getMinOrder())).setVar3(String.valueOf(subtotal)).build());
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.mActivity);
                // Prefers the cart's own minimum-order text and falls back to the formatted string
                // when that text is null or empty.
                if (this.fragment.mCartMinOrderTextView != null && !"".equals(this.fragment.mCartMinOrderTextView.getText())) {
                    builder.setMessage(this.fragment.mCartMinOrderTextView.getText());
                }
                else {
                    builder.setMessage(this.fragment.getResources().getString(R.string.min_order_reject, new Object[] { this.fragment.deliveryMenuInfo.getMinOrder() }));
                }
                // setCancelable(true) lets back or an outside tap close the dialog too, with the
                // same effect as OK.
                builder.setCancelable(true).setPositiveButton(this.fragment.getResources().getString(R.string.ok), new DeliveryMenuFragment$ProceedClickListener$MinOrderOkClickListener(this));
                builder.create().show();
            }
        }
        else {
            // Reached when no address is chosen, below-minimum orders are accepted, or the
            // subtotal meets the minimum; proceed then picks address selection or payment by the
            // same address id test.
            this.fragment.proceed();
        }
    }
}
