/*
 * Covers the screens around sign-up and passwords against the local API server. signIn builds the
 * sign-in screen as Splash opens it, and signUp drives its sign-up sheet by real clicks until the
 * code entry shows. SignupConfirm, SignupConfirmed, SetPasswordActivity and the reset form are
 * then driven by calling their handlers. Results are read from toasts, from started intents and
 * results, from the shared preferences and from the server's store, where the new account's row
 * holds its user_id and password.
 */
package com.application.zomato.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.main.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens around sign-up and passwords: the emailed code confirms a new account (SignupConfirm)
 * and the welcome screen (SignupConfirmed) leads on to Home; a reset link goes only to a known
 * email; a new password is set only when typed the same twice; the Facebook and Google buttons
 * sign nobody in while their stand-ins hold no account.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpScreensTest {

    private static ZomatoActivity signIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZomatoActivity.class).putExtra("fromSplash", true);
        return Robolectric.buildActivity(ZomatoActivity.class, intent).setup().get();
    }

    /**
     * Opens the sign-up sheet, fills it and taps its button; the server then waits for the new
     * account's code.
     */
    private static String signUp(ZomatoActivity screen) {
        // The nanoTime suffix keeps each new account's email unique in the store; the email is
        // returned so callers can look the account up.
        String email = "new" + System.nanoTime() + "@example.com";
        // Tapping layout_signup shows the sign-up sheet before its fields are filled.
        screen.findViewById(R.id.layout_signup).performClick();
        View sheet = screen.signupContainer;
        ((EditText) sheet.findViewById(R.id.login_username)).setText("New Person");
        ((EditText) sheet.findViewById(R.id.login_email)).setText(email);
        ((EditText) sheet.findViewById(R.id.login_password)).setText("pass123");
        sheet.findViewById(R.id.submit_button).performClick();
        // verificationVisible is the sign-in screen's sign that the server took the sign-up and
        // now awaits the code.
        ScreenTestSupport.waitFor(() -> screen.verificationVisible);
        return email;
    }

    @Test
    public void signupConfirmTakesOnlyTheEmailedCode() {
        ApiServer server = ScreenTestSupport.start(0);
        String email = signUp(signIn());
        Map<String, Object> account = server.store.get("screens_accounts", "email", email);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupConfirm.class).putExtra("email", email);
        // SignupConfirm gets only the email; the code typed here is checked against that account.
        SignupConfirm confirm = Robolectric.buildActivity(SignupConfirm.class, intent).setup().get();

        ((EditText) confirm.findViewById(R.id.code)).setText("1111");
        confirm.submit(confirm.findViewById(R.id.submit));
        ScreenTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast text is compared exactly, and uid stays 0 after the wrong code.
        assertEquals("The code you entered is not correct", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ScreenTestSupport.prefs().getInt("uid", 0));

        ((EditText) confirm.findViewById(R.id.code)).setText("4321");
        confirm.submit(confirm.findViewById(R.id.submit));
        // The right code finishes the screen with RESULT_OK and stores the uid and the name typed
        // on the sign-up sheet.
        ScreenTestSupport.waitFor(confirm::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        assertEquals(((Number) account.get("user_id")).intValue(), ScreenTestSupport.prefs().getInt("uid", 0));
        assertEquals("New Person", ScreenTestSupport.prefs().getString("username", ""));
    }

    @Test
    public void confirmedSignUpWelcomesTheUserAndGoesHome() {
        ScreenTestSupport.start(0);
        ZomatoActivity screen = signIn();
        signUp(screen);
        ((EditText) screen.findViewById(R.id.code)).setText("4321");
        // The code is submitted on the sign-in screen itself; on success it starts SignupConfirmed
        // for a result.
        screen.submit(null);
        // peekNextStartedActivityForResult leaves the intent in place, so the following get call
        // still finds it.
        ScreenTestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult welcome = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SignupConfirmed.class.getName(), welcome.intent.getComponent().getClassName());

        // SignupConfirmed is built from the exact intent sign-in started, so it receives the same
        // extras.
        SignupConfirmed confirmed = Robolectric.buildActivity(SignupConfirmed.class, welcome.intent).setup().get();
        confirmed.proceed(confirmed.findViewById(R.id.proceed));
        assertTrue(confirmed.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirmed).getResultCode());

        // receiveResult delivers RESULT_OK to the sign-in screen's result handler, which then
        // starts Home.
        shadowOf(screen).receiveResult(welcome.intent, Activity.RESULT_OK, null);
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordLinkGoesOnlyToAKnownEmail() {
        ScreenTestSupport.start(0);
        ZomatoActivity screen = signIn();
        // The handlers here are called with a null View; they run without it.
        screen.forgotPassword(null);
        EditText email = (EditText) screen.findViewById(R.id.forgot_password_email);

        email.setText("nobody@example.com");
        // An email with no account gets a toast and shows no reset result.
        screen.resetPassword(null);
        ScreenTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No account uses this email", ShadowToast.getTextOfLatestToast());

        email.setText("asha@example.com");
        screen.resetPassword(null);
        TextView result = (TextView) screen.findViewById(R.id.reset_result);
        // For a known email the reset_result text turns visible and names the email the link went
        // to.
        ScreenTestSupport.waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertTrue(result.getText().toString().contains("asha@example.com"));
    }

    @Test
    public void newPasswordIsSetOnlyWhenTypedTheSameTwice() {
        // The user number passed to start is that of the account whose stored password the last
        // line reads.
        ApiServer server = ScreenTestSupport.start(1);
        SetPasswordActivity screen = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        EditText password = (EditText) screen.findViewById(R.id.password_field);
        EditText again = (EditText) screen.findViewById(R.id.password_confirm_field);

        password.setText("newpass1");
        again.setText("newpass2");
        // The right header button shows even when the two fields differ; the match is checked only
        // when proceed runs.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.header_button_right).getVisibility());
        screen.proceed(null);
        ScreenTestSupport.waitFor(() -> screen.failureLayout.getVisibility() == View.VISIBLE);
        assertEquals("The passwords do not match", ((TextView) screen.failureLayout.findViewById(R.id.Failure_Subtitle)).getText().toString());

        again.setText("newpass1");
        screen.proceed(null);
        ScreenTestSupport.waitFor(() -> screen.successLayout.getVisibility() == View.VISIBLE);
        // The store's row for the account holds the new password once the success layout shows.
        assertEquals("newpass1", server.store.get("screens_accounts", "email", "asha@example.com").get("password"));
    }

    @Test
    public void facebookAndGoogleSignNobodyInWithoutAnAccount() {
        ScreenTestSupport.start(0);
        ZomatoActivity screen = signIn();

        // With no open Facebook session the action ends in the err_occurred toast.
        screen.facebookAction(null);
        ScreenTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.err_occurred), ShadowToast.getTextOfLatestToast());

        // The accounts permission is granted first, so the Google path runs instead of asking for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        screen.googleAction(null);
        // Two seconds on the main looper's clock let delayed work run before the started intents
        // are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Every intent the screen started is drained in turn.
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity())
            assertNotEquals(Home.class.getName(), String.valueOf(next.getComponent()));
        // Still uid 0, with the screen still open: nobody was signed in.
        assertEquals(0, ScreenTestSupport.prefs().getInt("uid", 0));
        assertFalse(screen.isFinishing());
    }
}
