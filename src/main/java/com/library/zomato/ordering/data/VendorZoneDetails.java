/*
 * Holds an id and a name. The same type serves for both localities and sub-localities in the
 * vendor location answer.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A delivery zone (sub-location) of a vendor city: id and name.
 */
public class VendorZoneDetails implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
