/*
 * Describes one payment option as a serializable bean: type, status code, message, visibility,
 * display text, recharge flag, category, linked wallet and wallet image. Each accessor only reads
 * or writes its matching field; no value is derived or checked.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class PaymentMethod implements Serializable{

	/**
	 * Most fields start as empty strings, 0 or false, but rechargeAvailable starts true,
	 * linkedWallet starts as a new ZWallet, and displayText and walletImage start null, so readers
	 * of those two must allow null.
	 */
	String type = "";
	int status = 0;
	String message = "";
	boolean isVisible = false;
	String displayText;
	boolean rechargeAvailable = true;
	String paymentCategory = "";
    ZWallet linkedWallet = new ZWallet();
    String walletImage;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public boolean isVisible() {
		return isVisible;
	}
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}
	public String getDisplayText() {
		return displayText;
	}
	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}
	public boolean isRechargeAvailable() {
		return rechargeAvailable;
	}
	public void setRechargeAvailable(boolean rechargeAvailable) {
		this.rechargeAvailable = rechargeAvailable;
	}
	public String getPaymentCategory() {
		return paymentCategory;
	}
	public void setPaymentCategory(String paymentCategory) {
		this.paymentCategory = paymentCategory;
	}
	public ZWallet getLinkedWallet() {
		return linkedWallet;
	}
	public void setLinkedWallet(ZWallet linkedWallet) {
		this.linkedWallet = linkedWallet;
	}
    public String getWalletImage() {
        return walletImage;
    }
    public void setWalletImage(String walletImage) {
        this.walletImage = walletImage;
    }
}
