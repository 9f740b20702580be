/*
 * Web view client that opens mailto links in an email app and tracks redirects so the loader is
 * hidden only once a page finishes without redirecting. The pageFinished and redirected flags live
 * on the ZWebView and are shared by the three callbacks.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.application.zomato.R;

class MailToAwareWebViewClient extends WebViewClient {
    final ZWebView webView;

     MailToAwareWebViewClient(ZWebView webView){
        this.webView=webView;
    }

        public void onPageStarted (WebView view, String url, Bitmap favicon){
            webView.pageFinished = false;
        }


        /**
         * A navigation that arrives before the current page finished is treated as a redirect.
         */
        public boolean shouldOverrideUrlLoading(WebView theView, String url) {
            boolean retVal = true;
            if (!webView.pageFinished)
                webView.redirected = true;
            webView.pageFinished = false;
            if (url.startsWith("mailto:")) {
                MailTo mt = MailTo.parse(url);
                Intent emailIntent = webView.createEmailIntent(webView, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                webView.startActivity(emailIntent);
                // After handing the mail link to an email intent the view reloads its page;
                // returning true stops it loading the mailto URL.
                theView.reload();
                retVal = true;
                return retVal;
            } else {
                retVal = false;
                return retVal;
            }
        }


        @Override
        public void onPageFinished(WebView view, String url) {

            if (!webView.redirected)
                webView.pageFinished = true;

            if (webView.pageFinished && !webView.redirected) {

                webView.findViewById(R.id.loader).setVisibility(View.GONE);
                webView.findViewById(R.id.webView).setVisibility(View.VISIBLE);
            } else {
                // After a redirect the flag is cleared and the URL is loaded again, so the loader
                // stays until a clean finish.
                webView.redirected = false;
                view.loadUrl(url);
            }

        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view,
                                              HttpAuthHandler handler, String host, String realm) {
        }

    }
