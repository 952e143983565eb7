/*
 * Exercises CropImage on a 320x100 PNG, red left of x 150 and blue right of it, written to the
 * cache before each test. Each test checks the file saved back at the same path. drag sends a
 * down, one move and an up, so each call is one step of CropImageView's touch handling. save
 * clicks Save, asserts RESULT_OK with the original path, then decodes the overwritten file.
 */
package com.fenlarex.happynewyearphotoframe.simplecropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.fenlarex.happynewyearphotoframe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageTest {
    private File image;

    @Before
    public void setUp() throws Exception {
        // 320x100, red left of x 150 and blue right of it; at 320 px wide it shows at scale 1.
        Bitmap bitmap = Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(bitmap).drawRect(150, 0, 320, 100, blue);
        image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(image);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private CropImage start(String path) {
        // The activity gets only the path extra; it decodes the file itself.
        return Robolectric.buildActivity(CropImage.class, new Intent().putExtra("image-path", path)).setup().get();
    }

    private static void drag(View view, float x, float y, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private Bitmap save(CropImage crop) {
        crop.findViewById(R.id.save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(image.getPath(), shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        return BitmapFactory.decodeFile(image.getPath());
    }

    private static boolean isBlue(int color) {
        // The check is a colour range, not an exact match, since the save is JPEG and its
        // compression shifts colours.
        return Color.blue(color) > 200 && Color.red(color) < 60;
    }

    @Test
    public void savesTheResizedAndMovedBoxInsideTheImage() {
        CropImage crop = start(image.getPath());
        View view = crop.findViewById(R.id.image);
        // At 320 wide the view shows the image at scale 1 with offsetX 0. top is the vertical
        // centring offset.
        assertEquals(320, view.getWidth());
        float top = (view.getHeight() - 100) / 2f;
        // The bottom right corner in by 120 x 60: the box is 0,0 to 200,40.
        drag(view, 318, top + 98, 198, top + 38);
        // Moved by 50 x 30, then far past the image's lower right: it stops at 120,60 to 320,100.
        drag(view, 100, top + 20, 150, top + 50);
        // This press is inside the box at 50,30..250,70. The move of 300 x 200 is clamped to the
        // room left, 70 x 30.
        drag(view, 150, top + 50, 450, top + 250);
        Bitmap saved = save(crop);
        assertEquals(200, saved.getWidth());
        assertEquals(40, saved.getHeight());
        // Saved x 20 and x 40 are image x 140 and 160, on each side of the red-blue edge at 150.
        assertTrue(!isBlue(saved.getPixel(20, 20)));
        assertTrue(isBlue(saved.getPixel(40, 20)));
    }

    @Test
    public void untouchedSaveKeepsTheWholeImage() {
        // An untouched box is the whole image, so the save keeps 320x100.
        Bitmap saved = save(start(image.getPath()));
        assertEquals(320, saved.getWidth());
        assertEquals(100, saved.getHeight());
    }

    @Test
    public void cancelAndAnUndecodableImageFinishCancelled() {
        // The length is recorded to show that Cancel leaves the file unwritten.
        long length = image.length();
        CropImage crop = start(image.getPath());
        crop.findViewById(R.id.discard).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals(length, image.length());

        // A missing file decodes to null, so CropImage finishes cancelled inside onCreate.
        CropImage broken = start(new File(image.getParentFile(), "missing.jpg").getPath());
        assertTrue(broken.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(broken).getResultCode());
    }
}
