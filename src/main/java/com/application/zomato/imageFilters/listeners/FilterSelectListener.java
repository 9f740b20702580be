/*
 * FilterAdapter calls this only while enabled and with a valid position, passing its own chain
 * object for that position.
 */
package com.application.zomato.imageFilters.listeners;

import android.view.View;

import com.application.zomato.imageFilters.imageProcessors.FilterChain;

/**
 * Told when the user taps a filter thumbnail: the tapped view, its filter chain and position.
 */
public interface FilterSelectListener {

	public void onFilterSelected(View v, FilterChain filter, int position);
}
