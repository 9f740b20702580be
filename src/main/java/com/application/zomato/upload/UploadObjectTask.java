/*
 * Runs one of four draft-store actions in the background, chosen by action code. 1520 saves the
 * draft, 1521 and 1522 look it up, and 1523 removes it by item id. Params are item id, draft and
 * action code, and the boolean outcome goes to listeners together with the draft.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import com.application.zomato.cache.UserStoreHolder;
import com.application.zomato.user.ReviewDraft;

class UploadObjectTask extends AsyncTask{

	private int actionCode;

	private ReviewDraft draft;
	private int itemId;

	@Override
	protected Object doInBackground(Object... params) {
		return performAction(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((Boolean) result);	
	}

	protected Boolean performAction(Object... params){
		Boolean success = false;

		itemId = (Integer) params[0];
		draft = (ReviewDraft) params[1];
		actionCode = (Integer) params[2];
		// The draft actions need a non-null draft with a positive restaurant id; otherwise they
		// return false without touching the store.
		if(actionCode == 1520 && draft!=null && draft.getRestaurantId()>0){
			success = UserStoreHolder.saveUser(draft);
		}
		else if(actionCode == 1521 && draft!=null && draft.getRestaurantId()>0){
			// A lookup succeeds when something is found, and the found value itself is not kept.
			if(UserStoreHolder.findUser(draft)!=null)
				return true;
		}
		else if(actionCode == 1522 && draft!=null && draft.getRestaurantId()>0){
			if(UserStoreHolder.findUserIfAvailable(draft)!=null)
				return true;
		}
		else if(actionCode == 1523 && itemId>0){
			// 1523 needs a positive item id, and any unlisted code returns false.
			success = UserStoreHolder.removeUser(itemId);
		}

		return success;
	}

	protected void notifyResult(Boolean result){

		// notify listeners
		UploadManager2.notifyUploadListeners(
				actionCode, 
				UploadManager2.prefs.getInt("uid", 0), 
				itemId, 
				draft, 
				itemId, 
				result, 
				"");
	}
}
