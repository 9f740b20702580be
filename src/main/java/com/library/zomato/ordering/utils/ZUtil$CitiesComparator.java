package com.library.zomato.ordering.utils;

import java.util.Comparator;

/**
 * A Comparator for city entries: entries of the current country come first,
 * entries of the current country are ordered by their leading id and the rest
 * by city name.
 */
public class ZUtil$CitiesComparator implements Comparator<String> {

	int currentCountryId;

	public ZUtil$CitiesComparator(int currentCountryId) {
		this.currentCountryId = currentCountryId;
	}

	/**
	 * Expects entries shaped "id:...:city<name>:...:countryId:tail"; a missing colon or a
	 * non-numeric country field throws.
	 */
	@Override
	public int compare(String item1, String item2) {
		// Country id is the field between the last two colons.
		int countryId1 = Integer.parseInt(item1.substring(
				item1.substring(0, item1.lastIndexOf(":")).lastIndexOf(":") + 1,
				item1.lastIndexOf(":")));
		int countryId2 = Integer.parseInt(item2.substring(
				item2.substring(0, item2.lastIndexOf(":")).lastIndexOf(":") + 1,
				item2.lastIndexOf(":")));
		String cityName1 = item1.substring(item1.indexOf(":city") + 1);
		// Skips the "cit" prefix left after the leading colon is dropped, then stops at the next
		// colon.
		cityName1 = cityName1.substring(3, cityName1.indexOf(":"));

		String cityName2 = item2.substring(item2.indexOf(":city") + 1);
		cityName2 = cityName2.substring(3, cityName2.indexOf(":"));

		String zomatoCityId1 = item1.substring(0, item1.indexOf(":"));
		String zomatoCityId2 = item2.substring(0, item2.indexOf(":"));
		if(countryId1 == countryId2 && countryId1 == currentCountryId) {
			// Ids compare as text, so "10" sorts before "9".
			return zomatoCityId1.compareTo(zomatoCityId2);
		} else if(countryId1 == currentCountryId) {
			return -1;
		} else if(countryId2 == currentCountryId) {
			return 1;
		}
		// Entries from other countries sort by city name.
		return cityName1.compareTo(cityName2);
	}
}
