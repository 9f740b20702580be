/*
 * Holds two collection lists from JSON: the user's own, stored as UserCollectionWrapper elements,
 * and featured ones, stored as UserCollectionHolder elements. Both start as empty lists; the
 * getters return the stored lists themselves and the setters replace them by reference, so later
 * changes through either side are shared, and a setter given null leaves its getter returning
 * null.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.UserCollectionHolder;

import java.io.Serializable;
import java.util.ArrayList;

public class UserCollections implements Serializable{

	@Expose
	@SerializedName("user_collections_me")
	ArrayList<UserCollectionWrapper> userCollectionsMe = new ArrayList<UserCollectionWrapper>();
	
	@Expose
	@SerializedName("user_collections_featured")
	ArrayList<UserCollectionHolder>userCollectionsFeatured = new ArrayList<UserCollectionHolder>();

	public ArrayList<UserCollectionWrapper> getUserCollectionsMe() {
		return userCollectionsMe;
	}
	
	
	public ArrayList<UserCollectionHolder> getUserCollectionsFeatured(){
		return userCollectionsFeatured;
	}
	
	public void setUserCollectionsFeatured(ArrayList<UserCollectionHolder>userCollectionsFeatured){
		this.userCollectionsFeatured=userCollectionsFeatured;
	}
	
	public void setUserCollectionsMe(ArrayList<UserCollectionWrapper>userCollectionsMe){
		this.userCollectionsMe= userCollectionsMe;
	}
	
}
