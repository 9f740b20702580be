/*
 * Hosts the vendor address form and the state its listener classes share. onActivityCreated finds
 * the inputs, attaches one listener to each, registers with the upload manager and starts the
 * request for the vendor's cities and localities. populateCitiesAndLocalities,
 * addDynamicVendorFields and setUpVendorFieldClickListener read
 * mVendorCitiesAndLocalitiesResponse, so it must be set first, and the last of them needs the
 * views the second inflates. The dropdown listeners write the picks into the mUserSelected fields,
 * SaveClickListener validates them, and callbacks handles the store call's result.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.VendorCityDetails;
import com.library.zomato.ordering.data.VendorLocationResponse;
import com.library.zomato.ordering.data.VendorLocationResponse.VendorField;
import com.library.zomato.ordering.data.VendorZoneDetails;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.EditTexts.EditTextStandard;
import com.library.zomato.ordering.order.ZomatoFragment;

import java.util.ArrayList;

/**
 * Adds an address for a delivery vendor (a chain taking orders through its own system): the
 * vendor's city, locality and sub-locality are picked from its own lists, and the extra fields it
 * asks for are filled in; saving stores the address with the vendor.
 */
public class VendorAddUserAddressFragment extends ZomatoFragment {

    Activity mActivity;
    View mGetView;
    OrderSDK orderSDK;
    int width;
    /**
     * Read from the "vendor_id" argument and sent with the store call; 0 when absent.
     */
    int vendorId;
    int subzone_id;

    AutoCompleteTextView mAddressCity;
    AutoCompleteTextView mAddressSubzone;
    AutoCompleteTextView mSubLocality;
    View mAddressSubzoneLayout;
    View mLocalityLabel;
    View mSubLocalityLabel;
    View mSaveBtn;

    /**
     * Holds the city, locality and vendor field lists that this class and the listeners read. The
     * listeners test it for null before use.
     */
    VendorLocationResponse mVendorCitiesAndLocalitiesResponse;
    VendorLocationResponse mVendorSublocalitiesResponse;
    /**
     * populateCitiesAndLocalities replaces this with the response's locality list, so the subzone
     * adapter and this field then share one list.
     */
    ArrayList<VendorZoneDetails> mLocalityList = new ArrayList<VendorZoneDetails>();
    /**
     * Holds the sub-localities behind the sub-locality dropdown; SubLocalityItemClickListener
     * indexes it by the tapped position.
     */
    ArrayList<VendorZoneDetails> mSubLocalityList = new ArrayList<VendorZoneDetails>();

    /**
     * The three id and name pairs hold the user's picks. An id below 1 or a blank name counts as
     * not chosen in SaveClickListener. Names start as empty strings rather than null, since that
     * check calls trim on them.
     */
    int mUserSelectedCity;
    String mUserSelectedCityName = "";
    int mUserSelectedSubzone;
    String mUserSelectedSubzoneName = "";
    int mUserSubLocality;
    String mUserSelectedSubLocality = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mGetView = inflater.inflate(R.layout.ordering_vendor_add_user_address, container, false);
        return mGetView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mActivity is first set here, and the listeners and callbacks all use it.
        mActivity = getActivity();
        orderSDK = OrderSDK.getInstance();
        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments bundle, vendorId and subzone_id also stay 0.
            vendorId = args.getInt("vendor_id", 0);
            subzone_id = args.getInt("subzone_id", 0);
        }

        mAddressCity = (AutoCompleteTextView) mGetView.findViewById(R.id.address_city);
        mAddressSubzone = (AutoCompleteTextView) mGetView.findViewById(R.id.address_subzone);
        mSubLocality = (AutoCompleteTextView) mGetView.findViewById(R.id.sub_locality);
        mAddressSubzoneLayout = mGetView.findViewById(R.id.address_subzone_container);
        mLocalityLabel = mGetView.findViewById(R.id.address_locality_label);
        mSubLocalityLabel = mGetView.findViewById(R.id.sub_locality_label);
        mSaveBtn = mGetView.findViewById(R.id.save_btn);

        // Each listener is a separate class holding this fragment, and it changes the fragment's
        // package-private fields directly.
        mAddressCity.setOnItemClickListener(new VendorAddUserAddressFragment$CityItemClickListener(this));
        mAddressSubzone.setOnItemClickListener(new VendorAddUserAddressFragment$SubzoneItemClickListener(this));
        mSubLocality.setOnItemClickListener(new VendorAddUserAddressFragment$SubLocalityItemClickListener(this));
        mAddressCity.setOnFocusChangeListener(new VendorAddUserAddressFragment$CityFocusListener(this));
        mAddressSubzone.setOnFocusChangeListener(new VendorAddUserAddressFragment$SubzoneFocusListener(this));
        mSubLocality.setOnFocusChangeListener(new VendorAddUserAddressFragment$SubLocalityFocusListener(this));
        mAddressCity.setOnClickListener(new VendorAddUserAddressFragment$CityClickListener(this));
        mSaveBtn.setOnClickListener(new VendorAddUserAddressFragment$SaveClickListener(this));
        // Paired with removeCallback in onDestroyView, so the manager stops calling this fragment
        // once its view is gone.
        UploadManager.addCallback(callbacks);

        // The overlay shows while the location request runs; uploadStarted reuses the same
        // container during the save call.
        mGetView.findViewById(R.id.add_user_progress_container).setVisibility(View.VISIBLE);
        new VendorAddUserAddressFragment$GetSearchLocationSuggestions(this, 0, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onDestroyView() {
        UploadManager.removeCallback(callbacks);
        super.onDestroyView();
    }

    /**
     * The vendor store call of the save button: once the vendor has the address, the restaurant's
     * menu opens with it and this screen closes with the address chosen (result 101), which
     * closes the saved addresses screen that opened it too.
     */
    UploadManagerCallback callbacks = new UploadManagerCallback() {

        @Override
        public void uploadStarted(int uid, int uploadId, String tag, Object extraData) {
            // Only events with uid 2400 are handled, and only while the fragment is attached;
            // other uploads through the shared manager are ignored.
            if (uid == 2400 && isAdded()) {
                mGetView.findViewById(R.id.add_user_progress_container).setAlpha(0.5f);
                mGetView.findViewById(R.id.add_user_progress_container).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void uploadFinished(int uid, int uploadId, int position, Object extraData, int statusCode, boolean success, String stringMessage) {
            // Also requires that the activity is not finishing, since success opens a new screen
            // and calls into the host activity.
            if (uid == 2400 && isAdded() && !mActivity.isFinishing()) {
                mGetView.findViewById(R.id.add_user_progress_container).setVisibility(View.GONE);
                // Both success and a Bundle payload are needed. Otherwise only the overlay is
                // hidden and the form stays open for another try.
                if (success && extraData instanceof Bundle) {
                    hideKeyboard();
                    // The same Bundle opens the menu and is passed on to the host activity, which
                    // must be a ZFragmentContainerActivity for the cast to succeed.
                    OrderSDK.openRestaurantMenuPage(mActivity, (Bundle) extraData);
                    ((ZFragmentContainerActivity) mActivity).addressSelected((Bundle) extraData);
                }
            }
        }
    };

    /** Fills the city list (and the localities of the answer) for picking. */
    void populateCitiesAndLocalities() {
        // The city list must be non-null, since its size is read right after.
        ArrayList<VendorCityDetails> cities = mVendorCitiesAndLocalitiesResponse.getCityList();
        mAddressCity.setAdapter(new VendorAddUserAddressFragment$CityListAdapter(this, mActivity, R.layout.ordering_vendor_address_location_list_snippet, cities));
        // With exactly one city, the pick is made automatically, using the real city id and name,
        // so the city check in SaveClickListener passes without a tap.
        if (cities.size() == 1) {
            mUserSelectedCity = cities.get(0).getRealCityId();
            mUserSelectedCityName = cities.get(0).getRealCityName();
            mAddressCity.setText(mUserSelectedCityName);
        }
        // The subzone input, its container and its label are made visible only when there are
        // localities; otherwise this method leaves them unchanged.
        if (mVendorCitiesAndLocalitiesResponse.getLocalityList() != null && !mVendorCitiesAndLocalitiesResponse.getLocalityList().isEmpty()) {
            mLocalityList = mVendorCitiesAndLocalitiesResponse.getLocalityList();
            mAddressSubzone.setAdapter(new VendorAddUserAddressFragment$ListAdapter(this, mActivity.getApplicationContext(),
                    R.layout.ordering_cuisines_locality_list, mLocalityList));
            mAddressSubzone.setVisibility(View.VISIBLE);
            mAddressSubzoneLayout.setVisibility(View.VISIBLE);
            mLocalityLabel.setVisibility(View.VISIBLE);
        }
    }

    /** One text field for each extra field the vendor asks for, labelled with its name. */
    void addDynamicVendorFields() {
        LinearLayout fieldsLayout = (LinearLayout) mGetView.findViewById(R.id.vendor_fields_layout);
        // Old children are removed first, so a second call rebuilds the fields instead of
        // appending another set. The children stay index-aligned with getVendorFields, as
        // SaveClickListener requires.
        fieldsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // getVendorFields must be non-null here; one view is added for each field, in list order.
        for (VendorField field : mVendorCitiesAndLocalitiesResponse.getVendorFields()) {
            // Inflated with fieldsLayout as parent but not attached, so it gets that layout's
            // params; addView then attaches it.
            View fieldView = inflater.inflate(R.layout.vendor_edittext_field, fieldsLayout, false);
            ((TextView) fieldView.findViewById(R.id.vendor_field_label)).setText(field.getVendorFieldName());
            ((EditTextStandard) fieldView.findViewById(R.id.vendor_field_text)).setHint(field.getVendorFieldPlaceholder());
            fieldsLayout.addView(fieldView);
        }
        fieldsLayout.setVisibility(View.VISIBLE);
    }

    /** The done key of the last vendor field saves the address. */
    void setUpVendorFieldClickListener() {
        LinearLayout fieldsLayout = (LinearLayout) mGetView.findViewById(R.id.vendor_fields_layout);
        // Only the last field gets the editor action, and nothing is attached when there are no
        // fields. Must run after addDynamicVendorFields, whose children it reads.
        if (fieldsLayout.getChildCount() > 0) {
            View last = fieldsLayout.getChildAt(fieldsLayout.getChildCount() - 1);
            ((TextView) last.findViewById(R.id.vendor_field_text)).setOnEditorActionListener(new VendorAddUserAddressFragment$SaveEditorActionListener(this));
        }
    }

    void hideKeyboard() {
        ZUtil.hideKeyBoard(mActivity, mGetView);
    }

    /** Back is left to the host screen. */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Results of screens opened from here are not handled here. */
    @Override
    public boolean onFragmentResult(Bundle result) {
        return false;
    }
}
