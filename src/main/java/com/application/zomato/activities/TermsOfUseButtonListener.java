/*
 * Opens the terms of use in the ZWebView activity, passing a localized title and the page address
 * as the title and url extras.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.R;

class TermsOfUseButtonListener implements View.OnClickListener {
    final ZomatoActivity activity;

    TermsOfUseButtonListener(ZomatoActivity activity) {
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
