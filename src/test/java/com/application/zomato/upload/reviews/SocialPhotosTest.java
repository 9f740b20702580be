/*
 * Drives the social photo picker end to end against a signed-in test server. Preferences point the
 * Instagram endpoint and token at that server, and a static photo limit is set. The picker
 * activity is then built with an empty on-device selection. The test waits for the grid fragment
 * to load before tapping the first cell and proceeding. The result intent is read back as a list
 * of DeviceInfo entries.
 */
package com.application.zomato.upload.reviews;

import android.app.Activity;
import android.content.Intent;

import com.application.zomato.data.DeviceInfo;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.user.UserTestSupport;
import com.zomato.zmultipleimagelibrary.SelectionLimit;
import com.zomato.zmultipleimagelibrary.models.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Photos from the user's Instagram account, as the album picker opens the social picker (type
 * 113), read from the Instagram API stand-in: a chosen photo comes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPhotosTest {

    @Test
    public void chosenInstagramPhotoComesBack() {
        ApiServer server = UserTestSupport.signIn(1);
        // commit() rather than apply() writes both values synchronously, so they are in place
        // before the activity reads them during setup.
        AppPreferences.getPrefs().edit().putString("INSTAGRAM_API_END_POINT", server.url())
                .putString("INSTAGRAM_ACCESS_TOKEN", "ig-token-1").commit();
        // The album picker, which opens this one through the app's openSocialPicker, has set the limit.
        SelectionLimit.photoLimit = 5;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectSocialImageActivity.class)
                .putExtra("EXTRA_TYPE_SOCIAL", 113).putExtra("EXTRA_SELECTED_PHOTOS_ON_DEVICE", new ArrayList<Photo>());
        SelectSocialImageActivity picker = Robolectric.buildActivity(SelectSocialImageActivity.class, intent).setup().get();
        // The grid is looked up by its tag after setup, so the picker must have added the fragment
        // by the time setup returns.
        SocialPhotosFragment grid = (SocialPhotosFragment) picker.getSupportFragmentManager().findFragmentByTag(SocialPhotosFragment.TAG);
        // The grid's adapter appears only once the photo list has come back from the server, so
        // the clicks below must wait for it.
        UserTestSupport.waitFor(() -> grid.adapter != null);

        // Position 0 is the first photo the server returns, which the assertions below expect to
        // be the one named ig_1.
        grid.viewHolder.gridView.performItemClick(null, 0, 0);
        grid.viewHolder.proceedButton.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The extra is read as a serializable list of DeviceInfo, one entry per chosen photo,
        // tagged with the social source it came from.
        ArrayList<DeviceInfo> chosen = (ArrayList<DeviceInfo>) shadowOf(picker).getResultIntent().getSerializableExtra("EXTRA_SOCIAL_IMAGES");
        assertEquals(1, chosen.size());
        assertEquals("TYPE_INSTAGRAM", chosen.get(0).getDeviceType());
        assertEquals("ig_1", chosen.get(0).getDeviceName());
    }
}
