/*
 * Loads the first page of a user's photos from CacheManager off the UI thread, then shows them in
 * a ListView through a FeedAdapter, with a header view for the spinner and the empty states. The
 * package-private fields are shared state: PhotoScrollListener and LoadMorePhotosTask read and
 * write photoList, footerView, userData, adapter, pageSize, loading and endReached directly to
 * page in more photos. The constructor must run before execute, and onPreExecute attaches the
 * header that showPhotos later uses. Registered with UploadManager2 in the constructor, it also
 * applies upload, delete, like, unlike and wishlist results to userData and refreshes the adapter,
 * reverting like and wishlist changes on failure.
 */
package com.application.zomato.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.photos.PhotoUploadActivity;
import com.application.zomato.utils.EmptyStateImages;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Photo2;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.analytics.EventListener;

import java.util.ArrayList;

public class UserPhotosTask extends AsyncTask implements ActivityCompat.OnRequestPermissionsResultCallback, UploadCallback2 {
    /**
     * Id of the profile being shown; it is used only to build the first-page URL.
     */
    private int userId;
    /**
     * Inserted into the "no photos" message shown when someone other than the owner views the
     * profile.
     */
    private String userName;
    /**
     * Sent as browser_id in every request; LoadMorePhotosTask compares it with userData's id to
     * detect the viewer's own profile.
     */
    int browserId;
    Activity activity;
    ListView photoList;
    /**
     * Shared with LoadMorePhotosTask and PhotoScrollListener, which attach it while a page loads
     * and remove it when a page is applied or paging ends.
     */
    View footerView;
    View parentView;
    /**
     * The spinner and empty-state header; it is created once in onPreExecute and reused for every
     * state.
     */
    View headerView;
    /**
     * Starts as an empty profile and is replaced by the fetched one. It becomes null if the cache
     * returns null, a case showPhotos handles with the retry view.
     */
    UserProfile userData = new UserProfile();
    /**
     * Created in showPhotos or updateView; the upload callbacks and the paging task use it after
     * the first page is shown.
     */
    FeedAdapter adapter;
    private LayoutInflater inflater;
    private SharedPreferences prefs;
    /**
     * Number of photos requested per page; a page with fewer photos marks the end.
     */
    int pageSize = 10;
    /**
     * loading blocks overlapping page loads; endReached stops further paging and lets the scroll
     * listener drop the footer.
     */
    boolean endReached = false, loading = false;
    /**
     * Screen width in pixels, used to size the empty-state padding and image after the last photo
     * is deleted.
     */
    private int screenWidth;
    /**
     * Tracks whether headerView is attached to photoList, so it is never added twice or removed
     * when absent.
     */
    private boolean headerAdded = false;

    UserPageFragment listener;
    private EventListener tracker;

    /**
     * Looks up photo_list inside parentView, so that layout must contain it; the header is created
     * later, in onPreExecute.
     */
    public UserPhotosTask(int id, String name, int browserId, Activity activity, View parentView, UserPageFragment listener2) {
        super();
        this.userId = id;
        this.userName = name;
        this.browserId = browserId;
        this.activity = activity;
        this.parentView = parentView;
        this.listener = listener2;
        // The same fragment also serves as the analytics sink, so UserPageFragment must be an
        // EventListener for this assignment to compile.
        this.tracker = listener2;

        prefs = AppPreferences.getPrefs();
        // Display.getWidth reports the width in pixels.
        screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        photoList = (ListView) this.parentView.findViewById(R.id.photo_list);
        inflater = LayoutInflater.from(this.activity.getApplicationContext());
        // Inflated with no parent and padded top and bottom by padding_big; it is not attached
        // here.
        this.footerView = inflater.inflate(R.layout.footer, null);
        this.footerView.setPadding(0, activity.getResources().getDimensionPixelOffset(R.dimen.padding_big), 0, activity.getResources().getDimensionPixelOffset(R.dimen.padding_big));
        // Registers this task, so onUploadFinished and onUploadStatus receive upload results.
        UploadManager2.addListener(this);
    }

    /**
     * Returns this task itself, the same object registered with UploadManager2.
     */
    public UploadCallback2 getUploadListener() {
        return this;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Params are ignored; the request is built from fields.
        return fetchUserData();
    }

    @Override
    protected void onPostExecute(Object result) {
        // fetchUserData always returns null, so this value is null; showPhotos works from the
        // userData field instead.
        ArrayList<Photo2> dinelineData = (ArrayList<Photo2>) result;
        showPhotos(dinelineData);
    }

    protected ArrayList<Photo2> fetchUserData(Void... params) {
        try {
            // No start parameter is sent, so this is the first page of pageSize photos;
            // LoadMorePhotosTask adds start for later pages.
            String url = AppUtils.BASE_URL + "userdetails.json/" + this.userId + "?browser_id=" + browserId + "&type=photos" +
                    "&count=" + pageSize +
                    AppUtils.getUrlParams(activity.getApplicationContext());
            // Cached for 24 * 60 * 60 = 86400 seconds, the same lifetime the paging task uses.
            this.userData = (UserProfile) CacheManager.get(url, "UserData", 24 * 60 * 60);
        } catch (Exception e) {
            // On failure userData keeps its earlier value, which on a first run is the empty
            // profile.
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the fetch; the flag keeps the header from being added
        // twice.
        if (!headerAdded) {
            headerAdded = true;
            headerView = inflater.inflate(R.layout.get_photots_no_content_view, null);
            headerView.setVisibility(View.VISIBLE);
            // The header starts in the loading state: spinner shown, empty message hidden.
            headerView.findViewById(R.id.dineline_photo_progress_container).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.photos_empty_container).setVisibility(View.GONE);
            photoList.addHeaderView(headerView);
        }
    }

    protected void showPhotos(ArrayList<Photo2> dinelineData) {
        if (headerView != null)
            headerView.findViewById(R.id.dineline_photo_progress_container).setVisibility(View.GONE);
        photoList.setVisibility(View.VISIBLE);
        // Paging can start only after the first page is shown, because the scroll listener is
        // attached here.
        photoList.setOnScrollListener(new PhotoScrollListener(this));
        if (userData != null) {
            updateView();
        } else {
            // No profile was fetched: an empty adapter is installed and the header becomes a retry
            // view sized to the fragment's content height. This branch relies on onPreExecute
            // having created headerView.
            adapter = new FeedAdapter(R.layout.show_photo_snippet, new UserProfile().getPhotos(), activity, listener);
            photoList.setAdapter(adapter);

            headerView.findViewById(R.id.photos_empty_container).setVisibility(View.VISIBLE);
            headerView.setMinimumHeight(listener.getContentHeight());
            ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setNoContentViewType(0);
            ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setOnRefreshClickListener(new RetryClickListener(this));
        }
        // Removes the footer when the first page already holds everything: 7 photos with pageSize
        // 10, or 25 photos out of a total of 25.
        if (userData != null && userData.getPhotos() != null &&
                (userData.getPhotos().size() < pageSize ||
                        userData.getPhotos().size() == userData.getPhotosCount()) && photoList != null
                && footerView != null
                && photoList.getFooterViewsCount() > 0) {
            photoList.removeFooterView(footerView);
        }
    }

    public void updateView() {
        // Expects a non-null userData; showPhotos calls this only in that case. The adapter
        // receives the profile's photo list.
        adapter = new FeedAdapter(R.layout.show_photo_snippet, userData.getPhotos(), activity, listener);
        photoList.setAdapter(adapter);
        // Photos are present: the header is hidden and only the list is shown.
        if (userData != null && userData.getPhotosCount() > 0 && userData.getPhotos() != null && !userData.getPhotos().isEmpty()) {
            if (headerView != null) {
                headerView.findViewById(R.id.photos_empty_container).setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
            }
        } else if (AppUtils.isNetworkAvailable(activity.getBaseContext()) && userData != null && userData.getPhotosCount() == 0 && headerView != null) {
            // Reached only with a network connection and a total of zero: the header shows a "no
            // photos" state.
            headerView.findViewById(R.id.photos_empty_container).setVisibility(View.VISIBLE);
            headerView.setMinimumHeight(listener.getContentHeight());
            ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setImageDrawable(EmptyStateImages.noPhotosImage);
            // The signed-in user's own profile, judged by the uid preference (default 0), gets an
            // add-photo button wired to startPhotoUpload; other viewers get a message naming
            // userName.
            if (userData.getId() == prefs.getInt("uid", 0)) {
                ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setMessage(activity.getResources().getString(R.string.user_self_photo_none));
                ClickListener addPhotoListener = new AddPhotoClickListener(this);
                ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setCustomButton(activity.getString(R.string.rest_add_a_photo), activity.getResources().getColor(R.color.color_green), addPhotoListener);

            } else
                ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setMessage(activity.getResources().getString(R.string.user_photo_none, userName));
            headerView.setVisibility(View.VISIBLE);
        } else if (headerView != null) {
            // The remaining cases, such as no network or a non-zero total with an empty list, show
            // the generic no-content view with a refresh button.
            headerView.setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.photos_empty_container).setVisibility(View.VISIBLE);
            headerView.setMinimumHeight(listener.getContentHeight());
            ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setNoContentViewType(0);
            ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setOnRefreshClickListener(new RefreshClickListener2(this));
        }
    }

    public void startPhotoUpload() {

        // Storage is requested only if the camera call returns true, and the upload screen opens
        // only when both calls do.
        if (PermissionHelper.requestCameraPermission(activity) && PermissionHelper.requestStoragePermission(activity)) {
            Intent in = new Intent(activity, PhotoUploadActivity.class);
            in.putExtra("photo_upload_source", "UserPage");
            // 2331 is the request code the hosting activity receives in onActivityResult.
            activity.startActivityForResult(in, 2331);
        }
        // Logged on every call, including calls that do not open the upload screen and repeat
        // calls from onRequestPermissionsResult.
        tracker.onEvent("started_photo_upload_flow", "", "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 4: camera permission request, 5: storage permission request
        if (requestCode == 4) {
            // On a grant, both permissions are checked again because the other one may still be
            // missing; startPhotoUpload then repeats the check itself.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (PermissionHelper.requestCameraPermission(activity) && PermissionHelper.requestStoragePermission(activity)) {
                    startPhotoUpload();
                }
            } else {
                // On a denial, the rationale dialog is shown for the first permission in the
                // request, with the same request code.
                if (permissions.length > 0) {
                    PermissionHelper.showLegacyRationaleDialog(activity, permissions[0], 4, true, null);
                }
            }
        } else if (requestCode == 5) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (PermissionHelper.requestCameraPermission(activity) && PermissionHelper.requestStoragePermission(activity)) {
                    startPhotoUpload();
                }
            } else {
                if (permissions.length > 0) {
                    PermissionHelper.showLegacyRationaleDialog(activity, permissions[0], 5, true, null);
                }
            }
        }
    }

    @Override
    public void onUploadFinished(int requestCode, int status, int resId, Object data, int dids, boolean success, String key) {
        // Success and failure handling sit in two separate switches, each guarded by the success
        // flag, so only one of them acts on any call.
        switch (requestCode) {
            // photos uploaded
            case 200: {
                if (success) {
                    try {
                        // Any cast or null failure here is caught and ignored.
                        ArrayList<Photo2> photos = (ArrayList<Photo2>) data;
                        ArrayList<Photo2> existingPhotos = userData.getPhotos();
                        for (Photo2 photo : photos) {
                            // Each photo goes to index 0, so the batch lands at the top in reverse
                            // order: an existing [x] plus [a, b] becomes [b, a, x].
                            existingPhotos.add(0, photo);
                        }
                        // The total grows by the batch size, so a count of 5 with 2 uploads
                        // becomes 7 and later paging compares against it.
                        userData.setPhotosCount(userData.getPhotosCount() + photos.size());
                        userData.setPhotos(existingPhotos);
                        if (userData.getPhotosCount() > 0) {
                            headerView.findViewById(R.id.photos_empty_container).setVisibility(View.GONE);
                            headerView.findViewById(R.id.no_contentview_root).setVisibility(View.GONE);
                            headerView.setVisibility(View.GONE);
                            // The header is detached rather than just hidden, and the flag is
                            // cleared so a later delete can re-add it.
                            if (headerAdded) {
                                photoList.removeHeaderView(headerView);
                                headerAdded = false;
                            }

                        }

                        adapter.setItems(existingPhotos);
                        adapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                    }

                }
            }
            break;
            // photo deleted
            case 202: {
                if (success) {
                    try {
                        for (Photo2 photo : userData.getPhotos()) {
                            // Photos are matched by id against key. After removing one, the loop
                            // breaks at once, because continuing a for-each over the modified list
                            // would throw ConcurrentModificationException.
                            if (photo.getId().equals(key)) {
                                ArrayList<Photo2> photos = new ArrayList<Photo2>();
                                photos = userData.getPhotos();
                                photos.remove(photo);
                                userData.setPhotos(photos);
                                // The decrement is floored at zero, so a count of 0 is left
                                // unchanged.
                                if (userData.getPhotosCount() >= 1)
                                    userData.setPhotosCount(Math.max(userData.getPhotosCount() - 1, 0));
                                if (adapter != null) {
                                    adapter.setItems(photos);
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                        // When the last photo is gone, the header returns as an empty state. It is
                        // padded by screenWidth / 40 on each side and its image is screenWidth / 2
                        // tall: on a 1080-pixel screen, 27 and 540 pixels.
                        if (userData.getPhotos().isEmpty()) {
                            headerView.findViewById(R.id.photos_empty_container).setMinimumHeight(listener.getContentHeight());
                            headerView.findViewById(R.id.photos_empty_container).setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
                            headerView.findViewById(R.id.photos_empty_container).setVisibility(View.VISIBLE);
                            headerView.findViewById(R.id.no_contentview_root).setVisibility(View.VISIBLE);
                            ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setImageDrawable(EmptyStateImages.noPhotosImage);
                            headerView.findViewById(R.id.photos_empty_container).findViewById(R.id.emptycase_no_content_image).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, screenWidth / 2));

                            // On the viewer's own profile, judged by the uid preference, the
                            // header gets an upload button; other viewers see a message naming
                            // userName.
                            if (userData.getId() == prefs.getInt("uid", 0)) {
                                ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setMessage(activity.getResources().getString(R.string.user_self_photo_none));
                                ClickListener uploadListener = new AddPhotoClickListener(this);
                                ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setCustomButton(activity.getString(R.string.upload_a_photo), activity.getResources().getColor(R.color.color_green), uploadListener);

                            } else
                                ((NoContentView) headerView.findViewById(R.id.photos_empty_container)).setMessage(activity.getResources().getString(R.string.user_photo_none, userName));
                            headerView.setVisibility(View.VISIBLE);
                            // Re-attached only if it was removed, as case 200 does.
                            if (!headerAdded) {
                                photoList.addHeaderView(headerView);
                                headerAdded = true;
                            }
                        }
                    } catch (Exception ex) {
                    }

                }
            }
            break;
            // photo liked
            case 203: {
                if (success) {
                    try {
                        // The returned photo supplies the like count and liked flag; reviewed is
                        // cleared, undoing the flag onUploadStatus sets.
                        Photo2 returnedPhoto = (Photo2) data;
                        boolean updateValues = false;
                        for (Photo2 photoModel : userData.getPhotos()) {
                            if (photoModel.getId().equals(key)) {
                                photoModel.setLikesCount(returnedPhoto.getLikesCount());
                                photoModel.setLiked(returnedPhoto.isLiked());
                                photoModel.setReviewed(false);
                                updateValues = true;
                                break;
                            }
                        }
                        if (updateValues)
                            adapter.notifyDataSetChanged();


                    } catch (Exception ex) {
                    }

                }
            }
            break;
            // photo unliked
            case 204: {
                if (success) {
                    try {
                        Photo2 returnedPhoto = (Photo2) data;
                        boolean updateValues = false;
                        // The same update as the like case, applied to an unlike result.
                        for (Photo2 photoModel : userData.getPhotos()) {
                            if (photoModel.getId().equals(key)) {
                                photoModel.setLikesCount(returnedPhoto.getLikesCount());
                                photoModel.setLiked(returnedPhoto.isLiked());
                                photoModel.setReviewed(false);
                                updateValues = true;
                                break;
                            }
                        }
                        if (updateValues)
                            adapter.notifyDataSetChanged();


                    } catch (Exception ex) {
                    }

                }
            }
            break;
            // restaurant removed from wishlist
            case 601: {
                if (success) {
                    try {

                        // updateWishlist clears the flag on every photo of restaurant resId; case
                        // 600 below sets it instead.
                        updateWishlist(resId, false);


                    } catch (Exception ex) {
                    }

                }
            }
            break;
            // restaurant saved to wishlist
            case 600: {
                if (success) {
                    try {

                        updateWishlist(resId, true);


                    } catch (Exception ex) {
                    }

                }
            }
            break;
        }

        // on failure, roll back the optimistic changes
        switch (requestCode) {
            // A failed like leaves the photo unliked and clears reviewed; the like count is not
            // touched.
            case 203: {
                if (!success) {
                    try {
                        boolean updateValues = false;
                        for (Photo2 photoModel : userData.getPhotos()) {
                            if (photoModel.getId().equals(key)) {
                                photoModel.setReviewed(false);
                                photoModel.setLiked(false);
                                updateValues = true;
                                break;
                            }
                        }
                        if (updateValues)
                            adapter.notifyDataSetChanged();


                    } catch (Exception ex) {
                    }

                }
            }
            break;
            // A failed unlike sets liked back to true and clears reviewed.
            case 204: {
                if (!success) {
                    try {
                        boolean updateValues = false;
                        for (Photo2 photoModel : userData.getPhotos()) {
                            if (photoModel.getId().equals(key)) {
                                photoModel.setReviewed(false);
                                photoModel.setLiked(true);
                                updateValues = true;
                                break;
                            }
                        }
                        if (updateValues)
                            adapter.notifyDataSetChanged();


                    } catch (Exception ex) {
                    }

                }
            }
            break;
            // A failed save clears the wishlist flag again, and a failed removal (601, below) sets
            // it again.
            case 600: {
                if (!success) {
                    try {

                        updateWishlist(resId, false);


                    } catch (Exception ex) {
                    }

                }
            }
            break;
            case 601: {
                if (!success) {
                    try {

                        updateWishlist(resId, true);


                    } catch (Exception ex) {
                    }

                }
            }
            break;
        }
    }

    private void updateWishlist(int resId, boolean in) {
        // There is no break, so every photo of the same restaurant is updated and photos without a
        // restaurant are skipped. The adapter is notified only if at least one photo matched.
        boolean updateValues = false;
        for (Photo2 photoModel : userData.getPhotos()) {
            if (photoModel.getRestaurant() != null && photoModel.getRestaurant().getId() == resId) {
                if (in)
                    photoModel.getRestaurant().setWishlistFlag(true);
                else photoModel.getRestaurant().setWishlistFlag(false);
                updateValues = true;

            }
        }
        if (updateValues) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUploadStatus(int requestCode, int status, String key, Object data) {
        // Status updates for like (203) and unlike (204) set reviewed on the matching photo, and
        // onUploadFinished clears it on success or failure. Other codes are ignored, as are status
        // and data.
        switch (requestCode) {
            case 203: {
                try {
                    for (Photo2 photoModel : userData.getPhotos()) {
                        if (photoModel.getId().equals(key)) {
                            photoModel.setReviewed(true);
                            break;
                        }
                    }
                } catch (Exception ex) {
                }
            }
            break;
            case 204: {
                try {
                    for (Photo2 photoModel : userData.getPhotos()) {
                        if (photoModel.getId().equals(key)) {
                            photoModel.setReviewed(true);
                            break;
                        }
                    }
                } catch (Exception ex) {
                }
            }
            break;
        }

    }

}
