/*
 * Holds the result of placing an online order: status, code and message, the resulting tab and
 * order, dismissal settings, and checkout, response and tracking strings. It has only getters and
 * setters and is Serializable.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class MakeOnlineOrderResponse implements Serializable{

	String status = "";
	/**
	 * tab and order start as new objects, so their getters return non-null until a setter stores
	 * null. A new Order already carries one Subtotal row and one total row.
	 */
	ZTab tab = new ZTab();
	Order order = new Order();
	/**
	 * code defaults to 0 and status and message to "", so an unfilled response reads as code 0
	 * with empty text.
	 */
	int code = 0;
	String message = "";
	boolean appShouldDismiss  = false;
	int timeToDismiss = 0;
	String checkoutUrl = "";
	String responseUrl = "";
	String trackId = "";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public ZTab getTab() {
		return tab;
	}

	public void setTab(ZTab tab) {
		this.tab = tab;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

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

	public boolean isAppShouldDismiss() {
		return appShouldDismiss;
	}

	public void setAppShouldDismiss(boolean appShouldDismiss) {
		this.appShouldDismiss = appShouldDismiss;
	}

	public int getTimeToDismiss() {
		return timeToDismiss;
	}

	public void setTimeToDismiss(int timeToDismiss) {
		this.timeToDismiss = timeToDismiss;
	}

	public String getCheckoutUrl() {
		return checkoutUrl;
	}

	public void setCheckoutUrl(String checkoutUrl) {
		this.checkoutUrl = checkoutUrl;
	}

	public String getResponseUrl() {
		return responseUrl;
	}

	public void setResponseUrl(String responseUrl) {
		this.responseUrl = responseUrl;
	}

	public String getTrackId() {
		return trackId;
	}

	public void setTrackId(String trackId) {
		this.trackId = trackId;
	}
	
}
