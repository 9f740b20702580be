/*
 * Binds one row per filter chain. It shows the matching preview and a selection mark on the row
 * whose position equals selected. A tap records the new selection and forwards the chain to the
 * listener. The chains and previews are passed in from FilterTask, and the two lists are expected
 * to be aligned by index.
 */
package com.application.zomato.imageFilters.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.imageFilters.imageProcessors.FilterChain;
import com.application.zomato.imageFilters.listeners.FilterSelectListener;

import java.util.ArrayList;

/**
 * The strip of filter thumbnails: each shows the thumbnail with its filter applied; a tap marks it
 * selected and tells the listener, unless the editor has turned taps off with enabled.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

	/**
	 * Public and read at tap time, so the editor can switch taps off and on without rebuilding the
	 * adapter.
	 */
	public boolean enabled = true;

	private final Context context;
	private final ArrayList<FilterChain> filters;
	private final ArrayList<Bitmap> previews;
	private final FilterSelectListener listener;
	/**
	 * Starts at 0, the unfiltered original in FilterTask's presets, so the first row is marked
	 * before any tap.
	 */
	private int selected = 0;

	public FilterAdapter(Context context, ArrayList<FilterChain> filters, ArrayList<Bitmap> previews, FilterSelectListener listener) {
		this.context = context;
		this.filters = filters;
		this.previews = previews;
		this.listener = listener;
	}

	@Override
	public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FilterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.image_filter_thumbnail, parent, false));
	}

	@Override
	public void onBindViewHolder(FilterViewHolder holder, int position) {
		// A previews list shorter than filters, or a null entry from a failed render, leaves that
		// row's image empty instead of throwing.
		holder.image.setImageBitmap(position < this.previews.size() ? this.previews.get(position) : null);
		// The mark reflects selected as it is when the row binds, so a change to selected shows
		// once the row is bound again.
		holder.selection.setVisibility(position == this.selected ? View.VISIBLE : View.GONE);
		// A new listener on every bind. It keeps the holder rather than this position, because
		// holders are reused as rows scroll.
		holder.itemView.setOnClickListener(new ThumbnailClickListener(holder));
	}

	@Override
	public int getItemCount() {
		return this.filters.size();
	}

	/** Holds the thumbnail image and the selection mark. */
	static class FilterViewHolder extends RecyclerView.ViewHolder {
		final ImageView image;
		final View selection;

		FilterViewHolder(View itemView) {
			super(itemView);
			this.image = (ImageView) itemView.findViewById(R.id.filter_thumbnail_image);
			this.selection = itemView.findViewById(R.id.filter_thumbnail_selected);
		}
	}

	/** Selects the tapped filter and hands it to the listener. */
	class ThumbnailClickListener implements View.OnClickListener {
		final FilterViewHolder holder;

		ThumbnailClickListener(FilterViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// Read at tap time because the row may have moved since it was bound; NO_POSITION
			// means the row has no current position, and such taps are dropped.
			int position = this.holder.getAdapterPosition();
			if (!enabled || position == RecyclerView.NO_POSITION) {
				return;
			}
			// Only the field changes here, and the mark moves when rows are rebound. The listener
			// receives the adapter's own chain object.
			selected = position;
			if (listener != null) {
				listener.onFilterSelected(v, filters.get(position), position);
			}
		}
	}
}
