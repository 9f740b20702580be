/*
 * Holds one untyped value, set at construction and returned unchanged by getValue.
 */
package com.application.zomato.restaurant;

public class ResultWrapper {
    private Object value;

    public ResultWrapper(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return this.value;
    }
}
