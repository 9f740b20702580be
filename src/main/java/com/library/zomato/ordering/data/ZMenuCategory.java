/*
 * Serializable menu category holding an id, a name and a list of ZMenuItem. clone returns a copy
 * with a new item list filled with each item's clone, so list changes on the copy do not reach the
 * original. ZMenu.clone calls this method for each of its categories.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ZMenuCategory implements Serializable,Cloneable {
    int id;
    String name="";
    ArrayList<ZMenuItem> items=new ArrayList<ZMenuItem>();

    /**
     * The shallow copy from super.clone first shares the items list. The loop builds a replacement
     * list from it, and setItems installs that list on the copy. A null list or a null element
     * throws NullPointerException, which is not caught here.
     */
    @Override
    public Object clone() {
        Object clone_object = null;
        try{
            //copy the shallow copy
            ZMenuCategory category=(ZMenuCategory)super.clone();
            clone_object=category;
            ArrayList<ZMenuItem> deepCopy_items       = new ArrayList<ZMenuItem>();
            //copy the deep copy of non string class fields

            for(ZMenuItem n : category.getItems())
                deepCopy_items.add((ZMenuItem) n.clone());

            category.setItems(deepCopy_items);

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            clone_object= new Object();
        }

        return clone_object;
    }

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
    public ArrayList<ZMenuItem> getItems() {
        return items;
    }
    public void setItems(ArrayList<ZMenuItem> items) {
        this.items = items;
    }
}
