package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.utils.ZUtil;

import java.util.ArrayList;

/**
 * Loads every wallet for the restaurant's city and rebuilds the payment options from them.
 */
class PaymentDetailsFragment$RefreshAllWallets extends  AsyncTask<Void, Void, Boolean> {
		
		ArrayList<ZWallet> wallets;
		final PaymentDetailsFragment this$0;

		PaymentDetailsFragment$RefreshAllWallets(PaymentDetailsFragment fragment) {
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
			
			String url = OrderSDK.getInstance().getApi_server() + "order/payments/get_all_wallets.xml?city_id="+((PaymentDetailsFragment)this.this$0).restaurantCityID+ZUtil.getVersionString(((PaymentDetailsFragment)this.this$0).mActivity);
			ZUtil.ZLog("url", url);
		
			// The last argument, 86400, is the number of seconds in one day.
			wallets = (ArrayList<ZWallet>) RequestWrapper.RequestHttp( url,  "zwallets" , 86400);
			
			// updateAllWallets runs here on the background thread, not on the UI thread.
			if(wallets != null ) {
				((PaymentDetailsFragment)this.this$0).updateAllWallets(wallets);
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
			
			try {
				((PaymentDetailsFragment)this.this$0).mGetView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.GONE);
				
				// The selected wallet and bank are cleared so the rebuilt options do not keep
				// choices from the old list.
				if(success!=null && success) {
					
					((PaymentDetailsFragment)this.this$0).mThirdPartyWallet = null;
					((PaymentDetailsFragment)this.this$0).mSelectedBank = null;
					((PaymentDetailsFragment)this.this$0).setPaymentOptions();
					
					super.onPostExecute(success);
				}
			}catch(Exception e) { 
				e.printStackTrace();
				Crashlytics.logException(e);
			}
			
		}

	}
