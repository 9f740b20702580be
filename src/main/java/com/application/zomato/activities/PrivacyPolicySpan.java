/*
 * Styles a span as a privacy policy link. A click starts ZWebView with the about_us_privacypolicy
 * string as "title" and the privacy page address as "url". Drawing makes the span underlined, grey
 * and in the regular font.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class PrivacyPolicySpan extends ClickableSpan {

    final ZomatoActivity activity;

    PrivacyPolicySpan(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        final Intent intent = new Intent(this.activity, ZWebView.class);
        intent.putExtra("title", this.activity.getResources().getString(R.string.about_us_privacypolicy));
        intent.putExtra("url", "https://www.dining.example/privacy_mobile.html");
        this.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Calling super first and then overriding matters: otherwise the default link colour would
        // replace the grey set below.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);

        ds.setTypeface(FontCache.getTypeface(this.activity.getApplicationContext(), FontStyle.Regular));

        ds.setColor(this.activity.getResources().getColor(R.color.color_text_grey));
    }
}
