/*
 * Retries loading one gallery page. It shows the page's progress view, hides its no-data view and
 * starts the load again. isMultiPhoto decides the route: when it is false, the pager adapter
 * rebuilds the page; when it is true, a PhotoDetailsLoadTask is started for the page's photo id.
 */
package com.application.zomato.gallery;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;

class ReloadClickListener implements View.OnClickListener {
    final ZGallery gallery;
    final View view;
    final int position;

    ReloadClickListener(ZGallery zGallery, View pageView, int position) {
        this.gallery = zGallery;
        this.view = pageView;
        this.position = position;

    }
    @Override
    public void onClick(View clickedView)
    {
        if (!this.gallery.isMultiPhoto)
        {
            GalleryPagerAdapter adapter = (GalleryPagerAdapter)this.gallery.viewPager.getAdapter();
            // Without an adapter nothing changes on screen and no reload starts.
            if (adapter != null)
            {
                this.view.findViewById(R.id.zphoto_progress_container).setVisibility(View.VISIBLE);
                this.view.findViewById(R.id.zphoto_no_data_container).setVisibility(View.GONE);
                // instantiateItem is called directly for the same position to redo that page's
                // load.
                adapter.instantiateItem(this.gallery.viewPager, this.position);
            }
        }
        else
        {
            this.view.findViewById(R.id.zphoto_progress_container).setVisibility(View.VISIBLE);
            this.view.findViewById(R.id.zphoto_no_data_container).setVisibility(View.GONE);
            // In single-photo mode the one stored id is used at any position. Otherwise the id
            // comes from photoIds at this page's position.
            String photoId = this.gallery.singlePhotoId;
            if (!this.gallery.isSinglePhoto) {
                photoId = this.gallery.photoIds.get(this.position);
            }
            // The task receives position, photo id and page view, in that order, as untyped
            // params.
            Object[] params = new Object[3];
            params[0] = Integer.valueOf(this.position);
            params[1] = photoId;
            params[2] = this.view;
            // THREAD_POOL_EXECUTOR lets page loads run in parallel instead of queuing on the
            // default serial executor.
            new PhotoDetailsLoadTask(this.gallery).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }
}
