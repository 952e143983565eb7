/*
 * Static slots for a temp photo name and the last saved file, URI and bitmap, shared across
 * screens.
 */
package com.fenlarex.happynewyearphotoframe.commonfile;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class PhotoKEY {
    public static String tmpPhotoName = "tmp.png";
    public static File finalSavedFile;
    public static Uri finalSavedPath;
    public static Bitmap finalSavedBitmap;
}
