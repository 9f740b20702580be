/*
 * Shows the long "no photos" toast for the loader's activity. AlbumLoader posts it with
 * runOnUiThread because a Toast has to be shown from the UI thread.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.widget.Toast;

import com.zomato.zmultipleimagelibrary.StringRes;

class EmptyAlbumToastRunnable implements Runnable {
    final AlbumLoader loader;

    EmptyAlbumToastRunnable(AlbumLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.activity, loader.activity.getString(StringRes.emptycases_no_photos), Toast
                .LENGTH_LONG).show();
    }
}
