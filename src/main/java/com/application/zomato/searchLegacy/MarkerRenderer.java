/*
 * Cluster renderer for the search results map that picks icons for single restaurant markers and
 * for cluster markers. Each icon is looked up by a string key in the app's shared markerIconCache.
 * On a miss the icon comes from a bundled resource listed in AppUtils.markerResourceIds or is
 * drawn by the owner fragment, and it is stored when the cache exists. Exceptions leave the marker
 * options unchanged, and an OutOfMemoryError empties the cache. The marker-updated hooks do
 * nothing, and camera changes only log the zoom.
 */
package com.application.zomato.searchLegacy;

import android.graphics.Bitmap;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.mapUtils.Cluster;
import com.application.zomato.mapUtils.ClusterItem;
import com.application.zomato.mapUtils.ClusterRenderer;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

class MarkerRenderer extends ClusterRenderer implements OnCameraChangeListener {

    /**
     * Supplies the map, the cluster manager, the app cache and the bitmap drawing methods.
     */
    final SearchResultsFragment owner;

    public MarkerRenderer(SearchResultsFragment owner) {
        // The map and cluster manager are read from the owner at construction, so both must
        // already exist.
        super(owner.map, owner.clusterManager);
        this.owner = owner;
    }

    @Override
    protected void onItemMarkerUpdated(ClusterItem item, Marker marker) {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        AppUtils.log("SearchResults", "" + (cameraPosition.zoom + ""));
    }

    /**
     * Sets the icon for one restaurant marker, keyed by its establishment type and rating.
     */
    @Override
    protected void configureMarker(ClusterItem item, MarkerOptions ops) {
        try {
            String marker = "";
            BitmapDescriptor markerIcon = null;
            RestaurantDetails curRes = item.getRestaurant();
            String resName = "";
            // Only the first establishment type names the marker; a null or empty list leaves the
            // name empty.
            if (!(curRes.getEstablishmentTypeNames() == null || curRes.getEstablishmentTypeNames().isEmpty())) {
                resName = curRes.getEstablishmentTypeNames().get(0);
            }
            String rating = "";
            // A rating of exactly 0.0 counts as unrated.
            if (curRes.getRatingEditorOverall() != 0.0d) {
                rating = Double.toString(curRes.getRatingEditorOverall());
                // Cache key is the lowercased first establishment type plus the rating times ten,
                // with whitespace removed; "Casual Dining" rated 4.2 gives "casualdining42". An
                // unrated restaurant gets the type alone.
                marker = (resName.toLowerCase() + ((int) (Float.parseFloat(rating) * 10.0f))).replaceAll("\\s+", "");
            } else {
                marker = resName.toLowerCase().replaceAll("\\s+", "");
            }
            // When the app or its cache is null, the cache is bypassed: the icon is rebuilt each
            // time and not stored.
            if (this.owner.app == null || this.owner.app.markerIconCache == null || this.owner.app.markerIconCache.get(marker) == null) {
                // A bundled resource icon for the key takes priority over drawing a new bitmap.
                if (AppUtils.markerResourceIds.containsKey(marker)) {
                    AppUtils.log("Marker", "From Resource " + marker);
                    markerIcon = BitmapDescriptorFactory.fromResource(AppUtils.markerResourceIds.get(marker).intValue());
                    if (this.owner.app != null && this.owner.app.markerIconCache != null) {
                        this.owner.app.markerIconCache.put(marker, markerIcon);
                    }
                    ops.icon(markerIcon);
                } else {
                    AppUtils.log("Marker", "Create " + marker);
                    // The drawn bitmap uses the type name, the rating text and the restaurant's
                    // rating color.
                    Bitmap drawable = this.owner.createRestaurantMarkerBitmap(resName, rating, item.getRestaurant().getRatingColor());
                    markerIcon = BitmapDescriptorFactory.fromBitmap(drawable);
                    if (this.owner.app != null && this.owner.app.markerIconCache != null) {
                        this.owner.app.markerIconCache.put(marker, markerIcon);
                    }
                    ops.icon(markerIcon);
                }
            } else {
                AppUtils.log("Marker", "From Cache " + marker);
                ops.icon(this.owner.app.markerIconCache.get(marker));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            // An out-of-memory error empties the whole icon cache rather than only failing this
            // marker.
            error.printStackTrace();
            this.owner.app.markerIconCache.clear();
        }
    }

    @Override
    protected void onClusterMarkerUpdated(Cluster<ClusterItem> cluster, Marker marker) {
    }

    /**
     * Styles a cluster after its best-rated restaurant. The highest editor rating and that item's
     * rating color win, and the default color string is kept when no rating is above 0.
     */
    @Override
    protected void configureClusterMarker(Cluster<ClusterItem> cluster, MarkerOptions markerOptions) {
        double maxRating = 0.0d;
        String color = "CBCBC8";
        if (cluster != null) {
            try {
                for (ClusterItem item : cluster.getItems()) {
                    double rating = item.getRestaurant().getRatingEditorOverall();
                    // The strict comparison keeps the first item among ties; ratings 3.5, 4.1, 4.1
                    // keep the second item's color.
                    if (maxRating < rating) {
                        maxRating = rating;
                        color = item.getRestaurant().getRatingColor();
                    }
                }
            } catch (Exception e) {
                // A failure while scanning the items leaves the cluster icon unset.
                e.printStackTrace();
                return;
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
                if (this.owner.app != null && this.owner.app.markerIconCache != null) {
                    this.owner.app.markerIconCache.clear();
                    return;
                }
                return;
            }
        }
        try {
            // The key joins the top rating and the cluster size; a top rating of 4.1 with size 12
            // gives "cluster4.112".
            String markerTag = "cluster" + maxRating + "" + cluster.getSize();
            if (this.owner.app == null || this.owner.app.markerIconCache == null || this.owner.app.markerIconCache.get(markerTag) == null) {
                // The drawn bitmap shows the cluster size, the top rating and the chosen color.
                Bitmap drawable = this.owner.createClusterMarkerBitmap(cluster.getSize(), maxRating, color);
                BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(drawable);
                if (this.owner.app != null && this.owner.app.markerIconCache != null) {
                    this.owner.app.markerIconCache.put(markerTag, markerIcon);
                }
                markerOptions.icon(markerIcon);
                return;
            }
            markerOptions.icon(this.owner.app.markerIconCache.get(markerTag));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            if (this.owner.app != null && this.owner.app.markerIconCache != null) {
                this.owner.app.markerIconCache.clear();
            }
        }
    }
}
