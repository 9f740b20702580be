/*
 * Sets or unsets a saved offer on the server and reports the outcome. Params are offer id, action
 * code and restaurant id: 1510 sends action "set" and 1511 sends "unset". On failure, a toast
 * shows the response message. Listeners then receive the action code, offer id, payload,
 * restaurant id and a success flag.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

import okhttp3.FormBody;

class SaveOfferTask extends AsyncTask<Object, Void, Object[]>{

	private int actionCode;
	private int offerId;
	private int resId;

	@Override
	protected Object[] doInBackground(Object... params) {
		return saveOffer(params);
	}

	@Override
	protected void onPostExecute(Object[] result) {
		showResult(result);
	}

	protected Object[] saveOffer(Object... params){
		// This failure triple, with a null payload, is returned if the request throws.
		Object[] result = {"failed",
				UploadManager2.context.getResources().getString(R.string.could_not_connect),
				null};

		offerId = (Integer)params[0];
		actionCode = (Integer)params[1];
		resId = (Integer)params[2];

		FormBody.Builder formBody = new FormBody.Builder();
		formBody.add("offer_id", Integer.toString(offerId));
		formBody.add("res_id", Integer.toString(resId));

		// Any other action code sends no action field at all.
		if(actionCode == 1510){
			formBody.add("action", "set");
		}
		else if(actionCode == 1511){
			formBody.add("action", "unset");
		}

		try{  

			result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "saveoffer.json?", formBody.build(), "save an offer", UploadManager2.context);
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}  

		return result;
	}
	protected void showResult(Object[] result){

		// Failure means exactly that result[0] equals "failed", and result[1] is cast to a String
		// for the toast.
		if(result[0].equals("failed")){ 
			 Toast toast = Toast.makeText(UploadManager2.context, (String)result[1],  Toast.LENGTH_SHORT);
             toast.show();
		}
		
		// notify listeners
		UploadManager2.notifyUploadListeners(actionCode,UploadManager2.prefs.getInt("uid", 0), offerId,  result[2],
				resId, result[0].equals("failed") ? false : true, "");
	}
}
