/*
 * Walks the app from its launcher screen, the way a person would, against the local API server.
 * First it points the app's saved endpoint at that server and reloads the server settings. It then
 * grants location, rebuilds the location client and places the device in the seeded first city.
 * Each screen is built with Robolectric, signed into when it is the sign-in screen, and given time
 * to open the next one. The next intent feeds the following pass of the loop. The walk ends when
 * no screen opens another, when a class is missing or fails to start, or after MAX_SCREENS.
 */
package com.application.zomato;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.FusedLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import com.application.zomato.app.AppUtils;
import com.application.zomato.prefs.OrderSdkLauncher;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): Robolectric creates ZomatoApp, this starts the manifest's
 * launcher activity with the API server replacement running, and follows the screens the app
 * itself opens, printing each and saving a screenshot of each under target/screens where the
 * machine can draw them (see Runner). On the sign-in screen it signs in with a seeded account
 * through the app's own email form.
 */
@RunWith(StartApp.Runner.class)
public class StartApp {

    /**
     * Robolectric's runner with native graphics on Linux x86_64 and aarch64, where the pinned
     * Android 15 framework jar carries the native library, so that screens are drawn; elsewhere
     * the default legacy graphics, which walk the same screens but draw nothing. A
     * -Drobolectric.graphicsMode given to the run is kept.
     */
    public static class Runner extends RobolectricTestRunner {
        static {
            // This static block runs once, when JUnit loads the runner class. That is before any
            // test sandbox is configured, so Robolectric still sees the property. The JVM usually
            // reports 64-bit x86 Linux as "amd64", and "x86_64" covers the other spelling.
            String arch = System.getProperty("os.arch");
            if (System.getProperty("robolectric.graphicsMode") == null && "Linux".equals(System.getProperty("os.name"))
                    && ("amd64".equals(arch) || "x86_64".equals(arch) || "aarch64".equals(arch))) {
                // Set only when no graphics mode was given, so an explicit
                // -Drobolectric.graphicsMode always wins.
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    /**
     * Upper bound on screens walked, so that screens which keep opening one another still end the
     * run.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        // Started first, because its URL has to be saved before the app reads its settings.
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app: " + app.getClass().getName() + ", API server at " + server.url());
        // commit writes synchronously, so the reload below already sees the new endpoint.
        app.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putString("API_END_POINT", server.url()).commit();
        // ZomatoApp read its settings when Robolectric created it; read them again, as a restart would
        AppUtils.loadServerSettings();
        // Runs before the location setup and before any screen is built.
        OrderSdkLauncher.launch(app, null);
        // the person starting the app allows location when asked
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // a phone has location hardware; the app built its location client (none without the
        // feature) when it was created, so it builds it again as on such a phone
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        // GPS is flagged as well as general location, so that checks for either feature pass.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        ((ZomatoApp) app).locationUpdater = new FusedLocationManager(app);
        // and the phone knows where it is: the first city of the server's data set
        Map<String, Object> city = server.store.table("core_cities").get(0);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(Double.parseDouble(String.valueOf(city.get("latitude"))));
        here.setLongitude(Double.parseDouble(String.valueOf(city.get("longitude"))));
        // Stamped with the current time. It is stamped again before each later report.
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(here);
        File dir = new File("target/screens");
        // Read from Robolectric's active configuration rather than the system property, so the
        // mode the sandbox really uses decides whether screenshots are taken.
        boolean pictures = ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE;
        if (pictures) {
            dir.mkdirs();
            System.out.println("native graphics: a screenshot of each screen is saved under " + dir);
        } else {
            System.out.println("legacy graphics on " + System.getProperty("os.name") + " " + System.getProperty("os.arch")
                    + ": the screens are walked without screenshots, which need native graphics (Linux x86_64 or aarch64)");
        }
        // Null when the manifest has no launcher activity. The loop then never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Screens are numbered from 1, which numbers the screenshot files. The intent is replaced
        // on each pass by what the current screen opened.
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                // Resolved by name, because the intent names the class only as a string.
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("screen " + screen + ": " + name + " is not in the build yet; the start stops here");
                return;
            }
            Activity activity;
            try {
                // setup drives the activity through create, start and resume. The half-second idle
                // lets the screen register for location updates before the fix below is reported.
                activity = Robolectric.buildActivity(type, intent).setup().get();
                // the phone reports its place again once the screen asks for updates
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                here.setTime(System.currentTimeMillis());
                shadowOf(locationManager).simulateLocation(here);
            } catch (Throwable e) {
                System.out.println("screen " + screen + ": " + name + " failed to start: " + e);
                e.printStackTrace(System.out);
                return;
            }
            // Only the sign-in screen gets credentials: the first row of screens_accounts.
            if (activity instanceof ZomatoActivity) {
                signIn(activity, server.store.table("screens_accounts").get(0));
            }
            // Waited for before the screenshot, so the picture shows the screen after its
            // background work, for example a sign-in reply, has run.
            intent = nextScreen(activity, app);
            if (pictures) {
                // Two-digit numbering keeps files sorted in walk order. Screen 3, a
                // ZomatoActivity, becomes "03-ZomatoActivity.png".
                File shot = new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName()));
                save(activity.getWindow().getDecorView(), shot);
                System.out.println("screen " + screen + ": " + name + " (screenshot " + shot + ")");
            } else {
                System.out.println("screen " + screen + ": " + name);
            }
            if (intent == null) {
                System.out.println("no further screen opened by " + type.getSimpleName());
                return;
            }
        }
    }

    /**
     * On the sign-in screen the person opens the email sign-in form, types a seeded account's
     * email and password and taps the form's sign-in button; the app checks them with the server.
     */
    private static void signIn(Activity screen, Map<String, Object> account) {
        // Opens the email form, fills it and taps submit. The server's reply arrives later, and
        // nextScreen waits for it.
        System.out.println("signing in as " + account.get("email"));
        // The form is only shown after this click. The idle that follows lets it appear before its
        // fields are looked up.
        screen.findViewById(R.id.layout_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The fields are looked up inside the form's container, so only the form's own ids are
        // used.
        View form = screen.findViewById(R.id.main_login_container);
        ((EditText) form.findViewById(R.id.login_email)).setText(String.valueOf(account.get("email")));
        ((EditText) form.findViewById(R.id.login_password)).setText(String.valueOf(account.get("password")));
        // Tapping submit starts the server check without waiting for it.
        form.findViewById(R.id.submit_button).performClick();
    }

    /**
     * Lets the main looper and the app's background tasks run until the screen opens another one
     * (an intent naming an activity), or about 20 seconds pass.
     */
    private static Intent nextScreen(Activity activity, Application app) throws InterruptedException {
        // Each pass advances the main looper's clock by 100 ms and sleeps 100 ms of real time, so
        // background threads can deliver. Two hundred passes give about 20 seconds of each.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Intents started from the activity are checked before those started through the
            // application context.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            // Each intent is taken off its queue when read. Intents with no component, such as
            // implicit ones, are dropped, and the wait goes on.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Draws the view tree into an ARGB_8888 bitmap and writes it out as PNG. The try block closes
     * the stream even if compression throws.
     */
    private static void save(View root, File file) throws Exception {
        // Clamped to at least 1, because Bitmap.createBitmap rejects zero width or height, as an
        // unlaid-out view would have.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
