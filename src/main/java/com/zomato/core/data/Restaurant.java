package com.zomato.core.data;

/**
 * The same restaurant model as {@link com.zomato.model.Restaurant2}, under the name the account
 * screen's call button holds it by.
 */
public class Restaurant extends com.zomato.model.Restaurant2 {
}
