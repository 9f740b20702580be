/*
 * Keeps a static, duplicate-free list of callbacks and calls each one's onAction when notifyLogin
 * is invoked.
 */
package com.application.zomato.app.listeners;

import com.zomato.listeners.SimpleCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the screens that registered when the user has signed in.
 */
public class LoginNotifier {

    private static final List<SimpleCallback> listeners = new ArrayList<SimpleCallback>();

    public static synchronized void addListener(SimpleCallback listener) {
        // contains uses equals, so the same listener registered twice is called once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(SimpleCallback listener) {
        listeners.remove(listener);
    }

    /** Called once a sign-in has succeeded. */
    public static void notifyLogin() {
        List<SimpleCallback> copy;
        synchronized (LoginNotifier.class) {
            // Callbacks run on a copy taken under the lock and are called outside it, so one may
            // add or remove listeners while being notified.
            copy = new ArrayList<SimpleCallback>(listeners);
        }
        for (SimpleCallback listener : copy) {
            listener.onAction();
        }
    }
}
