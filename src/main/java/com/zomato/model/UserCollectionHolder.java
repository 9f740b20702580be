/*
 * Wraps one UserCollection under the JSON key user_collection. The field starts as a new empty
 * UserCollection, so the getter returns non-null unless JSON null or setUserCollection(null)
 * replaces it.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserCollectionHolder implements Serializable
{

	@Expose
	@SerializedName("user_collection")
	UserCollection userCollection = new UserCollection();

	public UserCollection getUserCollection() {
		return userCollection;
	}

	public void setUserCollection(UserCollection userCollection) {
		this.userCollection = userCollection;
	}
}
