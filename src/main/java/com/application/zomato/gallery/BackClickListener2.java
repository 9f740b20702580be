/*
 * Sends a click on its view to the tagging screen's onBackPressed, so a second view also acts like
 * the system back key.
 */
package com.application.zomato.gallery;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {

    final ZPhotoTagging tagging;

    BackClickListener2(ZPhotoTagging photoTagging)
    {
        this.tagging = photoTagging;
    }

    @Override
    public void onClick(View clickedView)
    {
        tagging.onBackPressed();
    }
}
