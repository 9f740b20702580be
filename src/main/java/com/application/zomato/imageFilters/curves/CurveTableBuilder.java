/*
 * Each call returns a new table. Null or empty points give the identity table, and one point gives
 * a flat table at its y. Two or more points have the spline solved once, then evaluated at every
 * integer x from 0 to 255.
 */
package com.application.zomato.imageFilters.curves;

/**
 * Builds the 256-entry lookup table of a tone curve: a natural cubic spline through the control
 * points (sorted by x), flat before the first and after the last point, clamped to 0..255.
 */
public class CurveTableBuilder {

	public static int[] buildTable(CurvePoint[] points) {
		int[] table = new int[256];
		if (points == null || points.length == 0) {
			for (int i = 0; i < 256; i++) {
				table[i] = i;
			}
			return table;
		}
		int n = points.length;
		if (n == 1) {
			for (int i = 0; i < 256; i++) {
				table[i] = clamp(Math.round(points[0].y));
			}
			return table;
		}

		// second derivatives of the natural spline (tridiagonal system)
		double[] second = new double[n];
		double[] u = new double[n];
		// Forward sweep of the tridiagonal solve. second[0] and u[0] stay 0, which is the natural
		// end condition with zero curvature at the first point.
		for (int i = 1; i < n - 1; i++) {
			double sig = (points[i].x - points[i - 1].x) / (double) (points[i + 1].x - points[i - 1].x);
			double p = sig * second[i - 1] + 2.0;
			second[i] = (sig - 1.0) / p;
			double dy = (points[i + 1].y - points[i].y) / (double) (points[i + 1].x - points[i].x)
					- (points[i].y - points[i - 1].y) / (double) (points[i].x - points[i - 1].x);
			u[i] = (6.0 * dy / (points[i + 1].x - points[i - 1].x) - sig * u[i - 1]) / p;
		}
		second[n - 1] = 0;
		// Back-substitution from the last point, whose second derivative is fixed at 0 for the
		// natural end.
		for (int k = n - 2; k >= 0; k--) {
			second[k] = second[k] * second[k + 1] + u[k];
		}

		int segment = 0;
		for (int x = 0; x < 256; x++) {
			double y;
			if (x <= points[0].x) {
				y = points[0].y;
			} else if (x >= points[n - 1].x) {
				y = points[n - 1].y;
			} else {
				// The segment index only moves forward as x rises, so points must be in ascending
				// x order. They are used exactly as given.
				while (segment < n - 2 && x > points[segment + 1].x) {
					segment++;
				}
				CurvePoint lo = points[segment];
				CurvePoint hi = points[segment + 1];
				double h = hi.x - lo.x;
				// Two points at the same x would divide by zero; the right point's y is used
				// instead.
				if (h <= 0) {
					y = hi.y;
				} else {
					double a = (hi.x - x) / h;
					double b = (x - lo.x) / h;
					// With no middle points all second derivatives are 0, so this is straight
					// interpolation. For the faded red curve (0,40) to (255,230) at x=128:
					// a=127/255, b=128/255, y=135.37, stored as 135.
					y = a * lo.y + b * hi.y
							+ ((a * a * a - a) * second[segment] + (b * b * b - b) * second[segment + 1]) * (h * h) / 6.0;
				}
			}
			// The spline can overshoot between points, so the rounded value is clamped back into
			// 0..255.
			table[x] = clamp((int) Math.round(y));
		}
		return table;
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
