/*
 * Holds a mode and hue, brightness and saturation values, and applies them to a bitmap through
 * FilterEngine.applyHueSaturation, returning its result.
 */
package com.application.zomato.imageFilters.imageProcessors.effects;

import android.graphics.Bitmap;

import com.application.zomato.imageFilters.imageProcessors.FilterEngine;
import com.application.zomato.imageFilters.imageProcessors.ImageProcessor;

public class HueSaturationProcessor implements ImageProcessor{
	
	private static String label = "";
	
	/**
	 * Protected, so subclasses can change these values before process reads them.
	 */
	protected int mode;
	
	protected float hue;
	
	protected float saturation;
	
	protected float brightness;
	
	@Override
	public Object getValue() {
        return this.getLabel();
    }
	
	/**
	 * Brightness is the third parameter and saturation the fourth; process passes them to
	 * FilterEngine in that same order.
	 */
	public HueSaturationProcessor(int mode, float hue, float brightness, float saturation){
		this.mode = mode;
		this.hue = hue;
		this.saturation = saturation;
		this.brightness = brightness;
	}

	@Override
	public Bitmap process(Bitmap bmp) {
		return FilterEngine.applyHueSaturation(mode, hue, brightness, saturation, bmp);
	}
	
	public String getLabel() {
		return label;
	}

}
