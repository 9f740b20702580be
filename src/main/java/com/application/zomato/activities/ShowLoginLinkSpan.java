/*
 * Clickable text span that sets currentScreen to 88 and shows the login layout when tapped. It is
 * drawn as plain grey subtext rather than as a default link.
 */
package com.application.zomato.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class ShowLoginLinkSpan extends ClickableSpan {
    final ZomatoActivity activity;

    ShowLoginLinkSpan(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.currentScreen = 88;
        activity.showScreen(activity.findViewById(R.id.layout_login), true);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link colour and underline first, and the calls after it
        // override both, so this order must stay.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setTextSize(activity.getResources().getDimension(
                R.dimen.textview_subtext));
        // The span also takes the subtext dimension as its size and the cached regular typeface,
        // so it matches the surrounding small text.
        ds.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
        ds.setColor(activity.getResources().getColor(R.color.color_text_grey));
    }
}
