/*
 * Holds a set of account and app flags, a chat header string and an unread count. Each member is a
 * plain getter or setter except the priority flag. It is Serializable, so it can be passed or
 * stored as a whole. Every boolean starts false and the header starts as an empty string.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class AppConfig implements Serializable {

    private boolean status = false;
    private boolean referralsEnabled = false;
    private boolean loyaltyEnabled = false;

    private boolean userBlocked = false;
    private String chatHeaderText = "";

    private int unread_notifications;
    /**
     * Kept as an int but read back as a boolean through getIsPriority, so the setter and getter do
     * not take the same type.
     */
    private int isPriority;

    public void setIsPriority(int isPriority) {
        this.isPriority = isPriority;
    }

    /**
     * Only the exact value 1 counts as priority. 1 gives true, while 0, 2 or -1 all give false, so
     * after setIsPriority(2) this returns false.
     */
    public boolean getIsPriority() {
        if (isPriority == 1)
            return true;

        return false;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isReferralsEnabled() {
        return referralsEnabled;
    }

    public void setReferralsEnabled(boolean referralsEnabled) {
        this.referralsEnabled = referralsEnabled;
    }

    public boolean isLoyaltyEnabled() {
        return loyaltyEnabled;
    }

    public void setLoyaltyEnabled(boolean loyaltyEnabled) {
        this.loyaltyEnabled = loyaltyEnabled;
    }

    public boolean isUserBlocked() {
        return userBlocked;
    }

    public void setUserBlocked(boolean userBlocked) {
        this.userBlocked = userBlocked;
    }

    public int getUnread_notifications() {
        return unread_notifications;
    }

    public void setUnread_notifications(int unread_notifications) {
        this.unread_notifications = unread_notifications;
    }

    public String getChatHeaderText() {
        return chatHeaderText;
    }

    public void setChatHeaderText(String chatHeaderText) {
        this.chatHeaderText = chatHeaderText;
    }
}
