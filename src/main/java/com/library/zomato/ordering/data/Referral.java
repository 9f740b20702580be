/*
 * Stores referral details as a serializable bean: a status, a referral code, message strings for
 * display, detail and sharing, a promo-eligibility flag with its message, a limit-exhausted value
 * and a title. Every field is private and reached through a plain getter and setter pair, with no
 * validation or derived value.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class Referral implements Serializable{

	/**
	 * The string fields start empty rather than null, so reading any of them before its setter
	 * runs yields an empty string; canApplyPromoFlag is an int that starts at 0.
	 */
	private String status = "";
	private String referral_code = "";
	private String referral_message = "";
	private String referral_detail_message = "";
	private String referral_share_message = "";
	private int canApplyPromoFlag;
	private String canApplyPromoMessage = "";
	/**
	 * Held as a String, not a boolean, so it holds exactly whatever text the setter was given.
	 */
	private String maxLimitExhausted = "";
	private String referralTitle = "";

	public void setStatus(String status) {
		this.status = status;
	}
	public String getStatus() {
		return status;
	}
	public void setReferral_code(String referral_code) {
		this.referral_code = referral_code;
	}
	public String getReferral_code() {
		return referral_code;
	}
	public void setReferral_message(String referral_message) {
		this.referral_message = referral_message;
	}
	public String getReferral_message() {
		return referral_message;
	}
	public void setReferral_detail_message(String referral_detail_message) {
		this.referral_detail_message = referral_detail_message;
	}
	public String getReferral_detail_message() {
		return referral_detail_message;
	}
	public void setReferral_share_message(String referral_share_message) {
		this.referral_share_message = referral_share_message;
	}
	public String getReferral_share_message() {
		return referral_share_message;
	}
	public int getCanApplyPromoFlag() {
		return canApplyPromoFlag;
	}
	public void setCanApplyPromoFlag(int canApplyPromoFlag) {
		this.canApplyPromoFlag = canApplyPromoFlag;
	}
	public String getCanApplyPromoMessage() {
		return canApplyPromoMessage;
	}
	public void setCanApplyPromoMessage(String canApplyPromoMessage) {
		this.canApplyPromoMessage = canApplyPromoMessage;
	}
	public String getMaxLimitExhausted() {
		return maxLimitExhausted;
	}
	public void setMaxLimitExhausted(String maxLimitExhausted) {
		this.maxLimitExhausted = maxLimitExhausted;
	}
	public String getReferralTitle() {
		return referralTitle;
	}
	public void setReferralTitle(String referralTitle) {
		this.referralTitle = referralTitle;
	}
}
