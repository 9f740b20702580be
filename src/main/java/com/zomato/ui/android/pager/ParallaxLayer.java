/*
 * Pairs a child view id with how strongly that view shifts during page scrolling.
 */
package com.zomato.ui.android.pager;

public class ParallaxLayer {
    public int viewId;
    public float translationFactor;

    public ParallaxLayer(int id, float factor) {
        this.viewId = id;
        this.translationFactor = factor;
    }
}
