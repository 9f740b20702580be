/*
 * Loads the user's saved addresses on a worker thread, preferring a cached copy. When the
 * "UserData" cache holds a user with a non-zero id, fragment.updateAddress is set so that
 * onPostExecute starts UpdateAddresses to refresh from the network; otherwise an HTTP request
 * fetches and caches the user. onPostExecute draws the address book and copies alias and phone
 * details into the fragment's preferences.
 */
package com.library.zomato.ordering.order;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.utils.ZUtil;

class LocationSelectionFragment$GetInfo extends AsyncTask<Void, Void, Boolean> {
   LocationSelectionFragment$GetInfo(LocationSelectionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   protected Boolean doInBackground(Void... params) {
      // One URL serves both the cache read and the HTTP request below.
      String apiUrl = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses.xml?" + ZUtil.getVersionString(this.fragment.mActivity.getApplicationContext());
      ZUtil.ZLog("url", apiUrl + "");
      this.fragment.user = (User)RequestWrapper.RequestFromCache(apiUrl, "UserData", -1);
      if(this.fragment.user != null && this.fragment.user.getId() != 0) {
         this.fragment.updateAddress = true;
      } else {
         this.fragment.user = (User)RequestWrapper.requestHttpThenCache(apiUrl, "UserData", -1);
      }

      // True when either source returned a user; after the HTTP path the id is not checked.
      return this.fragment.user != null;
   }

   @Override
   protected void onPostExecute(Boolean result) {
      // The task can outlive the screen, so UI work runs only while the fragment is still attached
      // to an activity.
      if(result.booleanValue() && this.fragment.mActivity != null && this.fragment.isAdded()) {
         if(this.fragment.updateAddress && ZUtil.isNetworkAvailable(this.fragment.mActivity.getApplicationContext())) {
            (new LocationSelectionFragment$UpdateAddresses(this.fragment)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
         }

         // addressBookUI reads the fragment.user that doInBackground filled in.
         this.fragment.addressBookUI();
         SharedPreferences.Editor editor = this.fragment.prefs.edit();
         if(this.fragment.user.getDeliveryAlias() != null && this.fragment.user.getDeliveryAlias().trim().length() > 0) {
            editor.putString("delivery_alias", this.fragment.user.getDeliveryAlias());
         }

         // Phone, verification flag and country id are saved together and only for a non-blank
         // phone; otherwise all three keep their stored values.
         if(this.fragment.user.get_phone() != null && this.fragment.user.get_phone().trim().length() > 0 && this.fragment.prefs != null) {
            editor.putString("phone", this.fragment.user.get_phone());
            editor.putBoolean("is_phone_verified", this.fragment.user.isPhoneVerified());
            editor.putInt("phone_country_id", this.fragment.user.getPhoneCountryId());
         }

         editor.commit();
      }

   }

   final LocationSelectionFragment fragment;
}
