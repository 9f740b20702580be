/*
 * Plain holder for the user's linked Twitter and Instagram accounts: tokens, names and images
 * behind package-private getters and setters, with no logic of its own. Values are whatever the
 * callers set.
 */
package com.application.zomato.activities;

/**
 * The Twitter and Instagram accounts connected to the signed-in user, as the connected accounts
 * screen shows them and its disconnect tasks clear them.
 */
class SocialData {

    /**
     * Every String field starts as an empty string, not null, so a getter for an account never set
     * returns "".
     */
    private String twitterAccessToken = "";
    private String twitterAccessSecret = "";
    private String twitterUsername = "";
    private String twitterImageUrl = "";

    private String instagramAccessToken = "";
    /**
     * Stays 0 until setInstagramUserId is called.
     */
    private long instagramUserId;
    private String instagramFullName = "";
    private String instagramUsername = "";
    private String instagramProfileImage = "";

    String getTwitterAccessToken() {
        return twitterAccessToken;
    }

    void setTwitterAccessToken(String twitterAccessToken) {
        this.twitterAccessToken = twitterAccessToken;
    }

    void setTwitterAccessSecret(String twitterAccessSecret) {
        this.twitterAccessSecret = twitterAccessSecret;
    }

    String getTwitterUsername() {
        return twitterUsername;
    }

    void setTwitterUsername(String twitterUsername) {
        this.twitterUsername = twitterUsername;
    }

    String getTwitterImageUrl() {
        return twitterImageUrl;
    }

    void setTwitterImageUrl(String twitterImageUrl) {
        this.twitterImageUrl = twitterImageUrl;
    }

    String getInstagramAccessToken() {
        return instagramAccessToken;
    }

    void setInstagramAccessToken(String instagramAccessToken) {
        this.instagramAccessToken = instagramAccessToken;
    }

    void setInstagramUserId(long instagramUserId) {
        this.instagramUserId = instagramUserId;
    }

    void setInstagramFullName(String instagramFullName) {
        this.instagramFullName = instagramFullName;
    }

    String getInstagramUsername() {
        return instagramUsername;
    }

    void setInstagramUsername(String instagramUsername) {
        this.instagramUsername = instagramUsername;
    }

    void setInstagramProfileImage(String instagramProfileImage) {
        this.instagramProfileImage = instagramProfileImage;
    }
}
