/*
 * Downloads a popup's image and then hands the popup to the fragment's displayPopup. The image is
 * read twice: first through URL.getContent to learn only its bounds and choose a sample size for
 * the fragment width and a fixed dimension height, then through HttpManager to decode the scaled
 * bitmap. Any failure is printed and leaves the bitmap null, so the popup is still shown without
 * an image unless the fragment was destroyed.
 */
package com.library.zomato.ordering.order.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import okhttp3.Request;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.data.ZPopup;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class SearchRestaurants$GetPopupImage extends AsyncTask<Void, Void, Void>{

    private Bitmap bmp;
    final SearchRestaurants restaurants;
    ZPopup popup = new ZPopup();
    /**
     * Read from the popup at construction, so popup must be non-null.
     */
    String url = "";

    SearchRestaurants$GetPopupImage(SearchRestaurants restaurants, final ZPopup popup){
        this.restaurants = restaurants;
        this.popup = popup;
        url = this.popup.getImgUrl();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(final Void... params) {

        InputStream in = null;
        try {

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass consumes this stream, which is why a second request fetches the
            // image again for the real decode.
            InputStream boundsStream = (InputStream)new URL(url).getContent();
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                boundsStream.close();
            }
            // The target height comes from the ordersdk_height150 dimension, converted to pixels.
            options.inSampleSize = ZUtil.calculateInSampleSize(options, restaurants.width, restaurants.mActivity.getResources().getDimensionPixelOffset(R.dimen.ordersdk_height150));
            options.inJustDecodeBounds = false;

            in = ZUtil.getStream(HttpManager.simple_execute(new Request.Builder().url(url).build()));
            bmp = BitmapFactory.decodeStream(in, null, options);

            if(in != null){
                try{
                    in.close();
                }catch(final Exception ex){
                    // ignored
                }
            }
        }  catch (final MalformedURLException e) {
            e.printStackTrace();
        } catch (final Error e) {
            e.printStackTrace();
        } catch (final Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPostExecute(final Void result) {
        try{
            // Runs on the UI thread; bmp may be null here, and displayPopup is then called with no
            // image.
            if(!restaurants.destroyed){
                restaurants.displayPopup(popup, bmp);
            }
        }catch(final Exception ex){
            ex.printStackTrace();
        }

    }
}
