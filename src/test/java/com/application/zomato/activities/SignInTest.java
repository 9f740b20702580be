/*
 * Drives the sign-in and sign-up sheets of ZomatoActivity under Robolectric against an ApiServer,
 * then checks the outcome in shared preferences, in the activity's error fields and in the
 * server's store. Each test calls ScreenTestSupport.start before open(), so the activity is built
 * only after the server is set up. Results of login, zomatoSignUp and submit arrive
 * asynchronously, so tests poll with waitFor instead of asserting at once. A test that replaces a
 * server handler saves the old one first and puts it back in a finally block.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The sign-in screen as Splash opens it for a new user: email sign-in stores the user, a wrong
 * password leaves the app signed out, sign-up asks for the emailed code and the right code signs
 * the new user in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * setup() runs the activity through its lifecycle to resume and makes it visible, so its login
     * and signup sheets exist before a test fills them.
     */
    private ZomatoActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZomatoActivity.class).putExtra("fromSplash", true);
        return Robolectric.buildActivity(ZomatoActivity.class, intent).setup().get();
    }

    /**
     * Sets all three fields of either sheet; an empty string clears a field, which is how sign-in
     * tests leave the name blank.
     */
    private static void fill(View sheet, String name, String email, String password) {
        ((EditText) sheet.findViewById(R.id.login_username)).setText(name);
        ((EditText) sheet.findViewById(R.id.login_email)).setText(email);
        ((EditText) sheet.findViewById(R.id.login_password)).setText(password);
    }

    /**
     * Counts requests whose path starts with verify.json, while holding the log's monitor so the
     * list is not walked while another holder of that lock changes it.
     */
    private static int verifyRequests(ApiServer server) {
        int count = 0;
        synchronized (server.log) {
            for (ApiServer.Request request : server.log)
                if (request.path.startsWith("verify.json"))
                    count++;
        }
        // The count is only meaningful as a before/after difference, as in the sign-up test.
        return count;
    }

    @Test
    public void emailSignInStoresTheUser() {
        ScreenTestSupport.start(0);
        ZomatoActivity screen = open();
        fill(screen.loginContainer, "", "asha@example.com", "secret1");

        screen.login(screen.loginContainer.findViewById(R.id.login_details));

        // Polls until the stored uid reaches 1; the token and name asserted next must be stored by
        // the time the uid is.
        ScreenTestSupport.waitFor(() -> ScreenTestSupport.prefs().getInt("uid", 0) == 1);
        assertEquals("token-user-1", ScreenTestSupport.prefs().getString("access_token", ""));
        assertEquals("Asha Rao", ScreenTestSupport.prefs().getString("username", ""));
    }

    @Test
    public void wrongPasswordLeavesTheAppSignedOut() {
        ScreenTestSupport.start(0);
        ZomatoActivity screen = open();
        fill(screen.loginContainer, "", "asha@example.com", "wrong");

        screen.login(screen.loginContainer.findViewById(R.id.login_details));

        // A wrong password must produce an error message while uid stays at its default 0, meaning
        // no user was stored.
        ScreenTestSupport.waitFor(() -> screen.errorMessage.length() > 0);
        assertEquals(0, ScreenTestSupport.prefs().getInt("uid", 0));
    }

    @Test
    public void serverErrorOnSignInIsReportedWithItsCode() {
        ApiServer server = ScreenTestSupport.start(0);
        // Keeps the normal auth.json handler so the finally block can restore it; otherwise the
        // 500 reply would stay in place for later use of this server.
        ApiServer.Handler auth = server.handler("auth.json");
        server.on("auth.json", request -> ApiServer.Response.error(500, "down"));
        try {
            ZomatoActivity screen = open();
            fill(screen.loginContainer, "", "asha@example.com", "secret1");

            screen.login(screen.loginContainer.findViewById(R.id.login_details));

            ScreenTestSupport.waitFor(() -> screen.errorMessage.length() > 0);
            // errorResponseCode holds the HTTP status as text, so a 500 reply shows as "500".
            assertEquals("500", screen.errorResponseCode);
            assertEquals(0, ScreenTestSupport.prefs().getInt("uid", 0));
        } finally {
            server.on("auth.json", auth);
        }
    }

    @Test
    public void emptyFieldsAreRefusedAndSignUpAlsoNeedsAName() {
        ScreenTestSupport.start(0);
        ZomatoActivity screen = open();
        View sheet = screen.signupContainer;

        // validateFields returns true when a required field is empty: a missing password fails
        // sign-in, a missing name fails only when the second argument is true (sign-up), and a
        // full sheet passes both.
        fill(sheet, "Dee", "dee@example.com", "");
        assertTrue(screen.validateFields(sheet, false));
        fill(sheet, "", "dee@example.com", "pass");
        assertFalse(screen.validateFields(sheet, false));
        assertTrue(screen.validateFields(sheet, true));
        fill(sheet, "Dee", "dee@example.com", "pass");
        assertFalse(screen.validateFields(sheet, true));
    }

    @Test
    public void signUpAsksForTheCodeAndTheRightCodeSignsIn() {
        ApiServer server = ScreenTestSupport.start(0);
        ZomatoActivity screen = open();
        // System.nanoTime() gives each run a fresh address, so sign-up is not refused and
        // store.get finds only this account.
        String email = "dee" + System.nanoTime() + "@example.com";
        fill(screen.signupContainer, "Dee Park", email, "pass123");

        screen.zomatoSignUp(screen.signupContainer.findViewById(R.id.login_details));
        ScreenTestSupport.waitFor(() -> screen.verificationVisible);
        // Once the code screen shows, the server's screens_accounts table must hold the new
        // account, still unverified.
        Map<String, Object> account = server.store.get("screens_accounts", "email", email);
        assertNotNull(account);
        assertEquals(Boolean.FALSE, account.get("verified"));

        // Baseline taken before the wrong code, so the wait below can tell when that code has been
        // answered.
        int before = verifyRequests(server);
        ((EditText) screen.findViewById(R.id.code)).setText("0000");
        screen.submit(null);
        // Waits both for a new verify request and for the progress dialog to close, so uid is read
        // only after the reply to "0000" has been handled.
        ScreenTestSupport.waitFor(() -> verifyRequests(server) > before && !screen.progressDialog.isShowing());
        assertEquals(0, ScreenTestSupport.prefs().getInt("uid", 0));

        ((EditText) screen.findViewById(R.id.code)).setText("4321");
        screen.submit(null);
        // The code "4321" signs in: uid becomes the account's user_id and the server marks the
        // account verified.
        ScreenTestSupport.waitFor(() -> ScreenTestSupport.prefs().getInt("uid", 0) > 0);
        assertEquals(((Number) account.get("user_id")).intValue(), ScreenTestSupport.prefs().getInt("uid", 0));
        assertEquals(Boolean.TRUE, account.get("verified"));
    }
}
