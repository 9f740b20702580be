/*
 * Click listener that asks the caption fragment to go back, passing true to goBack.
 */
package com.application.zomato.upload.photos;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AddPhotoCaptionFragment fragment;

    BackClickListener(AddPhotoCaptionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.goBack(true);
    }

}
