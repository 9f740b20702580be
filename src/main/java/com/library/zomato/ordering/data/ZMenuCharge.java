/*
 * Serializable bean for one charge on a menu: id, name, a percentage flag, type and value. All
 * five can be set, but only type and value have getters, and any field never set stays at 0, false
 * or null.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * ZMenuCharge
 */
public class ZMenuCharge implements Serializable {

    private int id;
    private String name;
    private boolean percentage;
    private String type;
    private double value;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(boolean percentage) {
        this.percentage = percentage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

}
