/*
 * Outcome passed to ReviewUploadListener: the item, whether the server accepted it, and the
 * returned review.
 */
package com.application.zomato.upload;

import com.application.zomato.data.ItemDetails;
import com.zomato.model.Review;

import java.io.Serializable;

class ReviewUploadResult implements Serializable {
	ItemDetails uploadObject;
	boolean success;
	Review review;
}
