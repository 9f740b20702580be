/*
 * Applies one float amount to a bitmap through FilterEngine.applyScalar and returns the result;
 * getValue reports the shared static label, which starts empty.
 */
package com.application.zomato.imageFilters.imageProcessors.effects;

import android.graphics.Bitmap;

import com.application.zomato.imageFilters.imageProcessors.FilterEngine;
import com.application.zomato.imageFilters.imageProcessors.ImageProcessor;

public class ScalarProcessor implements ImageProcessor{
	
	private static String label = "";
	
	/**
	 * Defaults to 0, but the constructor always sets it, and it does not change afterwards.
	 */
	private float amount = 0F;
	
	@Override
	public Object getValue() {
        return this.getLabel();
    }
	
	public ScalarProcessor (float amount) {
		this.amount = amount;
	}

	@Override
	public Bitmap process(Bitmap srcBmp) {
		return FilterEngine.applyScalar(this.amount, srcBmp);
	}
	
	public String getLabel() {
		return label;
	}

}
