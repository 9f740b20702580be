/*
 * Stand-in for the mySPIN server SDK's hierarchy listener registry (not served by Maven
 * Central): the SDK's own views would register here; none do in this app.
 */
package com.bosch.myspin.serversdk.hierarchy;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public class ListenerRegistry {

    private static final ListenerRegistry instance = new ListenerRegistry();

    private final Map<View, ViewGroup.OnHierarchyChangeListener> listeners =
            new WeakHashMap<View, ViewGroup.OnHierarchyChangeListener>();

    public static ListenerRegistry getInstance() {
        return instance;
    }

    public synchronized ViewGroup.OnHierarchyChangeListener getHierarchyChangeListener(View parent) {
        return listeners.get(parent);
    }
}
