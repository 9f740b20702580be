/*
 * Opens FullScreenPhotoActivity under Robolectric with intents built the way its callers build
 * them. Each intent carries a mode_ordinal, a one-photo photo_details list made by details, and
 * photo_index 0. Each test signs in through UserTestSupport, clicks one button on the laid-out
 * page, and checks either the next started activity, the API server's store, or the activity's
 * result. The delete test polls the store, since the deletion finishes off the test thread.
 */
package com.application.zomato.restaurant;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The full-screen photo pager with the user's own photos (mode 4) opens and lays out its page; the
 * page's edit button opens the tagging screen for the photo on show, and a confirmed delete deletes
 * it. A menu page's order button (mode 2) hands ordering back to the restaurant page.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPhotoTest {

    @Test
    public void theEditButtonOfAnOwnPhotoOpensTheTaggingScreen() {
        UserTestSupport.signIn(1);
        // Mode 4 shows the signed-in user's own photos, which makes the edit and delete buttons
        // available.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPhotoActivity.class).putExtra("mode_ordinal", 4)
                .putExtra("restaurant_id", 1001).putParcelableArrayListExtra("photo_details", details("8001")).putExtra("photo_index", 0);
        // setup() takes the activity through create, start and resume, so the page's views exist
        // before they are looked up.
        FullScreenPhotoActivity photos = Robolectric.buildActivity(FullScreenPhotoActivity.class, intent).setup().get();
        View edit = photos.findViewById(R.id.edit_button);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent tagIntent = shadowOf(photos).getNextStartedActivity();
        assertEquals(ZPhotoTagging.class.getName(), tagIntent.getComponent().getClassName());
        // The tagging screen receives the same photo id that was put in the parcel.
        assertEquals("8001", tagIntent.getStringExtra("photoId"));
    }

    @Test
    public void confirmingTheDeleteOfAnOwnPhotoDeletesIt() {
        ApiServer server = UserTestSupport.signIn(1);
        // Map.of is immutable, so the row is copied into a HashMap before being added to the
        // store.
        server.store.add("user_photos", new HashMap<>(Map.of("id", 8006, "user_id", 1, "res_id", 1001, "res_name", "Little Cafe",
                "url", "images/photo_806.jpg", "timestamp", 1450000000)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPhotoActivity.class).putExtra("mode_ordinal", 4)
                .putExtra("restaurant_id", 1001).putParcelableArrayListExtra("photo_details", details("8006")).putExtra("photo_index", 0);
        FullScreenPhotoActivity photos = Robolectric.buildActivity(FullScreenPhotoActivity.class, intent).setup().get();
        photos.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitFor polls until the row is gone, because the delete request completes
        // asynchronously.
        UserTestSupport.waitFor(() -> server.store.get("user_photos", "id", 8006) == null);
    }

    @Test
    public void theOrderButtonOfAMenuPageHandsOrderingBackToTheRestaurantPage() {
        UserTestSupport.signIn(1);
        // Mode 2 with orderOnline true is what makes the order button visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPhotoActivity.class).putExtra("mode_ordinal", 2)
                .putExtra("orderOnline", true).putParcelableArrayListExtra("photo_details", details("8001")).putExtra("photo_index", 0);
        FullScreenPhotoActivity menu = Robolectric.buildActivity(FullScreenPhotoActivity.class, intent).setup().get();
        View order = menu.findViewById(R.id.order_food_online);
        assertEquals(View.VISIBLE, order.getVisibility());
        order.performClick();
        // Ordering is handed back by finishing with RESULT_OK, not by starting another activity.
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertTrue(menu.isFinishing());
    }

    /** One photo's details (800 x 600, caption Flat white) as the pager's callers pass them. */
    private static ArrayList<ZPhotoDetailParcelable> details(String photoId) {
        // Values are written in the order the ZPhotoDetailParcelable(Parcel) constructor reads
        // them: two ints (800 wide, 600 high), then six strings of which the fifth is the caption
        // and the sixth the photo id. Any change of order shifts every later field.
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(800);
        parcel.writeInt(600);
        for (String field : new String[]{"", "", "", "", "Flat white", photoId}) {
            parcel.writeString(field);
        }
        // Rewinding to 0 makes the constructor read from the first int; without it, it would start
        // past the end of the data.
        parcel.setDataPosition(0);
        ArrayList<ZPhotoDetailParcelable> details = new ArrayList<>();
        details.add(new ZPhotoDetailParcelable(parcel));
        return details;
    }
}
