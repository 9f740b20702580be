package com.application.zomato.gallery;

/**
 * Interface to be implemented to listen to change in image view's matrix
 */
public interface MatrixChangeListener {
	/**
	 * Called after drags, pinch scaling, zoom animation frames and fling frames.
	 */
	public void onMatrixChanged();
}
