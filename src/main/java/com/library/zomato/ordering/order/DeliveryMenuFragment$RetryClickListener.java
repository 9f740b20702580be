/*
 * Each tap starts a fresh GetDeliveryMenuInfo task with no arguments. The loader and empty view
 * are switched before the task starts, so loading shows at once; postExecuteSetup in the fragment
 * hides the loader again and brings the empty view back if no menus arrive.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Retry button: shows the loader, hides the empty view and reloads the menu on the thread-pool
 * executor.
 */
class DeliveryMenuFragment$RetryClickListener implements View.OnClickListener {
    final DeliveryMenuFragment fragment;

    DeliveryMenuFragment$RetryClickListener(final DeliveryMenuFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View v) {
        this.fragment.getView().findViewById(R.id.delivery_menu_loader).setVisibility(View.VISIBLE);
        this.fragment.getView().findViewById(R.id.delivery_menu_empty_view).setVisibility(View.GONE);
        new DeliveryMenuFragment$GetDeliveryMenuInfo(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
