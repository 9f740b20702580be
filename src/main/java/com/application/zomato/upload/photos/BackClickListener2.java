/*
 * Forwards taps on the fragment's back button to onBackPressed of the activity cached in the
 * fragment, which is null until onActivityCreated.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final PhotoReviewFragment fragment;

    BackClickListener2(PhotoReviewFragment f) {
        this.fragment = f;
    }
    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }

}
