/*
 * Recalculates the cart on the server for the payment screen and applies the result on the UI
 * thread. onPreExecute shows loaders and disables the proceed button. doInBackground posts the
 * order, address, delivery mode, voucher and payment-method fields to the cart endpoint and parses
 * the XML reply into status, code, message and an updated order. onPostExecute either ends the
 * activity, reports a promo or referral failure, copies the new bill parts into the fragment's
 * order, or retries once. It reads and writes the enclosing fragment's fields directly, including
 * its voucher and promo-cancelled flag.
 */
package com.library.zomato.ordering.order;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import okhttp3.FormBody;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParserVTD;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.CalculateCart;
import com.library.zomato.ordering.data.JSONObject;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.io.InputStream;

class PaymentDetailsFragment$CalculateCart extends AsyncTask<Void , Void, Void> {

		/**
		 * Starts as an empty object and is replaced by the parser's result, which may be null;
		 * onPostExecute reads its code only after updatedOrder was taken from it, so a null result
		 * is not dereferenced there.
		 */
		CalculateCart calculateCart = new CalculateCart();
		/**
		 * Values copied out of the parsed reply; each keeps its default (null or 0) when the reply
		 * lacks it or the request fails, and code 0 is what permits the single retry.
		 */
		Order updatedOrder;
		String status;
		int code;
		String message;
		/**
		 * Set only on the task created for the retry, which limits automatic recalculation to one
		 * extra attempt.
		 */
		boolean retried;
		final PaymentDetailsFragment fragment;

		PaymentDetailsFragment$CalculateCart(PaymentDetailsFragment fragment) {
			this.fragment = fragment;
		}
		
		/**
		 * Runs on the UI thread before the request; the proceed button stays disabled until a
		 * usable order is applied in onPostExecute.
		 */
		protected void onPreExecute() {
			
			if( this.fragment.billSummaryContainer!=null ) {
				this.fragment.mGetView.findViewById(R.id.searchProgressBar).setVisibility(View.VISIBLE); 
				this.fragment.billSummaryContainer.findViewById(R.id.cost_container).setVisibility(View.GONE);
				this.fragment.billSummaryContainer.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
			} 
			
			if( this.fragment.proceedButton != null ){
				this.fragment.proceedButton.showProgress();
				this.fragment.proceedButton.setEnable(false);
			}
			
			super.onPreExecute();
		
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			
			String url = OrderSDK.getInstance().getApi_server() + "order/new_cart.xml?"+ZUtil.getVersionString(this.fragment.mActivity.getApplicationContext());
			// A non-empty preferred mode from the fragment wins; otherwise a selected address with
			// id above 0 means delivery and anything else means pickup. Example: prefferedMode
			// null and address id 12 gives delivery, address null gives pickup.
			String preferredMode = "delivery";
			if(this.fragment.prefferedMode != null && !this.fragment.prefferedMode.isEmpty()){
				preferredMode = this.fragment.prefferedMode;
			}else{
				if(this.fragment.mSelectedAddress!= null && this.fragment.mSelectedAddress.getId() > 0){
					preferredMode = "delivery";
				}else{
					preferredMode = "pickup";
				}
			}
			ZUtil.ZLog("url", url);
			
			try{
				
				// The fragment's whole order is sent as one JSON string in the order field.
				String order = new JSONObject(this.fragment.mOrder).toString();
				FormBody.Builder params = new FormBody.Builder();


				// In the pre-address flow the vendor id is always sent, the auth key only when
				// non-empty.
				if(this.fragment.isPreAddress){
					if(this.fragment.vendorAuthKey != null && !this.fragment.vendorAuthKey.isEmpty())
						params.add("auth_key", this.fragment.vendorAuthKey);
					params.add("vendor_id", ""+this.fragment.vendorId);
				}

				params.add("order", order);
				params.add("res_id", (this.fragment.resId)+"");
				// Falls back to the string 0 when no address is chosen or its id is not positive.
				params.add("address_id", (this.fragment.mSelectedAddress != null && this.fragment.mSelectedAddress.getId()>0 )?this.fragment.mSelectedAddress.getId()+"" : "0"+"" );
				params.add("delivery_mode", preferredMode );

				if(this.fragment.mPromoCodeEntered != null && this.fragment.mPromoCodeEntered.trim().length() > 0  ){
					params.add("voucher_code", this.fragment.mPromoCodeEntered);
				}	
				
				// A removed voucher is reported once: the flag is cleared right after the fields
				// are added, so the next recalculation no longer sends removed_voucher_code.
				if(this.fragment.isPromoCancelled &&  this.fragment.isPromoApplied && this.fragment.voucher != null) {
					
					params.add("removed_voucher_code", this.fragment.voucher.getCode());
					params.add("is_voucher_removed", "1");
					this.fragment.isPromoCancelled = false;
				}
				
				params.add("payment_method_type", this.fragment.getPaymentMethodType());
				params.add("payment_method_id", this.fragment.getPaymentMethodId()+"");
				// getCardFirstSixDigits takes the builder and returns the one used from here on;
				// the voucher id and build() go through params1.
				FormBody.Builder params1 = this.fragment.getCardFirstSixDigits( params);
				if (this.fragment.voucher != null && this.fragment.isPromoApplied) {
					params1.add("voucher_id", this.fragment.voucher.getId()+"");
				}
			
				InputStream inptStream = ZUtil.getStream(PostWrapper.getPostResponse(url, params1.build(), this.fragment.mActivity));
				// Each field below is copied only when present and non-blank or positive, so a
				// partial reply leaves the others at their defaults.
				calculateCart = XMLParserVTD.parseCalculateCart( inptStream );
				if(calculateCart != null){
					if(calculateCart.getStatus() != null && calculateCart.getStatus().trim().length() > 0)
					    status = calculateCart.getStatus();
					
					if(calculateCart.getOrder() != null ){
						updatedOrder = calculateCart.getOrder();
					}
					
					if(calculateCart.getVoucher() != null ){
						// The reply's voucher replaces the fragment's voucher here, on the
						// background thread, and later requests read it for voucher_id.
						this.fragment.voucher = calculateCart.getVoucher();
					}
					if(calculateCart.getCode() > 0 )
						code = calculateCart.getCode();
					if(calculateCart.getMessage() != null && calculateCart.getMessage().trim().length() > 0)
						message = calculateCart.getMessage();
						
				}
				
			}catch( Exception e){
				// Failures in building, sending or parsing are only printed; onPostExecute decides
				// from whatever fields were set, and code 0 with no order leads to the retry.
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

			// Skips all UI work once the fragment is destroyed or detached, since every view
			// touched below belongs to it.
			if(this.fragment.destroyed || !this.fragment.isAdded()) {
				return;
			}

			this.fragment.mGetView.findViewById(R.id.searchProgressBar).setVisibility(View.GONE);
			
			// Code 3 with a message closes the screen and hands the message back to the caller
			// with result code 3; nothing else here runs in that case.
			if(code == 3 && message != null && message.trim().length() > 0){
				Intent intent = new Intent();
				intent.putExtra( "message", message);
				this.fragment.mActivity.setResult(3, intent);
				this.fragment.mActivity.finish();
			}
			else {
				
				if(code == 4 && message != null && message.trim().length() > 0){
					
					// code 4: the entered promo code is invalid
					JumboAnalytics.trackJEvent(this.fragment.mActivity, JEvent.builder()
							.setEventName("O2PromoCodeInvalid")
							.setVar1(String.valueOf(this.fragment.resId))
							.setVar2(this.fragment.mPromoCodeEntered)
							.setVar3(String.valueOf(this.fragment.mTotalAmount))
							.build()
							);
					
					this.fragment.displayAlertDialog("",  message);
				}
				else if(code == 5 && message != null && message.trim().length() > 0){
					
					// code 5: the entered referral code is invalid
					JumboAnalytics.trackJEvent(this.fragment.mActivity, JEvent.builder()
							.setEventName("O2ReferralCodeInvalid")
							.setVar1(String.valueOf(this.fragment.resId))
							.setVar2(this.fragment.mPromoCodeEntered)
							.setVar3(String.valueOf(this.fragment.mTotalAmount))
							.build()
							);
					
					// The referral failure is shown inline in the promo area rather than in a
					// dialog.
					this.fragment.mGetView.findViewById(R.id.promo_failure_message_container).setVisibility(View.VISIBLE);
					((TextView)this.fragment.mGetView.findViewById(R.id.promo_failure_message)).setText( message );
				}
				
				// An order is usable when it has a first total entry and a first subtotal2 entry
				// whose total cost is above 0, or the reply code is 3. Example: subtotal2 cost 0
				// with code 4 is rejected, and since code is non-zero no retry follows.
				if( updatedOrder != null && updatedOrder.getTotal()!=null && updatedOrder.getTotal().size() > 0  && updatedOrder.getTotal().get( 0 ) != null && 
						updatedOrder.getSubtotal2()!=null && updatedOrder.getSubtotal2().size() > 0 && updatedOrder.getSubtotal2().get( 0 )!= null &&
						(updatedOrder.getSubtotal2().get( 0 ).getTotal_cost()>0 || calculateCart.getCode() == 3) ){
					
					// Only the bill parts are copied; the order's items and other fields stay as
					// they were.
					this.fragment.mOrder.setSubtotal2(updatedOrder.getSubtotal2());
					this.fragment.mOrder.setSalt_discounts(updatedOrder.getSalt_discounts());
					this.fragment.mOrder.setVoucher_discounts(updatedOrder.getVoucher_discounts());
					this.fragment.mOrder.setTaxes(updatedOrder.getTaxes());
					this.fragment.mOrder.setCharges(updatedOrder.getCharges());
					this.fragment.mOrder.setTotal(updatedOrder.getTotal());
					if( this.fragment.billSummaryContainer != null ) {
						this.fragment.billSummaryContainer.findViewById(R.id.progress_container).setVisibility(View.GONE);
						this.fragment.billSummaryContainer.findViewById(R.id.cost_container).setVisibility(View.VISIBLE);
						this.fragment.mGetView.findViewById(R.id.bill_summary_header_container).setVisibility(View.VISIBLE);
						this.fragment.setCostInfo(this.fragment.billSummaryContainer);
					}
					this.fragment.refreshBillTotal();									
					if( this.fragment.proceedButton != null ){
				    	 this.fragment.proceedButton.hideProgress();
				    	 this.fragment.proceedButton.setEnable(true);
				    }
					
				}
				else if( !retried && code == 0 )
                {
                    // no usable order and no server code came back, so the cart is calculated again once
                    PaymentDetailsFragment$CalculateCart retry = new PaymentDetailsFragment$CalculateCart(this.fragment);
                    // The retry carries retried set to true so its own onPostExecute cannot start
                    // another, and it runs on the thread-pool executor.
                    retry.retried = true;
                    retry.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
				else if( this.fragment.proceedButton != null )
                {
                    // In every other case the spinner stops but the button stays disabled, as
                    // onPreExecute left it.
                    this.fragment.proceedButton.hideProgress();
                }
				
			}
			
		}
		
		
	}
