/*
 * Gets the device position from the fused location provider, or from the platform location manager
 * as a fallback, stores it on the shared OrderSDK singleton and looks up a delivery zone for it
 * with an XML geocode request. The constructor builds and connects the client and prepares a
 * settings request; callers then use checkLocationSettings or getFusedLocation, both of which lead
 * to startLocationUpdates. Each fix reaches onLocationChanged, which updates coordinates and state
 * on OrderSDK, notifies the registered callbacks and starts a GetZone task when the position moved
 * or forced is set. It then unregisters from both providers, so updates stop after the first
 * delivered fix. GetZone writes city and subzone fields to OrderSDK in the background, then on the
 * main thread sets state and reports success, no match or a network error to the callbacks.
 */
package com.library.zomato.ordering.listeners;

import android.app.Activity;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;

import okhttp3.Response;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParserVTD;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZGeo;
import com.library.zomato.ordering.order.home.ZomatoOrderingHome;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class ZomatoLocationListener implements
        LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>, com.google.android.gms.location.LocationListener {

    /**
     * When true, onLocationChanged stores every fix and always runs the zone lookup, and
     * locationNotEnabled resets state; when false, locationNotEnabled does nothing.
     */
    public boolean forced = false;
    /**
     * Setting this false skips the GetZone network lookup, while coordinates are still stored and
     * callbacks still receive the raw fix.
     */
    public boolean getZone = true;
    /**
     * Iterated with for-each in several places, so a callback must not add or remove callbacks
     * while being notified, or a ConcurrentModificationException follows; addCallback does not
     * check for duplicates.
     */
    ArrayList<ZomatoLocationCallback> callbacks = new ArrayList<>();
    /**
     * Shared singleton that holds all location state; getFusedLocation can replace it, and
     * startLocationUpdates fetches it again if it is null.
     */
    OrderSDK orderSDK = OrderSDK.getInstance();
    /**
     * Stays null when there is no application context or the device lacks location hardware.
     */
    GoogleApiClient mGoogleApiClient;
    private Activity mActivity;
    /**
     * Built once in the constructor and reused by every checkLocationSettings call.
     */
    protected LocationSettingsRequest mLocationSettingsRequest;

    public ZomatoLocationListener() {
        buildGoogleApiClient();
        buildLocationSettingsRequest();
    }

    protected synchronized void buildGoogleApiClient() {
        ZUtil.ZLog("zll","Building GoogleApiClient");
        // Without a context or location hardware no client is built, startLocationUpdates then
        // does nothing, and getFusedLocation tries to build it again later.
        if (orderSDK != null && orderSDK.getMainApplicationContext()!=null && orderSDK.getMainApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
            mGoogleApiClient = new GoogleApiClient.Builder(orderSDK.getMainApplicationContext())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            // Connecting is asynchronous and onConnected only logs, so a startLocationUpdates call
            // made before the connection completes requests nothing.
            mGoogleApiClient.connect();
        }

    }


    public void addCallback(ZomatoLocationCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ZomatoLocationCallback callback) {
        // ArrayList.remove drops only the first matching entry, so a callback added twice is still
        // notified once more.
        if (callbacks.contains(callback))
            callbacks.remove(callback);
    }

    @Override
    public void onLocationChanged(Location location) {

        ZUtil.ZLog("zll", "onLocationChanged");
        // Refresh time is kept in whole seconds since the epoch, and each provider event below
        // updates it the same way.
        orderSDK.SearchLocationRefreshTime = System.currentTimeMillis() / 1000;
        boolean zoneChanged = false;
        if (location != null) {
            // A fix at exactly the stored coordinates gives a distance of 0, which is not above
            // 0.2, so unless forced the stored position is kept and zoneChanged stays false.
            if (forced || ZUtil.distFrom(orderSDK.lat, orderSDK.lon, location.getLatitude(), location.getLongitude()) > 0.2) {
                orderSDK.lat = location.getLatitude();
                orderSDK.lon = location.getLongitude();
                zoneChanged = true;
            }
            ZUtil.ZLog("zll", "onLocationChanged  state " + orderSDK.state);


            // The search flag is reset for every state other than 0 and 1.
            if (!(orderSDK.state == 1 || orderSDK.state == 0)) {
                ZomatoOrderingHome.searchCallInitiated = false;

            }
            orderSDK.interruptLocationTimeout();
            orderSDK.state = 2;

            // With no city known yet, state becomes 5 rather than 2; GetZone sets it again when
            // its lookup finishes.
            if (orderSDK.currentCity == 0) {
                orderSDK.state = 5;
            }

            // Callbacks receive the new fix even when the stored coordinates were not updated.
            for (ZomatoLocationCallback callback : callbacks) {
                callback.onCoordinatesIdentified(location);
            }
            ZUtil.ZLog("zll", "onLocationChanged " + forced + " " + zoneChanged + " " + getZone);
            // This condition reduces to forced or zoneChanged.
            if (forced || (!forced && zoneChanged)) {
                if (getZone) {
                    try {
                        GetZone geoTask = new GetZone();
                        // For lat 12.9, lon 77.6 and res_id 0 the URL ends in
                        // "deliverygeocode.xml?lat=12.9&lon=77.6&uuid=" plus the application ID
                        // and version string, with no res_id parameter. The thread pool lets
                        // lookups overlap, and each one writes its result to OrderSDK as it
                        // completes.
                        geoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                OrderSDK.getInstance().getApi_server() + "deliverygeocode.xml?lat="
                                        + orderSDK.lat + "&lon="
                                        + orderSDK.lon
                                        + "&uuid=" + orderSDK.getApplicationID() + ZUtil.getVersionString(orderSDK.getMainApplicationContext())
                                        + (orderSDK.res_id > 0 ? "&res_id=" + orderSDK.res_id : ""));
                    } catch (Throwable e1) {
                        Crashlytics.logException(e1);
                        e1.printStackTrace();
                    }
                }
            }
        }
        // This runs even for a null location: after any call, updates are removed from both
        // providers. A SecurityException after a permission is revoked is only logged.
        if (orderSDK.locationManager != null) {
            try{
                orderSDK.locationManager.removeUpdates(this);
            }
            catch (SecurityException e){
                ZUtil.ZLog("zll","Location Permission not available. "+e.toString());
            }
        }
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            try{
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }

            catch (SecurityException e){
                ZUtil.ZLog("zll","Location Permission not available. "+e.toString());
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        ZUtil.ZLog("zll ", "onStatusChanged");
        orderSDK.SearchLocationRefreshTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onProviderEnabled(String provider) {
        ZUtil.ZLog("zll ", "onProviderEnabled");
        orderSDK.SearchLocationRefreshTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onProviderDisabled(String provider) {
        ZUtil.ZLog("zll ", "onProviderDisabled");
        orderSDK.SearchLocationRefreshTime = System.currentTimeMillis() / 1000;

    }
    public void getFusedLocation(OrderSDK orderSDK) {
        try {
            // A null application context throws here, and the catch below only prints the trace.
            final PackageManager packageManager = orderSDK.getMainApplicationContext().getPackageManager();
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
                // Later callbacks and GetZone read this instance, so its fields must be the ones
                // the caller inspects.
                this.orderSDK = orderSDK;
                // Covers a listener created before the context was available, when the constructor
                // could not build the client.
                if (mGoogleApiClient == null)
                    buildGoogleApiClient();
                startLocationUpdates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        ZUtil.ZLog("zll", "onConnected");

    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects after a suspension; no update request is re-sent, because onConnected only
        // logs.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // When Play Services cannot connect, the position is requested through OrderSDK's platform
        // location path instead.
        if (orderSDK!=null)
            orderSDK.getAndroidLocation();
    }

    public void locationNotEnabled() {
        ZUtil.ZLog("zll", "locationNotEnabled()");
        // Without forced, a disabled location setting leaves state untouched and callbacks are not
        // told.
        if (forced) {
            orderSDK.state = 0;
            orderSDK.lat = 0;
            orderSDK.lon = 0;
            orderSDK.currentCity = 0;
            orderSDK.location = "";
            orderSDK.realCity = "";
            orderSDK.locality = 0;
            orderSDK.SearchLocationRefreshTime = System.currentTimeMillis() / 1000;
            for (ZomatoLocationCallback callback : callbacks) {
                callback.locationNotEnabled();
            }
        }

    }

    public void interruptProcess() {
        ZUtil.ZLog("zll", "interruptProcess()");
        // Unlike locationNotEnabled, this reset runs whatever forced is set to, and it marks state
        // as 1 before reporting a timeout to every callback.
        orderSDK.state = 1;
        orderSDK.lat = 0;
        orderSDK.lon = 0;
        orderSDK.currentCity = 0;
        orderSDK.locality = 0;
        orderSDK.location = "";
        orderSDK.realCity = "";
        try{
            orderSDK.locationManager.removeUpdates(this);
        }
        catch (SecurityException e){
            ZUtil.ZLog("zll","Location Permission not available. "+e.toString());
        }
        for (ZomatoLocationCallback callback : callbacks) {
            callback.onLocationTimedOut();
        }
    }

    protected void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // Asks Play Services to always show the resolution dialog when settings need changing.
        builder.setAlwaysShow(true);
        // Uses a default LocationRequest; startLocationUpdates creates its own default request the
        // same way.
        builder.addLocationRequest(com.google.android.gms.location.LocationRequest.create());
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Needs a built client; the activity is kept so that onResult can launch the settings dialog
     * from it.
     */
    public void checkLocationSettings(Activity activity) {
        ZUtil.ZLog("zll", "in checkLocationSettings " + activity.getLocalClassName());
        this.mActivity = activity;
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, mLocationSettingsRequest);
        result.setResultCallback(this);
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        ZUtil.ZLog("zll", "in onResult in zll");
        final Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied, so location updates can start
                ZUtil.ZLog("zll", "All location settings are satisfied.");
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied. Show the user a dialog to
                // upgrade location settings
                try {
                    ZUtil.ZLog("zll", "Location settings are not satisfied. Show the user a dialog to" +
                            "upgrade location settings ");
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(mActivity, 999);
                } catch (IntentSender.SendIntentException e) {
                    ZUtil.ZLog("zll", "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                // Nothing else happens in this case, so no updates start and no callback is told.
                ZUtil.ZLog("zll", "Location settings are inadequate, and cannot be " +
                        "fixed here. Dialog not created.");
                break;
        }

    }

    protected void startLocationUpdates() {
        // The if has no braces, so the whole try below is guarded by the connection check.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected())
            try {
                PendingResult<Status> pendingResult = LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient, com.google.android.gms.location.LocationRequest.create(), this);
                pendingResult.setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // Once the request is accepted, the last known location is delivered at
                        // once rather than waiting for the first update; the status itself is not
                        // inspected.
                        Location currentLocation = LocationServices.FusedLocationApi
                                .getLastLocation(mGoogleApiClient);
                        if (currentLocation != null) {
                            onLocationChanged(currentLocation);
                        } else {
                            if (orderSDK == null) {
                                orderSDK = OrderSDK.getInstance();
                            }
                            // With no cached fix, the platform location path is used as a
                            // fallback.
                            orderSDK.getAndroidLocation();
                        }
                    }
                });
            } catch (SecurityException e) {
                ZUtil.ZLog("zll", "Location Permission Not Granted.");
            } catch (Exception e) {
                Crashlytics.logException(e);
            }

    }

    /**
     * Runs the zone lookup for one URL. It returns the delivery subzone name, null, or the string
     * "error" as a sentinel that onPostExecute checks.
     */
    class GetZone extends AsyncTask<String, Void, String> {
        /**
         * Kept on the task so that onPostExecute can pass the parsed result to callbacks.
         */
        private ZGeo geo = null;

        @Override
        protected String doInBackground(String... arg0) {
            String result = null;
            InputStream stream;

            try {
                String url = arg0[0];
                try {
                    // Sent with a null body to the URL built in onLocationChanged.
                    Response response = PostWrapper.getPostResponse(url, null, orderSDK.getMainApplicationContext().getApplicationContext());
                    ZUtil.ZLog("url", url);
                    int code = response.code();
                    // Both 200 and 304 are treated as success and parsed.
                    if (code == HttpURLConnection.HTTP_OK
                            || code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                        documentBuilderFactory.newDocumentBuilder();
                        stream = ZUtil.getStream(response);
                        geo = XMLParserVTD.parseGeo(stream);
                        if (geo != null) {
                            // These OrderSDK fields are written on the background thread, before
                            // onPostExecute runs.
                            orderSDK.currentCity = geo.getCityId();
                            orderSDK.locality = geo.getSubzoneId();
                            orderSDK.realCity = geo.getRealCityName();
                            orderSDK.deliverySubzoneId = geo.getDeliverySubzoneId();
                            orderSDK.deliverySubzoneName = geo.getDeliverySubzoneName();
                            result = geo.getDeliverySubzoneName();
                        }
                    } else {
                        // release the response body before reporting the failure
                        try {
                            // Closing the body releases the connection; any failure while closing
                            // is ignored.
                            response.body().close();
                        } catch (Exception ignored) {
                        }
                        return "error";
                    }
                } catch (IOException e) {
                    // An I/O failure counts as a network error, the same as a non-success status
                    // code.
                    return "error";
                }
            } catch (Exception e) {
                // Any other exception returns result, which is null unless the name was already
                // read, so it ends up as no match rather than a network error.
                return result;
            }
            try {
                stream.close();
            } catch (Exception ignored) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // res_id is cleared after every lookup, so later URLs leave out the res_id parameter.
            orderSDK.res_id = 0;
            // Null is not an error here; it falls to the else branch and gives
            // onLocationNotIdentified.
            if (result != null && result.equals("error")) {
                orderSDK.state = 5;
                orderSDK.locality = 0;
                orderSDK.location = "";
                orderSDK.realCity = "";
                for (ZomatoLocationCallback callback : callbacks) {
                    callback.onNetworkError();
                }
            } else {
                // State 3 holds only when a name came back and a city is known; otherwise it drops
                // to 5 below.
                orderSDK.state = 3;
                try {
                    // Both conditions are needed, because a geocode answer whose city ID is 0
                    // counts as no match.
                    if (result != null && orderSDK.currentCity != 0) {
                        orderSDK.setLocationString(result);
                        //Inform the callback that location is identified
                        for (ZomatoLocationCallback callback : callbacks) {
                            callback.onLocationIdentified(geo);
                        }
                    } else {
                        orderSDK.state = 5;
                        //Inform the callback that location is not identified
                        for (ZomatoLocationCallback callback : callbacks) {
                            callback.onLocationNotIdentified();
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
