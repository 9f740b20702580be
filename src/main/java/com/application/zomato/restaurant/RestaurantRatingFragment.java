/*
 * Shows the rating overlay for a restaurant. The user's current rating is read from the arguments
 * onto a half-step rating bar, the Facebook and Twitter toggles are set from saved preferences,
 * and listeners are bound before the background fades in and the bar slides down. Submitting runs
 * a CheckinShareTask with this fragment as its BundleListener, and onBundleValue applies the
 * result to the Facebook flags and preferences. The views holder is created in onCreateView and
 * every later step depends on it.
 */
package com.application.zomato.restaurant;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CheckinShareTask;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.BundleListener;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.library.zomato.ordering.order.ZomatoSupportFragment;
import com.zomato.commons.helpers.ResourceUtils;
import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.Buttons.ButtonStyle;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.common.UiUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class RestaurantRatingFragment extends ZomatoSupportFragment implements BundleListener, Refreshable, ClickListener {
    ZomatoApp app;
    /**
     * Set by the host through setCallback and cleared in onDestroy.
     */
    RatingListener callback;
    RestaurantDetails restaurant;
    /**
     * Screen height in pixels, read in onActivityCreated; half of it is the slide distance for
     * both entry and exit.
     */
    int screenHeight;
    boolean twitterConnected;
    boolean twitterSelected;
    RatingViewHolder views;
    boolean facebookConnected;
    boolean facebookPermission;
    /**
     * Starts true only when Facebook is connected, posting is permitted and the saved post flag is
     * set; onBundleValue changes it afterwards.
     */
    boolean postToFacebook;

    /**
     * These static bridges let the package's listener classes call the private methods below.
     */
    static String accessFormatRating(RestaurantRatingFragment fragment, float rating) {
        return fragment.formatRating(rating);
    }

    static void accessSubmitRating(RestaurantRatingFragment fragment, int nextStep) {
        fragment.submitRating(nextStep);
    }

    static void accessSetTwitterSelected(RestaurantRatingFragment fragment, boolean selected) {
        fragment.setTwitterSelected(selected);
    }

    static void accessSetShareLoading(RestaurantRatingFragment fragment, boolean isLoading) {
        fragment.setShareLoading(isLoading);
    }

    /**
     * Uses the default locale's format with at least one fraction digit and a visible separator,
     * so in an English locale 4 shows as 4.0 and 3.25 as 3.25.
     */
    private String formatRating(float rating) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        if (numberFormat instanceof DecimalFormat) {
            ((DecimalFormat) numberFormat).setDecimalSeparatorAlwaysShown(true);
            ((DecimalFormat) numberFormat).setMinimumFractionDigits(1);
        }
        return numberFormat.format((double) rating);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.app = ZomatoApp.getInstance();
        // Inflates with the application context instead of the supplied inflater, and does not
        // attach the view to container.
        View view = LayoutInflater.from(this.app.getApplicationContext()).inflate(R.layout.fragment_restaurant_rating, container, false);
        // The holder must exist before onActivityCreated, which reads it.
        this.views = new RatingViewHolder(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Read before the arguments check, so the entry animation below always has a height.
        this.screenHeight = UiUtils.getScreenHeight(this.app.getApplicationContext());
        if (bundle != null) {
            this.restaurant = (RestaurantDetails) bundle.getSerializable("RESTAURANT_OBJECT");
            if (this.restaurant != null) {
                float originalRating = (float) this.restaurant.getRating_user();
                // Example: a saved rating of 4.5 shows as 4.5 and puts the bar at (3.5*2)+1 = 8; a
                // rating of 0 or less shows a dash and an empty bar.
                if (originalRating > 0.0f) {
                    this.views.ratingValue.setText(formatRating(originalRating));
                    // The rating bar works in half steps, so map the rating onto its scale
                    this.views.ratingBar.setRating(((originalRating - 1.0f) * 2.0f) + 1.0f);
                } else {
                    this.views.ratingValue.setText("-");
                    this.views.ratingBar.setRating(0.0f);
                }
                ((ZButton) this.views.submitButton).setZButtonType(ButtonStyle.SUBMIT);
                SharedPreferences authPref = AppPreferences.getPrefs();
                this.twitterConnected = authPref.getBoolean("twitter_connected", false);
                boolean twitter_status = authPref.getBoolean("twitter_status", false);
                this.facebookPermission = authPref.getBoolean("facebook_post_permission", false);
                this.facebookConnected = authPref.getBoolean("facebook_connect_flag", false);
                boolean postToFacebookFlag = authPref.getBoolean("post_to_facebook_flag", false);
                // Twitter starts selected only when it is connected and its saved status is true;
                // Facebook needs all three saved flags.
                this.twitterSelected = this.twitterConnected && twitter_status;
                this.postToFacebook = this.facebookConnected && this.facebookPermission && postToFacebookFlag;
                setFacebookSelected(this.postToFacebook);
                setTwitterSelected(this.twitterSelected);
                bindFacebookListener();
                bindTwitterListener();
                this.views.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
                // The clear listener receives the rating as loaded, not the bar's current value.
                this.views.clearButton.setOnClickListener(new RatingClearClickListener(this, originalRating));
                this.views.submitButton.setOnClickListener(new RatingSubmitClickListener(this));
                this.views.background.setOnClickListener(new RatingCancelClickListener(this));
                this.views.ratingBarContainer.setOnClickListener(new NoOpClickListener2(this));
            }
        }
        // Runs even when the arguments or the restaurant are missing; in that case no listeners
        // are bound.
        startEntryAnimation();
    }

    private void startEntryAnimation() {
        this.views.background.setAlpha(0.0f);
        // Background fades from 0 to 1 over 400 ms while the container slides in; the entry
        // listener is told when the fade ends.
        this.views.background.animate().alpha(1.0f).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new RatingEntryAnimationListener(this));
        // Starts half a screen above its place; with integer division, a 1920 px screen gives
        // -960.
        runSlideAnimation(new TranslateAnimation(0.0f, 0.0f, (float) (-this.screenHeight / 2), 0.0f));
    }

    private void runSlideAnimation(TranslateAnimation slideAnimation) {
        slideAnimation.setDuration(400);
        // Keeps the end position once the animation finishes, which leaves the container
        // off-screen after the exit slide. Translate animations move only the drawing, so the
        // layout position and touch area stay where they were.
        slideAnimation.setFillAfter(true);
        slideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.views.ratingBarContainer.startAnimation(slideAnimation);
    }

    private void startExitSlide() {
        // Mirror of the entry slide: from its place to half a screen above.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-this.screenHeight / 2));
        runSlideAnimation(translateAnimation);
    }

    public void animateOut() {
        // The exit listener fires when the 400 ms fade ends; the slide runs alongside it for the
        // same duration.
        this.views.background.animate().alpha(0.0f).setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new RatingExitAnimationListener(this));
        startExitSlide();
    }

    public void setCallback(RatingListener callback) {
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Arguments should carry the restaurant under RESTAURANT_OBJECT; without it, onActivityCreated
     * binds no listeners.
     */
    public static RestaurantRatingFragment newInstance(Bundle arguments) {
        RestaurantRatingFragment fragment = new RestaurantRatingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void bindTwitterListener() {
        this.views.twitterShareButton.setTwitterButtonClickListener(new TwitterShareClickListener(this));
    }

    private void bindFacebookListener() {
        this.views.facebookShareButton.setFBShareButtonClickListener(new RatingNextStepClickListener(this));
    }

    /**
     * Shows the Facebook button's loading state until onBundleValue clears it; nextStep is handed
     * to the task unchanged.
     */
    private void submitRating(int nextStep) {
        setShareLoading(true);
        CheckinShareTask task = new CheckinShareTask(getActivity(), this, nextStep);
        task.start();
    }

    final void toggleFacebookPost() {
        // Asks for the opposite of the current post flag; postToFacebook itself is not changed
        // here.
        new RatingTaskCallback(this, this.app.getApplicationContext()).startPosting(!this.postToFacebook);
    }

    private void setShareLoading(boolean isLoading) {
        this.views.facebookShareButton.setLoading(isLoading);
    }

    private void setTwitterSelected(boolean selected) {
        this.views.twitterShareButton.setButtonSelected(selected);
    }

    final void setFacebookSelected(boolean selected) {
        this.views.facebookShareButton.setButtonSelected(selected);
    }

    private void showToast(String message) {
        Toast.makeText(this.app.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onFragmentResult(Bundle bundle) {
        return false;
    }

    @Override
    public void refresh() {
        // Marks Twitter as connected and selected without reading preferences.
        this.twitterConnected = true;
        this.twitterSelected = true;
        setTwitterSelected(this.twitterSelected);
    }

    @Override
    public void onBundleValue(Bundle value) {
        // Loading ends first, whatever the outcome.
        setShareLoading(false);
        // Status 1 counts as success; a null bundle or any other status takes the failure branch.
        if (value != null && value.getInt("status") == 1) {
            SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
            if (value.containsKey("facebookConnectFlag")) {
                // Flags arrive as strings, and only "1" means true.
                this.facebookConnected = value.getString("facebookConnectFlag").equals("1");
                editor.putBoolean("facebook_connect_flag", this.facebookConnected);
            }
            if (value.containsKey("postToFacebookFlag")) {
                boolean postFlag;
                if (value.getString("postToFacebookFlag").equals("1")) {
                    postFlag = true;
                } else {
                    postFlag = false;
                }
                this.postToFacebook = postFlag;
                // Permission is only ever raised here: a post flag of "0" leaves
                // facebookPermission and its saved value unchanged.
                if (this.postToFacebook) {
                    this.facebookPermission = true;
                    editor.putBoolean("facebook_post_permission", this.facebookPermission);
                }
                editor.putBoolean("post_to_facebook_flag", this.postToFacebook);
            }
            // commit writes the preferences synchronously, before the button is updated.
            editor.commit();
        } else {
            // On failure, posting is turned off. The toast shows the server's message if there is
            // one, otherwise a no-internet text when the network is down, otherwise a generic
            // retry text.
            this.postToFacebook = false;
            if (value != null && value.getString("message") != null) {
                showToast(value.getString("message"));
            } else if (!AppUtils.isNetworkAvailable(this.app.getApplicationContext())) {
                showToast(ResourceUtils.getString(R.string.no_internet_message));
            } else {
                showToast(ResourceUtils.getString(R.string.error_try_again));
            }
        }
        // The button always ends up matching postToFacebook, so it is off after any failure.
        setFacebookSelected(this.postToFacebook);
    }

    @Override
    public void onClick(@Nullable View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the callback after destruction, so the fragment no longer holds a reference to the
        // host's listener.
        clearCallback();
    }
}
