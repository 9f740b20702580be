/*
 * Checks that the action bar of the opened cart stays readable. The restaurant's name and the
 * visible back button are found among the bar's children. The title's text colour and the pixels
 * of the arrow drawn over white are both measured with darkness. Graphics run in native mode, so
 * drawing the arrow produces real pixels.
 */
package com.library.zomato.ordering.order;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The opened cart paints the action bar white; the restaurant's name and the back arrow on it must still be dark enough to read. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuActionBarTest {

    /** How dark a colour is drawn over white: 0 for white, 255 for black. */
    private static int darkness(int color) {
        // Alpha weights how much of the colour covers the white behind it; a fully transparent
        // pixel counts as 0, the same as white.
        int a = Color.alpha(color);
        // Weighted luminance in integer arithmetic, from 0 to 255: for mid grey 0x808080 it is
        // (128*299 + 128*587 + 128*114) / 1000 = 128.
        int lum = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        // Darkness is 255 minus the luminance, scaled by alpha: opaque black gives 255 and opaque
        // 0x808080 gives 127, which is just below the threshold of 128 used by the test.
        return (255 - lum) * a / 255;
    }

    @Test
    public void theOpenedCartsWhiteActionBarShowsTheRestaurantsNameAndTheBackArrow() {
        DeliveryMenuActivity menu = MenuAndCartTest.openCart();
        ViewGroup bar = (ViewGroup) menu.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertTrue(bar.isShown());
        TextView title = null;
        ImageButton up = null;
        // The bar's direct children are scanned. The title is the TextView holding the
        // restaurant's name, and the back arrow is whichever ImageButton is shown; if several are
        // shown, the last one wins.
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child instanceof TextView && "Curry Leaf Kitchen".equals(((TextView) child).getText().toString()))
                title = (TextView) child;
            if (child instanceof ImageButton && child.isShown())
                up = (ImageButton) child;
        }
        assertNotNull("the restaurant's name in the action bar", title);
        assertNotNull("the back arrow in the action bar", up);

        // the bar is white, so the name is dark and the arrow has dark pixels
        assertTrue("title colour " + Integer.toHexString(title.getCurrentTextColor()), darkness(title.getCurrentTextColor()) > 128);
        Drawable arrow = up.getDrawable();
        // The arrow is drawn at its intrinsic size onto a bitmap erased to white, the same
        // background the opened cart gives the bar.
        Bitmap picture = Bitmap.createBitmap(arrow.getIntrinsicWidth(), arrow.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        arrow.setBounds(0, 0, picture.getWidth(), picture.getHeight());
        arrow.draw(new Canvas(picture));
        int dark = 0;
        for (int x = 0; x < picture.getWidth(); x++)
            for (int y = 0; y < picture.getHeight(); y++)
                if (darkness(picture.getPixel(x, y)) > 128)
                    dark++;
        // More than 10 pixels darker than 128 shows that the arrow is drawn in a dark colour and
        // does not vanish against the white bar.
        assertTrue("dark pixels of the back arrow: " + dark, dark > 10);
    }
}
