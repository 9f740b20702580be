package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

/**
 * Refreshes balances of the selected credits and third-party wallets, then enables, dims or falls
 * back the payment choices based on them.
 */
class PaymentDetailsFragment$RefreshWallets extends AsyncTask<Void, Void, Boolean> {

		ArrayList<ZWallet> wallets;
		boolean thirdPartyWalletChangeVisible = false;
		final PaymentDetailsFragment fragment;

		PaymentDetailsFragment$RefreshWallets(PaymentDetailsFragment fragment) {
			this.fragment = fragment;
		}
		
		protected void onPreExecute(){
			try
			{
				if(((PaymentDetailsFragment)this.fragment).walletEnabled){
					((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.credits_loader).setVisibility(View.VISIBLE);
					((PaymentDetailsFragment)this.fragment).creditsContainer.setEnabled(false);
				}	
				if(((PaymentDetailsFragment)this.fragment).thirdPartyWalletEnabled && ((PaymentDetailsFragment)this.fragment).mThirdPartyWallet != null && ((PaymentDetailsFragment)this.fragment).mThirdPartyWallet.getWallet_id() > 0 ){
					// Remembers whether the change link was showing so onPostExecute restores it
					// only in that case.
					thirdPartyWalletChangeVisible = (((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.wallet_change).getVisibility() == View.VISIBLE ) ? true : false;
					((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.wallet_change).setVisibility(View.GONE);
					((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.wallet_loader).setVisibility(View.VISIBLE);
					((PaymentDetailsFragment)this.fragment).thirdPartyWalletContainer.setEnabled(false);
				}
			}catch(Exception e){
				e.printStackTrace();
				Crashlytics.logException(e);
			}
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Ids are joined with a comma, e.g. "12,34"; with only credits the list ends with a
			// trailing comma, as "12,".
			String walletIds = "";
			if( ((PaymentDetailsFragment)this.fragment).zCredits != null  && ((PaymentDetailsFragment)this.fragment).zCredits.getWallet_id()>0)
				walletIds += ((PaymentDetailsFragment)this.fragment).zCredits.getWallet_id() + ",";
			if( ((PaymentDetailsFragment)this.fragment).mThirdPartyWallet != null  && ((PaymentDetailsFragment)this.fragment).mThirdPartyWallet.getWallet_id()>0)
				walletIds +=  ((PaymentDetailsFragment)this.fragment).mThirdPartyWallet.getWallet_id();
			
			// With no positive wallet id there is nothing to query, so no request is made and the
			// task reports failure.
			if(walletIds.trim().length() < 1)
				return false;
			
			String url = OrderSDK.getInstance().getApi_server() + "order/payments/get_all_wallets.xml?city_id="+((PaymentDetailsFragment)this.fragment).restaurantCityID+"&wallet_ids="+walletIds+ZUtil.getVersionString(((PaymentDetailsFragment)this.fragment).mActivity);
				wallets = (ArrayList<ZWallet>) RequestWrapper.RequestHttp( url,  "zwallets" , 86400);
		
				if(wallets != null ) {
					((PaymentDetailsFragment)this.fragment).updateWallets(wallets);
					return true;
				}
				else
					return false;
		
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			
			try {
				// Loaders are hidden only while the fragment is added; otherwise the result is
				// dropped.
				if(((PaymentDetailsFragment)this.fragment).isAdded() ){
					((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.credits_loader).setVisibility(View.GONE);
					if(thirdPartyWalletChangeVisible){
					((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.wallet_change).setVisibility(View.VISIBLE);
				}
					((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.wallet_loader).setVisibility(View.GONE);
					
						if(success !=null && success ){
							((PaymentDetailsFragment)this.fragment).thirdPartyWalletContainer.setEnabled(false);
							((PaymentDetailsFragment)this.fragment).creditsContainer.setEnabled(false);
							((PaymentDetailsFragment)this.fragment).setZomatoCreditsWallet();
							((PaymentDetailsFragment)this.fragment).displayWalletInfo();
							((PaymentDetailsFragment)this.fragment).displayZomatoWalletInfo();
							
							// A null third-party wallet counts as fine here; only a selected
							// wallet with a non-positive id is dimmed.
							if( (((PaymentDetailsFragment)this.fragment).mThirdPartyWallet != null && ((PaymentDetailsFragment)this.fragment).mThirdPartyWallet.getWallet_id() > 0 )
									|| ((PaymentDetailsFragment)this.fragment).mThirdPartyWallet == null ) {
								if( ((PaymentDetailsFragment)this.fragment).thirdPartyWalletEnabled ) {
									((PaymentDetailsFragment)this.fragment).thirdPartyWalletContainer.setEnabled(true);
									((PaymentDetailsFragment)this.fragment).thirdPartyWalletContainer.setAlpha(1f);
							    }else {
							    	((PaymentDetailsFragment)this.fragment).thirdPartyWalletContainer.setEnabled(false);
									((PaymentDetailsFragment)this.fragment).thirdPartyWalletContainer.setAlpha(0.5f);
									// If the disabled wallet is the current payment method, a
									// fallback method is chosen and the bill recomputed so the
									// order never points at an unusable method.
									if( ((PaymentDetailsFragment)this.fragment).paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() ) {
										((PaymentDetailsFragment)this.fragment).setFallbackPaymentMethod();
										((PaymentDetailsFragment)this.fragment).refreshPaymentViews();
										((PaymentDetailsFragment)this.fragment).refreshBillTotal();
									}
								}
							
							} else {
								((PaymentDetailsFragment)this.fragment).thirdPartyWalletContainer.setEnabled(false);
								((PaymentDetailsFragment)this.fragment).thirdPartyWalletContainer.setAlpha(0.5f);
								if( ((PaymentDetailsFragment)this.fragment).paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() ) {
									((PaymentDetailsFragment)this.fragment).setFallbackPaymentMethod();
									((PaymentDetailsFragment)this.fragment).refreshPaymentViews();
									((PaymentDetailsFragment)this.fragment).refreshBillTotal();
								}
							}
							// Credits are usable only with a positive wallet id and walletEnabled;
							// the balance only sets the text colour.
							if(((PaymentDetailsFragment)this.fragment).zCredits != null  && ((PaymentDetailsFragment)this.fragment).zCredits.getWallet_id() > 0) {
								if( ((PaymentDetailsFragment)this.fragment).walletEnabled ) {
									if(((PaymentDetailsFragment)this.fragment).zCredits.getBalance() > 0)
										((TextView)((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.credits_text)).setTextColor( ((PaymentDetailsFragment)this.fragment).mActivity.getResources().getColor(R.color.color_green));
									else
										((TextView)((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.credits_text)).setTextColor( ((PaymentDetailsFragment)this.fragment).mActivity.getResources().getColor(ZTextView.greyColor));
									((PaymentDetailsFragment)this.fragment).creditsContainer.setEnabled(true);
									((PaymentDetailsFragment)this.fragment).creditsContainer.setAlpha(1f);
									// Card and netbanking can be combined with credits, a
									// third-party wallet cannot, and cash on delivery decides per
									// case.
									if(((PaymentDetailsFragment)this.fragment).paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue() || ((PaymentDetailsFragment)this.fragment).paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue() )
										((PaymentDetailsFragment)this.fragment).validateZomatoCredits();
									else if( ((PaymentDetailsFragment)this.fragment).paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() ) 
										((PaymentDetailsFragment)this.fragment).invalidateZomatoCredits();
									else if( ((PaymentDetailsFragment)this.fragment).paymentType == PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue() )
										((PaymentDetailsFragment)this.fragment).validateOrInvalidateZomatoCredits();
								}else {
									((TextView)((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.credits_text)).setTextColor( ((PaymentDetailsFragment)this.fragment).mActivity.getResources().getColor(ZTextView.greyColor));
									((PaymentDetailsFragment)this.fragment).creditsContainer.setEnabled(false);
									((PaymentDetailsFragment)this.fragment).creditsContainer.setAlpha(0.5f);
									
									// When credits become unusable while selected, they are turned
									// off and the payment falls back so the bill no longer
									// subtracts them.
									if( ((PaymentDetailsFragment)this.fragment).useZomatoCredits ) {
										((PaymentDetailsFragment)this.fragment).useZomatoCredits = false;
										((PaymentDetailsFragment)this.fragment).setFallbackPaymentMethod();
										((PaymentDetailsFragment)this.fragment).refreshPaymentViews();
										((PaymentDetailsFragment)this.fragment).refreshBillTotal();
									}
								}
								
							} else {
								((TextView)((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.credits_text)).setTextColor( ((PaymentDetailsFragment)this.fragment).mActivity.getResources().getColor(ZTextView.greyColor));
								((PaymentDetailsFragment)this.fragment).creditsContainer.setEnabled(false);
								((PaymentDetailsFragment)this.fragment).creditsContainer.setAlpha(0.5f);
								if( ((PaymentDetailsFragment)this.fragment).useZomatoCredits ) {
									((PaymentDetailsFragment)this.fragment).useZomatoCredits = false;
									((PaymentDetailsFragment)this.fragment).setFallbackPaymentMethod();
									((PaymentDetailsFragment)this.fragment).refreshPaymentViews();
									((PaymentDetailsFragment)this.fragment).refreshBillTotal();
								}
							}
							super.onPostExecute(success);

					}
				}
				
			}catch (Exception e){
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
	}
