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

/**
 * Reloads the user and payment methods for the restaurant, then reruns the fragment's setup with
 * the fresh data.
 */
class PaymentDetailsFragment$RefreshPaymentMethods extends  AsyncTask<Void, Void, Boolean> {
		
		final PaymentDetailsFragment this$0;

		PaymentDetailsFragment$RefreshPaymentMethods(PaymentDetailsFragment fragment) {
			this.this$0 = fragment;
		}
		
		protected void onPreExecute(){
			
			((PaymentDetailsFragment)this.this$0).refreshingPaymentDetails = true;	
			try {
				((PaymentDetailsFragment)this.this$0).mGetView.findViewById(R.id.payment_detail_progress_container).setAlpha(1f);
				((PaymentDetailsFragment)this.this$0).mGetView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.VISIBLE);
			}catch(Exception e) {
				e.printStackTrace();
			}			
			
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			String url = OrderSDK.getInstance().getApi_server() + "order/address/get_user_addresses_with_subzones.xml?res_id="+((PaymentDetailsFragment)this.this$0).resId+ZUtil.getVersionString(((PaymentDetailsFragment)this.this$0).mActivity);
			ZUtil.ZLog("url", url);
			OrderPrerequisites opwrapper = ( (OrderPrerequisites) RequestWrapper.RequestHttp( url,  "ORDER_PREREQUISITES" , 86400));
			
			// Success needs a user with a positive id and a non-empty payment method list;
			// otherwise the fragment's fields are left as they were.
			if( opwrapper != null && opwrapper.getUser()!=null && opwrapper.getUser().getId() > 0 && 
					opwrapper.getPaymentMethodsCollection() != null && opwrapper.getPaymentMethodsCollection().getPaymentMethods()!=null && opwrapper.getPaymentMethodsCollection().getPaymentMethods().isEmpty() == false) {		
				((PaymentDetailsFragment)this.this$0).mPaymentMethodsCollection = opwrapper.getPaymentMethodsCollection();
				((PaymentDetailsFragment)this.this$0).mUser = opwrapper.getUser();
				
				
				return true;
			}
			else
				return false;
		
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			
			if(!((PaymentDetailsFragment)this.this$0).isAdded()) {
				return;
			}
			
			((PaymentDetailsFragment)this.this$0).refreshingPaymentDetails = false;
			((PaymentDetailsFragment)this.this$0).paymentMethodsCollectionUpdated();
			
			try {
				((PaymentDetailsFragment)this.this$0).mGetView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.GONE);
				
				if(success!=null && success) {
					
					((PaymentDetailsFragment)this.this$0).mThirdPartyWallet = null;
					((PaymentDetailsFragment)this.this$0).mSelectedBank = null;
					if( ((PaymentDetailsFragment)this.this$0).mUser != null )
					{
						SharedPreferences.Editor editor = ((PaymentDetailsFragment)this.this$0).prefs.edit();
						// Null name and alias are stored as empty strings so later reads never get
						// null from these keys.
						editor.putString("delivery_alias", (((PaymentDetailsFragment)this.this$0).mUser.getDeliveryAlias()!=null)?((PaymentDetailsFragment)this.this$0).mUser.getDeliveryAlias():"");
						editor.putString("username", (((PaymentDetailsFragment)this.this$0).mUser.get_name()!=null)?((PaymentDetailsFragment)this.this$0).mUser.get_name():"");
						// Phone and country id are written only for a non-blank phone, so a stored
						// phone is not wiped by an empty one.
						if( ((PaymentDetailsFragment)this.this$0).mUser.get_phone() != null  && ((PaymentDetailsFragment)this.this$0).mUser.get_phone().trim().length() > 0){
							editor.putString("phone", ((PaymentDetailsFragment)this.this$0).mUser.get_phone());
							editor.putInt("phone_country_id", (((PaymentDetailsFragment)this.this$0).mUser.getPhoneCountryId()>0)?((PaymentDetailsFragment)this.this$0).mUser.getPhoneCountryId():0);
						}
						editor.putBoolean("is_phone_verified", ((PaymentDetailsFragment)this.this$0).mUser.isPhoneVerified());
						// commit writes synchronously on the UI thread.
						editor.commit();
					}
				
					((PaymentDetailsFragment)this.this$0).onActivityCreated( ((PaymentDetailsFragment)this.this$0).mSavedInstanceState );
					super.onPostExecute(success);
				}
			}catch(Exception e) { 
				e.printStackTrace();
				Crashlytics.logException(e);
			}
			
		}

	}
