/*
 * Loads the sublocalities of a chosen locality in the background and fills the fragment's
 * sublocality dropdown. onPreExecute shows the half-transparent overlay. doInBackground requests
 * by vendor, locality and optional city and writes the parsed response straight into the
 * fragment's mVendorSublocalitiesResponse. onPostExecute reads that same field back on the UI
 * thread. It then hides the sublocality controls when none come back, or fills the dropdown and
 * auto-selects a single entry, or shows an error panel with a retry button.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.VendorLocationResponse;
import com.library.zomato.ordering.utils.ZUtil;

class VendorAddUserAddressFragment$GetSearchSubLocationSuggestions extends AsyncTask<Void, Void, Boolean> {
    final VendorAddUserAddressFragment fragment;
    private int localityId;
    private int realCityId;

    /**
     * localityId is always sent as given, while realCityId is sent only when it is positive.
     */
    public VendorAddUserAddressFragment$GetSearchSubLocationSuggestions(VendorAddUserAddressFragment vendorAddUserAddressFragment, int localityId, int realCityId) {
        this.fragment = vendorAddUserAddressFragment;
        this.localityId = localityId;
        this.realCityId = realCityId;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        this.fragment.mGetView.findViewById(R.id.add_user_progress_container).setAlpha(0.5f);
        this.fragment.mGetView.findViewById(R.id.add_user_progress_container).setVisibility(View.VISIBLE);
        this.fragment.mGetView.findViewById(R.id.no_results_container).setVisibility(View.GONE);
    }

    protected Boolean doInBackground(Void... params) {
        try {
            String url = OrderSDK.getInstance().getApi_server() + "order/vendor/vendor_sublocalities.xml?&vendor_id=" + this.fragment.vendorId + "&locality_id=" + this.localityId;
            if (this.realCityId > 0) {
                url = url + "&real_city_id=" + String.valueOf(this.realCityId);
            }
            url = url + ZUtil.getVersionString(this.fragment.mActivity.getApplicationContext());
            ZUtil.ZLog("url", url);
            // The response is stored on the fragment rather than in the task, so a later task
            // replaces it, and the result is decided by whether it is null.
            this.fragment.mVendorSublocalitiesResponse = (VendorLocationResponse) RequestWrapper.RequestHttp(url, "SEARCH_VENDOR_LOCATION_SUGGESTIONS", -1);
            if (this.fragment.mVendorSublocalitiesResponse != null) {
                return Boolean.valueOf(true);
            }
            return Boolean.valueOf(false);
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        }
    }

    protected void onPostExecute(Boolean result) {
        // Skips UI updates when the fragment is no longer attached.
        if (this.fragment.isAdded()) {
            this.fragment.mGetView.findViewById(R.id.add_user_progress_container).setVisibility(View.GONE);
            if (result.booleanValue()) {
                LinearLayout ll_vendor_fields;
                // With no sublocalities, focus goes to the first dynamic vendor field if the
                // stored city response has fields and the layout holds any, and the sublocality
                // controls are hidden.
                if (this.fragment.mVendorSublocalitiesResponse == null || this.fragment.mVendorSublocalitiesResponse.getSubLocalityList() == null || this.fragment.mVendorSublocalitiesResponse.getSubLocalityList().size() <= 0) {
                    if (!(this.fragment.mVendorCitiesAndLocalitiesResponse == null || this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields() == null || this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields().size() <= 0)) {
                        ll_vendor_fields = (LinearLayout) this.fragment.mGetView.findViewById(R.id.vendor_fields_layout);
                        if (ll_vendor_fields.getChildCount() > 0) {
                            ll_vendor_fields.getChildAt(0).findViewById(R.id.vendor_field_text).requestFocus();
                        }
                    }
                    this.fragment.mSubLocality.setVisibility(View.GONE);
                    this.fragment.mSubLocalityLabel.setVisibility(View.GONE);
                    return;
                }
                // The list is kept on the fragment, and a separate adapter copy backs the
                // dropdown.
                this.fragment.mSubLocalityList = this.fragment.mVendorSublocalitiesResponse.getSubLocalityList();
                VendorAddUserAddressFragment$ListAdapter adapter = new VendorAddUserAddressFragment$ListAdapter(this.fragment, this.fragment.mActivity.getApplicationContext(), R.layout.ordering_cuisines_locality_list, this.fragment.mVendorSublocalitiesResponse.getSubLocalityList());
                this.fragment.mSubLocality.setAdapter(adapter);
                this.fragment.mSubLocality.setVisibility(View.VISIBLE);
                this.fragment.mSubLocalityLabel.setVisibility(View.VISIBLE);
                // Focus moves to the sublocality field so the user can pick an entry.
                this.fragment.mSubLocality.requestFocus();
                // When there is exactly one sublocality it is selected automatically: its name
                // fills the field, any earlier error is cleared and its id is recorded. Focus then
                // moves on to the first vendor field, as in the empty case.
                if (adapter != null && adapter.getCount() == 1 && this.fragment.mSubLocalityList != null && this.fragment.mSubLocalityList.size() > 0) {
                    this.fragment.mUserSelectedSubLocality = this.fragment.mSubLocalityList.get(0).getName();
                    this.fragment.mSubLocality.setError(null);
                    this.fragment.mSubLocality.setText(this.fragment.mUserSelectedSubLocality);
                    this.fragment.mUserSubLocality = this.fragment.mSubLocalityList.get(0).getId();
                    if (!(this.fragment.mVendorCitiesAndLocalitiesResponse == null || this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields() == null || this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields().size() <= 0)) {
                        ll_vendor_fields = (LinearLayout) this.fragment.mGetView.findViewById(R.id.vendor_fields_layout);
                        if (ll_vendor_fields.getChildCount() > 0) {
                            ll_vendor_fields.getChildAt(0).findViewById(R.id.vendor_field_text).requestFocus();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Unlike the location task, a failure here leaves the address form visible and only
            // shows the no-results panel.
            this.fragment.mGetView.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
            View retry = this.fragment.mGetView.findViewById(R.id.retry_container);
            // With the network available the failure reads as nothing found, with no retry button.
            if (ZUtil.isNetworkAvailable(this.fragment.mActivity.getApplicationContext())) {
                retry.setVisibility(View.GONE);
                ((TextView) this.fragment.mGetView.findViewById(R.id.empty_icon)).setText("7");
                ((TextView) this.fragment.mGetView.findViewById(R.id.empty_text)).setText(this.fragment.getResources().getString(R.string.nothing_here));
                return;
            }
            ((TextView) this.fragment.mGetView.findViewById(R.id.empty_text)).setText(this.fragment.getResources().getString(R.string.no_internet_message));
            ((TextView) this.fragment.mGetView.findViewById(R.id.empty_icon)).setText("?");
            retry.setVisibility(View.VISIBLE);
            // The retry button is sized to one seventh of the fragment width, as in the location
            // task.
            retry.getLayoutParams().height = this.fragment.width / 7;
            retry.getLayoutParams().width = this.fragment.width / 7;
            this.fragment.mGetView.findViewById(R.id.empty_text).setPadding(this.fragment.width / 20, 0, this.fragment.width / 20, this.fragment.width / 20);
            retry.setOnClickListener(new VendorAddUserAddressFragment$GetSearchSubLocationSuggestions$RetryClickListener(this));
        }
    }

    /**
     * The retry repeats the same locality and city ids, so it reloads the same sublocality list.
     */
    final void retry() {
        new VendorAddUserAddressFragment$GetSearchSubLocationSuggestions(this.fragment, this.localityId, this.realCityId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
