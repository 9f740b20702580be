/*
 * Requests a verification code in the background, both for the first send and for resends. It
 * posts the phone, country id and "res_id" to the verifyphone endpoint and parses the XML reply.
 * Besides returning status and message, it writes request_id and verification_code into the
 * fragment for CheckCodeTask and VerificationCodeWatcher to use, and keeps the numeric code in
 * responseCode. verifying stays true from onPreExecute until showVerifyResult.
 */
package com.zomato.android.book.verification;

import android.os.AsyncTask;
import android.widget.Toast;

import okhttp3.FormBody;

import com.zomato.android.book.StringIds;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.network.HttpFetcher;
import com.zomato.android.book.util.AppUtils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class VerifyPhoneTask extends AsyncTask<String, Void, String[]>
{
	final CheckPhoneVerificationFragment fragment;
	/**
	 * Copied on the background thread so that showVerifyResult can pass them to saveVerifiedPhone.
	 */
	String phone="";
	String countryId="";
	/**
	 * Stays 0 when the reply has no code element, which showVerifyResult treats like any value
	 * other than 1.
	 */
	int responseCode;
	
	VerifyPhoneTask(CheckPhoneVerificationFragment fragment)
	{
		this.fragment=fragment;
	}
	
	@Override
	protected String[] doInBackground(String... phoneDetails) 
	{
		String[] verificationStatus=sendVerification(phoneDetails);
		
		return verificationStatus;
	}
	
	@Override
	public void onPostExecute(String[] result)
	{
		showVerifyResult(result);
	}
	
	@Override
	protected void onPreExecute()
	{
		fragment.verifying=true;
		super.onPreExecute();
	}
	
	protected String[] sendVerification(String... phoneDetails)
    {
    	String[] verificationStatusAndMessage=new String[3];                                   
    	// A failed status with an empty message makes showVerifyResult show its generic retry
    	// text.
    	verificationStatusAndMessage[0]="failed";
    	verificationStatusAndMessage[1]="";
    	verificationStatusAndMessage[2]="";
        try
        {
            String webAddressToPost=BookingLauncher.getConfig().getBaseUrl() + "bookings/verifyphone.xml?";
            webAddressToPost+=AppUtils.buildQueryParams(fragment.activity.getApplicationContext());
            
            FormBody.Builder reqParams=new FormBody.Builder();
            // Expects the phone first and the country id second, which is the order
            // ResendCodeListener uses. Fewer than two values throws, and the exception is caught
            // below.
            reqParams.add("phone", phoneDetails[0]);
            reqParams.add("country_id", phoneDetails[1]);
            reqParams.add("res_id", String.valueOf(fragment.resId));
            
            // These are stored only after both indexes have been read, so on a failure they stay
            // "".
            phone=phoneDetails[0];
            countryId=phoneDetails[1];
            
            InputStream response=AppUtils.readStream(HttpFetcher.fetchUrl(webAddressToPost,reqParams.build(), fragment.getActivity()));
            Document doc=DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(response);
            
            if(response!=null)response.close();
            
            Element root =doc.getDocumentElement();
            
            Element statusElement = (Element)root.getElementsByTagName("status").item(0);
            verificationStatusAndMessage[0]=statusElement.getFirstChild().getNodeValue();
           
            Element messageElement = (Element)root.getElementsByTagName("message").item(0);
            if(messageElement!=null && messageElement.hasChildNodes())
            {
            	verificationStatusAndMessage[1]=messageElement.getFirstChild().getNodeValue();
            }
            
            if(root.getElementsByTagName("request_id")!=null)
            {
            	Element reqIdElement=(Element)root.getElementsByTagName("request_id").item(0);
	            if(reqIdElement!=null && reqIdElement.hasChildNodes())
	            {
	            	// A non-numeric request_id makes parseInt throw. verification_code and code
	            	// are then skipped, while the status and message already read are returned.
	            	fragment.requestId=Integer.parseInt(reqIdElement.getFirstChild().getNodeValue());
	            }
            }
            
            if(root.getElementsByTagName("verification_code")!=null)
            {
            	Element verificationCodeElement=(Element)root.getElementsByTagName("verification_code").item(0);
	            if(verificationCodeElement!=null && verificationCodeElement.hasChildNodes())
	            {
	            	// Writing this switches VerificationCodeWatcher from server checks to local
	            	// comparison.
	            	fragment.expectedCode=verificationCodeElement.getFirstChild().getNodeValue();
	            }
            }
            
            if(root.getElementsByTagName("code")!=null)
            {
            	Element codeElement=(Element)root.getElementsByTagName("code").item(0);
	            if(codeElement!=null && codeElement.hasChildNodes())
	            {
	            	responseCode=Integer.parseInt(codeElement.getFirstChild().getNodeValue());
	            }
            }

        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        
		return verificationStatusAndMessage;
    }
	
	public void showVerifyResult(String[] status)
	{
		// Cleared before the isAdded check, so the flag resets even if the fragment was detached.
		fragment.verifying=false;
		if(fragment.isAdded()) {
			if(status[0].equals("success"))
			{
				// A code of 1 saves the phone without any code entry. Any other code, including
				// the default 0, asks the user to type the code.
				if(responseCode==1)
				{
					((BookPhoneVerificationActivity)fragment.activity).saveVerifiedPhone(phone,countryId);
				}
				else
				{
					((BookPhoneVerificationActivity)fragment.activity).showKeyboard(fragment.codeField);
				}
			}
			else
			{
				String defString=fragment.activity.getResources().getString(StringIds.error_try_again);			

				// A null or blank server message, such as "  ", falls back to the generic retry
				// text.
				String msg = status[1]!= null && status[1].trim().length() > 0 ? status[1] : defString;
				Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
