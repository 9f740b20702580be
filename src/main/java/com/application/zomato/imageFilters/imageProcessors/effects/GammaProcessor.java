/*
 * Stores one gamma value and applies it by passing each bitmap to FilterEngine.applyGamma,
 * returning whatever bitmap that call produces.
 */
package com.application.zomato.imageFilters.imageProcessors.effects;

import android.graphics.Bitmap;

import com.application.zomato.imageFilters.imageProcessors.FilterEngine;
import com.application.zomato.imageFilters.imageProcessors.ImageProcessor;

public class GammaProcessor implements ImageProcessor{
	
	/**
	 * Static and never assigned here, so getValue returns the empty string for every instance.
	 */
	private static String label = "";
	
	private float gamma;
	
	public GammaProcessor(float gamma) {
		this.gamma = gamma;
	}

	@Override
	public Bitmap process(Bitmap bmp) {
		return FilterEngine.applyGamma(bmp, this.gamma);
	}
	
	@Override
	public Object getValue() {
        return label;
    }

}
