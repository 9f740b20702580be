/*
 * Clickable span that opens the terms of use in ZWebView, with title and url extras, and draws as
 * underlined grey text in the regular font.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class TermsOfUseSpan2 extends ClickableSpan {
    final ZomatoActivity activity;

    TermsOfUseSpan2(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent myIntent = new Intent(activity, ZWebView.class);
        myIntent.putExtra("title", activity.getResources().getString(R.string.about_us_terms_of_use));
        myIntent.putExtra("url", "https://www.appsite.example/terms_mobile.html");
        activity.startActivity(myIntent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super sets the link colour and underline. setColor afterwards replaces the colour, while
        // the underline stays on. No text size is set, so the span keeps the size of the
        // surrounding text.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
        ds.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
        ds.setColor(activity.getResources().getColor(R.color.color_text_grey));
    }
}
