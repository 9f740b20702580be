/*
 * Clickable span without link styling that buildUserNames places over the only name when exactly
 * one user is listed; a tap reports userIds[0] through onIndexChanged.
 */
package com.zomato.ui.android.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class SingleUserSpan extends ClickableSpan {
    final com.zomato.listeners.IndexValueListener callback;
    final Integer[] userIds;

    SingleUserSpan(com.zomato.listeners.IndexValueListener callback, Integer[] userIds) {
        this.callback = callback;
        this.userIds = userIds;
    }

    @Override
    public void onClick(View widget) {
        // callback is not checked for null here; buildUserNames creates this span only when its
        // listener is non-null.
        callback.onIndexChanged(userIds[0]);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // override updateDrawState so it does not color and underline the link
    }
}
