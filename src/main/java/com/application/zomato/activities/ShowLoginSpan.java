/*
 * Clickable span that switches to the login layout, after setting currentScreen to 88, and draws
 * as non-underlined grey subtext.
 */
package com.application.zomato.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class ShowLoginSpan extends ClickableSpan {
    final ZomatoActivity activity;

    ShowLoginSpan(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        activity.currentScreen = 88;
        activity.showScreen(activity.findViewById(R.id.layout_login), true);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The link colour and underline set by super are replaced by the calls below, which only
        // works because they run after it.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setTextSize(activity.getResources().getDimension(
                R.dimen.textview_subtext));
        // The font comes from FontCache in the regular style, and the size comes from the subtext
        // dimension.
        ds.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
        ds.setColor(activity.getResources().getColor(R.color.color_text_grey));
    }
}
