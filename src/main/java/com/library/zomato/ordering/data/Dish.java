/*
 * A read-only record of a recommended dish. It has only getters, so its fields change only by
 * means outside this class.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A dish a restaurant recommends from its menu: id, name and description.
 */
public class Dish implements Serializable, Cloneable {

    private int id;
    private String name;
    private String description;

    public int getId() {
        return id;
    }


    public String getName() {
        return name;
    }


    public String getDescription() {
        return description;
    }


    /**
     * Object.clone copies field by field, which is enough here because every field is an int or an
     * immutable String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
