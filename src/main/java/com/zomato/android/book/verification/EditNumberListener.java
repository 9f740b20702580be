/*
 * Goes back from code entry to phone entry. It hides the keyboard using the window token of the
 * code screen, then replaces the container fragment with a new PhoneVerificationFragment that
 * carries the same arguments bundle.
 */
package com.zomato.android.book.verification;

import android.view.View;

import com.zomato.android.book.BookViewIds;

class EditNumberListener implements View.OnClickListener
{

	final CheckPhoneVerificationFragment fragment;
	
	EditNumberListener(CheckPhoneVerificationFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	public void onClick(View v) {
		((BookPhoneVerificationActivity)fragment.activity).hideKeyboard(fragment.rootView.getRootView().getWindowToken());
		PhoneVerificationFragment frag=new PhoneVerificationFragment();
	    frag.setArguments(fragment.arguments);
		fragment.activity.getSupportFragmentManager().beginTransaction().replace(BookViewIds.fragment, frag).commit();
	}

}
