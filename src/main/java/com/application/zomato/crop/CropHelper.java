/*
 * Holds the crop limits as plain values read through getters: whole-pixel minimum and target
 * sizes, and a float maximum scale for each axis. It does no checking and derives no values.
 */
package com.application.zomato.crop;

/**
 * The limits a caller puts on a crop: minimum and wanted size in pixels and the largest scale;
 * 0 means no limit.
 */
public class CropHelper {

    private int minWidth;
    private int minHeight;
    private int cropWidth;
    private int cropHeight;
    private float maxScaleX;
    private float maxScaleY;

    public int getMinWidth() {
        return minWidth;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public float getMaxScaleX() {
        return maxScaleX;
    }

    public float getMaxScaleY() {
        return maxScaleY;
    }
}
