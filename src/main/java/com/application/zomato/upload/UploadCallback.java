/*
 * Serializable hooks called once before and once after a batch upload.
 */
package com.application.zomato.upload;

import java.io.Serializable;

interface UploadCallback extends Serializable {
	public void onBeforeUpload(UploadBatch b);
	public void onAfterUpload(UploadBatch b);
}
