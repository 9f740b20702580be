/*
 * Every operation except hue and saturation builds a 256-entry table per channel and goes through
 * applyCurves. Each pixel is split into its four channels, each channel is mapped through its
 * table, and the pixel is packed back together. applyHueSaturation converts each pixel to HSV and
 * back instead. All of them read the whole bitmap into an int array with one entry per pixel and
 * write it back in one call.
 */
package com.application.zomato.imageFilters.imageProcessors;

import android.graphics.Bitmap;

/**
 * The pixel operations behind the processors. Each works on the ARGB pixels of the bitmap: a
 * mutable bitmap is changed in place and returned, an immutable one is copied first.
 */
public class FilterEngine {

	/** Hue shifted by the hue angle, saturation and brightness multiplied by their factors. */
	public static final int MODE_ADJUST = 0;
	/** Every pixel takes the hue angle and the saturation factor as its saturation; brightness is multiplied. */
	public static final int MODE_COLORIZE = 1;

	/**
	 * Maps each channel through its 256-entry table; a null table leaves that channel as it is.
	 */
	public static Bitmap applyCurves(int[] red, int[] green, int[] blue, int[] alpha, Bitmap bmp) {
		Bitmap out = writable(bmp);
		int[] pixels = readPixels(out);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// The unsigned shift and the 0xFF masks give each channel as a value from 0 to 255,
			// which can be used directly as a table index.
			int a = (p >>> 24) & 0xFF;
			int r = (p >> 16) & 0xFF;
			int g = (p >> 8) & 0xFF;
			int b = p & 0xFF;
			if (alpha != null) a = alpha[a];
			if (red != null) r = red[r];
			if (green != null) g = green[g];
			if (blue != null) b = blue[b];
			// Table entries must already be in 0..255; the callers in this class clamp them before
			// this point.
			pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
		}
		return writePixels(out, pixels);
	}

	/**
	 * Gamma correction of the colour channels: out = 255 * (in / 255) ^ (1 / gamma), so a gamma
	 * above 1 brightens the mid tones and 1 changes nothing.
	 */
	public static Bitmap applyGamma(Bitmap bmp, float gamma) {
		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			// For gamma 1.1 and an input of 128: (128/255)^(1/1.1) is about 0.534, times 255 gives
			// 136.28, stored as 136. Alpha gets no table, so it is left unchanged.
			table[i] = clamp((int) Math.round(255.0 * Math.pow(i / 255.0, 1.0 / gamma)));
		}
		return applyCurves(table, table, table, null, bmp);
	}

	/**
	 * Adds the level to each colour channel, clamped to 0..255 (a brightness step).
	 */
	public static Bitmap applyLevel(int level, Bitmap bmp) {
		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			// For a level of 20: 100 becomes 120 and 250 is clamped to 255. A negative level
			// darkens, with a floor at 0.
			table[i] = clamp(i + level);
		}
		return applyCurves(table, table, table, null, bmp);
	}

	/**
	 * Multiplies each colour channel by the amount, clamped to 0..255.
	 */
	public static Bitmap applyScalar(float amount, Bitmap bmp) {
		int[] table = new int[256];
		for (int i = 0; i < 256; i++) {
			// For an amount of 1.1: 100 becomes 110 and 240 is clamped from 264 to 255.
			table[i] = clamp(Math.round(i * amount));
		}
		return applyCurves(table, table, table, null, bmp);
	}

	/**
	 * Works in HSV: in MODE_ADJUST the hue (degrees) is added and saturation and brightness are
	 * multiplied by their factors; in MODE_COLORIZE the hue and saturation are set and brightness
	 * multiplied. Alpha is kept.
	 */
	public static Bitmap applyHueSaturation(int mode, float hue, float brightness, float saturation, Bitmap bmp) {
		Bitmap out = writable(bmp);
		int[] pixels = readPixels(out);
		float[] hsv = new float[3];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Only the colour bits are converted; alpha is put back unchanged when the pixel is
			// packed again.
			toHsv((p >> 16) & 0xFF, (p >> 8) & 0xFF, p & 0xFF, hsv);
			if (mode == MODE_COLORIZE) {
				hsv[0] = hue;
				hsv[1] = saturation;
			} else {
				hsv[0] = hsv[0] + hue;
				hsv[1] = hsv[1] * saturation;
			}
			// Wraps any angle into [0,360). For example, -30 becomes 330 and 400 becomes 40.
			hsv[0] = ((hsv[0] % 360f) + 360f) % 360f;
			hsv[1] = Math.max(0f, Math.min(1f, hsv[1]));
			// Brightness is multiplied in both modes and then clamped, so a factor above 1
			// saturates bright pixels at full value.
			hsv[2] = Math.max(0f, Math.min(1f, hsv[2] * brightness));
			pixels[i] = (p & 0xFF000000) | toRgb(hsv);
		}
		return writePixels(out, pixels);
	}

	private static void toHsv(int r, int g, int b, float[] hsv) {
		int max = Math.max(r, Math.max(g, b));
		int min = Math.min(r, Math.min(g, b));
		float delta = max - min;
		float h = 0f;
		if (delta > 0) {
			if (max == r) {
				// For magenta (255,0,255), max is r, so (0-255)/255 is -1 and h is -60. The line
				// below then turns that into 300.
				h = 60f * (((g - b) / delta) % 6f);
			} else if (max == g) {
				h = 60f * (((b - r) / delta) + 2f);
			} else {
				h = 60f * (((r - g) / delta) + 4f);
			}
		}
		if (h < 0) h += 360f;
		hsv[0] = h;
		// Black has max 0; saturation is set to 0 there to avoid dividing by zero.
		hsv[1] = max == 0 ? 0f : delta / max;
		hsv[2] = max / 255f;
	}

	private static int toRgb(float[] hsv) {
		float c = hsv[2] * hsv[1];
		float hp = hsv[0] / 60f;
		// x is the second-largest channel before the offset; hp%2 picks whether it is rising or
		// falling within the 60-degree sector.
		float x = c * (1 - Math.abs(hp % 2f - 1));
		float r = 0, g = 0, b = 0;
		if (hp < 1) { r = c; g = x; }
		else if (hp < 2) { r = x; g = c; }
		else if (hp < 3) { g = c; b = x; }
		else if (hp < 4) { g = x; b = c; }
		else if (hp < 5) { r = x; b = c; }
		else { r = c; b = x; }
		// m lifts all three channels by the same amount, so the largest channel equals brightness
		// times 255.
		float m = hsv[2] - c;
		return (clamp(Math.round((r + m) * 255)) << 16) | (clamp(Math.round((g + m) * 255)) << 8) | clamp(Math.round((b + m) * 255));
	}

	private static Bitmap writable(Bitmap bmp) {
		// A mutable bitmap is both changed and returned, so the caller's bitmap is altered.
		// FilterTask passes a copy for this reason.
		if (bmp.isMutable()) {
			return bmp;
		}
		return bmp.copy(Bitmap.Config.ARGB_8888, true);
	}

	private static int[] readPixels(Bitmap bmp) {
		// One int per pixel, so a large bitmap needs a large array. That is why FilterTask guards
		// rendering against OutOfMemoryError.
		int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
		bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		return pixels;
	}

	private static Bitmap writePixels(Bitmap bmp, int[] pixels) {
		bmp.setPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
		return bmp;
	}

	private static int clamp(int value) {
		return value < 0 ? 0 : (value > 255 ? 255 : value);
	}
}
