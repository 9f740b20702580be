/*
 * Holds a subzone's name and id and can turn them into a location suggestion.
 */
package com.library.zomato.ordering.data;

import com.zomato.model.LocationSuggestion;

import java.io.Serializable;

public class ZSubzone implements Serializable {
    String subzoneName = "";
    int subzoneId = 0;


    public String getSubzoneName() {
        return subzoneName;
    }

    public void setSubzoneName(String subzoneName) {
        this.subzoneName = subzoneName;
    }

    public int getSubzoneId() {
        return subzoneId;
    }

    public void setSubzoneId(int subzoneId) {
        this.subzoneId = subzoneId;
    }

    /**
     * Builds a new LocationSuggestion on each call with entity type "subzone", the id as entity id
     * and the name as title; its other fields keep what its constructor gives them.
     */
    public LocationSuggestion convertToLocation(){
        LocationSuggestion location = new LocationSuggestion();
        location.setEntityType("subzone");
        location.setEntityId(this.getSubzoneId());
        location.setTitle(this.getSubzoneName());
        return location;
    }
}
