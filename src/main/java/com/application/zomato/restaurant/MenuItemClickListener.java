/*
 * Declares the single callback for menu page taps; the whole page set is passed so the receiver
 * can open at the tapped index.
 */
package com.application.zomato.restaurant;

/**
 * Told when a menu page is tapped: all page URLs, the tapped index and each page's label.
 */
public interface MenuItemClickListener {
    void onItemClick(String[] urls, int position, String[] uniqueHashes);
}
