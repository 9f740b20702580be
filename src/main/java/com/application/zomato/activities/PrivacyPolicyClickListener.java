/*
 * On click, opens the in-app ZWebView with the privacy policy title and URL. The URL carries the
 * default locale's language code as its lang parameter, so it changes with the device language.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.R;

import java.util.Locale;

class PrivacyPolicyClickListener implements View.OnClickListener {

    final AboutUs activity;

    PrivacyPolicyClickListener(AboutUs aboutUs) {
        activity = aboutUs;
    }

    @Override
    public void onClick(View v) {
        Intent termsServices = new Intent(activity,ZWebView.class);
        termsServices.putExtra("title",activity.getResources().getString(R.string.about_us_privacypolicy));
        termsServices.putExtra("url", "https://www.foodapp.example/privacy?isApp=1" +"&lang=" +
                Locale.getDefault().getLanguage()+"&user_lang_change=1");
        activity.startActivity(termsServices);
    }
}
