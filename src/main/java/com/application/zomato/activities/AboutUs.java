/*
 * Shows the app's logo and installed version name, and wires the terms, privacy and open-source
 * rows to their click listeners. The action bar's up button behaves as back.
 */
package com.application.zomato.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;

/**
 * About the app: the logo, the installed version, and links to the terms of use, the privacy
 * policy and the open-source libraries, each opened in ZWebView.
 */
public class AboutUs extends ZBaseAppCompactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        setUpActionBarWithTitle(getResources().getString(R.string.about_us));

        int width = getWindowManager().getDefaultDisplay().getWidth();
        // The logo is decoded at half the screen width by a fifth of it.
        new LogoImageCallback(this).load(this, R.drawable.zomato_logo, width / 2, width / 5, R.id.zomato_logo);

        // Stays empty if the package lookup fails, which leaves the version text blank.
        String version = "";
        try {
            // Reads versionName from this app's own package; flags 0 asks for no extra details.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_us_version)).setText(version);

        findViewById(R.id.about_us_terms).setOnClickListener(new TermsOfUseClickListener(this));
        findViewById(R.id.about_us_privacy).setOnClickListener(new PrivacyPolicyClickListener(this));
        findViewById(R.id.about_us_open_source).setOnClickListener(new AboutUsOpenSourceListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumed here so the up arrow returns to the previous screen instead of reaching the
        // base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
