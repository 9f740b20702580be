/*
 * Reads the social type and any previously selected photos from the launching Intent, then adds
 * one SocialPhotosFragment under a known tag. It routes back presses and activity results to that
 * fragment. onCreate calls readExtras before addSocialFragment so the fragment's arguments carry
 * the Intent values rather than the defaults. A back press goes to the fragment first, then to the
 * back stack, then to the default handler. A successful result for request 1301 carrying a
 * non-blank Instagram token makes the tagged fragment reload.
 */
package com.application.zomato.upload.reviews;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.data.DeviceInfo;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.core.model.DeviceUtils;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

/**
 * Hosts a {@link SocialPhotosFragment} showing the photos of the social type
 * given by {@link SelectSocialImageActivity#socialType}, and reloads it once
 * an Instagram access token has been obtained.
 */
public class SelectSocialImageActivity extends ZBaseAppCompactActivity {

    /**
     * The social source whose photos are shown.
     */
    private int socialType;
    /**
     * The device photos passed in with the Intent, handed on to
     * {@link SocialPhotosFragment}.
     */
    private ArrayList<Photo> selectedDevicePhotos;
    /**
     * The already selected social photos, handed on to
     * {@link SocialPhotosFragment}.
     */
    private ArrayList<DeviceInfo> selectedSocialPhotos;

    {
        // This type is used when the Intent carries no EXTRA_TYPE_SOCIAL.
        socialType = 109;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the window draws the system bar backgrounds, so the status bar can
        // take the primary dark color.
        if (DeviceUtils.isLollipopOrLater()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            UiUtils.setStatusBarColor2(this, R.color.color_primary_dark);
        }
        setContentView(R.layout.layout_select_social_image_activity);
        readExtras();
        addSocialFragment();
    }

    @Override
    public void onBackPressed() {

        ZBaseFragment fragment = (ZBaseFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // If the container holds no fragment, back does nothing. A fragment returning true has
        // handled it.
        if (fragment != null && !fragment.onBackPressed()) {
            // The back stack is popped first, and the activity closes only when nothing was
            // popped.
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                super.onBackPressed();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1301
                && resultCode == Activity.RESULT_OK) {
            SharedPreferences prefs = AppPreferences.getPrefs();

            // The token must be non-blank both in the stored preferences and in the result extras
            // before the fragment reloads.
            if (prefs != null && prefs.getString("INSTAGRAM_ACCESS_TOKEN", "") != ""
                    && !prefs.getString("INSTAGRAM_ACCESS_TOKEN", "").trim().isEmpty()
                    && data != null && data.getExtras() != null
                    && data.getExtras().containsKey("INSTAGRAM_ACCESS_TOKEN")
                    && data.getStringExtra("INSTAGRAM_ACCESS_TOKEN") != null
                    && !data.getStringExtra("INSTAGRAM_ACCESS_TOKEN").trim().isEmpty()) {

                // The fragment is looked up by TAG, the tag it was added under in
                // addSocialFragment.
                SocialPhotosFragment fragment =
                        (SocialPhotosFragment) getSupportFragmentManager().findFragmentByTag(SocialPhotosFragment.TAG);
                if (fragment != null) {
                    fragment.loadContent();
                }
            }
        }
    }

    private void addSocialFragment() {
        SocialPhotosFragment fragment = new SocialPhotosFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("EXTRA_TYPE_SOCIAL", socialType);
        // Social photos are added only when present, while device photos are added even when null.
        if (selectedSocialPhotos != null) {
            arguments.putSerializable("EXTRA_SELECTED_SOCIAL_PHOTOS", selectedSocialPhotos);
        }
        arguments.putSerializable("EXTRA_SELECTED_PHOTOS_ON_DEVICE", selectedDevicePhotos);
        fragment.setArguments(arguments);
        fragment.setListener(new SocialImageCallback(this));
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container,
                        fragment,
                        SocialPhotosFragment.TAG)
                .commit();
    }

    /**
     * Each extra overrides its field only when its key is present. Missing keys keep socialType at
     * 109 and the lists null.
     */
    private void readExtras() {
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("EXTRA_TYPE_SOCIAL")) {
                    socialType = extras.getInt("EXTRA_TYPE_SOCIAL");
                }
                if (extras.containsKey("EXTRA_SELECTED_SOCIAL_PHOTOS")) {
                    // These are unchecked casts, so the extras must hold ArrayLists of the stated
                    // element types.
                    selectedSocialPhotos =
                            (ArrayList<DeviceInfo>) extras.getSerializable("EXTRA_SELECTED_SOCIAL_PHOTOS");
                }
                if (extras.containsKey("EXTRA_SELECTED_PHOTOS_ON_DEVICE")) {
                    selectedDevicePhotos =
                            (ArrayList<Photo>) extras.getSerializable("EXTRA_SELECTED_PHOTOS_ON_DEVICE");
                }
            }
        }
    }


}
