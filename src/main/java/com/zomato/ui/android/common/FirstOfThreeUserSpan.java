/*
 * Clickable span without link styling that buildUserNames places over the first name when exactly
 * three users are listed; a tap reports userIds[0] through onIndexChanged.
 */
package com.zomato.ui.android.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class FirstOfThreeUserSpan extends ClickableSpan {
    final com.zomato.listeners.IndexValueListener callback;
    final Integer[] userIds;

    FirstOfThreeUserSpan(com.zomato.listeners.IndexValueListener callback, Integer[] userIds) {
        this.callback = callback;
        this.userIds = userIds;
    }

    @Override
    public void onClick(View widget) {
        // userIds must hold at least one id and callback must be non-null, as neither is checked
        // here.
        callback.onIndexChanged(userIds[0]);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // override updateDrawState so it does not color and underline the link
    }
}
