/*
 * Shows a popup over the upload flow where the user attaches a restaurant, tags people and picks
 * Facebook and Twitter sharing before uploading. onCreateView inflates the layout into a
 * TagShareViews holder. onActivityCreated reads the upload items and the optional restaurant from
 * the arguments, wires the listeners and slides the popup in. The package's listener and task
 * classes read and write this fragment's package-private fields. Social state loads from shared
 * preferences and changes through the toggle tasks and onConnectResult. Closing slides the popup
 * out and reports onDismissed to the host callback when the slide ends.
 */
package com.application.zomato.upload.photos;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.core.utils.ResourceUtils;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class TagShareFragment extends ZBaseFragment {
    public static final String TAG = TagShareFragment.class.getSimpleName();
    /**
     * Attached restaurant id, where 0 means none; ClearTagClickListener resets it to 0 and
     * setupRestaurantTag treats 0 as no restaurant.
     */
    int restaurantId;

    String restaurantName;

    /**
     * Assigned in onActivityCreated, so it is null before that point.
     */
    AppCompatActivity activity;

    String uploadSource;

    boolean twitterConnected;
    /**
     * twitterStatusOn is the per-upload share choice; refreshSocialState turns it on only when
     * twitterConnected is also true.
     */
    boolean twitterStatusOn;

    boolean facebookConnected;
    boolean facebookPostPermission;
    /**
     * postToFacebook is the share choice sent with the upload, and refreshSocialState allows it
     * only when both the connection and the post permission are present.
     */
    boolean postToFacebook;

    /**
     * Null until onCreateView runs, which is why onResume and onDestroy check it before use.
     */
    TagShareViews views;
    TagShareCallback listener;
    /**
     * setupViews calls size on this list, so the arguments must carry EXTRA_UPLOAD_OBJECTS.
     */
    ArrayList<ItemDetails> uploadObjects;

    ZomatoApp app;

    private SharedPreferences prefs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_photo_tagshare_fragment, container, false);
        // Views are bound here but wired only in onActivityCreated, once the activity and
        // arguments are available.
        views = new TagShareViews(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = (AppCompatActivity) getActivity();
        prefs = AppPreferences.getPrefs();
        app = ZomatoApp.getInstance();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key leaves uploadObjects null, and the cast is unchecked.
            uploadObjects = (ArrayList<ItemDetails>) bundle.getSerializable("EXTRA_UPLOAD_OBJECTS");
            // The restaurant is taken only when both id and name are present, so a lone id is
            // ignored and restaurantId stays 0.
            if (bundle.containsKey("EXTRA_RES_ID") && bundle.containsKey("EXTRA_RES_NAME")) {
                restaurantId = bundle.getInt("EXTRA_RES_ID");
                restaurantName = bundle.getString("EXTRA_RES_NAME");
            }

            if (bundle.containsKey("photo_upload_source")) {
                uploadSource = bundle.getString("photo_upload_source");
            }
        }

        // Setup runs before animateIn, because setupViews sets the popup width that the slide-in
        // then animates.
        setupViews();

        animateIn();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (views != null) {
            views.tagEditText.setAsyncFlag(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (views != null) {
            views.tagEditText.setAsyncFlag(true);
            views.tagEditText.setOnFocusChangeListener(null);
            views.tagEditText.setOnClickListener(null);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always consumes the event and starts the exit animation; the host hears about it
        // through onDismissed only when that animation ends.
        animateOut();
        return true;
    }

    public void setListener(TagShareCallback listener) {
        this.listener = listener;
    }

    /**
     * Applies a Facebook connect result. Status 1 copies the returned connect and post flags,
     * which arrive as the strings "1" or otherwise, into fields and preferences. Any other status
     * turns posting off and shows the server message, or a no-internet toast when there is none.
     * Either way the button then shows postToFacebook and is enabled again.
     */
    void onConnectResult(Bundle result) {
        if (result.getInt("status") == 1) {
            SharedPreferences.Editor editor = prefs.edit();
            if (result.containsKey("facebookConnectFlag")) {
                facebookConnected = result.getString("facebookConnectFlag").equals("1");
                editor.putBoolean("facebook_connect_flag", facebookConnected);
            }
            if (result.containsKey("postToFacebookFlag")) {
                postToFacebook = result.getString("postToFacebookFlag").equals("1");

                // Permission is only granted here and never revoked, so a post flag other than "1"
                // leaves the stored facebook_post_permission as it was.
                if (postToFacebook) {
                    facebookPostPermission = true;
                    editor.putBoolean("facebook_post_permission", facebookPostPermission);
                }

                editor.putBoolean("post_to_facebook_flag", postToFacebook);
            }
            editor.commit();
        } else {
            postToFacebook = false;

            if (result.getString("message") != null) {
                Toast.makeText(activity, result.getString("message"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_internet_message),
                        Toast.LENGTH_LONG).show();
            }
        }

        setFacebookSelected(postToFacebook);
        // Needs views, so this must only be called after onCreateView.
        views.facebookButton.setEnabled(true);
    }

    /**
     * Shows a chosen restaurant's name and reveals the clear button, which ClearTagClickListener
     * later hides along with resetting the id.
     */
    void setRestaurant(int resId, String resName) {
        restaurantId = resId;
        restaurantName = resName;
        views.attachRestaurantText.setText(resName);
        views.clearButton.setVisibility(View.VISIBLE);
    }

    void setTwitterStatus(boolean status) {
        // A true status marks Twitter as both connected and switched on, and a false one clears
        // both.
        twitterStatusOn = twitterConnected = status;
        setTwitterSelected(twitterStatusOn);
    }

    /**
     * The popup starts 400 px below its place and moves up 400 px while it and the dim background
     * fade to alpha 1, all over 200 ms. The status bar turns black for the popup's lifetime.
     */
    private void animateIn() {
        views.popupContainer.setTranslationY(400);
        views.popupContainer.animate().alpha(1).setDuration(200).start();
        views.dimBackground.animate().alpha(1).setDuration(200).start();
        views.popupContainer.animate()
                .translationYBy(-400)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        UiUtils.setStatusBarColor2(activity, R.color.color_absolute_black);
    }

    /**
     * Reverses animateIn over 200 ms; the TagShareAnimationListener set on the popup's animator
     * reports onDismissed when the slide finishes.
     */
    private void animateOut() {
        views.popupContainer.animate()
                .translationYBy(400)
                .setDuration(200)
                .setListener(new TagShareAnimationListener(this))
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
        views.dimBackground.animate().alpha(0).setDuration(200).start();
        views.popupContainer.animate().alpha(0).setDuration(200).start();
    }

    /**
     * For a signed-in user (uid above 0), loads social state from preferences and binds the share
     * buttons. With no user, the share title and buttons are hidden and no share listeners are
     * bound.
     */
    private void refreshSocialState() {
        if (!isAdded()) {
            return;
        }

        if (prefs.getInt("uid", 0) > 0) {
            twitterConnected = prefs.getBoolean("twitter_connected", false);
            facebookPostPermission = prefs.getBoolean("facebook_post_permission", false);
            facebookConnected = prefs.getBoolean("facebook_connect_flag", false);

            // Posting starts on only when Facebook is connected, permitted and previously chosen;
            // for example, connected and chosen but without permission gives false.
            postToFacebook = facebookPostPermission && facebookConnected
                    && prefs.getBoolean("post_to_facebook_flag", false);
            setFacebookSelected(postToFacebook);

            twitterStatusOn = twitterConnected && prefs.getBoolean("twitter_status", false);

            setTwitterSelected(twitterStatusOn);
            bindFacebookButton();
            bindTwitterButton();
        } else {
            views.shareTitle.setVisibility(View.GONE);
            views.shareButtonContainer.setVisibility(View.GONE);
        }
    }

    private void bindTwitterButton() {
        views.twitterButton.setTwitterButtonClickListener(new TwitterClickListener(this));
    }

    private void bindFacebookButton() {
        views.facebookButton.setFBShareButtonClickListener(new FacebookShareClickListener(this));
    }

    /**
     * Requests the opposite of the current choice; FacebookToggleTask then writes the returned
     * status back into postToFacebook.
     */
    final void toggleFacebookPost() {
        new FacebookToggleTask(this, app.getApplicationContext()).startPosting(!postToFacebook);
    }

    private void setupViews() {
        // The popup width is 80% of the screen, for example 864 px on a 1080 px screen.
        views.popupContainer.getLayoutParams().width = (int) (UiUtils.getScreenWidth(activity) * 8 / 10f);

        views.dimBackground.setOnClickListener(new CloseClickListener(this));

        // Exactly one item gets the singular text; any other count, including zero, gets the
        // count-formatted string.
        if (uploadObjects != null && uploadObjects.size() == 1) {
            views.descriptionText.setText(getString(R.string.you_are_uploading_a_photo));
        } else {
            views.descriptionText.setText(getString(R.string.you_are_uploading_n_photos, uploadObjects.size()));
        }

        setupRestaurantTag();
        setupKeyboardListener();

        // Social state is read after the keyboard listener and tag field are set up, and for
        // signed-out users it hides the share section.
        refreshSocialState();

        views.proceedButton.setOnClickListener(new SubmitClickListener(this));
    }

    final void setFacebookLoading(boolean loading) {
        views.facebookButton.setProgressVisible(loading);
    }

    final void setTwitterSelected(boolean selected) {
        views.twitterButton.setButtonSelected(selected);
    }

    final void setFacebookSelected(boolean selected) {
        views.facebookButton.setButtonSelected(selected);
    }

    /**
     * Binds tag suggestions to the root with an item width of a tenth of the screen minus a small
     * padding, for example 108 px minus padding on a 1080 px screen. It then watches layouts to
     * show the suggestion strip with the keyboard.
     */
    private void setupKeyboardListener() {
        if (!isAdded()) {
            return;
        }
        views.tagEditText.bindView(views.root, AppUtils.tagSuggestionMode,
                UiUtils.getScreenWidth(activity) / 10 - ResourceUtils.getDimensionPixelSize(R.dimen.padding_small));

        views.root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
    }

    private void setupRestaurantTag() {
        // A saved restaurant is shown only for a nonzero id with a nonempty name. Listeners are
        // set in all cases, so a restaurant can be attached or cleared later.
        if (restaurantId != 0 && restaurantName != null && !restaurantName.isEmpty()) {
            views.attachRestaurantText.setText(restaurantName);
            views.clearButton.setVisibility(View.VISIBLE);
        }

        views.attachRestaurantText.setOnClickListener(new AttachRestaurantClickListener(this));

        views.clearButton.setOnClickListener(new ClearTagClickListener(this));
    }
}
