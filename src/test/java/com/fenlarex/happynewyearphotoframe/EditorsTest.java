/*
 * Robolectric tests that drive both frame editors, the camera path, saving into the album and the
 * album grid, and the internal provider. Native graphics mode makes bitmaps really draw, so pixels
 * and sizes can be compared. Helpers start an activity and drain the main looper, click a button
 * in the latest dialog, and reach the photo view inside layout_root. runThroughGallery holds the
 * gallery flow shared by both editors. It is parameterised by thumbnail count and by the asset
 * number of the editor's first frame.
 */
package com.fenlarex.happynewyearphotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenlarex.happynewyearphotoframe.commonfile.InternalStorageContentProvider;
import com.fenlarex.happynewyearphotoframe.commonfile.PhotoKEY;
import com.fenlarex.happynewyearphotoframe.commonfile.myimage.MyAlbumActivity;
import com.fenlarex.happynewyearphotoframe.maths.SandboxView;
import com.fenlarex.happynewyearphotoframe.simplecropimage.CropImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorsTest {

    static Activity startEditor(Class<? extends Activity> editor) {
        Activity activity = Robolectric.buildActivity(editor).setup().get();
        // Runs work posted during setup, so views and dialogs built afterwards exist before the
        // test touches them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void chooseInDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View photo(Activity editor) {
        // The photo is the first child of layout_root's first child. Replacing the photo puts a
        // new object at this spot, which is what the crop checks compare.
        return ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.layout_root)).getChildAt(0)).getChildAt(0);
    }

    private static void runThroughGallery(Class<? extends Activity> editor, int thumbnails, int firstFrame)
            throws Exception {
        Activity activity = startEditor(editor);
        ShadowActivity shadow = shadowOf(activity);
        ViewGroup gallery = activity.findViewById(R.id.lineargallery);
        assertEquals(thumbnails, gallery.getChildCount());
        // The third thumbnail is clicked, so the expected frame asset is numbered firstFrame + 2.
        // For the second editor that is f_square13.png.
        gallery.getChildAt(2).performClick();
        Bitmap frame = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_frame)).getDrawable()).getBitmap();
        InputStream asset = activity.getAssets().open("f_square" + (firstFrame + 2) + ".png");
        assertTrue(frame.sameAs(BitmapFactory.decodeStream(asset)));

        // The positive button leads to the gallery pick; the camera test below uses the negative
        // one.
        chooseInDialog(AlertDialog.BUTTON_POSITIVE);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        OutputStream out = new FileOutputStream(picked);
        // The picked image is 30x20. The crop path below decodes to width 30, which shows the crop
        // was handed the picked image's content.
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        String path = crop.getStringExtra("image-path");
        assertEquals(30, BitmapFactory.decodeFile(path).getWidth());

        View before = photo(activity);
        // A cancelled crop leaves the very same photo view. An OK result with the path replaces it
        // with a new SandboxView.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertSame(before, photo(activity));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("image-path", path));
        assertNotSame(before, photo(activity));
        assertTrue(photo(activity) instanceof SandboxView);
    }

    @Test
    public void framesEditorPicksCropsAndFrames() throws Exception {
        // The first editor has 11 thumbnails from asset 0. The second has 12 from asset 11, so its
        // frame assets follow on.
        runThroughGallery(OneEffectsActivity.class, 11, 0);
    }

    @Test
    public void frames2EditorPicksCropsAndFrames() throws Exception {
        runThroughGallery(TwoEffectsActivity.class, 12, 11);
    }

    @Test
    public void cameraWritesToTheProviderUriThenCrops() {
        Activity activity = startEditor(OneEffectsActivity.class);
        chooseInDialog(AlertDialog.BUTTON_NEGATIVE);
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output must be a content URI on the app's provider that ends with the temp
        // photo file name.
        assertEquals("com.fenlarex.happynewyearphotoframe.provider", output.getAuthority());
        assertTrue(output.getPath().endsWith(OneEffectsActivity.TEMP_PHOTO_FILE_NAME));
        // The result carries no data, yet cropping still starts, since the photo sits at the
        // output URI given to the camera.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(CropImage.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savesGoToTheAlbumWhichShowsThemNewestFirst() {
        Activity editor = startEditor(TwoEffectsActivity.class);
        View layMain = editor.findViewById(R.id.layMain);
        // Two saves in a row must give two files. captureImage steps the time in the name past any
        // existing file, and PhotoKEY holds the last save.
        editor.findViewById(R.id.imgSave).performClick();
        File first = PhotoKEY.finalSavedFile;
        editor.findViewById(R.id.imgSave).performClick();
        File second = PhotoKEY.finalSavedFile;
        assertTrue(first.exists());
        assertNotEquals(first, second);
        assertEquals(Uri.fromFile(second), PhotoKEY.finalSavedPath);
        Bitmap saved = BitmapFactory.decodeFile(second.getPath());
        // The saved image has layMain's size, so layMain is the view the save captures.
        assertEquals(layMain.getWidth(), saved.getWidth());
        assertEquals(layMain.getHeight(), saved.getHeight());

        // Home starts with permissions granted, so the gated My Gallery tile opens the album.
        Home home = HomeTest.startHome(true);
        home.findViewById(R.id.layMyGallery).performClick();
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.gridAlbum);
        assertEquals(2, grid.getAdapter().getCount());
        // The newest save comes first because the album sorts names in reverse and the names carry
        // the save time.
        assertEquals(second, grid.getAdapter().getItem(0));
        assertEquals(first, grid.getAdapter().getItem(1));
        assertTrue(((ImageView) grid.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void albumWithoutSavesIsEmpty() {
        // With nothing saved, the grid is empty. A missing folder makes listFiles return null,
        // which onCreate treats as empty.
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class).setup().get();
        assertEquals(0, ((GridView) album.findViewById(R.id.gridAlbum)).getAdapter().getCount());
    }

    @Test
    public void internalProviderServesTheTempPhotoInAppFiles() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Bytes written through CONTENT_URI land in files/TEMP_PHOTO_FILE_NAME, which the length
        // check confirms.
        OutputStream out = resolver.openOutputStream(InternalStorageContentProvider.CONTENT_URI);
        out.write(new byte[]{1, 2, 3});
        out.close();
        File temp = new File(RuntimeEnvironment.getApplication().getFilesDir(), OneEffectsActivity.TEMP_PHOTO_FILE_NAME);
        assertEquals(3, temp.length());
        InputStream in = resolver.openInputStream(InternalStorageContentProvider.CONTENT_URI);
        // Reading into an 8-byte buffer returns 3, so the file holds exactly the bytes written.
        assertEquals(3, in.read(new byte[8]));
        in.close();
    }
}
