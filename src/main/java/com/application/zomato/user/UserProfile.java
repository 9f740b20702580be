/*
 * Serializable user summary bound by Gson to JSON keys for name, id, profile image and handle; its
 * getters return a normalized name and the image thumb.
 */
package com.application.zomato.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model2.ProfileImage;
import com.zomato.core.utils.StringUtils;

import java.io.Serializable;

public class UserProfile implements Serializable {
    @SerializedName("name")
    @Expose
    String name = "";
    @SerializedName("id")
    @Expose
    int id = 0;

    @SerializedName("profile_image")
    @Expose
    ProfileImage profileImage;

    @SerializedName("zomato_handle")
    @Expose
    String zomatoHandle = "";

    private String note = "";

    public String getName() {
        return StringUtils.normalize(this.name);
    }


    public int getId() {
        return this.id;
    }

    /**
     * Returns the image's thumb URL, or an empty string when the response had no profile_image.
     */
    public String getProfileImageUrl() {
        if (profileImage != null) {
            return profileImage.getThumb();
        } else {
            return "";
        }
    }
}
