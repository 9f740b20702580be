/*
 * Starts Splash under Robolectric with the app's city, location and network state arranged first,
 * and follows where it leads. The next helper settles a city and polls the main looper until
 * Splash starts an activity. promoDialogAfterInstallWith sends an install referrer, signs in
 * through the form and opens Home to catch its promo dialog. startWithLocationOff clears the city,
 * turns location off and optionally the network, and waits for Splash's alert dialog. Both the
 * preferences and ZomatoApp.cityId are set each time, because the app holds the city read at its
 * creation.
 */
package com.application.zomato.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.FusedLocationManager;
import com.application.zomato.main.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: with the city settled, Splash opens Home for a signed-in user (registering the
 * device for push) and the sign-in screen (from Splash) for a new one, who, installed from an
 * invite, finds its promo applied on Home once signed in; with no city and location
 * off it offers the city choice and goes on once a city is picked; with no network it shows the
 * server error.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Advances the main clock in 50 ms steps until Splash starts an intent with a component;
     * intents without one are consumed and skipped. The one-element array lets the lambda hand
     * back the intent.
     */
    private Intent next(int uid) {
        ScreenTestSupport.start(uid);
        ScreenTestSupport.prefs().edit().putInt("city_id", 1).commit();
        // the app read its preferences when it was created, before this test stored the city
        ((ZomatoApp) RuntimeEnvironment.getApplication()).cityId = 1;
        // Fine location is granted so Splash does not stop to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        final Intent[] started = new Intent[1];
        ScreenTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            started[0] = shadowOf(splash).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        });
        return started[0];
    }

    @Test
    public void signedInUserGoesHomeAndTheDeviceRegistersForPush() {
        Intent intent = next(1);
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
        // The push registration finishes after Home is opened, so the test waits for a
        // registration_id with the prefix it expects.
        ScreenTestSupport.waitFor(() -> ScreenTestSupport.prefs().getString("registration_id", "").startsWith("stand-in-"));
    }

    @Test
    public void newUserGoesToSignInFromSplash() {
        Intent intent = next(0);
        assertEquals(ZomatoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromSplash", false));
    }

    /** Installs from an invite with the code, signs in as Ben; the promo dialog Home shows. */
    private Dialog promoDialogAfterInstallWith(String code) {
        // the store tells the newly installed app the invite link it came from
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=invite&promo_code=" + code));
        // The referrer broadcast is delivered on the main looper, so it runs before sign-in
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-in screen is built from the intent Splash starts for a new user, with its
        // fromSplash extra.
        ZomatoActivity signIn = Robolectric.buildActivity(ZomatoActivity.class, next(0)).setup().get();
        signIn.findViewById(R.id.layout_login).performClick();
        // Half a second of main-looper time lets the form shown by the tap settle before its
        // fields are filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View form = signIn.findViewById(R.id.main_login_container);
        ((EditText) form.findViewById(R.id.login_email)).setText("ben@example.com");
        ((EditText) form.findViewById(R.id.login_password)).setText("secret2");
        form.findViewById(R.id.submit_button).performClick();
        final Intent[] home = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait.
        ScreenTestSupport.waitFor(() -> (home[0] = shadowOf(signIn).getNextStartedActivity()) != null);
        assertEquals(Home.class.getName(), home[0].getComponent().getClassName());

        // Home is built from the intent sign-in started; the wait is for the dialog that holds a
        // showcase_title view.
        Robolectric.buildActivity(Home.class, home[0]).setup();
        ScreenTestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.showcase_title) != null));
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.showcase_title) != null).findFirst().get();
    }

    @Test
    public void anInviteFromTheInstallReferrerIsAppliedOnHomeAfterSignIn() {
        Dialog dialog = promoDialogAfterInstallWith("ASHA100");
        // The invite row for the code is read back from the server's store, and its title and
        // message must match the dialog.
        Map<String, Object> invite = ApiServer.start().store.get("ordering_referrals", "referral_code", "ASHA100");
        assertEquals(invite.get("invite_title"), ((TextView) dialog.findViewById(R.id.showcase_title)).getText().toString());
        assertEquals(invite.get("invite_message"), ((TextView) dialog.findViewById(R.id.showcase_description)).getText().toString());
        // A referral invite is recorded for uid 2, the account that signed in.
        assertNotNull(ApiServer.start().store.get("ordering_referral_invites", "uid", 2));
    }

    @Test
    public void anInviteWithACodeMadeForAFriendShowsItsPromoOnHome() throws Exception {
        // Chen, who had no code, asks for one on their phone (Free meals) and shares it
        ApiServer server = ApiServer.start();
        // The request with user 3's token asks the server for that user's code; reading the whole
        // body makes sure the request has finished before the install.
        try (InputStream in = new URL(server.url() + "order/referral.xml?access_token=token-user-3").openStream()) {
            in.readAllBytes();
        }
        Dialog dialog = promoDialogAfterInstallWith("CHEN100");
        // The dialog shows the title and message made for the code the server just created.
        assertEquals("Rs. 100 off, from Chen", ((TextView) dialog.findViewById(R.id.showcase_title)).getText().toString());
        assertEquals("Chen's code CHEN100 takes Rs. 100 off your first order.",
                ((TextView) dialog.findViewById(R.id.showcase_description)).getText().toString());
    }

    /**
     * A new user with no city on a phone whose location is off (the location client built as on
     * a phone with location hardware); the network as given.
     */
    private Splash startWithLocationOff(boolean network) {
        ScreenTestSupport.start(0);
        // City 0 in both the preferences and ZomatoApp, so Splash has no city and must look for
        // one.
        ScreenTestSupport.prefs().edit().putInt("city_id", 0).commit();
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        app.cityId = 0;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With the location feature reported and a new FusedLocationManager, the app's location
        // client is built as on a phone with location hardware.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        app.locationUpdater = new FusedLocationManager(app);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off, so the location check fails.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (!network)
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the splash window has the focus, as on the phone's screen, before Splash starts the
        // location check 20 ms after its first layout: frames take no time on Robolectric's clock
        // (each took 15 ms, so frames for the logo decoded in the background could run the check
        // inside setup(), before the focus, and its answer showed no dialog)
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        // windowFocusChanged(true) follows setup(), giving the window focus before the location
        // check runs.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().windowFocusChanged(true).get();
        // Polls in 50 ms steps of the main clock until an alert dialog has been shown.
        ScreenTestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        return splash;
    }

    @Test
    public void locationOffOffersTheCityChoiceAndGoesOnWithThePickedCity() {
        Splash splash = startWithLocationOff(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.location_fail), shadowOf(dialog).getMessage().toString());

        // The positive button leads to SelectCity, started for a result; idle() lets the click's
        // work run first.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(SelectCity.class.getName(), pick.getComponent().getClassName());

        // the person picks a city there (SelectCity makes it the app's city) and comes back
        ((ZomatoApp) RuntimeEnvironment.getApplication()).cityId = 1;
        shadowOf(splash).receiveResult(pick, Activity.RESULT_OK, null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ZomatoActivity.class.getName(), next.getComponent().getClassName());
        // With a city now set, Splash goes on to sign-in and passes network_error as
        // trigger_identifier.
        assertEquals("network_error", next.getStringExtra("trigger_identifier"));
    }

    @Test
    public void noNetworkShowsTheServerErrorAndClosesOnOk() {
        Splash splash = startWithLocationOff(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.error_connecting_server), shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without a network the dialog gives the server error message, and its OK button closes
        // Splash.
        assertTrue(splash.isFinishing());
    }
}
