/*
 * Click handler that opens the terms of use page in the ZWebView activity. It passes the localized
 * about_us_terms_of_use string as "title" and the page address as "url", and ignores the clicked
 * view.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.R;

class OpenTermsOfUseClickListener implements View.OnClickListener {

    final ZomatoActivity activity;

    OpenTermsOfUseClickListener(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        final Intent intent = new Intent(this.activity, ZWebView.class);
        intent.putExtra("title", this.activity.getResources().getString(R.string.about_us_terms_of_use));
        intent.putExtra("url", "https://www.dining.example/terms_mobile.html");
        this.activity.startActivity(intent);
    }
}
