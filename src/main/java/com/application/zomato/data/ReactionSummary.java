/*
 * Summarizes reactions: the users who reacted, kept as UserInfoHolder wrappers to match the JSON,
 * and separate thanks and likes counts. getUsers and setUsers convert between that wrapped list
 * and plain UserInfo lists.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model2.UserInfo;
import com.zomato.common.user.UserInfoHolder;

import java.io.Serializable;
import java.util.ArrayList;

public class ReactionSummary implements Serializable {

    @SerializedName("users")
    @Expose
    ArrayList<UserInfoHolder> users = new ArrayList<>();

    @SerializedName("thanks_count")
    @Expose
    int thanksCount = 0;

    @SerializedName("likes_count")
    @Expose
    int likesCount = 0;

    int count = 0;

    public ArrayList<UserInfo> getUsers() {

        ArrayList<UserInfo> profiles = new ArrayList<>();

        // A JSON null for users gives an empty list, never null.
        if (users != null) {
            for(UserInfoHolder user : users)
                profiles.add(user.getUser());
        }

        return profiles;
    }

    public void setUsers(ArrayList<UserInfo> users) {
        // Replaces the stored list rather than appending to it; each user gets a fresh holder, in
        // order.
        this.users = new ArrayList<>();
        for(UserInfo user : users) {
            UserInfoHolder response = new UserInfoHolder();
            response.setUser(user);
            this.users.add(response);
        }
    }

    public int getMaxCount() {
        // Example: 3 thanks and 5 likes give 5; on a tie either field gives the same value.
        return thanksCount > likesCount ? thanksCount : likesCount;
    }

    public void setThanksCount(int c) {
        thanksCount = c;
        // Likes are zeroed, so right after this call getMaxCount returns c whenever c is 0 or
        // more.
        likesCount = 0;
    }

    public int getCount() {
        return count;
    }
}
