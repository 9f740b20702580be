/*
 * Deletes one of the user's photos, reports it to the upload listeners with code 202, then edits
 * the cached newsfeed to match. deletePhoto keeps the feed source, photo id and position in fields
 * and returns the server array. onPhotoDeleted shows the server's message, notifies the listeners
 * and rewrites the signed-in user's cached feed page. The cache edit runs after the listener call,
 * whatever the status.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.ActivityObject;
import com.application.zomato.data.NewsfeedEntry;
import com.application.zomato.data.NewsfeedPage;

import java.util.ArrayList;

import okhttp3.FormBody;

class DeletePhotoTask extends AsyncTask<String, Void, Object[]> {

    private String feedSource;

    private String photoId, position;


    @Override
    protected Object[] doInBackground(String[] params) {
        return this.deletePhoto(params);
    }

    @Override
    protected void onPostExecute(Object[] o) {
        this.onPhotoDeleted(o);
    }


    /**
     * Parameters are strings in this order: feed source, photo id, list position.
     */
    protected Object[] deletePhoto(String... params) {
        // Make request
        feedSource = params[0];
        photoId = params[1];
        position = params[2];

        FormBody.Builder rp = new FormBody.Builder();
        rp.add("photo_id", "" + photoId);
        FormBody ep = rp.build();
        // Two-element failure preset, returned when the request throws.
        Object[] output = new String[]{"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect)};
        try {
            output = ApiHelper.performActionRequest(AppUtils.BASE_URL + "deletephoto.json?", ep, "like photo", UploadManager2.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    protected void onPhotoDeleted(Object[] response) {
        // The second element is shown whatever the status, so success messages appear too.
        Toast.makeText(UploadManager2.context, (String) response[1], Toast.LENGTH_SHORT).show();
        // Here the parsed position goes in the id argument and the photo id in the last one.
        UploadManager2.notifyUploadListeners(202, UploadManager2.prefs.getInt("uid", 0), Integer.parseInt(position), response[0], 0, !response[0].equals("failed"), photoId);
        try {
            // Update the cached newsfeed: drop the entry left without the photo, or store the entry it was removed from
            String newsperson = AppUtils.BASE_URL + "newsfeed.json?user_id=" + UploadManager2.prefs.getInt("uid", 0)
                    + AppUtils.getUrlParams(UploadManager2.context.getApplicationContext());
            // Any error in this block, such as a missing cached page, is swallowed and leaves the
            // cache as it was.
            NewsfeedPage nf = (NewsfeedPage) CacheManager.get(newsperson, "feed");
            NewsfeedEntry candidate = null;
            NewsfeedEntry modifiedEntry = null;
            for (NewsfeedEntry entry : nf.getNewsfeedEntries()) {
                if (entry.getAction().equals("PHOTO_ADDED")) {
                    // A PHOTO_ADDED entry holding only this photo is marked for removal as a
                    // whole.
                    if (entry.getObjects().size() == 1) {
                        if (photoId.equals(entry.getObjects().get(0).getPhoto().getId())) {
                            candidate = entry;
                            break;
                        }
                    } else if (entry.getObjects().size() > 1) {
                        // In an entry with several photos only the matching object is removed, so
                        // the entry stays and is stored back, e.g. three photos leave two.
                        for (int i = 0; i < entry.getObjects().size(); i++) {
                            if (photoId.equals(entry.getObjects().get(i).getPhoto().getId())) {
                                ArrayList<ActivityObject> nfo = entry.getObjects();
                                nfo.remove(i);
                                entry.setObjects(nfo);
                                if (entry.getObjects().size() == 0)
                                    candidate = entry;
                                modifiedEntry = entry;
                                break;
                            }
                        }

                    }
                }
            }

            // A marked entry takes priority: it is dropped, and the page is written back under the
            // same key.
            if (candidate != null) {
                ArrayList<NewsfeedEntry> entries = nf.getNewsfeedEntries();
                entries.remove(candidate);
                nf.setNewsfeed(entries);
                CacheManager.put(newsperson, nf, "feed", 86400);
            } else if (modifiedEntry != null) {
                ArrayList<NewsfeedEntry> entries = nf.getNewsfeedEntries();
                entries.set(entries.indexOf(modifiedEntry), modifiedEntry);
                nf.setNewsfeed(entries);
                CacheManager.put(newsperson, nf, "feed", 86400);
            }
        } catch (Exception e) {

        }
    }

}
