/*
 * Shows the flag for a country id beside the fragment's country-code text. doInBackground only
 * stores the id. The flag lookup and sizing happen in onPostExecute on the main thread, which
 * reads fragment.width and fragment.mCountryCode.
 */
package com.library.zomato.ordering.order;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.library.zomato.ordering.data.ZCountryISDCode;
import com.zomato.ui.android.Helpers.CountryFlagHelper;

import java.util.ArrayList;

class getCountryISDCodeFromAssests extends AsyncTask<Integer, Void, Void> {

	int requiredCountryISDCode;
	int countryId;
	ArrayList<ZCountryISDCode> countries = new ArrayList<ZCountryISDCode>();
	final PhoneVerificationFragment fragment;
	
	getCountryISDCodeFromAssests(PhoneVerificationFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		
		countryId = (int) params[0]; 
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		Drawable img = CountryFlagHelper.getCountryFlag(fragment.mActivity, countryId);
		if(img != null){
			// Sized from the screen width: at 1080 px the flag is 81 by 54 and the padding 13
			// (1080/80 rounded down).
			img.setBounds(0, 0, (fragment.width*3)/40 , fragment.width/20);
			fragment.mCountryCode.setCompoundDrawables(img, null, null, null);
			fragment.mCountryCode.setCompoundDrawablePadding(fragment.width/80);
		}else{
			// When no flag is found, any earlier flag and its padding are cleared.
			fragment.mCountryCode.setCompoundDrawablePadding(0);
			fragment.mCountryCode.setCompoundDrawables(null, null, null, null);
		}
		
	}
}
