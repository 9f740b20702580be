/*
 * Turns a run of text into a content policies link. Tapping it opens the ZWebView activity,
 * passing a localized heading and the policy page address as the "title" and "url" extras. Drawing
 * styles it as underlined grey text in the regular font.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class ContentPoliciesLinkSpan extends ClickableSpan {

    final ZomatoActivity activity;


    ContentPoliciesLinkSpan(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {

        final Intent intent = new Intent(this.activity, ZWebView.class);
        intent.putExtra("title", this.activity.getResources().getString(R.string.content_policies));
        intent.putExtra("url", "https://www.dining.example/policy_mobile.html");
        this.activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the standard link colour and underline; the lines after it replace that
        // colour with grey and add the font, so they must follow it.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);

        ds.setTypeface(FontCache.getTypeface(this.activity.getApplicationContext(), FontStyle.Regular));

        ds.setColor(this.activity.getResources().getColor(R.color.color_text_grey));
    }
}
