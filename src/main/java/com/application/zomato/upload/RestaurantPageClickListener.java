/*
 * Passes a tap on the view it is attached to on to the page's openReviews method.
 */
package com.application.zomato.upload;

import android.view.View;

class RestaurantPageClickListener implements View.OnClickListener{
    final CheckedInRestaurantPage page;

    RestaurantPageClickListener(CheckedInRestaurantPage page){
        this.page = page;
    }

    @Override
    public void onClick(View arg0) {
        page.openReviews();
    }
}
