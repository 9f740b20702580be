/*
 * Holds one tracking answer as plain fields: a status flag and message, a trackable flag, and the
 * delivery person's name, phone and coordinates. Setters write them and getters read them.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * Where an order being delivered is: whether it can be tracked, the delivery person's name,
 * phone and position, and the server's message.
 */
public class OrderTrackingResponse implements Serializable {

    private boolean status;
    private String message;
    /**
     * Has a setter but no getter in this class.
     */
    private boolean orderTrackable;
    private String deliveryBoyName;
    private String deliveryBoyPhone;
    /**
     * Both coordinates are doubles that read 0.0 until set. Since 0.0, 0.0 is itself a valid
     * point, the values alone cannot show whether a position was never set or lies at that point.
     */
    private double deliveryBoyLatitude;
    private double deliveryBoyLongitude;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderTrackable(boolean orderTrackable) {
        this.orderTrackable = orderTrackable;
    }

    public String getDeliveryBoyName() {
        return deliveryBoyName;
    }

    public void setDeliveryBoyName(String deliveryBoyName) {
        this.deliveryBoyName = deliveryBoyName;
    }

    public String getDeliveryBoyPhone() {
        return deliveryBoyPhone;
    }

    public void setDeliveryBoyPhone(String deliveryBoyPhone) {
        this.deliveryBoyPhone = deliveryBoyPhone;
    }

    public double getDeliveryBoyLatitude() {
        return deliveryBoyLatitude;
    }

    public void setDeliveryBoyLatitude(double deliveryBoyLatitude) {
        this.deliveryBoyLatitude = deliveryBoyLatitude;
    }

    public double getDeliveryBoyLongitude() {
        return deliveryBoyLongitude;
    }

    public void setDeliveryBoyLongitude(double deliveryBoyLongitude) {
        this.deliveryBoyLongitude = deliveryBoyLongitude;
    }
}
