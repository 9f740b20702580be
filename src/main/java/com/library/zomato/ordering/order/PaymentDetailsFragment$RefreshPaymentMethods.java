/*
 * Reloads the user's addresses, payment methods and user record for the restaurant and, when
 * complete, stores them in the fragment and rebuilds the screen by calling its onActivityCreated
 * again with the saved state. It raises refreshingPaymentDetails and the progress overlay in
 * onPreExecute and clears both in onPostExecute. On success it also writes the user's alias, name,
 * phone and verification flag to the fragment's SharedPreferences.
 */
package com.library.zomato.ordering.order;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.utils.ZUtil;

class PaymentDetailsFragment$RefreshPaymentMethods extends  AsyncTask<Void, Void, Boolean> {
		
		final PaymentDetailsFragment fragment;

		PaymentDetailsFragment$RefreshPaymentMethods(PaymentDetailsFragment fragment) {
			this.fragment = fragment;
		}
		
		protected void onPreExecute(){
			
			this.fragment.refreshingPaymentDetails = true;	
			try {
				this.fragment.mGetView.findViewById(R.id.payment_detail_progress_container).setAlpha(1f);
				this.fragment.mGetView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.VISIBLE);
			}catch(Exception e) {
				e.printStackTrace();
			}			
			
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			String url = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses_with_subzones.xml?res_id="+this.fragment.resId+ZUtil.getVersionString(this.fragment.mActivity);
			ZUtil.ZLog("url", url);
			OrderPrerequisites opwrapper = ( (OrderPrerequisites) RequestWrapper.RequestHttp( url,  "ORDER_PREREQUISITES" , 86400));
			
			// Accepted only with a user id above 0 and a non-empty payment method list; otherwise
			// false is returned and the fragment's stored methods and user are left untouched.
			if( opwrapper != null && opwrapper.getUser()!=null && opwrapper.getUser().getId() > 0 && 
					opwrapper.getPaymentMethodsCollection() != null && opwrapper.getPaymentMethodsCollection().getPaymentMethods()!=null && opwrapper.getPaymentMethodsCollection().getPaymentMethods().isEmpty() == false) {		
				// Both fields are set on the background thread, before onPostExecute reads them.
				this.fragment.mPaymentMethodsCollection = opwrapper.getPaymentMethodsCollection();
				this.fragment.mUser = opwrapper.getUser();
				
				
				return true;
			}
			else
				return false;
		
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			
			if(!this.fragment.isAdded()) {
				return;
			}
			
			this.fragment.refreshingPaymentDetails = false;
			// Runs on success and failure alike, before the overlay is hidden.
			this.fragment.paymentMethodsCollectionUpdated();
			
			try {
				this.fragment.mGetView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.GONE);
				
				if(success!=null && success) {
					
					this.fragment.mThirdPartyWallet = null;
					this.fragment.mSelectedBank = null;
					if( this.fragment.mUser != null )
					{
						SharedPreferences.Editor editor = this.fragment.prefs.edit();
						// A missing alias or name is saved as an empty string, replacing any
						// earlier stored value.
						editor.putString("delivery_alias", (this.fragment.mUser.getDeliveryAlias()!=null)?this.fragment.mUser.getDeliveryAlias():"");
						editor.putString("username", (this.fragment.mUser.get_name()!=null)?this.fragment.mUser.get_name():"");
						// Phone and country id are written only for a non-blank phone, so a blank
						// one keeps the stored values; a country id of 0 or below is saved as 0.
						if( this.fragment.mUser.get_phone() != null  && this.fragment.mUser.get_phone().trim().length() > 0){
							editor.putString("phone", this.fragment.mUser.get_phone());
							editor.putInt("phone_country_id", (this.fragment.mUser.getPhoneCountryId()>0)?this.fragment.mUser.getPhoneCountryId():0);
						}
						editor.putBoolean("is_phone_verified", this.fragment.mUser.isPhoneVerified());
						// commit writes synchronously on the UI thread before the screen is
						// rebuilt.
						editor.commit();
					}
				
					// Re-runs the fragment's setup with the saved state so the screen is built
					// from the new payment methods and user.
					this.fragment.onActivityCreated( this.fragment.mSavedInstanceState );
					super.onPostExecute(success);
				}
			}catch(Exception e) { 
				e.printStackTrace();
				Crashlytics.logException(e);
			}
			
		}

	}
