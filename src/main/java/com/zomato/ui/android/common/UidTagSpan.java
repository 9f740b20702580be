/*
 * Clickable span without link styling that buildTaggedText places over each name substituted for a
 * {uid:N} tag; a tap reports that id through onIndexChanged.
 */
package com.zomato.ui.android.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class UidTagSpan extends ClickableSpan {
    final com.zomato.listeners.IndexValueListener callback;
    final int userId;

    UidTagSpan(com.zomato.listeners.IndexValueListener callback, int userId) {
        this.callback = callback;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        // The caller's tapsCallback may be null, in which case a tap does nothing.
        if (callback != null) {
            callback.onIndexChanged(userId);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // override updateDrawState so it does not color and underline the link
    }
}
