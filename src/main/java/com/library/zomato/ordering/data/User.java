/*
 * Extends the app's user details with ordering data. getDeliverableAddress searches the saved
 * addresses for one the restaurant delivers to, and toFollow repacks the inherited details as a
 * UserInfo row.
 */
package com.library.zomato.ordering.data;

import com.zomato.model2.UserDetails;
import com.zomato.model2.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The ordering user: the app's user details with the delivery addresses, whether the phone is
 * verified, and the user's ordering settings.
 */
public class User extends UserDetails implements Serializable {

    private ArrayList<UserAddress> addresses = new ArrayList<>();
    private String deliveryAlias;
    private boolean onlineOrderingEnabled;
    private boolean phoneVerified;
    private String templateText;

    public ArrayList<UserAddress> getAddresses() {
        return addresses;
    }

    public void setAddresses(ArrayList<UserAddress> addresses) {
        this.addresses = addresses;
    }

    public String getDeliveryAlias() {
        return deliveryAlias;
    }

    public void setDeliveryAlias(String deliveryAlias) {
        this.deliveryAlias = deliveryAlias;
    }

    public void setOnlineOrderingEnabled(boolean onlineOrderingEnabled) {
        this.onlineOrderingEnabled = onlineOrderingEnabled;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setTemplateText(String templateText) {
        this.templateText = templateText;
    }

    /** The address with this id when the restaurant delivers there, else null. */
    public UserAddress getDeliverableAddress(int id) {
        // addresses starts as an empty list, but setAddresses can store null; this check sends
        // that case straight to return null.
        if (addresses != null) {
            for (UserAddress address : addresses) {
                // Both the id and the delivers flag must match, and the first such address wins.
                // Example: addresses with ids 3 (no delivery) and 3 (delivers) give the second
                // one; an id of 4 that is not present gives null.
                if (address.getId() == id && address.isRestaurantDelivers()) {
                    return address;
                }
            }
        }
        return null;
    }

    /** The user as a row of a followers list: name, email, counts and verification. */
    public UserInfo toFollow() {
        // Seven strings: name and email first, the other five empty.
        String[] info = { get_name(), getEmail(), "", "", "", "", "" };
        // The counts go in this order: followers, reviews, id, blogs.
        int[] counts = { getFollowersCount(), getReviewsCount(), getId(), getBlogsCount() };
        UserInfo follow = new UserInfo(info, counts, false, isVerifiedUser(), "");
        follow.setThumbImage(get_thumb_image());
        return follow;
    }
}
