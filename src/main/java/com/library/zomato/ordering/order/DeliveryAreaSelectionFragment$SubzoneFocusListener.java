/*
 * Focus listener for the subzone search field. When the field gains focus while the suggestion
 * list is hidden, it filters the suggestions by the field's current text and fades the list in.
 * Losing focus does nothing.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZUtil;

class DeliveryAreaSelectionFragment$SubzoneFocusListener implements View.OnFocusChangeListener {
    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$SubzoneFocusListener(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ZUtil.ZLog("address", "onFocusChange " + hasFocus);
            // The filter and the reveal run only when the list is hidden, so
            // repeated focus does not refilter.
            if (this.fragment.mSubzoneSearchListContainer.getVisibility() != View.VISIBLE) {
                // With no adapter yet, filtering is skipped but the list is still revealed.
                if (this.fragment.locationSuggestionAdapter != null) {
                    this.fragment.locationSuggestionAdapter.getFilter().filter(this.fragment.mAddressSubzone.getText().toString());
                }
                this.fragment.mSubzoneSearchListContainer.setVisibility(View.VISIBLE);
                this.fragment.mSubzoneSearchListContainer.animate().alphaBy(1.0f).setDuration(100);
            }
        }
    }
}
