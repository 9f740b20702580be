/*
 * Overlays a vignette drawable resource on a bitmap at a chosen alpha, with the resource stretched
 * to the image's size. The drawing goes directly onto the input bitmap, which is then returned.
 */
package com.application.zomato.imageFilters.imageProcessors.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.application.zomato.R;
import com.application.zomato.imageFilters.imageProcessors.ImageProcessor;

public class VignetteProcessor implements ImageProcessor {
	
	private static String label = "";
	
	/**
	 * Paint alpha, from 0 (fully transparent) to 255 (opaque).
	 */
	private int alpha = 0;
	private Context context;
	
	public VignetteProcessor (Context context, int alpha) {
		this.context = context;
		this.alpha = alpha;
	}	

	@Override
    public Bitmap process (Bitmap image) {
		// The resource is decoded again on every call, then scaled to the target's exact width and
		// height so that, drawn at the top-left corner, it covers the whole image.
		Bitmap tempBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.vignette);
		tempBitmap = Bitmap.createScaledBitmap(tempBitmap, image.getWidth(), image.getHeight(), true);
		
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setAlpha(this.alpha);
		
		// The Canvas draws straight into the bitmap that was passed in, so that bitmap must be
		// mutable; no copy is made.
		Canvas c = new Canvas(image);
		c.drawBitmap(tempBitmap, 0, 0, p);
		return image;
	}
	
	@Override
	public Object getValue() {
        return label;
    }
}
