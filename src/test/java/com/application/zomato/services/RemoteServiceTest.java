package com.application.zomato.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.application.license.RemoteLoginObject;
import com.application.license.RemoteLoginService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Another app of the family finds the login service by its action, binds it and reads the user
 * signed in here.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

    @Test
    public void anotherAppBindsTheServiceByItsActionAndReadsTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putString("access_token", "token-user-7").putInt("uid", 7).putString("email", "a@b.c").commit();
        Intent intent = new Intent("com.application.zomato.RemoteLoginService");
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(1, services.size());
        assertTrue(services.get(0).serviceInfo.exported);
        intent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName, services.get(0).serviceInfo.name));
        IBinder binder = Robolectric.buildService(RemoteService.class, intent).create().get().onBind(intent);
        RemoteLoginObject user = RemoteLoginService.asInterface(binder).getLoginObject();
        assertEquals(7, user.getUserId());
    }
}
