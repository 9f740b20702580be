package com.zomato.common.restaurant;

/**
 * The same restaurant location as {@link com.zomato.model.Location2}, under the name the photo item details hold it by.
 */
public class Location extends com.zomato.model.Location2 {
}
