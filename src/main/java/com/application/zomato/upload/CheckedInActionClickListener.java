/*
 * Passes a tap on the view it is attached to on to the page's editReview method.
 */
package com.application.zomato.upload;

import android.view.View;

class CheckedInActionClickListener implements View.OnClickListener {
    final CheckedInRestaurantPage page;

    CheckedInActionClickListener(CheckedInRestaurantPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.editReview();
    }

}
