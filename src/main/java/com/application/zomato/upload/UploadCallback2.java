/*
 * Receives the outcome of an upload, keyed by request code, user, item and resource ids, and its
 * progress as status updates.
 */
package com.application.zomato.upload;

public interface UploadCallback2 {

	public void onUploadFinished(int requestCode, int userId, int id, Object result, int resId, boolean success, String cuisines);
	
	public void onUploadStatus(int status, int itemId, String url, Object extras);
}
