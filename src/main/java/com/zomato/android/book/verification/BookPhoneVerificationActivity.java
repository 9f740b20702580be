/*
 * Hosts the phone verification flow by loading a PhoneVerificationFragment into the single
 * fragment container, with the launching intent's extras as its arguments. Later steps swap their
 * own fragments into that same container. Back presses go to whichever BaseVerificationFragment
 * sits in the container, through closeScreen. Once a code is confirmed, saveVerifiedPhone stores
 * the verified phone and country in the "application_settings" preferences, returns RESULT_OK with
 * a "phone_verification_complete" flag and finishes. The keyboard helpers are shared by the
 * fragments and tasks.
 */
package com.zomato.android.book.verification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.activities.ZBaseBackActivity;

public class BookPhoneVerificationActivity extends ZBaseBackActivity{
	
	/**
	 * Opened in onCreate, so saveVerifiedPhone may only run after onCreate has completed.
	 */
	SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutResources.fragment_container_layout);
        
		setupTitleBar(getResources().getString(StringIds.title_activity_booking_verification_summary));
		
		prefs=getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
		
	    Bundle extras = getIntent().getExtras();
	    if (extras ==  null) 
	    {
	    	finish();
	    }
	    PhoneVerificationFragment frag = new PhoneVerificationFragment();
	    frag.setArguments(extras);
	    // Using replace keeps exactly one fragment in the container, which onBackPressed relies on
	    // when it looks the fragment up by container id.
	    getSupportFragmentManager().beginTransaction().replace(BookViewIds.fragment, frag, "PhoneVerification").commit();
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) 
	{
	    super.onSaveInstanceState(bundle);
	    bundle.putInt("n", 1);
	} 
	
	@Override
	public void onBackPressed()
	{
		// The cast assumes every fragment placed in the container extends
		// BaseVerificationFragment. When the container is empty, the default back behaviour runs
		// instead.
		BaseVerificationFragment frag=(BaseVerificationFragment)getSupportFragmentManager().findFragmentById(BookViewIds.fragment);
		
		if (frag!=null)
		{
			frag.closeScreen();
		}
		else
		{
			super.onBackPressed();
		}
	}
	
	public void saveVerifiedPhone(String phone, String countryID)
	{
		Bundle bundle=new Bundle();
		SharedPreferences.Editor editor=prefs.edit();
		editor.putBoolean("book_user_phone_verified", true);
		editor.putString("book_user_phone", phone);
		try
		{
			// A non-numeric country id makes parseInt throw. The exception is caught, so the
			// verified flag and phone are still saved and only the country id entry is left as it
			// was.
			editor.putInt("phone_country_id", Integer.parseInt(countryID));
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		editor.apply();
		bundle.putBoolean("phone_verification_complete", true);
		
		Intent returnIntent = new Intent();
		returnIntent.putExtras(bundle);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}
	
	public void showKeyboard(View editText)
	{
		final InputMethodManager imm = (InputMethodManager) getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}
	
	public void hideKeyboard(IBinder rootView)
	{
		final InputMethodManager imm = (InputMethodManager) getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rootView, 0);
	}

}
