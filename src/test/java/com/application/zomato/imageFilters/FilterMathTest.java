/*
 * Checks the pixel arithmetic of the image filter processors on 2x1 bitmaps, small enough that
 * every expected colour can be worked out by hand. Processors either run alone through
 * process(...) or are combined in a FilterChain. A chain looks processors up and removes them by
 * label, and changes a mutable bitmap in place. FilterEngine.applyLevel is run on an immutable
 * input to show it returns a new bitmap. CurveTableBuilder turns curve points into 256-entry
 * lookup tables, and CurveProcessor takes one point array per channel, where null leaves that
 * channel alone.
 */
package com.application.zomato.imageFilters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.application.zomato.imageFilters.curves.CurvePoint;
import com.application.zomato.imageFilters.curves.CurveTableBuilder;
import com.application.zomato.imageFilters.imageProcessors.FilterChain;
import com.application.zomato.imageFilters.imageProcessors.FilterEngine;
import com.application.zomato.imageFilters.imageProcessors.effects.CurveProcessor;
import com.application.zomato.imageFilters.imageProcessors.effects.GammaProcessor;
import com.application.zomato.imageFilters.imageProcessors.effects.HueSaturationProcessor;
import com.application.zomato.imageFilters.imageProcessors.effects.LevelProcessor;
import com.application.zomato.imageFilters.imageProcessors.effects.ScalarProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Filter math of the image filter processors, on a 2x1 bitmap. */
@RunWith(RobolectricTestRunner.class)
public class FilterMathTest {

    /**
     * Builds a mutable ARGB_8888 bitmap, so processors can write into it; each test uses the
     * second pixel for a different edge case.
     */
    private static Bitmap twoPixels(int first, int second) {
        Bitmap bmp = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bmp.setPixel(0, 0, first);
        bmp.setPixel(1, 0, second);
        return bmp;
    }

    @Test
    public void brightnessLevelAddsAndClampsEachChannel() {
        Bitmap bmp = twoPixels(Color.argb(200, 10, 100, 250), Color.argb(255, 0, 0, 0));
        FilterChain chain = new FilterChain();
        LevelProcessor level = new LevelProcessor(0);
        // The label is the key that getProcessor and removeProcessor match on.
        level.setLabel("CUSTOM_BRIGHTNESS");
        chain.addProcessor(level);
        // The level is set after the processor joins the chain and still applies, so the chain
        // holds this same processor object.
        level.adjustLevel(20);

        Bitmap out = chain.apply(bmp);

        // A mutable input is changed in place and returned.
        assertSame(bmp, out);
        // Worked: 10+20=30, 100+20=120, and 250+20=270 clamped to 255; alpha 200 is left
        // unchanged.
        assertEquals(Color.argb(200, 30, 120, 255), out.getPixel(0, 0));
        // Black becomes 20 on each channel, which shows the level is added rather than multiplied.
        assertEquals(Color.argb(255, 20, 20, 20), out.getPixel(1, 0));
    }

    @Test
    public void removingTheBrightnessProcessorLeavesTheBitmapAsIs() {
        FilterChain chain = new FilterChain();
        LevelProcessor level = new LevelProcessor(40);
        level.setLabel("CUSTOM_BRIGHTNESS");
        chain.addProcessor(level);
        // The copy is taken before the removal and still holds the very same processor instance,
        // so copying a chain shares its processors.
        FilterChain copy = new FilterChain(chain);
        chain.removeProcessor("CUSTOM_BRIGHTNESS");

        assertNull(chain.getProcessor("CUSTOM_BRIGHTNESS"));
        assertSame(level, copy.getProcessor("CUSTOM_BRIGHTNESS"));
        Bitmap bmp = twoPixels(Color.rgb(1, 2, 3), Color.rgb(4, 5, 6));
        // With no processors left, the chain returns the pixel unchanged.
        assertEquals(Color.rgb(1, 2, 3), chain.apply(bmp).getPixel(0, 0));
    }

    @Test
    public void curveTableIsIdentityForTheDiagonalAndPassesThroughItsPoints() {
        // Two end points on the diagonal give the identity table, so every input maps to itself.
        int[] identity = CurveTableBuilder.buildTable(new CurvePoint[]{new CurvePoint(0, 0), new CurvePoint(255, 255)});
        for (int i = 0; i < 256; i++) {
            assertEquals(i, identity[i]);
        }
        // The curve through (0,20), (128,160) and (255,255) must hit those points exactly and must
        // never fall between them.
        int[] lifted = CurveTableBuilder.buildTable(new CurvePoint[]{new CurvePoint(0, 20), new CurvePoint(128, 160), new CurvePoint(255, 255)});
        assertEquals(20, lifted[0]);
        assertEquals(160, lifted[128]);
        assertEquals(255, lifted[255]);
        for (int i = 1; i < 256; i++) {
            assertTrue("curve through rising points rises at " + i, lifted[i] >= lifted[i - 1]);
        }
    }

    @Test
    public void curveProcessorMapsOnlyTheChannelsItHasCurvesFor() {
        // Only the first array is given, an inverting curve. Pixel (0,50,60) becomes (255,50,60),
        // which shows that curve acts on red alone, and alpha 128 survives.
        CurveProcessor curves = new CurveProcessor(
                new CurvePoint[]{new CurvePoint(0, 255), new CurvePoint(255, 0)}, null, null, null);
        Bitmap out = curves.process(twoPixels(Color.argb(255, 0, 50, 60), Color.argb(128, 255, 70, 80)));

        assertEquals(Color.argb(255, 255, 50, 60), out.getPixel(0, 0));
        assertEquals(Color.argb(128, 0, 70, 80), out.getPixel(1, 0));
    }

    @Test
    public void curvePointsGivenFromRightToLeftMakeTheSameCurve() {
        // The same end points listed with x descending still map red 0 to 255 and red 255 to 0.
        CurveProcessor curves = new CurveProcessor(
                new CurvePoint[]{new CurvePoint(255, 0), new CurvePoint(128, 200), new CurvePoint(0, 255)}, null, null, null);
        Bitmap out = curves.process(twoPixels(Color.rgb(0, 50, 60), Color.rgb(255, 70, 80)));

        assertEquals(Color.rgb(255, 50, 60), out.getPixel(0, 0));
        assertEquals(Color.rgb(0, 70, 80), out.getPixel(1, 0));
    }

    @Test
    public void zeroSaturationTurnsColoursGreyKeepingTheirBrightness() {
        // The grey level equals the largest channel: (200,100,50) gives 200 and pure blue gives
        // 255, so the brightness kept is the maximum, not an average.
        HueSaturationProcessor mono = new HueSaturationProcessor(FilterEngine.MODE_ADJUST, 0f, 1f, 0f);
        Bitmap out = mono.process(twoPixels(Color.rgb(200, 100, 50), Color.rgb(0, 0, 255)));

        assertEquals(Color.rgb(200, 200, 200), out.getPixel(0, 0));
        assertEquals(Color.rgb(255, 255, 255), out.getPixel(1, 0));
    }

    @Test
    public void hueShiftTurnsRedToGreen() {
        // A 120 degree hue shift turns pure red into pure green, while black has no hue and stays
        // black.
        HueSaturationProcessor shift = new HueSaturationProcessor(FilterEngine.MODE_ADJUST, 120f, 1f, 1f);
        Bitmap out = shift.process(twoPixels(Color.rgb(255, 0, 0), Color.rgb(0, 0, 0)));

        assertEquals(Color.rgb(0, 255, 0), out.getPixel(0, 0));
        assertEquals(Color.rgb(0, 0, 0), out.getPixel(1, 0));
    }

    @Test
    public void gammaAndScalarFollowTheirFormulas() {
        // 0 and 255 stay fixed under the formula, and 127.75 is rounded to 128 rather than cut
        // down to 127.
        Bitmap out = new GammaProcessor(2f).process(twoPixels(Color.rgb(64, 0, 255), Color.rgb(128, 128, 128)));
        // 255 * (64 / 255) ^ 0.5 = 127.75
        assertEquals(Color.rgb(128, 0, 255), out.getPixel(0, 0));

        out = new ScalarProcessor(1.5f).process(twoPixels(Color.rgb(100, 200, 10), Color.rgb(0, 0, 0)));
        // Each channel is multiplied: 100*1.5=150, 200*1.5=300 clamped to 255, and 10*1.5=15.
        assertEquals(Color.rgb(150, 255, 15), out.getPixel(0, 0));
    }

    @Test
    public void anImmutableBitmapIsCopiedNotChanged() {
        Bitmap source = twoPixels(Color.rgb(10, 10, 10), Color.rgb(10, 10, 10));
        // copy with false gives an immutable bitmap, which cannot be changed in place.
        Bitmap immutable = source.copy(Bitmap.Config.ARGB_8888, false);

        // Level 5 adds 5 to each channel, so 10 becomes 15 in the returned bitmap.
        Bitmap out = FilterEngine.applyLevel(5, immutable);

        assertTrue(out != immutable);
        assertEquals(Color.rgb(10, 10, 10), immutable.getPixel(0, 0));
        assertEquals(Color.rgb(15, 15, 15), out.getPixel(0, 0));
        int[] row = new int[2];
        // Reading the whole row shows the second pixel was processed too, not just the first.
        out.getPixels(row, 0, 2, 0, 0, 2, 1);
        assertArrayEquals(new int[]{Color.rgb(15, 15, 15), Color.rgb(15, 15, 15)}, row);
    }
}
