/*
 * One-method interface; implementers decide what notifyDataSetForImages does.
 */
package com.library.zomato.ordering.imagedownloader;

public interface ImageScrollListener {
	void notifyDataSetForImages();
}
