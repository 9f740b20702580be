/*
 * Refreshes the order prerequisites from the network after GetUserInfo has shown a cached copy. It
 * builds the same bare and versioned URLs and fetches over HTTP. When the user id is positive, it
 * writes the result back under the bare URL, and it keeps the result on the task. onPostExecute
 * then replaces the fragment's prerequisites, user, subzones and payment methods and redraws with
 * displayAddresses.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.utils.ZUtil;

class LocationSelectionFragment$UpdateAddressesWithSubzones extends AsyncTask<Void, Void, Boolean> {
   LocationSelectionFragment$UpdateAddressesWithSubzones(LocationSelectionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   protected Boolean doInBackground(Void... params) {
      try {
         String apiUrl = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses_with_subzones.xml?res_id=" + this.fragment.res_id;
         ZUtil.ZLog("update url", apiUrl);
         String versionedUrl = apiUrl + ZUtil.getVersionString(this.fragment.mActivity);
         String updatedUrl = versionedUrl;
         // Coordinates are sent only when at least one of them is non-zero.
         if(this.fragment.orderSDK.lat != 0.0D || this.fragment.orderSDK.lon != 0.0D) {
            updatedUrl = versionedUrl + "&lat=" + this.fragment.orderSDK.lat + "&lon=" + this.fragment.orderSDK.lon;
         }

         OrderPrerequisites fetched = (OrderPrerequisites)RequestWrapper.RequestHttp(updatedUrl, "ORDER_PREREQUISITES", -1);
         // A user with id 0 is still shown below but is not written back.
         if(fetched != null && fetched.getUser() != null && fetched.getUser().getId() > 0) {
            RequestWrapper.Update(apiUrl, fetched, "ORDER_PREREQUISITES", -1);
         }

         // The response is kept on this task and handed to the fragment in
         // onPostExecute.
         if(fetched != null) {
            this.prerequisites = fetched;
            if(fetched.getUser() != null) {
               // Success needs only a user; unlike GetUserInfo, empty subzone or payment lists are
               // still passed on.
               return Boolean.valueOf(true);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return Boolean.valueOf(false);
   }

   @Override
   protected void onPostExecute(Boolean result) {
      if(result.booleanValue() && this.fragment.isAdded()) {
         this.fragment.orderPrerequisites = this.prerequisites;
         // These fields are set before displayAddresses, which reads user and deliverySubzones.
         this.fragment.user = this.fragment.orderPrerequisites.getUser();
         this.fragment.deliverySubzones = this.fragment.orderPrerequisites.getDeliverySubzonesList();
         this.fragment.paymentMethodsCollection = this.fragment.orderPrerequisites.getPaymentMethodsCollection();
         this.fragment.displayAddresses();
      }

   }

   final LocationSelectionFragment fragment;

   private OrderPrerequisites prerequisites;
}
