/*
 * Holds the full list of items, turns it into clusters for the camera's current zoom, and has the
 * renderer replace its markers with them. Grouping runs whenever the items or the renderer change,
 * and through onCameraChange whenever the zoom changes; a pan alone keeps the current markers.
 * Marker taps come back through onMarkerClick, which asks the renderer whether the marker is a
 * cluster or a single item and passes it to the matching listener. Nothing is drawn until a
 * renderer is set.
 */
package com.application.zomato.mapUtils;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the restaurants shown on a results map and groups those standing close together at the
 * current zoom into clusters, drawn by its renderer. Set as the map's camera and marker listener,
 * it groups again when the zoom changes and hands marker taps to its click listeners.
 */
public class ClusterManager implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener {
    /** Items nearer each other than this, in map pixels at the current zoom, share a cluster. */
    static final double CLUSTER_DISTANCE = 100;

    private final GoogleMap map;
    /**
     * Every item handed in, in the order added; the grouping walks this order.
     */
    private final List<ClusterItem> items = new ArrayList<ClusterItem>();
    private ClusterRenderer renderer;
    private OnCameraChangedListener cameraChangedListener;
    private OnClusterClickListener<ClusterItem> clusterClickListener;
    private MarkerClickListener<ClusterItem> clusterItemClickListener;
    /**
     * Zoom of the last grouping. It starts at -1, a value no camera zoom takes, so the first
     * camera change always groups.
     */
    private float clusteredZoom = -1;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    /**
     * Swapping renderers removes the old one's markers first, so two renderers never leave markers
     * side by side; the new one then draws at once.
     */
    public void setRenderer(ClusterRenderer renderer) {
        if (this.renderer != null && this.renderer != renderer) {
            this.renderer.clear();
        }
        this.renderer = renderer;
        cluster();
    }

    public void setOnCameraChangedListener(OnCameraChangedListener listener) {
        cameraChangedListener = listener;
    }

    public void setOnClusterClickListener(OnClusterClickListener<ClusterItem> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(MarkerClickListener<ClusterItem> listener) {
        clusterItemClickListener = listener;
    }

    /**
     * Each call appends the items and regroups all of them. The same item added twice lies at
     * distance 0 from itself, so it ends up in one cluster, counted twice.
     */
    public void addItems(Collection<ClusterItem> newItems) {
        items.addAll(newItems);
        cluster();
    }

    public void setItems(Collection<ClusterItem> newItems) {
        items.clear();
        // addItems regroups once with the new list.
        addItems(newItems);
    }

    /**
     * With a renderer the markers are removed at once; no grouping is needed for an empty list.
     */
    public void clearItems() {
        items.clear();
        if (renderer != null) {
            renderer.clear();
        }
    }

    /** True when the manager holds no items, so the results must be handed to it again. */
    public boolean needsRefresh() {
        return items.isEmpty();
    }

    /** Groups the items for the map's current zoom and has the renderer draw the groups. */
    void cluster() {
        // Without a renderer or a map nothing is grouped and clusteredZoom stays unchanged, so the
        // next camera change still triggers grouping.
        if (renderer == null || map == null) {
            return;
        }
        clusteredZoom = map.getCameraPosition().zoom;
        renderer.render(clusters(items, clusteredZoom));
    }

    /**
     * Groups items by distance: in list order, each item not yet grouped starts a cluster that
     * takes every later ungrouped item within CLUSTER_DISTANCE pixels of it at the given zoom.
     */
    static List<Cluster<ClusterItem>> clusters(List<ClusterItem> items, float zoom) {
        // Web Mercator: the world is 256 pixels wide at zoom 0 and doubles with each level. At
        // zoom 10 it is 262144 pixels, so one degree of longitude is about 728 pixels and
        // CLUSTER_DISTANCE spans about 0.14 degrees.
        double scale = 256 * Math.pow(2, zoom);
        int count = items.size();
        double[] x = new double[count];
        double[] y = new double[count];
        for (int i = 0; i < count; i++) {
            LatLng position = items.get(i).getPosition();
            // Latitude is clamped to ±85 degrees so sin stays short of ±1, where the log below
            // would be infinite.
            double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, position.latitude))));
            x[i] = (position.longitude + 180.0) / 360.0 * scale;
            y[i] = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * scale;
        }
        boolean[] grouped = new boolean[count];
        List<Cluster<ClusterItem>> clusters = new ArrayList<Cluster<ClusterItem>>();
        // The grouping is greedy and depends on order. If B is within reach of A, and C is within
        // reach of B but not of A, then A takes B and C starts its own cluster. Each pair is
        // compared at most once, so the cost grows with the square of the item count.
        for (int i = 0; i < count; i++) {
            if (grouped[i]) {
                continue;
            }
            Cluster<ClusterItem> cluster = new Cluster<ClusterItem>();
            cluster.add(items.get(i));
            grouped[i] = true;
            for (int j = i + 1; j < count; j++) {
                // Distance is measured to the cluster's first item, not to its mean position.
                if (!grouped[j] && Math.hypot(x[j] - x[i], y[j] - y[i]) < CLUSTER_DISTANCE) {
                    cluster.add(items.get(j));
                    grouped[j] = true;
                }
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Only a zoom change regroups; every camera move still reaches the renderer and the
        // listener below.
        if (cameraPosition.zoom != clusteredZoom) {
            cluster();
        }
        // A renderer that also listens to the camera is told of every move.
        if (renderer instanceof GoogleMap.OnCameraChangeListener) {
            ((GoogleMap.OnCameraChangeListener) renderer).onCameraChange(cameraPosition);
        }
        if (cameraChangedListener != null) {
            cameraChangedListener.onCameraChanged(cameraPosition);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the tap to the map's default handling.
        if (renderer == null) {
            return false;
        }
        // Cluster markers are looked up first. A marker this renderer did not draw yields null
        // from both lookups, so the result is false.
        Cluster<ClusterItem> cluster = renderer.getCluster(marker);
        if (cluster != null) {
            // Without a cluster listener the tap is not consumed.
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        ClusterItem item = renderer.getItem(marker);
        return item != null && clusterItemClickListener != null && clusterItemClickListener.onClusterItemClick(item);
    }
}
