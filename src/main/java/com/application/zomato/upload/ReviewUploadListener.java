/*
 * Receives a review upload's start and, after its attempts end, its outcome.
 */
package com.application.zomato.upload;

interface ReviewUploadListener {
	void onStart(ReviewUploadResult reviewUploadResult);

	void onComplete(ReviewUploadResult result);
}
