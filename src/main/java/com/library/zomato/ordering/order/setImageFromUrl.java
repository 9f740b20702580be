/*
 * Downloads one image URL into an ImageView on a background thread, scaled down towards a
 * requested size. doInBackground takes an ImageView, a URL string and two Integer targets. It
 * first reads only the image bounds to pick a sample size with ZUtil.calculateInSampleSize, then
 * fetches the URL a second time through HttpManager and decodes it at that size. onPostExecute
 * shows the bitmap only when decoding produced one; any failure is printed and leaves the view
 * unchanged.
 */
package com.library.zomato.ordering.order;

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

class setImageFromUrl extends AsyncTask<Object, Void, Void> {

    private ImageView imageView;
    private Bitmap bmp;
    String url = "";
    final InterstitialFragment fragment;

    setImageFromUrl(InterstitialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Void doInBackground(Object... params) {
        imageView = (ImageView) params[0];
        url = (String) params[1];
        InputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (bmp != null) {
                return null;
            }
            InputStream boundsStream = (InputStream) new URL(url).getContent();
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                boundsStream.close();
            }
            options.inSampleSize = ZUtil.calculateInSampleSize(options, (Integer) params[2], (Integer) params[3]);
            options.inJustDecodeBounds = false;
            inputStream = ZUtil.getStream(HttpManager.simple_execute(new Request.Builder().url(url).build()));
            bmp = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        if (bmp != null) {
            imageView.setImageBitmap(bmp);
            // Clears any background drawable once the real image is set.
            imageView.setBackgroundResource(0);
            imageView.setVisibility(View.VISIBLE);
        }
    }

}
