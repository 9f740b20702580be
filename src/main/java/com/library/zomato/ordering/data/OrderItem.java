/*
 * Holds one line of an order as a serializable, cloneable record: identity, quantity, price and
 * tax fields, a free-text comment, and the list of OrderGroup selections attached to it. Most
 * fields are public and also have getters and setters, so callers may change state either way.
 * setQuantity is the only setter that derives another field, recomputing total_cost from the
 * current unit_cost. clone builds a copy whose groups list is rebuilt from clones of each
 * OrderGroup, so editing the copy's groups leaves the original's untouched.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderItem implements Serializable, Cloneable{

	/**
	 * item_id and quantity have no initializer and start at 0; the other fields, including both
	 * lists, start as empty strings, 0.0, false or new lists rather than null, so a fresh item can
	 * be read without null checks.
	 */
	public int item_id;
	public int quantity;
	public String item_name = "";
	public String type = "";
	public double unit_cost = 0.0d;
	public double total_cost = 0.0d;
	public String comment = "";
	public String choice_text = "";
	public ArrayList<OrderGroup> groups = new ArrayList<OrderGroup>();
	public int tax_id = 0;
	public double value = 0.0d;
	public boolean is_percentage;
	public boolean is_mrp_item;
	public boolean is_tax_inclusive;

	/**
	 * These private fields are reachable only through their accessors, unlike most of the public
	 * fields above.
	 */
	private double old_unit_cost = 0.0d;
	private double old_total_cost = 0.0d;
	private boolean customizations_unavailable;
	private boolean item_unavailable;
	private String display_cost = "";
	public String tagIds = "";
	public ArrayList<String> contents = new ArrayList<String>();
	public String serves = "";
	public boolean alwaysShowOnCheckout = false;
	public String itemTagImageUrl = "";

    @Override
    public Object clone() {
        // super.clone copies every field as is, so right after it the clone's groups and contents
        // are the very lists the original holds.
        Object clone = null;
        try {
            clone = super.clone();
            ArrayList<OrderGroup> orderGroups = new ArrayList<OrderGroup>();
            // Iterating the clone's groups here walks the original's list, since both still point
            // to it; each element is cloned into a new list.
            for(OrderGroup orderGroup : ((OrderItem) clone).getGroups()) {
                orderGroups.add((OrderGroup) orderGroup.clone());
            }
            ((OrderItem) clone).setGroups(orderGroups);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            clone = new Object();
        }
        return clone;
    }

    public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public int getQuantity() {
		return quantity;
	}

	/**
	 * Recomputes total_cost from whatever unit_cost holds now, e.g. unit_cost 120.0 and
	 * setQuantity(3) give total_cost 360.0, so the unit cost must be set before the quantity.
	 */
	public void setQuantity(int quantity) {
		this.quantity = quantity;
		total_cost = quantity * unit_cost;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getUnit_cost() {
		return unit_cost;
	}

	/**
	 * Leaves total_cost as it was; with quantity 3 and total 360.0, setUnit_cost(150.0) keeps
	 * 360.0 until setQuantity runs again.
	 */
	public void setUnit_cost(double unit_cost) {
		this.unit_cost = unit_cost;
	}

	public double getTotal_cost() {
		return total_cost;
	}

	/**
	 * A value stored here stays only until the next setQuantity call overwrites it.
	 */
	public void setTotal_cost(double total_cost) {
		this.total_cost = total_cost;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Returns the stored list itself, so adding or removing groups through it changes this item.
	 */
	public ArrayList<OrderGroup> getGroups() {
		return groups;
	}

	public void setGroups(ArrayList<OrderGroup> orderGroups) {
		this.groups = orderGroups;
	}

	public String getChoice_text() {
		return choice_text;
	}

	public void setChoice_text(String choiceText) {
		this.choice_text = choiceText;
	}

	public int getTax_id() {
		return tax_id;
	}

	public void setTax_id(int taxId) {
		this.tax_id = taxId;
	}

	public double getOld_unit_cost() {
		return old_unit_cost;
	}

	public void setOld_unit_cost(double oldUnitCost) {
		this.old_unit_cost = oldUnitCost;
	}

	public double getOld_total_cost() {
		return old_total_cost;
	}

	public void setOld_total_cost(double oldTotalCost) {
		this.old_total_cost = oldTotalCost;
	}

	public boolean isCustomizations_unavailable() {
		return customizations_unavailable;
	}

	public void setCustomizations_unavailable(boolean customizations_unavailable) {
		this.customizations_unavailable = customizations_unavailable;
	}

	public boolean isItem_unavailable() {
		return item_unavailable;
	}

	public void setItem_unavailable(boolean item_unavailable) {
		this.item_unavailable = item_unavailable;
	}

	public String getDisplay_cost() {
		return display_cost;
	}

	public void setDisplay_cost(String display_cost) {
		this.display_cost = display_cost;
	}

	/**
	 * Reads and writes the tagIds field despite the underscore in the accessor names.
	 */
	public String getTag_ids() {
		return tagIds;
	}

	public void setTag_ids(String tagIds) {
		this.tagIds = tagIds;
	}

	public ArrayList<String> getContents() {
		return contents;
	}

	public void setContents(ArrayList<String> contents) {
		this.contents = contents;
	}

	public String getServes() {
		return serves;
	}

	public void setServes(String serves) {
		this.serves = serves;
	}

	public boolean isAlwaysShowOnCheckout() {
		return alwaysShowOnCheckout;
	}

	public void setAlwaysShowOnCheckout(boolean alwaysShowOnCheckout) {
		this.alwaysShowOnCheckout = alwaysShowOnCheckout;
	}

	public void setItemTagImageUrl(String url) {
		this.itemTagImageUrl = url;
	}

	public String getItemTagImageUrl() {
		return itemTagImageUrl;
	}
}
