/*
 * Changes a bitmap's colour channels through tone curves, one curve per channel. Each channel's
 * control points are sorted by x and passed to CurveTableBuilder, which turns them into a lookup
 * table. FilterEngine.applyCurves then applies the four tables to the bitmap, and its result is
 * returned. The tables are built on the first process call and kept in fields, so later calls
 * reuse them.
 */
package com.application.zomato.imageFilters.imageProcessors.effects;

import android.graphics.Bitmap;

import com.application.zomato.imageFilters.curves.CurvePoint;
import com.application.zomato.imageFilters.curves.CurveTableBuilder;
import com.application.zomato.imageFilters.imageProcessors.FilterEngine;
import com.application.zomato.imageFilters.imageProcessors.ImageProcessor;

public class CurveProcessor implements ImageProcessor{
	
	/**
	 * Static, so every CurveProcessor shares one label; it starts empty and nothing in this class
	 * changes it.
	 */
	private static String label = "";
	
	/**
	 * Control points for each channel, as the constructor received them; process reorders them by
	 * x in place.
	 */
	private CurvePoint[] redCurve;
	private CurvePoint[] blueCurve;
	private CurvePoint[] greenCurve;
	private CurvePoint[] alphaCurve;
	
	/**
	 * Lookup tables built from the curves; they stay null until the first process call.
	 */
	private int[] redTable;
	private int[] greenTable;
	private int[] blueTable;
	private int[] alphaTable;
	
	@Override
	public Object getValue() {
        return this.getLabel();
    }
	
	/**
	 * The caller's arrays are stored without copying, so the in-place sort in process also
	 * reorders the caller's arrays.
	 */
	public CurveProcessor(CurvePoint[] redControl, CurvePoint[] greenControl, CurvePoint[] blueControl, CurvePoint[] alphaControl) {
		this.redCurve = redControl;
		this.blueCurve = blueControl;
		this.greenCurve = greenControl;
		this.alphaCurve = alphaControl;
	}

	@Override
	public Bitmap process(Bitmap bmp) {
		
		// Sorting runs first so the table builder receives points in ascending x; a null curve
		// stays null.
		this.redCurve   = sortPoints(this.redCurve);
		this.greenCurve = sortPoints(this.greenCurve);
		this.blueCurve  = sortPoints(this.blueCurve);
		this.alphaCurve  = sortPoints(this.alphaCurve);
		
		// Each table is built only while it is still null, so it matches the curves as they were
		// on the first call.
		if(this.redTable   == null) {this.redTable   = CurveTableBuilder.buildTable(this.redCurve);}
		if(this.greenTable == null) {this.greenTable = CurveTableBuilder.buildTable(this.greenCurve);}
		if(this.blueTable  == null) {this.blueTable  = CurveTableBuilder.buildTable(this.blueCurve);}
		if(this.alphaTable  == null) {this.alphaTable  = CurveTableBuilder.buildTable(this.alphaCurve);}
		
		return FilterEngine.applyCurves(
				this.redTable, 
				this.greenTable,
				this.blueTable,
				this.alphaTable,
				bmp);
	}
	
	/**
	 * Bubble sort that swaps whole points, so each x stays paired with its own y. Null input returns
	 * null. The outer loop runs length minus 1 passes, enough to fully sort the points by x.
	 * The array is changed in place and also returned.
	 */
	public CurvePoint[] sortPoints(CurvePoint[] controlPoints) {
		
		if (controlPoints == null) {return null;}
		
		for (int i = 0;i < (controlPoints.length - 1); i++) {
			
			// Each pass compares every adjacent pair; for x values 3,1,2 the first pass swaps to
			// 1,3,2 and then to 1,2,3.
			for (int j = 0;j <= (controlPoints.length - 2); j++) {
				
				// Strict greater-than leaves points with equal x in their existing order.
				if(controlPoints[j].x > controlPoints[j + 1].x) {
					
					CurvePoint temp = controlPoints[j];
					
					controlPoints[j] = controlPoints[j + 1];
					
					controlPoints[j + 1] = temp;
				}
			}
		}
		
		return controlPoints;
	}
	
	public String getLabel() {
		return label;
	}

}
