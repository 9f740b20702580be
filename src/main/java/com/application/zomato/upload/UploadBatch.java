/*
 * Serializable holder for one upload run: the listing page being uploaded, plus the photos the
 * per-photo listener records as uploaded or rejected.
 */
package com.application.zomato.upload;

import com.application.zomato.data.ListingPage;
import com.zomato.model.Photo2;

import java.io.Serializable;
import java.util.ArrayList;

class UploadBatch implements Serializable {
	ArrayList<Photo2> rejectedPhotos = new ArrayList<Photo2>();
    ListingPage review = new ListingPage();
	ArrayList<Photo2> uploadedPhotos = new ArrayList<Photo2>();
}
