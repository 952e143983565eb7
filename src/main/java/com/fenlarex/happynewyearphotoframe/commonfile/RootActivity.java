package com.fenlarex.happynewyearphotoframe.commonfile;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.fenlarex.happynewyearphotoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of every screen: the permission gate of the feature tiles, the store page and saving the
 * composed frame into the app's album folder.
 */
public class RootActivity extends Activity {
    /**
     * A gated tile opens only when all three are granted, and the whole list is requested as one
     * batch.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * True when all permissions are granted; otherwise asks for them and returns false.
     */
    public boolean permissionRequest() {
        // Below API 23 permissions are granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // The first missing permission sends one request for the whole list, code 1, and returns
        // false without waiting for the answer.
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS, 1);
                return false;
            }
        }
        return true;
    }

    public void rateUs() {
        // A market: uri needs a store app; without one startActivity throws
        // ActivityNotFoundException and the web store page for the same package opens instead.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * The album folder: the saves are written to it and My Gallery lists it.
     */
    public File getAlbumFolder() {
        // Changing app_name moves where saves go and what My Gallery lists, since both use this
        // folder.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
    }

    /**
     * Saves what the view shows as a new JPEG in the album folder and records it in PhotoKEY.
     */
    public void captureImage(Activity activity, View view) {
        // The view must already be laid out: createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File folder = getAlbumFolder();
        // If mkdirs fails, the FileOutputStream below throws, and the save is logged and skipped.
        folder.mkdirs();
        // Names carry the save time, so they sort in saving order and no save reuses one.
        long time = System.currentTimeMillis();
        File file;
        // A taken name bumps the stamp by one until a free one turns up, e.g. Frame_5000.jpg taken
        // gives Frame_5001.jpg.
        do {
            file = new File(folder, "Frame_" + time++ + ".jpg");
        } while (file.exists());
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            Log.e("<>", "Error while saving the image", e);
            return;
        }
        // PhotoKEY changes only after a complete write, so after an I/O failure it still points at
        // the previous save.
        PhotoKEY.finalSavedFile = file;
        PhotoKEY.finalSavedPath = Uri.fromFile(file);
        PhotoKEY.finalSavedBitmap = bitmap;
        Toast.makeText(activity, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
    }
}
