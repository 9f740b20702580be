/*
 * Watches layout passes of the tagging screen's content. When the content fills nearly all of the
 * root view's height, it hides the horizontal scroll strip and its separator.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ZPhotoTagging tagging;
    final View view;

    KeyboardVisibilityListener(ZPhotoTagging photoTagging, View rootContent)
    {
        this.tagging = photoTagging;
        this.view = rootContent;
    }

    @Override
    public void onGlobalLayout()
    {
        // Hide the horizontal scroll once the keyboard is no longer shown
        if ((this.view.getRootView().getHeight() - this.view.getHeight() <= 100) && (this.tagging.findViewById(R.id.horiz_scroll) != null) && (this.tagging.findViewById(R.id.horiz_scroll).getVisibility() == View.VISIBLE))
        {
            // Example: a root 1920 tall with content 1880 gives 40, which is at most 100, so a
            // visible strip is hidden. Content 1100 gives 820 and nothing changes. The null checks
            // let this run on layouts without the strip.
            this.tagging.findViewById(R.id.horiz_scroll).setVisibility(View.GONE);
            this.tagging.findViewById(R.id.horiz_scroll_separator).setVisibility(View.GONE);
        }
    }
}
