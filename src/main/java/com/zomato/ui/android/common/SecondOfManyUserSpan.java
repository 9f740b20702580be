/*
 * Clickable span without link styling that buildUserNames places over the second name when four or
 * more users are listed; a tap reports userIds[1] through onIndexChanged.
 */
package com.zomato.ui.android.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class SecondOfManyUserSpan extends ClickableSpan {
    final com.zomato.listeners.IndexValueListener callback;
    final Integer[] userIds;

    SecondOfManyUserSpan(com.zomato.listeners.IndexValueListener callback, Integer[] userIds) {
        this.callback = callback;
        this.userIds = userIds;
    }

    @Override
    public void onClick(View widget) {
        // userIds must hold at least two ids and callback must be non-null, as neither is checked
        // here.
        callback.onIndexChanged(userIds[1]);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // override updateDrawState so it does not color and underline the link
    }
}
