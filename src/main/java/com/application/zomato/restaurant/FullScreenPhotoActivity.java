/*
 * Full-screen swipeable photo viewer. onCreate reads the photos, start index and mode from the
 * intent, sets up a toolbar padded below the status bar, and on Lollipop and later makes the
 * layout draw under the status bar. It then builds a ViewPager over PhotoPagerAdapter with
 * parallax paging and adds a touch interceptor. In modes 0 and 4 a page listener is attached, and
 * initPresenter creates RestaurantListLoader lazily to load further pages through
 * touchChangeListener. Back and home first close a zoomed photo fragment before leaving the
 * activity.
 */
package com.application.zomato.restaurant;

import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.data.ZPhotoDetailParcelable;
import com.zomato.model.Photo2;
import com.zomato.ui.android.pager.ParallaxLayer;
import com.zomato.ui.android.pager.ParallaxPageTransformer;

import java.util.ArrayList;

public class FullScreenPhotoActivity extends AppCompatActivity {

    ArrayList<Photo2> photos;
    /**
     * Read from the mode_ordinal extra: modes 0, 4 and 5 need a restaurant id, modes 1 and 2 do
     * not, and any other value finishes the activity.
     */
    int mode;
    ViewPager pager;
    PhotoPagerAdapter adapter;
    RestaurantListLoader presenter;

    public Toolbar toolbar;

    /**
     * -Integer.MAX_VALUE marks a height not yet computed; the getters replace it once and cache
     * the result.
     */
    private int actionBarHeight = -Integer.MAX_VALUE;
    private int statusBarHeight = -Integer.MAX_VALUE;
    private int photoIndex;

    private boolean orderOnline = false;
    private int restaurantId;

    boolean zoomAnimate = false;
    boolean zoomed = false;

    int maxPhotos = 5;

    int pageCount = 0;

    TouchableWrapperForPhotos touchInterceptor;

    ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);

    private ViewPager.OnPageChangeListener parallaxPageListener = new PhotoScrollAlphaListener(this);

    private RatingResultListener touchChangeListener = new CasesLoadCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // readIntent must run first, because setupPager reads photos, mode, photoIndex and
        // orderOnline.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_full_screen);

        readIntent();
        setupToolbar();
        setFullscreenFlags();
        setupPager();
        setupTouchInterceptor();
    }

    private void setupTouchInterceptor() {
        touchInterceptor = (TouchableWrapperForPhotos) findViewById(R.id.interceptor);
        touchInterceptor.setOnTouchChangeListener(new AutoHideTicker(this));
    }

    private void readIntent() {
        mode = getIntent().getIntExtra("mode_ordinal", 0);
        photos = new ArrayList<Photo2>();
        ArrayList<ZPhotoDetailParcelable> photoParcelables;

        if (mode == 0 || mode == 4 || mode == 5) {
            if (getIntent().hasExtra("restaurant_id") && getIntent().hasExtra("photo_details")
                    && getIntent().hasExtra("photo_index")) {
                restaurantId = getIntent().getIntExtra("restaurant_id", -Integer.MAX_VALUE);
                photoParcelables = getIntent().getParcelableArrayListExtra("photo_details");
                photoIndex = getIntent().getIntExtra("photo_index", -Integer.MAX_VALUE);
                // The -Integer.MAX_VALUE defaults flag missing values; any missing value, or a
                // null list, shows a generic error and finishes.
                if (photoParcelables == null || restaurantId == -Integer.MAX_VALUE || photoIndex == -Integer.MAX_VALUE) {
                    Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                // photos is still empty here, so the second argument is -1 and any index of -1 or
                // more passes through unchanged: index 3 gives max(3, -1) = 3.
                photoIndex = Math.max(photoIndex, photos.size() - 1);
                for (ZPhotoDetailParcelable parcelable : photoParcelables) {
                    photos.add(parcelable.getPhotoDetail());
                }
            } else {
                Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else if (mode == 1 || mode == 2) {
            if (mode == 2) {
                // orderOnline is read only in mode 2 and is passed on to the adapter.
                orderOnline = getIntent().getBooleanExtra("orderOnline", false);
            }

            if (getIntent().hasExtra("photo_details") && getIntent().hasExtra("photo_index")) {
                photoParcelables = getIntent().getParcelableArrayListExtra("photo_details");
                photoIndex = getIntent().getIntExtra("photo_index", -Integer.MAX_VALUE);
                if (photoParcelables == null || photoIndex == -Integer.MAX_VALUE) {
                    Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                photoIndex = Math.max(photoIndex, photos.size() - 1);
                for (ZPhotoDetailParcelable parcelable : photoParcelables) {
                    photos.add(parcelable.getPhotoDetail());
                }
            } else {
                Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        } else {
            Toast.makeText(this, R.string.error_generic, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setFullscreenFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the layout extend under the status bar, which is why setupToolbar
            // pads the toolbar down by the status bar height.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setPadding(0, (int) getStatusBarHeight(false), 0, 0);
    }

    public float getStatusBarHeight(boolean post) {
        // Looks up the platform dimen status_bar_height once and caches it, using 0 if the
        // resource is missing.
        if (statusBarHeight == -Integer.MAX_VALUE) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        // Before Lollipop the window does not draw under the status bar, so 0 is returned unless
        // the caller passes post as true.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && !post) ? 0 : statusBarHeight;
    }

    private void setupPager() {
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager(), this, photos, mode, orderOnline);
        pager.setAdapter(adapter);
        pager.setCurrentItem(photoIndex, false);
        if (getIntent().getBooleanExtra("zoom_animate", false)) {
            // With zoom_animate set, the adapter gets the start index as its pending position.
            adapter.setPendingPosition(photoIndex);
        }
        switch (mode) {
            case 0:
            case 4:
                pager.addOnPageChangeListener(pageChangeListener);
                // The listener is added after setCurrentItem, so it is fired once by hand for the
                // initial page.
                pageChangeListener.onPageSelected(pager.getCurrentItem());
        }
        pager.addOnPageChangeListener(parallaxPageListener);
        // The two image layers share factor 0.7 and the overlay uses 1; ParallaxPageTransformer
        // applies them to each page.
        ParallaxLayer[] parallaxLayers = {
                new ParallaxLayer(R.id.touch_image_view, 0.7f),
                new ParallaxLayer(R.id.image_for_animation, 0.7f),
                new ParallaxLayer(R.id.overlay_house, 1f)
        };
        pager.setPageTransformer(false, new ParallaxPageTransformer(parallaxLayers));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal;
        switch (item.getItemId()) {
            case android.R.id.home:
                // If a zoomed photo starts its exit, the event is consumed. Otherwise finish runs
                // and, with no break, the case falls through to default, so super's result is
                // returned.
                if (closeZoomedPhoto()) {
                    returnVal = true;
                    break;
                }
                finish();
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }

    @Override
    public void onBackPressed() {
        // Back first closes a zoomed photo and leaves the activity only when none is zoomed.
        if (!closeZoomedPhoto()) {
            super.onBackPressed();
        }
    }

    private boolean closeZoomedPhoto() {
        FullScreenPhotoFragment fragment = (FullScreenPhotoFragment) adapter.getFragment(pager.getCurrentItem());
        if (fragment != null && fragment.animate) {
            fragment.startExit();
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // readIntent can call finish before setupPager has created the adapter and pager, so the
        // fragment lookup is skipped in that case.
        if (adapter == null || pager == null) {
            return;
        }
        FullScreenPhotoFragment fragment = (FullScreenPhotoFragment) adapter
                .getFragment(pager.getCurrentItem());
        if (fragment != null && fragment.animate) {
            overridePendingTransition(0, 0);
        }
    }

    final void initPresenter() {
        // The first call builds the loader, passing the extra true argument only in mode 4, and
        // loads the first page given the current photo count. Later calls load the next page. Both
        // report to touchChangeListener.
        if (presenter == null) {
            if (mode != 4) {
                presenter = new RestaurantListLoader(this, restaurantId);
            } else {
                presenter = new RestaurantListLoader(this, restaurantId, true);
            }
            presenter.loadFirstPage(touchChangeListener, photos.size());
        } else {
            presenter.loadNextPage(touchChangeListener);
        }
    }

    public void navigatePage(boolean forward) {
        // Stops at either end: with 5 pages, moving forward from index 4 or back from index 0 does
        // nothing.
        if (forward && pager.getCurrentItem() == adapter.getCount() - 1) {
            return;
        } else if (!forward && pager.getCurrentItem() == 0) {
            return;
        }
        pager.setCurrentItem(pager.getCurrentItem() + (forward ? 1 : -1), true);
    }

    public float getActionBarHeight() {
        if (actionBarHeight == -Integer.MAX_VALUE) {
            final TypedValue value = new TypedValue();
            final int[] attr = new int[]{R.attr.actionBarSize};
            final TypedArray ta = obtainStyledAttributes(value.data, attr);
            // If the attribute has no size, -1 is cached, and since -1 is not the sentinel it is
            // never looked up again.
            final int val = ta.getDimensionPixelSize(0, -1);
            ta.recycle();
            actionBarHeight = val;
        }
        return actionBarHeight;
    }
}
