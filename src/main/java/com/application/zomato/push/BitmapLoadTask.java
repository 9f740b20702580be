/*
 * Downloads a notification's picture off the main thread and hands it to the PushNotifier that
 * started it, which then posts the notification. The image is read twice, once for its size only
 * and once to decode it scaled down. onPostExecute always calls postNotification, so a
 * notification is posted even when the download fails.
 */
package com.application.zomato.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import okhttp3.Request;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.NetworkClients;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class BitmapLoadTask extends AsyncTask<Void, Void, Void> {

    /**
     * The notifier that receives the bitmap; its displayWidth sets the target size.
     */
    final PushNotifier owner;
    private Bitmap bitmap;
    String url = "";

    BitmapLoadTask(PushNotifier pushNotifier, String url) {
        this.owner = pushNotifier;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        // Clears any picture left from an earlier task, so a failed download leaves no stale image
        // behind.
        owner.bigPicture = null;
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        InputStream in = null;
        try {

            // First decode with inJustDecodeBounds=true to check dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            URL tempUrl = new URL(url);
            in = (InputStream) tempUrl.getContent();
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            // Asks for half-screen height at full screen width, e.g. a 1080-pixel-wide display
            // requests 1080 by 540.
            options.inSampleSize = AppUtils.calculateInSampleSize(options, owner.displayWidth, owner.displayWidth / 2);
            options.inJustDecodeBounds = false;

            in = AppUtils.openStream(NetworkClients.execute(new Request.Builder().url(url).build()));
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        applyBitmap(unused);
    }

    public void applyBitmap(Void unused) {
        try {
            // On failure bigPicture stays null from onPreExecute, and the notification is built
            // without a picture.
            if (bitmap != null) {
                owner.bigPicture = bitmap;
            }

            owner.postNotification();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
