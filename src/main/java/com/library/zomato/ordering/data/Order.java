/*
 * Models an order's bill as separate lists of OrderItem rows: dishes, taxes, several kinds of
 * discount, charges, a subtotal and a total. The constructor seeds the subtotal and total lists
 * with one placeholder row each, so getTotal().get(0) returns a row on a new Order.
 * containsMenuItem checks the dish list for a menu item. It is Serializable.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;
import java.util.ArrayList;

public class Order implements Serializable {

	private ArrayList<OrderItem> dishes = new ArrayList<OrderItem>();
	private ArrayList<OrderItem> taxes =  new ArrayList<OrderItem>();
	private ArrayList<OrderItem> salt_discounts = new ArrayList<OrderItem>();
	private ArrayList<OrderItem> voucher_discounts = new ArrayList<OrderItem>();
	private ArrayList<OrderItem> loyalty_discounts = new ArrayList<OrderItem>();
	private ArrayList<OrderItem> subtotal2 = new ArrayList<OrderItem>();
	/**
	 * total and charges get their lists in the constructor rather than here.
	 */
	private ArrayList<OrderItem> total;
	private ArrayList<OrderItem> charges;

	/**
	 * Both seeded rows have quantity 0, and only the subtotal row gets a name, "Subtotal".
	 * Replacing either list through its setter drops the seeded row.
	 */
	public Order() {
		OrderItem oi = new OrderItem();
		oi.setQuantity(0);
		oi.setItem_name("Subtotal");
		subtotal2.add(oi);

		total = new ArrayList<OrderItem>();
		oi = new OrderItem();
		oi.setQuantity(0);
		total.add(oi);

		charges = new ArrayList<OrderItem>();
	}

	public ArrayList<OrderItem> getDishes() {
		return dishes;
	}

	public void setDishes(ArrayList<OrderItem> dishes) {
		this.dishes = dishes;
	}

	public ArrayList<OrderItem> getTaxes() {
		return taxes;
	}

	public void setTaxes(ArrayList<OrderItem> taxes) {
		this.taxes = taxes;
	}

	public ArrayList<OrderItem> getSalt_discounts() {
		return salt_discounts;
	}

	public void setSalt_discounts(ArrayList<OrderItem> salt_discounts) {
		this.salt_discounts = salt_discounts;
	}

	public ArrayList<OrderItem> getSubtotal2() {
		return subtotal2;
	}

	public void setSubtotal2(ArrayList<OrderItem> subtotal2) {
		this.subtotal2 = subtotal2;
	}

	public ArrayList<OrderItem> getTotal() {
		return total;
	}

	public void setTotal(ArrayList<OrderItem> total) {
		this.total = total;
	}

	public ArrayList<OrderItem> getCharges() {
		return charges;
	}

	public void setCharges(ArrayList<OrderItem> charges) {
		this.charges = charges;
	}

	public ArrayList<OrderItem> getVoucher_discounts() {
		return voucher_discounts;
	}

	public void setVoucher_discounts(ArrayList<OrderItem> voucher_discounts) {
		this.voucher_discounts = voucher_discounts;
	}

	public ArrayList<OrderItem> getLoyalty_discounts() {
		return loyalty_discounts;
	}

	public void setLoyalty_discounts(ArrayList<OrderItem> loyalty_discounts) {
		this.loyalty_discounts = loyalty_discounts;
	}


	/**
	 * Only dishes are searched, matching OrderItem.getItem_id() against ZMenuItem.getId(). A null
	 * or empty dish list gives false.
	 */
	public boolean containsMenuItem(ZMenuItem item) {
		if(getDishes() != null && getDishes().size() > 0) {
			for(OrderItem ordItem : getDishes()) {
				if(ordItem.getItem_id() == item.getId()) {
					return true;
				}
			}
		}
		return false;
	}
}
