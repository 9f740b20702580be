/*
 * Handles the confirm button of a dialog. It cancels the dialog, then starts a
 * RestaurantDetailTask on the shared thread pool for the activity's selectedRestaurant, which is
 * read at the moment of the click.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zomato.model.Restaurant2;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final ChooseRestaurantForPhoto photo;

    ConfirmDialogListener(ChooseRestaurantForPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        new RestaurantDetailTask(photo).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Restaurant2[]{photo.selectedRestaurant});
    }
}
