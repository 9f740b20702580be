/*
 * Holds processors in insertion order and applies them as a pipeline, the output of one becoming
 * the input of the next. Lookup and removal compare a String label with each processor's getValue.
 * A processor whose value is not an equal String never matches.
 */
package com.application.zomato.imageFilters.imageProcessors;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * An ordered list of processors applied one after another; processors are found and removed by
 * their label (getValue).
 */
public class FilterChain {

	private ArrayList<ImageProcessor> processors = new ArrayList<ImageProcessor>();

	public FilterChain() {
	}

	/**
	 * Copies the list, not the processors: both chains share the same processor objects.
	 */
	public FilterChain(FilterChain source) {
		if (source != null) {
			// Later adds or removes on either chain do not affect the other. A change made to a
			// shared processor object shows up in both chains.
			this.processors.addAll(source.processors);
		}
	}

	public void addProcessor(ImageProcessor processor) {
		this.processors.add(processor);
	}

	/**
	 * Returns the first processor whose label equals the given one, or null.
	 */
	public ImageProcessor getProcessor(String label) {
		for (ImageProcessor processor : this.processors) {
			// A null label matches nothing, so null is returned.
			if (label != null && label.equals(processor.getValue())) {
				return processor;
			}
		}
		return null;
	}

	/**
	 * Removes every processor with the given label.
	 */
	public void removeProcessor(String label) {
		// Walks backwards so that removing an element does not shift an unvisited one into the
		// index just checked, which lets duplicates all be removed.
		for (int i = this.processors.size() - 1; i >= 0; i--) {
			if (label != null && label.equals(this.processors.get(i).getValue())) {
				this.processors.remove(i);
			}
		}
	}

	/**
	 * Runs each processor on the result of the one before; an empty chain returns the bitmap as
	 * given.
	 */
	public Bitmap apply(Bitmap bmp) {
		Bitmap result = bmp;
		for (ImageProcessor processor : this.processors) {
			// If a processor returns null, the rest of the chain is skipped and null is returned
			// to the caller.
			if (result == null) {
				break;
			}
			result = processor.process(result);
		}
		return result;
	}
}
