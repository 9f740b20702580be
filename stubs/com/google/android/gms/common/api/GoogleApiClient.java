/*
 * Stand-in for Play Services' GoogleApiClient (not served by Maven Central). connect() answers
 * on the main thread: a client asking for a service that needs a Google account (sign-in)
 * fails with SIGN_IN_REQUIRED while no account is signed in on the phone (none is, unless a
 * test sets one with setSignedInAccount); any other client connects.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** The Google account signed in on the phone; a test's own call sets one. */
    private static String signedInAccount;

    public static void setSignedInAccount(String accountName) {
        signedInAccount = accountName;
    }

    public static String getSignedInAccount() {
        return signedInAccount;
    }

    private final Context context;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    GoogleApiClient(Builder builder) {
        context = builder.context;
        apis = builder.apis;
        callbacks = builder.callbacks;
        failedListeners = builder.failedListeners;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return;
                }
                connecting = false;
                for (Api api : apis) {
                    if (api.isSignInRequired() && signedInAccount == null) {
                        for (OnConnectionFailedListener listener : failedListeners) {
                            listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
                        }
                        return;
                    }
                }
                connected = true;
                for (ConnectionCallbacks callback : callbacks) {
                    callback.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connected = false;
        connecting = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * The account stays the phone's one (no account picker here): the call succeeds. The client
     * is still connected when the call returns; then it reconnects, which calls onConnected again.
     */
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
                connect();
            }
        });
        return new PendingResult<Status>(new Status(CommonStatusCodes.SUCCESS));
    }

    /** Gathers the services and listeners of one client. */
    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<Api>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(Scope scope) {
            // The scope is dropped; Play Services requests it at connect, where it can require
            // sign-in.
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
