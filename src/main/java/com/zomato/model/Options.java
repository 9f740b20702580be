/*
 * Holds a name, label, key, score and enabled flag, written only through setters since none has a
 * getter here. The constructor sets "", 0.0 and false. clone makes a shallow copy, or returns a
 * bare Object if cloning fails.
 */
package com.zomato.model;

import java.io.Serializable;

public class Options implements Serializable, Cloneable {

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
	
	private String name;
	private String label;
	private String key;
	private Double score;
	private boolean enabled;
	
	public Options() {
		super();
		this.name = "";
		this.label = "";
		this.key = "";
		this.score = 0.0;
		this.enabled = false;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setKey(String key){
		this.key = key;
	}
	
	public void setScore(Double score){
		this.score = score;
	}
	
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	
}
