/*
 * Checks the crop screen end to end, and the crop view's corner drag on its own. The first test
 * writes a blank 300×200 PNG to a temp file and passes its path as the "imagePath" extra. It waits
 * until the progress container is hidden, triggers the crop, and reads the bitmap the image view
 * then shows. The second test lays out a CropView directly, sets a square aspect and feeds it raw
 * touch events.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.application.zomato.R;
import com.application.zomato.crop.CropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The crop screen loads the picture it is given and crops it to the selection, at most a square
 * of the picture's shorter side.
 */
@RunWith(RobolectricTestRunner.class)
public class CropPictureTest {

    @Test
    public void cropsThePictureItIsGiven() throws Exception {
        ScreenTestSupport.start(1);
        File picture = File.createTempFile("crop", ".png");
        picture.deleteOnExit();
        // A 300×200 picture has a shorter side of 200, which is the bound on the cropped square
        // checked below.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropPicture.class).putExtra("imagePath", picture.getPath());
        CropPicture screen = Robolectric.buildActivity(CropPicture.class, intent).setup().get();
        // cropAction only runs once loading has ended; the progress container going GONE is what
        // marks that the picture is in.
        ScreenTestSupport.waitFor(() -> screen.findViewById(R.id.progress_container_crop).getVisibility() == View.GONE);

        // The View argument is null because the action is called directly rather than through a
        // click.
        screen.cropAction(null);
        ImageView shown = (ImageView) screen.findViewById(R.id.crop_picture_image);
        assertEquals(View.VISIBLE, shown.getVisibility());
        Bitmap cropped = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertTrue(cropped.getWidth() <= 200 && cropped.getHeight() <= 200);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }

    @Test
    public void draggingTheTopRightCornerOfASquareCropUpGrowsIt() {
        CropView view = new CropView(RuntimeEnvironment.getApplication());
        // Laying the view out at the bitmap's own 300×200 gives it a size before initialize, so
        // the touch coordinates below are in the same units as the expected crop.
        view.layout(0, 0, 300, 200);
        view.initialize(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), null, new RectF(100, 50, 200, 150), 0);
        // With a 1:1 aspect the drag keeps the crop square. Moving the top-right corner from y 50
        // to y 30 raises the top by 20, so the width also grows by 20, from 100 to 120. That gives
        // right 220, while left 100 and bottom 150 stay put.
        view.applyAspect(1, 1);
        view.refresh();

        // The down event lands exactly on the crop's top-right corner, (200, 50), so the gesture
        // grabs that corner.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 50, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 30, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 30, 0));
        assertEquals(new RectF(100, 30, 220, 150), view.getCrop());
    }
}
