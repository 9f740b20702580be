/*
 * Hosts a single photo fragment in a full-screen frame and turns that fragment's outcome into this
 * activity's result. onCreate reads the fragment type from the launch extras: 101 adds a
 * PhotoCaptureFragment gallery, 102 adds an ImageFilterFragment for one image path, and a missing
 * extras bundle closes the activity at once. Each fragment gets a callback object holding this
 * activity, SelectedPhotosCallback or ImagePathCallback, which later sets the result and finishes.
 * The selectedPhotos field is shared with SelectedPhotosCallback, which fills it, and the gallery
 * callback is reattached after a state restore.
 */
package com.application.zomato.upload.photos;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.crashlytics.android.Crashlytics;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

public class GenericPhotoFragmentHolderActivity extends BaseAppCompactActivity {

    /**
     * Package-visible so SelectedPhotosCallback can create and extend it; it stays null until a
     * confirmed selection.
     */
    ArrayList<Photo> selectedPhotos;
    private FrameLayout contentFrame;

    private boolean hideGallery = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This id names the container that every fragment transaction and findFragmentById call in
        // this class uses.
        contentFrame = new FrameLayout(this);
        contentFrame.setId(R.id.content_view_id);
        setContentView(contentFrame, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Bundle bundle = getIntent().getExtras();

        if (bundle == null)
            finish();
        else {
            // A missing key reads as 0, which matches neither case below, so no fragment is added.
            int fragmentNumber = bundle.getInt("EXTRA_FRAGMENTTYPE");

            String source;
            if (bundle.containsKey("photo_upload_source"))
                source = bundle.getString("photo_upload_source");
            else
                source = "";

            // Read only when present; otherwise hideGallery keeps its false default.
            // createGalleryFragment forwards it to the gallery fragment.
            if (bundle.containsKey("EXTRA_HIDEGALLERY"))
                hideGallery = getIntent().getExtras().getBoolean("EXTRA_HIDEGALLERY");

            // On recreation the fragment manager restores the previous fragment itself, so adding
            // one here again would stack a second copy.
            if (savedInstanceState == null) {
                switch (fragmentNumber) {
                    case 101:
                        addGalleryFragment(source);
                        break;
                    case 102:
                        addSingleImageFragment(source);
                        break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        ZBaseFragment fragment = (ZBaseFragment) fragmentManager.findFragmentById(R.id.content_view_id);

        // Back is handled here when there is no fragment or the fragment declines it; the back stack
        // is popped first, and the activity closes only when nothing was popped.
        if (fragment == null || !fragment.onBackPressed()) {
            if (!fragmentManager.popBackStackImmediate()) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Its View parameter matches the signature of a layout onClick handler; it always ends with a
     * cancelled result.
     */
    public void goBack(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try {
            // Restored fragments are new instances without the callback set through setCallback,
            // so the gallery callback is set again on each PhotoCaptureFragment found.
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                    ZBaseFragment fragment = (ZBaseFragment) getSupportFragmentManager().getFragments().get(i);
                    if (fragment instanceof PhotoCaptureFragment)
                        setGalleryCallback((PhotoCaptureFragment) fragment);
                }
            }
        }catch (Exception e){
            // A fragment of another type in the list makes the ZBaseFragment cast throw; the
            // exception is logged and the remaining fragments are not visited.
            e.printStackTrace();
            Crashlytics.logException(e);

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the flag is saved along with the rest of the state.
        outState.putBoolean("savedState", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private PhotoCaptureFragment createGalleryFragment() {
        PhotoCaptureFragment photoCaptureFragment = new PhotoCaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("EXTRA_SELECTEDIMAGES",
                getIntent().hasExtra("EXTRA_SELECTEDPHOTOS") ? getIntent().getParcelableArrayListExtra("EXTRA_SELECTEDPHOTOS") : null);
        // The picture limit defaults to 10 when the launch extras lack EXTRA_PICTURELIMIT.
        bundle.putInt("EXTRA_GALLERYPICTURELIMIT", getIntent().getExtras().getInt("EXTRA_PICTURELIMIT", 10));
        bundle.putBoolean("EXTRA_HIDEGALLERY", hideGallery);
        photoCaptureFragment.setArguments(bundle);

        return photoCaptureFragment;
    }

    private void addGalleryFragment(String source) {
        try {
            // Both checks must return true, and because && short-circuits, the storage check only
            // runs once the camera check returns true; otherwise nothing is added.
            if (PermissionHelper.requestCameraPermission(this)
                    && PermissionHelper.requestStoragePermission(this)) {

                PhotoCaptureFragment photoCaptureFragment = createGalleryFragment();
                setGalleryCallback(photoCaptureFragment);

                Bundle bundle = new Bundle();
                // The arguments built by createGalleryFragment are reused, so the selected images,
                // the limit and the hideGallery flag stay alongside the added source.
                if (photoCaptureFragment.getArguments() != null)
                    bundle = photoCaptureFragment.getArguments();

                bundle.putString("photo_upload_source", source);

                photoCaptureFragment.setArguments(bundle);

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.content_view_id, photoCaptureFragment)
                        .commit();
            }
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);

        }
    }

    private void setGalleryCallback(PhotoCaptureFragment photoCaptureFragment) {
        photoCaptureFragment.setCallback(new SelectedPhotosCallback(this));
    }

    private void addSingleImageFragment(String source) {
        try {

            ImageFilterFragment imageFilterFragment = new ImageFilterFragment();
            Bundle bundle = new Bundle();
            // The caller's EXTRA_IMAGEPATHS string is passed on under the key imagePath.
            bundle.putString("imagePath", getIntent().getExtras().getString("EXTRA_IMAGEPATHS"));
            bundle.putString("photo_upload_source", source);
            imageFilterFragment.setArguments(bundle);

            imageFilterFragment.setCallback(new ImagePathCallback(this));

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_view_id, imageFilterFragment)
                    .commit();
        }
        catch (Throwable t){
            // Any throwable while building or adding the fragment is printed and logged, which
            // leaves the empty frame on screen.
            t.printStackTrace();
            Crashlytics.logException(t);
        }
    }

}
