/*
 * Plain holder of a count, title, subtitle and extra string, with the Strings starting as "" and
 * count as 0.
 */
package com.zomato.model;

import java.io.Serializable;

public class Details implements Serializable, Cloneable {
	
	/**
	 * Because the class implements Cloneable, super.clone() returns a shallow field-by-field copy.
	 * The catch branch prints the stack trace and returns a bare Object instead.
	 */
	public Object clone(){
		Object o = null;
		try{
			o = super.clone();
		}
		catch(CloneNotSupportedException e){
			e.printStackTrace();
			o = new Object();
		}
		return o;

	}
	
	int count;
	String title="";
	String subtitle="";
	String extra="";
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getExtra() {
		return extra;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	
	
}
