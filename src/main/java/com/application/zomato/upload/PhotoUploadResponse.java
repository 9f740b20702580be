/*
 * Gson model of a photo upload reply. status decides the callback that PhotoUploader2 fires, photo
 * is the stored photo, and the counts and new-expert fields are copied onto that photo.
 */
package com.application.zomato.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Photo2;

public class PhotoUploadResponse {
@Expose
	@SerializedName("new_expert")
	boolean newExpert;
@Expose
@SerializedName("new_expert_str")
String newExpertStr;
@Expose
    @SerializedName("subzone_id")
    int subzoneId;

	@Expose
	@SerializedName("status")
	String status;
	
	@Expose
	@SerializedName("photo")
	Photo2 photo;

	
	@Expose
	@SerializedName("user_photos_count")
	int userPhotosCount;
	
	
	@Expose
	@SerializedName("restaurant_zomato_photos_count")
	int restaurantZomatoPhotosCount;
	
	@Expose
	@SerializedName("restaurant_user_photos_count")
	int restaurantUserPhotosCount;
	

}
