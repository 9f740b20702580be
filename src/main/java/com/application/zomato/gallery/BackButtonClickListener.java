/*
 * Forwards a tap on its view to the photo-tagging screen's back-press handling, so the button acts
 * like the system back key.
 */
package com.application.zomato.gallery;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final ZPhotoTagging tagging;

    BackButtonClickListener(ZPhotoTagging photoTagging)
    {
        this.tagging = photoTagging;
    }

    @Override
    public void onClick(View clickedView)
    {
        tagging.onBackPressed();
    }
}
