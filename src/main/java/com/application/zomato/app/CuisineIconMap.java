package com.application.zomato.app;

import java.util.HashMap;

/**
 * Maps a place type name to an icon glyph string. Several types share one glyph.
 */
final class CuisineIconMap extends HashMap<String, String> {
    CuisineIconMap() {
        // Lookups are case-sensitive and need the exact spelling, so a missing type returns null.
        put("Bakery", "(");
        put("Bar", "-");
        put("Beverage Shop", ".");
        put("Bistro", "/");
        put("Bar - Caffe", "\\");
        put("Butcher Shop", "~");
        put("Brasserie", "\ue001");
        put("Beer Garden", "b");
        put("Brewery", "b");
        // The key contains an accented é, so "Cafe" without the accent does not match it.
        put("Caf\u00e9", "\\");
        // This entry is overwritten by the later "Cafeteria" put, since HashMap keeps the last
        // value.
        put("Cafeteria", "");
        put("Cakery", "\ue000");
        put("Casual Dining", "\ue001");
        put("Club", "\ue002");
        // Replaces the earlier empty mapping, so "Cafeteria" ends as "\\".
        put("Cafeteria", "\\");
        put("Cocktail Bar", "-");
        put("Coffee Shop", "\\");
        put("Confectionery", "\ue022");
        put("Deli", "\ue003");
        put("Dessert Parlor", "\ue004");
        put("Dhaba", "\ue005");
        put("Diner", "\ue006");
        put("DIY Food", "\ue007");
        put("Fine Dining", "\ue008");
        put("Food Court", "\ue00a");
        put("Fast Casual", "\ue001");
        put("Fast Food", "\ue011");
        put("Hawker Centre", "\ue00a");
        put("Ice Cream Shop", "\ue004");
        put("Juice Bar", ".");
        put("Kopitiam", "\\");
        put("Kiosk", "\ue00b");
        put("Lounge", "\ue00c");
        put("Microbrewery", "\ue00d");
        put("Mamak", "\ue001");
        put("Meyhane", "-");
        // The key includes Turkish letters, so lookups must use the exact Unicode form.
        put("Ocakba\u015f\u0131", "\ue001");
        put("Osteria", "\ue001");
        put("Pastry Shop", "\ue022");
        put("Piadineria", "\ue011");
        put("Patio", "\ue00e");
        put("Patisserie", "\ue022");
        put("Pop up", "\ue00f");
        put("Pub", "\ue010");
        put("Quick Bites", "\ue011");
        put("Rotisserie", "H");
        put("Street Vendor", "\ue012");
        put("Sandwich Shop", "\ue011");
        put("Shack", "\ue00b");
        put("Snack Bar", "\ue011");
        put("Sweet Shop", "\ue022");
        put("Tea Room", "\ue013");
        put("Trattoria", "\ue001");
        put("Vineyard", "W");
        put("Wine Bar", "W");
        put("Izakaya", "\ue001");
        put("Noodle Shop", "\ue001");
        put("Pizzeria", "\ue001");
        put("Taqueria", "\ue001");
    }
}
