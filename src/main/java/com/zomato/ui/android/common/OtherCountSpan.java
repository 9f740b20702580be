/*
 * Clickable span without link styling that buildUserNames places over the formatted count of the
 * remaining users when four or more are listed. A tap passes the caller's listenerObject, not a
 * user id, to onValueChanged.
 */
package com.zomato.ui.android.common;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class OtherCountSpan extends ClickableSpan {
    final com.zomato.listeners.IndexValueListener callback;
    final Object user;

    OtherCountSpan(com.zomato.listeners.IndexValueListener callback, Object user) {
        this.callback = callback;
        this.user = user;
    }

    @Override
    public void onClick(View widget) {
        callback.onValueChanged(user);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // override updateDrawState so it does not color and underline the link
    }
}
