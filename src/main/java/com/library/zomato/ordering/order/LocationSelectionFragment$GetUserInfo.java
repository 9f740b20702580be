/*
 * Loads the order prerequisites for restaurant res_id (user, delivery subzones and payment
 * methods) on a worker thread, cache first. A cached entry whose user has a non-zero id sets
 * fragment.updateAddressWithSubzones. Otherwise an HTTP request with version and coordinates runs,
 * and its result is written back under the bare URL when the user id is positive. onPostExecute
 * copies the three parts into the fragment and calls displayAddresses. When the cached copy was
 * used, it also starts UpdateAddressesWithSubzones for a network refresh.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.utils.ZUtil;

class LocationSelectionFragment$GetUserInfo extends AsyncTask<Void, Void, Void> {
   LocationSelectionFragment$GetUserInfo(LocationSelectionFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   protected Void doInBackground(Void... params) {
      try {
          // This bare URL, without version string or coordinates, goes to both the cache read and
          // the Update below, while the HTTP request uses the longer updatedUrl.
          String apiUrl = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses_with_subzones.xml?res_id=" + this.fragment.res_id;
          ZUtil.ZLog("url", apiUrl);
          String versionedUrl = apiUrl + ZUtil.getVersionString(this.fragment.mActivity);
          String updatedUrl = versionedUrl;
          // A position of 0.0/0.0 counts as unknown and is left out; one non-zero coordinate is
          // enough to send both.
          if(this.fragment.orderSDK.lat != 0.0D || this.fragment.orderSDK.lon != 0.0D) {
              updatedUrl = versionedUrl + "&lat=" + this.fragment.orderSDK.lat + "&lon=" + this.fragment.orderSDK.lon;
          }
          this.fragment.orderPrerequisites = (OrderPrerequisites)RequestWrapper.RequestFromCache(apiUrl, "ORDER_PREREQUISITES", 86400);
          if(this.fragment.orderPrerequisites != null && this.fragment.orderPrerequisites.getUser() != null && this.fragment.orderPrerequisites.getUser().getId() != 0) {
              this.fragment.updateAddressWithSubzones = true;
          } else {
              // The HTTP result replaces the field even when it is null; it is written back only
              // when the user id is positive.
              this.fragment.orderPrerequisites = (OrderPrerequisites)RequestWrapper.RequestHttp(updatedUrl, "ORDER_PREREQUISITES", -1);
              if(this.fragment.orderPrerequisites != null && this.fragment.orderPrerequisites.getUser() != null && this.fragment.orderPrerequisites.getUser().getId() > 0) {
                  RequestWrapper.Update(apiUrl, this.fragment.orderPrerequisites, "ORDER_PREREQUISITES", -1);
              }
          }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   @Override
   protected void onPostExecute(Void unused) {
      try {
         // Nothing is drawn unless the user is present and both the subzone list and the payment
         // methods are non-empty.
         if(this.fragment.isAdded() && this.fragment.orderPrerequisites != null && this.fragment.orderPrerequisites.getUser() != null && this.fragment.orderPrerequisites.getDeliverySubzonesList() != null && !this.fragment.orderPrerequisites.getDeliverySubzonesList().isEmpty() && this.fragment.orderPrerequisites.getPaymentMethodsCollection() != null && this.fragment.orderPrerequisites.getPaymentMethodsCollection().getPaymentMethods() != null && !this.fragment.orderPrerequisites.getPaymentMethodsCollection().getPaymentMethods().isEmpty()) {
            if(this.fragment.updateAddressWithSubzones && ZUtil.isNetworkAvailable(this.fragment.mActivity)) {
               (new LocationSelectionFragment$UpdateAddressesWithSubzones(this.fragment)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            
            this.fragment.user = this.fragment.orderPrerequisites.getUser();
            this.fragment.deliverySubzones = this.fragment.orderPrerequisites.getDeliverySubzonesList();
            this.fragment.paymentMethodsCollection = this.fragment.orderPrerequisites.getPaymentMethodsCollection();
            this.fragment.displayAddresses();
         }
      } catch (Exception ex) {
         // Errors while drawing are reported to Crashlytics and not rethrown.
         Crashlytics.logException(ex);
         ex.printStackTrace();
      }

   }

   final LocationSelectionFragment fragment;
}
