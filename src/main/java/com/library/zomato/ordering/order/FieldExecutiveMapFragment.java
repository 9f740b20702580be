/*
 * Shows a delivery-tracking map. Restaurant, customer-address and courier coordinates, plus the
 * courier's name, phone and a status line, are read from the fragment arguments; once the map is
 * ready, a scaled icon marker is placed for each known point. It then starts GetETA for the
 * restaurant-to-address leg (total expected time) and for the courier-to-address leg (time left).
 * When the courier position is unknown, it asks GetOrderTrackingDetails for it instead. Those
 * tasks write back into the package-visible fields here and call updateMarker. Tapping the
 * courier's info window places a phone call once the call permission is held.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnInfoWindowClickListener;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

public class FieldExecutiveMapFragment extends ZomatoFragment implements
		OnMapReadyCallback {

	/**
	 * Argument keys: coordinates must be stored as LatLng parcelables and every other value as a
	 * string, because onActivityCreated casts and reads them that way.
	 */
	public static final String KEY_TAB_ID = "tabId";

	public static final String KEY_RES_COORDINATES = "resCoordinates";
	public static final String KEY_USER_ADDRESS_COORDINATES = "userAddressCoordinates";
	public static final String KEY_DELIVERY_BOY_COORDINATES = "deliveryBoyCoordinates";
	public static final String KEY_DELIVERY_BOY_PHONE = "deliveryBoyPhoneNumber";
	public static final String KEY_DELIVERY_BOY_NAME = "deliveryBoyName";
	public static final String KEY_DELIVERY_STATUS = "deliveryStatus";

	String mTabId = "";

	Activity mActivity;
	View mGetView;
	Fragment mFragment;
	private OrderSDK orderSDK;

	/**
	 * A value of (0,0) means "no position". Every marker and ETA check below skips a point whose
	 * latitude or longitude equals 0.
	 */
	private LatLng resCoords = new LatLng(0, 0);
	LatLng userAddressCoords = new LatLng(0, 0);
	private LatLng mDeliveryBoyCoordinates = new LatLng(0, 0);
	String mDeliveryBoyName = "";
	String mDeliveryBoyPhoneNumber = "";

	View progressLoader;

	private ZTextView tv_refresh;
	ZTextView tv_delivery_text;

	/**
	 * GetETA fills both fields in seconds: the total from the restaurant leg and the time left
	 * from the courier leg. 0 means not yet known; the progress bar is drawn only when both are
	 * non-zero.
	 */
	public double mTotalTimeExpected;
	public double mDeliveryTimeLeft;

	private MapView mapView;
	private GoogleMap mMap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_field_executive_map,
				container, false);
		mGetView = v;

		progressLoader = v.findViewById(R.id.progress_loader);
		tv_refresh = (ZTextView) v.findViewById(R.id.tv_refresh);
		tv_delivery_text = (ZTextView) v.findViewById(R.id.tv_delivery_text);

		// Gets the MapView from the XML layout and creates it
		mapView = (MapView) v.findViewById(R.id.mapview);
		// MapView needs the host lifecycle forwarded by hand: onCreate here, then onResume,
		// onDestroy and onLowMemory below.
		mapView.onCreate(savedInstanceState);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mTotalTimeExpected = 0;
		mDeliveryTimeLeft = 0;

		orderSDK = OrderSDK.getInstance();

		mGetView = getView();
		mFragment = this;
		mActivity = getActivity();

		// getArguments() is assumed non-null, so the fragment must be created with an arguments
		// bundle.
		Bundle bundle = getArguments();

		if (bundle.containsKey(KEY_TAB_ID)) {
			mTabId = bundle.getString(KEY_TAB_ID, "");
		}

		if (bundle.containsKey(KEY_DELIVERY_BOY_COORDINATES)) {
			mDeliveryBoyCoordinates = (LatLng) bundle
					.get(KEY_DELIVERY_BOY_COORDINATES);
		}

		if (bundle.containsKey(KEY_RES_COORDINATES)) {
			resCoords = (LatLng) bundle.get(KEY_RES_COORDINATES);
		}

		if (bundle.containsKey(KEY_USER_ADDRESS_COORDINATES)) {
			userAddressCoords = (LatLng) bundle
					.get(KEY_USER_ADDRESS_COORDINATES);
		}

		if (bundle.containsKey(KEY_DELIVERY_BOY_NAME)) {
			mDeliveryBoyName = bundle.getString(KEY_DELIVERY_BOY_NAME, "");
		}

		if (bundle.containsKey(KEY_DELIVERY_BOY_PHONE)) {
			mDeliveryBoyPhoneNumber = bundle
					.getString(KEY_DELIVERY_BOY_PHONE, "");
		}

		if (bundle.containsKey(KEY_DELIVERY_STATUS)) {
			String status = bundle.getString(KEY_DELIVERY_STATUS, "");
			// The server-supplied status is shown as-is; a later time-left GetETA result replaces
			// it with the estimated delivery time.
			tv_delivery_text.setText(status);
		}

		// Called after every argument has been read, so onMapReady sees the final coordinates.
		mapView.getMapAsync(this);

		UiUtils.setActionBarTitle(
				mActivity.getResources().getString(R.string.track), mActivity);

		tv_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On success, a manual refresh moves the courier marker and re-runs the time-left
				// estimate, with the loader shown while the request runs.
				new GetOrderTrackingDetails(FieldExecutiveMapFragment.this,
						true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
		});

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// If Maps cannot initialise, the code shows a toast and finishes the activity; mMap then
		// stays null, so the info-window listener below is never installed.
		if (MapsInitializer.initialize(mActivity.getApplicationContext()) == ConnectionResult.SUCCESS) {
			mMap = googleMap;

			mMap.getUiSettings().setMapToolbarEnabled(false);

			if (resCoords != null && resCoords.latitude != 0
					&& resCoords.longitude != 0) {
				// Each marker icon is scaled to the same square size, taken from one dimension
				// resource for both width and height.
				Bitmap icon = BitmapFactory.decodeResource( mActivity.getResources(), R.drawable.restaurant);

				Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, (int) mActivity.getResources().getDimension(
						R.dimen.internal_textview_thirty_six), (int) mActivity
						.getResources().getDimension(
								R.dimen.internal_textview_thirty_six), true);

				MarkerOptions marker = new MarkerOptions().position(resCoords)
						.icon(BitmapDescriptorFactory.fromBitmap(scaledIcon));
				mMap.addMarker(marker);
			}

			if (userAddressCoords != null && userAddressCoords.latitude != 0
					&& userAddressCoords.longitude != 0) {
				Bitmap icon = BitmapFactory.decodeResource(
						mActivity.getResources(), R.drawable.house);

				Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, (int) mActivity.getResources().getDimension(
						R.dimen.internal_textview_thirty_six), (int) mActivity
						.getResources().getDimension(
								R.dimen.internal_textview_thirty_six), true);

				MarkerOptions marker = new MarkerOptions()
						.position(userAddressCoords).icon(
								BitmapDescriptorFactory.fromBitmap(scaledIcon));
				mMap.addMarker(marker).showInfoWindow();
			}

			if (mDeliveryBoyCoordinates != null
					&& mDeliveryBoyCoordinates.latitude != 0
					&& mDeliveryBoyCoordinates.longitude != 0) {
				updateMarker(mDeliveryBoyCoordinates);
			}

			// Fills mTotalTimeExpected (isTotalDistance true). The address is checked only for
			// null here, not for zero.
			if (resCoords != null && resCoords.latitude != 0
					&& resCoords.longitude != 0 && userAddressCoords != null) {
				new GetETA(FieldExecutiveMapFragment.this,
						userAddressCoords.latitude,
						userAddressCoords.longitude, resCoords.latitude,
						resCoords.longitude, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			}

			// With both points known, the time left is estimated directly. Otherwise the server is
			// asked for the courier position, and a valid answer then triggers this same estimate.
			if (userAddressCoords != null && userAddressCoords.latitude != 0
					&& userAddressCoords.longitude != 0
					&& mDeliveryBoyCoordinates != null
					&& mDeliveryBoyCoordinates.latitude != 0
					&& mDeliveryBoyCoordinates.longitude != 0) {
				new GetETA(FieldExecutiveMapFragment.this,
						userAddressCoords.latitude,
						userAddressCoords.longitude,
						mDeliveryBoyCoordinates.latitude,
						mDeliveryBoyCoordinates.longitude, false)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								new String[0]);
			} else {
				new GetOrderTrackingDetails(this, true).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}

		} else {
			Toast.makeText(
					mActivity,
					mActivity.getResources().getString(
							R.string.update_google_play_services),
					Toast.LENGTH_SHORT).show();
			mActivity.finish();
		}

		if (mMap == null) {
			return;
		}

		mMap.setOnInfoWindowClickListener(new OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				// Only the courier marker ever gets a snippet, and only when the name and phone
				// are both non-blank, so taps on the restaurant or address markers do nothing.
				if (marker.getSnippet() != null
						&& marker.getSnippet().trim().length() > 0
						&& ZUtil.callCapable && mFragment != null
						&& isAdded()) {
					if (PermissionHelper.checkCallPermission(mFragment)) {
						// The phone number is read at tap time, so a number refreshed by
						// GetOrderTrackingDetails is used. A permission granted later is handled
						// in onRequestPermissionsResult.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ mDeliveryBoyPhoneNumber));
						// A device without a dialer is ignored silently.
						try {
							mActivity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
						}
					}
				}
			}
		});

	}

	@Override
	public void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public boolean onFragmentResult(Bundle result) {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}

	/**
	 * Holds the courier marker currently on the map, so each update removes the previous one and
	 * at most one courier marker exists.
	 */
	private Marker oldmarker;

	/**
	 * Does nothing until mMap is set. It draws the courier icon at loc, attaches the name and
	 * phone only when both are non-blank (which enables the call tap), opens its info window and
	 * animates the camera to zoom 11 centred on loc. Any failure is printed and reported to
	 * Crashlytics rather than rethrown.
	 */
	final void updateMarker(LatLng loc) {
		try {
			if (mMap != null) {
				if (oldmarker != null) {
					oldmarker.remove();
				}
				Bitmap icon = BitmapFactory.decodeResource(
						mActivity.getResources(), R.drawable.deliveryboy);

				Bitmap scaledIcon = Bitmap.createScaledBitmap(icon, (int) mActivity.getResources().getDimension(
						R.dimen.internal_textview_thirty_six), (int) mActivity
						.getResources().getDimension(
								R.dimen.internal_textview_thirty_six), true);

				MarkerOptions marker = new MarkerOptions().position(loc).icon(
						BitmapDescriptorFactory.fromBitmap(scaledIcon));
				if (mDeliveryBoyName != null
						&& mDeliveryBoyName.trim().length() > 0
						&& mDeliveryBoyPhoneNumber != null
						&& mDeliveryBoyPhoneNumber.trim().length() > 0) {
					marker.title(mDeliveryBoyName);
					marker.snippet(mDeliveryBoyPhoneNumber);
				}
				oldmarker = mMap.addMarker(marker);
				oldmarker.showInfoWindow();
				mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 11));
			}
		} catch (Throwable t) {
			t.printStackTrace();
			Crashlytics.logException(t);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// request code of the call permission
		if (requestCode == 6) {
			// An empty grantResults array, as from a cancelled request, falls into the denial
			// branch.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				ZUtil.ZLog("call", "Granted Call Permission in TabDetailsFragment");
				if (ZUtil.callCapable) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + mDeliveryBoyPhoneNumber));
					try {
						mActivity.startActivity(intent);
					} catch (ActivityNotFoundException e) {

					}
				}
			} else {
				// On denial, the dialog is built for the first requested permission, using the
				// same request code 6.
				if (permissions.length > 0) {
					PermissionHelper.buildCallbackDialog(mActivity,
							permissions[0], 6,
							true, null);
					ZUtil.ZLog("call",
							"Denied Call Permission in TabDetailsFragment");
				}
			}
		}
	}

}
