/*
 * Holds one saved payment card as plain fields, with no checks or derived values. Flags start
 * false and strings null until set. Every field has a setter, and all but cardStatus and type also
 * have a getter.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A payment card saved for the user: masked number, expiry, owner and flags.
 */
public class ZCard implements Serializable {

    /**
     * allDigits, firstSixDigits and lastFourDigits are separate strings, set independently.
     * Nothing here derives one from another or keeps them consistent.
     */
    private String allDigits;
    /**
     * Month and year are separate ints, 0 until set and stored as given with no range check, so a
     * test of the expiry has to combine both.
     */
    private int cardExpiryMonth;
    private int cardExpiryYear;
    private int cardId;
    private String cardName;
    private String cardStatus;
    private String cardToken;
    private String cardType;
    private String cvv;
    private String firstName;
    private String firstSixDigits;
    /**
     * The boolean setters are named setIsX, such as setIsCardSavedOnlyLocally, while the getters
     * are isX. recache and validForPayment instead use setRecache and setValidForPayment.
     */
    private boolean isCardSavedOnlyLocally;
    private boolean isFavorite;
    private boolean isSelected;
    private String lastFourDigits;
    private String lastName;
    private String phone;
    /**
     * recache and validForPayment are never set by the class itself; they change only through
     * their setters.
     */
    private boolean recache;
    /**
     * type and cardType are distinct fields with their own setters; only cardType has a getter
     * here.
     */
    private String type;
    private boolean validForPayment;

    public void setAllDigits(String allDigits) {
        this.allDigits = allDigits;
    }

    public void setCardExpiryMonth(int cardExpiryMonth) {
        this.cardExpiryMonth = cardExpiryMonth;
    }

    public void setCardExpiryYear(int cardExpiryYear) {
        this.cardExpiryYear = cardExpiryYear;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getFirstSixDigits() {
        return firstSixDigits;
    }

    public void setFirstSixDigits(String firstSixDigits) {
        this.firstSixDigits = firstSixDigits;
    }

    public boolean isCardSavedOnlyLocally() {
        return isCardSavedOnlyLocally;
    }

    public void setIsCardSavedOnlyLocally(boolean isCardSavedOnlyLocally) {
        this.isCardSavedOnlyLocally = isCardSavedOnlyLocally;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isRecache() {
        return recache;
    }

    public void setRecache(boolean recache) {
        this.recache = recache;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isValidForPayment() {
        return validForPayment;
    }

    public void setValidForPayment(boolean validForPayment) {
        this.validForPayment = validForPayment;
    }

    /**
     * These getters follow the setters, and each returns its field exactly as last set.
     */
    public String getAllDigits() {
        return allDigits;
    }

    public int getCardExpiryMonth() {
        return cardExpiryMonth;
    }

    public int getCardExpiryYear() {
        return cardExpiryYear;
    }

    public String getCvv() {
        return cvv;
    }
}
