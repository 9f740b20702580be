/*
 * Loads per-city cuisine and establishment-type data through CacheManager and turns the cached
 * cuisines into sorted, locale-aware strings. fetchCityData must run for a city before
 * getCuisineNames, because getCuisineNames only reads the static cityCache that fetchCityData
 * fills. Both stores are static, so one cache is shared per process, and each fetch replaces the
 * establishment-type list whichever city it is for.
 */
package com.application.zomato.data;

import android.content.Context;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class CuisineCache {
	/**
	 * Maps a city id to that city's cuisines, keyed by cuisine id; a city appears only after a
	 * fetch returned a non-null table.
	 */
	public static Hashtable<Integer, Hashtable<Integer, Cuisine2>> cityCache = new Hashtable<Integer, Hashtable<Integer, Cuisine2>>();

	/**
	 * Holds the establishment types from the most recent fetch of any city; the first request
	 * below overwrites it, even with null.
	 */
	private static ArrayList<EstablishmentType> establishmentTypes = new ArrayList<EstablishmentType>();

	public static int fetchCityData(int cityId) {
		// failure code, replaced by the success code once cuisines are loaded
		int error = 25101990;
		Hashtable<Integer, Cuisine2> cuisineHash = new Hashtable<Integer, Cuisine2>();
		try {
			// The cache-lifetime argument here is 24 * 3600 = 86400, half the 48 * 3600 = 172800
			// passed for cuisines below.
			establishmentTypes = (ArrayList<EstablishmentType>) CacheManager
					.get(AppUtils.BASE_URL
							+ "establishment_types.json?city_id="
							+ Integer.toString(cityId)
							+ AppUtils.getUrlParams((Context) null),
							"CityEstabDetails", 24 * 3600);
			cuisineHash = (Hashtable<Integer, Cuisine2>) CacheManager.get(
					AppUtils.BASE_URL + "cuisines.json?city_id=" + cityId
					+ AppUtils.getUrlParams((Context) null), "CityCuizineDetails", 48 * 3600);
			// Only a non-null cuisine table switches the result to the success code. Establishment
			// types play no part in it, so a null type list with cuisines present still reports
			// success.
			if (cuisineHash != null) {
				error = 25100000;
			}
		} catch (Exception e) {
			// An exception from either request returns the failure code and leaves cityCache
			// untouched, though establishmentTypes may already hold the first request's result.
			return error;
		}
		if (cuisineHash != null) {
			// Replaces any earlier table for this city rather than merging entries.
			cityCache.put(cityId, cuisineHash);
		}
		return error;
	}

	public ArrayList<EstablishmentType> getEstablishmentTypes() {
		return establishmentTypes;
	}

	/**
	 * Returns each cuisine as "name:id:cuisine", e.g. id 25 named Italian gives
	 * "Italian:25:cuisine". If the city was never fetched, cityCache.get yields null, keys()
	 * throws, and the catch returns null, so callers must handle null rather than an empty list.
	 */
	public static ArrayList<String> getCuisineNames(int cityId) {
		try {

			// get hashtable
			Hashtable<Integer, Cuisine2> cuisineHash = cityCache.get(cityId);
			// iterate through it
			ArrayList<String> cuisines = new ArrayList<String>();
			Enumeration<Integer> numerator = cuisineHash.keys();
			while (numerator.hasMoreElements()) {
				int id = numerator.nextElement();
				Cuisine2 c = cuisineHash.get(id);
				String lang = Locale.getDefault().getLanguage();
				String country = Locale.getDefault().getCountry();
				// More specific country matches (pt-BR, es-CL) must stay before the plain language
				// checks, or they would never be reached. A null localized name falls back to the
				// base name.
				String name = ((lang.equals("tr") ? c.getNameTr()
						: (lang.equals("hi") ? c.getNameHi()
								: (lang.equals("pt") && country
										.equalsIgnoreCase("BR") ? c
										.getNamePor() 
										: (lang.equals("in") ? c.getNameId()
											: (lang.equals("pt") && country
												.equalsIgnoreCase("PT") ? c.getNamePt()
												: (lang.equals("pt") ? c.getNamePt()
														: (lang.equals("es") && country.equalsIgnoreCase("CL") ? c.getNameEsCl()
																:(lang.equals("es") ? c.getNameEs()
																		: (lang.equals("cs") ? c.getNameCs()
																				:(lang.equals("sk") ? c.getNameSk()
																						:(lang.equals("sk") ? c.getNameSk()
																								:(lang.equals("pl") ? c.getNamePl()
																										:(lang.equals("it") ? c.getNameIt()
																												: c.getName()))))))))))))));
				// Example: in locale pt_BR with name_por absent, the nested choice yields null and
				// the entry falls back to the base name.
				cuisines.add((name != null ? name : c.getName()) + ":" + id + ":cuisine");
			}
			// Sorting compares whole strings, so entries order by name first, case-sensitively,
			// with uppercase letters before lowercase.
			Collections.sort(cuisines);
			return cuisines;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
