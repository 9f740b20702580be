package com.application.zomato.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.application.zomato.app.ZomatoApp;
import com.application.zomato.main.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: with the city settled, Splash opens Home for a signed-in user and the sign-in
 * screen (from Splash) for a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Intent next(int uid) {
        ScreenTestSupport.start(uid);
        ScreenTestSupport.prefs().edit().putInt("city_id", 1).commit();
        // the app read its preferences when it was created, before this test stored the city
        ((ZomatoApp) RuntimeEnvironment.getApplication()).cityId = 1;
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
    public void signedInUserGoesHome() {
        Intent intent = next(1);
        assertEquals(Home.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void newUserGoesToSignInFromSplash() {
        Intent intent = next(0);
        assertEquals(ZomatoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("fromSplash", false));
    }
}
