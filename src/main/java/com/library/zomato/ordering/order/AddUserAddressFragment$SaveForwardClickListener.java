package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Forwards this click to the save button, so both run the same validation and confirm flow.
 */
class AddUserAddressFragment$SaveForwardClickListener implements View.OnClickListener {
    final AddUserAddressFragment this$0;

    AddUserAddressFragment$SaveForwardClickListener(AddUserAddressFragment fragment) {
        this.this$0 = fragment;
    }

    public void onClick(View view) {
        this.this$0.mSaveBtn.performClick();
    }
}
