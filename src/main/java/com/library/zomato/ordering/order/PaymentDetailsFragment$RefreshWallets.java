/*
 * Refreshes the balances of the fragment's credits wallet and selected third-party wallet, then
 * re-evaluates which payment choices stay usable. onPreExecute shows loaders and disables the
 * wallet rows, remembering whether the change link was visible. doInBackground requests only the
 * known wallet ids and passes the reply to updateWallets. On success, onPostExecute re-enables or
 * greys each row and, when the chosen method or credits use is no longer allowed, switches to a
 * fallback and recomputes the payment views and bill total.
 */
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

class PaymentDetailsFragment$RefreshWallets extends AsyncTask<Void, Void, Boolean> {

		ArrayList<ZWallet> wallets;
		/**
		 * Records whether the change link was visible before being hidden, so onPostExecute shows
		 * it again only in that case.
		 */
		boolean thirdPartyWalletChangeVisible = false;
		final PaymentDetailsFragment fragment;

		PaymentDetailsFragment$RefreshWallets(PaymentDetailsFragment fragment) {
			this.fragment = fragment;
		}
		
		protected void onPreExecute(){
			try
			{
				if(this.fragment.walletEnabled){
					this.fragment.mGetView.findViewById(R.id.credits_loader).setVisibility(View.VISIBLE);
					this.fragment.creditsContainer.setEnabled(false);
				}	
				if(this.fragment.thirdPartyWalletEnabled && this.fragment.mThirdPartyWallet != null && this.fragment.mThirdPartyWallet.getWallet_id() > 0 ){
					thirdPartyWalletChangeVisible = (this.fragment.mGetView.findViewById(R.id.wallet_change).getVisibility() == View.VISIBLE ) ? true : false;
					this.fragment.mGetView.findViewById(R.id.wallet_change).setVisibility(View.GONE);
					this.fragment.mGetView.findViewById(R.id.wallet_loader).setVisibility(View.VISIBLE);
					this.fragment.thirdPartyWalletContainer.setEnabled(false);
				}
			}catch(Exception e){
				e.printStackTrace();
				Crashlytics.logException(e);
			}
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			// Credits id comes first with a trailing comma, then the third-party id. Example:
			// credits 4 and wallet 9 give 4,9; only credits 4 gives 4, with the comma kept;
			// neither gives an empty string and the task returns false without a request.
			String walletIds = "";
			if( this.fragment.zCredits != null  && this.fragment.zCredits.getWallet_id()>0)
				walletIds += this.fragment.zCredits.getWallet_id() + ",";
			if( this.fragment.mThirdPartyWallet != null  && this.fragment.mThirdPartyWallet.getWallet_id()>0)
				walletIds +=  this.fragment.mThirdPartyWallet.getWallet_id();
			
			if(walletIds.trim().length() < 1)
				return false;
			
			String url = OrderSDK.getInstance().getApi_server() + "order/payments/get_all_wallets.xml?city_id="+this.fragment.restaurantCityID+"&wallet_ids="+walletIds+ZUtil.getVersionString(this.fragment.mActivity);
				// A null result means failure; a list goes to updateWallets here, on the
				// background thread.
				wallets = (ArrayList<ZWallet>) RequestWrapper.RequestHttp( url,  "zwallets" , 86400);
		
				if(wallets != null ) {
					this.fragment.updateWallets(wallets);
					return true;
				}
				else
					return false;
		
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			
			try {
				// When attached, loaders are hidden whether or not the request succeeded.
				if(this.fragment.isAdded() ){
					this.fragment.mGetView.findViewById(R.id.credits_loader).setVisibility(View.GONE);
					if(thirdPartyWalletChangeVisible){
					this.fragment.mGetView.findViewById(R.id.wallet_change).setVisibility(View.VISIBLE);
				}
					this.fragment.mGetView.findViewById(R.id.wallet_loader).setVisibility(View.GONE);
					
						if(success !=null && success ){
							// Both rows are disabled first and re-enabled below only where the
							// refreshed state allows.
							this.fragment.thirdPartyWalletContainer.setEnabled(false);
							this.fragment.creditsContainer.setEnabled(false);
							this.fragment.setZomatoCreditsWallet();
							this.fragment.displayWalletInfo();
							this.fragment.displayZomatoWalletInfo();
							
							// True when there is no third-party wallet or its id is above 0; only
							// a wallet object with a non-positive id reaches the else branch.
							if( (this.fragment.mThirdPartyWallet != null && this.fragment.mThirdPartyWallet.getWallet_id() > 0 )
									|| this.fragment.mThirdPartyWallet == null ) {
								if( this.fragment.thirdPartyWalletEnabled ) {
									this.fragment.thirdPartyWalletContainer.setEnabled(true);
									this.fragment.thirdPartyWalletContainer.setAlpha(1f);
							    }else {
							    	this.fragment.thirdPartyWalletContainer.setEnabled(false);
									this.fragment.thirdPartyWalletContainer.setAlpha(0.5f);
									// If a third-party wallet was the selected type but that row
									// is now disabled, a fallback method is chosen and the payment
									// views and bill total are recomputed.
									if( this.fragment.paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() ) {
										this.fragment.setFallbackPaymentMethod();
										this.fragment.refreshPaymentViews();
										this.fragment.refreshBillTotal();
									}
								}
							
							} else {
								this.fragment.thirdPartyWalletContainer.setEnabled(false);
								this.fragment.thirdPartyWalletContainer.setAlpha(0.5f);
								if( this.fragment.paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() ) {
									this.fragment.setFallbackPaymentMethod();
									this.fragment.refreshPaymentViews();
									this.fragment.refreshBillTotal();
								}
							}
							if(this.fragment.zCredits != null  && this.fragment.zCredits.getWallet_id() > 0) {
								if( this.fragment.walletEnabled ) {
									// A balance above 0 colours the credits text green, otherwise
									// grey.
									if(this.fragment.zCredits.getBalance() > 0)
										((TextView)this.fragment.mGetView.findViewById(R.id.credits_text)).setTextColor( this.fragment.mActivity.getResources().getColor(R.color.color_green));
									else
										((TextView)this.fragment.mGetView.findViewById(R.id.credits_text)).setTextColor( this.fragment.mActivity.getResources().getColor(ZTextView.greyColor));
									this.fragment.creditsContainer.setEnabled(true);
									this.fragment.creditsContainer.setAlpha(1f);
									// Credits use follows the current payment type: validated for
									// card or net banking, invalidated for a third-party wallet,
									// and decided by validateOrInvalidateZomatoCredits for cash on
									// delivery.
									if(this.fragment.paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue() || this.fragment.paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue() )
										this.fragment.validateZomatoCredits();
									else if( this.fragment.paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() ) 
										this.fragment.invalidateZomatoCredits();
									else if( this.fragment.paymentType == PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue() )
										this.fragment.validateOrInvalidateZomatoCredits();
								}else {
									((TextView)this.fragment.mGetView.findViewById(R.id.credits_text)).setTextColor( this.fragment.mActivity.getResources().getColor(ZTextView.greyColor));
									this.fragment.creditsContainer.setEnabled(false);
									this.fragment.creditsContainer.setAlpha(0.5f);
									
									// Credits were selected but can no longer be used, so the
									// selection is dropped and a fallback method is chosen.
									if( this.fragment.useZomatoCredits ) {
										this.fragment.useZomatoCredits = false;
										this.fragment.setFallbackPaymentMethod();
										this.fragment.refreshPaymentViews();
										this.fragment.refreshBillTotal();
									}
								}
								
							} else {
								((TextView)this.fragment.mGetView.findViewById(R.id.credits_text)).setTextColor( this.fragment.mActivity.getResources().getColor(ZTextView.greyColor));
								// Without a credits wallet id the row is greyed and any credits
								// selection is dropped the same way.
								this.fragment.creditsContainer.setEnabled(false);
								this.fragment.creditsContainer.setAlpha(0.5f);
								if( this.fragment.useZomatoCredits ) {
									this.fragment.useZomatoCredits = false;
									this.fragment.setFallbackPaymentMethod();
									this.fragment.refreshPaymentViews();
									this.fragment.refreshBillTotal();
								}
							}
							super.onPostExecute(success);

					}
				}
				
			}catch (Exception e){
				e.printStackTrace();
				// Exceptions from the UI updates are printed and sent to Crashlytics instead of
				// propagating.
				Crashlytics.logException(e);
			}
		}
	}
