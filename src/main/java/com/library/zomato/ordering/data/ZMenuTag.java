/*
 * Plain serializable bean with one getter and setter per field. Nothing validates them, so id
 * stays 0 and name stays null until set.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A tag a menu's items can carry (such as veg or spicy): id and name.
 */
public class ZMenuTag implements Serializable {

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
