package com.zomato.common.user;

/**
 * The same "user" envelope as {@link com.zomato.model2.UserProfileResponse}, under the name the
 * profile and reaction lists hold their users in.
 */
public class UserInfoHolder extends com.zomato.model2.UserProfileResponse {
}
