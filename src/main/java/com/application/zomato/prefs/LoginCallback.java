/*
 * When the booking flow requests a login, calls AppUtils.openLogin with true and the calling
 * activity.
 */
package com.application.zomato.prefs;

import android.app.Activity;

import com.application.zomato.app.AppUtils;
import com.zomato.android.book.flow.LoginRequester;

final class LoginCallback implements LoginRequester {
    @Override
    public void login(Activity activity) {
        AppUtils.openLogin(true, activity);
    }
}
