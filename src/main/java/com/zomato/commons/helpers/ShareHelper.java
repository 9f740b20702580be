/*
 * Adds nothing to model2.Restaurant2; the conversion happens entirely in the superclass
 * constructor it calls.
 */
package com.zomato.commons.helpers;

/**
 * The short (model2) form of a restaurant made from its full details, as the user's been-there
 * and wishlist lists hold it.
 */
public class ShareHelper extends com.zomato.model2.Restaurant2 {

    public ShareHelper(com.zomato.model.Restaurant2 restaurant) {
        super(restaurant);
    }
}
