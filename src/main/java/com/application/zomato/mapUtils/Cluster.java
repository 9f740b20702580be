/*
 * Holds the items grouped into one marker and derives the marker's position from them. Only code
 * in this package can add items, which ClusterManager.clusters does, so every cluster it builds
 * holds at least one item.
 */
package com.application.zomato.mapUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Items drawn as one marker because they stand close together at the current zoom; the marker
 * stands at the items' mean position.
 */
public class Cluster<T extends ClusterItem> {
    private final List<T> items = new ArrayList<T>();

    void add(T item) {
        items.add(item);
    }

    public Collection<T> getItems() {
        return items;
    }

    public int getSize() {
        return items.size();
    }

    /**
     * A plain average of the coordinates; for example, items at (10, 20) and (12, 24) give (11,
     * 22).
     */
    public LatLng getPosition() {
        double latitude = 0, longitude = 0;
        for (T item : items) {
            latitude += item.getPosition().latitude;
            longitude += item.getPosition().longitude;
        }
        return new LatLng(latitude / items.size(), longitude / items.size());
    }
}
