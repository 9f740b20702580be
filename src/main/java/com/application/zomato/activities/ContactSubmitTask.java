/*
 * Posts the report gathered by the ReportError screen to the contact endpoint off the main thread
 * and shows a toast on success. onPreExecute closes the screen through onBackPressed before the
 * request runs. doInBackground builds the form from the screen's resId and report data, and
 * onPostExecute receives the Boolean outcome.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class ContactSubmitTask extends AsyncTask
{
    /**
     * The screen whose fields supply the form data and whose application context is used for both
     * the request and the toast.
     */
    final ReportError reportError;
    
    ContactSubmitTask(ReportError reportErrorActivity)
    {
        reportError = reportErrorActivity;
    }

	@Override
	protected Object doInBackground(Object[] params)
	{
		return submitContact();
	}

	@Override
	protected void onPostExecute(Object result) {
		showSubmitResult((Boolean)result);
	}

	@Override
	protected void onPreExecute() {
		reportError.onBackPressed();
		super.onPreExecute();
	}
	
	/**
	 * Yields true only when the API returns a non-empty array whose first element equals "1". A
	 * null result, an empty array, any other first value or any exception all fall through to
	 * false.
	 */
	protected Boolean submitContact(Void... params)
    {
        String url = (new StringBuilder()).append(AppUtils.BASE_URL).append("contact.json?").append(AppUtils.getUrlParams(reportError.getApplicationContext())).toString();
        try
        {
            FormBody.Builder requestparams = new FormBody.Builder();
            requestparams.add("res_id", String.valueOf(reportError.resId));
            requestparams.add("data", reportError.getReportData());
            Object results[] = ApiHelper.performActionRequest(url, requestparams.build(), "contact", reportError.getApplicationContext());
            if(results != null)
            {
                try
                {
                    return results.length > 0 && results[0].equals("1");
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return false;
    }

    protected void showSubmitResult(Boolean flag)
    {
        // A false result shows nothing, so the user sees a message only on success.
        if(flag.booleanValue())
            Toast.makeText(reportError.getApplicationContext(), reportError.getResources().getString(R.string.report_error_success), Toast.LENGTH_LONG).show();
    }
}
