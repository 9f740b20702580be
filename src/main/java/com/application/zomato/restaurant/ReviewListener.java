/*
 * Callback that receives the Activity2 item chosen from a list.
 */
package com.application.zomato.restaurant;

import com.zomato.model.Activity2;

public interface ReviewListener {
    void onReviewSelected(Activity2 activity2);
}
