/*
 * Fills the code field from a broadcast. It reads the "verification_message" extra, takes the
 * first four-character number found in it, stores it as enteredCode, marks codeReceived and hides
 * the keyboard. Setting the field's text fires VerificationCodeWatcher, which starts the check.
 * Any failure, such as a missing extras bundle, is caught and printed.
 */
package com.zomato.android.book.verification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

class SmsCodeReceiver extends BroadcastReceiver
{
	final CheckPhoneVerificationFragment fragment;
	
	SmsCodeReceiver(CheckPhoneVerificationFragment fragment)
	{
		this.fragment=fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try
		{
			String message=intent.getExtras().getString("verification_message");

			if (message!=null && !"".equals(message))
			{
				ArrayList<String> numbers = (ArrayList<String>) FourDigitExtractor.extractFourDigitNumbers(message);
				
				if(numbers!=null && numbers.size()>0)
				{
					for(int i=0;i<numbers.size();i++)
					{
						// Each candidate is trimmed and checked again. The first one of exactly
						// four characters wins, and the loop stops.
						if (numbers.get(i).trim().length()==4)
						{
							// Set before setText, because setText synchronously triggers
							// VerificationCodeWatcher, and CheckCodeTask reads this flag in
							// onPreExecute.
							fragment.codeReceived=true;
							fragment.enteredCode=numbers.get(i);
							fragment.codeField.setText(String.valueOf(fragment.enteredCode).trim());
							fragment.codeField.setCursorVisible(false);
							
							try
							{
								((InputMethodManager)fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
										fragment.codeField.getRootView().getWindowToken(), 0);
							}
							catch (Exception e) 
							{
								//ignore
							} 
							
							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

}
