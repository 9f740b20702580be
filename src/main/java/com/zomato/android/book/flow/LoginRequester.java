/*
 * Hook the host app supplies; it takes the current activity and shows a login screen.
 */
package com.zomato.android.book.flow;

import android.app.Activity;

/**
 * Supplied by the host app: opens its login screen when the booking flow needs a signed-in user.
 */
public interface LoginRequester {
    void login(Activity activity);
}
