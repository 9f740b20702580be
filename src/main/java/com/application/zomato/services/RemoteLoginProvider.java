/*
 * Supplies the current login to RemoteLoginService by reading uid, access_token, email, username
 * and thumbUrl from application_settings into a RemoteLoginObject.
 */
package com.application.zomato.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.application.license.RemoteLoginObject;
import com.application.license.RemoteLoginService;

class RemoteLoginProvider extends RemoteLoginService {
    final RemoteService service;

    RemoteLoginProvider(RemoteService service) {
        this.service = service;
    }

    @Override
    public RemoteLoginObject getRemoteLoginObject() {
        RemoteLoginObject loginObject = null;
        SharedPreferences pref = service.getSharedPreferences("application_settings",
                Context.MODE_MULTI_PROCESS);
        String accessTokenPref = pref.getString("access_token",
                "");
        // The defaults are the same values LogoutService writes, so a missing user and a
        // logged-out user look alike.
        int id = pref.getInt("uid", 0);
        String email = pref.getString("email", "");
        String username = pref.getString("username", "");
        String thumbUrl = pref.getString("thumbUrl", "");

        loginObject = new RemoteLoginObject(accessTokenPref, id, email,
                username,thumbUrl);

        return loginObject;
    }
}
