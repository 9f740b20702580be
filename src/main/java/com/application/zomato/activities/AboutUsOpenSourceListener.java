/*
 * Opens the in-app web view screen on the open-source libraries page when the bound view is
 * clicked. It passes a localized title and a URL that carries the device's language.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.R;

import java.util.Locale;

class AboutUsOpenSourceListener implements View.OnClickListener {
    final AboutUs activity;

    AboutUsOpenSourceListener(AboutUs activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, ZWebView.class);
        i.putExtra("title",
                activity.getResources().getString(
                        R.string.open_source_libraries));
        // The lang parameter takes the default locale's language code at click time, so a device
        // set to French sends fr.
        i.putExtra(
                "url",
                "https://www.foodapp.example/open_source?isApp=1&lang="
                        + Locale.getDefault().getLanguage()
                        + "&user_lang_change=1");
        activity.startActivity(i);
    }
}
