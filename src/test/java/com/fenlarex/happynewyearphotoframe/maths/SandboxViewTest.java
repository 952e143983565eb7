/*
 * Checks SandboxView gestures by drawing it into a 100x100 bitmap and sampling pixels. A red photo
 * shows against a transparent background. touch builds multi-pointer MotionEvents from flat x, y
 * pairs, giving pointer ids 0 to n-1.
 */
package com.fenlarex.happynewyearphotoframe.maths;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SandboxViewTest {
    private SandboxView view;

    @Before
    public void setUp() {
        // A 10x5 photo fits a 100x100 view as a band from y 25 to 75.
        Bitmap photo = Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        view = new SandboxView(RuntimeEnvironment.getApplication(), photo);
        // Layout calls onSizeChanged, which fits the 10x5 photo at scale 10 and centres it.
        view.layout(0, 0, 100, 100);
    }

    static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // After the coords come metaState, buttonState, x and y precision, deviceId, edgeFlags,
        // source and flags.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private int pixel(int x, int y) {
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        return shown.getPixel(x, y);
    }

    private void drag() {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
        // One pointer moves +40 in x, which shifts the band from x 0..100 to 40..140.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 50));
    }

    @Test
    public void oneFingerDragsThePhoto() {
        assertEquals(Color.RED, pixel(20, 50));
        drag();
        // x 20 is now left of the band, and x 95 is inside it.
        assertEquals(Color.TRANSPARENT, pixel(20, 50));
        assertEquals(Color.RED, pixel(95, 50));
    }

    @Test
    public void twoFingersScaleAndRotateAboutTheirMidpoint() {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 40, 50));
        // The pointer-down carries both pointers. Its count differs from the previous event, so it
        // only records distance 20 and angle 0.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                40, 50, 60, 50));
        // Twice as far apart and turned a quarter: the band becomes 75 wide and 150 tall.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 35, 50, 65));
        // The move makes the fingers 30 apart at 90 degrees: scale 1.5 and a quarter turn about
        // 50,50. The band then spans x 12.5..87.5 and y -25..125, so y 5 and x 20 are red and x 5
        // is clear.
        assertEquals(Color.RED, pixel(50, 5));
        assertEquals(Color.RED, pixel(20, 50));
        assertEquals(Color.TRANSPARENT, pixel(5, 50));
    }

    @Test
    public void disabledViewIgnoresTouches() {
        view.setEnabled(false);
        // A disabled view returns false before any state changes, so the band stays put.
        drag();
        assertEquals(Color.RED, pixel(20, 50));
    }
}
