/*
 * Downloads an image in the background, decodes a downsampled bitmap, saves it to disk, and shows
 * it in an ImageView on the UI thread. The URL is fetched twice: once to read the bounds, then
 * again to decode the pixels.
 */
package com.library.zomato.ordering.order.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import okhttp3.Request;

import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class SearchRestaurants$setImageFromUrl extends AsyncTask<Object, Void, Void> {
    private Bitmap bmp;
    private ImageView iv;
    final SearchRestaurants searchRestaurants;

    String url = "";

    SearchRestaurants$setImageFromUrl(SearchRestaurants restaurants) {
        this.searchRestaurants = restaurants;
    }

    @Override
    protected Void doInBackground(Object... params) {
        // execute() must pass the ImageView, the URL string, and the target width and height as
        // Integers, in that order.
        iv = (ImageView) params[0];
        url = (String) params[1];

        InputStream is = null;
        try {

            // first pass only reads the image bounds to pick a sample size
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Decoding bounds only reads the size; this first stream is closed right after.
            InputStream boundsStream = (InputStream) new URL(url).getContent();
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                boundsStream.close();
            }

            // The sample size comes from the bounds just read and the requested width and height,
            // so a large image is decoded smaller.
            options.inSampleSize = ZUtil.calculateInSampleSize(options, (Integer) params[2], (Integer) params[3]);
            options.inJustDecodeBounds = false;

            is = ZUtil.getStream(HttpManager.simple_execute(new Request.Builder().url(url).build()));

            bmp = BitmapFactory.decodeStream(is, null, options);
            // Only a successfully decoded bitmap is written to the disk cache, keyed by its URL.
            if (bmp != null)
                ZUtil.addBitmapToDisk(url, bmp, searchRestaurants.mActivity.getApplicationContext());

            try {
                is.close();
            } catch (Exception e) {
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void params) {
        // When decoding failed, bmp stays null and the view is left unchanged.
        if (bmp != null) {
            iv.setImageBitmap(bmp);
            iv.setBackgroundResource(0);
            iv.setVisibility(View.VISIBLE);
        }

    }

}
