/*
 * ClusterManager calls it for markers drawn for two or more items; its result becomes the map's
 * click result.
 */
package com.application.zomato.mapUtils;

/**
 * Told when a cluster marker is tapped; returns true when it consumed the tap.
 */
public interface OnClusterClickListener<T extends ClusterItem> {
    boolean onClusterClick(Cluster<T> cluster);
}
