/*
 * Loads the country list once from countries.json in assets with Gson, reading only fields marked
 * with @Expose, and caches it in a static list. Each country gets a flag from
 * Flags/country_<id>.png in assets and a name from the device locale; countries left without a
 * flag or a name are dropped. The public flag getters and getCountryList all delegate to loadFlag
 * or getCountries.
 */
package com.zomato.ui.android.Helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zomato.core.model.Country;
import com.zomato.ui.android.common.SpanUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class CountryFlagHelper {

    /**
     * After the first call builds the list, getCountries ignores its context and returns this same
     * instance.
     */
    private static ArrayList<Country> countries;

    @Nullable
    private static String readCountriesJson(Context context) {
        String json = null;
        try {
            // On an IOException the stack trace is printed and null is returned.
            InputStream is = context.getAssets().open("countries.json");
            json = SpanUtils.readStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ArrayList<Country> getCountries(Context context) {
        if (countries == null) {

            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();

            Country[] countryArray = gson.fromJson(readCountriesJson(context), Country[].class);

            for (Country country: countryArray) {
                Drawable flag = loadFlag(context, country.getCountryId());
                if (flag != null) {
                    country.setFlag(flag);
                    // A Locale with an empty language and the alpha-2 region gives the country's
                    // display name in the default locale; only a non-empty name replaces the one
                    // from the JSON.
                    Locale locale = new Locale("", country.getCountryAlpha2Code());
                    String countryName = locale.getDisplayCountry();
                    if (!countryName.isEmpty())
                        country.setCountryName(countryName);
                }
            }

            countries = new ArrayList<>(countryArray.length);
            for (Country country: countryArray) {
                // Keeps only countries that have both a flag and a non-empty name, in JSON order.
                if (country.getFlag() != null && !country.getCountryName().isEmpty()) {
                    countries.add(country);
                }
            }
        }

        return countries;
    }

    @Nullable
    public static Drawable loadFlag(Context context, int countryId) {
        Drawable flag = null;
        // Ids of zero or below skip the lookup and return null. For id 14 the path is
        // Flags/country_14.png, and a missing file also yields null through the catch.
        if (countryId > 0) {
            try {
                String flg = "Flags/country_" + countryId + ".png";
                InputStream image = context.getAssets().open(flg);
                Drawable loaded = Drawable.createFromStream(image, null);
                image.close();
                flag = loaded;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    public static ArrayList<Country> getCountryList(Context context) {
        return getCountries(context);
    }

    public static Drawable getCountryFlag(Context context, int countryId) {
        return loadFlag(context, countryId);
    }

    public static Drawable getFlagDrawable(Context context, int countryId) {
        return loadFlag(context, countryId);
    }
}
