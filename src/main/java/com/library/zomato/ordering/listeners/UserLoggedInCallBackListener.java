/*
 * Static registry of UserLoggedInCallBack instances. Callers add and remove themselves, and
 * UserHasLoggedIn notifies each registered one in the order they were added.
 */
package com.library.zomato.ordering.listeners;

import java.util.ArrayList;

public class UserLoggedInCallBackListener {
    /**
     * Shared across the process and holding strong references, so registrants stay reachable until
     * removeCallBack.
     */
    static  private ArrayList<UserLoggedInCallBack> mUserLoggedInCallBack = new ArrayList<>();

    static public void addUserLoggedInCallBack(UserLoggedInCallBack pUserLoggedInCallBack) {
        // The contains check keeps duplicates out, so each callback fires once per login.
        if (!mUserLoggedInCallBack.contains(pUserLoggedInCallBack)) {
            mUserLoggedInCallBack.add(pUserLoggedInCallBack);
        }
    }
    static public void UserHasLoggedIn() {
        for (UserLoggedInCallBack callBacks : mUserLoggedInCallBack) {
            callBacks.UserHasLoggedIn();
        }
    }

    public static void removeCallBack(UserLoggedInCallBack pUserLoggedInCallBack) {
        if (mUserLoggedInCallBack.contains(pUserLoggedInCallBack)) {
            mUserLoggedInCallBack.remove(pUserLoggedInCallBack);
        }
    }
}
