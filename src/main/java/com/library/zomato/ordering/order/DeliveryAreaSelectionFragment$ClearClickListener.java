/*
 * Click handler that empties the fragment's subzone search field; it keeps the owning fragment
 * only to reach that field.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class DeliveryAreaSelectionFragment$ClearClickListener implements View.OnClickListener {
    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$ClearClickListener(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.mAddressSubzone.setText("");
    }
}
