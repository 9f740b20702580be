/*
 * Starts DeepLinkRouter or URLRouter on an ACTION_VIEW intent carrying the link under test, then
 * reads back the intent the router started. route and web run the activity through its whole
 * setup, so routing has already happened when they return. The tests check the target class, the
 * extras carrying ids, and whether the router finished. The last test resolves browsable web links
 * through the package manager, so it depends on the manifest's intent filters.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.main.Home;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.review.individual.IndividualReview;
import com.application.zomato.searchLegacy.SearchResults;
import com.application.zomato.user.UserPage;
import com.library.zomato.ordering.order.home.ZomatoOrderingHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Links open the screen they name and the router closes: the feedback link opens FeedbackPage and
 * the invite link opens FindFriends; restaurant, user, review, collection and search links open
 * their screens with the ids the link holds, and a link whose id is not a number opens Home. Web
 * links through URLRouter do the same from their path; a browser's web link resolves to URLRouter.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    private DeepLinkRouter route(String link) {
        // Each route call starts the support again, including several times within one test.
        ScreenTestSupport.start(1);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setClass makes the intent explicit, so this router is launched whatever filters the link
        // would otherwise match.
        intent.setClass(RuntimeEnvironment.getApplication(), DeepLinkRouter.class);
        return Robolectric.buildActivity(DeepLinkRouter.class, intent).setup().get();
    }

    @Test
    public void feedbackLinkOpensTheFeedbackScreen() {
        DeepLinkRouter router = route("zomato://feedback");
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(FeedbackPage.class.getName(), next.getComponent().getClassName());
        assertTrue(router.isFinishing());
    }

    @Test
    public void inviteLinkOpensFindFriends() {
        DeepLinkRouter router = route("zomato://invite");
        Intent next = shadowOf(router).getNextStartedActivity();
        assertEquals(FindFriends.class.getName(), next.getComponent().getClassName());
        assertTrue(router.isFinishing());
    }

    /** The screen the router (or the task stack it built) started. */
    private static Intent started(android.app.Activity router) {
        Intent next = shadowOf(router).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a second call on the same
        // router reads the next start, not the same one again.
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void appLinksOpenTheScreenTheyName() {
        Intent restaurant = started(route("zomato://r/5"));
        assertEquals(RestaurantPage.class.getName(), restaurant.getComponent().getClassName());
        // The restaurant id travels inside the Bundle extra "Init", not as a top-level extra.
        assertEquals(5, restaurant.getBundleExtra("Init").getInt("res_id"));

        Intent user = started(route("zomato://u/7"));
        assertEquals(UserPage.class.getName(), user.getComponent().getClassName());
        // The user id is an int extra under "USERID"; the default 0 would mean it was missing.
        assertEquals(7, user.getIntExtra("USERID", 0));

        assertEquals(IndividualReview.class.getName(), started(route("zomato://review/9")).getComponent().getClassName());

        Intent collection = started(route("zomato://c/1?cid=3"));
        assertEquals(CollectionDetailsActivity.class.getName(), collection.getComponent().getClassName());

        Intent search = started(route("zomato://search?q=pizza"));
        assertEquals(SearchResults.class.getName(), search.getComponent().getClassName());
        // The search receives the link's query string unchanged as its "parameter" extra.
        assertEquals("q=pizza", search.getStringExtra("parameter"));

        Intent ordering = started(route("zomato://o2?url_params=cuisine%3D5"));
        assertEquals(ZomatoOrderingHome.class.getName(), ordering.getComponent().getClassName());
        // "url_params" arrives decoded: the %3D in the link becomes "=".
        assertEquals("cuisine=5", ordering.getStringExtra("url_params"));
    }

    @Test
    public void linksWhoseIdIsNotANumberOpenHome() {
        // Three fallbacks all land on Home: a non-numeric user id, a non-numeric cid query value,
        // and a host the router does not know.
        assertEquals(Home.class.getName(), started(route("zomato://u/asha")).getComponent().getClassName());
        assertEquals(Home.class.getName(), started(route("zomato://c/1?cid=best")).getComponent().getClassName());
        assertEquals(Home.class.getName(), started(route("zomato://nowhere")).getComponent().getClassName());
    }

    private URLRouter web(String link) {
        // Like route, this makes the intent explicit to URLRouter and completes setup before
        // returning.
        ScreenTestSupport.start(1);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), URLRouter.class);
        return Robolectric.buildActivity(URLRouter.class, intent).setup().get();
    }

    @Test
    public void webLinksOpenTheScreenTheirPathNames() {
        URLRouter router = web("https://www.foodguide.example/r/5");
        Intent restaurant = shadowOf(router).getNextStartedActivity();
        assertEquals(RestaurantPage.class.getName(), restaurant.getComponent().getClassName());
        assertEquals(5, restaurant.getBundleExtra("Init").getInt("res_id"));
        assertTrue(router.isFinishing());

        router = web("https://www.foodguide.example/u/7");
        assertEquals(7, shadowOf(router).getNextStartedActivity().getIntExtra("USERID", 0));
        assertTrue(router.isFinishing());

        router = web("https://www.foodguide.example/review/9");
        assertEquals(IndividualReview.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());

        router = web("https://www.foodguide.example/c-1/3");
        Intent collection = shadowOf(router).getNextStartedActivity();
        assertEquals(CollectionDetailsActivity.class.getName(), collection.getComponent().getClassName());
        // For the path /c-1/3, the number after "c-" becomes the city id and the last segment
        // becomes the collection id, as the two extras show.
        assertEquals(3, collection.getIntExtra("id", 0));
        assertEquals(1, collection.getIntExtra("city_id", 0));

        router = web("https://www.foodguide.example/somewhere");
        // An unrecognised web path opens Splash, whereas an unknown app link opens Home.
        assertEquals(Splash.class.getName(), shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webLinkWithAWordForTheRestaurantIdStaysOnTheRouter() {
        URLRouter router = web("https://www.foodguide.example/r/little-cafe");
        // A non-numeric restaurant id in a web link starts nothing and leaves the router open,
        // unlike the app links, which fall back to Home.
        assertEquals(null, shadowOf(router).getNextStartedActivity());
        assertTrue(!router.isFinishing());
    }

    @Test
    public void aBrowsersWebLinkOpensThePageThroughURLRouter() {
        ScreenTestSupport.start(1);
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // CATEGORY_BROWSABLE is what a browser adds, so resolution goes through the filters that
        // accept browser links; both the https and http schemes are checked.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.foodguide.example/r/5")).addCategory(Intent.CATEGORY_BROWSABLE);
        Intent user = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.foodguide.example/u/7")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(URLRouter.class.getName(), packages.resolveActivity(link, 0).activityInfo.name);
        assertEquals(URLRouter.class.getName(), packages.resolveActivity(user, 0).activityInfo.name);

        // This intent is never given a class, so the router reads exactly the intent the package
        // manager resolved.
        URLRouter router = Robolectric.buildActivity(URLRouter.class, link).setup().get();

        Intent restaurant = shadowOf(router).getNextStartedActivity();
        assertEquals(RestaurantPage.class.getName(), restaurant.getComponent().getClassName());
        assertEquals(5, restaurant.getBundleExtra("Init").getInt("res_id"));
    }
}
