/*
 * Holds one country's group for the city adapter: its id, its name and two lists, cities and their
 * location details. The adapter appends to both lists in step, so the same index pairs a city with
 * its location. Two groups are equal whenever their ids match, whatever their names or contents.
 */
package com.application.zomato.activities;

import com.application.zomato.data.City;
import com.application.zomato.data.LocationDetails;

import java.util.ArrayList;

class CountryGroup{
    private ArrayList<City> cities;
    final CityListAdapter3 adapter;
       private String name;
       private int id;
    private ArrayList<LocationDetails> locations;

       public CountryGroup(CityListAdapter3 adapter){
           this.adapter = adapter;
           cities = new ArrayList<City>();
        locations = new ArrayList<LocationDetails>();
       }
       public ArrayList<City> getCities(){
           return cities;
       }
       public String getName(){
           return name;
       }
       public void setName(String name){
           this.name = name;
       }
       public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}

    public ArrayList<LocationDetails> getLocations() {
        return locations;
    }
    @Override
    public boolean equals(Object obj) {
    	if(obj instanceof CountryGroup){
    		if(((CountryGroup) obj).getId()==this.id)
    			return true;
    	}
    	return false;
    }
   }
