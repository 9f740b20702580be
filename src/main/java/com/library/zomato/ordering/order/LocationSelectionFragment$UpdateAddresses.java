/*
 * Refreshes the user's addresses from the network after GetInfo has shown a cached copy.
 * doInBackground requests and caches the same URL that GetInfo builds and keeps the result on the
 * task. On success, and while the fragment is attached, onPostExecute swaps the result into
 * fragment.user and redraws the address book. It then saves alias and phone details to preferences
 * the same way GetInfo does.
 */
package com.library.zomato.ordering.order;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.utils.ZUtil;

class LocationSelectionFragment$UpdateAddresses extends AsyncTask<Void, Void, Boolean> {
   LocationSelectionFragment$UpdateAddresses(LocationSelectionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   protected Boolean doInBackground(Void... params) {
      try {
         String apiUrl = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses.xml?" + ZUtil.getVersionString(this.fragment.mActivity.getApplicationContext());
         ZUtil.ZLog("updated url", apiUrl);
         // The response is stored in the cache and kept here, then handed to
         // fragment.user on the UI thread so the redraw below uses the refreshed user.
         User fetched = (User)RequestWrapper.requestHttpThenCache(apiUrl, "UserData", -1);
         // A null response returns false and leaves fragment.user and the cached view as they are.
         if(fetched != null) {
            this.fetchedUser = fetched;
            return true;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return false;
   }

   @Override
   protected void onPostExecute(Boolean result) {
      // Nothing changes once the fragment is detached.
      if(result.booleanValue() && this.fragment.mActivity != null && this.fragment.isAdded()) {
         this.fragment.user = this.fetchedUser;
         this.fragment.addressBookUI();
         SharedPreferences.Editor editor = this.fragment.prefs.edit();
         // A blank alias leaves the stored one in place.
         if(this.fragment.user.getDeliveryAlias() != null && this.fragment.user.getDeliveryAlias().trim().length() > 0) {
            editor.putString("delivery_alias", this.fragment.user.getDeliveryAlias());
         }

         // The three phone values are written together and only for a non-blank phone.
         if(this.fragment.user.get_phone() != null && this.fragment.user.get_phone().trim().length() > 0 && this.fragment.prefs != null) {
            editor.putString("phone", this.fragment.user.get_phone());
            editor.putBoolean("is_phone_verified", this.fragment.user.isPhoneVerified());
            editor.putInt("phone_country_id", this.fragment.user.getPhoneCountryId());
         }

         editor.commit();
      }

   }

   final LocationSelectionFragment fragment;
   private User fetchedUser;
}
