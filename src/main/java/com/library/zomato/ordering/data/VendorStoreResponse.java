/*
 * Holds a vendor store answer as plain fields: a status flag and message, an auth key, a
 * restaurant id and the selected address. Each is written by a setter and read by a getter.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A vendor store's answer for a user: the selected delivery address.
 */
public class VendorStoreResponse implements Serializable {

    private String authKey;
    private String message;
    /**
     * An int, 0 until set; selectedAddress stays null until setSelectedAddress runs.
     */
    private int resId;
    private UserAddress selectedAddress;
    private boolean status;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public UserAddress getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(UserAddress selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
