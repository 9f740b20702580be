/*
 * Checks the exported login service from outside the app. After Home opens for user 1 and has
 * stored that user's name and email in the preferences, the test resolves the service by its
 * action string through the package manager, then points the intent at the resolved component. It
 * builds the service, binds it and reads the signed-in user through the RemoteLoginService
 * interface.
 */
package com.application.zomato.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.application.license.RemoteLoginObject;
import com.application.license.RemoteLoginService;
import com.application.zomato.main.HomeTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Another app of the family finds the login service by its action, binds it and reads the user
 * signed in here, with the email Home keeps from the user's own profile.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

    @Test
    public void anotherAppBindsTheServiceByItsActionAndReadsTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asha is signed in; Home refreshes her details (name, email) from her own profile
        HomeTestSupport.open(1);
        // Waiting on the stored username ensures that Home's profile refresh has finished before
        // the email is read.
        HomeTestSupport.waitFor(() -> "Asha Rao".equals(HomeTestSupport.prefs().getString("username", "")));
        assertEquals("asha@example.com", HomeTestSupport.prefs().getString("email", ""));
        Intent intent = new Intent("com.application.zomato.RemoteLoginService");
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        // Exactly one service must answer the action, and it must be exported, because other apps
        // can bind only exported services.
        assertEquals(1, services.size());
        assertTrue(services.get(0).serviceInfo.exported);
        intent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name));
        // Robolectric does not bind across apps, so the service is created and its onBind called
        // directly; asInterface then wraps the returned binder in the interface a client would
        // use.
        IBinder binder = Robolectric.buildService(RemoteService.class, intent).create().get().onBind(intent);
        RemoteLoginObject user = RemoteLoginService.asInterface(binder).getLoginObject();
        assertEquals(1, user.getUserId());
        assertEquals("asha@example.com", user.getEmail());
    }
}
