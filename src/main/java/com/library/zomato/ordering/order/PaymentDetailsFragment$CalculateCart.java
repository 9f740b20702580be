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

/**
 * Recomputes the bill on the server from the current order, address, promo and payment choice,
 * then copies the returned totals into the fragment's order and redraws the bill.
 */
class PaymentDetailsFragment$CalculateCart extends AsyncTask<Void , Void, Void> {

		CalculateCart calculateCart = new CalculateCart();
		Order updatedOrder;
		String status;
		int code;
		String message;
		boolean retried;
		final PaymentDetailsFragment fragment;

		PaymentDetailsFragment$CalculateCart(PaymentDetailsFragment fragment) {
			this.fragment = fragment;
		}
		
		protected void onPreExecute() {
			
			// The bill summary views exist only when billSummaryContainer is set; the spinner and
			// cost swap are skipped otherwise.
			if( ((PaymentDetailsFragment)this.fragment).billSummaryContainer!=null ) {
				((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.searchProgressBar).setVisibility(View.VISIBLE); 
				((PaymentDetailsFragment)this.fragment).billSummaryContainer.findViewById(R.id.cost_container).setVisibility(View.GONE);
				((PaymentDetailsFragment)this.fragment).billSummaryContainer.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
			} 
			
			// The proceed button stays disabled until a usable order comes back, so checkout
			// cannot start on a stale total.
			if( ((PaymentDetailsFragment)this.fragment).proceedButton != null ){
				((PaymentDetailsFragment)this.fragment).proceedButton.showProgress();
				((PaymentDetailsFragment)this.fragment).proceedButton.setEnable(false);
			}
			
			super.onPreExecute();
		
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			
			String url = OrderSDK.getInstance().getApi_server() + "order/new_cart.xml?"+ZUtil.getVersionString(((PaymentDetailsFragment)this.fragment).mActivity.getApplicationContext());
			// A non-empty prefferedMode wins; otherwise the mode is "delivery" when an address
			// with a positive id is selected and "pickup" when none is.
			String preferredMode = "delivery";
			if(((PaymentDetailsFragment)this.fragment).prefferedMode != null && !((PaymentDetailsFragment)this.fragment).prefferedMode.isEmpty()){
				preferredMode = ((PaymentDetailsFragment)this.fragment).prefferedMode;
			}else{
				if(((PaymentDetailsFragment)this.fragment).mSelectedAddress!= null && ((PaymentDetailsFragment)this.fragment).mSelectedAddress.getId() > 0){
					preferredMode = "delivery";
				}else{
					preferredMode = "pickup";
				}
			}
			ZUtil.ZLog("url", url);
			
			try{
				
				String order = new JSONObject(((PaymentDetailsFragment)this.fragment).mOrder).toString();
				FormBody.Builder params = new FormBody.Builder();


				// Vendor credentials are sent only on the pre-address flow, and auth_key only when
				// it is non-empty.
				if(((PaymentDetailsFragment)this.fragment).isPreAddress){
					if(((PaymentDetailsFragment)this.fragment).vendorAuthKey != null && !((PaymentDetailsFragment)this.fragment).vendorAuthKey.isEmpty())
						params.add("auth_key", ((PaymentDetailsFragment)this.fragment).vendorAuthKey);
					params.add("vendor_id", ""+((PaymentDetailsFragment)this.fragment).vendorId);
				}

				params.add("order", order);
				params.add("res_id", (((PaymentDetailsFragment)this.fragment).resId)+"");
				// A missing address or a non-positive id is sent as "0".
				params.add("address_id", (((PaymentDetailsFragment)this.fragment).mSelectedAddress != null && ((PaymentDetailsFragment)this.fragment).mSelectedAddress.getId()>0 )?((PaymentDetailsFragment)this.fragment).mSelectedAddress.getId()+"" : "0"+"" );
				params.add("delivery_mode", preferredMode );

				if(((PaymentDetailsFragment)this.fragment).mPromoCodeEntered != null && ((PaymentDetailsFragment)this.fragment).mPromoCodeEntered.trim().length() > 0  ){
					params.add("voucher_code", ((PaymentDetailsFragment)this.fragment).mPromoCodeEntered);
				}	
				
				// A removal is reported only once: isPromoCancelled is cleared right after, so
				// later recalculations do not send removed_voucher_code again.
				if(((PaymentDetailsFragment)this.fragment).isPromoCancelled &&  ((PaymentDetailsFragment)this.fragment).isPromoApplied && ((PaymentDetailsFragment)this.fragment).voucher != null) {
					
					params.add("removed_voucher_code", ((PaymentDetailsFragment)this.fragment).voucher.getCode());
					params.add("is_voucher_removed", "1");
					((PaymentDetailsFragment)this.fragment).isPromoCancelled = false;
				}
				
				params.add("payment_method_type", ((PaymentDetailsFragment)this.fragment).getPaymentMethodType());
				params.add("payment_method_id", ((PaymentDetailsFragment)this.fragment).getPaymentMethodId()+"");
				// Later parameters go on the object returned here, so voucher_id lands in whatever
				// getCardFirstSixDigits gives back.
				FormBody.Builder params1 = ((PaymentDetailsFragment)this.fragment).getCardFirstSixDigits( params);
				if (((PaymentDetailsFragment)this.fragment).voucher != null && ((PaymentDetailsFragment)this.fragment).isPromoApplied) {
					params1.add("voucher_id", ((PaymentDetailsFragment)this.fragment).voucher.getId()+"");
				}
			
				// Any failure in the request or parsing is swallowed below, leaving status, code,
				// message and updatedOrder unset; onPostExecute then sees no usable order.
				InputStream inptStream = ZUtil.getStream(PostWrapper.getPostResponse(url, params1.build(), ((PaymentDetailsFragment)this.fragment).mActivity));
				calculateCart = XMLParserVTD.parseCalculateCart( inptStream );
				if(calculateCart != null){
					if(calculateCart.getStatus() != null && calculateCart.getStatus().trim().length() > 0)
					    status = calculateCart.getStatus();
					
					if(calculateCart.getOrder() != null ){
						updatedOrder = calculateCart.getOrder();
					}
					
					if(calculateCart.getVoucher() != null ){
						((PaymentDetailsFragment)this.fragment).voucher = calculateCart.getVoucher();
					}
					// Codes of zero or below are ignored, so code keeps its default of 0.
					if(calculateCart.getCode() > 0 )
						code = calculateCart.getCode();
					if(calculateCart.getMessage() != null && calculateCart.getMessage().trim().length() > 0)
						message = calculateCart.getMessage();
						
				}
				
			}catch( Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

			// Touching views after the fragment is gone would throw, so results are dropped then.
			if(((PaymentDetailsFragment)this.fragment).destroyed || !((PaymentDetailsFragment)this.fragment).isAdded()) {
				return;
			}

			((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.searchProgressBar).setVisibility(View.GONE);
			
			// Code 3 with a message ends the activity with result code 3 and hands the message
			// back in the "message" extra.
			if(code == 3 && message != null && message.trim().length() > 0){
				Intent intent = new Intent();
				intent.putExtra( "message", message);
				((PaymentDetailsFragment)this.fragment).mActivity.setResult(3, intent);
				((PaymentDetailsFragment)this.fragment).mActivity.finish();
			}
			else {
				
				if(code == 4 && message != null && message.trim().length() > 0){
					
					// code 4: the entered promo code is invalid
					JumboAnalytics.trackJEvent(((PaymentDetailsFragment)this.fragment).mActivity, JEvent.builder()
							.setEventName("O2PromoCodeInvalid")
							.setVar1(String.valueOf(((PaymentDetailsFragment)this.fragment).resId))
							.setVar2(((PaymentDetailsFragment)this.fragment).mPromoCodeEntered)
							.setVar3(String.valueOf(((PaymentDetailsFragment)this.fragment).mTotalAmount))
							.build()
							);
					
					((PaymentDetailsFragment)this.fragment).displayAlertDialog("",  message);
				}
				else if(code == 5 && message != null && message.trim().length() > 0){
					
					// code 5: the entered referral code is invalid
					JumboAnalytics.trackJEvent(((PaymentDetailsFragment)this.fragment).mActivity, JEvent.builder()
							.setEventName("O2ReferralCodeInvalid")
							.setVar1(String.valueOf(((PaymentDetailsFragment)this.fragment).resId))
							.setVar2(((PaymentDetailsFragment)this.fragment).mPromoCodeEntered)
							.setVar3(String.valueOf(((PaymentDetailsFragment)this.fragment).mTotalAmount))
							.build()
							);
					
					((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.promo_failure_message_container).setVisibility(View.VISIBLE);
					((TextView)((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.promo_failure_message)).setText( message );
				}
				
				// The order is applied only when both total and subtotal2 have a first entry and
				// that subtotal is positive, or when the server code is 3; each list is checked
				// before get(0).
				if( updatedOrder != null && updatedOrder.getTotal()!=null && updatedOrder.getTotal().size() > 0  && updatedOrder.getTotal().get( 0 ) != null && 
						updatedOrder.getSubtotal2()!=null && updatedOrder.getSubtotal2().size() > 0 && updatedOrder.getSubtotal2().get( 0 )!= null &&
						(updatedOrder.getSubtotal2().get( 0 ).getTotal_cost()>0 || calculateCart.getCode() == 3) ){
					
					((PaymentDetailsFragment)this.fragment).mOrder.setSubtotal2(updatedOrder.getSubtotal2());
					((PaymentDetailsFragment)this.fragment).mOrder.setSalt_discounts(updatedOrder.getSalt_discounts());
					((PaymentDetailsFragment)this.fragment).mOrder.setVoucher_discounts(updatedOrder.getVoucher_discounts());
					((PaymentDetailsFragment)this.fragment).mOrder.setTaxes(updatedOrder.getTaxes());
					((PaymentDetailsFragment)this.fragment).mOrder.setCharges(updatedOrder.getCharges());
					((PaymentDetailsFragment)this.fragment).mOrder.setTotal(updatedOrder.getTotal());
					if( ((PaymentDetailsFragment)this.fragment).billSummaryContainer != null ) {
						((PaymentDetailsFragment)this.fragment).billSummaryContainer.findViewById(R.id.progress_container).setVisibility(View.GONE);
						((PaymentDetailsFragment)this.fragment).billSummaryContainer.findViewById(R.id.cost_container).setVisibility(View.VISIBLE);
						((PaymentDetailsFragment)this.fragment).mGetView.findViewById(R.id.bill_summary_header_container).setVisibility(View.VISIBLE);
						((PaymentDetailsFragment)this.fragment).setCostInfo(((PaymentDetailsFragment)this.fragment).billSummaryContainer);
					}
					((PaymentDetailsFragment)this.fragment).refreshBillTotal();									
					if( ((PaymentDetailsFragment)this.fragment).proceedButton != null ){
				    	 ((PaymentDetailsFragment)this.fragment).proceedButton.hideProgress();
				    	 ((PaymentDetailsFragment)this.fragment).proceedButton.setEnable(true);
				    }
					
				}
				else if( !retried && code == 0 )
                {
                    // no usable order and no server code came back, so the cart is calculated again once
                    PaymentDetailsFragment$CalculateCart retry = new PaymentDetailsFragment$CalculateCart(((PaymentDetailsFragment)this.fragment));
                    retry.retried = true;
                    retry.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
				else if( ((PaymentDetailsFragment)this.fragment).proceedButton != null )
                {
                    ((PaymentDetailsFragment)this.fragment).proceedButton.hideProgress();
                }
				
			}
			
		}
		
		
	}
