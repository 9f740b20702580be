package com.library.zomato.ordering.order;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.library.zomato.ordering.R;

/**
 * The link in the header of the areas the restaurant does not deliver to: it clears the search,
 * so the restaurant's own delivery areas are listed again.
 */
class DeliveryAreaSelectionFragment$DoesNotDeliverSpan extends ClickableSpan {

    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$DoesNotDeliverSpan(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        fragment.mAddressSubzone.setText("");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(fragment.mActivity.getResources().getColor(R.color.color_green));
    }
}
