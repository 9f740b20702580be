/*
 * Callbacks for one photo upload: onStart first, then exactly one of success, exists or failure.
 */
package com.application.zomato.upload;

interface PhotoUploadListener2 {
	void onStart(UploadResult uploadResult);
	void onSuccess(UploadResult uploadResult);
	void onExists(UploadResult uploadResult);
	void onFailure(UploadResult uploadResult);
}
