/*
 * Callback given to GuestAdapter's large-party confirmation. It ignores the result it receives and
 * opens a call dialog for the adapter's restaurant, with the restaurant's name in the call text.
 */
package com.zomato.android.book.adapters;

import com.zomato.android.book.StringIds;
import com.zomato.android.book.dialogs.DialogHelper;
import com.zomato.listeners.ObjectCallback;

class CallRestaurantListener implements ObjectCallback {
    final GuestAdapter adapter;

    CallRestaurantListener(GuestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(Object result) {
        DialogHelper.showCallDialog(adapter.context, adapter.restaurant, adapter.context.getString(StringIds
                .call_restaurant, adapter.restaurant.getName()));
    }
}
