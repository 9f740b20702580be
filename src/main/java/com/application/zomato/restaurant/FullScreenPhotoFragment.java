/*
 * Shows one photo full screen, with an optional zoom transition from its thumbnail. newInstance
 * packs the arguments and onCreate reads them back. onCreateView inflates the layout, binds the
 * overlay for the given mode in initViews, and calls computeLayout, which works out the photo's
 * fitted size and centered position from the screen size and the thumbnail rectangle in the
 * activity intent. These package-visible fields are shared with the listener objects, which get
 * this fragment as their owner. Closing sets a flag, then either runs the collapse animation or
 * first reloads the thumbnail through startExit.
 */
package com.application.zomato.restaurant;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.gallery.ZPhotoTagging;
import com.zomato.model.Photo2;
import com.zomato.ui.android.ProgressView.ZProgressView;
import com.zomato.ui.android.common.ColorEvaluator;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;
import com.zomato.ui.android.image.ImageLoadingCallback;
import com.zomato.ui.android.internal.TouchImageView;

/**
 * Clicks from the prev, next, order, delete and edit buttons all arrive here, but initViews
 * registers only the buttons that the current mode shows.
 */
public class FullScreenPhotoFragment extends Fragment implements View.OnClickListener {
    public boolean animate = false;
    private AnimatorSet animatorSet;
    ImageView animationImage;
    View backgroundView;
    /**
     * Becomes true when an exit starts, in animateTransition(false) or startExit, and is never
     * reset. startExit checks it so that it runs only once.
     */
    boolean closing = false;
    private int cachedMinimum = -2147483647;
    private float cachedOffset = -2.14748365E9f;
    private int datasetCount;
    ColorEvaluator zoomHelper;
    public View photoOverlayHouse;
    public View menuOverlayHouse;
    /**
     * Thumbnail rectangle in screen pixels, read from the activity intent in computeLayout. Each
     * missing extra gives 0.
     */
    float thumbX;
    float thumbY;
    /**
     * Top-left corner that centers the fitted image on screen. FullScreenLayoutListener applies it
     * to animationImage.
     */
    float offsetX;
    float offsetY;
    int thumbWidth;
    int thumbHeight;
    /**
     * Fitted on-screen size that keeps the photo's aspect ratio. It is separate from the photo's
     * own width and height.
     */
    int imageWidth;
    int imageHeight;
    private View rootView;
    private boolean isLast;
    /**
     * These listener objects are created once per fragment instance, and each keeps a reference to
     * this fragment.
     */
    Animation.AnimationListener animationListener = new ClearImageAnimationListener(this);
    private boolean orderOnline = false;
    ImageLoadingCallback photoLoadListener = new FadeInImageLoadListener(this);
    TouchImageView touchImageView;
    Photo2 photo;
    private int mode;
    private int restaurantId;
    ZProgressView progressView;
    private View overlayHouse;
    /**
     * Zero-based index in the dataset. It sets isLast, the one-based label, and which arrows are
     * hidden.
     */
    int position;
    /**
     * Height in pixels. The starting value marks it as not yet read, and the first
     * getStatusBarHeight call replaces it.
     */
    private float statusBarHeight = -2.14748365E9f;
    private ImageLoadingCallback exitLoadListener = new FinishOnImageLoadListener(this);
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new FullScreenLayoutListener(this);
    DialogInterface.OnClickListener dialogListener = new NoOpDialogClickListener(this);

    /**
     * All values go into the argument Bundle so they survive when the fragment is re-created.
     * onCreate reads them back with defaults.
     */
    public static FullScreenPhotoFragment newInstance(Photo2 photo, boolean transition, int positionInDataset, int mode, int datasetCount, boolean orderOnline) {
        FullScreenPhotoFragment fragment = new FullScreenPhotoFragment();
        Bundle args = new Bundle();
        args.putSerializable("photo", photo);
        args.putInt("mode", mode);
        args.putBoolean("animate", transition);
        args.putInt("positionInDataset", positionInDataset);
        args.putInt("datasetCount", datasetCount);
        args.putBoolean("orderOnline", orderOnline);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Build the fragment with newInstance. photo is set only here, and initViews,
        // computeLayout and the click handlers read it without null checks.
        if (getArguments() != null) {
            this.photo = (Photo2) getArguments().getSerializable("photo");
            // Sizes under 10 are treated as unknown and replaced with 500, so computeLayout never
            // divides by a zero width or height. For example, a photo reported as 0 x 0 is laid
            // out as a 500 x 500 square.
            if (this.photo.getWidth() < 10) {
                this.photo.setWidth(500);
            }
            if (this.photo.getHeight() < 10) {
                this.photo.setHeight(500);
            }
            this.animate = getArguments().getBoolean("animate", false);
            this.position = getArguments().getInt("positionInDataset", 0);
            this.mode = getArguments().getInt("mode", 0);
            this.datasetCount = getArguments().getInt("datasetCount", 1);
            // True only for the last index, for example position 4 with datasetCount 5. With a
            // count of 1, the only photo is both first and last, so mode 2 hides both arrows.
            this.isLast = this.position == this.datasetCount - 1;
            this.orderOnline = getArguments().getBoolean("orderOnline", false);
            this.restaurantId = getArguments().getInt("restaurant_id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_photo_full_screen, container, false);
        // initViews runs first because animateTransition and the layout listener act on the views
        // it looks up.
        initViews();
        computeLayout();
        // Without animation, the thumbnail copy is placed at its final bounds once the next layout
        // completes, and the full-size URL loads directly into the zoomable view.
        if (this.animate) {
            animateTransition(true);
        } else {
            this.animationImage.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            ImageLoaderUtils.displayImage(this.touchImageView, null, this.photo.getUrl(), 2, this.photoLoadListener);
        }
        return this.rootView;
    }

    private void initViews() {
        this.animationImage = (ImageView) this.rootView.findViewById(R.id.image_for_animation);
        this.touchImageView = (TouchImageView) this.rootView.findViewById(R.id.touch_image_view);
        this.progressView = (ZProgressView) this.rootView.findViewById(R.id.progress_view);
        this.backgroundView = this.rootView.findViewById(R.id.bg);
        View view = this.backgroundView;
        if (this.animate) {
        }
        // Opaque black background in both branches.
        view.setBackgroundColor(Color.BLACK);
        // animationImage always gets the thumbnail URL, whatever the mode or the animate flag.
        ImageLoaderUtils.displayImage(this.animationImage, null, this.photo.getThumbUrl(), 2);
        this.photoOverlayHouse = this.rootView.findViewById(R.id.photo_overlay_house);
        this.menuOverlayHouse = this.rootView.findViewById(R.id.menu_overlay_house);
        this.overlayHouse = this.rootView.findViewById(R.id.overlay_house);
        // The mode chooses the overlay. Modes 0, 1 and 5 show the caption overlay. Mode 2 shows
        // menu paging with prev, next, an optional order button and an index label. Mode 4 adds
        // delete and edit buttons to the caption. Other modes raise neither overlay's alpha here.
        if (this.mode == 0 || this.mode == 1 || this.mode == 5) {
            this.photoOverlayHouse.setAlpha(1.0f);
            bindCaption();
        } else if (this.mode == 2) {
            this.menuOverlayHouse.setAlpha(1.0f);
            this.rootView.findViewById(R.id.next).setOnClickListener(this);
            this.rootView.findViewById(R.id.prev).setOnClickListener(this);
            this.rootView.findViewById(R.id.order_food_online).setOnClickListener(this);
            if (!this.orderOnline) {
                this.rootView.findViewById(R.id.order_food_online).setVisibility(View.GONE);
            }
            // Ripples are set even on the hidden order button. The index label below is one-based,
            // so position 2 of 7 reads "3 / 7".
            UiUtils.setRippleBackground(this.rootView.findViewById(R.id.order_food_online), 16777215, getActivity());
            UiUtils.setRippleBackground(this.rootView.findViewById(R.id.next), 16777215, getActivity());
            UiUtils.setRippleBackground(this.rootView.findViewById(R.id.prev), 16777215, getActivity());
            ((TextView) this.rootView.findViewById(R.id.index_text_view)).setText(String.valueOf((this.position + 1) + " / " + this.datasetCount));
            ((TextView) this.rootView.findViewById(R.id.menu_type_text_view)).setText(this.photo.getType());
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            if (this.isLast) {
                this.rootView.findViewById(R.id.next).setVisibility(View.INVISIBLE);
            }
            // Position 0 hides prev, just as the last position hides next.
            if (this.position == 0) {
                this.rootView.findViewById(R.id.prev).setVisibility(View.INVISIBLE);
            }
        } else if (this.mode == 4) {
            this.photoOverlayHouse.setAlpha(1.0f);
            bindCaption();
            // Delete and edit become visible, and get this fragment as their click handler, only
            // in this mode.
            this.rootView.findViewById(R.id.delete_button).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.edit_button).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.delete_button).setOnClickListener(this);
            this.rootView.findViewById(R.id.edit_button).setOnClickListener(this);
        }
    }

    /**
     * Sizes animationImage to width x height and moves its top-left corner to (x, y).
     * requestLayout makes the new layout size take effect.
     */
    void setImageBounds(float x, float y, int width, int height) {
        ViewGroup.LayoutParams images = this.animationImage.getLayoutParams();
        images.width = width;
        images.height = height;
        this.animationImage.setLayoutParams(images);
        this.animationImage.requestLayout();
        this.animationImage.setX(x);
        this.animationImage.setY(y);
    }

    /**
     * Needs an attached activity, because the intent extras and screen size come through
     * getActivity. It also relies on onCreate having already clamped the photo's size.
     */
    private void computeLayout() {
        boolean fitWidth;
        int imageWidth = this.photo.getWidth();
        int imageHeight = this.photo.getHeight();
        this.thumbX = getActivity().getIntent().getFloatExtra("thumbX", 0.0f);
        this.thumbY = getActivity().getIntent().getFloatExtra("thumbY", 0.0f);
        this.thumbWidth = getActivity().getIntent().getIntExtra("thumbWidth", 0);
        this.thumbHeight = getActivity().getIntent().getIntExtra("thumbHeight", 0);
        // A photo wider than the screen's aspect ratio fills the width, otherwise the height
        if (((float) imageWidth) / ((float) imageHeight) > ((float) UiUtils.getScreenWidth(getActivity())) / ((float) UiUtils.getScreenHeight(getActivity()))) {
            fitWidth = true;
        } else {
            fitWidth = false;
        }
        this.imageWidth = 0;
        this.imageHeight = 0;
        // For example, a 1000 x 500 photo (ratio 2.0) on a 1080 x 1920 screen (ratio 0.5625) fits
        // the width. The result is 1080 x 540, with offsetX 0 and offsetY (1920 - 540) / 2 = 690.
        if (fitWidth) {
            this.imageWidth = UiUtils.getScreenWidth(getActivity());
            // The int cast truncates, so the derived side can be up to one pixel short.
            this.imageHeight = (int) ((((float) imageHeight) / ((float) imageWidth)) * ((float) this.imageWidth));
        } else {
            this.imageHeight = UiUtils.getScreenHeight(getActivity());
            this.imageWidth = (int) ((((float) imageWidth) / ((float) imageHeight)) * ((float) this.imageHeight));
        }
        this.offsetX = (UiUtils.getScreenWidth(getActivity()) - this.imageWidth) / 2.0f;
        this.offsetY = (UiUtils.getScreenHeight(getActivity()) - this.imageHeight) / 2.0f;
        // Before Lollipop, the image moves up by half the status bar height. forceCompat makes
        // getStatusBarHeight return the real height on those levels too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            this.offsetY -= 0.5f * getStatusBarHeight(true);
        }
        this.zoomHelper = new ColorEvaluator();
    }

    public void animateTransition(boolean entry) {
        // On the exit path, the host must be a FullScreenPhotoActivity, because its toolbar is
        // reached through a cast. The overlays are hidden before anything animates.
        if (!entry) {
            this.closing = true;
            this.overlayHouse.setVisibility(View.GONE);
            ((FullScreenPhotoActivity) getActivity()).toolbar.setVisibility(View.GONE);
        }
        // Cancelling the previous set first stops two sets from driving the same views, for
        // example an entry still running when the exit begins.
        if (this.animatorSet != null) {
            this.animatorSet.cancel();
        }
        if (!entry) {
            // On exit, the progress view fades out over 150 ms. On entry, it is hidden at once.
            this.progressView.animate().alpha(0.0f).setDuration(150).start();
        } else {
            this.progressView.setAlpha(0.0f);
        }
        // The animator only produces a fraction from 0 to 1. The update listener applies that
        // fraction to the views, over 500 ms with a decelerate curve.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        if (entry) {
            valueAnimator.addUpdateListener(new ExpandUpdateListener(this));
        } else {
            valueAnimator.addUpdateListener(new CollapseUpdateListener(this));
        }
        this.animatorSet = new AnimatorSet();
        this.animatorSet.setDuration(500);
        this.animatorSet.setInterpolator(new DecelerateInterpolator(2.0f));
        this.animatorSet.play(valueAnimator);
        if (!entry) {
            this.animatorSet.addListener(new FinishOnAnimationEndListener(this));
        } else {
            this.animatorSet.addListener(new ShowInfoOnAnimationListener(this));
        }
        this.animatorSet.start();
    }

    final boolean isClosing() {
        return this.closing;
    }

    /**
     * Runs at most once per fragment. After setting closing, it cancels the touchImageView display
     * and reloads the thumbnail into animationImage, and exitLoadListener receives the callbacks
     * for that load.
     */
    public void startExit() {
        if (!this.closing) {
            this.closing = true;
            ImageLoaderUtils.cancelDisplay(this.touchImageView);
            ImageLoaderUtils.displayImage(this.animationImage, null, this.photo.getThumbUrl(), 2, this.exitLoadListener);
        }
    }

    /**
     * Reads the platform status_bar_height dimension once and caches it, using 0 if the resource
     * is missing. Returns that value on Lollipop and later, or on any level when forceCompat is
     * true. Otherwise it returns 0.
     */
    public float getStatusBarHeight(boolean forceCompat) {
        float height = 0.0f;
        if (this.statusBarHeight == -2.14748365E9f) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            this.statusBarHeight = 0.0f;
            if (resourceId > 0) {
                this.statusBarHeight = (float) getResources().getDimensionPixelSize(resourceId);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || forceCompat) {
            height = this.statusBarHeight;
        }
        return height;
    }

    /**
     * Title and subtitle are always cleared. A null or empty caption makes the caption house
     * INVISIBLE, so it keeps its space in the layout.
     */
    private void bindCaption() {
        TextView titleTextView = (TextView) this.rootView.findViewById(R.id.title_text_view);
        TextView subtitleTextView = (TextView) this.rootView.findViewById(R.id.subtitle_text_view);
        TextView captionTextView = (TextView) this.rootView.findViewById(R.id.caption_text_view);
        View captionHouseView = this.rootView.findViewById(R.id.caption_house);
        titleTextView.setText("");
        captionTextView.setText(this.photo.getCaption());
        subtitleTextView.setText("");
        if (TextUtils.isEmpty(this.photo.getCaption())) {
            captionHouseView.setVisibility(View.INVISIBLE);
        } else {
            captionHouseView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only asks for confirmation; this method deletes nothing itself.
     */
    public void requestDelete() {
        confirmDelete();
    }

    @Override
    public void onClick(View v) {
        // Each id reaches here only in the mode that registered it: prev, next and order in mode
        // 2, and delete and edit in mode 4. Paging casts the host to FullScreenPhotoActivity.
        switch (v.getId()) {
            case R.id.prev:
                ((FullScreenPhotoActivity) getActivity()).navigatePage(false);
                return;
            case R.id.next:
                ((FullScreenPhotoActivity) getActivity()).navigatePage(true);
                return;
            case R.id.order_food_online:
                // The menu screens pass RESULT_OK (request 909) up to the restaurant page, which
                // starts online ordering.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                return;
            case R.id.delete_button:
                requestDelete();
                return;
            case R.id.edit_button:
                // Edit opens the tagging screen, passing the photo's id and the photo itself as
                // extras.
                startActivity(new Intent(getActivity(), ZPhotoTagging.class).putExtra("photoId", this.photo.getId()).putExtra("photo", this.photo));
                return;
            default:
                return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Both buttons share dialogListener: Yes deletes the photo, No only closes the dialog.
     */
    void confirmDelete() {
        new AlertDialog.Builder(getActivity()).setMessage("Are you sure?").setPositiveButton("Yes", this.dialogListener).setNegativeButton("No", this.dialogListener).show();
    }
}
