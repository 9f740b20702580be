/*
 * Serializable bean for one tax on a menu, laid out like ZMenuCharge but with tax-prefixed fields.
 * Id, name and the percentage flag can only be set here, and only type and value have getters.
 * Unset fields keep their defaults of 0, false or null.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * ZMenuTax
 */
public class ZMenuTax implements Serializable {

    private boolean percentage;
    private int taxId;
    private String taxName;
    private String taxType;
    private double taxValue;

    public void setPercentage(boolean percentage) {
        this.percentage = percentage;
    }

    public void setTaxId(int taxId) {
        this.taxId = taxId;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public String getTaxType() {
        return taxType;
    }

    public void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public double getTaxValue() {
        return taxValue;
    }

    public void setTaxValue(double taxValue) {
        this.taxValue = taxValue;
    }

}
