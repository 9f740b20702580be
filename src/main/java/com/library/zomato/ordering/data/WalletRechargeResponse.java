/*
 * Holds the result of a wallet recharge request: a checkout URL, a response URL, a reauthorize
 * flag, a status and a message, set one at a time through setters. Every string starts as empty
 * text and the flag as false, so reading a field before it is set gives a non-null value.
 */
package com.library.zomato.ordering.data;

public class WalletRechargeResponse {
    String checkoutUrl="";
    String responseUrl="";
    boolean reauthorize=false;
    String status="";
    String message="";

    public String getCheckoutUrl() {
        return checkoutUrl;
    }

    public void setCheckoutUrl(String checkoutUrl) {
        this.checkoutUrl = checkoutUrl;
    }

    public String getResponseUrl() {
        return responseUrl;
    }

    public void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
    }

    public boolean isReauthorize() {
        return reauthorize;
    }

    public void setReauthorize(boolean reauthorize) {
        this.reauthorize = reauthorize;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
