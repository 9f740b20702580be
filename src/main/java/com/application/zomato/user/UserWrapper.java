/*
 * Gson envelope whose user key holds a UserProfile, read back through getUser.
 */
package com.application.zomato.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserWrapper implements Serializable {

    @SerializedName("user")
    @Expose
    UserProfile user;

    public UserProfile getUser() {
        return user;
    }

}
