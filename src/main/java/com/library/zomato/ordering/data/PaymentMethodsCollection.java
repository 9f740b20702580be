/*
 * Holds the payment options for an order: the PaymentMethod list, the user's wallets and cards,
 * banks, accepted card types, third-party wallets, and the identifiers of the last method, bank
 * and wallet used. Public static strings hold card-type and payment-category values. Accessors
 * only read or write fields, except that clone copies the whole object at the top level, so a
 * clone shares every list and nested object with the original.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentMethodsCollection implements Serializable, Cloneable{

	ArrayList<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();

	String lastPaymentMethodType = "";
	String lastPaymentMethodId = "";

	/**
	 * Being static but not final, these values are shared by every instance and can be reassigned,
	 * which changes them everywhere at once.
	 */
	public static String CARD_TYPE_AMEX = "american_express";
	public static String CARD_TYPE_VISA = "visa";
	public static String CARD_TYPE_MAESTRO = "maestro";
	public static String CARD_TYPE_DINERS_CLUB = "diners_club";
	public static String CARD_TYPE_DISCOVER = "discover";
	public static String CARD_TYPE_MASTERCARD = "mastercard";
	public static String CARD_TYPE_JCB = "jcb";
	public static String PAYMENT_CATEGORY_CASH = "cash";
	public static String PAYMENT_CATEGORY_CARD = "card";
	public static String PAYMENT_CATEGORY_NETBANKING = "netbanking";
	public static String PAYMENT_CATEGORY_CREDITS = "zomato_wallet";
	public static String PAYMENT_CATEGORY_THIRD_PARTY_WALLETS = "third_party_wallet";

	ArrayList<ZWallet> wallets = new ArrayList<ZWallet>();
	/**
	 * cards is public, unlike the other lists, so it can be reached directly as well as through
	 * getCards.
	 */
	public ArrayList<ZCard> cards = new ArrayList<ZCard>();
	/**
	 * loyalty and banner have no initializer and stay null until their setters run.
	 */
	private Loyalty loyalty;

	ArrayList<String> validCardTypes = new ArrayList<String>();

	ArrayList<ZBank> banks = new ArrayList<ZBank>();
	private ZBanner banner;

	/**
	 * Defaults to false; its getter is the method sendVerificationValue() rather than an
	 * is-prefixed name.
	 */
	boolean sendVerificationValue = false;

	ArrayList<PaymentMethod> availableThirdPartyWallets = new ArrayList<PaymentMethod>();
    /**
     * These start at 0 and false when no setter is called.
     */
    int thirdPartyWalletStatus;
    boolean thirdPartyWalletIsVisible;

	@Override
	public Object clone() {
	    // super.clone copies fields one by one, so paymentMethods, cards, wallets and the other
	    // lists are the same objects in both copies and an add on one shows in the other.
	    Object clone = null;
	    try
	    {
	        clone = super.clone();

	    }
	    catch (CloneNotSupportedException e)
	    {
	        e.printStackTrace();
	        clone = new Object();
	    }
		return clone;
	}

	public ArrayList<PaymentMethod> getPaymentMethods() {
		return paymentMethods;
	}

	public void setPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
		this.paymentMethods = paymentMethods;
	}

	public String getLastPaymentMethodType() {
		return lastPaymentMethodType;
	}

	public void setLastPaymentMethodType(String lastPaymentMethodType) {
		this.lastPaymentMethodType = lastPaymentMethodType;
	}

	public String getLastPaymentMethodId() {
		return lastPaymentMethodId;
	}

	public void setLastPaymentMethodId(String lastPaymentMethodId) {
		this.lastPaymentMethodId = lastPaymentMethodId;
	}

	public ArrayList<ZCard> getCards() {
		return cards;
	}

	public void setCards(ArrayList<ZCard> cards) {
		this.cards = cards;
	}

	public Loyalty getLoyalty() {
		return loyalty;
	}

	public void setLoyalty(Loyalty loyalty) {
		this.loyalty = loyalty;
	}

	public ArrayList<String> getValidCardTypes() {
		return validCardTypes;
	}

	public void setValidCardTypes(ArrayList<String> validCardTypes) {
		this.validCardTypes = validCardTypes;
	}

	public boolean sendVerificationValue() {
		return sendVerificationValue;
	}

	public void setSendVerificationValue(boolean sendVerificationValue) {
		this.sendVerificationValue = sendVerificationValue;
	}

	/**
	 * The UserWallets accessors read and write the wallets field.
	 */
	public ArrayList<ZWallet> getUserWallets() {
		return wallets;
	}

	public void setUserWallets(ArrayList<ZWallet> wallets) {
		this.wallets = wallets;
	}

	public ArrayList<ZBank> getBanks() {
		return banks;
	}

	public void setBanks(ArrayList<ZBank> banks) {
		this.banks = banks;
	}

	/**
	 * Declared beside its accessors, lastBankId starts at 0, as does lastWalletId further down.
	 */
	int lastBankId;
	public int getLastBankId() {
		return lastBankId;
	}

	public void setLastBankId(int lastBankId) {
		this.lastBankId = lastBankId;
	}

	public ZBanner getBanner() {
		return banner;
	}

	public void setBanner(ZBanner banner) {
		this.banner = banner;
	}

	public ArrayList<PaymentMethod> getAvailableThirdPartyWallets() {
		return availableThirdPartyWallets;
	}

	public void setAvailableThirdPartyWallets(
			ArrayList<PaymentMethod> availableThirdPartyWallets) {
		this.availableThirdPartyWallets = availableThirdPartyWallets;
	}

	int lastWalletId;
	public int getThirdPartyWalletStatus() {
		return thirdPartyWalletStatus;
	}

	public void setThirdPartyWalletStatus(int thirdPartyWalletStatus) {
		this.thirdPartyWalletStatus = thirdPartyWalletStatus;
	}

	public boolean isThirdPartyWalletIsVisible() {
		return thirdPartyWalletIsVisible;
	}

	public void setThirdPartyWalletIsVisible(boolean thirdPartyWalletIsVisible) {
		this.thirdPartyWalletIsVisible = thirdPartyWalletIsVisible;
	}

	public int getLastWalletId() {
		return lastWalletId;
	}

	public void setLastWalletId(int lastWalletId) {
		this.lastWalletId = lastWalletId;
	}
}
