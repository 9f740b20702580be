/*
 * Downloads one profile picture off the UI thread and shows it in a view; execute takes the
 * ImageView first and the URL second. The view is stored in a field so onPostExecute can reach it.
 * The picture is not set when the download fails or the screen is finishing.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a connected account's profile picture off the UI thread and shows it in the given
 * view. Takes the view and the image URL, in that order.
 */
class ProfileImageLoader extends AsyncTask<Object, Void, Bitmap> {

    final ConnectedAccounts activity;
    ImageView imageView;

    ProfileImageLoader(ConnectedAccounts activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        // The view must come first; this cast is outside the try, so a wrong argument throws
        // instead of yielding null.
        imageView = (ImageView) params[0];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL((String) params[1]).openConnection();
            InputStream in = connection.getInputStream();
            try {
                // Decoded at full size with no sampling; a stream that is not an image gives null.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed download leaves the grey placeholder background in place.
        if (bitmap != null && !activity.isFinishing())
            imageView.setImageBitmap(bitmap);
    }
}
