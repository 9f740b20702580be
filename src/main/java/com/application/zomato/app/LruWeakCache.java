/*
 * A LinkedHashMap in access order holds at most maxSize values strongly. When an insert pushes it
 * over that size, the eldest entry moves into a second map as a weak reference. A later get that
 * finds the value still alive moves it back. Every public method locks the instance.
 */
package com.application.zomato.app;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the most recently used values strongly, up to a maximum count; values pushed out are
 * kept weakly, so they are still served until the collector takes them.
 */
public class LruWeakCache<K, V> {

    private final LinkedHashMap<K, V> strong;
    private final Map<K, WeakReference<V>> weak = new java.util.HashMap<K, WeakReference<V>>();

    public LruWeakCache(final int maxSize) {
        // Access order makes get and put move a key to the young end, so the eldest entry is the
        // least recently used one.
        strong = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // With maxSize 2, putting a, b and c moves a into the weak map; get(a) then
                // restores a and pushes b out in turn.
                if (size() > maxSize) {
                    weak.put(eldest.getKey(), new WeakReference<V>(eldest.getValue()));
                    return true;
                }
                return false;
            }
        };
    }

    public synchronized V get(K key) {
        V value = strong.get(key);
        if (value != null) {
            return value;
        }
        // The weak entry is removed even when its value was collected, which drops keys whose
        // values are gone.
        WeakReference<V> ref = weak.remove(key);
        value = ref == null ? null : ref.get();
        if (value != null) {
            strong.put(key, value);
        }
        return value;
    }

    public synchronized V put(K key, V value) {
        weak.remove(key);
        return strong.put(key, value);
    }

    public synchronized V remove(K key) {
        WeakReference<V> ref = weak.remove(key);
        V value = strong.remove(key);
        return value != null ? value : (ref == null ? null : ref.get());
    }

    public synchronized boolean containsKey(K key) {
        // Goes through get, so a weakly held hit is promoted and may push another entry out.
        return get(key) != null;
    }

    public synchronized int size() {
        // Counts strongly held entries only.
        return strong.size();
    }

    public synchronized void clear() {
        strong.clear();
        weak.clear();
    }
}
