/*
 * Drives a LocalizedKeyboard by raw touch events at fixed coordinates and checks the text that
 * ends up in an attached EditText. tap sends a DOWN and an UP at one point, and each coordinate is
 * the centre of a key in the 100-pixel grid described on the field.
 */
package com.bosch.myspin.serversdk.uielements;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The car-mode keyboard types into the EditText it is attached to: letters, shift for one letter,
 * delete, and the digits page.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalizedKeyboardTest {

    /** 1100 x 400: four rows of 100, and eleven keys of 100 on the first three rows. */
    private final LocalizedKeyboard keyboard = new LocalizedKeyboard(RuntimeEnvironment.getApplication(), 1100, 400);

    /**
     * The DOWN and the UP share the same point and are 50 ms apart, which makes one key press.
     */
    private void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        keyboard.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboard.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void typesShiftsOneLetterDeletesAndOpensTheDigits() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        keyboard.attachToEditText(field);

        // The x values are key centres: 50 is the first column and 150 the second, and y 50 is the
        // first row.
        tap(50, 50);    // q
        tap(50, 250);   // shift
        tap(150, 50);   // W, then back to lower case
        tap(250, 50);   // e
        // x 1050 is the centre of the eleventh and last key of the first row.
        tap(1050, 50);  // delete
        tap(250, 50);   // e
        assertEquals("qWe", field.getText().toString());

        // y 350 is the centre of the fourth row.
        tap(50, 350);   // the digits page
        tap(50, 50);    // 1
        assertEquals("qWe1", field.getText().toString());
    }
}
