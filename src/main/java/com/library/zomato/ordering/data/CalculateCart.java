/*
 * Holds one cart calculation answer as plain fields. The setters fill them and the getters read
 * them back, with no logic of its own and no checks that tie one field to another.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * The server's calculation of a cart: status, message and code, the priced order and an applied voucher.
 */
public class CalculateCart implements Serializable {

    /**
     * An int, so it reads 0 until set; the text status is held separately in status.
     */
    private int code;
    private String message;
    private Order order;
    private String status;
    private ZVoucher voucher;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ZVoucher getVoucher() {
        return voucher;
    }

    public void setVoucher(ZVoucher voucher) {
        this.voucher = voucher;
    }

}
