/*
 * Connects an Instagram account through the token-in-redirect sign-in. onCreate loads the
 * authorize page with response_type=token into a web view. InstagramWebViewClient watches for the
 * redirect URI and calls either onAccessToken or showErrorAndFinish. onAccessToken puts the token
 * in resultIntent and starts InstagramUserTask, which reads the account and passes it on to
 * InstagramConnectTask. Any failure along the way ends in showErrorAndFinish.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.prefs.AppPreferences;

/**
 * Connects the user's Instagram account: Instagram's sign-in page runs in a web view, and the
 * access token it hands back on the redirect is sent to the server with the account's details
 * (InstagramConnectTask), which closes this screen with RESULT_OK.
 */
public class InstagramConnectActivity extends ZBaseAppCompactActivity {

    SharedPreferences prefs;
    /**
     * Stays "" until the redirect delivers a token.
     */
    String token = "";
    /**
     * Gathers the extras returned to the caller; the access token is added in onAccessToken.
     */
    Intent resultIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        prefs = AppPreferences.getPrefs();

        WebView webView = (WebView) findViewById(R.id.webView1);
        // The page stays hidden behind the spinner until InstagramWebViewClient.onPageFinished
        // swaps them.
        webView.setVisibility(View.GONE);
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        webView.setWebViewClient(new InstagramWebViewClient(this));
        // response_type=token asks for the access token in the redirect URL itself, which is what
        // InstagramWebViewClient parses.
        webView.loadUrl("https://api.instagram.com/oauth/authorize/?client_id="
                + getResources().getString(R.string.instagram_client_id)
                + "&redirect_uri=" + getResources().getString(R.string.instagram_redirect_uri)
                + "&response_type=token");
    }

    /**
     * Instagram redirected with "#access_token=..." in the URL: the account is read and sent to
     * the server.
     */
    final void onAccessToken(String accessToken) {
        token = accessToken;
        resultIntent.putExtra("instagram_access_token", accessToken);
        // The sign-in page is hidden again while the account is read, so it can no longer be used.
        findViewById(R.id.webView1).setVisibility(View.GONE);
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        new InstagramUserTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, accessToken);
    }

    /**
     * The account could not be connected: says so and closes with RESULT_CANCELED.
     */
    final void showErrorAndFinish() {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
}
