/*
 * ClusterManager calls this only for markers its renderer drew for one-item clusters, and only
 * when one is set.
 */
package com.application.zomato.mapUtils;

/**
 * Told when a single restaurant's marker is tapped; returns true when it consumed the tap.
 */
public interface MarkerClickListener<T extends ClusterItem> {
    boolean onClusterItemClick(T item);
}
