/*
 * Wraps one object so that turning it into a string yields JSON rather than the default Object
 * text.
 */
package com.library.zomato.ordering.data;

import com.google.gson.Gson;

/**
 * An order (or any model object) written out as JSON, its fields under their own names, for the
 * order parameter of the cart and checkout calls.
 */
public class JSONObject {

    private final Object object;

    public JSONObject(Object object) {
        this.object = object;
    }

    /**
     * A new Gson serialises the object on every call, so the text shows the object's fields as
     * they are when toString runs.
     */
    @Override
    public String toString() {
        return new Gson().toJson(object);
    }
}
