/*
 * Holds only the fragment and reaches mSaveBtn through it, so that button must already be found
 * (onActivityCreated does this) before the first click.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Forwards this click to the save button, so both run the same validation and confirm flow.
 */
class AddUserAddressFragment$SaveForwardClickListener implements View.OnClickListener {
    final AddUserAddressFragment fragment;

    AddUserAddressFragment$SaveForwardClickListener(AddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.mSaveBtn.performClick();
    }
}
