/*
 * Lets every page load normally except the configured redirect URI. The redirect is never loaded:
 * it is parsed for a token, or, if none is found, the screen closes with an error. onPageFinished
 * reveals the web view once a page is loaded.
 */
package com.application.zomato.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.application.zomato.R;

/**
 * Shows Instagram's sign-in page once loaded and catches the redirect that carries the access
 * token; a denied sign-in ("error=" in the redirect) closes the screen.
 */
class InstagramWebViewClient extends WebViewClient {

    final InstagramConnectActivity activity;

    InstagramWebViewClient(InstagramConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String redirect = activity.getResources().getString(R.string.instagram_redirect_uri);
        // Returning false lets the web view load any URL that is not the redirect.
        if (!url.startsWith(redirect))
            return false;
        int at = url.indexOf("access_token=");
        if (at >= 0) {
            // For "...#access_token=abc123&x=1" the token is "abc123"; with no '&' after it, the
            // rest of the URL is the token.
            String token = url.substring(at + "access_token=".length());
            int end = token.indexOf('&');
            activity.onAccessToken(end >= 0 ? token.substring(0, end) : token);
        } else {
            // Any redirect without "access_token=", not only one carrying "error=", closes the
            // screen.
            activity.showErrorAndFinish();
        }
        // true keeps the web view from loading the redirect URI itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        activity.findViewById(R.id.webView1).setVisibility(View.VISIBLE);
    }
}
