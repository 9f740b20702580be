/*
 * Signs in through Facebook and Google, and connects Instagram and Twitter accounts, against the
 * local API server. Session.setActiveSession and GoogleApiClient.setSignedInAccount are static
 * settings that every later test would also see, so each test clears them in a finally block.
 * Instagram and Twitter reach the server because their API endpoints are written into the shared
 * preferences before their screens start. Success is read from the stored uid and token, from the
 * Home intent, from activity results, and from connection rows in the server's store.
 */
package com.application.zomato.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.application.zomato.R;
import com.application.zomato.main.Home;
import com.application.zomato.main.HomeTestSupport;
import com.facebook.Session;
import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The social sign-ins and connections through the sign-in stand-ins, which sign in only when the
 * test sets them: Facebook and Google sign the user in and open Home; Instagram and Twitter
 * connect an account from the connected accounts screen, their API hosts pointed at the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    private ZomatoActivity openSignIn() {
        // fromSplash opens the screen as Splash does for a new user.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZomatoActivity.class).putExtra("fromSplash", true);
        return Robolectric.buildActivity(ZomatoActivity.class, intent).setup().get();
    }

    private static void assertHomeOpened(Activity screen) {
        // Consumes the next started intent, so it must come after the sign-in has finished and
        // only once per screen.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void facebookSignInWithAnOpenSessionReachesHome() {
        ScreenTestSupport.start(0);
        ZomatoActivity screen = openSignIn();
        // The session is set before the tap, since the tap uses the active session; its token
        // belongs to user 2 on the server.
        Session.setActiveSession(new Session(screen, "fb-token-ben"));
        try {
            screen.loginContainer.findViewById(R.id.login_page_layout_connect_using_facebook).performClick();
            ScreenTestSupport.waitFor(() -> ScreenTestSupport.prefs().getInt("uid", 0) == 2);
        } finally {
            // Cleared even when the wait fails, so a left-over session cannot sign in later tests.
            Session.setActiveSession(null);
        }
        assertEquals("token-user-2", ScreenTestSupport.prefs().getString("access_token", ""));
        assertEquals("Ben Okafor", ScreenTestSupport.prefs().getString("username", ""));
        assertHomeOpened(screen);
    }

    @Test
    public void googleSignInWithAnAccountOnThePhoneReachesHome() {
        ApiServer server = ScreenTestSupport.start(0);
        // Both permissions are granted first, so the tap goes straight to the account and is not
        // interrupted by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);
        // Set before the screen is built, and reset in finally for the same reason as the Facebook
        // session.
        GoogleApiClient.setSignedInAccount("gia@example.com");
        try {
            ZomatoActivity screen = openSignIn();
            screen.loginContainer.findViewById(R.id.login_page_layout_connect_using_google).performClick();
            ScreenTestSupport.waitFor(() -> ScreenTestSupport.prefs().getInt("uid", 0) > 0);
            // The server creates the account for the Google email; the stored uid must be that
            // account's user_id.
            Map<String, Object> account = server.store.get("screens_accounts", "email", "gia@example.com");
            assertNotNull(account);
            assertEquals(((Number) account.get("user_id")).intValue(), ScreenTestSupport.prefs().getInt("uid", 0));
            assertHomeOpened(screen);
        } finally {
            GoogleApiClient.setSignedInAccount(null);
        }
    }

    /** With no Google account on the phone the sign-in stops, and its waiting dialog closes. */
    @Test
    public void googleSignInWithoutAnAccountClosesItsDialog() {
        ScreenTestSupport.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        ZomatoActivity screen = openSignIn();
        screen.loginContainer.findViewById(R.id.login_page_layout_connect_using_google).performClick();
        // The waiting dialog is up as soon as the tap returns; the account lookup runs afterwards
        // on the main looper.
        assertTrue(screen.progressDialog.isShowing());

        // idle() runs all main-looper work that is due now without moving the clock, after which
        // the dialog has closed and uid is still 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(0, ScreenTestSupport.prefs().getInt("uid", 0));
    }

    @Test
    public void googleSignInAgainAfterLogoutReachesHome() {
        ScreenTestSupport.start(0);
        GoogleApiClient.setSignedInAccount("gia@example.com");
        try {
            // logout opens the sign-in screen asking it to forget the Google account chosen before
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZomatoActivity.class)
                    .putExtra("fromSplash", true).putExtra("forget_google_default", true);
            ZomatoActivity screen = Robolectric.buildActivity(ZomatoActivity.class, intent).setup().get();
            screen.loginContainer.findViewById(R.id.login_page_layout_connect_using_google).performClick();
            // the person allows the accounts permission that the tap asks for
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
            // Robolectric delivers no permission answer by itself, so the grant is handed to the
            // screen directly, with request code 2 as the code this test expects the tap to have
            // asked with.
            screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_GRANTED});

            ScreenTestSupport.waitFor(() -> ScreenTestSupport.prefs().getInt("uid", 0) > 0);
            assertHomeOpened(screen);
        } finally {
            GoogleApiClient.setSignedInAccount(null);
        }
    }

    @Test
    public void instagramConnectsTheAccountItsTokenBelongsTo() {
        ApiServer server = ScreenTestSupport.start(1);
        // The endpoint points at the server and the old token is removed, so the connect starts
        // with no token; commit() writes synchronously before the activity reads it.
        ScreenTestSupport.prefs().edit().putString("INSTAGRAM_API_END_POINT", server.url()).remove("INSTAGRAM_ACCESS_TOKEN").commit();
        ConnectedAccounts accounts = Robolectric.buildActivity(ConnectedAccounts.class).setup().get();
        accounts.findViewById(R.id.instagram_connect_button).performClick();
        // The connect button's intent is built into InstagramConnectActivity by hand, because
        // Robolectric does not start it.
        Intent started = shadowOf(accounts).getNextStartedActivity();
        InstagramConnectActivity screen = Robolectric.buildActivity(InstagramConnectActivity.class, started).setup().get();
        WebView webView = (WebView) screen.findViewById(R.id.webView1);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Instagram's sign-in page redirects with the account's token
        client.shouldOverrideUrlLoading(webView, screen.getString(R.string.instagram_redirect_uri) + "#access_token=ig-token-1");

        ScreenTestSupport.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("ig-token-1", ScreenTestSupport.prefs().getString("INSTAGRAM_ACCESS_TOKEN", ""));
        // Exactly one instagram connection row for user 1 with the username the server gives for
        // that token; Store.same compares user_id however its number was stored.
        assertEquals(1, server.store.find("screens_connections", row -> "instagram".equals(row.get("network"))
                && "asha.eats".equals(row.get("instagram_username")) && Store.same(row.get("user_id"), 1)).size());
    }

    @Test
    public void twitterConnectsTheSignedInTwitterAccount() {
        ApiServer server = ScreenTestSupport.start(1);
        ScreenTestSupport.prefs().edit().putString("TWITTER_API_END_POINT", server.url()).commit();
        // the user's profile, as Home loads and caches it when the app opens
        HomeTestSupport.open(1);
        ScreenTestSupport.waitFor(() -> !ScreenTestSupport.prefs().getString("username", "").isEmpty());
        ConnectedAccounts accounts = Robolectric.buildActivity(ConnectedAccounts.class).setup().get();
        accounts.findViewById(R.id.edit_twitter_connect).performClick();
        Intent started = shadowOf(accounts).getNextStartedActivity();
        TwitterWebviewActivity screen = Robolectric.buildActivity(TwitterWebviewActivity.class, started).setup().get();
        WebView webView = (WebView) screen.findViewById(R.id.webView1);
        // The WebView only records the URL it was asked to load, so the wait is for that request,
        // not for a page.
        ScreenTestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // the sign-in page of the request token the server handed out (twitter4j builds this page's
        // address from its global settings; a WebView here loads nothing)
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("oauth/authenticate?oauth_token=request-asha_eats"));

        // Twitter's sign-in page redirects back with the verifier
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "zomatooauth://twittereditprofile?oauth_token=request-asha_eats&oauth_verifier=v1");

        ScreenTestSupport.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen returns the Twitter screen name, sets twitter_connected, and the server
        // stores one twitter row for user 1 with the account's id.
        assertEquals("asha_eats", shadowOf(screen).getResultIntent().getStringExtra("screen_name"));
        assertTrue(ScreenTestSupport.prefs().getBoolean("twitter_connected", false));
        assertEquals(1, server.store.find("screens_connections", row -> "twitter".equals(row.get("network"))
                && "4242".equals(row.get("twitter_id")) && Store.same(row.get("user_id"), 1)).size());
    }
}
