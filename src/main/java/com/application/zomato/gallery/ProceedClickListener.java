/*
 * Passes a tap on its view to the tagging screen's proceed step.
 */
package com.application.zomato.gallery;

import android.view.View;

class ProceedClickListener implements View.OnClickListener {

    final ZPhotoTagging tagging;

    ProceedClickListener(ZPhotoTagging photoTagging)
    {
        this.tagging = photoTagging;
    }

    @Override
    public void onClick(View clickedView)
    {
        this.tagging.proceed();
    }
}
