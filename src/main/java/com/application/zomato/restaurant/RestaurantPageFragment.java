/*
 * Builds and runs the restaurant detail screen as a fragment. onActivityCreated reads the launch
 * Bundle, sets up the custom toolbar, the loading state and the layout sizes, then starts
 * RestaurantLoadTask with that Bundle. bindRestaurantData later turns the restaurant field into
 * the header, menu, events, offers, timings, cost, facilities, reviews, photos and map sections,
 * and attaches small listener objects built with this fragment to the views. Scrolling fades the
 * toolbar in over the header, and a floating action menu, toggles and open methods start other
 * screens or send changes through UploadManager2. Those changes come back through
 * onUploadFinished, which patches the held RestaurantDetails in place; lifecycle callbacks connect
 * the App Indexing client, request a ride estimate and add or remove the upload, location, login
 * and booking listeners.
 */
package com.application.zomato.restaurant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.BrunchPage;
import com.application.zomato.activities.ChooseRestaurantForCheckin;
import com.application.zomato.activities.DailyMenuActivity;
import com.application.zomato.activities.ReportError;
import com.application.zomato.activities.RestaurantReviews;
import com.application.zomato.activities.ShowPhotos;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.AppCache;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.listeners.ItemActionListener;
import com.application.zomato.app.location.LocationListener2;
import com.application.zomato.app.listeners.LoginNotifier;
import com.application.zomato.collections.AddRestaurantToCollection;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.BuffetDetail;
import com.application.zomato.data.PriceDetail;
import com.application.zomato.data.City;
import com.application.zomato.data.UserCollection;
import com.application.zomato.data.KeyedText;
import com.application.zomato.data.Availability;
import com.application.zomato.data.PageGroup;
import com.application.zomato.data.MenuClassified;
import com.application.zomato.data.PageImage;
import com.application.zomato.data.RestaurantTimings;
import com.application.zomato.data.Tab;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.gallery.ZMenuGallery;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.Prefs;
import com.application.zomato.rating.AppRatingManager;
import com.application.zomato.restaurant.photos.PhotoPagerAdapter;
import com.application.zomato.review.individual.IndividualReview;
import com.application.zomato.social.SocialHelper;
import com.application.zomato.social.SocialResponseListener;
import com.application.zomato.tracking.Analytics;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.photos.PhotoUploadActivity;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.application.zomato.user.UserPage;
import com.application.zomato.utils.CallOrderDialogFragment;
import com.application.zomato.utils.FragmentUtils;
import com.application.zomato.utils.PageCallback;
import com.application.zomato.views.ObservableScrollView;
import com.application.zomato.views.ScrollChangedCallback;
import com.application.zomato.views.customViews.SectionFooterView;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.order.ZomatoSupportFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.uber.UberEstimateHelper;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.android.book.util.DateUtils2;
import com.zomato.core.model.ShareContent;
import com.zomato.core.model.DeviceUtils;
import com.zomato.listeners.ActionCallback;
import com.zomato.listeners.SimpleCallback;
import com.zomato.model.Event;
import com.zomato.model.Offer;
import com.zomato.model.Photo2;
import com.zomato.model.Rating;
import com.zomato.model.Review;
import com.zomato.model.OpeningTime;
import com.zomato.commons.permissions.PermissionChecker;
import com.zomato.model2.UserDetails;
import com.zomato.commons.utils.ResourceUtils;
import com.zomato.commons.utils.StringUtils;
import com.zomato.commons.utils.ViewHelper;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.application.zomato.animation.AnimationCallback;
import com.zomato.ui.android.animation.PopAnimationCallback;
import com.application.zomato.animation.ActivityHelper;
import com.zomato.ui.android.image.ImageLoader;
import com.zomato.ui.android.tracking.Tracker;
import com.zomato.ui.android.tracking.TrackingEvent;
import com.zomato.ui.android.common.SpanUtils;
import com.zomato.ui.android.utils.UiHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

/**
 * One instance is the listener for upload results, location updates, rating changes, social
 * responses and scroll changes. onActivityCreated adds it to UploadManager2 and to the app's
 * location updater, and onDestroy removes it from both, so those events reach this page only
 * between the two calls.
 */
public class RestaurantPageFragment extends ZomatoSupportFragment implements
        LocationListener2,
        ItemActionListener,
        SocialResponseListener,
        RatingListener,
        UploadCallback2,
        ScrollChangedCallback {

    private TextView photosByUsersText;
    /**
     * bannerId, slotId and isAd are copied from the launch Bundle in onActivityCreated and fall
     * back to 0, 0 and false when their keys are absent.
     */
    private int bannerId;
    private int slotId;
    private boolean isAd;
    /**
     * Assigned getActivity() in onActivityCreated, so it is the same object as the activity field;
     * both stay null until that callback has run.
     */
    Context activityContext;
    /**
     * Created only when the user is signed out when the page starts; onDestroy passes it to
     * LoginNotifier.removeListener whether or not it was ever created.
     */
    private SimpleCallback loginListener;
    View rootView;
    AppCompatActivity activity;
    /**
     * Ids of the bound photos, rebuilt by setPhotoIds each time bindPhotos runs and passed to the
     * gallery by openPhotoGallery; it stays null while no photos have been bound.
     */
    private ArrayList<String> photoIds;
    /**
     * setPhotoIds sets this to 3 only when the photo count is above 4; otherwise it keeps its
     * earlier value, which starts at 0.
     */
    int photoPreviewCount;
    RestaurantHeaderViews pageViews;
    private FabToolbarHolder headerViews;
    private Bundle arguments;
    /**
     * Built on the first requestUberRide call with the user and restaurant coordinates of that
     * moment; later calls reuse the same helper and only re-attach the listener and fetch again.
     */
    UberEstimateHelper uberBookingHelper;
    /**
     * City of the loaded restaurant, looked up by id at the start of bindRestaurantData; null
     * before data arrives, which is why onResume and onLocationUpdated test it first.
     */
    City cityInfo;
    /**
     * Last rating reported through onRatingChanged. The upload result with id 400 stores half of
     * it as the user's rating, so a reported 7 becomes 3.5.
     */
    private double userRatingValue;
    private ToolbarHolder toolbarViews;
    /**
     * Scroll distance over which the toolbar fades in, set in setupActionBar as header height
     * minus toolbar height; for an 840 px header and a 168 px toolbar it is 672.
     */
    private int headerScrollRange;
    private ProgressHolder stateViews;
    private ReviewSnippetsHolder reviewViews;
    private CostViews costViews;
    private ExtraInfoViews extraViews;
    private int toolbarHeight;
    private GoogleApiClient googleApiClient;
    AlertDialog alertDialog;
    /**
     * Collections sent to the add-to-collection screen. openAddToCollection copies them once from
     * the restaurant while this is null, and addCollection appends to the same list afterwards.
     */
    ArrayList<UserCollection> selectedCollections;
    PageCallback callback;
    ZomatoApp zomatoApp;
    private SharedPreferences preferences;
    SocialHelper locationListener;
    /**
     * The loaded restaurant. Most bind and open methods dereference it directly, so they must only
     * run after it has been set.
     */
    RestaurantDetails restaurant;
    /**
     * Display width in pixels, read in onActivityCreated and again in setupLayout; many paddings
     * and sizes are fractions of it, e.g. 1080 / 40 gives 27 px.
     */
    int screenWidth;
    private LayoutInflater layoutInflater;
    /**
     * Trigger source for uploads and reviews; openAddPhoto, openEditReview and writeReview
     * overwrite it, and openPhotoUpload puts the current value into its Intent.
     */
    private String triggerSource = "shopfront";
    /**
     * Restaurant id from the res_id argument, 0 when absent; trackMenuAction uses it as the event
     * label.
     */
    int resId = 0;
    private final int defaultItemCount = 10;
    /**
     * Request code for the report-error screen opened by openReportError.
     */
    private final int reportRequestCode = 500;
    /**
     * True only when the Source argument is exactly Router; goBack then opens Home and finishes
     * the activity instead of a normal back step.
     */
    private boolean fromRouter = false;
    /**
     * Set in onDestroy; startLocationDetection, onLocationUpdated and showLocationNotDetected do
     * nothing once it is true.
     */
    boolean isDestroyed = false;
    /**
     * onBackPressed compares this with mainPageCode; onActivityCreated sets it to
     * secondaryPageCode, and in that state back finishes the activity.
     */
    private int pageState = 0;
    private int mainPageCode = 911;
    private int secondaryPageCode = 912;
    /**
     * When true, bindOpeningStatus never takes its open-now branch, even for a restaurant that
     * reports itself open.
     */
    boolean forceClosed = false;
    boolean fromSearchResults = false;
    /**
     * The collection_source argument, kept only when Source is COLLECTIONS_PAGE and the value is
     * not blank; otherwise it stays empty.
     */
    String collectionSource = "";
    /**
     * These three flags are written by onSocialResponse from its Bundle and saved to preferences
     * there.
     */
    private boolean facebookConnectFlag = false;
    private boolean facebookPostPermission = false;
    private boolean postToFacebookFlag = false;
    /**
     * Latches on the first handled location update, so onLocationUpdated requests a ride estimate
     * at most once and startLocationDetection does not start a second check.
     */
    private boolean locationDetected = false;
    /**
     * showLocationNotDetected shows its toast only when this and locationAsked are both true and
     * the page is not destroyed.
     */
    boolean locationRequested = false;
    /**
     * While true, bindRestaurantData and bindMenuThumbnails skip the events, menus, offers,
     * Ramadan, highlights and photos sections, and onResume reloads the restaurant; onPause clears
     * it.
     */
    boolean locationPending = false;
    /**
     * The Source argument wrapped in a one-element array; before any argument is read it holds a
     * single empty string.
     */
    String[] sourceArgs = new String[]{""};
    /**
     * Local broadcast receiver added by registerBookingReceiver; onDestroy unregisters it only
     * when it is non-null.
     */
    BroadcastReceiver bookingReceiver = null;
    /**
     * checkinDeeplink and reviewDeeplink come from the Source argument and are acted on at the end
     * of bindRestaurantData, but only when deeplinkAction is empty.
     */
    private boolean checkinDeeplink = false;
    private boolean reviewDeeplink = false;
    /**
     * The view inflated in onCreateView, or null when both guarded inflate attempts failed.
     */
    View fragmentView = null;
    /**
     * True between onResume and onPause. onUploadFinished applies bookmark and been-there results
     * to the UI only while this is false, because the toggles already updated it in the
     * foreground.
     */
    boolean isPageResumed = false;
    boolean isRefreshing = false;
    /**
     * The deeplink_action argument, empty when absent; a non-empty value makes bindRestaurantData
     * call handleDeeplinkAction.
     */
    private String deeplinkAction = "";
    /**
     * The trigger_identifier argument, empty when absent; most trackButtonTap calls pass it on.
     */
    String triggerIdentifier = "";
    /**
     * Public flag checked by loadMapImage; once it is true no further map image load is posted.
     */
    public boolean mapLoaded = false;
    /**
     * Listener handed to the ride estimate helper each time requestUberRide runs.
     */
    private ActionCallback bookingCallback = new UberEtaListener(this);
    private BroadcastReceiver locationReceiver = new DeliveryUnavailableReceiver(this);
    PopAnimationCallback componentCallbacks = new CardActionListener(this);
    /**
     * Set by startLocationDetection; showLocationNotDetected needs it to be true before it shows a
     * toast.
     */
    private boolean locationAsked = false;
    /** Calendar.DAY_OF_WEEK of each timing's day_of_the_week, 0 being Sunday. */
    static final int[] CALENDAR_DAYS = {Calendar.SUNDAY, Calendar.MONDAY, Calendar.TUESDAY,
            Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY};

    /**
     * Inflates the page layout; if the first inflate throws OutOfMemoryError or any Exception, it
     * logs, clears the image caches and retries once before a final fallback.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // The layout is inflated with no parent, so the fragment manager attaches the returned
            // view itself.
            fragmentView = inflater.inflate(R.layout.fragment_restaurant_page_layout, null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                // Logs the memory error, frees the image, bitmap and marker caches, then retries;
                // any failure of the retry leaves fragmentView null.
                Crashlytics.logException(e);
                clearImageCaches();
                fragmentView = inflater.inflate(R.layout.fragment_restaurant_page_layout, null);
            } catch (OutOfMemoryError outOfMemoryError) {
                fragmentView = null;
                outOfMemoryError.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
                fragmentView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Same recovery for a non-memory exception: log it, clear the caches and retry
                // once, leaving fragmentView null if that fails too.
                Crashlytics.logException(e);
                clearImageCaches();
                fragmentView = inflater.inflate(R.layout.fragment_restaurant_page_layout, null);
            } catch (Exception ex) {
                fragmentView = null;
            } catch (OutOfMemoryError outOfMemoryError) {
                fragmentView = null;
            }
        }

        View view;
        // fragmentView is null only when both guarded attempts failed; the code then logs and
        // inflates a third time outside any try, so a further failure propagates to the fragment
        // manager.
        if (fragmentView != null) {
            view = fragmentView;
        } else {
            Throwable throwable = new Throwable("RestaurantPage.java not rendered. Finishing activity.");
            Crashlytics.logException(throwable);
            view = inflater.inflate(R.layout.fragment_restaurant_page_layout, null);
        }

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once the host activity exists. The order matters: views, application, activity and
     * action bar are set up before the Bundle is read, and the load starts only after the layout
     * sizes are applied.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before loading starts so upload results for this restaurant are delivered;
        // onDestroy removes it.
        UploadManager2.addListener(this);
        rootView = getView();
        activityContext = getActivity();
        // Window and status bar setup are wrapped so that a failure there does not stop the rest
        // of the page from loading.
        try {
            FragmentUtils.setupWindow(getActivity().getWindow(), getActivity());
            UiHelper.setStatusBarColor(getActivity(), R.color.color_transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // callback stays null when the host activity does not implement PageCallback; the cast
        // failure is only printed.
        try {
            callback = (PageCallback) activityContext;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // Must run before any use of stateViews, headerViews or pageViews below, because it builds
        // those holders from rootView.
        initViews();

        // The floating action menu stays hidden until bindHeaderButtons makes it visible once data
        // is bound.
        headerViews.container.setVisibility(View.GONE);

        // Shows the progress spinner and hides the no-content view until the load finishes.
        setLoadingState(true);

        setRefreshListener();

        // Assigned before setupActionBar, which needs the application context and status bar
        // height from it.
        zomatoApp = ZomatoApp.getInstance();

        zomatoApp.getCityById(zomatoApp.currentCityId);

        layoutInflater = LayoutInflater.from(getActivity());

        // SocialHelper gets this fragment as its response target; onDestroy sets the field back to
        // null.
        locationListener = new SocialHelper(this);

        // Must be set before setupActionBar, which calls setSupportActionBar on it.
        activity = (AppCompatActivity) getActivity();
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        preferences = Prefs.getPreferences();

        // Built here with only the App Indexing API; onStart connects it and onStop disconnects
        // it.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(AppIndex.API).build();

        getActivity().getWindow().setBackgroundDrawable(null);

        // Needs rootView, activity, pageViews and zomatoApp, all set above.
        setupActionBar();

        arguments = getArguments();

        // Without arguments nothing is parsed and loadRestaurantFromArgs below starts no load, so
        // the page stays in its loading state.
        if (arguments != null) {
            fromRouter = false;
            if (arguments.get("Source") != null) {
                sourceArgs = new String[]{arguments.getString("Source")};
            }
            if (arguments.get("Source") != null) {
                sourceArgs = new String[]{arguments.getString("Source")};
                // A Router source makes goBack open Home instead of the previous screen.
                if (arguments.getString("Source").equals("Router")) {
                    fromRouter = true;
                }
                // The collection source is kept only for the COLLECTIONS_PAGE source and only when
                // the extra is present, non-null and not blank.
                if (arguments.getString("Source").equals("COLLECTIONS_PAGE") &&
                        arguments.containsKey("collection_source") &&
                        arguments.getString("collection_source") != null &&
                        arguments.getString("collection_source").trim().length() > 0) {
                    collectionSource = arguments.getString("collection_source");
                }

                // These two Source values are exact matches; they set the flags that
                // bindRestaurantData reads after binding.
                if (arguments.getString("Source").equals("checkin_deeplink"))
                    checkinDeeplink = true;
                if (arguments.getString("Source").equals("review_deeplink"))
                    reviewDeeplink = true;
            }
            // res_id defaults to 0 when the key is absent.
            if (arguments.get("res_id") != null) {
                resId = arguments.getInt("res_id");
            }
            // fromSearchResults is read only when group_id is present, and is false unless the
            // flag exists and is true.
            if (arguments.containsKey("group_id")) {
                fromSearchResults = arguments.get("fromSearchResults") != null && arguments.getBoolean("fromSearchResults");
            }
            // Each extra falls back to false, 0 or an empty string when its key is missing.
            isAd = arguments.containsKey("is_ad") && arguments.getBoolean("is_ad");
            bannerId = arguments.containsKey("banner_id") ? arguments.getInt("banner_id") : 0;
            slotId = arguments.containsKey("slot_id") ? arguments.getInt("slot_id") : 0;
            deeplinkAction = arguments.containsKey("deeplink_action") ?
                    arguments.getString("deeplink_action") : "";
            if (arguments != null && arguments.containsKey("trigger_identifier")) {
                triggerIdentifier = arguments.getString("trigger_identifier");
            }
        }

        // Applies layout sizes before the load; restaurant is still null here, so applyLayoutSizes
        // treats the restaurant as not closed until bindRestaurantData applies them again.
        setupLayout();
        // A new load task is started from the saved arguments.
        loadRestaurantFromArgs();

        // With this state onBackPressed finishes the activity and reports the event as not
        // handled.
        pageState = secondaryPageCode;

        // Location events reach onLocationUpdated and the other LocationListener2 methods until
        // onDestroy removes this callback.
        zomatoApp.locationUpdater.addCallback(this);
        // Signed-in users get no login listener, so loginListener stays null for them.
        if (!AppUtils.isLoggedIn(activityContext)) registerLoginListener();

        // Loads the fallback featured image while the restaurant is still loading.
        loadFeaturedImage();

        // Each scroll offset goes to onScrollChanged, which fades the toolbar.
        ObservableScrollView scrollView = (ObservableScrollView) rootView.findViewById(R.id.parallax_scroll_view);
        scrollView.setOnScrollChangedCallback(this);
    }

    /**
     * Each holder looks up its views in rootView, so this needs getView() to be non-null;
     * FabToolbarHolder and RestaurantHeaderViews also receive this fragment for their listeners.
     */
    private void initViews() {
        stateViews = new ProgressHolder(rootView);
        headerViews = new FabToolbarHolder(this, rootView);
        pageViews = new RestaurantHeaderViews(this, rootView);
        reviewViews = new ReviewSnippetsHolder(rootView);
        costViews = new CostViews(rootView);
        extraViews = new ExtraInfoViews(rootView);
    }

    private void setRefreshListener() {
        // The refresh button on the no-content view gets a listener built with this fragment.
        stateViews.noContentView.setOnRefreshClickListener(new ViewClickListener(this));
    }

    /**
     * The state container holds both the spinner and the no-content view. true shows the container
     * with only the spinner; false hides the whole container, including any error view.
     */
    void setLoadingState(boolean loading) {
        stateViews.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        stateViews.noContentView.setVisibility(View.GONE);
        stateViews.container.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from onActivityCreated and from onResume while locationPending is set; each call
     * builds a new RestaurantLoadTask, and a null arguments Bundle starts nothing.
     */
    final void loadRestaurantFromArgs() {
        if (arguments != null) new RestaurantLoadTask(this, activity).startLoading(arguments);
    }

    /**
     * true shows the container and the no-content view, false hides both; the spinner is hidden
     * either way.
     */
    void setErrorState(boolean error) {
        stateViews.container.setVisibility(error ? View.VISIBLE : View.GONE);
        stateViews.noContentView.setVisibility(error ? View.VISIBLE : View.GONE);

        // setNoContentViewType gets 0 when the device has no network and 1 otherwise, so the
        // message matches the likely cause.
        if (!AppUtils.isNetworkAvailable(zomatoApp.getApplicationContext())) {
            stateViews.noContentView.setNoContentViewType(0);
        } else {
            stateViews.noContentView.setNoContentViewType(1);
        }

        stateViews.progressBar.setVisibility(View.GONE);
    }

    /**
     * Installs the page toolbar as the support action bar with a custom view, wires its back and
     * share icons and sizes the status bar spacers.
     */
    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_respage);
        try {
            // A NoClassDefFoundError here is logged and the method continues with whatever action
            // bar the activity already has.
            activity.setSupportActionBar(toolbar);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        ActionBar actionBar = activity.getSupportActionBar();

        // Only the custom view is shown: title, home, up and logo are all turned off.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);

        LayoutInflater inflater = LayoutInflater.from(zomatoApp.getApplicationContext());
        // The custom bar is inflated from the application context and wrapped in ToolbarHolder for
        // later alpha changes.
        View view = inflater.inflate(R.layout.restaurant_custom_action_bar, null);
        toolbarViews = new ToolbarHolder(view);
        // Background and title start fully transparent; updateToolbarForScroll raises their alpha
        // as the header scrolls away.
        setToolbarAlpha(0.0f);
        actionBar.setCustomView(view);
        toolbarViews.titleText.setAlpha(0.0f);

        // The share icon and the back icon each get a listener built with this fragment.
        toolbarViews.shareIcon.setOnClickListener(new LoadRestaurantListener(this));
        toolbarViews.backIcon.setOnClickListener(new BackPressClick(this));

        toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.toolbar_height_restaurant);

        // Range over which the toolbar fades in: header height minus toolbar height, e.g. 840 -
        // 168 = 672 px.
        headerScrollRange = (int) getResources().getDimension(R.dimen.restaurant_header_height) - toolbarHeight;
        int statusBarHeight = 0;
        // The spacers get the status bar height only on Lollipop and above; below that they get a
        // height of 0.
        if (DeviceUtils.isLollipopOrAbove()) {
            statusBarHeight = UiHelper.getStatusBarHeight(zomatoApp.getApplicationContext());
        }

        pageViews.statusBarBackground.getLayoutParams().height = statusBarHeight;
        pageViews.statusBarOverlay.getLayoutParams().height = statusBarHeight;
    }

    private void setToolbarAlpha(float alpha) {
        toolbarViews.toolbarBackground.setAlpha(alpha);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the state as saved before the superclass stores its own state.
        outState.putBoolean("savedState", true);
        super.onSaveInstanceState(outState);
    }

    private void loadFeaturedImage() {
        // Loads the obp_image drawable at 100 by 100 into featured_image_default through
        // FeaturedImageCallback.
        FeaturedImageCallback featuredImageCallback = new FeaturedImageCallback(this);
        featuredImageCallback.load(activity,
                R.drawable.obp_image, 100, 100, R.id.featured_image_default);
    }

    /**
     * Empties the app's image, bitmap and marker icon caches, testing each for null first and
     * doing nothing when zomatoApp is null.
     */
    private void clearImageCaches() {
        if (zomatoApp != null) {
            if (zomatoApp.imageCache != null) {
                zomatoApp.imageCache.clear();
            }

            if (zomatoApp.bitmapCache != null) {
                zomatoApp.bitmapCache.clear();
            }

            if (zomatoApp.markerIconCache != null) {
                zomatoApp.markerIconCache.clear();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            // The home button goes through onBackPressed, so it follows the same steps as the
            // device back key.
            case android.R.id.home:
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    /**
     * Marks the page as resumed, may request a ride estimate for an already loaded restaurant,
     * reloads when a location-based load is pending and hides the soft keyboard.
     */
    @Override
    public void onResume() {
        super.onResume();
        // While true, bookmark and been-there upload results leave the UI alone.
        isPageResumed = true;

        // restaurant and cityInfo are both set only after bindRestaurantData, so nothing is
        // requested on the first resume before data arrives.
        if (zomatoApp != null && restaurant != null && cityInfo != null) {
            // Passes when the user has no coordinates at all (both 0), or when the user has
            // coordinates or a city and the restaurant is in the current city or isWithinRange
            // finds it near. For example, a known position in another city passes only when the
            // distance is under 100.
            if (((zomatoApp.latitude != 0 || zomatoApp.longitude != 0 || zomatoApp.currentCityId > 0)
                    &&
                    (restaurant.getCityId() == zomatoApp.currentCityId ||
                            (isWithinRange(zomatoApp.latitude,
                                    zomatoApp.longitude,
                                    restaurant.getLatitude(),
                                    restaurant.getLongitude()))
                    ) || (zomatoApp.latitude == 0 && zomatoApp.longitude == 0))) {
                // The ride estimate is also limited to cities whose data supports it and to
                // restaurants that are neither temporarily closed nor opening soon.
                if (cityInfo != null && cityInfo.isHasUber() &&
                        !restaurant.isTempClosedFlag() &&
                        !restaurant.isOpeningSoon()) {
                    requestUberRide();
                }
            }
        }

        // A pending location-based load is retried every time the page resumes.
        if (locationPending) loadRestaurantFromArgs();

        try {
            // Hides the soft keyboard from the scroll view's window; any failure is only printed.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.findViewById(R.id.restaurant_scrollview_root).getWindowToken(), 0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Asks the helper for a ride estimate from the user's position to the restaurant, except for
     * delivery-only restaurants; the result goes to bookingCallback.
     */
    private void requestUberRide() {
        if (!restaurant.isDeliveryOnly()) {
            // The helper is created once, so later calls keep the coordinates captured on the
            // first call.
            if (uberBookingHelper == null) {
                uberBookingHelper = new UberEstimateHelper(activity,
                        new LatLng(zomatoApp.latitude, zomatoApp.longitude),
                        new LatLng(restaurant.getLatitude(), restaurant.getLongitude()));
            }
            uberBookingHelper.setEstimateListener(bookingCallback);
            uberBookingHelper.fetchEstimate();
        }
    }

    /**
     * Near means AppUtils.getDistance returns under 100 in whatever unit it uses; 99.9 is near and
     * exactly 100 is not.
     */
    private boolean isWithinRange(double userLat, double userLon, double resLat, double resLon) {
        double distance = AppUtils.getDistance(userLat, userLon, resLat, resLon);
        return distance < 100;
    }

    /**
     * Detaches this page from the upload, location, login and booking sources and clears the photo
     * pager adapter; any Throwable there is logged so the no-content view is still released
     * afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            locationListener = null;
            // Set first inside the try so location callbacks that arrive later are ignored even if
            // a step below fails.
            isDestroyed = true;
            zomatoApp.locationUpdater.removeCallback(this);
            // Removing the adapter lets the pager drop its pages and their images.
            pageViews.photoPager.setAdapter(null);
            if (bookingReceiver != null)
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(bookingReceiver);
            UploadManager2.removeListener(this);
            LoginNotifier.removeListener(loginListener);
        } catch (Throwable e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        // Runs after the try, so it is reached even when one of the removals above threw.
        stateViews.noContentView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing locationPending stops onResume from reloading unless something sets the flag
        // again.
        isPageResumed = false;
        locationPending = false;
    }

    /**
     * Opens the menu gallery at startposition with the given image URLs; a null or empty list
     * opens nothing.
     */
    void openMenuGallery(ArrayList<String> menuImages, int startposition) {

        if (menuImages != null) {
            // Copies the list into a String[] for the Intent extra, e.g. ["a","b"] becomes a
            // two-element array, with the start position sent alongside.
            String[] imageUrls = Arrays.copyOf(menuImages.toArray(), menuImages.toArray().length, String[].class);
            if (imageUrls != null && imageUrls.length > 0) {
                Intent galleryIntent = new Intent(activityContext, ZMenuGallery.class);
                galleryIntent.putExtra("photos", imageUrls);
                galleryIntent.putExtra("position", startposition);
                galleryIntent.putExtra("type", "menu");
                galleryIntent.putExtra("trigger_identifier", "feed_tab");
                activity.startActivity(galleryIntent);
            }
        }
    }

    /**
     * Only the vertical offset dy1 is used; the source argument is ignored.
     */
    @Override
    public void onScrollChanged(int source, int dy1) {
        updateToolbarForScroll(dy1);
    }

    /**
     * Maps the scroll offset to toolbar alpha: within the header range alpha rises linearly and
     * reaches 1 at half the range, and beyond the range it stays 1.
     */
    private void updateToolbarForScroll(int scrollY) {

        // Only within the header range are the system bar flag and the icon shadows touched.
        if (scrollY <= headerScrollRange) {
            if (DeviceUtils.isLollipopOrAbove()) {
                // draws the system bar backgrounds
                activity.getWindow().addFlags(Integer.MIN_VALUE);
            }

            float alpha = 1.0F;
            // Integer half of the range, then a float ratio; with a range of 672, scrollY 168
            // gives 168 / 336 = 0.5, so alpha becomes 0.5.
            float ratio = (float) scrollY / (headerScrollRange / 2);

            // Past halfway the toolbar is opaque, so the icon shadows are turned off; the share
            // icon's shadow state tells whether they are already off.
            if (ratio >= 1.0F) {
                if (toolbarViews.shareIcon.getShadowOnIconFont()) {
                    toolbarViews.backIcon.setShadowOnIconfont(false);
                    toolbarViews.shareIcon.setShadowOnIconfont(false);
                }
            } else {
                // Before halfway the icons sit on the photo, so shadows are turned back on and
                // alpha follows the ratio.
                if (!toolbarViews.shareIcon.getShadowOnIconFont()) {
                    toolbarViews.backIcon.setShadowOnIconfont(true);
                    toolbarViews.shareIcon.setShadowOnIconfont(true);
                }
                alpha = ratio;
            }
            applyHeaderAlpha(alpha);
        } else {
            applyHeaderAlpha(1.0f);
        }
    }

    /**
     * Fades in the toolbar background, title and status bar background together while the status
     * bar overlay fades out, so at 0.3 the overlay is at 0.7.
     */
    private void applyHeaderAlpha(float alpha) {
        toolbarViews.toolbarBackground.setAlpha(alpha);
        toolbarViews.titleText.setAlpha(alpha);
        pageViews.statusBarBackground.setAlpha(alpha);
        pageViews.statusBarOverlay.setAlpha(1.0f - alpha);
    }

    /**
     * Opens the map screen for the restaurant and tracks the tap with the page's trigger
     * identifier.
     */
    final void openMapPage() {
        new MapLauncher(activity, restaurant).startMapsActivity();
        trackButtonTap("opened_map_page", triggerIdentifier);
    }

    /**
     * Posts MapImageLoader with a zero delay, so the map image loads on a later turn of the
     * current thread's message loop instead of during binding; skipped when mapLoaded is true.
     */
    final void loadMapImage() {
        if (!mapLoaded) {
            ImageView mapImage = (ImageView) rootView.findViewById(R.id.address_map_image);
            new Handler().postDelayed(new MapImageLoader(this, mapImage), 0);
        }
    }

    /**
     * Renders the loaded restaurant into every section of the page. Sections that depend on
     * location are skipped while locationPending is set, and the deeplink action, if any, is
     * handled near the end.
     */
    final void bindRestaurantData() {
        // cityInfo is looked up first because the ride estimate and the distance unit checks below
        // read it.
        cityInfo = zomatoApp.getCityById(restaurant.getCityId());
        // Sizes are applied again now that restaurant is set, so the write-review button reflects
        // the closed state.
        applyLayoutSizes();
        // Wraps the classified menu pages and the text menu items into one MenuClassified for
        // bindMenu.
        MenuClassified zMenu = new MenuClassified();
        zMenu.setMenuClassified(restaurant.getMenuClassified());
        zMenu.setMenuItems(restaurant.getTextMenuList());
        bindMenu(zMenu);

        String resName = restaurant.getName();
        if (!StringUtils.isEmpty(resName)) {
            toolbarViews.titleText.setText(resName);
        }

        // The header also binds the action buttons, counts, status banner, rating, photo pager and
        // opening status.
        bindHeader();
        bindHeaderButtons(headerViews);

        // The featured collections line appears only when the restaurant is in at least one
        // collection.
        if (restaurant.getCollectionsList() != null && restaurant.getCollectionsList().size() > 0) {
            bindFeaturedCollections();
        }

        bindWriteReviewButton();

        // The read-all footer is shown only for 2 or more reviews; with 5 the string is formatted
        // with the number 5.
        if (restaurant.getAllReviewsCount() < 2) {
            rootView.findViewById(R.id.read_reviews_text_container).setVisibility(View.GONE);
        } else {
            SectionFooterView mReadAllReviews = (SectionFooterView) rootView.findViewById(R.id.read_reviews_text_container);
            mReadAllReviews.setFooterText(activity.getResources().getString(R.string.Read_all_reviews, restaurant.getAllReviewsCount()));
            rootView.findViewById(R.id.read_reviews_text_container).setVisibility(View.VISIBLE);
        }

        // Events, daily menus, text menus and offers are skipped while a location-based load is
        // pending.
        if (!locationPending) {
            // Only the first event in the list is shown, and only when that entry is not null.
            if (restaurant.getZomatoEventsList() != null && !restaurant.getZomatoEventsList().isEmpty() && restaurant.getZomatoEventsList().get(0) != null) {
                rootView.findViewById(R.id.events_layout).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.events_seperator).setVisibility(View.VISIBLE);
                final Event resEvent = restaurant.getZomatoEventsList().get(0);
                ZTextView eventHeader = (ZTextView) rootView.findViewById(R.id.event_header);
                eventHeader.setTextStyle(TextViewType.TITLE, FontFace.BOLD, TextColorType.BLACK);
                ((ZTextView) rootView.findViewById(R.id.event_date)).setText(resEvent.getDisplayDate());
                if (resEvent.getDisplayTime() != null && !resEvent.getDisplayTime().equals("")) {
                    ((ZTextView) rootView.findViewById(R.id.event_time)).setText(resEvent.getDisplayTime());
                }
                if (resEvent.getTitle() != null && !resEvent.getTitle().equalsIgnoreCase("")) {
                    ((ZTextView) rootView.findViewById(R.id.event_title)).setText(resEvent.getTitle());
                }

                final FrameLayout eventImages = (FrameLayout) rootView.findViewById(R.id.event_image);
                final ZTextView eventImageOverflow = (ZTextView) rootView.findViewById(R.id.event_image_overflow);
                final ProgressBar eventImageProgressBar = (ProgressBar) rootView.findViewById(R.id.event_image_progressbar);

                // Collects the full-size URLs of all event photos for the gallery listeners, while
                // only the first four get thumbnails.
                if (resEvent.getPhotos() != null && !resEvent.getPhotos().isEmpty()) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    for (Photo2 image : resEvent.getPhotos()) {
                        imageUrls.add(image.getUrl());
                    }
                    // One shallow copy of the URL list is shared by every thumbnail listener
                    // below.
                    ArrayList<String> imageUrlsCopy = (ArrayList<String>) imageUrls.clone();
                    // Index 0 to 3 map to the four thumbnail ids; later indexes keep id 0 and are
                    // skipped by the index < 4 test.
                    for (int index = 0; index < resEvent.getPhotos().size(); index++) {
                        int eventImageId = 0;
                        switch (index) {
                            case 0:
                                eventImageId = R.id.event_imageview_first;
                                break;
                            case 1:
                                eventImageId = R.id.event_imageview_second;
                                break;
                            case 2:
                                eventImageId = R.id.event_imageview_third;
                                break;
                            case 3:
                                eventImageId = R.id.event_imageview;
                                break;
                        }
                        if (index < 4) {
                            final RoundedImageView eventImage = (RoundedImageView) rootView.findViewById(eventImageId);
                            String imageURL = resEvent.getPhotos().get(index).getThumbUrl();
                            // A thumbnail with an empty URL is hidden instead of loaded.
                            if (!StringUtils.isEmpty(imageURL)) {
                                // Thumbnails are square at one sixth of the screen width, e.g. 180
                                // px on a 1080 px screen.
                                eventImage.getLayoutParams().height = screenWidth / 6;
                                eventImage.getLayoutParams().width = screenWidth / 6;
                                eventImage.setCornerRadius(activityContext.getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));
                                try {
                                    ImageLoader.load(eventImage, eventImageProgressBar, imageURL);
                                } catch (Exception e) {
                                    Crashlytics.logException(e);
                                }
                                // The fourth slot sits inside the eventImages frame, which also
                                // holds the overflow label, so the frame is shown instead of the
                                // image itself.
                                if (index == 3) {
                                    eventImages.setVisibility(View.VISIBLE);
                                    // The overflow label counts the photos beyond four, so 6
                                    // photos show "+2".
                                    if (resEvent.getPhotos().size() > 4) {
                                        int eventImageOverFlow = resEvent.getPhotos().size() - 4;
                                        if (eventImageOverflow != null) {
                                            eventImageOverflow.setText("+" + eventImageOverFlow);
                                            eventImageOverflow.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    eventImage.setVisibility(View.VISIBLE);
                                }
                                // Each thumbnail opens the shared URL list at its own index.
                                eventImage.setOnClickListener(new ListItemClickListener(this, imageUrlsCopy, index));
                            } else {
                                // For an empty fourth URL the whole frame is hidden, overflow
                                // label included.
                                if (index == 3) {
                                    eventImages.setVisibility(View.GONE);
                                } else {
                                    eventImage.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

                // The description is trimmed before display; a null or empty description leaves
                // the view as it was.
                if (resEvent.getDescription() != null && !resEvent.getDescription().equals("")) {
                    ((ZTextView) rootView.findViewById(R.id.event_description)).setText(resEvent.getDescription().trim());
                }

                ZTextView disclaimer = (ZTextView) rootView.findViewById(R.id.event_disclaimer);
                // A disclaimer that is only whitespace counts as missing and hides the view.
                if (resEvent.getDisclaimer() != null && resEvent.getDisclaimer().trim().length() > 0) {
                    if (disclaimer.getVisibility() != View.VISIBLE) {
                        disclaimer.setVisibility(View.VISIBLE);
                    }
                    disclaimer.setText(resEvent.getDisclaimer().trim());
                } else {
                    disclaimer.setVisibility(View.GONE);
                }

                // The see-more footer appears only for more than one event; with 3 events it ends
                // in "(3)".
                if (restaurant.getZomatoEventsList().size() > 1) {
                    rootView.findViewById(R.id.see_more_events_container).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.see_more_events_text_container).setVisibility(View.VISIBLE);
                    SectionFooterView seeMoreEvents = (SectionFooterView) rootView.findViewById(R.id.see_more_events_text_container);
                    seeMoreEvents.setFooterText(activity.getResources().getString(R.string.see_all_without_arrow) + " " + activity.getResources().getString(R.string.events) + " (" + restaurant.getZomatoEventsList().size() + ")");
                    rootView.findViewById(R.id.see_more_events_text_container).setOnClickListener(
                            new FavoriteClickListener(this));
                } else {
                    rootView.findViewById(R.id.see_more_events_container).setVisibility(View.GONE);
                    rootView.findViewById(R.id.see_more_events_text_container).setVisibility(View.GONE);
                }
            } else {
                rootView.findViewById(R.id.events_layout).setVisibility(View.GONE);
                rootView.findViewById(R.id.events_seperator).setVisibility(View.GONE);
            }
        }

        // The separator is hidden up front; the branch below shows it only when daily menus exist.
        rootView.findViewById(R.id.daily_menu_separator).setVisibility(View.GONE);
        if (!locationPending) {
            // The daily menus section appears only for a non-empty list, and tapping it gets a
            // ReloadClickListener.
            if (restaurant.getDailyMenus() != null && !restaurant.getDailyMenus().isEmpty()) {

                rootView.findViewById(R.id.daily_menus_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.daily_menu_separator).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.daily_menus_container).setOnClickListener(new ReloadClickListener(this));
            } else {
                rootView.findViewById(R.id.daily_menu_separator).setVisibility(View.GONE);
                rootView.findViewById(R.id.daily_menus_container).setVisibility(View.GONE);
            }
        }

        if (!locationPending) {
            // The text menus section appears only when the restaurant has text menu items.
            if (restaurant.getTextMenuList() != null && !restaurant.getTextMenuList().isEmpty()) {
                rootView.findViewById(R.id.textmenus_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.textmenu_separator).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.textmenus_container).setOnClickListener(new TextMenuClickListener(this));
            } else {
                rootView.findViewById(R.id.textmenus_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.textmenu_separator).setVisibility(View.GONE);
            }
        }

        if (!locationPending) {
            // The offers section appears only when the first offer is not null.
            if (restaurant.getOffersList() != null && !restaurant.getOffersList().isEmpty() && restaurant.getOffersList().get(0) != null) {
                rootView.findViewById(R.id.promos_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.promos_seperator).setVisibility(View.VISIBLE);
                // Promos are added only when the container really is a LinearLayout.
                if (rootView.findViewById(R.id.promos_container) instanceof LinearLayout) {
                    bindPromos((LinearLayout) rootView.findViewById(R.id.promos_container), restaurant.getOffersList());
                }
            } else {
                rootView.findViewById(R.id.promos_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.promos_seperator).setVisibility(View.GONE);
            }
        }

        // Upcoming bookings get their own list; with none the container is hidden.
        if (restaurant.getUpcomingBookingDetails() != null && !restaurant.getUpcomingBookingDetails().isEmpty()) {
            bindOpenTableBookings();
        } else {
            rootView.findViewById(R.id.open_table_container).setVisibility(View.GONE);
        }

        View websiteContainer = rootView.findViewById(R.id.website_text_container);
        // The website row is shown and made tappable only for a non-empty website.
        if (!StringUtils.isEmpty(restaurant.getWebsite())) {
            websiteContainer.setVisibility(View.VISIBLE);
            websiteContainer.setOnClickListener(new WebsiteClickListener(this));
        } else {
            websiteContainer.setVisibility(View.GONE);
        }

        ((TextView) (rootView.findViewById(R.id.rest_addr_entire))).setText(restaurant.getAddress());

        // Near means the restaurant is in the user's current city or within range of the user's
        // coordinates.
        boolean isWithinRange = (restaurant.getCityId() == zomatoApp.currentCityId || isWithinRange(zomatoApp.latitude,
                zomatoApp.longitude,
                restaurant.getLatitude(),
                restaurant.getLongitude()));

        // The first alternative needs lat and lon both 0 while its last part needs one of them
        // non-zero, so it holds only when the user has coordinates and the restaurant is not near.
        // In that case, or with no ride support in the city, or for a closed or opening-soon
        // restaurant, the static map image loads instead of a ride estimate.
        if (((zomatoApp.latitude == 0 && zomatoApp.longitude == 0 && zomatoApp.currentCityId <= 0 || !isWithinRange) &&
                (zomatoApp.latitude != 0 || zomatoApp.longitude != 0)) ||
                cityInfo == null ||
                !cityInfo.isHasUber() ||
                restaurant.isTempClosedFlag() ||
                restaurant.isOpeningSoon()) {
            loadMapImage();
        } else {
            requestUberRide();
        }

        // The address row opens the map page and the directions button gets its own listener.
        rootView.findViewById(R.id.address_and_map_layout).setOnClickListener(new MapClickListener(this));

        rootView.findViewById(R.id.see_directions_map).setOnClickListener(new DirectionsClickListener(this));

        // Delivery-only restaurants show a delivery-only note in place of the distance and lose
        // the map thumbnail, directions button and separator.
        if (restaurant.isDeliveryOnly()) {
            rootView.findViewById(R.id.rest_addr_distance).setVisibility(View.VISIBLE);
            ((TextView) (rootView.findViewById(R.id.rest_addr_distance))).setText(activity.getResources().getString(R.string.delivery_only_restaurant));
            rootView.findViewById(R.id.address_map_image_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.see_directions_map).setEnabled(false);
            rootView.findViewById(R.id.address_and_map_layout).setEnabled(false);
            rootView.findViewById(R.id.see_directions_map).setVisibility(View.GONE);
            rootView.findViewById(R.id.address_map_separator).setVisibility(View.GONE);
        } else if (restaurant.getLatitude() != 0 && restaurant.getLongitude() != 0) {
            rootView.findViewById(R.id.see_directions_map).setAlpha(1f);
            rootView.findViewById(R.id.address_and_map_layout).setEnabled(true);
            rootView.findViewById(R.id.see_directions_map).setEnabled(true);
            // The distance line is hidden when the user has no coordinates, the restaurant has
            // none, or the restaurant is in another city.
            if ((zomatoApp.latitude == 0 && zomatoApp.longitude == 0) ||
                    (restaurant.getLatitude() == 0 && restaurant.getLongitude() == 0) ||
                    (restaurant.getCityId() != zomatoApp.currentCityId)) {
                rootView.findViewById(R.id.rest_addr_distance).setVisibility(View.GONE);
            } else {
                String distanceText = new String("");
                double distance = AppUtils.getDistance(zomatoApp.latitude, zomatoApp.longitude, restaurant.getLatitude(),
                        restaurant.getLongitude());
                // Rounds to two decimals: 2.3456 becomes 234.56, rounds to 235 and gives 2.35.
                double roundedDistance = Math.round(distance * 100.0) / 100.0;
                String str_distance = Double.toString(roundedDistance);

                distanceText = str_distance + " " +
                        ((cityInfo != null && cityInfo.isUseMiles()) ? " mi " : " km ");
                // A non-zero rounded distance makes the map thumbnail container visible and
                // enables the row.
                if (roundedDistance != 0) {
                    ((TextView) (rootView.findViewById(R.id.rest_addr_entire)))
                            .setText(((TextView) (rootView.findViewById(R.id.rest_addr_entire))).getText());
                    rootView.findViewById(R.id.address_map_image_container).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.address_and_map_layout).setEnabled(true);
                }
            }
        } else {
            rootView.findViewById(R.id.see_directions_map).setVisibility(View.GONE);
            rootView.findViewById(R.id.address_map_separator).setVisibility(View.GONE);
            rootView.findViewById(R.id.address_and_map_layout).setEnabled(false);
        }

        // Ramadan timings and highlights also depend on the finished location-based load.
        if (!locationPending) {
            bindRamadanTimings();
        }

        if (!locationPending) {
            bindHighlights(restaurant.getHighlights());
        }

        // These sections are bound even while a location-based load is pending.
        bindCuisines();
        bindRecommendedDishes();
        bindEstablishmentTypes();
        bindKnownFor();
        bindTimings();

        String currency = "";
        // Currency stays an empty string when restaurant is null.
        if (restaurant != null) {
            currency = restaurant.getCurrency();
        }

        bindCostForTwo(currency, costViews);

        // Beer cost is shown only when it is positive, city data exists and the country id is not
        // 208.
        if (restaurant.getCostOfBeer() > 0.0f && cityInfo != null && restaurant.getCountryID() != 208) {

            float beerCost = restaurant.getCostOfBeer();
            int intBeerCost = (int) beerCost;
            // Whole amounts drop the decimals: 5.0 shows as 5 and 5.5 stays 5.5, with the currency
            // before or after as the restaurant requires.
            if (beerCost == intBeerCost) {
                if (restaurant.isCurrencySuffix()) {
                    ((TextView) rootView.findViewById(R.id.beer)).setText(activity.getResources().getString(R.string.res_per_pint_approx, intBeerCost + " " + currency));
                } else {
                    ((TextView) rootView.findViewById(R.id.beer)).setText(activity.getResources().getString(R.string.res_per_pint_approx, currency + " " + intBeerCost));
                }
            } else {
                if (restaurant.isCurrencySuffix()) {
                    ((TextView) rootView.findViewById(R.id.beer)).setText(activity.getResources().getString(R.string.res_per_pint_approx, beerCost + " " + currency));
                } else {
                    ((TextView) rootView.findViewById(R.id.beer)).setText(activity.getResources().getString(R.string.res_per_pint_approx, currency + " " + beerCost));
                }
            }
            rootView.findViewById(R.id.beer).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.beer).setVisibility(View.GONE);
        }

        TextView cardsText = (TextView) rootView.findViewById(R.id.cards);
        String cards = "";
        // The first matching case wins, from credit cards with meal coupons down to meal coupons
        // alone; cash-only restaurants get no line.
        if (restaurant.acceptsCreditCards() && restaurant.hasMealCoupon()) {
            cards = activity.getResources().getString(R.string.cash_cards_and_meal_coupons_accepted)
                    + " " + restaurant.getMealCouponString();
        } else if (restaurant.acceptsCreditCards()) {
            cards = activity.getResources().getString(R.string.cash_and_cards_accepted);
        } else if (restaurant.acceptsDebitCards() && restaurant.hasMealCoupon()) {
            cards = activity.getResources().getString(R.string.cash_debit_card_and_meal_coupons_accepted);
        } else if (restaurant.acceptsDebitCards()) {
            cards = activity.getResources().getString(R.string.cash_and_debit_cards_accepted);
        } else if (restaurant.hasMealCoupon()) {
            cards = activity.getResources().getString(R.string.cash_and_meal_coupon_accepted);
        }
        if (cards.equals(""))
            cardsText.setVisibility(View.GONE);
        else {
            cardsText.setText(cards);
            cardsText.setVisibility(View.VISIBLE);
        }

        // Each of the three bank discount blocks sets its flag to 1 when shown; the flags decide
        // whether the whole discount area is visible.
        int citibankOption = 0;
        int axisOption = 0;
        int emirateOption = 0;

        if (restaurant.hasCitibankDiscount()) {
            rootView.findViewById(R.id.citibank_text).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.citi_discount)).setText(restaurant.getCitibankDiscountDetail());
            citibankOption = 1;
        } else {
            rootView.findViewById(R.id.citibank_text).setVisibility(View.GONE);
        }

        // The second discount block also needs non-empty detail text, and shows its more-info link
        // only when more-info text exists.
        if (restaurant.hasAxisbankDiscount() && !StringUtils.isEmpty(restaurant.getAxisbankDiscountDetail())) {
            rootView.findViewById(R.id.axis_discount_container).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.axis_discount_text)).setText(restaurant.getAxisbankDiscountDetail());
            axisOption = 1;
            TextView moreInfoTextView = (TextView) rootView.findViewById(R.id.textview_restaurant_page_axis_more_info);
            if (!StringUtils.isEmpty(restaurant.getAxisbankDiscountMoreInfo())) {
                moreInfoTextView.setVisibility(View.VISIBLE);
                moreInfoTextView.setOnClickListener(new DiscountInfoClickListener(this));
            } else {
                moreInfoTextView.setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.axis_discount_container).setVisibility(View.GONE);
        }

        if (restaurant.hasEmiratesDiscount()) {
            rootView.findViewById(R.id.emirates_text).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.emirates_discount)).setText(restaurant.getEmiratesDiscountDetail());
            emirateOption = 1;
        } else {
            rootView.findViewById(R.id.emirates_text).setVisibility(View.GONE);
        }

        // With no discount block shown, the cost container and its separator are hidden too.
        if (citibankOption == 0 && axisOption == 0 && emirateOption == 0) {
            setDiscountTitleVisible(false);
            rootView.findViewById(R.id.container_restaurant_page_cost).setVisibility(View.GONE);
            rootView.findViewById(R.id.card_offer_separator).setVisibility(View.GONE);
        } else {
            setDiscountTitleVisible(false);
            rootView.findViewById(R.id.container_restaurant_page_cost).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.card_offer_separator).setVisibility(View.VISIBLE);
        }

        // getBuffetDetailsList() is dereferenced without a null check, so it must return a list.
        if (restaurant.getBuffetDetailsList().size() > 0) {
            ((TextView) rootView.findViewById(R.id.buffet)).setText(buildBuffetText(restaurant.getBuffetDetailsList()));
        } else {
            // With no buffets both the buffet section and its separator are hidden.
            rootView.findViewById(R.id.buffet_seperator).setVisibility(View.GONE);
            rootView.findViewById(R.id.buffet_container).setVisibility(View.GONE);
        }

        // Pads each hour and minute to two digits, so 7 becomes 07.
        DecimalFormat myFormatter = new DecimalFormat("00");
        // Brunch covers and slots are read as start and end times written as HHMM numbers; the
        // section shows only when both are non-zero.
        if (restaurant.getBrunchCovers() != 0 && restaurant.getBrunchSlots() != 0) {

            String displayTiming = null;
            String startDisplayTime = null;
            String endDisplayTime = null;
            // In 24-hour mode 1930 splits into 19 and 30 and displays as 19:30.
            if (DateFormat.is24HourFormat(activity.getApplicationContext())) {
                int startTimeHrs = restaurant.getBrunchCovers() / 100;
                int startTimeMins = restaurant.getBrunchCovers() % 100;
                startDisplayTime = myFormatter.format(startTimeHrs) + ":" + myFormatter.format(startTimeMins);
                int endTimeHrs = restaurant.getBrunchSlots() / 100;
                int endTimeMins = restaurant.getBrunchSlots() % 100;
                endDisplayTime = myFormatter.format(endTimeHrs) + ":" + myFormatter.format(endTimeMins);
                displayTiming = getString(R.string.brunch_timings, startDisplayTime, endDisplayTime);
            } else {
                // In 12-hour mode 1930 becomes 07:30 PM, 1200 stays 12:00 PM and 0030 stays 00:30
                // AM, since only hours above 12 are reduced.
                int startTimeHrs = restaurant.getBrunchCovers() / 100;
                int startTimeMins = restaurant.getBrunchCovers() % 100;
                String ampmStart = " AM";
                if (startTimeHrs >= 12) {
                    startTimeHrs = (startTimeHrs != 12) ? (startTimeHrs - 12) : startTimeHrs;
                    ampmStart = " PM";
                }
                startDisplayTime = myFormatter.format(startTimeHrs) + ":" + myFormatter.format(startTimeMins) + ampmStart;
                int endTimeHrs = restaurant.getBrunchSlots() / 100;
                int endTimeMins = restaurant.getBrunchSlots() % 100;
                String ampmEnd = " AM";
                if (endTimeHrs >= 12) {
                    endTimeHrs = (endTimeHrs != 12) ? (endTimeHrs - 12) : endTimeHrs;
                    ampmEnd = " PM";
                }

                endDisplayTime = myFormatter.format(endTimeHrs) + ":" + myFormatter.format(endTimeMins) + ampmEnd;
                displayTiming = getString(R.string.brunch_timings, startDisplayTime, endDisplayTime);
            }

            // The title is set only when it is non-empty.
            if (!restaurant.getBrunchTitle().equals("") && displayTiming != null)
                ((TextView) rootView.findViewById(R.id.brunch_title)).setText(restaurant.getBrunchTitle() + " " + displayTiming);

            // Each non-null brunch price becomes an inflated row in the price container.
            if (restaurant.getBrunchItems() != null && restaurant.getBrunchItems().size() > 0) {
                View singlePrice;
                PriceDetail brunchPrice;
                LinearLayout brunchPriceContainer = (LinearLayout) rootView.findViewById(R.id.brunch_price_container);
                for (int i = 0; i < restaurant.getBrunchItems().size(); i++) {
                    brunchPrice = restaurant.getBrunchItems().get(i);
                    if (brunchPrice != null) {
                        singlePrice = layoutInflater.inflate(R.layout.brunch_price_snippet, null);
                        ((TextView) singlePrice.findViewById(R.id.price)).setText(activity.getResources().getString(R.string.brunch_price, currency,
                                brunchPrice.getPrice()));
                        if (brunchPrice.isTaxesExtra()) {
                            singlePrice.findViewById(R.id.tax).setVisibility(View.VISIBLE);
                        }
                        // The last row gets top and bottom padding of screenWidth / 40, the first
                        // gets top padding of screenWidth / 60, others screenWidth / 40; a single
                        // row counts as the last.
                        if (i == restaurant.getBrunchItems().size() - 1) {
                            singlePrice.setPadding(0, screenWidth / 40, 0, screenWidth / 40);
                        } else if (i == 0) {
                            singlePrice.setPadding(0, screenWidth / 60, 0, 0);
                        } else {
                            singlePrice.setPadding(0, screenWidth / 40, 0, 0);
                        }
                        ((TextView) singlePrice.findViewById(R.id.description)).setText(brunchPrice.getDetails());
                        brunchPriceContainer.addView(singlePrice);
                    }
                }
                // The separator above the description is shown only when the description is
                // non-empty.
                if (!restaurant.getBrunchDescription().equals("")) {
                    rootView.findViewById(R.id.brunch_description_separator).setVisibility(View.VISIBLE);
                }
            }

            if (!restaurant.getBrunchDescription().equals("")) {
                TextView description = (TextView) rootView.findViewById(R.id.brunch_description);
                // The description is cut to at most 500 characters.
                description.setText(restaurant.getBrunchDescription().substring(0, Math.min(restaurant.getBrunchDescription().length(), 500)));
                description.setPadding(0, screenWidth / 80, 0, screenWidth / 40);
            }
        } else {
            rootView.findViewById(R.id.sunday_brunch_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.brunch_seperator).setVisibility(View.GONE);
        }

        // facility1 lists the features present and facility2 those absent; every item after the
        // first is prefixed with ", ".
        String facility1 = "";
        String facility2 = "";

        // Without air conditioning facility1 starts empty, so the next item begins with ", ",
        // which is stripped further down.
        if (restaurant.hasAc()) {
            facility1 = facility1 + activity.getResources().getString(R.string.facility_air_conditioned);
        } else {
            facility2 = facility2 + activity.getResources().getString(R.string.facility_not_air_conditioned);
        }

        if (restaurant.hasWifi()) {
            facility1 = facility1 + ", " + activity.getResources().getString(R.string.facility_wifi_internet);
        } else {
            facility2 = facility2 + ", " + activity.getResources().getString(R.string.facility_no_wifi_internet);
        }

        if (restaurant.hasLiveMusic()) {
            facility1 = facility1 + ", " + activity.getResources().getString(R.string.facility_live_music);
        } else {
            facility2 = facility2 + ", " + activity.getResources().getString(R.string.facility_no_live_music);
        }

        if (restaurant.hasOutdoorSeating()) {
            facility1 = facility1 + ", " + activity.getResources().getString(R.string.facility_outdoor_seating);
        }

        if (restaurant.isSmokingArea()) {
            facility1 = facility1 + ", " + activity.getResources().getString(R.string.facility_smoking_area);
        }

        if (restaurant.isSportsBar()) {
            facility1 = facility1 + ", " + activity.getResources().getString(R.string.facility_sports_bar);
        }

        // Serves-veg is added only for city id 61.
        if (restaurant.getCityId() == 61 && restaurant.servesVeg()) {
            facility1 = facility1 + ", " + activity.getResources().getString(R.string.serves_veg);
        }

        if (restaurant.isHalal()) {
            rootView.findViewById(R.id.halal_cont).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.halal_cont).setVisibility(View.GONE);
        }

        // Removes the leading separator, so ", Wifi" becomes "Wifi".
        if (facility1.startsWith(", ")) {
            facility1 = facility1.substring(2);
        }

        if (facility2.startsWith(", ")) {
            facility2.substring(1);
        }

        // With no facilities and no halal tag the whole section hides; with only halal, just the
        // facilities text hides.
        if (facility1.length() == 0 && !restaurant.isHalal()) {
            rootView.findViewById(R.id.facilities_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.facilities1).setVisibility(View.GONE);
        } else if (facility1.length() == 0) {
            rootView.findViewById(R.id.facilities1).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.facilities1)).setText(facility1);
        }

        // Only the first two reviews become snippets.
        bindReviews(restaurant.getReviewsList());
        rootView.findViewById(R.id.report_error).setVisibility(View.VISIBLE);
        // The report row is sized to nine eightieths of the screen width, about 121 px on a 1080
        // px screen.
        rootView.findViewById(R.id.report_error_container).getLayoutParams().height = screenWidth * 9 / 80;
        View reportErrorContainer = rootView.findViewById(R.id.report_error_container);
        reportErrorContainer.setClickable(true);
        reportErrorContainer.setOnClickListener(new ReportErrorClickListener(this));

        // A deeplink action takes priority over the check-in deeplink, which takes priority over
        // the review deeplink; whichever applies runs on every bind.
        if (deeplinkAction != null && !deeplinkAction.isEmpty()) {
            handleDeeplinkAction();
        } else if (checkinDeeplink) {
            openCheckin();
        } else if (reviewDeeplink) {
            handleReviewDeeplink();
        }
        // Ad slots are filled last, after the rest of the page is bound.
        bindPhotoThumbnails();
    }

    /**
     * Shows the cuisines text and its container for a non-empty string; otherwise hides both.
     */
    private void bindCuisines() {
        String cuisines = restaurant.getCuisines();

        TextView cuisineText = (TextView) rootView.findViewById(R.id.cuisines);

        if (cuisines != null && cuisines.length() > 0) {
            rootView.findViewById(R.id.cuisines_container).setVisibility(View.VISIBLE);
            cuisineText.setText(cuisines);
        }
        else {
            cuisineText.setVisibility(View.GONE);
            rootView.findViewById(R.id.cuisines_container).setVisibility(View.GONE);
        }
    }

    /**
     * The dish line needs more than three characters and must not be the literal text "null"; a
     * null string leaves the section untouched.
     */
    private void bindRecommendedDishes() {
        if (restaurant.getDishString() != null) {
            if (restaurant.getDishString().length() > 3 && !restaurant.getDishString().equalsIgnoreCase("null")) {
                ((TextView) rootView.findViewById(R.id.recomended_dishes)).setText(restaurant.getDishString());
            } else {
                rootView.findViewById(R.id.recomended_dishes_container).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins the establishment type names with ", ", e.g. Bar and Cafe become "Bar, Cafe", and
     * hides the section for an empty or blank result.
     */
    private void bindEstablishmentTypes() {
        if (restaurant.getEstablishmentTypeNames() != null && restaurant.getEstablishmentTypeNames().size() > 0) {
            StringBuilder est = new StringBuilder("");
            int index = 0;
            for (String establishment : restaurant.getEstablishmentTypeNames()) {
                index++;
                if (index != restaurant.getEstablishmentTypeNames().size()) {
                    est.append(establishment).append(", ");
                } else {
                    est.append(establishment);
                }
            }
            String type = est.toString();
            if (type.trim().length() > 0) {
                ((TextView) rootView.findViewById(R.id.establishment_type_text)).setText(type);
                rootView.findViewById(R.id.establishment_type_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.establishment_type_container).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.establishment_type_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.establishment_type_container).setVisibility(View.GONE);
            }
        } else {
            rootView.findViewById(R.id.establishment_type_container).setVisibility(View.GONE);
        }
    }

    /**
     * The known-for section shows only for a non-empty text.
     */
    private void bindKnownFor() {
        if (restaurant.getKnownFor() != null && restaurant.getKnownFor().length() > 0) {
            ((TextView) rootView.findViewById(R.id.known_for_text)).setText(restaurant.getKnownFor());
        } else {
            rootView.findViewById(R.id.known_for_container).setVisibility(View.GONE);
        }
    }

    /**
     * Binds opening hours, the custom timing note and happy hours, and shows the shared container
     * when either timings or happy hours exist.
     */
    private void bindTimings() {
        if (hasTimings()) {
            TextView timings = (TextView) rootView.findViewById(R.id.timings);
            // The spanned list is built but kept hidden; the seven-row weekly grid from
            // bindWeeklyTimings is what the user sees.
            timings.setText(buildTimingsText(restaurant.getAllTimings()), TextView.BufferType.SPANNABLE);
            timings.setVisibility(View.GONE);
            bindWeeklyTimings(restaurant.getAllTimings());
            rootView.findViewById(R.id.timings_text_container).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.timings).setVisibility(View.GONE);
            rootView.findViewById(R.id.timings_title).setVisibility(View.GONE);
            rootView.findViewById(R.id.timings_container).setVisibility(View.GONE);
        }

        if (hasCustomTiming()) {
            rootView.findViewById(R.id.customTimimgText).setVisibility(View.VISIBLE);
            ((ZTextView) rootView.findViewById(R.id.customTimimgText)).setText("*" +
                    restaurant.getCustomTimingsText());
        } else {
            rootView.findViewById(R.id.customTimimgText).setVisibility(View.GONE);
        }

        if (hasHappyHours()) {
            ((TextView) rootView.findViewById(R.id.happyhours)).setText(restaurant.getHappyHourDetails().toString());
        } else {
            rootView.findViewById(R.id.happy_hours_container).setVisibility(View.GONE);
        }
        if (!hasTimings() && !hasHappyHours())
            ViewHelper.setVisibility(rootView.findViewById(R.id.timings_happy_hour_container), View.GONE);
        else
            ViewHelper.setVisibility(rootView.findViewById(R.id.timings_happy_hour_container), View.VISIBLE);
    }

    /**
     * Happy hours count as present only when their text is longer than five characters; the getter
     * must not return null.
     */
    private boolean hasHappyHours() {
        return restaurant.getHappyHourDetails().length() > 5;
    }

    /**
     * A custom timing counts only when it is non-null and not empty.
     */
    private boolean hasCustomTiming() {
        return restaurant.getCustomTimingsText() != null && !restaurant.getCustomTimingsText().equalsIgnoreCase("");
    }

    /**
     * Timings count as present for any non-null list with at least one entry.
     */
    private boolean hasTimings() {
        return ((restaurant.getAllTimings() != null) && restaurant.getAllTimings().size() > 0);
    }

    /**
     * Shows or hides the discount title view; does nothing when rootView is null.
     */
    private void setDiscountTitleVisible(boolean b) {
        if (rootView != null) {
            ZTextView title = (ZTextView) rootView.findViewById(R.id.discount_title_textview);
            if (b) {
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header photo pager; with no photos it shows the placeholder and loads a default
     * banner image instead.
     */
    private void bindPhotoPager() {
        ArrayList<Photo2> photos = restaurant.getPhotoList();
        if (photos == null || photos.isEmpty()) {
            setPhotoSectionVisible(true);
            try {
                BannerImageLoadCallback bannerImageLoadCallback = new BannerImageLoadCallback(this);
                // The banner is loaded at full screen width and the pager height; a failure is
                // only printed.
                bannerImageLoadCallback.load(zomatoApp.getApplicationContext(), R.drawable.obp_image, screenWidth,
                        ResourceUtils.getDimensionPixelSize(R.dimen.restaurant_page_photos_viewpager_height), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            setPhotoSectionVisible(false);
            pageViews.previousPhotoButton.setVisibility(View.GONE);

            // photoCount is the restaurant's total, which can be larger than the loaded list, and
            // is shown as the denominator.
            final int photoCount = restaurant.getPhotoCount();
            PhotoPagerAdapter adapter = new PhotoPagerAdapter(restaurant.getPhotoList(), photoCount, restaurant.getId());
            adapter.setListener(new PhotoClickListener(this));
            pageViews.photoPager.setAdapter(adapter);
            pageViews.photoCountText.setVisibility(View.VISIBLE);
            // The pager starts at its current item; the previous button is hidden on page 1.
            int pageNumber = pageViews.photoPager.getCurrentItem() + 1;
            if (pageNumber == 1) {
                pageViews.previousPhotoButton.setVisibility(View.GONE);
            } else {
                pageViews.previousPhotoButton.setVisibility(View.VISIBLE);
            }
            setPhotoCountText(formatPhotoCount(pageNumber, photoCount));

            // The page change listener keeps the count text and buttons in step as the user
            // swipes.
            pageViews.photoPager.setOnPageChangeListener(new BannerPageChangeListener(this, photoCount));
            // Keeps three pages on each side of the current one in memory.
            pageViews.photoPager.setOffscreenPageLimit(3);
            pageViews.nextPhotoButton.setOnClickListener(new NextPageClickListener(this));
            pageViews.previousPhotoButton.setOnClickListener(new PreviousPageClickListener(this));

            // With only one loaded photo there is no next page, so the next button hides.
            if (photos.size() < 2) {
                pageViews.nextPhotoButton.setVisibility(View.GONE);
            } else {
                pageViews.nextPhotoButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * true shows the placeholder and hides the pager and both arrows; false does the opposite.
     */
    private void setPhotoSectionVisible(boolean isLoading) {
        pageViews.photoPager.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        pageViews.photoPlaceholder.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        pageViews.nextPhotoButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        pageViews.previousPhotoButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    void setPhotoCountText(String text) {
        pageViews.photoCountText.setText(text);
    }

    @NonNull
    String formatPhotoCount(int pageNumber, int photoCount) {
        return String.valueOf(pageNumber) +
                "/" + String.valueOf(photoCount);
    }

    /**
     * Writes cost for two, lunch cost and extra cost info into costViews, falling back to the
     * price range when there is no cost for two.
     */
    private void bindCostForTwo(String currency, CostViews costViews) {
        if (restaurant.getCft() > 0) {
            int costForTwo, costForTwoLunch;
            // Costs are truncated to whole numbers, so 1499.9 shows as 1499 and a cost below 1 is
            // hidden.
            costForTwo = (int) restaurant.getCft();
            costForTwoLunch = (int) restaurant.getCftLunch();
            if (costForTwo > 0) {
                // The currency goes after the amount when the restaurant uses a suffix, e.g. "1500
                // X", and before it otherwise, e.g. "X 1500".
                if (restaurant.isCurrencySuffix()) {
                    costViews.costForTwoText.setText(activity.getResources().getString(R.string.for_two, String.valueOf(costForTwo) + " " + currency));
                } else {
                    costViews.costForTwoText.setText(activity.getResources().getString(R.string.for_two, currency + " " + String.valueOf(costForTwo)));
                }
            } else {
                costViews.costForTwoText.setVisibility(View.GONE);
            }
            if (costForTwoLunch > 0) {
                if (restaurant.isCurrencySuffix()) {
                    costViews.costForTwoLunchText.setText(activity.getResources().getString(R.string.for_two_lunch, String.valueOf(costForTwoLunch) + " " + currency));
                } else {
                    costViews.costForTwoLunchText.setText(activity.getResources().getString(R.string.for_two_lunch, currency + " " + String.valueOf(costForTwoLunch)));
                }
                costViews.costForTwoLunchText.setVisibility(View.VISIBLE);
            } else {
                costViews.costForTwoLunchText.setVisibility(View.GONE);
            }
        } else {
            // Without a cost for two both cost lines hide and the price range symbols are shown
            // instead.
            costViews.costForTwoText.setVisibility(View.GONE);
            costViews.costForTwoLunchText.setVisibility(View.GONE);
            costViews.priceRangeText.setVisibility(View.VISIBLE);
            bindPriceRange(costViews.priceRangeText);
        }

        // The extra cost info is the restaurant's alcohol cost text, shown only when it is
        // non-empty.
        if (!getCostInfo(restaurant).equals("")) {
            costViews.costInfoText.setText(getCostInfo(restaurant));
            costViews.costInfoText.setVisibility(View.VISIBLE);
        } else {
            costViews.costInfoText.setVisibility(View.GONE);
        }

        String serviceTax = getTaxLabel(restaurant);
        // The tax label is appended after "; " when cost info exists, e.g. "info; tax", and on its
        // own otherwise.
        if (serviceTax.length() > 0) {
            if (getCostInfo(restaurant).length() > 0) {
                costViews.costInfoText.append("; " + serviceTax);
            } else {
                costViews.costInfoText.append(serviceTax);
            }
        }
    }

    /**
     * Builds the price range text from the country id and price range number.
     */
    private void bindPriceRange(TextView priceText) {
        priceText.setText(buildPriceRange(restaurant != null ? restaurant.getCountryID() : 0, restaurant.getPriceRange(), false));
    }

    /**
     * Shows up to two review snippets with read-more links; hides the section when the first entry
     * is missing.
     */
    private void bindReviews(List<Review> reviews) {
        if ((reviews != null) && !reviews.isEmpty() && (reviews.get(0) != null)) {
            reviewViews.container.setVisibility(View.VISIBLE);
            Review review = reviews.get(0);
            reviewViews.snippet1.setVisibility(View.VISIBLE);
            reviewViews.snippet1.setReview(review);
            reviewViews.snippet1.setOnReviewTextClickListener(new ItemLinkListener(this, review));
            reviewViews.snippet1.setOnUserSnippetClickListener(new ItemDeleteListener(this, review));
            reviewViews.snippet1.setTruncateReviewText(true);
            // Read more appears only when the trimmed clean text is longer than 400 characters.
            reviewViews.readMore1.setVisibility((review.getReviewTextClean().trim().length() > 400) ? View.VISIBLE : View.GONE);
            reviewViews.readMore1.setAllCaps(false);
            reviewViews.readMore1.setOnClickListener(new ItemTapListener(this, review));

            // The second snippet appears only when a non-null second review exists.
            if ((reviews.size() > 1) && (reviews.get(1) != null)) {
                Review secondReview = reviews.get(1);
                reviewViews.snippet2.setVisibility(View.VISIBLE);
                reviewViews.snippet2.setReview(reviews.get(1));
                reviewViews.snippet2.setOnBlogPostClickListener(new ItemDetailListener(this, secondReview));
                reviewViews.snippet2.setOnReviewTextClickListener(new ItemViewListener(this, secondReview));
                reviewViews.readMore2.setVisibility((secondReview.getReviewTextClean().trim().length() > 400) ? View.VISIBLE : View.GONE);
                reviewViews.readMore2.setAllCaps(false);
                reviewViews.readMore2.setOnClickListener(new ItemOpenListener(this, secondReview));
                reviewViews.snippet2.setOnUserSnippetClickListener(new ItemRemoveListener(this, secondReview));
                reviewViews.snippet2.setTruncateReviewText(true);
            }
            ViewHelper.setVisibility(rootView.findViewById(R.id.reviews_seperator), View.VISIBLE);
        } else {
            reviewViews.container.setVisibility(View.GONE);
            ViewHelper.setVisibility(rootView.findViewById(R.id.reviews_seperator), View.GONE);
        }
    }

    /**
     * Opens the reviewer's profile by user id and tracks the visit.
     */
    void openReviewerProfile(Review review) {
        Intent userProfileIntent = new Intent(activity, UserPage.class);
        userProfileIntent.putExtra("USERID", review.getUser().getId());
        startActivity(userProfileIntent);
        trackButtonTap("visited_user_profile", triggerIdentifier);
    }

    private void bindHeader() {

        String restaurantName = restaurant.getName();
        pageViews.nameText.setText(restaurantName);

        // Locality and city are joined with ", ".
        String locationName = restaurant.getLocality() + ", " + restaurant.getCity();
        pageViews.localityText.setText(locationName);
        pageViews.localityText.setOnClickListener(new DirectionsIfLocatedListener(this));

        // Order matters only in that bindPhotoPager and bindOpeningStatus run after the banner and
        // rating views are set.
        bindActionButtons();
        bindBeenThereButton();
        bindBookmarkButton();
        bindCounts();
        bindStatusBanner();
        bindRating();
        bindPhotoPager();
        bindOpeningStatus();
    }

    /**
     * The rating view gets the user's rating when one exists; the click listener is attached
     * either way.
     */
    private void bindRating() {
        if (restaurant.getUserRating() != null) {
            pageViews.ratingView.setRating(restaurant.getUserRating());
        }

        pageViews.ratingView.setOnClickListener(new RatingClickListener(this));
    }

    /**
     * Chooses one banner by priority: custom label, status id other than 1, opening soon,
     * temporarily closed. Any banner hides the rating view; with none the banner hides and the
     * rating shows.
     */
    private void bindStatusBanner() {
        boolean hideRating = true;
        if (restaurant.isResLabelFlagSet() && !StringUtils.isEmpty(restaurant.getResLabelText())) {
            pageViews.statusBanner.setVisibility(View.VISIBLE);
            pageViews.statusBanner.setText(restaurant.getResLabelText());
            String color = restaurant.getResLabelColor();
            // The label colour is hex without "#", such as FF8800, which Color.parseColor reads as
            // #FF8800; an empty colour falls back to yellow.
            if (!StringUtils.isEmpty(color)) {
                int colorInt = Color.parseColor("#" + color);
                pageViews.statusBanner.setBackgroundColor(colorInt);
            } else {
                pageViews.statusBanner.setBackgroundColor(ResourceUtils.getColor(R.color.color_yellow));
            }
        } else if (restaurant.getStatusId() != 1) {
            pageViews.statusBanner.setVisibility(View.VISIBLE);
            pageViews.statusBanner.setBackgroundColor(ResourceUtils.getColor(R.color.color_yellow));
            pageViews.statusBanner.setText(restaurant.getStatusText());
        } else if (restaurant.isOpeningSoon()) {
            pageViews.statusBanner.setVisibility(View.VISIBLE);
            pageViews.statusBanner.setBackgroundColor(ResourceUtils.getColor(R.color.color_yellow_dark));
            pageViews.statusBanner.setText(ResourceUtils.getString(R.string.opening_soon));
        } else if (restaurant.isTempClosedFlag()) {
            pageViews.statusBanner.setVisibility(View.VISIBLE);
            pageViews.statusBanner.setBackgroundColor(ResourceUtils.getColor(R.color.color_orange));
            pageViews.statusBanner.setText(restaurant.getStatusText());
            pageViews.statusBanner.setTextColor(ResourceUtils.getColor(R.color.color_white));
        } else {
            hideRating = false;
            pageViews.statusBanner.setVisibility(View.GONE);
        }
        pageViews.ratingView.setVisibility((hideRating) ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds review, bookmark and been-there count texts and hides separators next to empty texts.
     */
    private void bindCounts() {
        String orderCount;
        // Reviews show nothing at 0, the singular string at 1 and the plural string above 1.
        if (restaurant.getAllReviewsCount() == 0) {
            orderCount = "";
        } else if (restaurant.getAllReviewsCount() == 1) {
            orderCount = ResourceUtils.getFormattedString(R.string.one_review, restaurant.getAllReviewsCount());
        } else {
            orderCount = ResourceUtils.getFormattedString(R.string.many_reviews, restaurant.getAllReviewsCount());
        }

        String bookmarkCount = UiHelper.getCountText(ResourceUtils.getFormattedString(R.string.one_bookmark, restaurant.getWishlistersCount()),
                ResourceUtils.getFormattedString(R.string.many_bookmarks_1, restaurant.getWishlistersCount()),
                ResourceUtils.getFormattedString(R.string.many_bookmarks_2, restaurant.getWishlistersCount()),
                restaurant.getWishlistersCount(), false);
        String beenthereCount = UiHelper.getCountText(ResourceUtils.getFormattedString(R.string.beenthere_count, restaurant.getBeenThereCount()),
                ResourceUtils.getFormattedString(R.string.many_beenthere_count_1, restaurant.getBeenThereCount()),
                ResourceUtils.getFormattedString(R.string.many_beenthere_count_2, restaurant.getBeenThereCount()),
                restaurant.getBeenThereCount(), false);

        // The counts row hides only when all three texts are empty.
        if (StringUtils.isEmpty(orderCount) && StringUtils.isEmpty(beenthereCount) && StringUtils.isEmpty(bookmarkCount)) {
            pageViews.countsContainer.setVisibility(View.GONE);
        } else {
            pageViews.countsContainer.setVisibility(View.VISIBLE);

            // The first separator hides when the review text is empty but a bookmark text exists;
            // the second hides when bookmarks are empty but been-there exists.
            if (orderCount.equalsIgnoreCase("") && !bookmarkCount.equalsIgnoreCase("")) {
                pageViews.countSeparatorFirst.setVisibility(View.GONE);
            }else if (bookmarkCount.equalsIgnoreCase("") && !beenthereCount.equalsIgnoreCase("")){
                pageViews.countSeparatorSecond.setVisibility(View.GONE);
            }else if (bookmarkCount.equalsIgnoreCase("") && beenthereCount.equalsIgnoreCase("")){
                pageViews.countSeparatorFirst.setVisibility(View.GONE);
                pageViews.countSeparatorSecond.setVisibility(View.GONE);
            }

            // When at least two of the three texts are empty, both separators hide.
            if((orderCount.equalsIgnoreCase("") && bookmarkCount.equalsIgnoreCase("")) ||
                    (bookmarkCount.equalsIgnoreCase("") && beenthereCount.equalsIgnoreCase("")) ||
                    (beenthereCount.equalsIgnoreCase("") && orderCount.equalsIgnoreCase(""))){
                pageViews.countSeparatorFirst.setVisibility(View.GONE);
                pageViews.countSeparatorSecond.setVisibility(View.GONE);
            }

            pageViews.reviewCountText.setText(orderCount);

            pageViews.bookmarkCountText.setText(bookmarkCount);

            pageViews.beenThereCountText.setText(beenthereCount);
        }
    }

    /**
     * Sets the initial bookmark look from the user's wishlist flag without the click animation,
     * then wires the tap.
     */
    private void bindBookmarkButton() {
        if (restaurant.isUserWishlist()) {
            setBookmarkSelected(false);
        } else {
            setBookmarkUnselected(false);
        }
        pageViews.bookmarkButton.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * Switches the bookmark button to its unselected background and grey text and icon; any
     * resource failure is only printed.
     */
    private void setBookmarkUnselected(boolean showOverlay) {
        try {
            if (showOverlay) {
                showOverlay(pageViews.bookmarkButton);
            }
            pageViews.bookmarkButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.restaurantpage_button_action_unselected));
            pageViews.bookmarkText.setText(ResourceUtils.getString(R.string.bookmark_restaurant_page));
            pageViews.bookmarkText.setTextColor(ResourceUtils.getColor(R.color.color_text_grey));
            pageViews.bookmarkIcon.setTextColor(ResourceUtils.getColor(R.color.color_text_grey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the bookmark button to its selected background and white text and icon.
     */
    private void setBookmarkSelected(boolean showOverlay) {
        try {
            if (showOverlay) {
                showOverlay(pageViews.bookmarkButton);
            }
            pageViews.bookmarkButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.restaurantpage_button_action_selected));
            pageViews.bookmarkText.setText(ResourceUtils.getString(R.string.bookmarked_restaurant_page));
            pageViews.bookmarkText.setTextColor(ResourceUtils.getColor(R.color.color_white));
            pageViews.bookmarkIcon.setTextColor(ResourceUtils.getColor(R.color.color_white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The been-there button is shown and made tappable only for restaurants that are not opening
     * soon; its look is set either way.
     */
    private void bindBeenThereButton() {
        if (!restaurant.isOpeningSoon()) {
            pageViews.beenThereButton.setVisibility(View.VISIBLE);
            pageViews.beenThereButton.setOnClickListener(new BeenThereClickListener(this));
        }

        if (restaurant.isUserBeenThere()) {
            setBeenThereSelected(false);
        } else {
            setBeenThereUnselected(false);
        }
    }

    /**
     * Binds the call, online order, book and daily menu parts of the shared action button row.
     */
    private void bindActionButtons() {
        bindCallButton();
        bindO2Button();
        bindBookButton();
        bindDailyMenu();
    }

    private void bindDailyMenu() {
        // The daily menu button is enabled and wired only when daily menus exist.
        if (restaurant.getDailyMenus() != null && !restaurant.getDailyMenus().isEmpty()) {
            setDailyMenuEnabled(pageViews.actionButtons, true);
            setDailyMenuListener(pageViews.actionButtons);
        } else {
            setDailyMenuEnabled(pageViews.actionButtons, false);
        }
    }

    private void setDailyMenuEnabled(CallOrderBookDailyMenuButton l, boolean b) {
        l.setDailyMenuEnabled(b);
    }

    private void setDailyMenuListener(CallOrderBookDailyMenuButton l) {
        l.setDailyMenuClickListener(new ReloadViewClickListener(this));
    }

    /**
     * Booking is enabled when either mezzo or medio support is set; instant booking is on only
     * with mezzo support.
     */
    private void bindBookButton() {
        if (!(restaurant.isMezzoSupport() || restaurant.isMedioSupport())) {
            setBookEnabled(pageViews.actionButtons, false);
        } else {
            setBookEnabled(pageViews.actionButtons, true);
            if (restaurant.isMezzoSupport()) {
                setInstantBookingEnabled(pageViews.actionButtons, true);
            } else {
                setInstantBookingEnabled(pageViews.actionButtons, false);
            }
            setBookListener(pageViews.actionButtons);
        }
    }

    private void setInstantBookingEnabled(CallOrderBookDailyMenuButton l, boolean b) {
        l.setInstantBookingEnabled(b);
    }

    private void setBookListener(CallOrderBookDailyMenuButton l) {
        l.setBookButtonClickListener(new RestaurantClickListener(this));
    }

    private void setBookEnabled(CallOrderBookDailyMenuButton l, boolean b) {
        l.setBookEnabled(b);
    }

    /**
     * Sets the open or closed label, then appends today's hours from the timing whose day matches
     * the calendar.
     */
    private void bindOpeningStatus() {
        Resources resources = activityContext.getApplicationContext().getResources();
        // Open now needs the open flag, status id 1, not opening soon, not temporarily closed and
        // forceClosed false.
        if (restaurant.isOpenNow() && restaurant.getStatusId() == 1 && !restaurant.isOpeningSoon() && !restaurant.isTempClosedFlag() && !forceClosed) {
            pageViews.openStatusText.setTextColor(resources.getColor(R.color.color_green_feedback));
            pageViews.openStatusText.setText(resources.getText(R.string.FILTER_OPEN_NOW));
            pageViews.openStatusText.setAllCaps(false);
            pageViews.timingSeparator.setVisibility(View.GONE);
            pageViews.timingText.setVisibility(View.GONE);
        } else if (restaurant.isOpeningSoon()) {
            pageViews.openStatusText.setText(resources.getText(R.string.opening_to_public));
            pageViews.openStatusText.setTextColor(resources.getColor(R.color.color_yellow_dark));
            pageViews.openStatusText.setAllCaps(true);
            pageViews.timingSeparator.setVisibility(View.GONE);
            pageViews.timingText.setVisibility(View.GONE);
        } else if (restaurant.isTempClosedFlag()) {
            pageViews.openStatusText.setTextColor(resources.getColor(R.color.color_orange));
            pageViews.openStatusText.setText(resources.getText(R.string.closed_now));
            pageViews.openStatusText.setAllCaps(false);
            pageViews.timingSeparator.setVisibility(View.GONE);
            pageViews.timingText.setVisibility(View.GONE);
        } else {
            pageViews.openStatusText.setTextColor(resources.getColor(R.color.color_orange));
            pageViews.openStatusText.setText(resources.getText(R.string.closed_now));
            pageViews.openStatusText.setAllCaps(false);
            pageViews.timingSeparator.setVisibility(View.GONE);
            pageViews.timingText.setVisibility(View.GONE);
        }

        ArrayList<OpeningTime> timings = restaurant.getAllTimings();
        if (timings != null && timings.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            String timingsString = null;
            String hoursSummary;
            int i;
            // Finds today's entry by mapping each day index through CALENDAR_DAYS to
            // Calendar.DAY_OF_WEEK. i keeps the match for the day label read below.
            for (i = 0; i < timings.size(); i++) {
                if (CALENDAR_DAYS[timings.get(i).getDayOfTheWeek()] == dayOfWeek) {
                    timingsString = timings.get(i).getTime();
                    pageViews.timingText.setVisibility(View.VISIBLE);
                    pageViews.timingText.setText(timings.get(i).getTime());
                    pageViews.timingSeparator.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // If nothing matched, i equals timings.size(); this return keeps timings.get(i) below
            // from reading past the list.
            if (StringUtils.isEmpty(timingsString) || restaurant.isOpeningSoon()) {
                pageViews.timingText.setVisibility(View.GONE);
                pageViews.timingSeparator.setVisibility(View.GONE);
                return;
            }

            // The matched entry's day label is appended, e.g. "9 AM to 11 PM (Today)" when the
            // label is "Today".
            hoursSummary = timings.get(i).getDay();
            if (!StringUtils.isEmpty(hoursSummary)) {
                timingsString += " (" + hoursSummary + ")";
            }
            pageViews.timingText.setVisibility(View.VISIBLE);
            pageViews.timingText.setText(timingsString);
            pageViews.timingSeparator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The call button is enabled only for a restaurant with a phone number, status id 1, and
     * neither opening soon nor temporarily closed.
     */
    private void bindCallButton() {
        if (restaurant == null ||
                StringUtils.isEmpty(restaurant.getPhone()) ||
                restaurant.getStatusId() != 1 ||
                restaurant.isOpeningSoon() ||
                restaurant.isTempClosedFlag()) {
            setCallEnabled(pageViews.actionButtons, false);
        } else {
            setCallEnabled(pageViews.actionButtons, true);
            setCallListener(pageViews.actionButtons);
        }
    }

    private void setCallListener(CallOrderBookDailyMenuButton l) {
        l.setCallButtonClickListener(new CallRestaurantListener(this));
    }

    private void setCallEnabled(CallOrderBookDailyMenuButton l, boolean b) {
        l.setCallEnabled(b);
    }

    /**
     * Shows the online order button when ordering is allowed, enables it only while the restaurant
     * is delivering now, and adds any delivery offer text.
     */
    private void bindO2Button() {
        if (canOrderOnline()) {
            setO2Present(pageViews.actionButtons, true);
            if (restaurant.isDeliveringNow()) {
                setO2Enabled(pageViews.actionButtons, true);
                if (!getDeliveryOfferText().equalsIgnoreCase("")) {
                    pageViews.actionButtons.setDeliveryOfferText(getDeliveryOfferText());
                }
            }
            setO2Listener(pageViews.actionButtons);
        } else {
            setO2Present(pageViews.actionButtons, false);
            setO2Enabled(pageViews.actionButtons, false);
        }
    }

    private void setO2Listener(CallOrderBookDailyMenuButton l) {
        l.setO2ButtonClickListener(new OnlineOrderMenuListener(this));
    }

    private void setO2Enabled(CallOrderBookDailyMenuButton l, boolean b) {
        l.setO2Enabled(b);
    }

    private void setO2Present(CallOrderBookDailyMenuButton l, boolean b) {
        l.setO2Present(b);
    }

    /**
     * Hands restaurant, vendor and subzone ids to the ordering SDK with source RestaurantPage,
     * then tracks the order event with the restaurant id.
     */
    final void startOnlineOrder() {
        Bundle bundle = new Bundle();
        bundle.putString("Source", "RestaurantPage");
        bundle.putInt("res_id", restaurant.getId());
        bundle.putInt("vendor_id", restaurant.getVendorId());
        bundle.putInt("subzone_id", restaurant.getSubzoneId());
        OrderSDK.startOnlineOrdering(restaurant.getId(),
                restaurant.getIsPreAddress(),
                getActivity(),
                bundle);

        Tracker.trackWithLabels(activity, TrackingEvent.of("O2Restaurant", String.valueOf(restaurant.getId())), "", "");
    }

    /**
     * Ordering is allowed for restaurants with online delivery when the onlineOrderingEnabled
     * preference is true or missing; only an explicit false turns it off.
     */
    private boolean canOrderOnline() {
        return restaurant != null && restaurant.isHasOnlineDelivery() && preferences != null
                && (preferences.getBoolean("onlineOrderingEnabled", false)
                || !preferences.contains("onlineOrderingEnabled")
        );
    }

    /**
     * Returns the text of the last offer whose type is DELIVERY, ignoring case; offers [DINEIN a,
     * DELIVERY b, DELIVERY c] give c, and no match gives "".
     */
    private String getDeliveryOfferText() {
        String deliveryOfferText = "";
        if (restaurant != null && restaurant.isHasOnlineDelivery()) {
            for (int i = 0; i < restaurant.getOffersList().size(); i++) {
                Offer offer = restaurant.getOffersList().get(i);
                deliveryOfferText = offer.getType().equalsIgnoreCase("DELIVERY") ?
                        offer.getOfferText() : deliveryOfferText;
            }
        }
        return deliveryOfferText;
    }

    /**
     * Uses the same test as canOrderOnline; bindPromos calls this one.
     */
    private boolean isOnlineOrderingAvailable() {
        return restaurant != null && restaurant.isHasOnlineDelivery() && preferences != null
                && (preferences.getBoolean("onlineOrderingEnabled", false)
                || !preferences.contains("onlineOrderingEnabled")
        );
    }

    /**
     * Adds up to two ad views, for the res_below_address and res_after_reviews locations, when the
     * restaurant allows ads; any failure is only printed.
     */
    private void bindPhotoThumbnails() {
        try {
            if (restaurant.isShowAdMob()) {
                ArrayList<AdConfig> adUnits = restaurant.getAdMobList();
                if (adUnits.size() > 0) {
                    // Each location is looked up in the ad list separately, so either slot can be
                    // filled without the other.
                    AdConfig adUnit = AdConfig.findByLocation(adUnits, "res_below_address");
                    if (adUnit != null) {
                        LinearLayout adView = (LinearLayout) rootView.findViewById(R.id.below_address_adview_container);
                        adView.addView(adUnit.createAdView(getContext()));
                        rootView.findViewById(R.id.ad_separator).setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);
                    }
                    adUnit = AdConfig.findByLocation(adUnits, "res_after_reviews");
                    if (adUnit != null) {
                        LinearLayout adView = (LinearLayout) rootView.findViewById(R.id.after_review_adview_container);
                        adView.addView(adUnit.createAdView(getContext()));
                        rootView.findViewById(R.id.adBeforeReviews_separator).setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown actions do nothing. The menu action stores the menu and restaurant in AppCache
     * before starting the screen that reads them.
     */
    private void handleDeeplinkAction() {

        // Only the four listed actions do anything; bindRestaurantData calls this only for a
        // non-empty deeplinkAction.
        switch (deeplinkAction) {
            case "reviews":
                Analytics.trackEvent(activity, "RestaurantDeeplinked", "Reviews", "");
                openRestaurantReviews();
                break;
            case "menu":
                Analytics.trackEvent(activity, "RestaurantDeeplinked", "Menu", "");
                // Request code 909 goes to the activity, and the slide transition plays as the
                // menu screen opens.
                Intent i = new Intent(activity, MenuSeeMoreActivity.class);
                i.putExtra("source", "SOURCE_RESTAURANT_PAGE");
                MenuClassified zMenu = new MenuClassified();
                zMenu.setMenuClassified(restaurant.getMenuClassified());
                zMenu.setMenuItems(restaurant.getTextMenuList());
                AppCache.setStoredSummary(zMenu);
                AppCache.setStoredDetails(restaurant);
                i.putExtra("trigger_identifier", "deeplink");
                activity.startActivityForResult(i, 909);
                activity.overridePendingTransition(R.anim.activity_slide_in_right, R.anim.activity_slide_out_left);
                break;
            case "photos":
                Analytics.trackEvent(activity, "RestaurantDeeplinked", "Photos", "");
                Intent intent = new Intent(activity, ShowPhotos.class);
                intent.putExtra("res_id", restaurant.getId());
                intent.putExtra("res_name", restaurant.getName());
                intent.putExtra("source", "restaurant_page");
                startActivity(intent);
                break;
            case "book":
                Analytics.trackEvent(activity, "RestaurantDeeplinked", "Book", "");
                // Builds the tracking label as deeplink/res_page/name/id, e.g.
                // deeplink/res_page/Cafe/42.
                String addAction = "deeplink/res_page/" +
                        restaurant.getName() + "/" +
                        restaurant.getId();
                Analytics.trackEvent(activity,
                        "BookTableAndroid",
                        "SelectBooking",
                        addAction);
                BookingLauncher.startBooking(activity, restaurant, "deepLink");
                break;
            default:
                break;
        }
    }

    /**
     * Writes the featured collections line: one title uses the singular string; more titles put
     * all but the last in a comma list and pass the last one separately.
     */
    public void bindFeaturedCollections() {
        View featuredCollection = rootView.findViewById(R.id.rest_collection_container);
        featuredCollection.setVisibility(View.VISIBLE);
        String collections = "";
        String lastCollection = "";
        String text;
        if (restaurant.getCollectionsList().size() == 1) {
            text = activity.getResources().getString(R.string.Featured_in, restaurant.getCollectionsList().get(0).getTitle(true));
        } else {
            // For titles A, B and C the list becomes "A, B" and the last is "C"; for two titles
            // the list is just "A".
            for (int index = 0; index < restaurant.getCollectionsList().size(); index++) {
                if (index < restaurant.getCollectionsList().size() - 2) {
                    collections += restaurant.getCollectionsList().get(index).getTitle(true) + ", ";
                } else if (index < restaurant.getCollectionsList().size() - 1) {
                    collections += restaurant.getCollectionsList().get(index).getTitle(true);
                } else {
                    lastCollection += restaurant.getCollectionsList().get(index).getTitle(true);
                }
            }
            text = activity.getResources().getString(R.string.featured_in_collections, collections, lastCollection);
        }
        ((TextView) featuredCollection.findViewById(R.id.rest_collection_text)).setText(text);
    }

    /**
     * Shows edit-review when the user has a review with content, otherwise write-review, each with
     * its own listener.
     */
    public void bindWriteReviewButton() {
        if (restaurant.isHasMyReview() && restaurant.getMyReview() != null) {
            ((TextView) (rootView.findViewById(R.id.write_review))).setText(AppUtils.formatTitle(activity.getResources().getString(R.string.edit_review_header)));
            rootView.findViewById(R.id.write_review).setOnClickListener(new EditReviewListener(this));
        } else {
            ((TextView) (rootView.findViewById(R.id.write_review))).setText(activity.getResources().getString(R.string.write_review));
            rootView.findViewById(R.id.write_review).setOnClickListener(new WriteReviewListener(this));
        }
    }

    /**
     * Builds one line per non-null timing as "day: time", bolding today's line; every line except
     * the final one ends with a newline.
     */
    private SpannableStringBuilder buildTimingsText(ArrayList<OpeningTime> timings) {
        SpannableStringBuilder timingsText = new SpannableStringBuilder();
        Calendar calendar = Calendar.getInstance();
        SpannableString timingSpan;
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = 0; i < timings.size(); i++) {
            if (timings.get(i) != null) {
                if (dayOfWeek == CALENDAR_DAYS[timings.get(i).getDayOfTheWeek()]) {
                    if (i == timings.size() - 1) {
                        timingSpan = new SpannableString(timings.get(i).getDay() + ": " + timings.get(i).getTime());
                    } else {
                        timingSpan = new SpannableString(timings.get(i).getDay() + ": " + timings.get(i).getTime() + "\n");
                    }
                    timingSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, new String(timings.get(i).getDay()
                            + ": " + timings.get(i).getTime()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    timingsText.append(timingSpan);
                } else {
                    if (i == timings.size() - 1) {
                        timingsText.append(new SpannableString(timings.get(i).getDay() + ": " + timings.get(i).getTime()));
                    } else {
                        timingsText.append(new SpannableString(timings.get(i).getDay() + ": " + timings.get(i).getTime() + "\n"));
                    }
                }
            }
        }
        return timingsText;
    }

    /**
     * Fills seven fixed rows from list positions 0 to 6, so the list needs at least seven entries;
     * position 0 goes into the Monday row and so on.
     */
    public void bindWeeklyTimings(ArrayList<OpeningTime> timings) {

        Calendar calendar = Calendar.getInstance();
        int dayInt = calendar.get(Calendar.DAY_OF_WEEK);

        for (int i = 0; i < timings.size(); i++) {
            if (timings.get(i) == null) {
                continue;
            }
        }

        ((TextView) (rootView.findViewById(R.id.timings_mon))).setText(timings.get(0).getTime());
        ((TextView) (rootView.findViewById(R.id.timings_tue))).setText(timings.get(1).getTime());
        ((TextView) (rootView.findViewById(R.id.timings_wed))).setText(timings.get(2).getTime());
        ((TextView) (rootView.findViewById(R.id.timings_thu))).setText(timings.get(3).getTime());
        ((TextView) (rootView.findViewById(R.id.timings_fri))).setText(timings.get(4).getTime());
        ((TextView) (rootView.findViewById(R.id.timings_sat))).setText(timings.get(5).getTime());
        ((TextView) (rootView.findViewById(R.id.timings_sun))).setText(timings.get(6).getTime());
        ((TextView) (rootView.findViewById(R.id.timings_label_mon))).setText(timings.get(0).getDay());
        ((TextView) (rootView.findViewById(R.id.timings_label_tue))).setText(timings.get(1).getDay());
        ((TextView) (rootView.findViewById(R.id.timings_label_wed))).setText(timings.get(2).getDay());
        ((TextView) (rootView.findViewById(R.id.timings_label_thu))).setText(timings.get(3).getDay());
        ((TextView) (rootView.findViewById(R.id.timings_label_fri))).setText(timings.get(4).getDay());
        ((TextView) (rootView.findViewById(R.id.timings_label_sat))).setText(timings.get(5).getDay());
        ((TextView) (rootView.findViewById(R.id.timings_label_sun))).setText(timings.get(6).getDay());

        // Only the first position whose day maps to today gets bold, black time and label; the
        // else-if chain stops at that match.
        if (dayInt == CALENDAR_DAYS[timings.get(0).getDayOfTheWeek()]) {
            SpannableString timingSpan = new SpannableString(timings.get(0).getTime());
            timingSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_mon))).setText(timingSpan);

            SpannableString timingLabelSpan = new SpannableString(timings.get(0).getDay());
            timingLabelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingLabelSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_label_mon))).setText(timingLabelSpan);

            ((ZTextView) (rootView.findViewById(R.id.timings_label_mon))).setFontFace(FontFace.BOLD);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_label_mon))), R.color.color_black);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_mon))), R.color.color_black);

        } else if (dayInt == CALENDAR_DAYS[timings.get(1).getDayOfTheWeek()]) {
            SpannableString timingSpan = new SpannableString(timings.get(1).getTime());
            timingSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_tue))).setText(timingSpan);

            SpannableString timingLabelSpan = new SpannableString(timings.get(1).getDay());
            timingLabelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingLabelSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_label_tue))).setText(timingLabelSpan);

            ((ZTextView) (rootView.findViewById(R.id.timings_label_tue))).setFontFace(FontFace.BOLD);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_tue))), R.color.color_black);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_label_tue))), R.color.color_black);
        } else if (dayInt == CALENDAR_DAYS[timings.get(2).getDayOfTheWeek()]) {
            SpannableString timingSpan = new SpannableString(timings.get(2).getTime());
            timingSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_wed))).setText(timingSpan);

            SpannableString timingLabelSpan = new SpannableString(timings.get(2).getDay());
            timingLabelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingLabelSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_label_wed))).setText(timingLabelSpan);

            ((ZTextView) (rootView.findViewById(R.id.timings_label_wed))).setFontFace(FontFace.BOLD);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_wed))), R.color.color_black);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_label_wed))), R.color.color_black);
        } else if (dayInt == CALENDAR_DAYS[timings.get(3).getDayOfTheWeek()]) {
            SpannableString timingSpan = new SpannableString(timings.get(3).getTime());
            timingSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_thu))).setText(timingSpan);

            SpannableString timingLabelSpan = new SpannableString(timings.get(3).getDay());
            timingLabelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingLabelSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_label_thu))).setText(timingLabelSpan);

            ((ZTextView) (rootView.findViewById(R.id.timings_label_thu))).setFontFace(FontFace.BOLD);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_thu))), R.color.color_black);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_label_thu))), R.color.color_black);
        } else if (dayInt == CALENDAR_DAYS[timings.get(4).getDayOfTheWeek()]) {
            SpannableString timingSpan = new SpannableString(timings.get(4).getTime());
            timingSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_fri))).setText(timingSpan);

            SpannableString timingLabelSpan = new SpannableString(timings.get(4).getDay());
            timingLabelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingLabelSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_label_fri))).setText(timingLabelSpan);

            ((ZTextView) (rootView.findViewById(R.id.timings_label_fri))).setFontFace(FontFace.BOLD);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_fri))), R.color.color_black);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_label_fri))), R.color.color_black);
        } else if (dayInt == CALENDAR_DAYS[timings.get(5).getDayOfTheWeek()]) {
            SpannableString timingSpan = new SpannableString(timings.get(5).getTime());
            timingSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_sat))).setText(timingSpan);

            SpannableString timingLabelSpan = new SpannableString(timings.get(5).getDay());
            timingLabelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingLabelSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_label_sat))).setText(timingLabelSpan);

            ((ZTextView) (rootView.findViewById(R.id.timings_label_sat))).setFontFace(FontFace.BOLD);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_sat))), R.color.color_black);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_label_sat))), R.color.color_black);
        } else if (dayInt == CALENDAR_DAYS[timings.get(6).getDayOfTheWeek()]) {
            SpannableString timingSpan = new SpannableString(timings.get(6).getTime());
            timingSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_sun))).setText(timingSpan);

            SpannableString timingLabelSpan = new SpannableString(timings.get(6).getDay());
            timingLabelSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, timingLabelSpan.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) (rootView.findViewById(R.id.timings_label_sun))).setText(timingLabelSpan);

            ((ZTextView) (rootView.findViewById(R.id.timings_label_sun))).setFontFace(FontFace.BOLD);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_sun))), R.color.color_black);
            setTextColorRes(((ZTextView) (rootView.findViewById(R.id.timings_label_sun))), R.color.color_black);
        }
    }

    /**
     * Sets a text colour from a colour resource id.
     */
    private void setTextColorRes(ZTextView tvTimings, int textColorRes) {
        tvTimings.setTextColor(ResourceUtils.getColor(textColorRes));
    }

    /**
     * Tracks a menu event labelled with resId; an imageId of -1 sends an empty value.
     */
    void trackMenuAction(String name, int imageId) {
        Tracker.track(activityContext,
                TrackingEvent.builder().category("menu_res")
                        .action(name)
                        .label(String.valueOf(resId))
                        .value(imageId == -1 ? "" : String.valueOf(imageId))
                        .build());
    }

    /**
     * Binds up to five menu page thumbnails and a more-pages tile, then the recommendations and
     * photos; skipped when the activity is finishing or the fragment is detached.
     */
    public void bindMenuThumbnails(
            final MenuClassified zMenu) {
        if (!DeviceUtils.isActivityFinishing(activity) && isAdded()) {
            rootView.findViewById(R.id.complete_menu_container).setOnClickListener(new ShopfrontMenuClick(this, zMenu));
            rootView.findViewById(R.id.menu_more_text).setOnClickListener(new FooterMenuClick(this, zMenu));

            String mnuDesc = "";
            if (zMenu != null && zMenu.getMenuClassified() != null && zMenu.getMenuClassified().size() > 0) {
                int startIndex = 0;
                for (PageGroup category : zMenu.getMenuClassified()) {
                    startIndex++;
                    if (startIndex != zMenu.getMenuClassified().size()) {
                        mnuDesc += category.getLabel() + ", ";
                    } else {
                        mnuDesc += category.getLabel();
                    }
                }
            }
            // Every thumbnail slot starts hidden, so only the slots filled below become visible.
            rootView.findViewById(R.id.menu_thumb_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.menu_thumb_1_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.menu_thumb_2_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.menu_thumb_3_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.menu_thumb_4_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.menu_thumb_5_container).setVisibility(View.GONE);
            TextView menu_more_text = (TextView) rootView.findViewById(R.id.menu_thumb_more);
            menu_more_text.setVisibility(View.GONE);
            int individualImagePadding = (int) getResources().getDimension(R.dimen.padding_medium);
            int verticalGap = 3;
            int horizontalGap = 9;
            int totalImagePadding = individualImagePadding * 2;
            // Each thumbnail is a fifth of 93.5 percent of the width minus padding, less 9 px;
            // with 1080 px and 16 px padding that is (1009.8 - 32) / 5 = 195, minus 9 gives 186.
            int width_imageview = (int) ((9.35 * (double) screenWidth / 10.00 - (double) totalImagePadding) / 5.00) - horizontalGap;
            // Height uses a quarter instead of a fifth, plus 3 px: (1009.8 - 32) / 4 = 244, plus 3
            // gives 247.
            int height_imageview = (int) ((9.35 * (double) screenWidth / 10.00 - (double) totalImagePadding) / 4.00) + verticalGap;
            if (zMenu != null && zMenu.getMenuClassified() != null && zMenu.getMenuClassified().size() > 0) {
                rootView.findViewById(R.id.menu_thumb_container).setVisibility(View.VISIBLE);
                int menuThumbPosition = 0;
                ArrayList<String> imageUrls = new ArrayList<String>();
                ArrayList<PageImage> mdMenuImages = new ArrayList<PageImage>();
                ArrayList<String> menu_names = new ArrayList<String>();
                // Flattens all pages of all categories into parallel lists of images, URLs and
                // category names, and counts them in menuThumbPosition.
                for (PageGroup category : zMenu.getMenuClassified()) {
                    menuThumbPosition = menuThumbPosition + category.getPages().size();
                    for (PageImage image : category.getPages()) {
                        mdMenuImages.add(image);
                        imageUrls.add(image.getUrl());
                        menu_names.add(category.getLabel());
                    }
                }
                String[] imageUrlsArr = Arrays.copyOf(imageUrls.toArray(), imageUrls.toArray().length, String[].class);
                String[] menu_namesArr = Arrays.copyOf(menu_names.toArray(), menu_names.toArray().length, String[].class);
                for (int index = 0; index < menuThumbPosition; index++) {
                    int menuImageId = 0;
                    switch (index) {
                        case 0:
                            menuImageId = R.id.menu_thumb_1;
                            break;
                        case 1:
                            menuImageId = R.id.menu_thumb_2;
                            break;
                        case 2:
                            menuImageId = R.id.menu_thumb_3;
                            break;
                        case 3:
                            menuImageId = R.id.menu_thumb_4;
                            break;
                        case 4:
                            menuImageId = R.id.menu_thumb_5;
                            break;
                    }
                    // The fifth slot becomes the more tile when there are over five pages; 8 pages
                    // show 3 more.
                    if (index == 4 && menuThumbPosition > 5) {
                        ((FrameLayout) menu_more_text.getParent()).setVisibility(View.VISIBLE);
                        menu_more_text.setVisibility(View.VISIBLE);
                        menu_more_text.setText(activityContext.getResources().getString(R.string.more_menus, menuThumbPosition - 5));
                        MenuGalleryClickListener galleryClickListener = new MenuGalleryClickListener(this, imageUrlsArr, index, menu_namesArr);
                        ((FrameLayout) menu_more_text.getParent()).setOnClickListener(galleryClickListener);
                        rootView.findViewById(R.id.menu_title).setOnClickListener(galleryClickListener);
                        String url = mdMenuImages.get(index).getThumbUrl();
                        ImageView image = (ImageView) (rootView.findViewById(menuImageId));
                        ((FrameLayout) image.getParent()).setVisibility(View.VISIBLE);
                        image.getLayoutParams().height = height_imageview;
                        image.getLayoutParams().width = width_imageview;
                        ImageLoader.load(image, null, url);
                    } else {
                        String url = mdMenuImages.get(index).getThumbUrl();
                        ImageView image = (ImageView) (rootView.findViewById(menuImageId));
                        ((FrameLayout) image.getParent()).setVisibility(View.VISIBLE);
                        image.getLayoutParams().height = height_imageview;
                        image.getLayoutParams().width = width_imageview;
                        ImageLoader.load(image, null, url);
                        MenuGalleryClickListener galleryClickListener = new MenuGalleryClickListener(this, imageUrlsArr, index, menu_namesArr);
                        ((FrameLayout) image.getParent()).setOnClickListener(galleryClickListener);
                    }
                    // The loop stops after the fifth slot, so no more than five thumbnails are
                    // bound.
                    if (index == 4) {
                        break;
                    }
                }
            } else {
                // With no menu pages the menu section and its separator hide.
                rootView.findViewById(R.id.menu_separator).setVisibility(View.GONE);
                rootView.findViewById(R.id.menu_thumb_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.complete_menu_container).setVisibility(View.GONE);
            }
            bindRecommendedByUser();
            if (!locationPending) {
                bindPhotos();
            }
        }
    }

    /**
     * Adds a recommendation view when there is at least one recommendation, showing see-all only
     * for two or more.
     */
    private void bindRecommendedByUser() {
        if (restaurant.getRecommendation() != null && restaurant.getRecommendation().getObjects() != null && restaurant.getRecommendation().getObjects().size() > 0) {
            ZRestaurantUserRecommendationView recommendation = new ZRestaurantUserRecommendationView(activity);
            if (restaurant.getRecommendation().getObjects().size() < 2) {
                recommendation.setSeeAllVisible(false);
            } else {
                recommendation.setSeeAllVisible(true);
            }
            recommendation.setOnZRestaurantUserRecommendationViewSeeAllClickListener(new RecommendationsAction(this));
            recommendation.setOnZRestaurantUserRecommendationViewItemClickListener(new ReviewedDetailListener(this));
            recommendation.setRecommendations(restaurant.getRecommendation().getObjects(), 2);
            ((LinearLayout) (rootView.findViewById(R.id.recommendedbyuser_container))).addView(recommendation);
            rootView.findViewById(R.id.recommendedbyuser_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.recommended_separator).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the photo snippet with a new one when photos exist; removeAllViews keeps a second
     * bind from stacking snippets.
     */
    private void bindPhotos() {

        if (restaurant.getPhotoCount() != 0 && restaurant.getPhotoList().size() > 0) {
            final int photoCount = restaurant.getPhotoCount();
            ArrayList<Photo2> photos = restaurant.getPhotoList();
            ZRestaurantPhotosSnippet photosSnippet = new ZRestaurantPhotosSnippet(activity);
            photosSnippet.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            photosSnippet.setPhotos(photos, photoCount);
            setPhotoIds(photoCount, photos);
            photosSnippet.setOnImageClickListener(new PhotoActionsListener(this));

            // Adding photos is turned off for temporarily closed restaurants.
            photosSnippet.setAddPhotoEnabled(!restaurant.isTempClosedFlag());
            ((LinearLayout)rootView.findViewById(R.id.photo_thumb_container)).removeAllViews();
            ((LinearLayout)rootView.findViewById(R.id.photo_thumb_container)).addView(photosSnippet);
            rootView.findViewById(R.id.photo_thumb_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.photo_thumb_separator).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.photo_thumb_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.photo_thumb_separator).setVisibility(View.GONE);
        }

    }

    /**
     * Tracks a tap on the shopfront page with the given label and trigger identifier.
     */
    void trackButtonTap(String eventLabel, String triggerIdentifier) {
        Tracker.trackAction(activityContext, eventLabel, "shopfront", triggerIdentifier, "", "button_tap");
    }

    /**
     * Rebuilds photoIds in list order from the loaded photos and sets photoPreviewCount to 3 for
     * more than four photos.
     */
    private void setPhotoIds(int photoCount, ArrayList<Photo2> photos) {
        photoIds = new ArrayList<>();
        for (Photo2 photo : photos) {
            photoIds.add(photo.getId());
        }
        if (photoCount > 4) {
            photoPreviewCount = 3;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK means the location settings were accepted, so
        // detection starts.
        if (requestCode == 1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    AppUtils.log("zll", "User agreed to make required location settings changes.");
                    startLocationDetection();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the filter disclaimer as a long toast.
     */
    public void showFilterDisclaimer(View view) {
        Toast.makeText(activity.getApplicationContext(), R.string.filter_disclaimer, Toast.LENGTH_LONG).show();
    }

    /**
     * Starts the report screen with the restaurant id and name; does nothing before the restaurant
     * is loaded.
     */
    public void openReportError() {
        if (restaurant != null) {
            Intent reportErrorIntent = new Intent(activity, ReportError.class);
            reportErrorIntent.putExtra("res_id", restaurant.getId());
            reportErrorIntent.putExtra("res_name", restaurant.getName());
            activity.startActivityForResult(reportErrorIntent, reportRequestCode);
        }
    }

    /**
     * Shares the restaurant name and locality plus a link built from its id through a chooser with
     * request code 10; any failure is logged.
     */
    public void shareRestaurant() {
        try {
            Analytics.trackEvent(activity, "Share", "Restaurant", "");
            Intent share = new Intent(Intent.ACTION_SEND);
            String referralUrlSuffix = " http://restaurants.example/r/" + restaurant.getId();
            String shareText = restaurant.getName() + ", " + restaurant.getLocality();
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_restaurant, shareText) + referralUrlSuffix);
            startActivityForResult(Intent.createChooser(share, getResources().getString(R.string.toast_share_longpress)), 10);
            Tracker.track(zomatoApp.getApplicationContext(), TrackingEvent.builder().category("share").action("restaurant").label("" + restaurant.getId()).build());
            trackButtonTap("share_restaurant_info", triggerIdentifier);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Shares promo text with the restaurant name and a link built from its id, then tracks the
     * share.
     */
    void sharePromo(String promoText) {
        String promoName = (restaurant != null && restaurant.getName() != null) ? restaurant.getName() : "";
        String referralUrlSuffix = " http://restaurants.example/r/" + restaurant.getId();
        String shareBody = activity.getResources().getString(R.string.share_promo, promoText, promoName) + referralUrlSuffix;
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.toast_share_longpress)));
            Analytics.trackEvent(activity, "Share", "Promo", null);
            Tracker.trackWithLabels(activity, TrackingEvent.of("share", "promo"), referralUrlSuffix, "");
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sets paddings, margins and widths as fractions of the screen width, and the write-review
     * button from the closed state; any failure is only printed.
     */
    private void applyLayoutSizes() {

        try {

            rootView.findViewById(R.id.read_reviews_text_container).setOnClickListener(new ReadReviewsClick(this));

            // Paddings of screenWidth / 40 come to 27 px on a 1080 px screen.
            rootView.findViewById(R.id.ramadan_title).setPadding(screenWidth / 40,
                    screenWidth / 40,
                    screenWidth / 40,
                    0);

            ((LinearLayout.LayoutParams) rootView.findViewById(R.id.ramadan_container).getLayoutParams()).setMargins(0,
                    screenWidth / 40,
                    0,
                    0);

            ((LinearLayout.LayoutParams) rootView.findViewById(R.id.text_menus_container).getLayoutParams()).setMargins(0,
                    0,
                    0,
                    0);

            rootView.findViewById(R.id.text_menus_container).setPadding(screenWidth / 40,
                    screenWidth / 40,
                    screenWidth / 40,
                    screenWidth / 40);

            int margin_side = activity.getResources().getDimensionPixelSize(R.dimen.padding_side);
            int margin_small = activity.getResources().getDimensionPixelSize(R.dimen.padding_small);
            ZButton writeReviewButton = (ZButton) (rootView.findViewById(R.id.write_review));
            writeReviewButton.setAllCaps(false);
            writeReviewButton.setText(AppUtils.formatTitle(activity.getResources()
                    .getString(R.string.rest_add_your_review)));
            // A closed restaurant hides the write-review button and shows a blank spacer instead;
            // a null restaurant counts as open.
            boolean isClosed = (restaurant != null && restaurant.isTempClosedFlag());
            writeReviewButton.setEnabled(!isClosed);
            writeReviewButton.setVisibility(isClosed ? View.GONE : View.VISIBLE);
            rootView.findViewById(R.id.blank_view).setVisibility(isClosed ? View.VISIBLE : View.GONE);

            rootView.findViewById(R.id.highlights_title).setPadding(0,
                    0,
                    0,
                    screenWidth / 100);

            rootView.findViewById(R.id.timings_title).setPadding(0,
                    0,
                    0,
                    0);

            rootView.findViewById(R.id.facilities_title).setPadding(0,
                    0,
                    0,
                    0);

            // Every weekday label column gets a tenth of the width, 108 px on 1080, with vertical
            // padding of a 160th.
            rootView.findViewById(R.id.timings_label_mon_container).getLayoutParams().width = screenWidth / 10;
            rootView.findViewById(R.id.timings_label_tue_container).getLayoutParams().width = screenWidth / 10;
            rootView.findViewById(R.id.timings_label_wed_container).getLayoutParams().width = screenWidth / 10;
            rootView.findViewById(R.id.timings_label_thu_container).getLayoutParams().width = screenWidth / 10;
            rootView.findViewById(R.id.timings_label_fri_container).getLayoutParams().width = screenWidth / 10;
            rootView.findViewById(R.id.timings_label_sat_container).getLayoutParams().width = screenWidth / 10;
            rootView.findViewById(R.id.timings_label_sun_container).getLayoutParams().width = screenWidth / 10;

            rootView.findViewById(R.id.timings_label_mon_container).setPadding(0, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_label_tue_container).setPadding(0, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_label_wed_container).setPadding(0, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_label_thu_container).setPadding(0, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_label_fri_container).setPadding(0, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_label_sat_container).setPadding(0, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_label_sun_container).setPadding(0, screenWidth / 160, 0, screenWidth / 160);

            rootView.findViewById(R.id.timings_mon).setPadding(screenWidth / 40, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_tue).setPadding(screenWidth / 40, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_wed).setPadding(screenWidth / 40, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_thu).setPadding(screenWidth / 40, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_fri).setPadding(screenWidth / 40, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_sat).setPadding(screenWidth / 40, screenWidth / 160, 0, screenWidth / 160);
            rootView.findViewById(R.id.timings_sun).setPadding(screenWidth / 40, screenWidth / 160, 0, screenWidth / 160);

            // Screens with density below 3 get a map thumbnail one fifth wide, 216 px on 1080;
            // denser ones get a quarter, 270 px.
            if (activity.getResources().getDisplayMetrics().density < 3.00) {
                rootView.findViewById(R.id.address_map_image_container).getLayoutParams().width = screenWidth / 5;
            } else {
                rootView.findViewById(R.id.address_map_image_container).getLayoutParams().width = screenWidth / 4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the screen width again, applies sizes and wires the halal info and brunch description
     * taps.
     */
    public void setupLayout() {
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        applyLayoutSizes();
        rootView.findViewById(R.id.halal_q).setOnClickListener(new ViewClickForwarder(this));
        rootView.findViewById(R.id.brunch_description).setOnClickListener(new SecondaryClickForwarder(this));
    }

    /**
     * Opens the edit screen when the user already has a review, otherwise the write screen, for a
     * loaded restaurant with a positive id.
     */
    private void handleReviewDeeplink() {
        trackPageEvent("ReviewClickedFromTabContainer");
        if (restaurant != null &&
                restaurant.getId() > 0 && restaurant.isHasMyReview() && restaurant.getMyReview() != null) {
            openEditReview(restaurant,
                    "shopfront");
        } else if (restaurant != null && restaurant.getId() > 0) {
            writeReview(restaurant,
                    "shopfront");
            trackPageEvent("AddReviewFromTabContainer");
        }
    }

    /**
     * Builds one block per buffet: currency, whole price, optional plus-tax note, a newline, then
     * the detail, with a blank line between blocks.
     */
    private SpannableStringBuilder buildBuffetText(ArrayList<BuffetDetail> buffets) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString spannableString;
        for (Iterator<BuffetDetail> iterator = buffets.iterator(); iterator.hasNext(); ) {
            BuffetDetail buffet = iterator.next();
            String currency = "";
            if (restaurant != null) {
                currency = restaurant.getCurrency() + " ";
            }
            spannableString = new SpannableString(currency);
            spannableString.setSpan(new GreyRegularLinkSpan(this), 0,
                    currency.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(spannableString);
            // The price is truncated, so 499.9 shows as 499.
            spannableString = new SpannableString(Integer.toString((int) buffet.getPrice()));
            spannableString.setSpan(new GreyRegularLinkSpanAlt(this),
                    0,
                    Integer.toString((int) buffet.getPrice()).length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(spannableString);

            if (buffet.isTaxesExtra()) {
                spannableString = new SpannableString(" " +
                        activity.getResources().getString(R.string.plus_tax));
                spannableString.setSpan(new GreyRegularLinkSpanSecond(this), 0,
                        (activity.getResources().getString(R.string.plus_tax).length() + 1),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append(spannableString);
            }

            sb.append("\n");
            spannableString = new SpannableString("" + buffet.getDetail());
            spannableString.setSpan(new RegularTwelveLinkSpan(this),
                    0,
                    new String("" + buffet.getDetail()).length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(spannableString);
            if (iterator.hasNext()) {
                sb.append("\n\n");
            }
        }
        return sb;
    }

    /**
     * Builds the type label, a space and the count, each with its own bold span, e.g. "Photos 5".
     */
    private SpannableStringBuilder buildCountText(String highlightsType, int count) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        SpannableString sp = new SpannableString(highlightsType);
        sp.setSpan(new BoldFourteenBlackLinkSpan(this), 0,
                new String(highlightsType).length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.append(sp);
        sb.append(" ");

        String numberString = Integer.toString(count);
        sp = new SpannableString(numberString);
        sp.setSpan(new BoldFourteenAccentLinkSpan(this), 0,
                numberString.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.append(sp);
        return sb;
    }

    /**
     * Keeps the rating for the rating upload result and tracks the submit.
     */
    @Override
    public void onRatingChanged(double rating) {
        userRatingValue = rating;
        trackButtonTap("rating_submit", triggerIdentifier);
    }

    @Override
    public void onClose() {
        trackButtonTap("rating_clear", triggerIdentifier);
    }

    /**
     * Opens the gallery at the given position with the photo ids from setPhotoIds and the
     * restaurant's total photo count.
     */
    void openPhotoGallery(int startImagePosition) {
        Intent galleryIntent = new Intent(activity, ZGallery.class);
        galleryIntent.putExtra("source", "restaurant_page");
        galleryIntent.putExtra("fromShowPhotos", true);
        galleryIntent.putExtra("restaurant_id", restaurant.getId());
        galleryIntent.putExtra("restaurant_name", restaurant.getName());
        galleryIntent.putExtra("photo_id_array", photoIds);
        galleryIntent.putExtra("position", startImagePosition);
        galleryIntent.putExtra("total_photo_count", restaurant.getPhotoCount());
        galleryIntent.putExtra("res_id", restaurant.getId());
        startActivity(galleryIntent);
    }

    /**
     * Opens the events list screen with the given events.
     */
    void openEvents(ArrayList<Event> eventList){
        Intent eventIntent = new Intent(activity, ZRestaurantEventsActivity.class);
        eventIntent.putExtra("res_id", restaurant.getId());
        eventIntent.putExtra("res_name", restaurant.getName());
        eventIntent.putExtra("res_events", eventList);
        eventIntent.putExtra("source", "restaurant_page");
        startActivity(eventIntent);
    }

    /**
     * Opens all photos; adding photos is allowed only when the restaurant is neither opening soon
     * nor temporarily closed.
     */
    final void openShowPhotos() {
        Intent showphotosIntent = new Intent(activity, ShowPhotos.class);
        showphotosIntent.putExtra("res_id", restaurant.getId());
        showphotosIntent.putExtra("res_name", restaurant.getName());
        showphotosIntent.putExtra("source", "restaurant_page");

        showphotosIntent.putExtra("trigger_identifier", "shopfront");
        showphotosIntent.putExtra("isShowPhotosAdd", !restaurant.isOpeningSoon()
                && !restaurant.isTempClosedFlag());
        startActivity(showphotosIntent);
    }

    /**
     * A Router launch opens Home and finishes this activity; any other launch takes the normal
     * back path.
     */
    public void goBack(View view) {
        if (fromRouter) {
            startActivity(new Intent(activity, Home.class));
            activity.finish();
        } else {
            onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        try {
            if (headerViews.fabTab.isExpanded()) {
                hideHeaderOverlay(0, headerViews);
                return true;
            }
            if (FragmentUtils.isFragmentAdded("RESTAURANT_RATING_FRAGMENT", activity.getSupportFragmentManager())) {
                RestaurantRatingFragment ratingFragment = (RestaurantRatingFragment)
                        FragmentUtils.findFragmentByTag(activity, "RESTAURANT_RATING_FRAGMENT");
                if (ratingFragment != null) {
                    ratingFragment.animateOut();
                }
                return true;
            }
            CallOrderDialogFragment popup = (CallOrderDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CALL_FRAGMENT_POPUP");
            if (popup != null) {
                popup.goBackToRestaurant();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        }
        boolean handled;
        // With the secondary page state the activity finishes and false is returned.
        if (pageState == mainPageCode) {
            handled = true;
        } else {
            if (activity != null) {
                activity.finish();
            }
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onFragmentResult(Bundle src) {
        // Fragment results are not consumed here.
        return false;
    }

    /**
     * Applies upload results to the held restaurant. Results whose failureCode equals the
     * restaurant id change reviews, photos, ratings, bookmark or been-there state; other results
     * update photo counts, saved offers, follows or likes.
     */
    @Override
    public void onUploadFinished(int uploadId, int status, int failureCode, Object uploadData, int dataId, boolean refetch, String imageId) {
        try {
            AppUtils.log("RestaurantPage", "UploadFinished " + uploadId);
            // This branch needs failureCode to equal the restaurant id and acts only when refetch
            // is set.
            if (restaurant != null && failureCode == restaurant.getId()) {
                if (refetch) {
                    switch (uploadId) {
                        // A new review raises both review counts, becomes the user's review and is
                        // added to the front of the reviews list.
                        case 100: {
                            Review review = (Review) uploadData;
                            if (failureCode == restaurant.getId() && review != null) {
                                restaurant.setAllReviewsCount(restaurant.getAllReviewsCount() + 1);
                                restaurant.setTopReviewsCount(restaurant.getTopReviewsCount() + 1);
                                restaurant.addMyReview(review);
                                restaurant.setHasMyReview(true);
                                bindWriteReviewButton();
                                ArrayList<Review> userReviews = restaurant.getReviewsList();
                                userReviews.add(0, review);
                                restaurant.setReviewsList(userReviews);
                                restaurant.getReviewsList().add(0, review);
                                // A review with photos tags each photo with the current user built
                                // from preferences.
                                if (review.getPhotos() != null && review.getPhotos().size() > 0) {
                                    UserDetails user = new UserDetails();
                                    user.setId(preferences.getInt("uid", 0));
                                    user.setName(preferences.getString("username", ""));
                                    user.setLevel(preferences.getString("foodieLevel", ""));
                                    user.setLevelColor(preferences.getString("foodieColor", ""));
                                    user.setThumbExists(true);
                                    user.setThumbImage(preferences.getString("thumbUrl", ""));
                                    List<Photo2> reviewPhotos = review.getPhotos();
                                    if (reviewPhotos != null && !reviewPhotos.isEmpty()) {
                                        for (Photo2 photo : reviewPhotos) {
                                            photo.setUser(user);
                                        }
                                    }
                                    // A non-negative count from the review replaces the user photo
                                    // count and the total becomes user plus own photos; with 4 and
                                    // 10 the total is 14. Otherwise both counts grow by the
                                    // review's photo number.
                                    int photosTotaCount = review.getUserPhotoCount();
                                    if (photosTotaCount >= 0) {
                                        restaurant.setUserPhotoCount(photosTotaCount);
                                        restaurant.setPhotoCount(restaurant.getUserPhotoCount() + restaurant.getZomatoPhotoCount());
                                    } else {
                                        int totalPhotoCount = reviewPhotos.size();
                                        restaurant.setPhotoCount(restaurant.getPhotoCount() + reviewPhotos.size());
                                        restaurant.setUserPhotoCount(restaurant.getUserPhotoCount() + reviewPhotos.size());
                                    }
                                    if (restaurant.getZomatoPhotoCount() == 0 && photosByUsersText != null) {
                                        photosByUsersText.setText(buildCountText(activity.getResources().getString(R.string.photos_by_users), restaurant.getUserPhotoCount()));
                                    }
                                    if (restaurant.getPhotoCount() == restaurant.getUserPhotoCount() && photosByUsersText != null) {
                                        photosByUsersText.setText(buildCountText(activity.getResources().getString(R.string.photos_by_users), restaurant.getUserPhotoCount()));
                                    }
                                    return;
                                }
                            }
                            return;
                        }
                        // A removed review lowers both counts, never below 0, and drops the entry
                        // whose id equals dataId.
                        case 102:
                            if (failureCode == restaurant.getId()) {
                                restaurant.setAllReviewsCount(Math.max(restaurant.getAllReviewsCount() - 1, 0));
                                restaurant.setTopReviewsCount(Math.max(restaurant.getTopReviewsCount() - 1, 0));
                                if (restaurant.getReviewsList() != null) {
                                    for (int index = restaurant.getAllReviewsCount(); index < restaurant.getReviewsList().size(); index++) {
                                        if (restaurant.getReviewsList().get(index) != null &&
                                                restaurant.getReviewsList().get(index) != null &&
                                                restaurant.getReviewsList().get(index).getId() == dataId) {
                                            ArrayList<Review> userReviews = restaurant.getReviewsList();
                                            userReviews.remove(index);
                                            restaurant.setReviewsList(userReviews);
                                            break;
                                        }
                                    }
                                }
                                rootView.findViewById(R.id.tips_container).setVisibility(View.GONE);
                                SectionFooterView mReadAllReviews = (SectionFooterView) rootView.findViewById(R.id.read_reviews_text_container);
                                mReadAllReviews.setFooterText(activity.getResources().getString(R.string.Read_all_reviews, restaurant.getAllReviewsCount()));
                            }
                            return;
                        // An added photo takes the user photo count from the photo when positive,
                        // otherwise adds 1, and recomputes the total.
                        case 200:
                            if (failureCode == restaurant.getId()) {
                                Photo2 photo = (Photo2) uploadData;
                                UserDetails user = new UserDetails();
                                user.setId(preferences.getInt("uid", 0));
                                user.setName(preferences.getString("username", ""));
                                user.setLevel(preferences.getString("foodieLevel", ""));
                                user.setLevelColor(preferences.getString("foodieColor", ""));
                                user.setThumbExists(true);
                                user.setThumbImage(preferences.getString("thumbUrl", ""));
                                photo.setUser(user);

                                if (photo.getUserPhotoCount() > 0) {
                                    restaurant.setUserPhotoCount(photo.getUserPhotoCount());
                                } else {
                                    restaurant.setUserPhotoCount(restaurant.getUserPhotoCount() + 1);
                                }
                                restaurant.setPhotoCount(restaurant.getZomatoPhotoCount() + restaurant.getUserPhotoCount());
                                // When the photo is the only one so far, it is also added to the
                                // photo list.
                                if (restaurant.getPhotoCount() == 1) {
                                    ArrayList<Photo2> photos = restaurant.getPhotoList();
                                    photos.add(photo);
                                    restaurant.setPhotos(photos);
                                }
                                if (restaurant.getPhotoCount() == restaurant.getUserPhotoCount() && photosByUsersText != null) {
                                    photosByUsersText.setText(buildCountText(activity.getResources().getString(R.string.photos_by_users), restaurant.getUserPhotoCount()));
                                    return;
                                }
                            }
                            return;
                        // A removed photo lowers both counts, never below 0, and drops the entry
                        // whose id equals imageId.
                        case 202:
                            if (failureCode == restaurant.getId()) {
                                restaurant.setPhotoCount(Math.max(restaurant.getPhotoCount() - 1, 0));
                                restaurant.setUserPhotoCount(Math.max(restaurant.getUserPhotoCount() - 1, 0));
                                if (restaurant.getPhotoList() != null) {
                                    for (int index = restaurant.getZomatoPhotoCount(); index < restaurant.getPhotoList().size(); index++) {
                                        if (restaurant.getPhotoList().get(index) != null &&
                                                restaurant.getPhotoList().get(index).getId().equals(imageId)) {
                                            ArrayList<Photo2> photos = restaurant.getPhotoList();
                                            photos.remove(index);
                                            restaurant.setPhotos(photos);
                                            break;
                                        }
                                    }
                                }
                                if (restaurant.getPhotoCount() == restaurant.getUserPhotoCount() && photosByUsersText != null) {
                                    photosByUsersText.setText(buildCountText(activity.getResources().getString(R.string.photos_by_users), restaurant.getUserPhotoCount()));
                                    return;
                                }
                            }
                            return;
                        // The new rating stores half of userRatingValue and copies aggregate,
                        // votes, colours and text; a parse failure is only printed.
                        case 400: {
                            Rating ratingsObject = (Rating) uploadData;
                            restaurant.setRating_user(userRatingValue / 2.0);
                            try {
                                restaurant.setRatingEditorOverall(Double.parseDouble(ratingsObject.getAggregate()));
                                restaurant.setRatingVotes(ratingsObject.getVotes());
                                restaurant.setRatingColor(ratingsObject.getRatingColor());
                                restaurant.setRatingText(ratingsObject.getRatingText());
                                restaurant.setRatingColor_user(ratingsObject.getUserRatingColor());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // A cleared rating sets the user's rating to 0 and copies the same
                        // aggregate fields.
                        case 401: {
                            Rating tempObject = (Rating) uploadData;
                            restaurant.setRating_user(0.0);
                            try {
                                restaurant.setRatingEditorOverall(Double.parseDouble(tempObject.getAggregate()));
                                restaurant.setRatingVotes(tempObject.getVotes());
                                restaurant.setRatingColor(tempObject.getRatingColor());
                                restaurant.setRatingText(tempObject.getRatingText());
                                restaurant.setRatingColor_user(tempObject.getUserRatingColor());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // Bookmark and been-there results are applied only while the page is not
                        // resumed, because the toggles already changed the UI in the foreground.
                        case 600:
                            if (failureCode == restaurant.getId() && !isPageResumed) {
                                restaurant.setWishlistFlag(true);
                                setBookmarkSelected(false);
                            }
                            return;
                        case 601:
                            if (failureCode == restaurant.getId() && !isPageResumed) {
                                restaurant.setWishlistFlag(false);
                                setBookmarkUnselected(false);
                            }
                            return;
                        case 700:
                            if (failureCode == restaurant.getId() && !isPageResumed) {
                                restaurant.setUserBeenThere(true);
                                setBeenThereSelected(false);
                            }
                            return;
                        case 701:
                            if (failureCode == restaurant.getId() && !isPageResumed) {
                                restaurant.setUserBeenThere(false);
                                setBeenThereUnselected(false);
                            }
                            return;
                        default:
                            return;
                    }
                }
            } else if (restaurant != null) {
                if (refetch) {
                    // For other ids, a refetch result with id 203 or 204 copies like and comment
                    // counts onto the photo whose id equals imageId.
                    if (uploadId != 103 && uploadId != 104 && uploadId != 300 && uploadId != 301) {
                        if (uploadId == 203 || uploadId == 204) {
                            Photo2 updatedPhoto = (Photo2) uploadData;
                            for (Photo2 photo : restaurant.getPhotoList()) {
                                if (photo.getId().equals(imageId)) {
                                    photo.setLikesCount(updatedPhoto.getLikesCount());
                                    photo.setCommentsCount(updatedPhoto.getCommentsCount());
                                    photo.setUploading(false);
                                    return;
                                }
                            }
                            return;
                        }
                        // 1510 marks the offer whose id equals failureCode as saved and 1511 as
                        // not saved.
                        if (uploadId == 1510 || uploadId == 1511) {
                            for (Offer offer : restaurant.getOffersList()) {
                                if (offer.getOfferId() == failureCode) {
                                    offer.setUserSaved(uploadId == 1510);
                                    return;
                                }
                            }
                        }
                    }
                } else if (uploadId != 103 && uploadId != 104) {
                    if (uploadId != 300 && uploadId != 301) {
                        if (uploadId == 1510 || uploadId == 1511) {
                            for (Offer offer : restaurant.getOffersList()) {
                                if (offer.getOfferId() == failureCode) {
                                    offer.setUserSaved(uploadId != 1510);
                                    return;
                                }
                            }
                        }
                    } else if (restaurant != null) {
                        // Ids 300 and 301 clear the follow status of the first author in each list
                        // whose user id equals failureCode.
                        restaurant.getReviewsList();
                        for (int index = 0; index < 3; index++) {
                            ArrayList<Review> list;
                            if (index == 0) {
                                list = restaurant.getReviewsList();
                            } else if (index == 1) {
                                list = restaurant.getBlogPostsList();
                            } else {
                                list = restaurant.getReviewsList();
                            }
                            if (list != null && !list.isEmpty()) {
                                for (int reviewindex = 0; reviewindex < list.size(); reviewindex++) {
                                    UserDetails user = list.get(reviewindex).getUser();
                                    if (user != null && user.getId() == failureCode) {
                                        user.setFollowStatus(false);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } else if (restaurant != null) {
                    // Ids 103 and 104 clear the liked flag of the first review in each list whose
                    // id value equals failureCode.
                    for (int index = 0; index < 3; index++) {
                        ArrayList<Review> list;
                        if (index == 0) {
                            list = restaurant.getReviewsList();
                        } else if (index == 1) {
                            list = restaurant.getBlogPostsList();
                        } else {
                            list = restaurant.getReviewsList();
                        }
                        if (list != null && !list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                Review currentReview = list.get(i);
                                if (currentReview != null && currentReview.getIdValue() == failureCode) {
                                    currentReview.setLikedByUser(false);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onUploadStatus(int failureCode, int responseCode, String message, Object uploadData) {

    }

    /**
     * Returns the tick glyph for available items and the cross glyph for others.
     */
    private String getIconText(boolean isAvailable) {
        if (isAvailable) {
            return activity.getResources().getString(R.string.iconfont_tick_in_circle);
        } else {
            return activity.getResources().getString(R.string.zicon_cross_fill);
        }
    }

    /**
     * Adds one row per available highlight in green and per unavailable highlight in red;
     * overviewList must be non-null, and rows are appended on each call.
     */
    private void bindHighlights(Availability overviewList) {
        if (overviewList.getTotalCount() > 0) {
            rootView.findViewById(R.id.highlights_container).setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout overviewContainer = (LinearLayout) rootView.findViewById(R.id.highlights_text_container);
            for (KeyedText overviewItem : overviewList.getAvailable()) {
                String icon = "";

                // An empty key gets the tick or cross glyph, VEG or NON_VEG get a fixed glyph, and
                // any other key gets no icon.
                if (overviewItem.getKey().equals("") || overviewItem.getKey().length() <= 0) {
                    icon = getIconText(true);
                } else if (overviewItem.getKey().equalsIgnoreCase("NON_VEG") || overviewItem.getKey().equalsIgnoreCase("VEG")) {
                    icon = "\ue0d5";
                }

                LinearLayout overviewItemLayout = (LinearLayout) inflater.inflate(R.layout.highlight_item_layout, null);
                ((TextView)overviewItemLayout.findViewById(R.id.highlight_item_text)).setText(overviewItem.getText());
                ((TextView)overviewItemLayout.findViewById(R.id.highlight_item_icon)).setText(icon);
                ((TextView)overviewItemLayout.findViewById(R.id.highlight_item_icon)).setTextColor(activity.getResources().getColor(R.color.color_green_feedback));
                overviewItemLayout.findViewById(R.id.highlight_item_text).setPadding(screenWidth/80, 0, 0, 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0, 0, screenWidth/100);
                overviewItemLayout.setLayoutParams(layoutParams);
                overviewContainer.addView(overviewItemLayout);
            }
            for (KeyedText overviewItem : overviewList.getUnavailable()) {
                String icon = "";

                if (overviewItem.getKey().equals("") || overviewItem.getKey().length() <= 0) {
                    icon = getIconText(false);
                } else if (overviewItem.getKey().equalsIgnoreCase("NON_VEG") || overviewItem.getKey().equalsIgnoreCase("VEG")) {
                    icon = "\ue0d5";
                }

                LinearLayout overviewItemLayout = (LinearLayout) inflater.inflate(R.layout.highlight_item_layout, null);
                ((TextView)overviewItemLayout.findViewById(R.id.highlight_item_text)).setText(overviewItem.getText());
                ((TextView)overviewItemLayout.findViewById(R.id.highlight_item_icon)).setText(icon);
                ((TextView)overviewItemLayout.findViewById(R.id.highlight_item_icon)).setTextColor(activity.getResources().getColor(R.color.color_red));
                overviewItemLayout.findViewById(R.id.highlight_item_text).setPadding(screenWidth/80, 0, 0, 0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0,0, 0, screenWidth/100);
                overviewItemLayout.setLayoutParams(layoutParams);
                overviewContainer.addView(overviewItemLayout);
            }
        }
    }

    /**
     * Opens the brunch page with the restaurant when a brunch title exists and the activity is not
     * finishing.
     */
    public void onBrunchClicked(View view) {
        if (restaurant != null) {
            if (!restaurant.getBrunchTitle().equals("") && !DeviceUtils.isActivityFinishing(activity)) {
                Intent brunchIntent = new Intent(activity, BrunchPage.class);
                brunchIntent.putExtra("restaurant", restaurant);
                startActivity(brunchIntent);
            }
        }
    }

    /**
     * Inflates and appends one view per offer with text, validity, disclaimer, optional order
     * button and save and share actions.
     */
    private void bindPromos(LinearLayout offersContainer, ArrayList<Offer> promos) {

        for (final Offer promo : promos) {

            View promoView = layoutInflater.inflate(R.layout.promo_layout, null);
            if (promoView != null) {
                ZTextView header = (ZTextView) promoView.findViewById(R.id.promo_header);
                if (promo.getOfferText() != null) {
                    header.setText(promo.getOfferText().toString());
                }
                header.setTextStyle(TextViewType.TITLE, FontFace.BOLD, TextColorType.BLACK);
                if (promo.getSubText() != null) {
                    ((ZTextView) promoView.findViewById(R.id.promo_desc)).setText(promo.getSubText());
                }
                ZTextView validity = (ZTextView) promoView.findViewById(R.id.promo_validity);
                String text = "";
                // Validity joins the formatted start and end as "start - end"; with only an end it
                // becomes " - end".
                if (promo.getStartDate() != null && promo.getStartDate().trim().length() > 0) {
                    text = AppUtils.formatDate(promo.getStartDate(), 2);
                }

                if (promo.getEndDate() != null && promo.getEndDate().trim().length() > 0) {
                    text += " - " + AppUtils.formatDate(promo.getEndDate(), 2);
                }
                if (text != null && !text.equals("") && text.trim().length() > 0) {
                    validity.setText(text);
                }
                if (promo.getDisclaimer() != null && promo.getDisclaimer().trim().length() > 0) {
                    ((TextView) promoView.findViewById(R.id.promo_disclaimer)).setText(promo.getDisclaimer());
                }
                final String type = promo.getType();
                CallOrderBookDailyMenuButton o2button = (CallOrderBookDailyMenuButton) promoView.findViewById(R.id.promo_order_online);
                // The order button appears only for DELIVERY offers while online ordering is
                // allowed, and is enabled only while the restaurant delivers now.
                if (!StringUtils.isEmpty(type) && "DELIVERY".equalsIgnoreCase(type) && isOnlineOrderingAvailable()) {
                    o2button.setVisibility(View.VISIBLE);
                    o2button.setCallPresent(false);
                    o2button.setO2Present(true);
                    o2button.setDeliveryOfferText(getDeliveryOfferText());

                    if (restaurant.isDeliveringNow()) {
                        o2button.setO2Enabled(true);
                    } else {
                        o2button.setO2Enabled(false);
                    }
                    o2button.setOnClickListener(new OffersClick(this));

                } else {
                    o2button.setVisibility(View.GONE);
                }

                IconFont saveIcon = (IconFont) promoView.findViewById(R.id.offer_save_icon);
                ZTextView saveText = (ZTextView) promoView.findViewById(R.id.save_text);
                LinearLayout saveLayout = (LinearLayout) promoView.findViewById(R.id.save_layout);
                saveLayout.setOnClickListener(new SaveOfferClick(this, saveIcon, promo));

                IconFont shareIcon = (IconFont) promoView.findViewById(R.id.offer_share_icon);
                LinearLayout shareLayout = (LinearLayout) promoView.findViewById(R.id.share_layout);
                shareLayout.setOnClickListener(new ShareOfferClick(this, promo));

                // Saved offers start red with the saved label, others grey; toggleSaveOffer later
                // flips the look by reading that colour.
                if (promo.isUserSaved()) {
                    saveIcon.setTextColor(activity.getResources().getColor(R.color.color_red));
                    saveText.setTextColor(activity.getResources().getColor(R.color.color_red));
                    saveText.setText(activity.getResources().getString(R.string.saved_offer));
                } else {
                    saveIcon.setTextColor(activity.getResources().getColor(R.color.color_text_grey));
                    saveText.setTextColor(activity.getResources().getColor(R.color.color_text_grey));
                    saveText.setText(activity.getResources().getString(R.string.save));
                }
            }
            offersContainer.addView(promoView);
        }
    }

    /**
     * Opens the daily menus with name and id, adds "from-to" when both serving times exist, then
     * tracks the menu and the tap.
     */
    final void openDailyMenu() {
        if (restaurant != null && restaurant.getDailyMenus() != null) {
            Intent dailyMenuIntent = new Intent(activity, DailyMenuActivity.class);
            dailyMenuIntent.putExtra("name", restaurant.getName());
            dailyMenuIntent.putExtra("daily_menu_list", restaurant.getDailyMenus());
            dailyMenuIntent.putExtra("res_id", restaurant.getId());
            if (restaurant.getServingTimeFrom() != null && restaurant.getServingTimeTo() != null) {
                dailyMenuIntent.putExtra("daily_menu_time", restaurant.getServingTimeFrom() + "-" + restaurant.getServingTimeTo());
            }
            startActivity(dailyMenuIntent);
            trackMenuAction("daily_menu", -1);
            trackButtonTap("opened_daily_menu", triggerIdentifier);
        }
    }

    /**
     * Opens the reviews screen with the restaurant.
     */
    final void openRestaurantReviews() {
        Intent reviewsIntent = new Intent(activity, RestaurantReviews.class);
        reviewsIntent.putExtra("res_id", restaurant.getId());
        reviewsIntent.putExtra("res_name", restaurant.getName());
        reviewsIntent.putExtra("rest", restaurant);
        startActivity(reviewsIntent);
    }

    /**
     * Opens a single review and tracks the tap.
     */
    void openReviewDetail(int reviewId){
        startActivity(IndividualReview.createIntent(activity, reviewId, false));
        trackButtonTap("opened_review_detail_page", triggerIdentifier);
    }

    /**
     * Check-in opens only for an active restaurant; opening-soon ones get a fixed toast and the
     * rest show their status text.
     */
    private void openCheckin() {
        if (restaurant != null && restaurant.getStatusId() == 1 &&
                !restaurant.isOpeningSoon() &&
                !restaurant.isTempClosedFlag()) {
            Intent intent = new Intent(activity, ChooseRestaurantForCheckin.class);
            intent.putExtra("REQUEST_CODE", 1501);
            intent.putExtra("restaurant", restaurant);
            intent.putExtra("type", ChooseRestaurantForCheckin.TYPE_CHECKIN);

            startActivity(intent);
        } else if(restaurant != null && restaurant.isOpeningSoon()){
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.sorry_opening_soon), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), restaurant.getStatusText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On status 1 saves the connect and post flags from "1" strings to preferences, and a true
     * post flag also saves the post permission; on failure shows the message or a no-internet
     * toast.
     */
    @Override
    public void onSocialResponse(Bundle b) {

        AppUtils.log("Rating share FB", "Status in FB response is " + b.getInt("status"));
        if (b.getInt("status") == 1) {
            SharedPreferences.Editor editor = preferences.edit();
            if (b.containsKey("facebookConnectFlag")) {
                facebookConnectFlag = b.getString("facebookConnectFlag").equals("1");
                editor.putBoolean("facebook_connect_flag", facebookConnectFlag);
            }
            if (b.containsKey("postToFacebookFlag")) {
                postToFacebookFlag = b.getString("postToFacebookFlag").equals("1");
                if (postToFacebookFlag) {
                    facebookPostPermission = true;
                    editor.putBoolean("facebook_post_permission", facebookPostPermission);
                }
                editor.putBoolean("post_to_facebook_flag", postToFacebookFlag);
            }
            // commit writes the preferences synchronously before returning.
            editor.commit();
        } else {
            postToFacebookFlag = false;
            if (b.getString("message") != null) {
                Toast.makeText(activity.getApplicationContext(), b.getString("message"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Tracks a RestaurantPage event with the given label.
     */
    void trackPageEvent(String label) {
        Analytics.trackEvent(activity, "RestaurantPage", label, "");
    }

    @Override
    public void onItemClicked(View v, int position) {

    }

    @Override
    public void onItemLongClicked(View v, int position) {

    }

    @Override
    public void onItemSelected(View v, int position) {

    }

    /**
     * Flips the save icon and label between red saved and grey save; the icon's grey colour is
     * what marks the unsaved state.
     */
    void toggleSaveOffer(View v) {

        IconFont saveIcon = (IconFont) v.findViewById(R.id.offer_save_icon);
        if (saveIcon.getCurrentTextColor() == activity.getResources().getColor(R.color.color_text_grey)) {

            saveIcon.setTextColor(activity.getResources().getColor(R.color.color_red));
            ((ZTextView) v.findViewById(R.id.save_text)).setText(activity.getResources().getString(R.string.saved_offer));
            ((ZTextView) v.findViewById(R.id.save_text)).setTextColor(activity.getResources().getColor(R.color.color_red));
        } else {

            saveIcon.setTextColor(activity.getResources().getColor(R.color.color_text_grey));
            ((ZTextView) v.findViewById(R.id.save_text)).setText(activity.getResources().getString(R.string.save));
            ((ZTextView) v.findViewById(R.id.save_text)).setTextColor(activity.getResources().getColor(R.color.color_text_grey));
        }
    }

    /**
     * Turns on auto detection and starts a location check with a toast, unless locationState is 6,
     * a location was already detected or the page is destroyed.
     */
    private void startLocationDetection() {
        if (!isDestroyed) {
            locationAsked = true;
            zomatoApp.locationUpdater.autoDetect = true;
            if (zomatoApp.locationState != 6 &&
                    !locationDetected) {
                zomatoApp.startLocationCheck(activity);
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.detecting_location), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Requests a ride estimate once for the first update, and only when the restaurant's city
     * supports it and is the app's current city.
     */
    @Override
    public void onLocationUpdated(Location location) {
        if (!isDestroyed &&
                cityInfo != null &&
                cityInfo.isHasUber() &&
                zomatoApp != null &&
                cityInfo.getCityId() == zomatoApp.currentCityId &&
                !locationDetected) {
            locationDetected = true;
            try {
                requestUberRide();
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public void onLocationIdentified() {

    }

    @Override
    public void onLocationUnavailable() {
        // Location failures share one toast, shown only after this page asked for a location.
        showLocationNotDetected();
    }

    @Override
    public void onDifferentCity() {

    }

    @Override
    public void onLocationReset() {

    }

    @Override
    public void onLocationInterrupted() {
        showLocationNotDetected();
    }

    @Override
    public void onGeocodeError() {
        showLocationNotDetected();
    }

    private void showLocationNotDetected() {
        if (!isDestroyed && locationRequested && locationAsked) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.could_not_detect_location), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts booking from the restaurant page and tracks it with a res_page/name/id label.
     */
    final void openTableReservation() {
        BookingLauncher.startBooking(getActivity(), restaurant, "restaurantPage");
        String addAction = "res_page/" + restaurant.getName() + "/" + restaurant.getId();
        Analytics.trackEvent(getActivity(), "BookTableAndroid", "SelectBooking", addAction);
        BookingAnalytics.trackTableEntry(activity.getApplicationContext(), restaurant, "restaurantPage", "restaurant page");
        trackButtonTap("opened_table_reservation_page", triggerIdentifier);
    }

    /**
     * Lists upcoming bookings with date, guests, time and a coloured status, opening the booking
     * on tap.
     */
    final void bindOpenTableBookings() {
        LinearLayout bookingHolder = (LinearLayout) rootView.findViewById(R.id.open_table_container);
        ArrayList<BookingDetails> openTableBookings = restaurant.getUpcomingBookingDetails();

        bookingHolder.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.open_table_separator).setVisibility(View.VISIBLE);

        // Removes every child but the first, so rebinding doesn't duplicate rows.
        for (int idx = bookingHolder.getChildCount() - 1; idx > 0; idx--) {
            bookingHolder.removeViewAt(idx);
        }

        for (int index = 0; index < openTableBookings.size(); index++) {
            View bookingItemView = layoutInflater.inflate(R.layout.res_page_booking_list_item, null);
            ZTextView bookingDateTimeText = (ZTextView) bookingItemView.findViewById(R.id.tv_booking_date_time);
            ZTextView bookingStatusText =  (ZTextView) bookingItemView.findViewById(R.id.tv_booking_status);
            ZSeparator separator = (ZSeparator) bookingItemView.findViewById(R.id.separator);

            BookingDetails booking = openTableBookings.get(index);

            String bookingTimeAndDayFormat = "EEE d MMM";
            String bookingTimeFormat = "hh:mm a";
            String bookingTime = (booking.getBookingTime());
            try {
                // Times must read yyyy-MM-dd HH:mm:ss; a parse failure leaves the date line empty
                // but still shows the status.
                Date bookingDateForFormatting = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).parse(bookingTime);
                String bookingDate = DateUtils2.formatDate(bookingTimeAndDayFormat, bookingDateForFormatting);
                String bookingTimeString = DateUtils2.formatDate(bookingTimeFormat, bookingDateForFormatting);
                String bookingPax = (booking.getPartySize() == 1) ?
                        getResources().getString(R.string.guest, booking.getPartySize())
                        : getResources().getString(R.string.guests, booking.getPartySize());

                String bookingDateTimePaxText = bookingDate + ", " +
                        bookingPax + ", " +
                        bookingTimeString;

                bookingDateTimeText.setText(bookingDateTimePaxText);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            bookingStatusText.setText(booking.getStatus());
            try {
                // A status colour that Color.parseColor can't read is printed and the default
                // colour stays.
                bookingStatusText.setCustomColor(Color.parseColor(booking.getStatusColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The last row has no separator below it.
            if (index == openTableBookings.size() -1) {
                separator.setVisibility(View.GONE);
            } else {
                separator.setVisibility(View.VISIBLE);
            }

            bookingItemView.setOnClickListener(new BookingClick(this, openTableBookings, index));

            bookingHolder.addView(bookingItemView);
        }
    }

    /**
     * Listens for local BookingReceiver broadcasts; onDestroy unregisters the receiver.
     */
    final void registerBookingReceiver() {
        bookingReceiver = new BookingRefreshReceiver(this);
        LocalBroadcastManager.getInstance(activity).registerReceiver(bookingReceiver,
                new IntentFilter("BookingReceiver"));
    }

    /**
     * Adds one view per Ramadan tab with title, subtabs, prices and description; a null list does
     * nothing.
     */
    private void bindRamadanTimings() {

        if (restaurant == null || restaurant.getRamadanInfoList() == null) {
            return;
        }

        if (restaurant.getRamadanInfoList() != null && restaurant.getRamadanInfoList().size() > 0) {
            rootView.findViewById(R.id.ramadan_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ramadan_seperator).setVisibility(View.VISIBLE);
            LinearLayout ramadanDataContainer = (LinearLayout) rootView.findViewById(R.id.ramadan_data_container);
            ramadanDataContainer.setPadding(screenWidth / 40,
                    0,
                    screenWidth / 40,
                    screenWidth / 40);
            rootView.findViewById(R.id.ramadan_disclaimer).setPadding(screenWidth / 40,
                    screenWidth / 40,
                    screenWidth / 40,
                    screenWidth / 40);
            for (Tab tab : restaurant.getRamadanInfoList()) {
                View ramadanView = layoutInflater.inflate(R.layout.ramadan_tab_view, null);
                LinearLayout subTabContainer = (LinearLayout) ramadanView.findViewById(R.id.ramadan_subtab_container);
                ramadanView.setPadding(0, screenWidth / 40, 0, 0);
                if (tab.getTitle() != null && tab.getTitle().length() > 0) {
                    ((TextView) ramadanView.findViewById(R.id.ramadan_title)).setText(tab.getTitle());
                } else {
                    ramadanView.findViewById(R.id.ramadan_title).setVisibility(View.GONE);
                }
                if (tab.getSubtabs() != null && tab.getSubtabs().size() > 0) {
                    for (RestaurantTimings subTab : tab.getSubtabs()) {
                        View subtabView = layoutInflater.inflate(R.layout.ramadan_subtab_view, null);

                        if (tab.getSubtabs().size() > 1) {
                            subtabView.setPadding(0, screenWidth / 40, 0, 0);
                        }

                        if (subTab.getSubtitle() != null && subTab.getSubtitle().length() > 0) {
                            ((TextView) subtabView.findViewById(R.id.ramadan_subtitle)).setText(subTab.getSubtitle());
                        } else {
                            subtabView.findViewById(R.id.ramadan_subtitle).setVisibility(View.GONE);
                        }
                        if (subTab.getTimingsText() != null && subTab.getTimingsText().length() > 0) {
                            ((TextView) subtabView.findViewById(R.id.ramadan_timing)).setText(subTab.getTimingsText());
                        } else {
                            subtabView.findViewById(R.id.ramadan_timing).setVisibility(View.GONE);
                        }
                        if (tab.getPrice() != null && tab.getPrice().length() > 0) {
                            String price = "";
                            // only positive numeric prices are shown; non-numeric text is kept as is
                            try {
                                // Prices "450" are shown, "0" is hidden, and text such as "on
                                // request" fails to parse and is shown as is.
                                int ramadanPrice = Integer.parseInt(tab.getPrice());
                                if (ramadanPrice > 0) {
                                    price = tab.getPrice();
                                }
                            } catch (Exception e) {
                                price = tab.getPrice();
                                e.printStackTrace();
                            }
                            // Prices shorter than two characters are hidden, so "9" does not show.
                            if (price.length() > 1) {
                                String currency = "";
                                if (restaurant != null) {
                                    currency = restaurant.getCurrency();
                                }
                                if (restaurant.isCurrencySuffix()) {
                                    ((TextView) subtabView.findViewById(R.id.ramadan_price)).setText(activity.getResources().getString(R.string.cost_per_person, price + " " + currency));
                                } else {
                                    ((TextView) subtabView.findViewById(R.id.ramadan_price)).setText(activity.getResources().getString(R.string.cost_per_person, currency + " " + price));
                                }
                            } else {
                                subtabView.findViewById(R.id.ramadan_price).setVisibility(View.GONE);
                            }
                        } else {
                            subtabView.findViewById(R.id.ramadan_price).setVisibility(View.GONE);
                        }
                        subTabContainer.addView(subtabView);
                    }
                }
                if (tab.getDescription() != null && tab.getDescription().length() > 0) {
                    ((TextView) ramadanView.findViewById(R.id.ramadan_description)).setText(tab.getDescription());
                } else {
                    ramadanView.findViewById(R.id.ramadan_description).setVisibility(View.GONE);
                }
                ramadanDataContainer.addView(ramadanView);
            }

        }
    }

    /**
     * Registers the login listener that onDestroy removes.
     */
    private void registerLoginListener() {
        loginListener = new LoadedFlagSetter(this);
        LoginNotifier.addListener(loginListener);
    }

    /**
     * Repeats the currency symbol priceRangeType times and spans its first match in the formatted
     * range text; countries 1 and 215 use other symbols than "$".
     */
    public SpannableString buildPriceRange(int countryId, int priceRangeType, boolean useLocation) {
        String currencyId = "$";
        if (countryId == 1) {
            currencyId = "r";
        } else if (countryId == 215) {
            currencyId = "1";
        }

        String number = "";
        for (int index = 0; index < priceRangeType; index++) {
            number += currencyId;
        }

        String party = activity.getResources().getString(R.string.restaurant_price_range, currencyId, currencyId, currencyId, currencyId);

        SpannableString priceRange = new SpannableString(party);
        ToggleColorLinkSpan span = new ToggleColorLinkSpan(this, useLocation);
        if (party.indexOf(number) > -1) {
            priceRange.setSpan(span, party.indexOf(number), party.indexOf(number) + number.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return priceRange;
    }

    /**
     * Returns the VAT-and-service label, the service or VAT label alone, or "".
     */
    public String getTaxLabel(RestaurantDetails restaurant) {

        String serviceTaxLabel = "";
        if (restaurant.hasServiceCharge() && restaurant.hasVat()) {
            serviceTaxLabel = activity.getResources().getString(R.string.res_vat_service);
        } else if (restaurant.hasServiceCharge()) {
            serviceTaxLabel = activity.getResources().getString(R.string.res_service);
        } else if (restaurant.hasVat()) {
            serviceTaxLabel = activity.getResources().getString(R.string.res_vat);
        }
        return serviceTaxLabel;
    }

    /**
     * Returns the restaurant's alcohol cost text.
     */
    public String getCostInfo(RestaurantDetails restaurant) {
        return restaurant.getCftAlcoholText();
    }

    /**
     * Counts visits while the rating popup is allowed and shows it after 500 ms on visit 2 and on
     * every multiple of 10.
     */
    private void showRatingPrompt() {
        try {
            if (AppRatingManager.getInstance(activityContext).canShowRatingPopup()) {
                Prefs.setVisitCount(Prefs.getVisitCount() + 1);
                int sessionCount = Prefs.getVisitCount();
                if ((sessionCount == 2
                        || 0 == (sessionCount % 10))
                        && sessionCount != 0) {
                    SecondActionClick yesListener = new SecondActionClick(this);
                    FirstActionClick noListener = new FirstActionClick(this);
                    View view = AppRatingManager.getInstance(activityContext).createRatingPopup(yesListener, noListener);
                    alertDialog = new AlertDialog.Builder(activity)
                            .setView(view)
                            .setCancelable(false)
                            .create();
                    new Handler().postDelayed(new ShowPopupRunnable(this), 500);
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the feedback dialog with dismiss and clear listeners.
     */
    final void showSignInPrompt() {
        DismissPopupClick cancelClick = new DismissPopupClick(this);
        ClearDismissClick signInBottomClick = new ClearDismissClick(this);

        AppRatingManager.getInstance(activityContext).showFeedbackDialog(signInBottomClick, cancelClick);
    }

    /**
     * Shows the store rating dialog with hide and confirm listeners.
     */
    final void showSignupPrompt() {
        HidePopupClick cancelClick = new HidePopupClick(this);
        ConfirmPopupClick signUpBottomClick = new ConfirmPopupClick(this);

        AppRatingManager.getInstance(activityContext).showStoreRatingDialog(signUpBottomClick, cancelClick);
    }

    private void bindMenu(MenuClassified menuData) {
        bindMenuThumbnails(menuData);
    }

    /**
     * Adds the call popup over the page with the restaurant in this fragment's own argument
     * Bundle; a null Bundle is caught and the tap is still tracked.
     */
    public void openCallDialog() {
        Analytics.trackEvent(activityContext, "Restaurant Page", "Call Button clicked", "");
        try {
            Bundle arguments = getArguments();
            arguments.putSerializable("restaurant", restaurant);
            arguments.putString("trigger_identifier", "shopfront");
            CallOrderDialogFragment fragment = new CallOrderDialogFragment();
            fragment.setArguments(arguments);
            activity.getSupportFragmentManager().
                    beginTransaction().
                    add(R.id.call_fragment_layout,
                            fragment,
                            "CALL_FRAGMENT_POPUP").
                    commit();
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        trackButtonTap("called_restaurant", triggerIdentifier);
    }

    /**
     * The UI and the local flag change at once. The server call goes through UploadManager2, whose
     * result (600/601) is ignored while the page is resumed. Inactive restaurants only show their
     * status message.
     */
    public void toggleBookmark(RestaurantDetails restaurant) {
        // Only active restaurants toggle; others show their status text when non-empty.
        if (restaurant != null && restaurant.getStatusId() == 1) {
            String bookmarkEventName;
            if (restaurant.isUserWishlist()) {
                trackPageEvent("BookmarkRemoved");
                updateBookmarkOnServer(restaurant, 0);
                bookmarkEventName = "unbookmark_restaurant";
                restaurant.setWishlistFlag(false);
                setBookmarkUnselected(true);
            } else {
                // Adding shows the selected look first and may show the rating prompt; removing
                // updates the server first.
                setBookmarkSelected(true);
                trackPageEvent("BookmarkAdded");
                updateBookmarkOnServer(restaurant, 1);
                restaurant.setWishlistFlag(true);
                bookmarkEventName = "bookmarked_restaurant";
                showRatingPrompt();
            }
            trackButtonTap(bookmarkEventName, triggerIdentifier);
        } else if (restaurant != null && restaurant.getStatusText() != null && restaurant.getStatusText().length() > 0) {
            Toast.makeText(activityContext.getApplicationContext(), restaurant.getStatusText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends 1 to bookmark or 0 to remove.
     */
    private void updateBookmarkOnServer(RestaurantDetails restaurant, int status) {
        UploadManager2.setBookmark(restaurant.getId(), status);
    }

    /**
     * Toggles been-there for active, open restaurants; others get a toast, and the tap is tracked
     * either way.
     */
    public void toggleBeenThere(RestaurantDetails restaurant) {
        String beenThereEventName = "mark_been_there";
        if (restaurant != null && restaurant.getStatusId() == 1 && !restaurant.isOpeningSoon() && !restaurant.isTempClosedFlag()) {
            beenThereEventName = restaurant.isUserBeenThere() ? "remove_been_there" : "mark_been_there";
            if (restaurant.isUserBeenThere()) {
                setBeenThereUnselected(true);
                updateBeenThereOnServer(restaurant, 0);
                restaurant.setUserBeenThere(false);
            } else {
                setBeenThereSelected(true);
                updateBeenThereOnServer(restaurant, 1);
                restaurant.setUserBeenThere(true);
            }
        } else if (restaurant != null && restaurant.isOpeningSoon()) {
            Toast.makeText(activityContext.getApplicationContext(), getResources().getString(R.string.sorry_opening_soon), Toast.LENGTH_SHORT).show();
        } else if (restaurant != null) {
            Toast.makeText(activityContext.getApplicationContext(), restaurant.getStatusText(), Toast.LENGTH_SHORT).show();
        }

        trackButtonTap(beenThereEventName, "");
    }

    /**
     * Sends 1 to mark or 0 to clear been-there.
     */
    private void updateBeenThereOnServer(RestaurantDetails restaurant, int status) {
        UploadManager2.setBeenThere(restaurant.getId(), status);
    }

    /**
     * Switches the been-there button to white text and icon on the selected background.
     */
    private void setBeenThereSelected(boolean showOverlay) {
        try {
            if (showOverlay) {
                showOverlay(pageViews.beenThereButton);
            }
            pageViews.beenThereText.setTextColor(ResourceUtils.getColor(R.color.color_white));
            pageViews.beenThereIcon.setTextColor(ResourceUtils.getColor(R.color.color_white));
            pageViews.beenThereButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.restaurantpage_button_action_selected));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the been-there button back to grey on the unselected background.
     */
    private void setBeenThereUnselected(boolean showOverlay) {
        try {
            if (showOverlay) {
                showOverlay(pageViews.beenThereButton);
            }
            pageViews.beenThereText.setTextColor(ResourceUtils.getColor(R.color.color_text_grey));
            pageViews.beenThereIcon.setTextColor(ResourceUtils.getColor(R.color.color_text_grey));
            pageViews.beenThereButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.restaurantpage_button_action_unselected));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Plays the click animation on the view.
     */
    void showOverlay(View views) {
        new ActivityHelper((AnimationCallback) null).animateClick(views);
    }

    /**
     * Hides the overlay background and shows the FAB menu, giving each FAB and the overlay its
     * listener.
     */
    private void bindHeaderButtons(FabToolbarHolder views) {
        views.background.setAlpha(0f);
        views.background.setVisibility(View.GONE);
        views.container.setVisibility(View.VISIBLE);

        views.fab.setOnClickListener(new PlusTabClick(this, views));
        views.rateFab.setOnClickListener(new ExpandMenuClick(this, views));
        views.photoFab.setOnClickListener(new PageTabClickListener(this, views));
        views.reviewFab.setOnClickListener(new ReviewClickListener(this, views));
        views.addToCollectionFab.setOnClickListener(new AddToCollectionClickListener(this, views));
        views.background.setOnClickListener(new RateClickListener(this, views));
    }

    /**
     * Collapses the FAB menu and fades the overlay out over 200 ms, passing tabId to the end
     * listener.
     */
    void hideHeaderOverlay(int tabId, FabToolbarHolder views) {
        views.fabTab.collapse();

        final View overlay = views.background;
        views.background.animate().setDuration(200)
                .alpha(0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new FabCollapseListener(this, overlay, tabId)).start();
    }

    /**
     * Toggles the follow animation on the view.
     */
    void dismissOverlay(View views) {
        new ActivityHelper((AnimationCallback) null).toggleFollow(views);
    }

    /**
     * Opens add-to-collection for signed-in users, otherwise the login screen.
     */
    final void addToCollectionsFromFab() {
        trackPageEvent("AddToCollectionsFromFab");
        if (AppUtils.isLoggedIn(activityContext)) {
            openAddToCollection();
        } else {
            AppUtils.openLogin(false, activity);
        }
    }

    /**
     * Opens the rating sheet for signed-in users, otherwise the login screen.
     */
    final void onRateClicked() {
        trackPageEvent("RateClickedFromFab");
        if (AppUtils.isLoggedIn(activityContext)) {
            this.openRatingSheet(null, restaurant);
        } else {
            AppUtils.openLogin(false, activity);
        }
    }

    /**
     * Sends a copy holding only id and user rating to a new rating fragment; only when both closed
     * and opening-soon flags are set does it show a toast.
     */
    public void openRatingSheet(View view, RestaurantDetails selectedRestaurant) {
        if (selectedRestaurant != null && selectedRestaurant.getId() > 0) {
            if (selectedRestaurant.isTempClosedFlag() && selectedRestaurant.isOpeningSoon()) {
                Toast.makeText(activity.getApplicationContext(), selectedRestaurant.getStatusText(), Toast.LENGTH_SHORT).show();
            } else {
                Bundle b = new Bundle();
                RestaurantDetails tmpRestaurant = new RestaurantDetails();
                tmpRestaurant.setId(selectedRestaurant.getId());
                tmpRestaurant.setRating_user(selectedRestaurant.getRating_user());
                b.putSerializable("RESTAURANT_OBJECT", tmpRestaurant);
                RestaurantRatingFragment restaurantRatingFragment = RestaurantRatingFragment.newInstance(b);
                try {
                    // The fragment is added only when none with the same tag exists, then this
                    // page becomes its callback.
                    if (!FragmentUtils.isFragmentAdded("RESTAURANT_RATING_FRAGMENT", activity.getSupportFragmentManager())) {
                        FragmentUtils.addFragment(restaurantRatingFragment,
                                R.id.rating_fragment_container,
                                activity.getSupportFragmentManager(),
                                "RESTAURANT_RATING_FRAGMENT");
                        restaurantRatingFragment.setCallback(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a trimmed restaurant and the selected collections with request code 41313.
     */
    public void openAddToCollection() {
        if (restaurant != null) {
            RestaurantDetails restaurantDetails = new RestaurantDetails();
            restaurantDetails.setName(restaurant.getName());
            restaurantDetails.setAddress(restaurant.getAddress());
            restaurantDetails.setLocality(restaurant.getLocality());
            restaurantDetails.setCity(restaurant.getCity());
            restaurantDetails.setId(restaurant.getId());
            restaurantDetails.setThumbimage(restaurant.getThumbimage());

            Intent addCollectionsIntent = new Intent(activity, AddRestaurantToCollection.class);
            addCollectionsIntent.putExtra("request_code", 41313);
            addCollectionsIntent.putExtra("rest", restaurantDetails);
            addCollectionsIntent.putExtra("trigger_identifier", "plus_button_shopfront");
            // Collections are copied from the restaurant only the first time; later calls reuse
            // the kept list.
            if (selectedCollections == null) {
                selectedCollections = new ArrayList<>();
                ArrayList<UserCollection> tmpSelectedCollections = new ArrayList<>(restaurant.getUserCollections());
                for (UserCollection collection : tmpSelectedCollections) {
                    UserCollection collection1 = new UserCollection();
                    collection1.setName(collection.getName());
                    collection1.setUserCollectionId(collection.getUserCollectionId());
                    collection1.setImageUrl(collection.getImageUrl());
                    selectedCollections.add(collection1);
                }
            }
            addCollectionsIntent.putExtra("selectedCollections", selectedCollections);
            activity.startActivityForResult(addCollectionsIntent, 41313);

        }
    }

    /**
     * Appends a collection, creating the list when needed.
     */
    public void addCollection(UserCollection collection) {
        if (selectedCollections == null) {
            selectedCollections = new ArrayList<UserCollection>();
        }
        selectedCollections.add(collection);
    }

    /**
     * Opens photo upload for signed-in users, otherwise the login screen.
     */
    public void onAddPhotoFab() {
        trackPageEvent("AddPhotoClickedFromFab");
        if (AppUtils.isLoggedIn(activityContext)) {
            openAddPhoto(restaurant, "plus_button_shopfront");
        } else {
            AppUtils.openLogin(false, activity);
        }
    }

    /**
     * Needs both camera and storage permission and a density above 120 dpi; otherwise nothing
     * opens.
     */
    public void openAddPhoto(RestaurantDetails selectedRestaurant, String triggerSourceID) {
        triggerSource = triggerSourceID;
        trackPageEvent("AddPhotoClicked");
        if (PermissionChecker.hasCameraPermission(activity) && PermissionChecker.hasStoragePermission(activity)
                && getResources().getDisplayMetrics().densityDpi > 120) {
            openPhotoUpload(selectedRestaurant);
        }
    }

    /**
     * Upload opens with request code 2331 only for an active, open restaurant; others get a toast.
     */
    public void openPhotoUpload(RestaurantDetails selectedRestaurant) {
        if (selectedRestaurant != null &&
                !selectedRestaurant.isOpeningSoon() &&
                selectedRestaurant.getStatusId() == 1 &&
                !selectedRestaurant.isTempClosedFlag()) {
            Intent photoUploadActivity = new Intent(activity, PhotoUploadActivity.class);
            photoUploadActivity.putExtra("EXTRA_RES_ID", selectedRestaurant.getId());
            photoUploadActivity.putExtra("EXTRA_RES_NAME", selectedRestaurant.getName());
            photoUploadActivity.putExtra("photo_upload_source", triggerSource);
            activity.startActivityForResult(photoUploadActivity, 2331);
        } else if (selectedRestaurant != null && selectedRestaurant.isOpeningSoon()) {
            Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.sorry_opening_soon), Toast.LENGTH_SHORT).show();
        } else if (selectedRestaurant != null) {
            Toast.makeText(activity.getApplicationContext(), selectedRestaurant.getStatusText(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Signed-in users edit an existing review or write a new one; others get the login screen.
     */
    public void onWriteReviewFab() {
        if (AppUtils.isLoggedIn(activityContext)) {
            if (restaurant.isHasMyReview() && restaurant.getMyReview() != null) {
                openEditReview(restaurant, "plus_button_shopfront");
            } else {
                writeReview(restaurant, "plus_button_shopfront");
            }
        } else {
            AppUtils.openLogin(false, activity);
        }
    }

    /**
     * Opens the review editor with the user's review, rating and id under request code 101.
     */
    public void openEditReview(RestaurantDetails selectedRestaurant, String triggerSourceID) {
        if (selectedRestaurant != null) {
            triggerSource = triggerSourceID;
            Intent editReviewActivity = new Intent(activity, ReviewRestaurant.class);

            editReviewActivity.putExtra("user_review", selectedRestaurant.getMyReview());
            editReviewActivity.putExtra("res_id", selectedRestaurant.getId());
            editReviewActivity.putExtra("res_name", selectedRestaurant.getName());
            editReviewActivity.putExtra("restaurant", selectedRestaurant);

            editReviewActivity.putExtra("REQUEST_CODE", 101);
            editReviewActivity.putExtra("user_rating", selectedRestaurant.getRating_user());
            editReviewActivity.putExtra("uid", preferences.getInt("uid", 0));
            editReviewActivity.putExtra("USERID", preferences.getInt("uid", 0));
            editReviewActivity.putExtra("review_text", selectedRestaurant.getMyReview().getReviewTextClean());
            editReviewActivity.putExtra("resultCode", "RESULT_OK");
            editReviewActivity.putExtra("trigger_identifier", triggerSource);
            activity.startActivityForResult(editReviewActivity, 101);
        }
    }

    /**
     * Opens a new review under request code 2333 for an active, open restaurant; others get a
     * toast.
     */
    public void writeReview(RestaurantDetails selectedRestaurant, String triggerSourceID) {
        triggerSource = triggerSourceID;
        if (selectedRestaurant != null &&
                !selectedRestaurant.isOpeningSoon() &&
                !selectedRestaurant.isTempClosedFlag() &&
                selectedRestaurant.getStatusId() == 1) {
            Intent writeReviewActivity = new Intent(activity, ReviewRestaurant.class);
            writeReviewActivity.putExtra("res_id", selectedRestaurant.getId());
            writeReviewActivity.putExtra("res_name", selectedRestaurant.getName());
            writeReviewActivity.putExtra("restaurant", selectedRestaurant);

            writeReviewActivity.putExtra("REQUEST_CODE", 2333);
            writeReviewActivity.putExtra("user_rating", selectedRestaurant.getRating_user());
            writeReviewActivity.putExtra("trigger_identifier", triggerSource);
            activity.startActivityForResult(writeReviewActivity, 2333);
        } else if (selectedRestaurant != null && selectedRestaurant.isOpeningSoon()) {
            Toast.makeText(activity.getApplicationContext(), getResources().getString(R.string.sorry_opening_soon), Toast.LENGTH_SHORT).show();
        } else if (selectedRestaurant != null) {
            Toast.makeText(activity.getApplicationContext(), selectedRestaurant.getStatusText(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        updateAppIndex(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        updateAppIndex(false);
    }

    /**
     * Starts or ends the App Indexing view action for the loaded restaurant; any Throwable is
     * logged.
     */
    final void updateAppIndex(boolean connect) {
        try {
            if (restaurant != null) {
                ShareContent restaurantIndexData = restaurant.getRestaurantIndexData();
                if (restaurantIndexData != null) {
                    Action restaurantPageAction = SpanUtils.buildViewAction(restaurantIndexData);
                    if (restaurantPageAction != null) {
                        if (connect) {
                            AppIndex.AppIndexApi.start(googleApiClient, restaurantPageAction);
                        } else {
                            AppIndex.AppIndexApi.end(googleApiClient, restaurantPageAction);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            Crashlytics.logException(throwable);
        }
    }
}
