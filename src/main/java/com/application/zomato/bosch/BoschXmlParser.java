/*
 * Walks the children of a city element with a VtdNavigator. Each tag name is matched
 * case-insensitively to a City setter, and the value is read from the index right after the tag.
 */
package com.application.zomato.bosch;

import com.application.zomato.data.City;
import com.zomato.analytics.xml.VtdNavigator;

/**
 * Reads the car screens' XML answers into the app's models.
 */
class BoschXmlParser {

    /**
     * Reads the city element the navigator stands on: each child element gives one field. The
     * navigator is back on the city element afterwards, so the caller's walk goes on from there.
     */
    static City parseCity(VtdNavigator navigator) {
        City city = new City();
        if (navigator.moveTo(2)) {
            do {
                String tag = navigator.getText(navigator.getCurrentIndex());
                String value = navigator.getText(navigator.getNextIndex());
                // A missing or empty value leaves the field at its default; in a do-while,
                // continue jumps to the loop condition, so the navigator still advances.
                if (value == null || value.equals("")) {
                    continue;
                }
                // The two spellings set the same field, so when both appear the later one wins;
                // unknown tags are ignored.
                if (tag.equalsIgnoreCase("id") || tag.equalsIgnoreCase("city_id")) {
                    // A value that is not a number throws NumberFormatException out of parseCity.
                    city.setCityId(Integer.parseInt(value));
                } else if (tag.equalsIgnoreCase("name") || tag.equalsIgnoreCase("city_name")) {
                    city.setName(value);
                } else if (tag.equalsIgnoreCase("latitude")) {
                    city.setLatitude(Double.parseDouble(value));
                } else if (tag.equalsIgnoreCase("longitude")) {
                    city.setLongitude(Double.parseDouble(value));
                } else if (tag.equalsIgnoreCase("country_id")) {
                    city.setCountryId(Integer.parseInt(value));
                } else if (tag.equalsIgnoreCase("country_name")) {
                    city.setCountryName(value);
                } else if (tag.equalsIgnoreCase("currency")) {
                    city.setCurrency(value);
                } else if (tag.equalsIgnoreCase("use_miles")) {
                    // Only the exact text "1" turns miles on.
                    city.setUseMiles(value.equals("1"));
                }
            } while (navigator.moveTo(4));
            navigator.moveTo(1);
        }
        return city;
    }
}
