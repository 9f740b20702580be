package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Order tracking result: status, tab, order and the urls of a pending payment.
 */
public class OrderTrackingResponse implements Serializable {

    private boolean appShouldDismiss;
    private String checkoutUrl;
    private int code;
    private boolean continuePolling;
    private double deliveryBoyLatitude;
    private double deliveryBoyLongitude;
    private String deliveryBoyName;
    private String deliveryBoyPhone;
    private String message;
    private Order order;
    private boolean orderTrackable;
    private ArrayList<ZTab> orderingTabList = new ArrayList<>();
    private int pollingFrequency;
    private String responseUrl;
    private String status;
    private ZTab tab;
    private int timeToDismiss;
    private String trackId;

    public void setAppShouldDismiss(boolean appShouldDismiss) {
        this.appShouldDismiss = appShouldDismiss;
    }

    public void setCheckoutUrl(String checkoutUrl) {
        this.checkoutUrl = checkoutUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setContinuePolling(boolean continuePolling) {
        this.continuePolling = continuePolling;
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

    public void setDeliveryBoyName(String deliveryBoyName) {
        this.deliveryBoyName = deliveryBoyName;
    }

    public void setDeliveryBoyPhone(String deliveryBoyPhone) {
        this.deliveryBoyPhone = deliveryBoyPhone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderTrackable(boolean orderTrackable) {
        this.orderTrackable = orderTrackable;
    }

    public void setOrderingTabList(ArrayList<ZTab> orderingTabList) {
        this.orderingTabList = orderingTabList;
    }

    public void setPollingFrequency(int pollingFrequency) {
        this.pollingFrequency = pollingFrequency;
    }

    public void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
    }

    public String isStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTab(ZTab tab) {
        this.tab = tab;
    }

    public void setTimeToDismiss(int timeToDismiss) {
        this.timeToDismiss = timeToDismiss;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

}
