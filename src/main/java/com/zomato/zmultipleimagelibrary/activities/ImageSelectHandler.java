/*
 * Handles, on the main thread, the photo grid's messages. 4001 shows progress, and 4002 creates or
 * refreshes the photo adapter. 4003 starts loading once permission is held, and 4004 shows the
 * permission-denied state. Unknown codes go to the base Handler.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zomato.zmultipleimagelibrary.StringRes;
import com.zomato.zmultipleimagelibrary.adapters.PhotoAdapter;

class ImageSelectHandler extends Handler {
    final ZMultipleImageSelectActivity activity;

    ImageSelectHandler(ZMultipleImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            case 4001:
                activity.progressBar.setVisibility(View.VISIBLE);
                activity.gridView.setVisibility(View.INVISIBLE);
                break;
            case 4002:
                // selectedCount is taken from arg1, so whoever sends 4002 must fill arg1. A
                // message obtained without setting it gives 0.
                activity.selectedCount = inputMessage.arg1;
                // The first 4002 builds the adapter over allPhotos, swaps the progress bar for the
                // grid and sizes the columns. Later 4002 messages only notify the existing adapter
                // and update the title.
                if(activity.photoAdapter==null){
                    activity.photoAdapter = new PhotoAdapter(activity.getApplicationContext(), activity.allPhotos);
                    activity.gridView.setAdapter(activity.photoAdapter);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.gridView.setVisibility(View.VISIBLE);
                    activity.updateColumns(activity.getResources().getConfiguration().orientation);
                }
                else {
                    activity.photoAdapter.notifyDataSetChanged();
                    activity.updateTitle();
                }
                // refreshView resets selectionCount from selectedPhotos and redraws the title, so
                // the counters match the data just loaded.
                activity.refreshView();
                break;
            case 4003:
                // Permission is held, so the denied message is hidden before loading starts.
                activity.permissionDeniedView.setVisibility(View.INVISIBLE);
                activity.startLoading();
                break;
            case 4004:
                // Permission was refused, so the progress bar and grid are hidden and only the
                // denied message remains.
                Toast.makeText(activity.getApplicationContext(), activity.getString(StringRes.permission_denied), Toast.LENGTH_SHORT).show();
                activity.permissionDeniedView.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.INVISIBLE);
                activity.gridView.setVisibility(View.INVISIBLE);
                break;
            default:
                super.handleMessage(inputMessage);
        }
    }
}
