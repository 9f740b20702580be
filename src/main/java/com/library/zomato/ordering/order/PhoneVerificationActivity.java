/*
 * Hosts PhoneVerificationFragment and returns the outcome to the caller through setResult.
 * onCreate adds the fragment only on first creation with extras. Back and home presses go to the
 * current fragment first. onFragmentResult pops the back stack and offers the result to the
 * fragment now showing, repeating while fragments decline it, and finishes with RESULT_OK once
 * none remain. verificationComplete saves the verified phone to the "application_settings"
 * preferences and finishes with the payment data.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

public class PhoneVerificationActivity extends BaseAppCompactActivity
{
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle instance)
    {
        super.onCreate(instance);

        setContentView(R.layout.fragment_container_layout);
        // Status bar colouring is applied only on Lollipop and above; any failure is only logged,
        // so the screen still opens.
        if (ZUtil.isAndroidL())
        {
            try
            {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.color_primary_dark));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        prefs = getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // when saved state exists would stack a duplicate.
        if (extras != null && instance == null)
        {
            PhoneVerificationFragment frag = new PhoneVerificationFragment();
            frag.setArguments(extras);
            getFragmentManager().beginTransaction().add(R.id.fragment,frag,"PhoneVerification").commit();
        }

        setUpActionBarWithTitle("");
    }

    public void onFragmentResult(Bundle params)
    {
        getFragmentManager().popBackStackImmediate();
        ZomatoFragment frag = (ZomatoFragment)getFragmentManager().findFragmentById(R.id.fragment);
        if(frag != null)
        {   //if there are fragments in backstack tell them that the fragment result has returned
            // If the revealed fragment does not consume the result, the method calls itself and
            // pops one more level, until a fragment accepts the result or the stack is empty.
            if(!frag.onFragmentResult(params))
                onFragmentResult(params);
        }
        else
        {   //otherwise return the result okay and return those parameters
            setResult(RESULT_OK, new Intent().putExtras(params));
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("n",1);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed()
    {
        ZomatoFragment frag = (ZomatoFragment)getFragmentManager().findFragmentById(R.id.fragment);
        // When no fragment is in the container, the press is swallowed and the activity does not
        // close.
        if(frag != null && !frag.onBackPressed())
        {   // only when the current fragment did not handle the backpress event
            super.onBackPressed();
        }
    }

    public void verificationComplete(String phone, String phoneCountryId, PaymentMethodsCollection paymentMethodsCollection)
    {
        Bundle paymentsBundle = new Bundle();

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_phone_verified",true);
        editor.putString("phone",phone);
        try
        {
            // For example "91" is stored as 91. A null or non-numeric id skips only this key,
            // while the verified flag and phone number are still saved.
            int countryId = Integer.parseInt(phoneCountryId);
            editor.putInt("phone_country_id",countryId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // commit writes synchronously, so the values are on disk before the caller resumes.
        editor.commit();
        paymentsBundle.putBoolean("phone_verification_complete",true);
        // The collection key is set only when a collection was given, so the receiver must handle
        // it being absent.
        if(paymentMethodsCollection != null)
            paymentsBundle.putSerializable("paymentMethodsCollection",paymentMethodsCollection);
        Intent returnIntent = new Intent();
        returnIntent.putExtras(paymentsBundle);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
