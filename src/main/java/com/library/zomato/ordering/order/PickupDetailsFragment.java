/*
 * Shows the pickup-details step of checkout: the restaurant's name and address, a static map when
 * both coordinates are non-zero, and a button that moves on to payment. onActivityCreated gathers
 * the screen width, preferences, an image manager and the action bar title, then reads the
 * restaurant fields from the fragment arguments and fills the views. Proceeding replaces this
 * fragment with a PaymentDetailsFragment that receives the same argument bundle, kept on the back
 * stack. A successful phone-verification result in onActivityResult leads to the same proceed
 * step.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.imagedownloader.ImageManager;
import com.library.zomato.ordering.utils.ZTracker;
import com.zomato.ui.android.common.UiUtils;

public class PickupDetailsFragment extends ZomatoFragment {

    /**
     * Set to width / 40 in onActivityCreated, for example 27 on a 1080-pixel-wide screen.
     */
    private int cartButtonsMargin;

    private OrderSDK zapp;

    private ImageManager imgManager;

    /**
     * These stay 0 when the arguments omit them, and setupViews reads a 0 as "no location".
     */
    private double resLatitude;
    private double resLongitude;

    private String resName;
    private String resAddress;

    Activity mActivity;
    Bundle mBundle;

    View mGetView;

    SharedPreferences prefs;

    /**
     * Set to true once onDestroy runs.
     */
    boolean destroyed = false;

    LayoutInflater mInflater;

    int width;
    int resId;

    /**
     * Compared against the request code in onActivityResult.
     */
    int REQUEST_CODE_VERIFY_PHONE = 300;

    /**
     * The layout is inflated without a parent, so the root gets MATCH_PARENT LinearLayout params
     * set explicitly.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.ordering_pickup_details, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        mGetView = getView();

        // The display width in pixels drives every size on this screen, including the map and its
        // container.
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        cartButtonsMargin = width / 40;

        prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);

        zapp = OrderSDK.getInstance();

        // Used by setImageFromUrl to load the map image into its ImageView.
        imgManager = new ImageManager(zapp, null, mActivity);

        setupActionBar();

        mBundle = getArguments();

        // The views are filled only when arguments exist; a missing name or address leaves the
        // text null.
        if (mBundle != null) {
            if (mBundle.containsKey("res_name"))
                resName = mBundle.getString("res_name");

            if (mBundle.containsKey("res_address"))
                resAddress = mBundle.getString("res_address");

            if (mBundle.containsKey("res_latitude"))
                resLatitude = mBundle.getDouble("res_latitude");

            if (mBundle.containsKey("res_longitude"))
                resLongitude = mBundle.getDouble("res_longitude");

            setupViews();
        }
    }

    private void setupViews() {

        ((TextView) mGetView.findViewById(R.id.restaurant_name)).setText(resName);

        ((TextView) mGetView.findViewById(R.id.restaurant_address)).setText(resAddress);

        ((TextView) mGetView.findViewById(R.id.proceedTextView)).setText(getString(R.string.proceed_for_payment));

        ((RelativeLayout) mGetView.findViewById(R.id.proceed_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // getCurrentFocus is null when no view has focus, so the keyboard is hidden
                    // only when a focused view can supply a window token; any failure is printed
                    // and proceed still runs.
                    if (mActivity.getCurrentFocus() != null) {
                        InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                proceed();
            }
        });

        RelativeLayout map_container = (RelativeLayout) mGetView.findViewById(R.id.rest_address_map_container);

        // A zero in either coordinate hides the whole map container instead of requesting a map at
        // that point.
        if (resLatitude == 0 || resLongitude == 0) {
            map_container.setVisibility(View.GONE);
        } else {
            displayAddressMap((ImageView) mGetView.findViewById(R.id.rest_address_map));
        }
    }

    private void displayAddressMap(ImageView map) {
        // padded_width is the width minus a twentieth, for example 1080 - 54 = 1026, and is passed
        // as the target width to the image loader while the view itself spans the full width.
        int padded_width = width - width / 20;
        map.getLayoutParams().width = width;

        ((RelativeLayout) map.getParent()).getLayoutParams().height = width * 3 / 10;
        ((RelativeLayout) map.getParent()).getLayoutParams().width = width;

        // The coordinates appear twice, once as the map center and once as the marker position.
        String url = "http://maps.googleapis.com/maps/api/staticmap?center=" + resLatitude + "," + resLongitude + "" +
                "&zoom=14&size=320x160&maptype=roadmap&scale=2&markers=icon:http%3A%2F%2Fwww.foodorders.example%2Fimages%2Fresprite_location%2Fpin_res2x.png" +
                "|scale:2|" + resLatitude + "," + resLongitude;

        setImageFromUrl(url, null, map, "static_map", padded_width, width * 3 / 10, false);

        ((RelativeLayout) map.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        });

    }

    /**
     * Passes every argument straight to the ImageManager built in onActivityCreated.
     */
    private void setImageFromUrl(String url, Bitmap placeholder, ImageView imageview, String type, int width, int height, boolean getDraw) {
        imgManager.setImageFromUrl(url, placeholder, imageview, type, width, height, getDraw);
    }

    /**
     * Logs the checkout event, then hands the unchanged argument bundle to the payment fragment;
     * addToBackStack lets back navigation return here.
     */
    final void proceed() {
        ZTracker.logGAEvent(mActivity, "O2_CHECKOUT_FLOW", "SelectPayment", "");

        PaymentDetailsFragment paymentFragment = new PaymentDetailsFragment();
        paymentFragment.setArguments(mBundle);
        getFragmentManager().beginTransaction().replace(R.id.fragment, paymentFragment).addToBackStack(null).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Proceeds only when the request code matches, the result is OK, the extras flag is true
        // and the stored is_phone_verified preference is also true.
        if (requestCode == REQUEST_CODE_VERIFY_PHONE && resultCode == Activity.RESULT_OK) {
            if(data != null && data.getExtras() != null && data.getExtras().containsKey("phone_verification_complete") && data.getExtras().getBoolean("phone_verification_complete", false)){
                if(prefs.getBoolean("is_phone_verified", false)){
                    proceed();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupActionBar() {
        // The host activity must be an AppCompatActivity with a support action bar, or the cast or
        // the calls below fail.
        ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.pickup_details), mActivity);
    }

    @Override
    public boolean onBackPressed() {
        // Logs a back event for the pickup step, then returns false.
        ZTracker.logGAEvent(mActivity, "O2_CHECKOUT_FLOW", "Back", "Pickup");
        return false;
    }

    @Override
    public boolean onFragmentResult(Bundle bundle) {
        return false;
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Marks the fragment as destroyed before the superclass tears it down.
        destroyed = true;
        super.onDestroy();
    }
}
