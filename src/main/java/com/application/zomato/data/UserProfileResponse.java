/*
 * Top-level reply wrapping one UserProfile under the "user" key; getUser returns null when the
 * reply has no such key.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfileResponse implements Serializable {

    @SerializedName("user")
    @Expose
    UserProfile user ;

    public UserProfile getUser() {
        return user;
    }

    public void setUser(UserProfile user) {
        this.user = user;
    }
}
