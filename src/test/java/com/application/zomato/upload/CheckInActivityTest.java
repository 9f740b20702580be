/*
 * Drives the check-in flow under Robolectric. A user is signed in through UserTestSupport, each
 * activity is built from the intent the previous one queued, and the test checks both the screens
 * and the records the API server stores. The first test follows the deep link through
 * DeepLinkRouter, RestaurantPage and ChooseRestaurantForCheckin into CheckInActivity, feeding a
 * simulated location fix on the way. The other two build CheckedInRestaurantPage or
 * CheckInActivity straight from an intent. Robolectric never launches started activities, so every
 * step reads the next intent from the launcher's shadow and builds the next screen itself.
 */
package com.application.zomato.upload;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.ChooseRestaurantForCheckin;
import com.application.zomato.activities.DeepLinkRouter;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.FusedLocationManager;
import com.application.zomato.data.FeedPost;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.user.UserTestSupport;
import com.facebook.Session;
import com.google.gson.GsonBuilder;
import com.zomato.model.Restaurant2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking in at a restaurant from its check-in link (zomato://r/ID/checkin: the restaurant page,
 * then the check-in chooser, open the check-in screen): the check-in is posted with its caption, a
 * tagged friend and a Facebook share and the checked-in page opens; a caption over 90 characters
 * is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInActivityTest {

    /**
     * Builds CheckInActivity with a Restaurant2 that holds only an id and a name, plus request
     * code 1501 and source fromHome. Only the caption test uses it.
     */
    private CheckInActivity open() {
        Restaurant2 restaurant = new Restaurant2();
        restaurant.setId(1001);
        restaurant.setName("Little Cafe");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckInActivity.class)
                .putExtra("REQUEST_CODE", 1501).putExtra("restaurant", restaurant).putExtra("source", "fromHome");
        return Robolectric.buildActivity(CheckInActivity.class, intent).setup().get();
    }

    @Test
    public void checkInIsPostedAndTheCheckedInPageOpens() {
        ApiServer server = UserTestSupport.signIn(1);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        // a phone with location on: the check-in chooser waits for a fix
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
        app.locationUpdater = new FusedLocationManager(app);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // the restaurant's check-in link opens its page, which opens the check-in chooser
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zomato://r/1001/checkin")).setClass(app, DeepLinkRouter.class);
        DeepLinkRouter router = Robolectric.buildActivity(DeepLinkRouter.class, link).setup().get();
        Intent pageIntent = shadowOf(router).getNextStartedActivity();
        RestaurantPage restaurantPage = Robolectric.buildActivity(RestaurantPage.class, pageIntent).setup().get();
        // One-element arrays let the wait lambdas keep the intent they find, because a lambda
        // cannot assign a local variable.
        Intent[] chooserIntent = new Intent[1];
        // Each getNextStartedActivity call consumes the intent, so the one found is kept in the
        // array rather than read a second time.
        UserTestSupport.waitFor(() -> (chooserIntent[0] = shadowOf(restaurantPage).getNextStartedActivity()) != null);
        assertEquals(ChooseRestaurantForCheckin.class.getName(), chooserIntent[0].getComponent().getClassName());
        ChooseRestaurantForCheckin chooser = Robolectric.buildActivity(ChooseRestaurantForCheckin.class, chooserIntent[0]).setup().get();
        // The main looper runs 500 ms ahead, giving the chooser time to set up before the fix is
        // simulated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // setTime gives the fix the current time; a new Location otherwise carries a time of 0.
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
        Intent[] checkinIntent = new Intent[1];
        UserTestSupport.waitFor(() -> (checkinIntent[0] = shadowOf(chooser).getNextStartedActivity()) != null);
        CheckInActivity screen = Robolectric.buildActivity(CheckInActivity.class, checkinIntent[0]).setup().get();

        ((EditText) screen.findViewById(R.id.checkin_caption)).setText("Lunch with the team");
        // a friend is tagged from the user search's suggestions
        ((EditText) screen.findViewById(R.id.checkin_friend_tag_edit_text)).getText().append("ben");
        ViewGroup suggestions = (ViewGroup) screen.findViewById(R.id.tag_container);
        UserTestSupport.waitFor(() -> suggestions.findViewWithTag("TagEditTextRegular2") != null);
        suggestions.findViewWithTag("TagEditTextRegular2").performClick();
        // and the check-in is shared on Facebook, once the account is connected
        Session.setActiveSession(new Session(RuntimeEnvironment.getApplication(), "fb-token-asha"));
        screen.findViewById(R.id.share_fb).performClick();
        // The wait ends once the click has turned on the activity's shareOnFacebook field.
        UserTestSupport.waitFor(() -> screen.shareOnFacebook);
        Session.setActiveSession(null);
        screen.findViewById(R.id.checkin_button).performClick();
        // The test takes the activity finishing as the sign that the post has been handled, and
        // only then reads the server's store.
        UserTestSupport.waitFor(screen::isFinishing);

        // The latest row for this user and restaurant is used, because the seeded data may already
        // hold earlier check-ins for that pair.
        List<Map<String, Object>> mine = server.store.find("user_checkins",
                c -> Store.same(c.get("user_id"), 1) && Store.same(c.get("res_id"), 1001));
        assertEquals("Lunch with the team", mine.get(mine.size() - 1).get("caption"));
        assertEquals("{2} ", mine.get(mine.size() - 1).get("with_user_string"));
        // fb_flag 1 records the Facebook share chosen above.
        assertEquals("1", mine.get(mine.size() - 1).get("fb_flag"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckedInRestaurantPage.class.getName(), next.getComponent().getClassName());
        // The checked-in page is built from this intent below, so the checkin extra it reads must
        // be present.
        assertTrue(next.hasExtra("checkin"));

        CheckedInRestaurantPage page = Robolectric.buildActivity(CheckedInRestaurantPage.class, next).setup().get();
        assertEquals("Little Cafe", ((TextView) page.findViewById(R.id.welcome_rest_name)).getText().toString());
    }

    @Test
    public void deliveryOfferOnTheCheckedInPageOrdersOnline() {
        UserTestSupport.signIn(1);
        FeedPost checkIn = new FeedPost();
        // excludeFieldsWithoutExposeAnnotation means only the RestaurantDetails fields marked
        // @Expose are filled from this JSON.
        checkIn.setRestaurant(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson("{\"id\":1001,\"name\":\"Little Cafe\",\"has_online_delivery\":1,"
                + "\"is_delivering_now\":1,\"offers\":[{\"offer\":{\"offer_id\":5,\"type\":\"Lunch deal\","
                + "\"offer_text\":\"20% off\",\"offer_type\":\"DELIVERY\"}}]}", RestaurantDetails.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckedInRestaurantPage.class).putExtra("checkin", checkIn);
        CheckedInRestaurantPage page = Robolectric.buildActivity(CheckedInRestaurantPage.class, intent).setup().get();

        LinearLayout promos = (LinearLayout) page.findViewById(R.id.promos_container);
        // The single offer in the JSON must give one promo row, whose order-online text is visible
        // and shows the order_online string.
        assertEquals(1, promos.getChildCount());
        TextView order = (TextView) promos.getChildAt(0).findViewById(R.id.promo_order_online);
        assertEquals(android.view.View.VISIBLE, order.getVisibility());
        assertEquals(page.getString(R.string.order_online), order.getText().toString());
    }

    @Test
    public void captionOverNinetyCharactersIsNotSent() {
        ApiServer server = UserTestSupport.signIn(1);
        CheckInActivity screen = open();
        // The request log size is taken after the screen has opened, so requests made while
        // opening are not counted.
        int requests = server.log.size();

        StringBuilder caption = new StringBuilder();
        // 91 characters, one more than the 90 allowed.
        for (int i = 0; i < 91; i++) {
            caption.append('a');
        }
        ((EditText) screen.findViewById(R.id.checkin_caption)).setText(caption);
        screen.findViewById(R.id.checkin_button).performClick();

        // An unchanged log size means the click sent no request, and the progress view must still
        // be GONE.
        assertEquals(requests, server.log.size());
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.checkin_progress).getVisibility());
    }
}
