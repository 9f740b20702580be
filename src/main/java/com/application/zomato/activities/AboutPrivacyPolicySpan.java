/*
 * Makes a piece of text act as a privacy policy link. A tap starts the ZWebView activity with a
 * localized title and the policy page address as its "title" and "url" extras. When drawn, the
 * text is underlined, grey and in the regular font.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class AboutPrivacyPolicySpan extends ClickableSpan {

    final ZomatoActivity activity;

    AboutPrivacyPolicySpan(ZomatoActivity activity) {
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
        // The superclass sets the default link colour first, so the setColor call below has to run
        // after it for the grey to show.
        super.updateDrawState(ds);
        ds.setUnderlineText(true);

        ds.setTypeface(FontCache.getTypeface(this.activity.getApplicationContext(), FontStyle.Regular));

        ds.setColor(this.activity.getResources().getColor(R.color.color_text_grey));
    }
}
