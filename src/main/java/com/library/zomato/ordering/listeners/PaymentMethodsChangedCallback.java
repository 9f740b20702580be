package com.library.zomato.ordering.listeners;

import com.library.zomato.ordering.data.PaymentMethodsCollection;

/**
 * Delivers a changed PaymentMethodsCollection to whoever implements this interface.
 */
public interface PaymentMethodsChangedCallback {
    void paymentMethodsChanged(PaymentMethodsCollection paymentMethodsCollection);
}
