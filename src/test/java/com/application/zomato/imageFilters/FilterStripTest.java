/*
 * Shows the photo editor's filter strip in a bare activity. It checks that FilterTask fills the
 * strip with a FilterAdapter, and that a tap reports the preset's chain through
 * FilterSelectListener. Setup runs the task on the calling thread and drains the main looper so
 * its result reaches the RecyclerView. It then measures and lays out the strip so that view
 * holders exist to click. The listener stores its arguments in fields, which the tests read.
 */
package com.application.zomato.imageFilters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.imageFilters.adapters.FilterAdapter;
import com.application.zomato.imageFilters.imageProcessors.FilterChain;
import com.application.zomato.imageFilters.listeners.FilterSelectListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The filter strip of the photo editor: thumbnails rendered by the presets, a tap hands over the chain. */
@RunWith(RobolectricTestRunner.class)
public class FilterStripTest {

    private Activity activity;
    private RecyclerView strip;
    /**
     * Stays null until the listener fires, which the busy-editor test relies on.
     */
    private FilterChain chosen;
    /**
     * -1 means no selection has been reported.
     */
    private int chosenPosition = -1;

    @Before
    public void showStrip() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        strip = new RecyclerView(activity);
        strip.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The strip is 4000 px wide so the holders the tests click, at positions 1 and 3, are laid
        // out.
        activity.setContentView(strip, new ViewGroup.LayoutParams(4000, 400));

        Bitmap thumb = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.rgb(200, 40, 40));
        // Passing Runnable::run as the executor runs the background work on the calling thread,
        // leaving only main-thread callbacks queued.
        new FilterTask(activity, strip, thumb, new FilterSelectListener() {
            @Override
            public void onFilterSelected(View v, FilterChain filter, int position) {
                chosen = filter;
                chosenPosition = position;
            }
        }).executeOnExecutor(Runnable::run);
        // Idling the main looper delivers the task's result, so the adapter is set before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // Without this explicit measure and layout the RecyclerView creates no view holders to
        // click.
        strip.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 4000, 400);
    }

    @Test
    public void tappingTheBlackAndWhiteThumbnailHandsOverAChainThatTurnsThePhotoGrey() {
        assertTrue(strip.getAdapter() instanceof FilterAdapter);
        assertEquals(7, strip.getAdapter().getItemCount());

        // Position 3 is shown to be black and white by applying the chain it hands over, not by
        // its name.
        strip.findViewHolderForAdapterPosition(3).itemView.performClick();

        assertEquals(3, chosenPosition);
        assertNotNull(chosen);
        Bitmap photo = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 40));
        // The photo is red-dominant, so equal channels after the chain prove the chain turned it
        // grey.
        int pixel = chosen.apply(photo).getPixel(0, 0);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));
    }

    @Test
    public void tapsAreIgnoredWhileTheEditorIsBusy() {
        ((FilterAdapter) strip.getAdapter()).enabled = false;

        // With enabled set to false the click reaches the item but the listener is not called, so
        // chosen stays null.
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertNull(chosen);
    }
}
