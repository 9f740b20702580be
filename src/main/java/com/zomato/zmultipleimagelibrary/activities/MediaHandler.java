/*
 * Handles, on its handler's thread, the album screen's messages from AlbumLoader and from the
 * permission flow. 4001 shows progress, and 4002 builds or refreshes the album adapter over
 * activity.albums. 4003 starts loading and 4004 shows the permission-denied state. Unlike
 * ImageSelectHandler, 4002 here reads nothing from the message's arguments.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.zmultipleimagelibrary.ResourceIds;
import com.zomato.zmultipleimagelibrary.StringRes;
import com.zomato.zmultipleimagelibrary.adapters.AlbumAdapter;

class MediaHandler extends Handler {
    final ZMultipleImagePhotoAlbumSelectActivity activity;

    MediaHandler(ZMultipleImagePhotoAlbumSelectActivity activity) {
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
                // The adapter is built only on the first 4002 and sized by updateColumns. Later
                // loads refill the same albums list and just call notifyDataSetChanged.
                if (activity.adapter == null) {
                    activity.adapter = new AlbumAdapter(activity.getApplicationContext(), activity.albums);
                    activity.gridView.setAdapter(activity.adapter);
                    activity.progressBar.setVisibility(View.INVISIBLE);
                    activity.gridView.setVisibility(View.VISIBLE);
                    activity.updateColumns(activity.getResources().getConfiguration().orientation);
                } else
                    activity.adapter.notifyDataSetChanged();
                // With no albums, the NoContentView inside headerView is set to type 2, made
                // visible and given no click listener.
                if (activity.albums.size() == 0) {
                    NoContentView noContentView = (NoContentView) activity.headerView.findViewById(ResourceIds.no_content_view);
                    noContentView.setNoContentViewType(2);
                    noContentView.setOnClickListener(null);
                    noContentView.setVisibility(View.VISIBLE);
                }
                break;
            case 4003:
                // Permission is held, so the denied message is hidden before a new album load
                // starts.
                activity.permissionDeniedView.setVisibility(View.INVISIBLE);
                activity.startLoading();
                break;
            case 4004:
                // Permission was refused, so progress and grid are hidden and only the denied
                // message remains.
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
