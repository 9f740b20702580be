/*
 * A plain mutable pair: CurveTableBuilder uses x to locate segments and y as the output level.
 */
package com.application.zomato.imageFilters.curves;

/**
 * A control point of a tone curve: input level x and output level y, both on the 0 to 255 scale.
 */
public class CurvePoint {

	public float x;
	public float y;

	public CurvePoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
