/*
 * Posts the phone number, country id and restaurant id to the phone verification endpoint, parses
 * the XML reply off the main thread, then acts on it on the main thread. requestVerification
 * returns status and message strings and leaves request id, verification code and status code in
 * fields, which handleResponse reads after it. A status of "success" either saves an already
 * verified phone or moves to CheckPhoneVerificationFragment with the request details; anything
 * else shows a toast. The verify button shows a loader from onPreExecute until handleResponse
 * ends.
 */
package com.zomato.android.book.verification;

import android.os.AsyncTask;
import android.widget.Toast;

import okhttp3.FormBody;

import com.crashlytics.android.Crashlytics;
import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.StringIds;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.network.HttpFetcher;
import com.zomato.android.book.util.AppUtils;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class VerifyPhoneTask2 extends AsyncTask<String,Void,String[]> {

    /**
     * These fields are set on the background thread and read in handleResponse, which AsyncTask
     * runs after doInBackground returns.
     */
    String phone = "";
    int countryId;
    int statusCode;
    int requestId;
    String verificationCode;

    final PhoneVerificationFragment owner;

    public VerifyPhoneTask2(PhoneVerificationFragment phoneFragment) {
        this.owner = phoneFragment;
    }

    @Override
    protected String[] doInBackground(String... params) {
        return requestVerification(params);
    }

    @Override
    public void onPostExecute(String[] responseArray) {
        handleResponse(responseArray);
    }

    @Override
    protected void onPreExecute() {
        owner.verifyButton.showLoading();
        super.onPreExecute();
    }

    protected String[] requestVerification(String... params) {

        // Slots are status, message and an unused third; status stays "failed" unless the reply's
        // status tag is read.
        String[] responseStrings = new String[]{"failed","",""};

        try {

            String verificationUrl = BookingLauncher.getConfig().getBaseUrl() + "bookings/verifyphone.xml?";
            String queryParams = AppUtils.buildQueryParams(owner.activity.getApplicationContext());
            verificationUrl += queryParams;

            AppUtils.logEvent("url", verificationUrl);

            // params[1] is the country id string from VerifyClickListener; a non-numeric value
            // throws into the catch below.
            phone = params[0];
            countryId = Integer.parseInt(params[1]);

            FormBody.Builder postParams = new FormBody.Builder();
            postParams.add("phone", params[0]);
            postParams.add("country_id", params[1]);
            postParams.add("res_id", String.valueOf(owner.resId));

            InputStream verificationResponseStream = AppUtils.readStream(HttpFetcher.fetchUrl(verificationUrl, postParams.build(), owner.getActivity()));

            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            // the response needs no DTD or entities
            try {
                // Parsers that do not support this feature throw, which is ignored so parsing
                // still goes ahead.
                docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            docBuilderFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(verificationResponseStream);

            if (verificationResponseStream != null) {
                verificationResponseStream.close();
            }

            Element root = doc.getDocumentElement();

            // A missing status tag gives a null element and an exception, so the result stays
            // {"failed", "", ""}.
            Element statusTag = (Element) root.getElementsByTagName("status").item(0);
            responseStrings[0] = statusTag.getFirstChild().getNodeValue();

            Element messageTag = (Element) root.getElementsByTagName("message").item(0);
            if (messageTag != null && messageTag.hasChildNodes()) {
                responseStrings[1] = messageTag.getFirstChild().getNodeValue();
            }

            if(root.getElementsByTagName("request_id") != null){
                Element requestTag = (Element) root.getElementsByTagName("request_id").item(0);
                if (requestTag != null && requestTag.hasChildNodes()) {
                    // A non-numeric value throws, so the fields read after it stay unset while the
                    // status and message already read are kept.
                    requestId = Integer.parseInt(requestTag.getFirstChild().getNodeValue());
                }
            }

            if(root.getElementsByTagName("verification_code") != null){
                Element requestTag = (Element) root.getElementsByTagName("verification_code").item(0);
                if (requestTag != null && requestTag.hasChildNodes()) {
                    verificationCode = requestTag.getFirstChild().getNodeValue();
                }
            }

            if(root.getElementsByTagName("code") != null){
                Element requestTag = (Element) root.getElementsByTagName("code").item(0);
                if (requestTag != null && requestTag.hasChildNodes()) {
                    statusCode = Integer.parseInt(requestTag.getFirstChild().getNodeValue());
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return responseStrings;
    }

    public void handleResponse(String[] responseStrings){

        // Skips all UI work if the fragment is detached or the activity is closing; the loader is
        // then not hidden.
        if(!owner.isAdded() || owner.activity.isFinishing()){
            return;
        }

        try {

            if (responseStrings[0].equals("success") ) {
                // A status code of 1 means the phone is already verified, so no code screen is
                // shown.
                if(statusCode == 1){
                    // phone is already verified
                    ((BookPhoneVerificationActivity)owner.activity).saveVerifiedPhone(phone, String.valueOf(countryId));
                } else {
                    // Passes the request details to the next screen through the same bundle this
                    // fragment received.
                    owner.arguments.putInt("verification_request_id", requestId);
                    owner.arguments.putString("verification_code", verificationCode);
                    owner.arguments.putString("verfication_phone", phone);
                    owner.arguments.putString("verification_country_id", ""+countryId);

                    CheckPhoneVerificationFragment nextFragment = new CheckPhoneVerificationFragment();
                    nextFragment.setArguments(owner.arguments);
                    owner.activity.getSupportFragmentManager().beginTransaction().replace(BookViewIds.fragment, nextFragment).commit();
                }
            } else {
                String fallbackText = owner.activity.getResources().getString(StringIds.dialog_try_again_later);
                // The server message is shown when it is not blank; otherwise the generic
                // try-again text is used.
                String errorText = responseStrings[1] != null && responseStrings[1].trim().length() > 0 ? responseStrings[1] : fallbackText;
                Toast.makeText(this.owner.activity, errorText, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Runs even after an exception in the block above, so the button always leaves its loading
        // state here.
        owner.verifyButton.hideLoading();
    }
}
