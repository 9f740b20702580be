/*
 * Builds the preset chains in the constructor on the calling thread, renders one preview per chain
 * in doInBackground, and in onPostExecute hands the chains and previews to a new FilterAdapter,
 * index for index. Every chain renders onto its own mutable copy of thumb. Because FilterEngine
 * changes a mutable bitmap in place, thumb is never altered and no preview carries another
 * filter's changes. The same FilterChain objects that rendered the previews are the ones
 * FilterAdapter later passes to the listener on a tap.
 */
package com.application.zomato.imageFilters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;

import com.application.zomato.imageFilters.adapters.FilterAdapter;
import com.application.zomato.imageFilters.curves.CurvePoint;
import com.application.zomato.imageFilters.imageProcessors.FilterChain;
import com.application.zomato.imageFilters.imageProcessors.FilterEngine;
import com.application.zomato.imageFilters.imageProcessors.effects.CurveProcessor;
import com.application.zomato.imageFilters.imageProcessors.effects.GammaProcessor;
import com.application.zomato.imageFilters.imageProcessors.effects.HueSaturationProcessor;
import com.application.zomato.imageFilters.imageProcessors.effects.ScalarProcessor;
import com.application.zomato.imageFilters.imageProcessors.effects.VignetteProcessor;
import com.application.zomato.imageFilters.listeners.FilterSelectListener;

import java.util.ArrayList;

/**
 * Builds the filter presets, renders each on a copy of the thumbnail in the background and then
 * shows them in the thumbnail strip. Position 0 is the unfiltered original.
 */
public class FilterTask extends AsyncTask<Void, Void, ArrayList<Bitmap>> {

	private final Activity activity;
	private final RecyclerView thumbnails;
	private final Bitmap thumb;
	private final FilterSelectListener listener;
	/**
	 * One chain per strip position; previews are produced in this same order.
	 */
	private final ArrayList<FilterChain> filters;

	public FilterTask(Activity activity, RecyclerView thumbnails, Bitmap thumb, FilterSelectListener listener) {
		this.activity = activity;
		this.thumbnails = thumbnails;
		this.thumb = thumb;
		this.listener = listener;
		this.filters = buildFilters(activity);
	}

	/**
	 * Static, so the presets can be built without running a task. The order of additions is the
	 * order of the strip, and index 0 is an empty chain whose apply returns its input unchanged.
	 */
	static ArrayList<FilterChain> buildFilters(Activity activity) {
		ArrayList<FilterChain> filters = new ArrayList<FilterChain>();

		// original
		filters.add(new FilterChain());

		// warm: red lifted, blue lowered
		FilterChain warm = new FilterChain();
		warm.addProcessor(new CurveProcessor(
				new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(128, 150), new CurvePoint(255, 255)},
				null,
				new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(128, 110), new CurvePoint(255, 235)},
				null));
		filters.add(warm);

		// cool: blue lifted, red lowered
		FilterChain cool = new FilterChain();
		cool.addProcessor(new CurveProcessor(
				new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(128, 112), new CurvePoint(255, 240)},
				null,
				new CurvePoint[]{new CurvePoint(0, 10), new CurvePoint(128, 150), new CurvePoint(255, 255)},
				null));
		filters.add(cool);

		// black and white
		FilterChain mono = new FilterChain();
		mono.addProcessor(new HueSaturationProcessor(FilterEngine.MODE_ADJUST, 0f, 1f, 0f));
		mono.addProcessor(new ScalarProcessor(1.1f));
		filters.add(mono);

		// vivid
		FilterChain vivid = new FilterChain();
		vivid.addProcessor(new HueSaturationProcessor(FilterEngine.MODE_ADJUST, 0f, 1.05f, 1.4f));
		filters.add(vivid);

		// sepia
		FilterChain sepia = new FilterChain();
		sepia.addProcessor(new HueSaturationProcessor(FilterEngine.MODE_COLORIZE, 35f, 1f, 0.35f));
		sepia.addProcessor(new GammaProcessor(1.1f));
		filters.add(sepia);

		// faded with a vignette
		FilterChain faded = new FilterChain();
		faded.addProcessor(new CurveProcessor(
				new CurvePoint[]{new CurvePoint(0, 40), new CurvePoint(255, 230)},
				new CurvePoint[]{new CurvePoint(0, 40), new CurvePoint(255, 230)},
				new CurvePoint[]{new CurvePoint(0, 50), new CurvePoint(255, 220)},
				null));
		// Takes the activity as its context and runs on the output of the curve above it, because
		// a chain feeds each result to the next processor.
		faded.addProcessor(new VignetteProcessor(activity, 120));
		filters.add(faded);

		return filters;
	}

	@Override
	protected ArrayList<Bitmap> doInBackground(Void... params) {
		ArrayList<Bitmap> previews = new ArrayList<Bitmap>();
		// Runs on a worker thread. Each preview is rendered in turn, so the time taken grows with
		// the number of chains and the thumbnail size.
		for (FilterChain filter : this.filters) {
			Bitmap preview = null;
			try {
				// A fresh ARGB_8888 mutable copy for each chain. Rendering on thumb itself would
				// modify it in place, so each later preview would stack on top of the earlier
				// filters.
				preview = filter.apply(this.thumb.copy(Bitmap.Config.ARGB_8888, true));
			} catch (OutOfMemoryError e) {
				// no preview for this filter
			}
			// Added even when null, so previews.get(i) always belongs to filters.get(i).
			// FilterAdapter then shows an empty image in that slot.
			previews.add(preview);
		}
		return previews;
	}

	@Override
	protected void onPostExecute(ArrayList<Bitmap> previews) {
		// The task can finish after the screen has closed. In that case no adapter is set, and the
		// rendered previews are simply dropped.
		if (this.activity == null || this.activity.isFinishing() || this.thumbnails == null) {
			return;
		}
		this.thumbnails.setAdapter(new FilterAdapter(this.activity, this.filters, previews, this.listener));
	}
}
