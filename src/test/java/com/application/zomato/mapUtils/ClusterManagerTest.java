/*
 * Drives a ClusterManager on a real GoogleMap laid out by Robolectric, with a renderer that only
 * records, in order, each cluster and lone item it draws. The manager is the map's camera and
 * marker-click listener, so moving the camera is what reclusters, and marker taps reach it first.
 * Pixel figures below are longitude gaps on a world 256 × 2^zoom pixels wide.
 */
package com.application.zomato.mapUtils;

import android.content.Context;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The results map's clustering: restaurants standing close together at the current zoom share one
 * marker, zooming in splits them, and taps reach the cluster or restaurant listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ClusterManagerTest {

    private GoogleMap map;
    private ClusterManager manager;
    /**
     * Clusters and single items together, in the order the renderer reports them; the tests read
     * it by index.
     */
    private final List<Object> drawn = new ArrayList<Object>();

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        MapView view = new MapView(context);
        // Measures and lays out the view at 1080 × 1920 so the map has a viewport of fixed size
        // before any camera move.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        map = view.getMap();
        manager = new ClusterManager(context, map);
        // With the manager as camera listener, each animateCamera below reruns clustering for the
        // new zoom with no direct call on the manager.
        map.setOnCameraChangeListener(manager);
        map.setOnMarkerClickListener(manager);
        manager.setRenderer(new ClusterRenderer(map, manager) {
            @Override
            protected void configureMarker(ClusterItem item, MarkerOptions markerOptions) {
            }

            @Override
            protected void configureClusterMarker(Cluster<ClusterItem> cluster, MarkerOptions markerOptions) {
            }

            @Override
            protected void onItemMarkerUpdated(ClusterItem item, Marker marker) {
                drawn.add(item);
            }

            @Override
            protected void onClusterMarkerUpdated(Cluster<ClusterItem> cluster, Marker marker) {
                drawn.add(cluster);
            }
        });
    }

    private static ClusterItem item(double latitude, double longitude) {
        RestaurantDetails restaurant = new RestaurantDetails();
        restaurant.setLatitude(latitude);
        restaurant.setLongitude(longitude);
        ClusterItem item = new ClusterItem();
        item.setRestaurant(restaurant);
        return item;
    }

    @Test
    public void restaurantsCloseTogetherShareAClusterUntilTheMapZoomsIn() {
        ClusterItem a = item(28.6315, 77.2167);
        ClusterItem b = item(28.6316, 77.2168);
        ClusterItem far = item(28.6315, 77.2667);
        // The camera is set before the items are added, so the first clustering happens at zoom
        // 10: the 0.05° gap to far is about 36 px there and a to b about 0.07 px, so all three
        // merge.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.6315, 77.2300), 10));
        manager.addItems(Arrays.asList(a, b, far));

        assertEquals(1, map.getMarkers().size());
        // The first recorded draw must be the cluster, or the cast fails.
        assertEquals(3, ((Cluster<?>) drawn.get(0)).getSize());

        drawn.clear();
        // At zoom 15 far lies about 1165 px from a while a and b stay about 2.3 px apart, so one
        // pair cluster is expected, reported before far.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.6315, 77.2300), 15));

        assertEquals(2, map.getMarkers().size());
        assertEquals(2, ((Cluster<?>) drawn.get(0)).getSize());
        assertSame(far, drawn.get(1));
    }

    @Test
    public void distanceIsMeasuredInMapPixelsAtTheZoom() {
        ClusterItem a = item(28.6315, 77.2167);
        ClusterItem nearA = item(28.6315, 77.2180);
        ClusterItem b = item(28.6315, 77.2300);

        // At zoom 12 b lies about 35 px from nearA, so one cluster holds all three; at zoom 15
        // that gap grows to about 280 px while a to nearA is about 30 px, giving two.
        assertEquals(1, ClusterManager.clusters(Arrays.asList(a, nearA, b), 12).size());
        List<Cluster<ClusterItem>> split = ClusterManager.clusters(Arrays.asList(a, nearA, b), 15);
        assertEquals(2, split.size());
        // Only the first cluster's contents are checked, so the order of the returned list
        // matters.
        assertTrue(split.get(0).getItems().containsAll(Arrays.asList(a, nearA)));
    }

    @Test
    public void tapsGoToTheClusterOrTheRestaurantListener() {
        final List<Object> tapped = new ArrayList<Object>();
        manager.setOnClusterClickListener(new OnClusterClickListener<ClusterItem>() {
            @Override
            public boolean onClusterClick(Cluster<ClusterItem> cluster) {
                tapped.add(cluster);
                return true;
            }
        });
        manager.setOnClusterItemClickListener(new MarkerClickListener<ClusterItem>() {
            @Override
            public boolean onClusterItemClick(ClusterItem item) {
                tapped.add(item);
                return true;
            }
        });
        ClusterItem a = item(28.6315, 77.2167);
        ClusterItem b = item(28.6316, 77.2168);
        ClusterItem far = item(28.7315, 77.2167);
        // far is 0.1° north, roughly 660 px at zoom 13, while a and b are under 1 px apart, so two
        // markers result.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(28.68, 77.2167), 13));
        manager.addItems(Arrays.asList(a, b, far));

        for (Marker marker : map.getMarkers()) {
            assertTrue(manager.onMarkerClick(marker));
        }
        // The cluster marker reaches the cluster listener and the lone marker the item listener,
        // once each, in the map's marker order.
        assertEquals(2, tapped.size());
        assertEquals(2, ((Cluster<?>) tapped.get(0)).getSize());
        assertSame(far, tapped.get(1));

        manager.clearItems();
        assertEquals(0, map.getMarkers().size());
        assertTrue(manager.needsRefresh());
    }
}
