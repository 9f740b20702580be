package com.library.zomato.ordering.data;

import java.io.Serializable;
import com.zomato.model2.UserInfo;

import java.util.ArrayList;

/**
 * The ordering user: id, name, images, phone and its verification, and the saved delivery addresses.
 */
public class User implements Serializable {

    private ArrayList<UserAddress> addresses = new ArrayList<>();
    private int blogsCount;
    private String deliveryAlias;
    private String email;
    private int followersCount;
    private int id;
    private String largeImage;
    private String name;
    private boolean onlineOrderingEnabled;
    private String phone;
    private int phoneCountryId;
    private boolean phoneVerified;
    private int reviewsCount;
    private String templateText;
    private boolean thumbExists;
    private String thumbImage;
    private String vanityUrl;
    private boolean verifiedUser;

    public ArrayList<UserAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<UserAddress> addresses) {
        this.addresses = addresses;
    }

    public void setBlogsCount(int blogsCount) {
        this.blogsCount = blogsCount;
    }

    public void setDeliveryAlias(String deliveryAlias) {
        this.deliveryAlias = deliveryAlias;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFollowersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineOrderingEnabled(boolean onlineOrderingEnabled) {
        this.onlineOrderingEnabled = onlineOrderingEnabled;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setReviewsCount(int reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    public void setThumbExists(boolean thumbExists) {
        this.thumbExists = thumbExists;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public void setVanityUrl(String vanityUrl) {
        this.vanityUrl = vanityUrl;
    }

    public void setVerifiedUser(boolean verifiedUser) {
        this.verifiedUser = verifiedUser;
    }

    public String get_phone() {
        return phone;
    }


    /** The user as a row of a followers list: name, email, counts and verification. */
    public UserInfo toFollow() {
        String[] info = { name, email, "", "", "", "", "" };
        int[] counts = { followersCount, reviewsCount, id, blogsCount };
        UserInfo follow = new UserInfo(info, counts, false, verifiedUser, "");
        follow.setThumbImage(thumbImage);
        return follow;
    }
}
