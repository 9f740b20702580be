/*
 * Top-level Gson envelope that exposes the parsed response object, an ApiResponse, through a
 * single getter.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LeaderboardResponse implements Serializable {
    @Expose
    @SerializedName("response")
    ApiResponse response;

    public ApiResponse getResponse() {
        return response;
    }
}
