/*
 * Loads the vendor's cities, localities and the user's saved addresses for
 * VendorSavedAddressesFragment on a worker thread, then writes the outcome straight into that
 * fragment's views and fields. onPreExecute swaps the list for a progress spinner. doInBackground
 * builds a query URL from the fragment's vendor id, subzone and the OrderSDK location, and keeps
 * the parsed response in a field. onPostExecute runs on the UI thread and reads that field back.
 * With a non-empty city list it fills the adapter and may append an offer footer, or it moves to
 * the add-address screen when there are no saved addresses. Otherwise it shows the empty-state
 * container.
 */
package com.library.zomato.ordering.order;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.VendorLocationResponse;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class GetSearchLocationSuggestions extends AsyncTask<Void, Void, Boolean> {

    final VendorSavedAddressesFragment fragment;
    /**
     * City filter, sent only when positive; both calls in the fragment pass 0, so it is left out
     * of the URL there.
     */
    private int realCityId;
    /**
     * Set in doInBackground and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private VendorLocationResponse vendorLocationResponse;

    public GetSearchLocationSuggestions(VendorSavedAddressesFragment fragmentObject, int cityId) {
        this.fragment = fragmentObject;
        this.realCityId = cityId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Hiding the list while loading keeps old rows from showing during a retry; onPostExecute
        // hides the spinner again only if the fragment is still added.
        fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        fragment.mGetView.findViewById(R.id.listview).setVisibility(View.GONE);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        Boolean result = false;
        try {

            // The SDK's delivery subzone id and the current lat/lon are always sent, even when the
            // id is 0.
            String url = OrderSDK.getInstance().getApi_server() + "order/vendor/vendor_cities_and_localities.xml?delivery_subzone_id=" + fragment.orderSDK.getVendorDeliverySubzoneId() + "&vendor_id=" + fragment.vendorId + "&presentlat=" + ((fragment.orderSDK.lat)) + "&presentlon=" + fragment.orderSDK.lon;

            // The fragment's own subzone is a fallback, used only when the SDK has none; e.g.
            // subzone_id 5 with SDK id 0 adds "&subzone_id=5", while SDK id 3 leaves it out.
            if (fragment.subzone_id > 0 && fragment.orderSDK.getVendorDeliverySubzoneId() == 0) {
                url = url + "&subzone_id=" + fragment.subzone_id;
            }
            if (realCityId > 0) {
                url = url + "&real_city_id=" + realCityId;
            }
            url = url + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
            ZUtil.ZLog("url", url);
            // A failed cast or any other exception lands in the catch below and yields false.
            vendorLocationResponse = (VendorLocationResponse) RequestWrapper.RequestHttp(url, "SEARCH_VENDOR_LOCATION_SUGGESTIONS", -1);

            // Only a null response counts as failure here; the city list is checked on the UI
            // thread.
            if (vendorLocationResponse != null) {
                result = true;
            } else {
                result = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // When the fragment is detached, no view is touched, so a late response after leaving the
        // screen does nothing.
        if (fragment.isAdded()) {
            (fragment.mGetView.findViewById(R.id.progress_container)).setVisibility(View.GONE);

            // Success needs a non-empty city list, so a response that has addresses but no cities
            // still shows the empty state.
            if (result.booleanValue() && vendorLocationResponse != null && vendorLocationResponse.getCityList() != null && vendorLocationResponse.getCityList().size() > 0) {

                // Kept on the fragment so both add-address navigations can forward it.
                fragment.mVendorCitiesAndLocalitiesResponse = vendorLocationResponse;


                // A blank or whitespace-only message counts as missing and hides the text.
                if (vendorLocationResponse.getPreAddressMessage() != null && vendorLocationResponse.getPreAddressMessage().trim().length() > 0) {
                    fragment.preAddressMessage = vendorLocationResponse.getPreAddressMessage();
                    fragment.mPreAddressMessageText.setText(fragment.preAddressMessage);
                    fragment.mPreAddressMessageText.setVisibility(View.VISIBLE);
                } else {
                    fragment.mPreAddressMessageText.setVisibility(View.GONE);
                }

                if (vendorLocationResponse.getVendorUserAddressList() != null && vendorLocationResponse.getVendorUserAddressList().size() > 0) {

                    // The adapter now holds the response's own list, so deletions handled in the
                    // fragment's callbacks change this list in place.
                    fragment.mAddressesAdapter.userAddresses = vendorLocationResponse.getVendorUserAddressList();

                    fragment.mAddressesAdapter.notifyDataSetChanged();

                    fragment.setupActionBar(fragment.mActivity.getResources().getString(R.string.select_address));

                    fragment.addNewAddressHeaderView.findViewById(R.id.select_address_header).setVisibility(View.VISIBLE);
                    ((TextView) fragment.addNewAddressHeaderView.findViewById(R.id.select_address_header)).setText(fragment.mActivity.getResources().getString(R.string.saved_addresses_for_vendor, vendorLocationResponse.getVendorName()));

                    //offer
                    if (vendorLocationResponse.getVendorOffer() != null && vendorLocationResponse.getVendorOffer().getVoucherId() > 0) {
                        // The offer is built only when the voucher id is positive.
                        fragment.vendorOfferView = LayoutInflater.from(fragment.mActivity).inflate(R.layout.ordering_vendor_offer_layout, null);

                        final SpannableStringBuilder sb = new SpannableStringBuilder(vendorLocationResponse.getVendorOffer().getOfferText());
                        // highlight the sub text inside the offer text
                        if (vendorLocationResponse.getVendorOffer().getOfferText().toLowerCase().indexOf(vendorLocationResponse.getVendorOffer().getSubText().toLowerCase()) != -1) {

                            // StyleSpan is subclassed so updateDrawState can apply a green colour
                            // and the cached bold font, not just the default bold style.
                            sb.setSpan(new StyleSpan(Typeface.BOLD) {
                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               ds.setColor(fragment.mActivity.getResources().getColor(R.color.color_green));
                                               ds.setTypeface(FontCache.getTypeface(fragment.mActivity, FontStyle.Bold));
                                           }
                                       },
                                    vendorLocationResponse.getVendorOffer().getOfferText().toLowerCase().indexOf(vendorLocationResponse.getVendorOffer().getSubText().toLowerCase()),
                                    vendorLocationResponse.getVendorOffer().getOfferText().toLowerCase().indexOf(vendorLocationResponse.getVendorOffer().getSubText().toLowerCase()) + vendorLocationResponse.getVendorOffer().getSubText().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        }

                        ((TextView) fragment.vendorOfferView.findViewById(R.id.vendor_offer_text)).setText(sb);
                        fragment.vendorOfferView.findViewById(R.id.vendor_offer_root).setVisibility(View.VISIBLE);

                        // The footer goes after the separators and foot note added in setupViews,
                        // so the offer is the last row.
                        fragment.listView = (ListView) fragment.mGetView.findViewById(R.id.listview);
                        fragment.listView.addFooterView(fragment.vendorOfferView);
                    }


                    fragment.mGetView.findViewById(R.id.orders_no_data_container).setVisibility(View.GONE);
                    fragment.mGetView.findViewById(R.id.listview).setVisibility(View.VISIBLE);
                } else {
                    // No saved addresses: this screen is replaced by the add-address fragment.
                    fragment.navigateToAddAddressFragmentAndFinish();
                }


            } else {

                // The icon and text below differ by network state. Offline, the retry container
                // made visible in setupViews stays shown. Online, it is hidden.
                fragment.mGetView.findViewById((R.id.orders_no_data_container)).setVisibility(View.VISIBLE);

                if (!ZUtil.isNetworkAvailable(fragment.mActivity.getApplicationContext())) {
                    ((TextView) fragment.mGetView.findViewById(R.id.orders_no_data_text)).setText(fragment.getResources().getString(R.string.no_internet_message));
                    ((TextView) fragment.mGetView.findViewById(R.id.empty_icon_orders)).setText("?");
                } else {
                    fragment.mGetView.findViewById(R.id.orders_no_data_retry_container).setVisibility(View.GONE);
                    ((TextView) fragment.mGetView.findViewById(R.id.empty_icon_orders)).setText("7");
                    ((TextView) fragment.mGetView.findViewById(R.id.orders_no_data_text)).setText(fragment.getResources().getString(R.string.nothing_here));
                }

            }
        }
    }

}
