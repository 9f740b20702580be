package com.application.zomato.restaurant;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.data.ZPhotoDetailParcelable;
import com.application.zomato.gallery.ZPhotoTagging;
import com.application.zomato.user.UserTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen photo pager with the user's own photos (mode 4) opens and lays out its page; the
 * page's edit button opens the tagging screen for the photo on show.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPhotoTest {

    @Test
    public void theEditButtonOfAnOwnPhotoOpensTheTaggingScreen() {
        UserTestSupport.signIn(1);
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(800);
        parcel.writeInt(600);
        for (String field : new String[]{"", "", "", "", "Flat white", "8001"}) {
            parcel.writeString(field);
        }
        parcel.setDataPosition(0);
        ArrayList<ZPhotoDetailParcelable> details = new ArrayList<>();
        details.add(new ZPhotoDetailParcelable(parcel));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPhotoActivity.class).putExtra("mode_ordinal", 4)
                .putExtra("restaurant_id", 1001).putParcelableArrayListExtra("photo_details", details).putExtra("photo_index", 0);
        FullScreenPhotoActivity photos = Robolectric.buildActivity(FullScreenPhotoActivity.class, intent).setup().get();
        View edit = photos.findViewById(R.id.edit_button);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent tagIntent = shadowOf(photos).getNextStartedActivity();
        assertEquals(ZPhotoTagging.class.getName(), tagIntent.getComponent().getClassName());
        assertEquals("8001", tagIntent.getStringExtra("photoId"));
    }
}
