/*
 * Acts only once the code field holds exactly four characters after trimming; shorter or longer
 * input is ignored. With no expected code, the typed code goes to the server through
 * CheckCodeTask. With an expected code, the entry is compared case-insensitively. A match starts
 * the server check and saves the phone at once; a mismatch shows an "incorrect code" toast.
 */
package com.zomato.android.book.verification;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.zomato.android.book.StringIds;

class VerificationCodeWatcher implements TextWatcher
{
	final CheckPhoneVerificationFragment fragment;
	
	VerificationCodeWatcher(CheckPhoneVerificationFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		if (s.toString().trim().length()==4)
		{
			if(fragment.expectedCode==null || fragment.expectedCode.trim().isEmpty())
			{
				fragment.enteredCode=s.toString().trim();
				new CheckCodeTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				((BookPhoneVerificationActivity)fragment.activity).hideKeyboard(fragment.rootView.getRootView().getWindowToken());
			}
			else
			{
				// The comparison uses the untrimmed text, so "1234 " passes the length check but
				// does not equal "1234".
				if(s.toString().equalsIgnoreCase(fragment.expectedCode))
				{
					fragment.enteredCode=fragment.expectedCode;
					// In this case onPreExecute skips the loader, because expectedCode is set and
					// codeReceived is false. saveVerifiedPhone then finishes the activity.
					new CheckCodeTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					((BookPhoneVerificationActivity)fragment.activity).saveVerifiedPhone(fragment.arguments.getString("verfication_phone", ""),fragment.arguments.getString("verification_country_id", ""));
					((BookPhoneVerificationActivity)fragment.activity).hideKeyboard(fragment.rootView.getRootView().getWindowToken());
				}
				else
				{
					Toast.makeText(fragment.activity, fragment.activity.getResources().getString(StringIds.incorrect_verification_code), Toast.LENGTH_LONG).show();
				}
			}
		}
		
	}

}
