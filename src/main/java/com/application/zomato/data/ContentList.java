/*
 * Wraps the single leaderboard object that Gson reads from the "leaderboard" key, so a caller must
 * null-check getLeaderboard() before using it.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One leaderboard section of a user's content (reviews, photos or blogs); a section the server
 * leaves out stays null.
 */
public class ContentList implements Serializable {

    @Expose
    @SerializedName("leaderboard")
    Leaderboard leaderboard;

    public Leaderboard getLeaderboard() {
        return leaderboard;
    }
}
