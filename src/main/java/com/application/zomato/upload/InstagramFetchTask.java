/*
 * Fetches one page of the signed-in user's recent media from the Instagram API on a background
 * thread and turns image entries into DeviceInfo thumbnails. Subclasses supply four callbacks:
 * start before the request, then, on the main thread, exactly one of loaded photos with the
 * next-page URL, access revoked, or failure. The first page URL is built from stored preferences,
 * and later pages use the pagination URL from the previous response. An OAuth error from the API
 * removes the stored token. An AsyncTask runs only once, so each page needs a new instance.
 */
package com.application.zomato.upload;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.NetworkClients;
import com.application.zomato.data.DeviceInfo;
import com.application.zomato.prefs.AppPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class InstagramFetchTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Set only when the API rejects the token. It selects onAccessRevoked over onFetchFailed.
     */
    private boolean accessRevoked = false;
    /**
     * URL of the page to fetch. After parsing it holds the next page's URL, or null when the
     * response's pagination has no next_url.
     */
    private String nextUrl = "";
    private boolean hasNextPage = false;
    /**
     * Photos collected by parsePhotos, which appends to this list rather than replacing it.
     */
    private ArrayList<DeviceInfo> photos = new ArrayList<DeviceInfo>();

    public void fetch() {
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fetches a given page URL, such as the next URL handed to onPhotosLoaded.
     */
    public void fetchUrl(String url) {
        nextUrl = url;
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPreExecute() {
        onFetchStart();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        okhttp3.Response response = null;
        try {
            String apiUrl;
            // With no stored next URL the first page is built from the saved access token. A
            // missing token yields an empty one. The host is the "INSTAGRAM_API_END_POINT" setting.
            if (nextUrl != null && !nextUrl.isEmpty())
                apiUrl = nextUrl;
            else
                apiUrl = AppPreferences.getPrefs().getString("INSTAGRAM_API_END_POINT", "https://api.instagram.com/") + "v1/users/self/media/recent/?access_token=" + AppPreferences.getPrefs().getString("INSTAGRAM_ACCESS_TOKEN", "");

            response = NetworkClients.execute(new okhttp3.Request.Builder().url(apiUrl).build());

            // The whole body is read into one string before parsing. Lines are joined without
            // separators, which JSON does not need.
            InputStream is = AppUtils.openStream(response);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

            JSONObject json = new JSONObject(sb.toString());

            // The API's own status in meta.code is kept apart from the HTTP status; 0 means the
            // response gave none.
            int newCode = 0;
            if (!json.isNull("meta") && !json.getJSONObject("meta").isNull("code")) {
                newCode = json.getJSONObject("meta").getInt("code");
            }

            int responseCode = response.code();
            // An HTTP 200 or 304, or a meta code of 200, counts as success. A successful response
            // with no usable images still returns false, which ends in onFetchFailed.
            if (responseCode == 200 || responseCode == 304
                    || newCode == 200) {

                photos = parsePhotos(json);
                return photos != null && photos.size() > 0;
            } else {
                // A meta code of 400 with an OAuth error type means the token no longer works, so
                // it is removed and accessRevoked is set. Any other failure simply falls through
                // to false.
                if (newCode == 400 && !json.isNull("meta")
                        && !json.getJSONObject("meta").isNull("error_type")) {
                    if (json.getJSONObject("meta").getString("error_type").equals("OAuthAccessTokenException")
                            || json.getJSONObject("meta").getString("error_type").equals("OAuthParameterException")) {
                        AppUtils.log("Instagram", "Access Revoked");
                        SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
                        editor.putString("INSTAGRAM_ACCESS_TOKEN", "");
                        editor.remove("INSTAGRAM_ACCESS_TOKEN");
                        // commit writes the change synchronously, on this background thread.
                        editor.commit();
                        accessRevoked = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any network, I/O or JSON error is printed, and the task ends with false.
            e.printStackTrace();
        } finally {
            // Once a response exists, its body is closed on every path, including after errors.
            if (response != null && response.body() != null) {
                response.body().close();
            }
        }

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onFetched(result);
    }

    /**
     * Runs on the main thread with the background result. A true result wins even if accessRevoked
     * is set. False with the flag calls onAccessRevoked, and any other false calls onFetchFailed.
     */
    protected void onFetched(Boolean result) {
        if (result) {
            onPhotosLoaded(photos, hasNextPage, nextUrl);
        } else if (!result && accessRevoked) {
            onAccessRevoked();
        } else {
            onFetchFailed();
        }
    }

    private ArrayList<DeviceInfo> parsePhotos(JSONObject json) {
        try {
            // Pagination is read first. A next_url sets hasNextPage, while a pagination object
            // without one clears both fields. With no pagination object, both keep their earlier
            // values.
            if (!json.isNull("pagination")) {
                JSONObject object = json.getJSONObject("pagination");
                if (object != null && !object.isNull("next_url")) {
                    nextUrl = object.getString("next_url");
                    hasNextPage = true;
                } else {
                    nextUrl = null;
                    hasNextPage = false;
                }
            }
            if (!json.isNull("data")) {
                JSONArray array = json.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject photoNode = array.getJSONObject(i);
                    // Only entries typed "image" that have a non-blank thumbnail URL are kept;
                    // every other entry is skipped.
                    if (!photoNode.isNull("type") && photoNode.getString("type") != null
                            && photoNode.getString("type").equals("image")
                            && !photoNode.isNull("images")) {
                        JSONObject images = photoNode.getJSONObject("images");
                        if (!images.isNull("thumbnail") && images.getJSONObject("thumbnail") != null
                                && !images.getJSONObject("thumbnail").isNull("url")) {
                            String thumbUrl = images.getJSONObject("thumbnail").getString("url");
                            AppUtils.log("Instagram Images", thumbUrl);
                            if (thumbUrl != null && thumbUrl.trim().length() > 0) {
                                // A missing id gives an empty photo id.
                                String photoId = "";
                                if (!photoNode.isNull("id"))
                                    photoId = photoNode.getString("id");

                                DeviceInfo photoInfo = new DeviceInfo(thumbUrl, "TYPE_INSTAGRAM", photoId, "INSTAGRAM");
                                // The whole raw JSON entry is stored in the appVersion field of
                                // the DeviceInfo.
                                photoInfo.setAppVersion(photoNode.toString());
                                photos.add(photoInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse error keeps the photos added before it, and that partial list is returned.
            e.printStackTrace();
        }

        return photos;
    }

    protected abstract void onPhotosLoaded(ArrayList<DeviceInfo> list, boolean hasMore, String nextUrl);

    protected abstract void onFetchStart();

    protected abstract void onFetchFailed();

    protected abstract void onAccessRevoked();
}
