/*
 * Holds the parsed outcome of a login, sign-up or verification call. Gson fills each field from
 * the JSON key named in its @SerializedName, and callers read the values only through the getters,
 * because no setters exist. Status, verified and the error fields stay as raw strings, so callers
 * must compare them as text rather than as flags or numbers. Serializable lets the whole object
 * travel as an Intent or Bundle extra.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "response" object of the login, sign-up and verification calls: the outcome (status,
 * action, messages) and, on success, the signed-in user and their token.
 */
public class ApiResponse implements Serializable {

    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("action")
    String action;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("access_token")
    String accessToken;

    @Expose
    @SerializedName("login_info")
    String loginInfo;

    /**
     * When the key is absent, this field and the three counts below keep the Java default of 0, so
     * a missing value reads the same as a real zero.
     */
    @Expose
    @SerializedName("user_id")
    int userId;

    @Expose
    @SerializedName("user_name")
    String userName;

    @Expose
    @SerializedName("num_reviews")
    int numReviews;

    @Expose
    @SerializedName("num_blogs")
    int numBlogs;

    @Expose
    @SerializedName("num_followers")
    int numFollowers;

    @Expose
    @SerializedName("foodie_level")
    String foodieLevel;

    @Expose
    @SerializedName("foodie_color")
    String foodieColor;

    @Expose
    @SerializedName("thumb_url")
    String thumbUrl;

    /**
     * A raw string, not a boolean, so any check has to compare it against the exact text the
     * server sends.
     */
    @Expose
    @SerializedName("verified")
    String verified;

    @Expose
    @SerializedName("error_message")
    String errorMessage;

    @Expose
    @SerializedName("error_code")
    String errorCode;

    public String getStatus() {
        return status;
    }

    public String getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getNumReviews() {
        return numReviews;
    }

    public int getNumBlogs() {
        return numBlogs;
    }

    public int getNumFollowers() {
        return numFollowers;
    }

    public String getFoodieLevel() {
        return foodieLevel;
    }

    public String getFoodieColor() {
        return foodieColor;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getVerified() {
        return verified;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
