/*
 * Carries an upload item and, once known, its photo to PhotoUploadListener2 callbacks.
 */
package com.application.zomato.upload;

import com.application.zomato.data.ItemDetails;
import com.zomato.model.Photo2;

import java.io.Serializable;

class UploadResult implements Serializable {
	ItemDetails uploadObject;
	Photo2 photo;
}
