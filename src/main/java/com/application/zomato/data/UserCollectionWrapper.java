/*
 * Gson wrapper matching the "user_collection" nesting used in UserCollectionsData's five lists; it
 * starts as an empty UserCollection.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserCollectionWrapper implements Serializable {
    @Expose
    @SerializedName("user_collection")
    UserCollection userCollection = new UserCollection();

    public UserCollection getUserCollection() {
        return userCollection;
    }

    public void setUserCollection(UserCollection userCollection){this.userCollection = userCollection;}
}
