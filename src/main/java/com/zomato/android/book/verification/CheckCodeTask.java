/*
 * Confirms an entered code with the server in the background. checkCode posts the fragment's
 * enteredCode and requestId to the checkphoneverification endpoint, parses the XML reply and
 * returns a three-slot array of status, message and a spare slot. onPreExecute shows the loader
 * only when the server's answer decides the outcome. showCheckResult hides the loader, then saves
 * the phone through the activity on "success" or toasts the message otherwise. The task reads the
 * fragment's fields directly, so enteredCode and requestId must be set before execute is called.
 */
package com.zomato.android.book.verification;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import okhttp3.FormBody;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.network.HttpFetcher;
import com.zomato.android.book.util.AppUtils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class CheckCodeTask extends AsyncTask<Void, Void, String[]>
{
	final CheckPhoneVerificationFragment fragment;
	
	CheckCodeTask(CheckPhoneVerificationFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	protected String[] doInBackground(Void... arg) 
	{
		String[] verificationStatus=checkCode(arg);
		
		return verificationStatus;
	}
	
	@Override
	public void onPostExecute(String[] result)
	{
		showCheckResult(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		// The loader shows when no expected code came with the request, or when the code arrived
		// by SMS. When a local expected code was typed correctly, VerificationCodeWatcher has
		// already saved the phone, so this check runs without a spinner.
		if(fragment.expectedCode==null || fragment.expectedCode.trim().length()<1 || fragment.codeReceived)
		{
			fragment.rootView.findViewById(BookViewIds.verification_code_loader).setVisibility(View.VISIBLE);
		}
	}
	
	protected String[] checkCode(Void... args)
    {
    	// The defaults are status "failed" with a generic retry message. Any exception (network,
    	// parsing, or a missing status element) therefore ends in a failure toast.
    	String[] verificationStatusAndMessage=new String[3];                                   
    	verificationStatusAndMessage[0]="failed";
    	verificationStatusAndMessage[1]=fragment.activity.getResources().getString(StringIds.error_try_again);
    	verificationStatusAndMessage[2]="";
        try
        {
            String webAddressToPost=BookingLauncher.getConfig().getBaseUrl() + "bookings/checkphoneverification.xml?";
            webAddressToPost+=AppUtils.buildQueryParams(fragment.activity.getApplicationContext());
            
            FormBody.Builder reqParams=new FormBody.Builder();
            // Concatenating with "" turns requestId's int into text for the form field.
            reqParams.add("verification_code", ""+fragment.enteredCode);
            reqParams.add("request_id", ""+fragment.requestId);
            
            InputStream response=AppUtils.readStream(HttpFetcher.fetchUrl(webAddressToPost,reqParams.build(), fragment.getActivity()));
            Document doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(response);
            
            if(response!=null)response.close();
            
            Element root =doc.getDocumentElement();
            
            Element statusElement = (Element)root.getElementsByTagName("status").item(0);
            // If there is no status element, item(0) is null and this line throws. The catch then
            // returns the "failed" defaults.
            verificationStatusAndMessage[0]=statusElement.getFirstChild().getNodeValue();
           
            Element messageElement = (Element)root.getElementsByTagName("message").item(0);
            // The message is optional; without it the default retry text stays in slot 1.
            if(messageElement!=null && messageElement.hasChildNodes())
            {
            	verificationStatusAndMessage[1]=messageElement.getFirstChild().getNodeValue();
            }

        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        
		return verificationStatusAndMessage;
    }
	
	public void showCheckResult(String[] status)
	{
		// The fragment may have been detached while the request ran. Touching its views or
		// activity afterwards would fail, so the whole result is dropped.
		if(fragment.isAdded()) {
			if(fragment.rootView.findViewById(BookViewIds.verification_code_loader).getVisibility()!=View.GONE)
			{
				fragment.rootView.findViewById(BookViewIds.verification_code_loader).setVisibility(View.GONE);
			}
			if(status[0].equals("success"))
			{
				// This is the same condition as in onPreExecute: only the server-decided cases
				// save here, because a locally matched code was already saved by
				// VerificationCodeWatcher.
				if(fragment.expectedCode==null || fragment.expectedCode.trim().length()<1 || fragment.codeReceived)
				{
					((BookPhoneVerificationActivity)fragment.activity).saveVerifiedPhone(fragment.arguments.getString("verfication_phone", ""),fragment.arguments.getString("verification_country_id", ""));
				}
			}
			else
			{
				Toast.makeText(fragment.activity, status[1], Toast.LENGTH_LONG).show();
			}
		}
	}

}
