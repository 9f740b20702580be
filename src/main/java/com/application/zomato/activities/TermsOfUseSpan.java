/*
 * Span that acts as a terms of use link. A tap launches ZWebView with the about_us_terms_of_use
 * string as "title" and the terms page address as "url". It draws underlined in the grey text
 * colour and the regular font.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class TermsOfUseSpan extends ClickableSpan {

    final ZomatoActivity activity;

    TermsOfUseSpan(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        final Intent intent = new Intent(activity, ZWebView.class);
        intent.putExtra("title", activity.getResources().getString(R.string.about_us_terms_of_use));
        intent.putExtra("url", "https://www.dining.example/terms_mobile.html");
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The typeface and grey colour are set after super so they replace the default link
        // styling it applies.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);

        ds.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));

        ds.setColor(activity.getResources().getColor(R.color.color_text_grey));
    }
}
