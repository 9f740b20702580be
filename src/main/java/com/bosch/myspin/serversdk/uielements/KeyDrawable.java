package com.bosch.myspin.serversdk.uielements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * This class is used for drawing single keyboard elements.
 */
public class KeyDrawable extends Drawable {
	/** low level background drawable */
	private Drawable backgroundDrawable;
	/** push state drawable */
	private Drawable pushedDrawable;
	/** the bitmap of the drawable to be used as icon */
	private Bitmap iconBitmap;
	/** the text paint */
	private Paint textPaint;
	/** the paint for filling of this drawable */
	private Paint fillPaint;

	/** normal size of the key text */
	private float textSize;

	/** key text label */
	private String label;

	/** indicates if this key is pressed */
	private boolean pressed = false;

	/** indicates if this key is highlighted */
	private boolean highlighted = false;

	/** indicates if using of pushed drawable is turned on */
	private boolean usePushedDrawable = false;

	/** size of this key as rectangle */
	private Rect bounds;

	/** vertical padding at top and bottom */
	private int topOffset = 0;
	/**	horizontal padding on the right side */
	private int rightInset = 0;

	/**
	 * Constructor
	 * @param typeface The typeface of the labels text
	 */
	public KeyDrawable(Typeface typeface) {
		bounds = new Rect();
		textPaint = new Paint();

		initPaint(typeface);
	}

	/**
	 * This method initializes the text paint of this drawable
	 * @param typeface The used typeface
	 */
	private void initPaint(Typeface typeface) {
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		if (typeface != null) {
			textPaint.setTypeface(typeface);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (backgroundDrawable != null) {
			// Pushed mode draws pushedDrawable in place of the background.
			if (usePushedDrawable && pushedDrawable != null) {
				if (!pressed) {
					// When not pressed the pushed drawable is shifted up by one key height, drawn
					// above the key.
					Rect rc = new Rect(bounds);
					rc.top -= bounds.height();
					pushedDrawable.setBounds(rc);
				} else {
					updateDrawableBounds();
				}
				pushedDrawable.draw(canvas);
			} else {
				backgroundDrawable.draw(canvas);
			}
		} else if (fillPaint != null) {
			canvas.drawRect(bounds, fillPaint);
		}

		if (iconBitmap != null) {
			int x = bounds.centerX() - iconBitmap.getWidth() / 2;
			int y = bounds.centerY() - iconBitmap.getHeight() / 2;
			canvas.drawBitmap(iconBitmap, x, y, null);
		}

		// An icon suppresses the label.
		if (label != null && iconBitmap == null) {
			if (label.contains("\n")) {
				// 2 levels. Short text
				textPaint.setTextSize(textSize - 2f);
				canvas.drawText(label.split("\n")[0], bounds.centerX(), bounds.centerY(),
					textPaint);
				canvas.drawText(label.split("\n")[1], bounds.centerX(), bounds.bottom - 8,
					textPaint);
				textPaint.setTextSize(textSize + 2f);
			} else {
				if (pressed) {
					canvas.drawText(label, bounds.centerX(), bounds.centerY() + textSize / 4f,
						textPaint);
				} else {
					if (usePushedDrawable) {
						// Unpressed keys draw only the first character; in pushed mode it is also
						// drawn one key height higher, matching the shifted drawable.
						canvas.drawText(label.substring(0, 1), bounds.centerX(), bounds.centerY() + textSize / 4f - bounds.height(), textPaint);
					}
					canvas.drawText(label.substring(0, 1), bounds.centerX(), bounds.centerY() + textSize / 4f,
						textPaint);
				}
			}
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		// 0 is PixelFormat.UNKNOWN.
		return 0;
	}

	/**
	 * Checks if this drawable contains a specified point
	 * @param x The x-coordinate of the point
	 * @param y The y-coordinate of the point
	 * @return true if this drawable contains the point
	 */
	public boolean containsPoint(int x, int y) {
		return bounds.contains(x, y);
	}

	/**
	 * Sets the background drawable and drops the fill paint
	 * @param drawable The background drawable
	 */
	public void setBackgroundDrawable(Drawable drawable) {
		fillPaint = null;
		backgroundDrawable = drawable;
	}

	/**
	 * This method sets the {@link Bitmap} object, which shall be used as icon for this key.
	 * @param icon The Bitmap object for the icon
	 */
	public void setIcon(Bitmap icon) {
	    iconBitmap = icon;
	}

	public void setPushedDrawable(Drawable drawable) {
		pushedDrawable = drawable;
	}

	/**
	 * Sets the font size of the key text
	 * @param textSize The font size
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		if (textPaint != null) {
			textPaint.setTextSize(textSize);
		}
	}

	/**
	 * Sets the bounds of this drawable
	 * @param l The left side of this drawable
	 * @param t The bottom side of this drawable
	 * @param r The height if isBottom is true, else the top side
	 * @param b The width if isBottom is true, else the right side
	 * @param isBottom True if r and b are height and width measured from the bottom left corner
	 */
	public void setBoundsRect(int l, int t, int r, int b, boolean isBottom) {
		if (isBottom) {
			// Bottom-anchored: with l=10, t=100, r=40, b=60 the rectangle is (10, 60, 70, 100).
			bounds.set(l, t - r, l + b, t);
		} else {
			// In this branch r is used as top and t as bottom.
			bounds.set(l, r, b, t);
		}
		updateDrawableBounds();
	}

	/**
	 * @return The bounds of this drawable
	 */
	public Rect getKeyRect() {
		return bounds;
	}

	/**
	 * This method updates the bounds of the background and "pushed" drawables according to the given horizontal and vertical paddings
	 */
	private void updateDrawableBounds() {
		if (bounds != null) {
			// For example bounds (0, 0, 100, 80), topOffset 5 and rightInset 4 give (0, 5, 96,
			// 75); only the drawables shrink, not the touch area.
			Rect visibleBounds = new Rect(bounds.left, bounds.top + topOffset, bounds.right
				- rightInset, bounds.bottom - topOffset);
			if (backgroundDrawable != null) {
				backgroundDrawable.setBounds(visibleBounds);
			}
			if (pushedDrawable != null) {
				pushedDrawable.setBounds(visibleBounds);
			}
		}
	}

	/**
	 * This method sets the text label of this key
	 * @param label The label, which should be displayed by this key
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * This method changes the font size to fit into the bounds
	 */
	public void fitTextToBounds() {
		// Labels starting with "*" are special keys and are not resized.
		if (bounds.width() > 0 && label != null && !label.startsWith("*")) {
			String[] rows = label.split("\n");
			String widestText = "";
			for (String row : rows) {
				// The widest row decides; on equal width the later row wins.
				if (!(textPaint.measureText(widestText) > textPaint.measureText(row))) {
					widestText = row;
				}
			}
			// Shrinks 1 at a time until the text fits beside rightInset, never below 25.
			while (textPaint.measureText(widestText) > bounds.width() - rightInset
				&& textSize > 25f) {
				setTextSize(textSize - 1f);
			}
		}
	}

	/**
	 * This method sets the padding on the right side
	 * @param inset The size of the horizontal padding
	 */
	public void setRightInset(int inset) {
		rightInset = inset;
		updateDrawableBounds();
	}

	/**
	 * This method sets the padding on the top and bottom
	 * @param offset The size of the vertical padding
	 */
	public void setTopOffset(int offset) {
		topOffset = offset;
		updateDrawableBounds();
	}

	/** @return The text label of this key */
	public String getLabel() {
		return label;
	}

	/**
	 * This method indicates if this key is pressed
	 * @param pressed Indicates if this key is pressed
	 */
	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	/** @return true if this key is pressed */
	public boolean isPressed() {
		return pressed;
	}

	/**
	 * This method indicates if this key is highlighted
	 * @param highlighted Indicates if this drawable is highlighted
	 */
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public void setUsePushedDrawable(boolean use) {
		usePushedDrawable = use;
	}

	/** @return true if this key is highlighted */
	public boolean isHighlighted() {
		return highlighted;
	}
}
