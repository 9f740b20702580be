/*
 * Stand-in for the mySPIN server SDK entry point (not served by Maven Central; the app names it
 * by its obfuscated name). It stands for a car head unit that is not connected: nothing is
 * shown in a car, calls and navigation are refused, until a test connects one with
 * simulateConnection(true), which tells the registered connection listeners; simulateVehicleData
 * tells the registered vehicle data listeners.
 */
package com.bosch.myspin.serversdk;

import android.app.Application;
import android.graphics.Point;
import android.location.Location;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

    private static final String TAG = "mySPIN";
    private static final f_2 instance = new f_2();

    private final List<g_2> connectionListeners = new ArrayList<g_2>();
    private final List<c_2> callListeners = new ArrayList<c_2>();
    private final List<d_2> vehicleDataListeners = new ArrayList<d_2>();
    private Application application;
    private boolean connected;

    private f_2() {
    }

    /** The SDK. */
    public static f_2 a() {
        return instance;
    }

    /** Registers the app with the SDK. */
    public synchronized void a(Application application) throws e_2 {
        this.application = application;
    }

    /** Whether a head unit is connected. */
    public synchronized boolean b() {
        return connected;
    }

    /** Whether calls can be made through the head unit. */
    public synchronized boolean c() {
        return connected;
    }

    /** The head unit's screen size, in pixels. */
    public Point d() {
        return new Point(800, 480);
    }

    public synchronized void a(g_2 listener) throws e_2 {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public synchronized void b(g_2 listener) throws e_2 {
        connectionListeners.remove(listener);
    }

    public synchronized void a(c_2 listener) {
        if (!callListeners.contains(listener)) {
            callListeners.add(listener);
        }
    }

    public synchronized void a(d_2 listener) throws e_2 {
        if (!vehicleDataListeners.contains(listener)) {
            vehicleDataListeners.add(listener);
        }
    }

    /** Registers for one vehicle data key. */
    public synchronized void a(d_2 listener, int key) throws e_2 {
        a(listener);
    }

    public synchronized void b(d_2 listener, int key) throws e_2 {
        vehicleDataListeners.remove(listener);
    }

    /** Starts a phone call through the head unit. */
    public void a(String name, String number) throws e_2 {
        if (!b()) {
            throw new e_2("no head unit connected");
        }
        Log.i(TAG, "call " + name);
    }

    /** Starts navigation on the head unit to a place. */
    public void a(Location destination, String name) throws e_2 {
        if (!b()) {
            throw new e_2("no head unit connected");
        }
        Log.i(TAG, "navigate to " + name);
    }

    /** For tests: a head unit connects or disconnects. */
    public void simulateConnection(boolean connected) {
        List<g_2> listeners;
        synchronized (this) {
            this.connected = connected;
            listeners = new ArrayList<g_2>(connectionListeners);
        }
        for (g_2 listener : listeners) {
            listener.a(connected);
        }
    }

    /** For tests: the head unit reports one vehicle data value to the registered listeners. */
    public void simulateVehicleData(int key, String value) {
        List<d_2> listeners;
        synchronized (this) {
            listeners = new ArrayList<d_2>(vehicleDataListeners);
        }
        for (d_2 listener : listeners) {
            listener.a(key, value);
        }
    }
}
