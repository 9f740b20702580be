/*
 * Draws a list of clusters as markers on the map and remembers which marker stands for which
 * cluster or item, so ClusterManager can map a tapped marker back. Each render removes all
 * previous markers before drawing. Through the four hooks, subclasses fill the marker options
 * before each marker is added and get the added marker afterwards.
 */
package com.application.zomato.mapUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the cluster manager's clusters on the map: a cluster of one item as that restaurant's
 * marker, a larger one as a single cluster marker. Subclasses pick the icons.
 */
public abstract class ClusterRenderer {
    private final GoogleMap map;
    /**
     * Markers of clusters with two or more items. They are kept apart from itemMarkers, so a
     * lookup tells the two kinds apart.
     */
    private final Map<Marker, Cluster<ClusterItem>> clusterMarkers = new HashMap<Marker, Cluster<ClusterItem>>();
    private final Map<Marker, ClusterItem> itemMarkers = new HashMap<Marker, ClusterItem>();

    public ClusterRenderer(GoogleMap map, ClusterManager clusterManager) {
        this.map = map;
    }

    /**
     * Called before the marker is added, so changes to the options take effect in the marker.
     */
    protected abstract void configureMarker(ClusterItem item, MarkerOptions markerOptions);

    protected abstract void configureClusterMarker(Cluster<ClusterItem> cluster, MarkerOptions markerOptions);

    /**
     * Called after the marker is on the map, with the live Marker.
     */
    protected abstract void onItemMarkerUpdated(ClusterItem item, Marker marker);

    protected abstract void onClusterMarkerUpdated(Cluster<ClusterItem> cluster, Marker marker);

    /** Replaces the markers this renderer drew before with one marker a cluster. */
    void render(List<Cluster<ClusterItem>> clusters) {
        // Clearing first means each call replaces every marker, even those of clusters that did
        // not change.
        clear();
        if (map == null) {
            return;
        }
        for (Cluster<ClusterItem> cluster : clusters) {
            if (cluster.getSize() == 1) {
                // A one-item cluster is drawn at the item's own position.
                ClusterItem item = cluster.getItems().iterator().next();
                MarkerOptions options = new MarkerOptions().position(item.getPosition());
                configureMarker(item, options);
                Marker marker = map.addMarker(options);
                itemMarkers.put(marker, item);
                onItemMarkerUpdated(item, marker);
            } else {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                configureClusterMarker(cluster, options);
                Marker marker = map.addMarker(options);
                clusterMarkers.put(marker, cluster);
                onClusterMarkerUpdated(cluster, marker);
            }
        }
    }

    /** Removes every marker this renderer drew. */
    void clear() {
        // Both key sets are gathered so every drawn marker is removed. Emptying the maps
        // afterwards makes getCluster and getItem return null for the old markers.
        List<Marker> drawn = new ArrayList<Marker>(clusterMarkers.keySet());
        drawn.addAll(itemMarkers.keySet());
        for (Marker marker : drawn) {
            marker.remove();
        }
        clusterMarkers.clear();
        itemMarkers.clear();
    }

    Cluster<ClusterItem> getCluster(Marker marker) {
        return clusterMarkers.get(marker);
    }

    ClusterItem getItem(Marker marker) {
        return itemMarkers.get(marker);
    }
}
