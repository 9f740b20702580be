/*
 * A base task that fetches one page of a restaurant's previously uploaded photos through
 * CacheManager and passes the outcome to subclass hooks. showLoading runs before the request, then
 * showPhotos or showEmpty runs on the main thread. Callers supply the restaurant id, context and
 * paging window through start, which also executes the task, so each instance can be started once.
 */
package com.application.zomato.upload.reviews;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.PhotosResponse;
import com.crashlytics.android.Crashlytics;

public abstract class UploadedPhotosLoader extends
        AsyncTask<Void, Void, Boolean> {

    private PhotosResponse response;
    private int resId = 0;
    private int offset = 0;
    /**
     * The default page size, replaced by the count passed to start.
     */
    private int count = 15;
    private Context context;

    public UploadedPhotosLoader() {
        // The response starts empty so the field is non-null before any fetch.
        this.response = new PhotosResponse();
    }

    @Override
    protected Boolean doInBackground(final Void... params) {
        return fetchPhotos(params);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        handleResult(result);
    }

    public void start(final Context context, final int resId, final int offset,
                      final int count) {
        // The fields are set before executeOnExecutor so that onPreExecute and doInBackground see
        // them.
        this.resId = resId;
        this.context = context;
        this.offset = offset;
        this.count = count;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    @Override
    protected void onPreExecute() {
        showLoading(offset, count);
    }

    protected Boolean fetchPhotos(final Void... params) {
        try {
            // This builds a query such as res_id=42&start=15&count=15, followed by the shared URL
            // parameters.
            final StringBuilder urlBuilder = new StringBuilder(
                    AppUtils.BASE_URL + "previouslyuploadedphotos.json?"
                            + "res_id=").append(resId).append("&start=")
                    .append(String.valueOf(offset)).append("&count=")
                    .append(String.valueOf(count))
                    .append(AppUtils.getUrlParams(context));
            // A cached value that is not a PhotosResponse throws on the cast and takes the catch
            // path.
            response = (PhotosResponse) CacheManager.get(urlBuilder.toString(),
                    "UPLOADED_PHOTOS", 86400);
        } catch (final Throwable e) {
            // Any throwable is logged to Crashlytics and reported as false.
            Crashlytics.logException(e);
            return false;
        }
        // A null response or a null photo list also counts as failure, so showPhotos never
        // receives a null list.
        return response != null && response.getPhotos() != null;
    }

    protected void handleResult(final Boolean result) {
        // A false result covers both errors and null data, so subclasses cannot tell them apart.
        if (result) {
            showPhotos(response, offset, count);
        } else {
            showEmpty(offset, count);
        }
    }

    protected abstract void showLoading(int offset, int count);

    protected abstract void showPhotos(PhotosResponse response, int offset,
                                       int count);

    protected abstract void showEmpty(int offset, int count);

}
