/*
 * Draws restaurant and cluster markers for the search map and passes camera moves on to the
 * activity. Single markers get an icon keyed by first establishment type and rating, and clusters
 * one keyed by top rating and size. Both look in the application's markerIconCache first, then
 * build a descriptor and store it there. An OutOfMemoryError while building clears the whole
 * cache. The activity's ignoreCameraChange flag lets one camera change pass without onMapMoved.
 */
package com.application.zomato.search;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.mapUtils.Cluster;
import com.application.zomato.mapUtils.ClusterItem;
import com.application.zomato.mapUtils.ClusterManager;
import com.application.zomato.mapUtils.ClusterRenderer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

class SearchClusterRenderer extends ClusterRenderer implements GoogleMap.OnCameraChangeListener {
    final SearchMapFragment fragment;

    public SearchClusterRenderer(SearchMapFragment searchMapFragment, GoogleMap map, ClusterManager clusterManager) {
        super(map, clusterManager);
        this.fragment = searchMapFragment;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // A move is reported only when the activity exists and the flag is unset; the flag is then
        // cleared, so it mutes just one change.
        if (!(this.fragment.activity == null || this.fragment.activity.ignoreCameraChange)) {
            this.fragment.activity.onMapMoved();
        }
        if (this.fragment.activity != null) {
            this.fragment.activity.ignoreCameraChange = false;
        }
    }

    /**
     * Empty overrides: nothing extra happens when an existing item or cluster marker is updated.
     */
    @Override
    protected void onItemMarkerUpdated(ClusterItem item, Marker marker) {
    }

    @Override
    protected void onClusterMarkerUpdated(Cluster<ClusterItem> cluster, Marker marker) {
    }

    @Override
    protected void configureMarker(ClusterItem clusterItem, MarkerOptions markerOptions) {
        try {
            String rating;
            RestaurantDetails restaurant = clusterItem.getRestaurant();
            String restaurantTypeOne = "";
            // A null or empty type list gives an empty type, so the key then rests on the rating
            // alone.
            if (restaurant.getEstablishmentTypeNames() == null || restaurant.getEstablishmentTypeNames().isEmpty()) {
                restaurantTypeOne = "";
            } else {
                restaurantTypeOne = restaurant.getEstablishmentTypeNames().get(0);
            }
            String key = "";
            // Unrated restaurants (rating 0) key on their type alone.
            // Rated ones key on lowercased first type plus rating times ten with whitespace
            // removed, e.g. "Casual Dining" at 4.2 gives "casualdining42".
            if (restaurant.getRatingEditorOverall() != 0.0d) {
                rating = Double.toString(restaurant.getRatingEditorOverall());
                // The int cast drops any fraction left after scaling, e.g. 3.5 gives 35, and
                // spaces inside the type are stripped, so "Quick Bites" becomes "quickbites".
                key = (restaurantTypeOne.toLowerCase() + ((int) (Float.parseFloat(rating) * 10.0f))).replaceAll("\\s+", "");
            } else {
                rating = "";
                key = restaurantTypeOne.toLowerCase().replaceAll("\\s+", "");
            }
            // On a miss, or with no app or cache, a bundled drawable is used if markerDrawables
            // has the key, otherwise a bitmap is drawn; either is cached when the cache exists.
            if (this.fragment.app == null || this.fragment.app.markerIconCache == null || this.fragment.app.markerIconCache.get(key) == null) {
                BitmapDescriptor descriptor;
                if (AppUtils.markerDrawables.containsKey(key)) {
                    AppUtils.log("Marker", "From Resource " + key);
                    descriptor = BitmapDescriptorFactory.fromResource(AppUtils.markerDrawables.get(key).intValue());
                    if (!(this.fragment.app == null || this.fragment.app.markerIconCache == null)) {
                        this.fragment.app.markerIconCache.put(key, descriptor);
                    }
                    markerOptions.icon(descriptor);
                    return;
                }
                AppUtils.log("Marker", "Create " + key);
                // The bitmap is drawn from the type in its original case, the rating text such as
                // "4.2" or empty when unrated, and the restaurant's rating colour.
                descriptor = BitmapDescriptorFactory.fromBitmap(this.fragment.createRestaurantMarker(restaurantTypeOne, rating, clusterItem.getRestaurant().getRatingColor()));
                if (!(this.fragment.app == null || this.fragment.app.markerIconCache == null)) {
                    this.fragment.app.markerIconCache.put(key, descriptor);
                }
                markerOptions.icon(descriptor);
                return;
            }
            AppUtils.log("Marker", "From Cache " + key);
            // Reached only on a cache hit, where app and cache were both checked as non-null.
            markerOptions.icon(this.fragment.app.markerIconCache.get(key));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // Clearing frees every cached descriptor; this marker's icon stays unset.
            if (!(this.fragment.app == null || this.fragment.app.markerIconCache == null)) {
                this.fragment.app.markerIconCache.clear();
            }
        }
    }

    @Override
    protected void configureClusterMarker(Cluster<ClusterItem> cluster, MarkerOptions markerOptions) {
        double maxRating = 0.0d;
        // The grey default stays when no restaurant has a rating above zero or the cluster is
        // null.
        String color = "CBCBC8";
        try {
            // The cluster icon takes the colour of its highest-rated restaurant
            if (cluster != null) {
                for (ClusterItem item : cluster.getItems()) {
                    double rating = item.getRestaurant().getRatingEditorOverall();
                    // The strict comparison keeps the first restaurant among equal top ratings,
                    // and ratings of zero or below never set the colour.
                    if (maxRating < rating) {
                        maxRating = rating;
                        color = item.getRestaurant().getRatingColor();
                    }
                }
            }
            // Joins the top rating and item count, e.g. top 4.5 with 12 items gives
            // "cluster4.512"; a null cluster throws here into the catch.
            String key = "cluster" + maxRating + cluster.getSize();
            if (this.fragment.app != null && this.fragment.app.markerIconCache != null && this.fragment.app.markerIconCache.get(key) != null) {
                markerOptions.icon(this.fragment.app.markerIconCache.get(key));
            } else {
                // A miss draws the icon from the item count, top rating and chosen colour.
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(this.fragment.createClusterMarker(cluster.getSize(), maxRating, color));
                if (!(this.fragment.app == null || this.fragment.app.markerIconCache == null)) {
                    this.fragment.app.markerIconCache.put(key, descriptor);
                }
                markerOptions.icon(descriptor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            // As for single markers, the whole cache is dropped, not only this key.
            if (!(this.fragment.app == null || this.fragment.app.markerIconCache == null)) {
                this.fragment.app.markerIconCache.clear();
            }
        }
    }
}
