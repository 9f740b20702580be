/*
 * On a click, toggles the featured photo's heart icon off and reports the view through
 * onViewLongPressed. When the callback is null, nothing happens.
 */
package com.zomato.ui.android.Snippets;

import android.view.View;

import com.zomato.listeners.ViewActionListener;
import com.zomato.ui.android.common.UiUtils;

class ReviewTextListTrackingClickListener implements View.OnClickListener {
    final ReviewTextSnippetForList list;
    final ViewActionListener callback;

    ReviewTextListTrackingClickListener(ReviewTextSnippetForList list, ViewActionListener callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // The icon is toggled only when a callback exists, so with no listener the heart stays
            // as it was.
            UiUtils.toggleHeartIcon(list.getContext(), list.featuredPhotoLikeIcon, false);
            callback.onViewLongPressed(v);
        }
    }
}
