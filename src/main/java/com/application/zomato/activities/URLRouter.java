/*
 * Receives links and share intents from outside the app, picks the screen they point to, starts it
 * and in most paths finishes itself. onCreate flags whether the intent is a photo share and reads
 * the zsource query value; Facebook links go through handleFacebookLink and routeByType using the
 * ztype and zid query values, and all others go through routeDeeplink. routeDeeplink splits the
 * link path into the pathType, pathId and pathExtra fields, which the open helpers then read.
 * Photo shares keep their intent and mode in fields so a later permission result can resume the
 * upload. Analytics events and a session-resume check are recorded along the way.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.collections.CollectionEventDetailsWebViewActivity;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.review.individual.IndividualReview;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.upload.photos.PhotoUploadActivity;
import com.application.zomato.user.UserPage;
import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.zomato.permissions.PermissionHelper;
import com.zomato.commons.text.StringUtils;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.List;

public class URLRouter extends ZBaseAppCompactActivity {
    /**
     * Set to the incoming intent in routeDeeplink; openSplash later replaces it with the Splash
     * intent.
     */
    Intent currentIntent;
    private final String logTag = "URLRouter";
    /**
     * Boxed and null until startPhotoUpload sets it; startPendingPhotoUpload unboxes it, so that
     * method relies on startPhotoUpload having run first.
     */
    private Boolean multiplePhotos;
    /**
     * The share intent saved by startPhotoUpload, whose extras startPendingPhotoUpload forwards
     * after permission is granted.
     */
    private Intent pendingIntent;
    /**
     * Analytics values for the deeplink event; while deeplinkSource stays empty, routeDeeplink
     * sends no event.
     */
    private String deeplinkSource = "";
    private String deeplinkId = "";
    private String deeplinkUrl = "";
    /**
     * The first, second and third link path segments; openCollection rewrites pathType for the
     * "c-" form.
     */
    String pathType = "";
    String pathId = "";
    String pathExtra = "";
    boolean fromFacebook = false;
    /**
     * Set only in onCreate; the local variable of the same name there shadows it until it is
     * copied in.
     */
    boolean isShareIntent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts true and is cleared when there are no extras or the action is neither SEND nor
        // SEND_MULTIPLE, so a share needs both extras and a share action.
        boolean isShareIntent = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.url_router);
        if (getIntent() == null || getIntent().getExtras() == null) {
            isShareIntent = false;
        } else if (getIntent().getAction() == null || (!getIntent().getAction().equals(Intent.ACTION_SEND) && !getIntent().getAction().equals(Intent.ACTION_SEND_MULTIPLE))) {
            isShareIntent = false;
        }
        this.isShareIntent = isShareIntent;
        try {
            Uri uri = getIntent().getData();
            if (!(uri == null || uri.getQueryParameter("zsource") == null)) {
                // The comparison is exact and case-sensitive, so only zsource=facebook selects the
                // Facebook path.
                this.fromFacebook = uri.getQueryParameter("zsource").equals("facebook");
            }
            if (this.fromFacebook) {
                handleFacebookLink();
            } else {
                routeDeeplink();
            }
            // Runs after either routing path, because both route methods catch their own
            // exceptions.
            trackSessionResume();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dispatches on the intent action: VIEW links are parsed by scheme and path, shares with the
     * share flag go to photo upload, and anything else opens Splash.
     */
    public void routeDeeplink() {
        try {
            this.currentIntent = getIntent();
            String action = this.currentIntent.getAction();
            AppUtils.log(this.logTag, action + " " + this.currentIntent.getDataString());
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri data = this.currentIntent.getData();
                this.deeplinkUrl = data.toString();
                if (data.getScheme() == null || !data.getScheme().equals("zomato")) {
                    List<String> paths = data.getPathSegments();
                    if (paths.size() > 1) {
                        this.pathType = paths.get(0);
                        this.pathId = paths.get(1);
                        if (paths.size() > 2) {
                            this.pathExtra = paths.get(2);
                        }
                        this.deeplinkSource = "deeplink_" + this.pathType;
                        this.deeplinkId = this.pathId;
                        if (this.pathType.equals("u")) {
                            openUserPage();
                        } else if (this.pathType.equals("r")) {
                            openRestaurantPage();
                        } else if (this.pathType.equals("review")) {
                            openReview();
                        } else if (this.pathType.equals("phv")) {
                            openPhotoGallery();
                        } else if (this.pathType.contains("uc")) {
                            openUcCollection();
                        } else if (this.pathType.contains("c-")) {
                            openCollection();
                        } else if (this.pathType.contains("c")) {
                            openCollection();
                        } else if (this.pathType.contains("xmas")) {
                            openEventCards();
                        } else if (this.pathType.contains("nye")) {
                            openEventCards();
                        } else if (this.pathType.contains("se")) {
                            openExpertStory();
                        } else if (this.pathType.contains("home")) {
                            openHome();
                        } else if (this.pathType.contains("t")) {
                            openTabContainer();
                        } else {
                            openSplash();
                        }
                    } else if (paths.size() == 1) {
                        String path = paths.get(0);
                        this.deeplinkSource = "deeplink_" + path;
                        this.deeplinkId = "";
                        if (path == null || path.length() <= 0 || !path.contains("order")) {
                            if (path != null && path.length() > 0 && path.contains("home")) {
                                openHome();
                                finish();
                            } else {
                                openSplash();
                            }
                        } else {
                            // Opens online ordering with an empty argument bundle.
                            OrderSDK.startOnlineOrdering(this, new Bundle());
                            finish();
                        }
                    } else {
                        openSplash();
                    }
                } else {
                    if (data.getHost() != null && data.getHost().equals("t")) {
                        this.deeplinkSource = "deeplink_" + data.getHost();
                        List<String> paths = data.getPathSegments();
                        if (paths != null && paths.size() > 0) {
                            String ziid = paths.get(0);
                            if (!(ziid == null || ziid.trim().length() <= 0)) {
                                openTab(ziid);
                            }
                            // Recorded as the event id even when it is blank and no tab was
                            // opened.
                            this.deeplinkId = ziid;
                        }
                    }
                }
            } else if (Intent.ACTION_SEND.equals(action) && this.isShareIntent) {
                startPhotoUpload(false);
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && this.isShareIntent) {
                startPhotoUpload(true);
            } else {
                openSplash();
            }
            if (!StringUtils.isEmpty((CharSequence) this.deeplinkSource)) {
                // var1 is the path id, var2 a fixed marker and var3 the full link, which is set
                // only for VIEW intents.
                JumboAnalytics.trackEvent(this, JEvent.builder().setEventName(this.deeplinkSource).setVar1(this.deeplinkId).setVar2("EXTERNAL_DEEPLINK").setVar3(this.deeplinkUrl).build());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves the mode and intent before the permission check so that onRequestPermissionsResult can
     * resume. When the check returns false, this method does nothing more.
     */
    private void startPhotoUpload(boolean isMultiple) {
        this.multiplePhotos = isMultiple;
        this.pendingIntent = getIntent();
        if (PermissionHelper.checkStoragePermission(this)) {
            if (AppUtils.isLoggedIn(this)) {
                if (isMultiple) {
                    AnalyticsTracker.sendEvent(this, "Engage", "ExternalImageShare", "multiple");
                } else {
                    AnalyticsTracker.sendEvent(this, "Engage", "ExternalImageShare", "single");
                }
                Intent i = new Intent(this, PhotoUploadActivity.class);
                i.putExtra("fromExternalSource", true);
                i.putExtra("EXTRA_MULTIPLE_PHOTOS", isMultiple);
                // Forwards every extra of the share intent, such as the shared items, to the
                // upload screen.
                i.putExtras(getIntent().getExtras());
                startActivity(i);
                finish();
                return;
            }
            // A signed-out user is sent to login and this activity finishes, so the share goes no
            // further.
            AppUtils.openLogin(false, this);
            finish();
        }
    }

    /**
     * Same steps as startPhotoUpload, but it reads the mode and extras from the fields saved there
     * instead of the current intent.
     */
    private void startPendingPhotoUpload() {
        if (PermissionHelper.checkStoragePermission(this)) {
            if (AppUtils.isLoggedIn(this)) {
                if (this.multiplePhotos) {
                    AnalyticsTracker.sendEvent(this, "Engage", "ExternalImageShare", "multiple");
                } else {
                    AnalyticsTracker.sendEvent(this, "Engage", "ExternalImageShare", "single");
                }
                Intent i = new Intent(this, PhotoUploadActivity.class);
                i.putExtra("fromExternalSource", true);
                i.putExtra("EXTRA_MULTIPLE_PHOTOS", this.multiplePhotos);
                i.putExtras(this.pendingIntent.getExtras());
                startActivity(i);
                finish();
                return;
            }
            AppUtils.openLogin(false, this);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 7) {
            return;
        }
        // Only the first result is checked; 0 is PackageManager.PERMISSION_GRANTED. If both arrays
        // are empty, neither branch runs and the activity stays open.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            startPendingPhotoUpload();
        } else if (permissions.length > 0) {
            Toast.makeText(this, getString(R.string.permission_dialog_neveragain_message), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * pathId must parse as an int; a non-numeric id throws, the catch logs it, and no page is
     * started.
     */
    private void openUserPage() {
        try {
            if (this.pathId != null && this.pathId.length() > 0) {
                Intent user_intent = new Intent(this, UserPage.class);
                user_intent.putExtra("Source", "Router");
                user_intent.putExtra("USERID", Integer.parseInt(this.pathId));
                startActivity(user_intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openRestaurantPage() {
        try {
            if (this.pathId != null && this.pathId.length() > 0) {
                // The isNumeric check runs before parseInt, so a non-numeric id silently opens
                // nothing.
                if (AppUtils.isNumeric(this.pathId)) {
                    try {
                        trackDeeplinkVisit("visited_restaurant_page", "external");
                        Intent res_intent = new Intent(this, RestaurantPage.class);
                        Bundle args = new Bundle();
                        args.putString("Source", "Router");
                        args.putInt("res_id", Integer.parseInt(this.pathId));
                        args.putString("trigger_identifier", "external");
                        // The restaurant screen reads its arguments from a nested bundle under
                        // "Init", not from top-level extras.
                        res_intent.putExtra("Init", args);
                        startActivity(res_intent);
                        finish();
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The photo id is passed as a string, with a photo count of 1 for single-photo mode.
     */
    private void openPhotoGallery() {
        try {
            if (this.pathId != null && this.pathId.length() > 0) {
                Intent photo_intent = new Intent(this, ZGallery.class);
                photo_intent.putExtra("single_photo", "true");
                photo_intent.putExtra("photo_id", this.pathId);
                photo_intent.putExtra("total_photo_count", 1);
                startActivity(photo_intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both /c/<id> and /c-<city>/<id>. For example, /c-5/42 sends city_id 5 and id 42. The
     * deeplink event name was built earlier, so it keeps "deeplink_c-5".
     */
    private void openCollection() {
        try {
            if (this.pathId != null && this.pathId.length() > 0) {
                trackDeeplinkVisit("opened_collection", "external");
                Intent collection_intent = new Intent(this, CollectionDetailsActivity.class);
                if (this.pathType.contains("c-")) {
                    // The pattern "c-" has no regex metacharacters, so replaceAll acts as a plain
                    // text replace here.
                    this.pathType = this.pathType.replaceAll("c-", "");
                    collection_intent.putExtra("city_id", Integer.parseInt(this.pathType));
                }
                collection_intent.putExtra("source", "URLRouter");
                collection_intent.putExtra("id", Integer.parseInt(this.pathId));
                startActivity(collection_intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id is passed as a string hash under UC_HASH and is not parsed as a number.
     */
    private void openUcCollection() {
        try {
            if (this.pathId != null && this.pathId.length() > 0) {
                trackDeeplinkVisit("opened_collection", "external");
                Intent collection_intent = new Intent(this, CollectionDetailsActivity.class);
                collection_intent.putExtra("source", "URLRouter");
                collection_intent.putExtra("UC_HASH", this.pathId);
                startActivity(collection_intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a "deeplink" action named by search_source and tagged with the trigger, for example
     * "external" or "facebook".
     */
    private void trackDeeplinkVisit(String search_source, String trigger_identifier) {
        JumboAnalytics.trackAction(this, search_source, "deeplink", trigger_identifier, "", "button_tap");
    }

    private void openReview() {
        try {
            // isEmpty covers both null and empty; a non-numeric id throws inside and is caught.
            if (!StringUtils.isEmpty((CharSequence) this.pathId)) {
                startActivity(IndividualReview.createIntent(this, Integer.parseInt(this.pathId), false));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openEventCards() {
        try {
            if (this.pathId != null && this.pathId.length() > 0) {
                Intent event_intent = new Intent(this, CollectionEventDetailsWebViewActivity.class);
                // pathId becomes the event_id query value of the web page loaded in the webview.
                event_intent.putExtra("url", "https://www.foodguide.example/mobileEventCards.php?display_mode=detail&event_id=" + this.pathId);
                startActivity(event_intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openExpertStory() {
        try {
            if (this.pathId != null && this.pathId.length() > 0) {
                // The id is passed as a string expertise hash.
                Intent story = new Intent(this, ExpertStoryActivity.class);
                story.putExtra("expertise_hash", this.pathId);
                startActivity(story);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses CLEAR_TOP with SINGLE_TOP so an existing container instance in the task is reused and
     * receives the intent, not a new copy.
     */
    private void openTabContainer() {
        try {
            if (this.pathId != null && this.pathId.length() > 0) {
                Intent intent = new Intent(this, ZFragmentContainerActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("tabId", this.pathId);
                intent.putExtra("TabDetailsFragment", true);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openTab(String id) {
        try {
            if (id != null && id.length() > 0) {
                Intent intent = new Intent(this, ZFragmentContainerActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("tabId", id);
                intent.putExtra("TabDetailsFragment", true);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackSessionResume() {
        // -1 means no pause time has been stored.
        long lastPauseTime = AppPreferences.getPrefs().getLong("PREFS_LAST_PAUSE_TIME", -1);
        long timeElapsedFromLastPause = System.currentTimeMillis() - lastPauseTime;
        // 30 minutes since the last pause
        if (!(lastPauseTime == -1 || timeElapsedFromLastPause <= 1800000L)) {
            JumboAnalytics.resetSession();
        }
        // Then calls recordPause with the same preferences and reports the app as opened from an
        // external source.
        JumboAnalytics.recordPause(AppPreferences.getPrefs());
        JumboAnalytics.trackAppOpened(this, "external");
    }

    /**
     * Fallback destination for links that match no route.
     */
    private void openSplash() {
        this.currentIntent = new Intent(this, Splash.class);
        startActivity(this.currentIntent);
        finish();
    }

    /**
     * /home/nearby opens Home in nearby mode, and /home/city/<n> opens Home for city n when n is
     * positive. Every other case opens Splash, and this activity then finishes.
     */
    private void openHome() {
        try {
            if (StringUtils.isEmpty((CharSequence) this.pathId)) {
                openSplash();
            } else if (this.pathId.equalsIgnoreCase("nearby")) {
                try {
                    Bundle NearBybundle = new Bundle();
                    NearBybundle.putBoolean("nearby", true);
                    openHomeWithBundle(NearBybundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!this.pathId.equalsIgnoreCase("city") || StringUtils.isEmpty((CharSequence) this.pathExtra)) {
                openSplash();
            } else {
                // Stays 0 when pathExtra is not an int; the failure is reported to Crashlytics and
                // the user lands on Splash.
                int Uci = 0;
                try {
                    Uci = Integer.parseInt(this.pathExtra);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Crashlytics.logException(e2);
                }
                if (Uci > 0) {
                    Bundle heroCitybundle = new Bundle();
                    heroCitybundle.putInt("city", Uci);
                    openHomeWithBundle(heroCitybundle);
                } else {
                    openSplash();
                }
            }
            finish();
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }

    /**
     * Does not finish this activity; openHome does that after the call. Source is always set to
     * "Router", replacing any Source already in args.
     */
    private void openHomeWithBundle(Bundle args) {
        Intent home_intent = new Intent(this, Home.class);
        if (args == null) {
            args = new Bundle();
        }
        args.putString("Source", "Router");
        home_intent.putExtras(args);
        startActivity(home_intent);
    }

    private void handleFacebookLink() {
        Uri data = getIntent().getData();
        // Without link data, only a log line is written and nothing is opened.
        if (data != null) {
            AppUtils.log("FB data", "not null");
            AppUtils.log("FB data", data.getHost());
            AppUtils.log("FB data", data.getEncodedUserInfo());
            try {
                String type = data.getQueryParameter("ztype");
                String zid = data.getQueryParameter("zid");
                // The toast is shown, but routing is still attempted; with a null type the equals
                // call in routeByType throws and its catch swallows it, so nothing opens.
                if (type == null || zid == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.unable_to_open), Toast.LENGTH_SHORT).show();
                }
                routeByType(type, zid);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            AppUtils.log("FB data", "null");
        }
    }

    /**
     * The user, restaurant and review types need a numeric id, and a parse failure is caught here.
     * Photo ids stay strings, and an unknown type opens nothing.
     */
    public void routeByType(String type, String id) {
        try {
            if (type.equals("user")) {
                openUserPageFromFeed(Integer.parseInt(id));
            } else if (type.equals("restaurant")) {
                openRestaurantFromFacebook(Integer.parseInt(id));
            } else if (type.equals("photo")) {
                openPhotoById(id);
            } else if (type.equals("review")) {
                openReviewById(Integer.parseInt(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openUserPageFromFeed(int id) {
        Intent user_intent = new Intent(this, UserPage.class);
        // Unlike openUserPage, this marks the source as "NewsFeed".
        user_intent.putExtra("Source", "NewsFeed");
        user_intent.putExtra("USERID", id);
        startActivity(user_intent);
        finish();
    }

    private void openRestaurantFromFacebook(int id) {
        try {
            // The visit is tracked as "facebook", while the restaurant arguments still carry the
            // "external" trigger.
            trackDeeplinkVisit("visited_restaurant_page", "facebook");
            Intent res_intent = new Intent(this, RestaurantPage.class);
            Bundle args = new Bundle();
            args.putString("Source", "mContext");
            args.putInt("res_id", id);
            args.putString("trigger_identifier", "external");
            res_intent.putExtra("Init", args);
            startActivity(res_intent);
            finish();
        } catch (Exception e) {
        }
    }

    private void openReviewById(int reviewid) {
        // Passes false as the third argument, the same as openReview.
        startActivity(IndividualReview.createIntent(this, reviewid, false));
        finish();
    }

    private void openPhotoById(String photo_Id) {
        Intent photo_intent = new Intent(this, ZGallery.class);
        photo_intent.putExtra("single_photo", "true");
        photo_intent.putExtra("photo_id", photo_Id);
        photo_intent.putExtra("total_photo_count", 1);
        startActivity(photo_intent);
        finish();
    }

    /**
     * Adds no behavior beyond the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
