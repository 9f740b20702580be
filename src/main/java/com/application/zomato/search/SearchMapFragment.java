/*
 * Hosts the search results map. A MapView's map is set up once the activity exists, and restaurant
 * results are clustered through a ClusterManager. Results arrive through updateRestaurants, which
 * reclusters only when the list or the manager has changed and fits the camera to them. In draw
 * mode an overlay's DrawListener fills drawnPoints and usePolygon, fields shared with this
 * fragment; searchInDrawnArea hands them to the activity and drawShapes paints them. Marker
 * bitmaps are rendered from cached inflated views whose texts are rewritten before every snapshot.
 */
package com.application.zomato.search;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.PointsListener;
import com.application.zomato.data.City;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.mapUtils.ClusterItem;
import com.application.zomato.mapUtils.ClusterManager;
import com.application.zomato.restaurant.TouchableWrapperForPhotos;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.utils.DrawOverlay;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.zomato.ui.android.TextViews.ZTextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class SearchMapFragment extends ZBaseFragment {
	public MapView mapView;
	/**
	 * Null until initMap obtains a map and calls initClusterManager.
	 */
	ClusterManager clusterManager;
	SearchClusterRenderer clusterRenderer;
	TouchableWrapperForPhotos touchWrapper;
    /**
     * Display size in pixels, read in onActivityCreated; used for camera padding and for sizing
     * the first-run draw layout.
     */
    private int screenWidth;
	int screenHeight;
	View mapFragmentView;
	GoogleMap googleMap;
	ZomatoApp app;
    /**
     * Marker templates inflated on first use and reused for every marker, so each call overwrites
     * their texts before drawing them to a bitmap.
     */
    private View clusterMarkerView, restaurantMarkerView;
    private TextView clusterSizeView, clusterRatingView, semiClusterPinView, clusterPinView, restaurantPinView;

    private TextView ratingTextView;
    /**
     * Zoom level for the initial camera and for moveToUserLocation.
     */
    private float defaultZoom = 14.25f;
	/**
	 * Lowest zoom at which draw mode opens; toggleDrawMode zooms in to this level when the camera
	 * is further out.
	 */
	private final float drawZoom = 13f;

	// for draw functionality
	private SearchMode drawMode;
	/**
	 * OVERLAY while the draw overlay is shown; toggleDrawMode uses it to decide whether to open or
	 * close the overlay.
	 */
	private MarkerLayerType viewMode;
	private PointsListener overlayListener;
	private View rootView;
	private TextView establishmentIconView;
	private View establishmentSeparator;
    SearchResultsActivity activity;
    private SharedPreferences prefs;

    private View circularMarkerView;

    private LayoutInflater inflater;

    /**
     * Last result list shown; updateRestaurants compares incoming data against it and refills this
     * same instance rather than replacing it.
     */
    ArrayList<RestaurantDetails> restaurants = new ArrayList<RestaurantDetails>();

    /**
     * Chooses a closed polygon (true) or an open polyline (false) for drawnPoints, both when
     * drawing and when searching.
     */
    boolean usePolygon;
    /**
     * Vertices of the search area in map coordinates, written by DrawListener from a drawing or by
     * computeDrawnArea from the visible region.
     */
    ArrayList<LatLng> drawnPoints;

	public SearchMapFragment() {
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Everything initMap reads (the activity, the root view and the app) is assigned before it
		// runs. The inflater used for marker bitmaps is assigned afterwards.
		activity = (SearchResultsActivity) getActivity();
		rootView = getView();
        prefs = AppPreferences.getPrefs();
        app = (ZomatoApp) activity.getApplication();

        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

		// A failure while setting up the map is logged so the overlay and loader setup below still
		// run; onResume calls initMap again while googleMap is null.
		try {
			initMap();
		} catch (Exception e) {
			Crashlytics.logException(e);
		}



		setupDrawOverlay();

        inflater = LayoutInflater.from(activity.getApplicationContext());

        // Shows the loader at once if the activity is already loading the map; onCreateView has
        // inflated mapFragmentView by now.
        if (activity.isMapLoading()) {
            showLoader();
        }
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// Maps initialisation runs before the MapView is created. Failures in either step are
			// only logged, and a failed inflate leaves mapFragmentView null, which showLoader and
			// hideLoader check for.
			MapsInitializer.initialize(getActivity());
		} catch (Exception e) {
			Crashlytics.logException(e);
		}

		try {
			mapFragmentView = inflater.inflate(R.layout.fragment_map, null);
			mapView = (MapView) mapFragmentView.findViewById(R.id.search_map);
			// The MapView needs the fragment's lifecycle forwarded to it; this onCreate pairs with
			// the onResume, onPause and onDestroy calls below.
			mapView.onCreate(savedInstanceState);
		} catch (Exception e) {
			Crashlytics.logException(e);
		}


		return mapFragmentView;
	}

    /**
     * Returns the great-circle midpoint of two points, the point halfway along the shortest path
     * between them on a sphere. For (0,0) and (0,90), dLon is π/2, Bx is 0 and By is 1. Latitude
     * is then atan2(0, √2) = 0 and longitude atan2(1, 1) = 45°, giving (0,45). For two points on
     * one meridian it reduces to their average latitude. The result is also printed to standard
     * output.
     */
    public static LatLng offsetLatLng(LatLng start, LatLng end) {
        double lon1 = start.longitude;
        double lon2 = end.longitude;
        double lat1 = start.latitude;
        double lat2 = end.latitude;

        double dLon = Math.toRadians(lon2 - lon1);

        //convert to radians
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);
        lon1 = Math.toRadians(lon1);

        double Bx = Math.cos(lat2) * Math.cos(dLon);
        double By = Math.cos(lat2) * Math.sin(dLon);
        double lat3 = Math.atan2(Math
                .sin(lat1) + Math.sin(lat2), Math.sqrt((Math.cos(lat1) + Bx) * (Math.cos(lat1) + Bx) + By * By));
        double lon3 = lon1 + Math.atan2(By, Math.cos(lat1) + Bx);

        LatLng finalPoint = new LatLng(Math.toDegrees(lat3),
                Math.toDegrees(lon3));
        System.out.println(Math.toDegrees(lat3) + " " + Math.toDegrees(lon3));

        return finalPoint;
    }

    /**
     * Builds a search area from the visible map instead of a drawing. It clears markers and
     * clusters, then walks the east, south, west and north edges in that order. It adds the points
     * a quarter, half and three quarters along each edge, only the first two on the north edge,
     * eleven points in all. With NE (10,10) and SW (0,0), the east edge yields (7.5,10), (5,10)
     * and (2.5,10), since midpoints on one meridian are plain averages. The area is searched as a
     * polygon without being drawn.
     */
    public void computeDrawnArea() {
        if (googleMap != null) {
            googleMap.clear();

            if (clusterManager != null) {
                clusterManager.clearItems();
            }

            Projection proj = googleMap.getProjection();
            VisibleRegion vRegion = proj.getVisibleRegion();
            LatLngBounds mapBounds = vRegion.latLngBounds;

            LatLng NELatLng = mapBounds.northeast;
            LatLng SWLatLng = mapBounds.southwest;
            // The visible region is treated as a rectangle; the other two corners are formed by
            // crossing the northeast and southwest latitudes and longitudes.
            LatLng NWLatLng = new LatLng(NELatLng.latitude, SWLatLng.longitude);
            LatLng SELatLng = new LatLng(SWLatLng.latitude, NELatLng.longitude);

            LatLng eastMidpoint = offsetLatLng(NELatLng, SELatLng);
            LatLng southMidpoint = offsetLatLng(SWLatLng, SELatLng);
            LatLng westMidpoint = offsetLatLng(NWLatLng, SWLatLng);
            LatLng northMidpoint = offsetLatLng(NWLatLng, NELatLng);

            drawnPoints = new ArrayList<LatLng>();

            drawnPoints.add(offsetLatLng(NELatLng, eastMidpoint));
            drawnPoints.add(eastMidpoint);
            drawnPoints.add(offsetLatLng(eastMidpoint, SELatLng));
            drawnPoints.add(offsetLatLng(SELatLng, southMidpoint));
            drawnPoints.add(southMidpoint);
            drawnPoints.add(offsetLatLng(southMidpoint, SWLatLng));
            drawnPoints.add(offsetLatLng(SWLatLng, westMidpoint));
            drawnPoints.add(westMidpoint);
            drawnPoints.add(offsetLatLng(westMidpoint, NWLatLng));
            drawnPoints.add(offsetLatLng(NWLatLng, northMidpoint));
            drawnPoints.add(northMidpoint);

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(offsetLatLng(NELatLng, eastMidpoint));
            boundsBuilder.include(eastMidpoint);
            boundsBuilder.include(offsetLatLng(eastMidpoint, SELatLng));
            boundsBuilder.include(offsetLatLng(SELatLng, southMidpoint));
            boundsBuilder.include(southMidpoint);
            boundsBuilder.include(offsetLatLng(southMidpoint, SWLatLng));
            boundsBuilder.include(offsetLatLng(SWLatLng, westMidpoint));
            boundsBuilder.include(westMidpoint);
            boundsBuilder.include(offsetLatLng(westMidpoint, NWLatLng));
            boundsBuilder.include(offsetLatLng(NWLatLng, northMidpoint));
            boundsBuilder.include(northMidpoint);

            if (drawnPoints == null || drawnPoints.isEmpty()) {

            } else {
                usePolygon = true;
                searchInDrawnArea();
            }

        }
    }

    /**
     * setup interactive listeners for draw overlay
     */
    private void setupDrawOverlay() {
        // The listener keeps a reference to this fragment and writes drawnPoints and usePolygon
        // back into it when the drawn points change.
        overlayListener = new DrawListener(this);
        DrawOverlay overlay = (DrawOverlay) rootView.findViewById(R.id.draw_overlay);
        overlay.a(overlayListener);
    }


    /**
     * post-processing after drawing: passes the drawn points to the activity to search around them
     */
     final void searchInDrawnArea() {
        // The third argument is always true here. Failures are caught so they don't propagate out
        // of the draw callback: encoding errors are printed, and any other Throwable goes to crash
        // logging.
        try {
            activity.searchInPolygon(drawnPoints, usePolygon, true);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * refreshes drawn polygon *
     */
    final void refreshDrawShape() {
        drawShapes();
    }

    /**
     * draws the points on the map with specified shape *
     */
    public void drawShapes() {
        // Does nothing until drawnPoints has been set. The polygon gets a red outline of the
        // stroke-width dimension.
        if (drawnPoints != null) {
            if (usePolygon) {
                PolygonOptions options = new PolygonOptions();
                options.strokeColor(getResources().getColor(R.color.color_red));

                options.addAll(drawnPoints);
                options.strokeWidth(getResources().getDimension(R.dimen.size_stroke_width));

                googleMap.addPolygon(options);
            } else {
                PolylineOptions options = new PolylineOptions();
                options.width(getResources().getDimension(R.dimen.size_stroke_width));
                options.color(getResources().getColor(R.color.color_red));

                options.addAll(drawnPoints);

                // The polyline's last point gets the map pin and its first the circular marker, so
                // this branch needs at least one point; DrawListener checks that before calling
                // refreshDrawShape.
                MarkerOptions endMarkerOptions = new MarkerOptions().position(options.getPoints().get(options.getPoints().size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));
                MarkerOptions originMarkerOptions = new MarkerOptions().position(options.getPoints().get(0)).icon(BitmapDescriptorFactory.fromBitmap(createCircularMarker()));

                googleMap.addPolyline(options);
                googleMap.addMarker(endMarkerOptions);
                googleMap.addMarker(originMarkerOptions);
            }
        }
    }

    private Bitmap createCircularMarker() {
        // Square marker sized by the size30 dimension. The view is inflated once with its cluster
        // count hidden, while the pin's text size and grey colour are set again on every call.
        int w = (int) getResources().getDimension(R.dimen.size30);
        int h = (int) getResources().getDimension(R.dimen.size30);

        if (circularMarkerView == null) {
            circularMarkerView = inflater.inflate(R.layout.circular_custom_marker, null);
            circularMarkerView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            circularMarkerView.findViewById(R.id.cluster_size).setVisibility(View.GONE);
        }


        ((TextView) circularMarkerView.findViewById(R.id.cluster_pin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pinA_size));
        ((TextView) circularMarkerView.findViewById(R.id.cluster_pin)).setTextColor(getResources().getColor(ZTextView.greyColor));

        return viewToBitmap(circularMarkerView, w, h, true);
    }

    private void initClusterManager() {
		// Camera changes seen by the manager go through CameraListener to the activity; the
		// renderer also receives this fragment.
		clusterManager = new ClusterManager(getActivity(), googleMap);
		clusterRenderer = new SearchClusterRenderer(this, googleMap, clusterManager);
		clusterManager.setRenderer(clusterRenderer);
		clusterManager.setOnCameraChangedListener(new CameraListener(this));
	}

    final void hideDrawOverlay() {
        // Resetting viewMode makes the next toggleDrawMode open the overlay again rather than
        // close it.
        viewMode = MarkerLayerType.DEFAULT;
        rootView.findViewById(R.id.draw_overlay).setVisibility(View.GONE);
    }

    private void onDrawReset() {

    }

    final void initMap() {
        // Both modes return to DEFAULT each time the map is initialised, including the retries
        // from onResume.
        viewMode = MarkerLayerType.DEFAULT;
        drawMode = SearchMode.DEFAULT;

		// When no map is obtained, everything below is skipped, and onResume calls initMap again
		// while googleMap is null.
		if (googleMap == null && mapView != null) {
			googleMap = mapView.getMap();
		}

        LatLng userLatLng = null;

		if (googleMap != null) {
			// The start position is the app's stored coordinates unless both are exactly zero. In
			// that case the current city's centre is used, falling back to the city with id 1 when
			// cityId gives none; with no city the camera is not positioned.
			if (app.latitude == 0 && app.longitude == 0) {
				if (app != null) {
					City city = app.getCityById(app.cityId);
					if (city == null) {
						city = app.getCityById(1);
					}

					if (city != null) {
						userLatLng = new LatLng(city.getLatitude(), city.getLongitude());
					}
				}
			} else {
				userLatLng = new LatLng(app.latitude, app.longitude);
			}

			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// All gestures are disabled before scroll and zoom are re-enabled, leaving only those
			// two; the reverse order would let the blanket call switch them off again.
			googleMap.getUiSettings().setAllGesturesEnabled(false);
			googleMap.getUiSettings().setZoomControlsEnabled(false);
			googleMap.getUiSettings().setTiltGesturesEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			googleMap.getUiSettings().setScrollGesturesEnabled(true);
			googleMap.getUiSettings().setZoomGesturesEnabled(true);
			googleMap.getUiSettings().setMapToolbarEnabled(false);
			googleMap.setMyLocationEnabled(true);

			touchWrapper = (TouchableWrapperForPhotos) rootView.findViewById(R.id.map_wrapper);
			// Touches on the wrapper around the map go to a FlagSettingCallback holding this
			// fragment.
			touchWrapper.setOnTouchChangeListener(new FlagSettingCallback(this));

            // The cluster manager needs googleMap, so it is created only here, once a map exists.
            initClusterManager();

			if (userLatLng != null) {
				CameraPosition camPos = new CameraPosition.Builder().target(userLatLng).zoom(defaultZoom).build();

				try {
                    // If positioning throws, Maps is initialised again and the call repeated once;
                    // a second failure propagates to the caller, which logs it.
                    moveCamera(camPos);
				} catch (Exception e) {
					MapsInitializer.initialize(activity);
                    moveCamera(camPos);
				}


			}
		}
	}

    /**
     * Doesn't move the camera itself. It registers a MapLoadedRestorer as the map-loaded callback,
     * passing the target position, the fragment arguments and the isNormalSearch flag, which is
     * false when the fragment has no arguments.
     */
    private void moveCamera(final CameraPosition camPos) {
        Bundle abc = getArguments();

        Boolean aBoolean = false;

        Boolean move = (abc != null ? abc.getBoolean("isNormalSearch") : aBoolean);

        googleMap.setOnMapLoadedCallback(new MapLoadedRestorer(this, move, camPos, abc));
    }

    @Override
	public void onResume() {
		super.onResume();
		try {
			if (mapView != null) {
				mapView.onResume();
			}
			if (googleMap == null) {
				initMap();
			}
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
	}

    @Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		// The MapView is paused before the fragment's own pause; errors are only printed.
		try {
			if (mapView != null) {
				mapView.onPause();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onPause();
	}

	/**
	 * updates markers based on returned results
	 */
	public void updateRestaurants(ArrayList<RestaurantDetails> data, boolean smoothAnimation) {
        // Nothing happens until initMap has created the cluster manager.
        if (clusterManager != null) {
            boolean isClusteringNeeded = false;

            // Reclustering is needed when there is no stored list, the manager asks for a refresh,
            // or non-null data differs from the stored list by List.equals, element by element.
            // The same data with no refresh request keeps the current clusters.
            if (restaurants == null || clusterManager.needsRefresh()) {
                isClusteringNeeded = true;
            } else {
                if (data != null && !restaurants.equals(data)) {
                    isClusteringNeeded = true;
                }
            }


            // The stored list is refilled in place, after the comparison above has used its old
            // contents.
            if (restaurants != null) {
                restaurants.clear();
                if (data != null) {
                    restaurants.addAll(data);
                }
            }

            // With null or empty data the stored list ends up empty, the clusters already on the
            // map stay, and draw mode is not reset.
            if (data == null || data.size() == 0) {
                return;
            }

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            ArrayList<ClusterItem> clusterItems = new ArrayList<ClusterItem>();

            // Stays true until a located result has been added to the bounds outside draw mode,
            // and while true it blocks the animation below, so the bounds are never built empty.
            boolean needsCentering = true;

            for (RestaurantDetails details : data) {
                // Results with both coordinates zero are treated as unlocated and skipped; a
                // result at latitude 0 and longitude 77 still counts.
                if (details.getLatitude() != 0 || details.getLongitude() != 0) {
                    // In draw mode results are not added to the bounds, so the camera is not
                    // refitted to them.
                    if (drawMode != SearchMode.DRAW) {
                        boundsBuilder.include(new LatLng(details.getLatitude(), details.getLongitude()));
                        needsCentering = false;
                    }

                    ClusterItem item = new ClusterItem();
                    item.setRestaurant(details);
                    if (isClusteringNeeded) {
                        clusterItems.add(item);
                    }
                }
            }

            // Listeners and renderer are attached each time clusters are rebuilt. The map sends
            // camera changes and marker clicks to the manager, and cluster and item clicks go to
            // ClusterClickHandler and MarkerClickHandler.
            if (isClusteringNeeded) {
                clusterManager.clearItems();
                clusterManager.addItems(clusterItems);
                if (googleMap != null) {
                    googleMap.setOnCameraChangeListener(clusterManager);
                    googleMap.setOnMarkerClickListener(clusterManager);
                }

                clusterManager.setRenderer(clusterRenderer);

                clusterManager.setOnClusterClickListener(new ClusterClickHandler(this));
                clusterManager.setOnClusterItemClickListener(new MarkerClickHandler(this));
            }

            if (smoothAnimation && drawMode != SearchMode.DRAW && !needsCentering) {
                animateToBounds(boundsBuilder.build());
            }

            // Draw mode lasts for one batch of results and returns to DEFAULT once they are
            // processed.
            resetDrawMode();
        }
    }

    private void resetDrawMode() {
        if (drawMode == SearchMode.DRAW) {
            drawMode = SearchMode.DEFAULT;
        }
    }

    void animateToBounds(LatLngBounds bounds) {
        if (bounds != null) {
            try {
				// Padding is screenWidth/40 + screenWidth/10 in integer pixels, e.g. 27 + 108 =
				// 135 for a 1080-pixel width. Animation failures are logged.
				googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, screenWidth / 40 + screenWidth / 10));
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

	public void toggleDrawMode() {
        if (googleMap != null) {
            // A second toggle closes the overlay and returns both modes to DEFAULT.
            if (viewMode == MarkerLayerType.OVERLAY) {
                onDrawReset();
                hideDrawOverlay();
                setDrawMode(SearchMode.DEFAULT);
            } else {
                viewMode = MarkerLayerType.OVERLAY;
                drawMode = SearchMode.DRAW;
                // The camera is kept at zoom 13 or more (e.g. 15) and otherwise animated in to 13
                // around its current target (e.g. from 11). Either way, markers and clusters are
                // cleared, the activity's map controls hidden and the overlay shown.
                if (googleMap != null && googleMap.getCameraPosition().zoom >= drawZoom) {
                    clearMap();
                    if (activity != null) {
                        activity.hideMapControls();
                    }
                    showDrawOverlay();
                } else {
                    CameraPosition newPos = new CameraPosition.Builder().target(googleMap.getCameraPosition().target).zoom(drawZoom).build();

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPos));

                    clearMap();

                    if (activity != null) {
                        activity.hideMapControls();
                    }

                    showDrawOverlay();
                }
            }
        }
	}

    /**
     * Removes every shape and marker from the map and every item from the cluster manager,
     * skipping whichever is absent.
     */
    public void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
        }
        if (clusterManager != null) {
            clusterManager.clearItems();
        }
    }

    @Override
	public void onDestroy() {
		// My-location display is turned off and the activity and wrapper references dropped before
		// the map is cleared and the MapView destroyed.
		if (googleMap != null) {
			googleMap.setMyLocationEnabled(false);
		}

        touchWrapper = null;
        activity = null;

        clearMap();

		try {
			if (mapView != null) {
				mapView.onDestroy();
				mapView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
	}

	private void showDrawOverlay() {
        if (rootView != null) {
            rootView.findViewById(R.id.draw_overlay).setVisibility(View.VISIBLE);
        }
        if (activity != null && !activity.isFinishing()) {
            // On first use only, per the circledrawfirstrun preference, both floating buttons are
            // hidden and the draw button sized to a fifteenth of the screen width (72 px at 1080).
            // The overlay's a method receives half the width and half the height left after the
            // status bar and the height48 and height46 dimensions. A DeferredRefreshRunnable is
            // posted for 1600 ms later, and the flag is committed as 1 so this runs once.
            if (prefs != null && prefs.getInt("circledrawfirstrun", 0) == 0) {
                activity.animateMyLocationFab(false);
                activity.animateMapFab(false);
                rootView.findViewById(R.id.map_fr_draw).getLayoutParams().height = screenWidth / 15;
                rootView.findViewById(R.id.map_fr_draw).getLayoutParams().width = screenWidth / 15;
                ((DrawOverlay) rootView.findViewById(R.id.draw_overlay)).a(screenWidth / 2, (screenHeight - prefs.getInt("statusBarHeight", 0) - getResources()
                        .getDimension(R.dimen.height48) - getResources().getDimension(R.dimen.height46))
                        / 2f);
                new Handler().postDelayed(new DeferredRefreshRunnable(this), 1600);
                prefs.edit().putInt("circledrawfirstrun", 1).commit();
            }
        }
    }

	public void moveToUserLocation() {
		if (googleMap != null) {
			// Requires both coordinates to be non-zero, unlike initMap, which falls back only when
			// both are zero; a stored latitude of 0 with a non-zero longitude leaves the camera
			// where it is.
			if (app.latitude != 0 && app.longitude != 0) {
                LatLng userLatLng = new LatLng(app.latitude, app.longitude);
                CameraPosition camPos = new CameraPosition.Builder().target(userLatLng).zoom(defaultZoom).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(camPos));
            }
        }
	}

    /**
     * The pin shows the cluster size and average rating, a dash when the average is exactly 0. The
     * semi-cluster pin is tinted with colorCode, a hex colour without its leading '#', and
     * Color.parseColor throws IllegalArgumentException on a malformed code. The view is built once
     * with fixed pin dimensions; later calls change only its texts and tint.
     */
    Bitmap createClusterMarker(int totalResults, double avgRating, String colorCode) {
        int pinWidth = (int) getResources().getDimension(R.dimen.size40);
        int pinHeight = (int) getResources().getDimension(R.dimen.size46);

        if (clusterMarkerView == null) {
            clusterMarkerView = inflater.inflate(R.layout.restaurant_cluster_marker, null);
            clusterMarkerView.setLayoutParams(new LinearLayout.LayoutParams(pinWidth, pinHeight));
			clusterSizeView = (TextView) clusterMarkerView.findViewById(R.id.cluster_size);
			clusterRatingView = (TextView) clusterMarkerView.findViewById(R.id.marker_rating_text);
			clusterRatingView.setAllCaps(false);
            semiClusterPinView = (TextView) clusterMarkerView.findViewById(R.id.semi_cluster_pin);
            clusterPinView = (TextView) clusterMarkerView.findViewById(R.id.cluster_pin);

            clusterSizeView.setPadding(0, (int) getResources().getDimension(R.dimen.padding_medium), 0, 0);
            clusterRatingView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.padding_small));

            semiClusterPinView.getLayoutParams().width = pinWidth;
            semiClusterPinView.getLayoutParams().height = pinHeight;

            clusterPinView.getLayoutParams().width = pinWidth;
            clusterPinView.findViewById(R.id.cluster_pin).getLayoutParams().height = pinHeight;
        }

        clusterSizeView.setText(totalResults + "");

        if (avgRating != 0) {
            clusterRatingView.setText("" + avgRating);
        } else {
            clusterRatingView.setText("-");
        }

        semiClusterPinView.setTextColor(Color.parseColor("#" + colorCode));

        return viewToBitmap(clusterMarkerView, pinWidth, pinHeight, true);
    }

	/**
	 * get marker view based on rating text
     */
    Bitmap createRestaurantMarker(String establishmentType, String ratingString, String colorCode) {
		// Same caching scheme as createClusterMarker, with a pin of the size38 by size46
		// dimensions holding an establishment icon, a separator and the rating text.
		int w = (int) getResources().getDimension(R.dimen.size38);
		int h = (int) getResources().getDimension(R.dimen.size46);

		if (restaurantMarkerView == null) {
			restaurantMarkerView = inflater.inflate(R.layout.restaurant_custom_marker, null);
			restaurantMarkerView.setLayoutParams(new LinearLayout.LayoutParams(w, h));
            restaurantPinView = (TextView) restaurantMarkerView.findViewById(R.id.rest_pin);
            restaurantPinView.setGravity(Gravity.CENTER);
            establishmentIconView = (TextView) restaurantMarkerView.findViewById(R.id.establishment_icon);
            establishmentSeparator = restaurantMarkerView.findViewById(R.id.estab_seperator);
            ratingTextView = ((TextView) restaurantMarkerView.findViewById(R.id.marker_rating_text));

            ratingTextView.setAllCaps(false);

            restaurantPinView.getLayoutParams().width = w;
            restaurantPinView.getLayoutParams().height = h;

            establishmentIconView.setPadding(0, (int) getResources().getDimension(R.dimen.height7), 0, 0);

            establishmentSeparator.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height1);
            establishmentSeparator.getLayoutParams().width = (int) getResources().getDimension(R.dimen.height16);

            ((RelativeLayout.LayoutParams) establishmentSeparator.getLayoutParams()).setMargins(0, 4, 0, 0);
        }

		// An empty rating shows a dash on a fixed grey pin; otherwise the rating text is shown and
		// the pin takes colorCode.
		if(!ratingString.equals("")) {
			ratingTextView.setText(ratingString + "");
            restaurantPinView.setTextColor(Color.parseColor("#" + colorCode));
        } else {
            ratingTextView.setText("-");
            restaurantPinView.setTextColor(Color.parseColor("#CBCBC8"));
        }

		// Known establishment types show their own icon with no rating padding. Empty or unknown
		// types fall back to the Casual Dining icon and push the rating down 5 pixels, so icon and
		// separator are visible in both cases.
		if (!establishmentType.equals("") && AppUtils.establishmentIcons.containsKey(establishmentType)) {
            AppUtils.log("Marker", "Icon Found for " + establishmentType);
            establishmentIconView.setVisibility(View.VISIBLE);
            establishmentIconView.setText(AppUtils.establishmentIcons.get(establishmentType));
            ratingTextView.setPadding(0, 0, 0, 0);
            establishmentSeparator.setVisibility(View.VISIBLE);
        } else {
            AppUtils.log("Marker", "Icon NOT Found for " + establishmentType);
            establishmentIconView.setText(AppUtils.establishmentIcons.get("Casual Dining"));
            establishmentIconView.setVisibility(View.VISIBLE);
                establishmentSeparator.setVisibility(View.VISIBLE);
            ratingTextView.setPadding(0, 5, 0, 0);
        }

        // The bitmap is taken after every text is set, since the same view is rewritten for the
        // next marker.
        Bitmap bmp = viewToBitmap(restaurantMarkerView, w, h, true);



		ratingString.replaceAll(".", "_");

		return bmp;
	}

	/**
	 * given a view and dimensions, converts to a bitmap for icon display
	 */
	private Bitmap viewToBitmap(View view, int w, int h, boolean isMeasureRequired) {
		// Renders the view at w by h into a new ARGB_8888 bitmap: it is measured with w and h,
		// laid out at the origin and drawn onto a canvas backed by the bitmap. Later changes to
		// the cached view don't alter bitmaps already returned.
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmp);

        view.measure(w, h);
        view.layout(0, 0, w, h);
        view.draw(canvas);

        return bmp;
    }

    public void setDrawMode(SearchMode drawMode) {
        this.drawMode = drawMode;
    }

    public void showLoader() {
        // Does nothing when the fragment is detached or its view was never inflated.
        if (isAdded() && mapFragmentView != null) {
            mapFragmentView.findViewById(R.id.map_overlay).setVisibility(View.VISIBLE);
            mapFragmentView.findViewById(R.id.map_loader_container).setVisibility(View.VISIBLE);
            Animation an = AnimationUtils.loadAnimation(activity, R.anim.loader_slide);
            mapFragmentView.findViewById(R.id.map_loader).startAnimation(an);
        }
    }

    public void hideLoader() {
        if (isAdded() && mapFragmentView != null) {
            mapFragmentView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
            // The loader container becomes INVISIBLE rather than GONE, so it keeps its space in
            // the layout, and its animation is stopped.
            mapFragmentView.findViewById(R.id.map_loader_container).setVisibility(View.INVISIBLE);
            mapFragmentView.findViewById(R.id.map_loader).clearAnimation();
        }
    }

}
