package com.library.zomato.ordering.utils;

import com.library.zomato.ordering.data.Category;

import java.util.Comparator;

/**
 * A comparator class to compare between two Category
 */
public class ZUtil$CategoriesComparator implements Comparator<Category> {
	/**
	 * Orders categories by ascending getOrder value.
	 */
	@Override
	public int compare(Category item1, Category item2) {
		// Subtraction can overflow when the order values are far apart in sign.
		return item1.getOrder() - item2.getOrder();
	}

}
