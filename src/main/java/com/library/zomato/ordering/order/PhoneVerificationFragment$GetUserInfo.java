/*
 * Background task on the phone verification screen. doInBackground builds the prerequisites URL
 * from the fragment's resId, the version string and any known location, then fetches an
 * OrderPrerequisites through RequestWrapper. onPostExecute checks that result on the UI thread. A
 * verified phone ends the flow through PhoneVerificationActivity.verificationComplete, an
 * unverified one readies the number field, and a missing or incomplete result shows a toast. The
 * result passes between the two steps only through the orderPrerequisites field.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderPrerequisites;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * After a login, fetches the user and payment data and either finishes verification or clears the
 * field for a new number.
 */
class PhoneVerificationFragment$GetUserInfo extends AsyncTask<Void, Void, Void> {

	/**
	 * Written only by doInBackground. If the request or the cast throws, the default instance
	 * created here stays, and onPostExecute checks it like any other result.
	 */
	OrderPrerequisites orderPrerequisites = new OrderPrerequisites();
	final PhoneVerificationFragment fragment;
	
	PhoneVerificationFragment$GetUserInfo(PhoneVerificationFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			String url = OrderSDK.getInstance().getApi_server()+"order/address/get_user_addresses_with_subzones.xml?res_id=" + fragment.resId;
			ZUtil.ZLog("url", url);	
			// Appended straight after the res_id value, with no separator added here.
			url+=ZUtil.getVersionString(fragment.mActivity);
			// Coordinates are added only when at least one is non-zero, so 0,0 counts as unknown.
			if (fragment.zapp.lat !=0.0 || fragment.zapp.lon != 0.0){
				// E.g. lat 12.9 with lon 0.0 still adds both values; only the pair 0.0,0.0 is left
				// out.
				url+= "&lat="+fragment.zapp.lat+"&lon="+fragment.zapp.lon;
			}
			
			// 86400 is passed as the cache argument, which is one day when read as seconds.
			orderPrerequisites = (OrderPrerequisites) RequestWrapper.RequestHttp(url, "ORDER_PREREQUISITES",86400);
			
		} catch (Exception e) {
			// Failures are only printed; the task still completes, and onPostExecute runs on
			// whatever value the field holds.
			e.printStackTrace();
		}

		// The result is returned as Void; the data travels through the orderPrerequisites field
		// instead.
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		try {
			
			// The fragment can detach while the request runs; touching its views after that would
			// fail.
			if (!fragment.isAdded())
				return;
			// Every link in the chain must be present and the payment list non-empty, otherwise
			// an error message is shown.
			if (orderPrerequisites != null && orderPrerequisites.getUser() !=null && orderPrerequisites.getPaymentMethodsCollection() != null && orderPrerequisites.getPaymentMethodsCollection().getPaymentMethods() != null && !orderPrerequisites.getPaymentMethodsCollection().getPaymentMethods().isEmpty()) {
				User user = orderPrerequisites.getUser();
				// A verified user finishes with the server's phone, the fragment's country id as a
				// string and the payment methods. The cast assumes the host activity is a
				// PhoneVerificationActivity.
				if (user.isPhoneVerified()) {
					((PhoneVerificationActivity) fragment.mActivity).verificationComplete(user.get_phone(), ""+fragment.mCountryId, orderPrerequisites.getPaymentMethodsCollection());
				} else {
					// Hiding the login container and emptying the field lets the user type a
					// number in place.
					fragment.mGetView.findViewById(R.id.login_container).setVisibility(View.GONE);
					fragment.mPhoneNumber.setText("");
					fragment.mPhoneNumber.requestFocus();
					
					// Open the keyboard for entering the number
					InputMethodManager inputMgr = (InputMethodManager) fragment.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.showSoftInput(fragment.mPhoneNumber, InputMethodManager.SHOW_IMPLICIT);
					
				}
			} else {
				Toast.makeText(fragment.mActivity, fragment.mActivity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any failure while updating views, including a failed activity cast, is reported to
			// Crashlytics and printed rather than crashing the UI thread.
			Crashlytics.logException(e);
			e.printStackTrace();
		} 
	}
}
