/*
 * Passes a tap on the view it is attached to on to the page's writeReview method.
 */
package com.application.zomato.upload;

import android.view.View;

class WriteReviewClickListener2 implements View.OnClickListener{
    final CheckedInRestaurantPage page;

    WriteReviewClickListener2(CheckedInRestaurantPage page){
        this.page = page;
    }

    @Override
    public void onClick(View arg0) {
        page.writeReview();
    }

}
