/*
 * Serializable bean for one voucher, filled through setters. Only code, description, id and the
 * valid flag can be read back. Discount, expiry, message, name, line code and tab selection can
 * only be set here. Nothing checks the values or whether they agree with each other.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * ZVoucher
 */
public class ZVoucher implements Serializable {

    private String code;
    private String description;
    /**
     * Amount and percentage are separate fields of different widths, double and float, and nothing
     * ties either one to discountType.
     */
    private double discountAmount;
    private float discountPercentage;
    private String discountType;
    /**
     * Kept as the raw string passed to the setter and never parsed, so its format is whatever the
     * caller supplied.
     */
    private String expiryDate;
    private String expiryType;
    private int id;
    private int lineCode;
    private String message;
    private String name;
    private boolean selectedForTab;
    /**
     * Defaults to false, so a voucher whose setValid was never called reads as invalid.
     */
    private boolean valid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setDiscountPercentage(float discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setExpiryType(String expiryType) {
        this.expiryType = expiryType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLineCode(int lineCode) {
        this.lineCode = lineCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedForTab(boolean selectedForTab) {
        this.selectedForTab = selectedForTab;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public int getId() {
        return id;
    }
}
