/*
 * Screen where the user reviews selected photos, with edit, caption and delete controls per row,
 * before moving on to tagging and sharing. Arguments supply the image paths, picture limit,
 * optional restaurant and upload source; the paths become uploadObjects, which the adapter
 * rebuilds its rows from after notifyDataSetChanged. Child screens (filter, caption,
 * tag-and-share) are added into fragment_container on the child fragment manager, and
 * onBackPressed lets them handle back first. Results from the restaurant picker and Twitter login
 * started by the tag screen come back through onActivityResult and go to the TagShareFragment
 * found by tag.
 */
package com.application.zomato.upload.photos;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.prefs.AppPreferences;
import com.crashlytics.android.Crashlytics;
import com.zomato.core.model.DeviceUtils;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.Helpers.LinearLayoutManager;

import java.util.ArrayList;

public class PhotoReviewFragment extends ZBaseFragment {

    public static final String TAG = PhotoReviewFragment.class.getSimpleName();
    /**
     * Starts as the same list the adapter holds; onPhotoRemoved and showTagFragment reassign it
     * from the adapter, while setImagePaths gives fragment and adapter separate new lists.
     */
    ArrayList<ItemDetails> uploadObjects;
    /**
     * Read from EXTRA_PICTURELIMIT, which gives 0 when the key is absent; AddPhotoClickListener
     * compares the row count against it.
     */
    int pictureLimit;
    PhotoUploadCallback callback;
    PhotoReviewAdapter adapter;
    private PhotoActionListener listener;

    private PhotoListViews views;
    private int resId;
    private String resName;
    String uploadSource;
    private SharedPreferences preferences;
    /**
     * Null until onActivityCreated runs.
     */
    AppCompatActivity activity;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_review_photos_fragment, container, false);
        // The view holder object must exist before onActivityCreated, which reads views
        // throughout.
        views = new PhotoListViews(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AppCompatActivity) getActivity();
        preferences = AppPreferences.getPrefs();
        if(DeviceUtils.isLollipopOrLater()) {
            // On Lollipop and later the window must draw its own system bar background for a
            // status bar color to apply.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            UiUtils.setStatusBarColor2(activity, R.color.color_primary_dark);
        }

        // Runs before createAdapter so the adapter receives uploadObjects already built from
        // EXTRA_IMAGEPATHS.
        readArguments(getArguments());

        // An adapter kept from an earlier view creation is reused with its rows and captions;
        // readArguments likewise leaves an existing uploadObjects alone.
        if(adapter == null) createAdapter();
        views.photosList.setLayoutManager(new LinearLayoutManager(getContext()));
        views.photosList.setAdapter(adapter);
        // Triggers PhotoAdapterObserver, which builds the rows from uploadObjects; without this
        // call the list stays empty.
        adapter.notifyDataSetChanged();
        if(uploadObjects == null || uploadObjects.size() == 0) showEmptyState();
        setupViews();
    }

    /**
     * Fills the no-photos view and advances views.switcher to its next child; onPhotoRemoved also
     * calls it once the last selected photo is removed.
     */
    final void showEmptyState() {
        views.noPhotosView.setImageDrawable(R.drawable.nophotos_image);
        views.noPhotosView.setTitle(getString(R.string.uh_oh));
        views.noPhotosView.setMessage(getString(R.string.no_photos_message));
        views.switcher.showNext();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless the fragment is attached.
        if(isAdded()) {
            TagShareFragment fragment;
            switch (requestCode) {
                // restaurant chosen for tagging
                case 291:
                    // 291 is the request code for choosing a restaurant, as sent by
                    // TagShareCallbacks.onAttachRestaurant.
                    if (resultCode == Activity.RESULT_OK && data.getExtras().containsKey("res_id") && data.getExtras().containsKey("res_name")) {
                        // The restaurant is kept here too, so showTagFragment passes it on if the
                        // tag screen is created again.
                        resId = data.getExtras().getInt("res_id");
                        resName = data.getExtras().getString("res_name");
                        fragment = (TagShareFragment) getChildFragmentManager().findFragmentByTag(TagShareFragment.TAG);
                        if (fragment != null) {
                            fragment.setRestaurant(resId, resName);
                        }
                    }
                    break;

                // twitter login
                case 9898:
                    // 9898 is the request code TagShareCallbacks.onConnectTwitter uses; a
                    // cancelled login is forwarded as not connected.
                    fragment = (TagShareFragment) getChildFragmentManager().findFragmentByTag(TagShareFragment.TAG);
                    if (fragment != null) {
                        fragment.setTwitterStatus(resultCode == Activity.RESULT_OK);
                    }
                    break;

            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if(isAdded()) {
            // Whatever sits in fragment_container must extend ZBaseFragment or this cast throws.
            ZBaseFragment fragment = (ZBaseFragment) getChildFragmentManager().findFragmentById(R.id.fragment_container);
            if(fragment != null) {
                if (!fragment.onBackPressed()) {
                    // When a child screen is showing, back either is consumed by it or pops one
                    // back-stack entry, and the discard dialog below is never reached.
                    return getChildFragmentManager().popBackStackImmediate();
                } else {
                    return true;
                }
            }
        }

        // With no child screen and at least one row, back asks before discarding and reports
        // itself handled; with no rows it returns false to the caller.
        if (adapter != null && adapter.getItemCount() > 0) {
            showDiscardDialog();
            return true;
        }

        return false;
    }

    /**
     * AddPhotoClickListener and TagShareCallbacks skip their callback calls while this is null.
     */
    public void setCallback(PhotoUploadCallback cb) {
        callback = cb;
    }

    void forwardBundle(Bundle args) {
        // A connect result is dropped when the tag screen is not currently added.
        TagShareFragment myFragment = (TagShareFragment) getChildFragmentManager().findFragmentByTag(TagShareFragment.TAG);
        if(myFragment != null) {
            myFragment.onConnectResult(args);
        }
    }

    private void setupViews() {
        views.titleView.setText(getResources().getString(R.string.Photos));
        // This second setText replaces the first, so the title shown is tag_and_caption.
        views.titleView.setText(getString(R.string.tag_and_caption));
        views.backButton.setOnClickListener(new BackClickListener2(this));
        views.proceedButton.setOnClickListener(new DoneClickListener(this));

        views.addPhotoFab.setOnClickListener(new AddPhotoClickListener(this));
    }

    final void showTagFragment() {
        // getUploadObjects first copies each row's caption into its ItemDetails description, so
        // the bundle carries the captions.
        uploadObjects = adapter.getUploadObjects();
        TagShareFragment tagFragment = new TagShareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("EXTRA_UPLOAD_OBJECTS", uploadObjects);
        // resId is 0 and resName null when no restaurant came in the arguments or from the picker.
        bundle.putInt("EXTRA_RES_ID", resId);
        bundle.putString("EXTRA_RES_NAME", resName);
        bundle.putString("photo_upload_source", uploadSource);
        tagFragment.setArguments(bundle);
        tagFragment.setListener(new TagShareCallbacks(this));
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, tagFragment, TagShareFragment.TAG).addToBackStack(null).commit();
    }

    private void createAdapter() {
        // Exceptions here are logged and adapter stays null.
        try {
            listener = new PhotoActionListenerImpl(this);
            adapter = new PhotoReviewAdapter(getContext(), uploadObjects, listener);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void readArguments(Bundle args) {
        if(args != null) {
            ArrayList<String> imagePaths = args.getStringArrayList("EXTRA_IMAGEPATHS");
            // Only filled on first creation, so a recreated view keeps earlier removals;
            // EXTRA_IMAGEPATHS must be present when uploadObjects is still null.
            if (uploadObjects == null) {
                uploadObjects = new ArrayList<>();
                uploadObjects = createUploadObjects(imagePaths);
            }
            // Both restaurant keys must be present for either to be read.
            if (args.containsKey("EXTRA_RES_NAME") && args.containsKey("EXTRA_RES_ID")) {
                resName = args.getString("EXTRA_RES_NAME");
                resId = args.getInt("EXTRA_RES_ID");
            }
            pictureLimit = args.getInt("EXTRA_PICTURELIMIT");
            if (args.containsKey("photo_upload_source")) {
                uploadSource = args.getString("photo_upload_source");
            }
        }
    }

    /**
     * Same conversion as the adapter's: one ItemDetails per path titled with the path, order kept.
     */
    private ArrayList<ItemDetails> createUploadObjects(ArrayList<String> paths) {
        ArrayList<ItemDetails> uploadObjects = new ArrayList<>();
        for (String path : paths) {
            ItemDetails itemDetails = new ItemDetails();
            itemDetails.setTitle(path);
            uploadObjects.add(itemDetails);
        }
        return uploadObjects;
    }

    public void setImagePaths(ArrayList<String> paths) {
        // Has no effect before onActivityCreated creates the adapter; neither this method nor
        // adapter.setImagePaths notifies the RecyclerView.
        if(adapter != null) {
            uploadObjects = createUploadObjects(paths);
            adapter.setImagePaths(paths);
        }
    }

    private void showDiscardDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.DiscardAlertDialogStyle).create();
        alertDialog.setTitle(getString(R.string.dialog_title_discard));
        alertDialog.setMessage(getString(R.string.dialog_message_discard));
        // Discard runs DismissAndFinishListener; keep runs NoOpDialogListener.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.dialog_button_discard),
                new DismissAndFinishListener(this));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.dialog_button_keep),
                new NoOpDialogListener(this));
        alertDialog.show();
        // Buttons are styled after show() because AlertDialog.getButton returns them only once the
        // dialog is shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_red));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

}
