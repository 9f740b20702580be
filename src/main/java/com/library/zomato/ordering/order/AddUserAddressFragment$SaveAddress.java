/*
 * Saves a user's delivery address to the ordering API on a background thread and reports the
 * outcome to the hosting fragment. onPreExecute marks the fragment as saving and shows its
 * progress view. doInBackground posts a form built from three string params and fragment state,
 * then walks the XML reply, keeping status, message and the parsed address in fields.
 * onPostExecute clears the saving flag and, only on a "success" status, hands the saved address to
 * the container activity; otherwise it shows a retry toast.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import okhttp3.FormBody;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParserVTD;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.analytics.xml.VtdNavigator;

import java.io.InputStream;

class AddUserAddressFragment$SaveAddress extends AsyncTask<String, Void, String[]> {
    /**
     * Filled by doInBackground and read by onPostExecute. The status starts empty, so a failure
     * before parsing is treated as non-success.
     */
    UserAddress savedAddress;
    String status = "";
    String message = "";
    final AddUserAddressFragment fragment;

    AddUserAddressFragment$SaveAddress(AddUserAddressFragment fragment) {
        this.fragment = fragment;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        // Cleared again in onPostExecute, so it stays true for the whole save.
        this.fragment.savingAddress = true;
        if(this.fragment.mGetView != null) {
            this.fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        }

    }

    protected String[] doInBackground(String[] params) {
        // Every return path gives back this same array; onPostExecute judges the outcome by the
        // status field instead.
        String[] result = new String[]{"failed", "", ""};

        InputStream stream;
        try {
            StringBuilder urlBuilder = new StringBuilder();
            // The URL is the API server, then the upload path, then the app version string as the
            // query.
            String url = urlBuilder.append(OrderSDK.getInstance().getApi_server()).append("order/address/upload_user_address.xml?").append(ZUtil.getVersionString(this.fragment.mActivity.getApplicationContext())).toString();
            FormBody.Builder requestParams = new FormBody.Builder();
            // res_id is added only when the screen was opened from a restaurant with a positive
            // id.
            if(this.fragment.fromRestaurant && this.fragment.resId > 0) {
                requestParams.add("res_id", "" + this.fragment.resId);
            }

            // params must hold the address, alias and special instructions in that order. Fewer
            // than three throws, which the catch below turns into the default result.
            requestParams.add("address", params[0]);
            requestParams.add("alias", params[1]);
            requestParams.add("address_special_instructions", params[2]);
            requestParams.add("delivery_subzone_id", "" + this.fragment.mUserSelectedSubzone);
            String subzoneName;
            // A non-empty full address name takes priority over the selected subzone's name.
            if(this.fragment.mAddressFullName != null && this.fragment.mAddressFullName.length() > 0) {
                subzoneName = this.fragment.mAddressFullName;
            } else {
                subzoneName = this.fragment.mUserSelectedSubzoneName;
            }

            requestParams.add("delivery_subzone_name", subzoneName);
            // The existing address id is sent only when the fragment holds an address whose id is
            // above zero.
            if(this.fragment.mUserAddress != null && this.fragment.mUserAddress.getId() > 0) {
                requestParams.add("address_id", "" + this.fragment.mUserAddress.getId());
            }

            requestParams.add("addr_lat", String.valueOf(OrderSDK.getInstance().lat));
            requestParams.add("addr_lon", String.valueOf(OrderSDK.getInstance().lon));
            stream = ZUtil.getStream(PostWrapper.getPostResponse(url, requestParams.build(), this.fragment.getActivity()));
            VtdNavigator vtdNav = ZUtil.getVTDNav(stream);
            // walk the children of the response root: 2 = first child, 4 = next sibling, 1 = back to parent
            if(vtdNav.toElement(2)) {
                do {
                    String tagName = vtdNav.toString(vtdNav.getCurrentIndex());
                    // Only status, message and address_data are read; other child tags are passed
                    // over.
                    if(tagName.equals("status")) {
                        this.status = vtdNav.toString(vtdNav.getText());
                    } else if(tagName.equals("message")) {
                        this.message = vtdNav.toString(vtdNav.getText());
                    } else if(tagName.equals("address_data")) {
                        this.savedAddress = XMLParserVTD.parseUserAddress(vtdNav);
                    }
                } while(vtdNav.toElement(4));
            }

            vtdNav.toElement(1);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        try {
            stream.close();
            return result;
        } catch (Exception e) {
            return result;
        }
    }

    public void onPostExecute(String[] result) {
        this.fragment.savingAddress = false;
        // If the fragment is no longer added, the view and result handling are skipped; only the
        // flag is reset.
        if(this.fragment.isAdded()) {
            if(this.fragment.mGetView != null) {
                this.fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
            }

            if("success".equals(this.status)) {
                ZUtil.hideKeyBoard(this.fragment.mActivity, this.fragment.getView());
                Bundle bundle = new Bundle();
                bundle.putString("action", "ADD_ADDRESS");
                // When an existing address was edited, its id is passed so the receiver can drop
                // the old entry.
                if(this.fragment.mUserAddress != null && this.fragment.mUserAddress.getId() > 0) {
                    bundle.putInt("addressToBeRemovedId", this.fragment.mUserAddress.getId());
                }

                // Restaurant delivery info is copied only for a saved address with a positive id
                // opened from a restaurant.
                if(this.savedAddress != null && this.savedAddress.getId() > 0 && this.fragment.fromRestaurant) {
                    this.savedAddress.setRestaurantDelivers(this.fragment.restaurantDelivers);
                }

                bundle.putSerializable("address", this.savedAddress);
                ((ZFragmentContainerActivity)this.fragment.getActivity()).onFragmentResult(bundle);
            } else {
                // Any status other than "success", including an empty one, shows this toast.
                Toast.makeText(this.fragment.mActivity, this.fragment.mActivity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            }
        }

    }
}
