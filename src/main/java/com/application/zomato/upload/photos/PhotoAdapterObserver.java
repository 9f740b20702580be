/*
 * Rebuilds the adapter's rows from its uploadObjects whenever notifyDataSetChanged fires, keeping
 * captions and flags of rows whose paths match.
 */
package com.application.zomato.upload.photos;

import android.support.v7.widget.RecyclerView;

class PhotoAdapterObserver extends RecyclerView.AdapterDataObserver {

    final PhotoReviewAdapter adapter;

    PhotoAdapterObserver(PhotoReviewAdapter a) {
        adapter = a;
    }

    @Override
    public void onChanged() {
        // Only full-change notifications reach here; notifyItemRemoved does not trigger a rebuild.
        adapter.refreshItems();
        super.onChanged();
    }

}
