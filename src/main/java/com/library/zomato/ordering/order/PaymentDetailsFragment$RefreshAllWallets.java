/*
 * Reloads the full wallet list for the restaurant's city in the background, hands it to the
 * fragment, then clears the chosen third-party wallet and bank and rebuilds the payment options.
 * refreshingPaymentDetails and the payment progress overlay are raised in onPreExecute and lowered
 * in onPostExecute.
 */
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

class PaymentDetailsFragment$RefreshAllWallets extends  AsyncTask<Void, Void, Boolean> {
		
		ArrayList<ZWallet> wallets;
		final PaymentDetailsFragment fragment;

		PaymentDetailsFragment$RefreshAllWallets(PaymentDetailsFragment fragment) {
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
			
			String url = OrderSDK.getInstance().getApi_server() + "order/payments/get_all_wallets.xml?city_id="+this.fragment.restaurantCityID+ZUtil.getVersionString(this.fragment.mActivity);
			ZUtil.ZLog("url", url);
		
			// A null result means failure; a list is passed to updateAllWallets here, on the
			// background thread, before onPostExecute runs.
			wallets = (ArrayList<ZWallet>) RequestWrapper.RequestHttp( url,  "zwallets" , 86400);
			
			if(wallets != null ) {
				this.fragment.updateAllWallets(wallets);
				return true;
			}
			else
				return false;
		
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			
			// When detached it returns before clearing refreshingPaymentDetails, so the flag stays
			// true.
			if(!this.fragment.isAdded()) {
				return;
			}
			
			this.fragment.refreshingPaymentDetails = false;
			
			try {
				this.fragment.mGetView.findViewById(R.id.payment_detail_progress_container).setVisibility(View.GONE);
				
				// Only on success are the third-party wallet and bank selections cleared, so
				// setPaymentOptions rebuilds from the new list; exceptions are printed and sent to
				// Crashlytics.
				if(success!=null && success) {
					
					this.fragment.mThirdPartyWallet = null;
					this.fragment.mSelectedBank = null;
					this.fragment.setPaymentOptions();
					
					super.onPostExecute(success);
				}
			}catch(Exception e) { 
				e.printStackTrace();
				Crashlytics.logException(e);
			}
			
		}

	}
