/*
 * Gson-mapped leaderboard holding ranked user wrappers and the points_required value.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Leaderboard implements Serializable {
    @Expose
    @SerializedName("leaderboard")
    ArrayList<UserProfileResponse> leaderboard = new ArrayList<>();

    @Expose
    @SerializedName("points_required")
    int pointsRequired;

    /**
     * Builds a new list on each call by unwrapping the user from each entry in parsed order. If
     * the array is null, the result is an empty list.
     */
    public ArrayList<UserProfile> getLeaderboard() {
        ArrayList<UserProfile> list = new ArrayList<>();
        if (leaderboard != null) {
            for (UserProfileResponse item : leaderboard) {
                list.add(item.getUser());
            }
        }
        return list;
    }

    public int getPointsRequired() {
        return pointsRequired;
    }
}
