/*
 * Applies a stored integer level to a bitmap through FilterEngine.applyLevel; adjustLevel can
 * shift the level between calls.
 */
package com.application.zomato.imageFilters.imageProcessors.effects;

import android.graphics.Bitmap;

import com.application.zomato.imageFilters.imageProcessors.FilterEngine;
import com.application.zomato.imageFilters.imageProcessors.ImageProcessor;

public class LevelProcessor implements ImageProcessor {
	
	private static String label = "";
	
	private int level = 0;
	
	@Override
	public Object getValue() {
		return this.getLabel();
	}
	
	public LevelProcessor (int level) {
		this.level = level;
	}
	
	@Override
	public Bitmap process(Bitmap srcImage) {
		return FilterEngine.applyLevel(this.level, srcImage);
	}
	
	public String getLabel() {
		return label;
	}
	
	/**
	 * Writes the static label, so every LevelProcessor sees the new value; an argument that is not
	 * a String throws ClassCastException.
	 */
	public void setLabel(Object label) {
		LevelProcessor.label = (String) label;
	}
	
	/**
	 * Adds to the current level instead of replacing it, with no clamping; for example, level 10
	 * followed by adjustLevel(-3) gives 7.
	 */
	public void adjustLevel(int value) {
		this.level = this.level + value;
	}
}
