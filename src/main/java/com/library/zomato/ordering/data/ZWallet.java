/*
 * Holds one wallet's id, owner and country ids, balance as a float and as display text, currency,
 * type, recharge limit and presentation fields such as display text, image and selection state.
 * Accessors only read or assign, so nothing keeps the numeric balance and balance_display in step.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class ZWallet implements Serializable {

    /**
     * Type value as a String; compare it with getType() using equals.
     */
    public static final String TYPE_ZOMATO_CREDITS = "self";

    private int wallet_id = 0;
    /**
     * A float keeps about seven significant digits, so large or many-decimal balances round;
     * balance_display is a separate string set on its own.
     */
    private float balance = 0.0f;
    private String wallet_currency = "";
    private int user_id = 0;
    private int country_id = 0;
    private String wallet_last_updated = "";
    private String balance_display = "";
    private String type = "";
    /**
     * No initializer, so 0.0 until set; a zero here cannot be told apart from an unset limit.
     */
    private double maxRechargeAmount;
    /**
     * Package-private, so same-package classes can read and write it without the accessors.
     */
    boolean isCurrencySuffix;
    private String displayText = "";
    private String walletImage = "";
    /**
     * Starts false; setIsSelected only assigns, so keeping a single wallet selected among several
     * is left to callers.
     */
    boolean isSelected;

    public void setWallet_id(int wallet_id){
        this.wallet_id = wallet_id;
    }
    public int getWallet_id(){
        return this.wallet_id;
    }
    public void setBalance(float balance){
        this.balance = balance;
    }
    public float getBalance(){
        return this.balance;
    }
    public void setWallet_currency(String wallet_currency){
        this.wallet_currency = wallet_currency;
    }
    public String getWallet_currency(){
        return this.wallet_currency;
    }
    public void setUser_id(int user_id){
        this.user_id = user_id;
    }
    public int getUser_id(){
        return this.user_id;
    }
    public void setCountry_id(int country_id){
        this.country_id = country_id;
    }
    public int getCountry_id(){
        return this.country_id;
    }
    public void setWallet_last_updated(String wallet_last_updated){
        this.wallet_last_updated = wallet_last_updated;
    }
    public String getWallet_last_updated(){
        return this.wallet_last_updated;
    }
    public void setBalance_display(String balance_display){
        this.balance_display = balance_display;
    }
    public String getBalance_display(){
        return this.balance_display;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getMaxRechargeAmount() {
        return maxRechargeAmount;
    }

    public void setMaxRechargeAmount(double maxRechargeAmount) {
        this.maxRechargeAmount = maxRechargeAmount;
    }

    public boolean isCurrencySuffix() {
        return isCurrencySuffix;
    }

    public void setIsCurrencySuffix(boolean isCurrencySuffix) {
        this.isCurrencySuffix = isCurrencySuffix;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getWalletImage() {
        return walletImage;
    }

    public void setWalletImage(String walletImage) {
        this.walletImage = walletImage;
    }
}
