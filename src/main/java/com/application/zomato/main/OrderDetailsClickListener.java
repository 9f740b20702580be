/*
 * Opens the details screen for one ordering tab from the account fragment. It logs an analytics
 * event, then starts the container activity with the tab id and a flag that selects the tab
 * details fragment.
 */
package com.application.zomato.main;

import android.content.Intent;
import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;

class OrderDetailsClickListener implements View.OnClickListener {
    final MyAccountFragment fragment;
    final ZTab tab;

    OrderDetailsClickListener(MyAccountFragment myAccountFragment, ZTab tab) {
        this.fragment = myAccountFragment;
        this.tab = tab;
    }

    @Override
    public void onClick(View v) {
        try {
            // Analytics failures are swallowed so they never stop the details screen from opening.
            AnalyticsTracker.sendEvent(this.fragment.activity, "App", "Online Ordering-Order Details From Me Tab", "");
        } catch (Exception e) {
        }
        // The intent is built from the application context, but the launch goes through the
        // fragment's startActivity.
        Intent OrderDetailsActivtyIntent = new Intent(this.fragment.activity.getApplicationContext(), ZFragmentContainerActivity.class);
        OrderDetailsActivtyIntent.putExtra("tabId", this.tab.getId());
        OrderDetailsActivtyIntent.putExtra("TabDetailsFragment", true);
        this.fragment.startActivity(OrderDetailsActivtyIntent);
    }
}
