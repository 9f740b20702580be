/*
 * Loads the details of one gallery photo off the UI thread, then shows them, or an error view, on
 * the page that asked for them. doInBackground takes a position, a photo id and the page layout,
 * builds the request URL and fetches a Photo2. It stores the result at that position in the
 * gallery's shared zPhotoDetails list, holding a lock on the list, and marks asyncStatus for that
 * position. onPostExecute runs on the main thread and, unless the gallery is destroyed, refreshes
 * the options menu and then either fills the page, shows the unavailable view, or shows a no-data
 * view with a retry button. Callers must pass execute an Integer, a String and a LinearLayout, in
 * that order.
 */
package com.library.zomato.ordering.gallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.Photo2;

class ZGallery$getPhotoDetails extends AsyncTask<Object, Void, Boolean> {
    /**
     * Copied from the execute arguments in doInBackground so that onPostExecute works on the same
     * page.
     */
    String photoId;
    LinearLayout photoLayout;
    int position;
    final ZGallery gallery;

    ZGallery$getPhotoDetails(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // The casts throw ClassCastException if the arguments come in another order or with other
        // types.
        this.position = ((Integer) params[0]).intValue();
        this.photoId = ((String) params[1]);
        this.photoLayout = ((LinearLayout) params[2]);
        String url;
        // A non-empty mGroupId adds the group_id and request_type parameters; otherwise the URL is
        // the same without them.
        if (this.gallery.mGroupId != null && this.gallery.mGroupId.length() > 0) {
            url = OrderSDK.getInstance().getApi_server() + "photo.xml/" + this.photoId + "?user_id=" + this.gallery.browserId + "&detail=both&city_id=" + this.gallery.orderSDK.city_id + "&uuid=" + this.gallery.prefs.getString("app_id", "") + ZUtil.getVersionString(this.gallery.getApplicationContext()) + "&group_id=" + this.gallery.mGroupId + "&request_type=notification_details";
        } else {
            url = OrderSDK.getInstance().getApi_server() + "photo.xml/" + this.photoId + "?user_id=" + this.gallery.browserId + "&detail=both&city_id=" + this.gallery.orderSDK.city_id + "&uuid=" + this.gallery.prefs.getString("app_id", "") + ZUtil.getVersionString(this.gallery.getApplicationContext());
        }
        Photo2 photo = (Photo2) RequestWrapper.RequestHttp(url, "photodetails", 86400);
        ZUtil.ZLog("url", url);
        Boolean loaded;
        // A photo counts as loaded only when it is non-null and its id is longer than one
        // character. Anything else returns false and leaves both the list and asyncStatus
        // unchanged.
        if ((photo != null) && (photo.getId() != null) && (!photo.getId().equals("")) && (photo.getId().length() > 1)) {
            synchronized (this.gallery.zPhotoDetails) {
            // In single-photo mode an existing slot is replaced, else the photo is inserted at
            // position. In other modes a position at or past the end appends instead, so with size
            // 3 and position 5 the photo lands at index 3.
            if (this.gallery.singlePhoto) {
                if (this.gallery.zPhotoDetails.size() > this.position) {
                    this.gallery.zPhotoDetails.set(this.position, photo);
                } else {
                    this.gallery.zPhotoDetails.add(this.position, photo);
                }
            } else {
                if (this.gallery.zPhotoDetails.size() <= this.position) {
                    this.gallery.zPhotoDetails.add(photo);
                } else {
                    this.gallery.zPhotoDetails.set(this.position, photo);
                }
            }
            }
            this.gallery.asyncStatus[this.position] = true;
            loaded = Boolean.valueOf(true);
        } else {
            loaded = Boolean.valueOf(false);
        }
        return loaded;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // All view work is skipped once the gallery has set destroyed.
        if (!this.gallery.destroyed) {
            this.gallery.invalidateOptionsMenu();
            if (result) {
                // Outside single-photo mode, the page is updated only while the pager still holds
                // a view tagged with this position.
                if ((this.gallery.singlePhoto) || (this.gallery.pager.findViewWithTag(Integer.valueOf(this.position)) != null)) {
                    if (this.gallery.zPhotoDetails.get(this.position).isActive()) {
                        this.gallery.fillInfo(this.photoLayout, this.position);
                        // Comment listeners are attached only in single-photo mode, with
                        // mShowComments set and a non-zero mShowCommentsSource. Source 201 uses
                        // the likes/comments view and source 200 the comments tab icon, each only
                        // if that view exists.
                        if (!this.gallery.singlePhoto || !this.gallery.mShowComments || this.gallery.mShowCommentsSource == 0) {
                            return;
                        }
                        if ((this.gallery.mShowCommentsSource == 201) && (this.gallery.findViewById(R.id.gallery_likes_comments) != null)) {
                            // The listener is registered on the view tree's global layout event,
                            // so it runs after a layout pass rather than immediately.
                            this.gallery.findViewById(R.id.gallery_likes_comments).getViewTreeObserver().addOnGlobalLayoutListener(new ZGallery$getPhotoDetails$LikesCommentsClickOnLayout(this));
                            return;
                        }
                        if ((this.gallery.mShowCommentsSource != 200) || (this.gallery.findViewById(R.id.zphoto_tab_comments_icon) == null)) {
                            return;
                        }
                        this.gallery.findViewById(R.id.zphoto_tab_comments_icon).getViewTreeObserver().addOnGlobalLayoutListener(new ZGallery$getPhotoDetails$CommentsTabClickOnLayout(this));
                    } else {
                        // An inactive photo shows the unavailable container and hides the progress
                        // container. The padding is ZGallery.width / 20, so a width of 1080 gives
                        // 54.
                        this.photoLayout.findViewById(R.id.zphoto_unavailable_container).setVisibility(View.VISIBLE);
                        this.photoLayout.findViewById(R.id.zphoto_unavailable_container).setPadding(ZGallery.width / 20, 0, ZGallery.width / 20, 0);
                        this.photoLayout.findViewById(R.id.empty_text_unavailable).setPadding(0, 0, 0, ZGallery.width / 20);
                        this.photoLayout.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
                    }
                }
            } else {
                ZUtil.ZLog("ZGallery", "No internet case || something went wrong");
                this.photoLayout.findViewById(R.id.zphoto_progress_container).setVisibility(View.GONE);
                this.photoLayout.findViewById(R.id.zphoto_no_data_container).setVisibility(View.VISIBLE);
                this.photoLayout.findViewById(R.id.empty_text).setPadding(ZGallery.width / 20, 0, ZGallery.width / 20, ZGallery.width / 20);
                // The message tells a missing network connection apart from any other failure.
                if (!ZUtil.isNetworkAvailable(this.gallery.getApplicationContext())) {
                    ((TextView) this.photoLayout.findViewById(R.id.empty_text)).setText(this.gallery.getResources().getString(R.string.no_internet_message));
                } else {
                    ((TextView) this.photoLayout.findViewById(R.id.empty_text)).setText(this.gallery.getResources().getString(R.string.error_try_again));
                }
                View retryButton = this.photoLayout.findViewById(R.id.zphoto_no_internet_retry);
                // The retry button becomes a square with side ZGallery.width / 7, so a width of
                // 1080 gives 154.
                retryButton.getLayoutParams().height = (ZGallery.width / 7);
                retryButton.getLayoutParams().width = (ZGallery.width / 7);
                retryButton.setOnClickListener(new ZGallery$getPhotoDetails$RetryClickListener(this));
            }
        }
    }
}
