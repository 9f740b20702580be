/*
 * Loads one URL in a WebView under an action bar titled by the caller. onCreate reads the extras,
 * shows the loader, hides the WebView and hands page events to MailToAwareWebViewClient, which is
 * built with this activity. The pageFinished and redirected flags start false and are not changed
 * in this class. Back navigation walks the WebView's history before leaving the screen.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;

/**
 * Shows one web page (terms, privacy policy, content policies, open-source licences ...) inside
 * the app. The caller passes the page in the "url" extra and the screen title in "title"; a
 * mailto: link opens the mail app instead of loading.
 */
public class ZWebView extends ZBaseAppCompactActivity {

    /**
     * Both flags are package-visible and begin false for each new screen.
     */
    boolean pageFinished = false;
    boolean redirected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zwebview);

        // Missing extras fall back to empty strings, so setUpActionBarWithTitle and loadUrl never
        // receive null.
        String title = "";
        String url = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("title") != null)
                title = extras.getString("title");
            if (extras.getString("url") != null)
                url = extras.getString("url");
        }
        setUpActionBarWithTitle(title);

        // The page stays hidden behind the loader until it has finished loading.
        findViewById(R.id.loader).setVisibility(View.VISIBLE);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setVisibility(View.GONE);
        // Enables JavaScript for every page this WebView loads, not only the first.
        webView.getSettings().setJavaScriptEnabled(true);
        // Set before loadUrl so the client also sees the very first load, including a mailto:
        // link.
        webView.setWebViewClient(new MailToAwareWebViewClient(this));
        webView.loadUrl(url);
    }

    /**
     * An email intent to the address, with the subject, body and cc the mailto: link carries.
     */
    Intent createEmailIntent(Context context, String address, String subject, String body, String cc) {
        // ACTION_SEND with the message/rfc822 type limits the chooser to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.setType("message/rfc822");
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        WebView webView = (WebView) findViewById(R.id.webView);
        // The WebView's history comes first, so Back and the up arrow (which calls onBackPressed)
        // leave only when there is no earlier page.
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
