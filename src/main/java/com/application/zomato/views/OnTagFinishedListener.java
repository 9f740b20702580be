/*
 * Declares one no-argument callback, onDone, through which a listener is told an operation has
 * finished.
 */
package com.application.zomato.views;

public interface OnTagFinishedListener {
	
	public void onDone();
}
