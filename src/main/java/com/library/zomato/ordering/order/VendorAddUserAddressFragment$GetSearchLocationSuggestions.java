/*
 * Fetches vendor city and locality suggestions on a background thread and applies them to the
 * owning fragment's views. onPreExecute shows a progress indicator: an inline bar when a query is
 * typed, or a half-transparent full overlay otherwise. doInBackground builds the request URL from
 * the fragment's vendor, subzone and location fields and keeps the parsed response in this task.
 * onPostExecute then hands new cities to the fragment, refreshes only the locality dropdown, or
 * shows an empty or offline state with a retry button. The task reads and writes fragment fields
 * directly, so it depends on the fragment's view being set when each phase runs.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.VendorLocationResponse;
import com.library.zomato.ordering.utils.ZUtil;

import java.net.URLEncoder;

class VendorAddUserAddressFragment$GetSearchLocationSuggestions extends AsyncTask<Void, Void, Boolean> {
    final VendorAddUserAddressFragment fragment;
    private int realCityId;
    private String query;
    private VendorLocationResponse vendorCitiesAndLocalitiesResponse;

    /**
     * A realCityId of 0 or less and a blank query mean the request carries no city or search
     * filter; retry builds the task exactly that way.
     */
    public VendorAddUserAddressFragment$GetSearchLocationSuggestions(VendorAddUserAddressFragment vendorAddUserAddressFragment, int realCityId, String query) {
        this.fragment = vendorAddUserAddressFragment;
        this.realCityId = realCityId;
        this.query = query;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // A whitespace-only query counts as empty, so the initial load gets the full overlay and a
        // typed search gets only the small locality spinner.
        if (this.query.trim().length() > 0) {
            this.fragment.mGetView.findViewById(R.id.address_locality_progressbar).setVisibility(View.VISIBLE);
        } else {
            this.fragment.mGetView.findViewById(R.id.add_user_progress_container).setAlpha(0.5f);
            this.fragment.mGetView.findViewById(R.id.add_user_progress_container).setVisibility(View.VISIBLE);
        }
        // Hides any earlier error panel so a stale failure is not shown while the new request is
        // loading.
        this.fragment.mGetView.findViewById(R.id.no_results_container).setVisibility(View.GONE);
    }

    protected Boolean doInBackground(Void... params) {
        try {
            // Every request carries the delivery subzone, vendor id and current latitude and
            // longitude, concatenated without encoding.
            String url = OrderSDK.getInstance().getApi_server() + "order/vendor/vendor_cities_and_localities.xml?delivery_subzone_id=" + this.fragment.orderSDK.getVendorDeliverySubzoneId() + "&vendor_id=" + this.fragment.vendorId + "&presentlat=" + this.fragment.orderSDK.lat + "&presentlon=" + this.fragment.orderSDK.lon;
            // The fragment's own subzone is added only when it is positive and the SDK's vendor
            // delivery subzone is 0, so a set delivery subzone takes precedence.
            if (this.fragment.subzone_id > 0 && this.fragment.orderSDK.getVendorDeliverySubzoneId() == 0) {
                url = url + "&subzone_id=" + String.valueOf(this.fragment.subzone_id);
            }
            // Uses the same trimmed-length test as onPreExecute, so the city filter and query
            // string are sent only for a real search, and the city only when its id is positive.
            if (this.query.trim().length() > 0) {
                if (this.realCityId > 0) {
                    url = url + "&real_city_id=" + String.valueOf(this.realCityId);
                }
                // Encoding as UTF-8 keeps spaces and symbols from breaking the query string; for
                // example "mg road" becomes "mg+road".
                url = url + "&query_string=" + URLEncoder.encode(this.query, "UTF-8");
            }
            url = url + ZUtil.getVersionString(this.fragment.mActivity.getApplicationContext());
            ZUtil.ZLog("url", url);
            // A null response and any exception, including a failed cast, both return false, which
            // sends onPostExecute to the error branch.
            this.vendorCitiesAndLocalitiesResponse = (VendorLocationResponse) RequestWrapper.RequestHttp(url, "SEARCH_VENDOR_LOCATION_SUGGESTIONS", -1);
            if (this.vendorCitiesAndLocalitiesResponse != null) {
                return Boolean.valueOf(true);
            }
            return Boolean.valueOf(false);
        } catch (Exception e) {
            e.printStackTrace();
            return Boolean.valueOf(false);
        }
    }

    protected void onPostExecute(Boolean result) {
        // Skips all UI work if the fragment was detached while the request ran, since its views
        // and resources may no longer be usable.
        if (this.fragment.isAdded()) {
            // Both indicators are hidden because either one may have been shown in onPreExecute.
            this.fragment.mGetView.findViewById(R.id.add_user_progress_container).setVisibility(View.GONE);
            this.fragment.mGetView.findViewById(R.id.address_locality_progressbar).setVisibility(View.GONE);
            if (result.booleanValue()) {
                this.fragment.mGetView.findViewById(R.id.addressLayout).setVisibility(View.VISIBLE);
                // A non-empty city list replaces the fragment's whole stored response and rebuilds
                // the form; this case wins over a locality list in the same response.
                if (!(this.vendorCitiesAndLocalitiesResponse == null || this.vendorCitiesAndLocalitiesResponse.getCityList() == null || this.vendorCitiesAndLocalitiesResponse.getCityList().size() <= 0)) {
                    this.fragment.mVendorCitiesAndLocalitiesResponse = this.vendorCitiesAndLocalitiesResponse;
                    this.fragment.populateCitiesAndLocalities();
                } else if (!(this.vendorCitiesAndLocalitiesResponse == null || this.vendorCitiesAndLocalitiesResponse.getLocalityList() == null || this.vendorCitiesAndLocalitiesResponse.getLocalityList().size() <= 0 || this.fragment.mVendorCitiesAndLocalitiesResponse == null)) {
                    this.fragment.mLocalityList = this.vendorCitiesAndLocalitiesResponse.getLocalityList();
                    this.fragment.mVendorCitiesAndLocalitiesResponse.setLocalityList(this.fragment.mLocalityList);
                    VendorAddUserAddressFragment$ListAdapter adapter = new VendorAddUserAddressFragment$ListAdapter(this.fragment, this.fragment.mActivity.getApplicationContext(), R.layout.ordering_cuisines_locality_list, this.fragment.mLocalityList);
                    this.fragment.mAddressSubzone.setAdapter(adapter);
                    this.fragment.mAddressSubzone.setVisibility(View.VISIBLE);
                    this.fragment.mAddressSubzoneLayout.setVisibility(View.VISIBLE);
                    this.fragment.mLocalityLabel.setVisibility(View.VISIBLE);
                    // The hint follows the adapter's count: no entries show the no-results text,
                    // and any entries clear the hint.
                    if (adapter == null || adapter.getCount() <= 0) {
                        this.fragment.mAddressSubzone.setCompletionHint(this.fragment.mActivity.getResources().getString(R.string.no_results));
                    } else {
                        this.fragment.mAddressSubzone.setCompletionHint(null);
                    }
                }
                // Vendor fields come from the fragment's stored response, so a locality-only
                // update still builds fields from the earlier full response.
                if (this.fragment.mVendorCitiesAndLocalitiesResponse != null && this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields() != null && this.fragment.mVendorCitiesAndLocalitiesResponse.getVendorFields().size() > 0) {
                    this.fragment.addDynamicVendorFields();
                }
                // Click listeners are set after every successful load, whether or not either data
                // branch ran.
                this.fragment.setUpVendorFieldClickListener();
            } else {
                // On failure the address form is hidden and the no-results panel takes its place.
                this.fragment.mGetView.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
                this.fragment.mGetView.findViewById(R.id.addressLayout).setVisibility(View.GONE);
                View retry = this.fragment.mGetView.findViewById(R.id.retry_container);
                // With the network available, the failure is shown as an empty result with no
                // retry button, and the return skips the offline setup below.
                if (ZUtil.isNetworkAvailable(this.fragment.mActivity.getApplicationContext())) {
                    retry.setVisibility(View.GONE);
                    ((TextView) this.fragment.mGetView.findViewById(R.id.empty_icon)).setText("7");
                    ((TextView) this.fragment.mGetView.findViewById(R.id.empty_text)).setText(this.fragment.getResources().getString(R.string.nothing_here));
                    return;
                }
                ((TextView) this.fragment.mGetView.findViewById(R.id.empty_text)).setText(this.fragment.getResources().getString(R.string.no_internet_message));
                ((TextView) this.fragment.mGetView.findViewById(R.id.empty_icon)).setText("?");
                retry.setVisibility(View.VISIBLE);
                // The retry button is a square one seventh of the fragment width; with a width of
                // 1080, integer division gives 154 px, and the text padding below is 1080 / 20 =
                // 54 px.
                retry.getLayoutParams().height = this.fragment.width / 7;
                retry.getLayoutParams().width = this.fragment.width / 7;
                this.fragment.mGetView.findViewById(R.id.empty_text).setPadding(this.fragment.width / 20, 0, this.fragment.width / 20, this.fragment.width / 20);
                // The listener keeps a reference to this task so that a click can call retry.
                retry.setOnClickListener(new VendorAddUserAddressFragment$GetSearchLocationSuggestions$RetryClickListener(this));
            }
        }
    }

    /**
     * An AsyncTask can execute only once, so retry starts a new task with city 0 and an empty
     * query, reloading the unfiltered list. The thread pool executor lets it run alongside other
     * tasks instead of queueing serially.
     */
    final void retry() {
        new VendorAddUserAddressFragment$GetSearchLocationSuggestions(this.fragment, 0, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
