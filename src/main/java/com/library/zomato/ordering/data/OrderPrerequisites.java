/*
 * Bundles the user, the delivery subzone suggestions and the payment methods collection into one
 * serializable object. Each field starts as a fresh empty instance, so the getters return non-null
 * values until a setter stores null.
 */
package com.library.zomato.ordering.data;

import com.zomato.model.LocationSuggestion;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderPrerequisites implements Serializable{

	User user = new User();
	ArrayList<LocationSuggestion> deliverySubzonesList = new ArrayList<LocationSuggestion>();
	PaymentMethodsCollection paymentMethodsCollection = new PaymentMethodsCollection();

	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	/**
	 * Returns the stored list itself, so changes by callers edit this object's state.
	 */
	public ArrayList<LocationSuggestion> getDeliverySubzonesList() {
		return deliverySubzonesList;
	}
	public void setDeliverySubzonesList(
			ArrayList<LocationSuggestion> deliverySubzonesList) {
		this.deliverySubzonesList = deliverySubzonesList;
	}
	public PaymentMethodsCollection getPaymentMethodsCollection() {
		return paymentMethodsCollection;
	}
	public void setPaymentMethodsCollection(
			PaymentMethodsCollection paymentMethodsCollection) {
		this.paymentMethodsCollection = paymentMethodsCollection;
	}
}
