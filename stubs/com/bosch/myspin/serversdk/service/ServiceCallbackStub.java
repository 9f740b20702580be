/*
 * Stand-in for the mySPIN server SDK's service callback binder (not served by Maven Central):
 * what the launcher app's service reports to the app.
 */
package com.bosch.myspin.serversdk.service;

import android.os.Binder;
import android.os.Bundle;

public abstract class ServiceCallbackStub extends Binder {

    public abstract void onStart();

    public abstract void onVisibilityChanged(boolean visible);

    public abstract void onFrameData(int[] rVector, int[] gVector, int[] bVector, int[] aVector, int mode);

    public abstract void onStopClient();

    public abstract void onStartClient();

    public abstract void onExtras(Bundle bundle);

    public abstract void onStatusChanged(int status);

    public abstract void onOptionsEnabled(boolean enabled);
}
