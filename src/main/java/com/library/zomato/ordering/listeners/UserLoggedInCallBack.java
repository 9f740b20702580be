package com.library.zomato.ordering.listeners;

/**
 * Implemented by objects that register with UserLoggedInCallBackListener to hear of login.
 */
public interface UserLoggedInCallBack {
    void UserHasLoggedIn();
}
