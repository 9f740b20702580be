/*
 * Holds the server's message and status flag for an applied referral promo. This class offers
 * setters only, with no getters.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * ReferralPromoAppliedResponse
 */
public class ReferralPromoAppliedResponse implements Serializable {

    private String message;
    private boolean status;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
