/*
 * Click handler that opens the terms-of-use page in ZWebView, giving it the localized terms title
 * and page address as the title and url extras.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.R;

class TermsOfUseClickListener3 implements View.OnClickListener {
    final ZomatoActivity activity;

    TermsOfUseClickListener3(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent myIntent = new Intent(activity, ZWebView.class);
        myIntent.putExtra("title", activity.getResources().getString(R.string.about_us_terms_of_use));
        myIntent.putExtra("url", "https://www.appsite.example/terms_mobile.html");
        activity.startActivity(myIntent);
    }
}
