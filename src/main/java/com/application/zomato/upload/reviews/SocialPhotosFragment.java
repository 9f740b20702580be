/*
 * Builds the grid in onActivityCreated: it reads the arguments, wires the buttons and grid, adds a
 * hidden progress footer and loads the first page. Photos chosen earlier are split by source into
 * zomatoPhotos and instagramPhotos. memorizerPhotos and memorizerZomatoPhotos re-mark matching
 * items in each fetched page. proceed rebuilds the whole social choice from the other source's
 * list plus the adapter's current selection. The loader and callback objects are all built with
 * this fragment, which exposes offset, loadNextPage, searchPhotos and bindScrollListener to them.
 */
package com.application.zomato.upload.reviews;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.data.DeviceInfo;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

/**
 * Grid of photos from a social source to add to a review: the user's earlier uploads (type 109,
 * paged 15 at a time) or Instagram media (type 113, paged by the next-page URL). Photos chosen
 * before stay chosen; the result carries the device photos unchanged and the chosen social photos
 * under "EXTRA_SOCIAL_IMAGES".
 */
public class SocialPhotosFragment extends ZBaseFragment {

    public static final String TAG = "SocialPhotosFragment";

    /**
     * Set from the EXTRA_TYPE_SOCIAL argument; any value other than TYPE_INSTAGRAM takes the
     * uploaded-photos path in loadContent.
     */
    static final int TYPE_UPLOADED = 109;
    static final int TYPE_INSTAGRAM = 113;
    /**
     * Passed as the page length to both the first-page loader and the next-page loader.
     */
    static final int PAGE_SIZE = 15;

    Activity activity;
    SelectImageViewHolder viewHolder;
    SocialImageAdapter adapter;
    ImagePickerCallback listener;
    View loadingFooter;

    int socialType = TYPE_UPLOADED;
    /**
     * Photos already chosen on the device, and social photos already chosen, split by source.
     */
    ArrayList<Photo> devicePhotos = new ArrayList<>();
    ArrayList<DeviceInfo> zomatoPhotos = new ArrayList<>();
    ArrayList<DeviceInfo> instagramPhotos = new ArrayList<>();

    /**
     * Set while a page loads, so scrolling does not start another.
     */
    boolean isFirstLoad = false;
    /**
     * Reset to 0 each time loadContent starts over and passed to both loaders as the start
     * position.
     */
    int offset = 0;
    int pendingCount = 0;
    /**
     * Instagram paging: whether another page exists and its URL.
     */
    boolean hasChanges = false;
    String searchQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_social_photos, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        viewHolder = new SelectImageViewHolder(this, getView());
        // Must run before the title is set and before loadContent, because both branch on
        // socialType.
        readArguments();

        viewHolder.actionBarTitle.setText(getString(socialType == TYPE_INSTAGRAM ? R.string.instagram : R.string.your_uploaded_photos));
        viewHolder.backButton.setOnClickListener(new ActionClickListener(this));
        viewHolder.proceedButton.setOnClickListener(new SocialProceedClickListener(this));
        viewHolder.instagramConnectButton.setOnClickListener(new InstagramConnectClickListener(this));
        viewHolder.gridView.setOnItemClickListener(new SocialPhotoClickListener(this));

        // The footer starts hidden and is added to the grid before loadContent sets up any
        // content.
        loadingFooter = new ProgressBar(activity);
        loadingFooter.setVisibility(View.GONE);
        viewHolder.gridView.addFooterView(loadingFooter);

        loadContent();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null)
            return;
        // A missing type keeps TYPE_UPLOADED.
        socialType = args.getInt("EXTRA_TYPE_SOCIAL", TYPE_UPLOADED);
        ArrayList<Photo> device = (ArrayList<Photo>) args.getSerializable("EXTRA_SELECTED_PHOTOS_ON_DEVICE");
        if (device != null)
            devicePhotos = device;
        ArrayList<DeviceInfo> social = (ArrayList<DeviceInfo>) args.getSerializable("EXTRA_SELECTED_SOCIAL_PHOTOS");
        if (social != null) {
            for (DeviceInfo info : social) {
                // Entries of any other device type are dropped here, so they are left out of what
                // proceed returns.
                if ("TYPE_INSTAGRAM".equals(info.getDeviceType()))
                    instagramPhotos.add(info);
                else if ("TYPE_ZOMATO".equals(info.getDeviceType()))
                    zomatoPhotos.add(info);
            }
        }
    }

    void setListener(ImagePickerCallback listener) {
        this.listener = listener;
    }

    /**
     * Loads the first page; Instagram first asks to connect when no access token is stored.
     */
    void loadContent() {
        offset = 0;
        if (socialType == TYPE_INSTAGRAM) {
            // A token that is empty or only whitespace shows the connect view and hides both the
            // spinner and the grid, and no fetch starts.
            String token = AppPreferences.getPrefs().getString("INSTAGRAM_ACCESS_TOKEN", "");
            if (token.trim().isEmpty()) {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.gridView.setVisibility(View.GONE);
                viewHolder.instagramConnectContainer.setVisibility(View.VISIBLE);
                return;
            }
            new InstagramPhotosCallback(this).fetch();
        } else {
            // offset was just reset, so the first uploaded page always starts at 0.
            new TaggedPhotosLoader(this).start(activity, 0, offset, PAGE_SIZE);
        }
    }

    void loadNextPage() {
        new LoadMorePhotosLoader(this).start(activity, 0, offset, PAGE_SIZE);
    }

    /**
     * Fetches the next Instagram page from the URL the last page gave.
     */
    void searchPhotos() {
        new SocialPhotosCallback(this).fetchUrl(searchQuery);
    }

    void bindScrollListener() {
        viewHolder.gridView.setOnScrollListener(new PhotoGridScrollListener(this));
    }

    void updateGridViewLayout(int orientation) {
        // Portrait uses 3 columns and any other orientation 5; on a 1080-pixel-wide screen that
        // gives 360 or 216 pixels per column. adapter must already be set before this is called.
        adapter.setColumnWidth(activity.getResources().getDisplayMetrics().widthPixels / (orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5));
        viewHolder.gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    /**
     * Marks Instagram photos that were chosen before as chosen again.
     */
    ArrayList<DeviceInfo> memorizerPhotos(ArrayList<DeviceInfo> photos) {
        return markChosen(photos, instagramPhotos);
    }

    ArrayList<DeviceInfo> memorizerZomatoPhotos(ArrayList<DeviceInfo> photos) {
        return markChosen(photos, zomatoPhotos);
    }

    /**
     * Matches by device name only, so a chosen entry with a null name never matches. Items are
     * changed in place and the same list is returned, and photos without a match keep their
     * current enabled state.
     */
    private static ArrayList<DeviceInfo> markChosen(ArrayList<DeviceInfo> photos, ArrayList<DeviceInfo> chosen) {
        for (DeviceInfo photo : photos) {
            for (DeviceInfo old : chosen) {
                if (old.getDeviceName() != null && old.getDeviceName().equals(photo.getDeviceName())) {
                    photo.setEnabled(true);
                    break;
                }
            }
        }
        return photos;
    }

    /**
     * Returns the device photos as they came and every chosen social photo: those of the other
     * source unchanged, and this grid's current choice.
     */
    void proceed() {
        // The other source's earlier choice goes first, then this grid's; for example, an
        // Instagram grid with 2 uploaded photos chosen earlier and 3 ticked now returns 5 items.
        ArrayList<DeviceInfo> social = new ArrayList<>();
        social.addAll(socialType == TYPE_INSTAGRAM ? zomatoPhotos : instagramPhotos);
        if (adapter != null)
            social.addAll(adapter.getSelectedItems());
        else
            social.addAll(socialType == TYPE_INSTAGRAM ? instagramPhotos : zomatoPhotos);
        Intent result = new Intent();
        // Device photos go back exactly as they arrived in the arguments, or as an empty list when
        // none were given.
        result.putParcelableArrayListExtra("photos", devicePhotos);
        result.putExtra("EXTRA_SOCIAL_IMAGES", social);
        if (listener != null)
            listener.onIntentResult(result);
    }

    /**
     * Always false, so back is never consumed here.
     */
    public boolean onBackPressed() {
        return false;
    }
}
