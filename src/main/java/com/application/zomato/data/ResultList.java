package com.application.zomato.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder for a list of route legs.
 */
public class ResultList implements Serializable {
	/**
	 * Starts empty and only grows; addItem keeps the insertion order.
	 */
	ArrayList<RouteLeg> items = new ArrayList<RouteLeg>();

	public ArrayList<RouteLeg> getItems() {
		return items;
	}

	public void addItem(RouteLeg item) {
		this.items.add(item);
	}
}
