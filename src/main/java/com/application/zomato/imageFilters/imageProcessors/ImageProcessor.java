/*
 * FilterChain calls process in sequence, feeding each result onward, and matches getValue against
 * a String label.
 */
package com.application.zomato.imageFilters.imageProcessors;

import android.graphics.Bitmap;

/**
 * One step of a filter: turns a bitmap into its filtered form; getValue gives the label a chain
 * looks processors up by.
 */
public interface ImageProcessor {

	public Bitmap process(Bitmap bmp);

	public Object getValue();
}
