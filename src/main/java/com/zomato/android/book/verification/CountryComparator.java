/*
 * Orders countries alphabetically by name, ignoring case, so "india" and "India" compare equal.
 * Because it is a raw Comparator, both arguments are cast to Country, and anything else throws
 * ClassCastException.
 */
package com.zomato.android.book.verification;

import com.zomato.core.model.Country;

import java.util.Comparator;

class CountryComparator implements Comparator{

	final CountryListAdapter adapter;
	
	CountryComparator(CountryListAdapter adapter)
	{
		this.adapter=adapter;
	}
	
    @Override
    public int compare(Object a, Object b) 
    {
        Country o1 = (Country)a;
        Country o2 = (Country)b;
        return compareCountries(o1, o2);
    }
    
    public int compareCountries(Country c1, Country c2) 
    {
        return c1.getCountryName().compareToIgnoreCase(c2.getCountryName());
    }

}
