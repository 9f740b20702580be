/*
 * A fixed-size cache over an access-ordered LinkedHashMap whose eldest entry is the least recently
 * used; every method is synchronized on the instance, so threads share one lock.
 */
package com.library.zomato.ordering.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A memory cache holding at most a fixed number of entries; the least recently used entry is
 * dropped when a new one would exceed it.
 */
public class LruCache<K, V> {

    private final LinkedHashMap<K, V> map;

    public LruCache(final int maxEntries) {
        // The true flag makes reads reorder entries and removeEldestEntry runs after each put:
        // with maxEntries 2, putting a and b, reading a, then putting c drops b.
        map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxEntries;
            }
        };
    }

    public synchronized V get(K key) {
        return key == null ? null : map.get(key);
    }

    public synchronized V put(K key, V value) {
        // Null keys or values are ignored and return null, the same result as a put with no
        // previous value.
        if (key == null || value == null) {
            return null;
        }
        return map.put(key, value);
    }

    public synchronized void clear() {
        map.clear();
    }
}
