/*
 * Single-photo frame editor: the user picks a photo from the gallery or the camera, crops it, and
 * places it under a selectable frame image. onCreate loads eleven frame drawables with matching
 * thumbnails and fills the bottom strip, then waits for the first layout pass to learn the size of
 * layMain before inti builds the photo holder and asks for a source. Gallery and camera results
 * are both written to one temp file, mFileTemp, which is handed to the crop screen, and the crop
 * result is decoded from that same file into a new SandboxView. The save button passes layMain to
 * captureImage.
 */
package com.fenlarex.happynewyearphotoframe;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fenlarex.happynewyearphotoframe.commonfile.InternalStorageContentProvider;
import com.fenlarex.happynewyearphotoframe.commonfile.RootActivity;
import com.fenlarex.happynewyearphotoframe.maths.SandboxView;
import com.fenlarex.happynewyearphotoframe.simplecropimage.CropImage;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class OneEffectsActivity extends RootActivity implements
        View.OnClickListener {
    private Bitmap bPhoto1;
    private View vPhoto1;
    private ImageView add_photo_1, img_frame;
    private int widths, heights;
    private LayoutInflater mInflater;
    private FrameLayout f1, lsave;
    /**
     * Corner points of the clip rectangle given to CustomLayout, built in inti from the measured
     * size.
     */
    private List<Point> framePoints;
    private ImageView imgSave;
    private int isPhoto1;
    /**
     * Full-size frames, indexed in step with pThumb so that a thumbnail's position picks its
     * frame.
     */
    private List<Drawable> orignalImage = new ArrayList<Drawable>();
    private List<Drawable> pThumb = new ArrayList<Drawable>();
    private int width, height;
    LinearLayout lineargallery, layMain;
    HorizontalScrollView scrollBottom;
    /**
     * Request codes tell onActivityResult which of the three started screens is answering.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Shared temp file: gallery copies, camera output and the crop screen all use this path, so it
     * must be set in inti before any of them start.
     */
    private File mFileTemp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_effects);
        findid();
        bannerAds();

        try {
            // The index runs 0 through 10 inclusive, so eleven frames and eleven thumbnails are
            // loaded, each pair sharing the same number in its asset name.
            for (int i = 0; i <= 10; i++) {
                InputStream ims = getResources().getAssets().open(
                        "f_square" + i + ".png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                orignalImage.add(d);

                InputStream ims2 = getResources().getAssets().open(
                        "mysmall_" + i + ".png");
                Drawable d2 = Drawable.createFromStream(ims2, null);
                ims2.close();
                pThumb.add(d2);
            }

        } catch (IOException ioe) {
            // Any missing asset aborts the rest of onCreate: no thumbnail strip, no layout
            // listener and no save handler are set up.
            Log.e("error-->>", ioe.toString());
            return;
        }
        viewMoreEffect(orignalImage, pThumb);

        final ViewTreeObserver vto = layMain.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so inti runs once even though
                // global layout fires repeatedly; the older method name is needed below Jelly
                // Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    layMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Measured sizes are only valid after layout, which is why inti waits for this
                // callback instead of running in onCreate.
                height = layMain.getMeasuredHeight();
                width = layMain.getMeasuredWidth();
                inti();
            }

        });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                captureImage(OneEffectsActivity.this, layMain);
            }
        });

    }

    private void findid() {
        layMain = findViewById(R.id.layMain);
        imgSave = findViewById(R.id.imgSave);
        lsave = findViewById(R.id.layout_root);
        add_photo_1 = findViewById(R.id.add_photo_1);
        add_photo_1.setOnClickListener(this);
        lsave = findViewById(R.id.layout_root);
        img_frame = findViewById(R.id.img_frame);
        lineargallery = findViewById(R.id.lineargallery);
        scrollBottom = findViewById(R.id.scrollBottom);

        mInflater = LayoutInflater.from(OneEffectsActivity.this);
        // Sizes layMain to the display width, with a height of that width plus 400 pixels; a
        // 1080-pixel display gives 1080 by 1480.
        int mWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = layMain.getLayoutParams();
        lp.width = mWidth;
        lp.height = mWidth + 400;
        layMain.setLayoutParams(lp);
    }

    private void inti() {
        widths = width;
        heights = height;

        // Prefers external storage when it is mounted and otherwise app-private storage; the same
        // test picks the camera Uri below N.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState()))
            mFileTemp = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE_NAME);
        else
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);


        framePoints = new ArrayList<Point>();
        framePoints.add(new Point(widths * 0, heights * 0));
        framePoints.add(new Point(widths * 1, heights * 0));
        // The rectangle spans the full width and 2.5 times the measured height, so with 1080 by
        // 1480 the corners are (0,0), (1080,0), (1080,3700) and (0,3700), reaching well past the
        // bottom of the view.
        framePoints.add(new Point(widths * 1, (int) (heights * 2.5F)));
        framePoints.add(new Point(widths * 0, (int) (heights * 2.5F)));
        bPhoto1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.demo_one);
        vPhoto1 = new SandboxView(this, bPhoto1);
        // Stroke width 0 draws a one-pixel white hairline along the open path.
        f1 = new CustomLayout(OneEffectsActivity.this, framePoints, Color.WHITE, 0);
        f1.addView(vPhoto1);

        // sq layout start
        lsave.removeAllViews();
        // The photo holder goes in first and img_frame second, so the frame is drawn on top of the
        // photo. Clearing lsave first also detaches img_frame if it was already inside it.
        lsave.addView(f1);
        lsave.addView(img_frame);
        // sq layout end

        isPhoto1 = 1;
        for (int i = 0; i < f1.getChildCount(); i++) {
            f1.getChildAt(i).setEnabled(true);
        }
        new AlertDialog.Builder(OneEffectsActivity.this)
                .setTitle("ADD PHOTO").setMessage("Choose photo from...")
                .setPositiveButton("GALLERY", new openGallary())
                .setNegativeButton("CAMERA", new openCamera()).show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Same enable-and-ask steps as the end of inti; f1 must already exist, so this relies
            // on inti having run.
            case R.id.add_photo_1:
                isPhoto1 = 1;
                for (int i = 0; i < f1.getChildCount(); i++) {
                    f1.getChildAt(i).setEnabled(true);
                }
                new AlertDialog.Builder(OneEffectsActivity.this)
                        .setTitle("ADD PHOTO")
                        .setMessage("Choose photo from...")
                        .setPositiveButton("GALLERY", new openGallary())
                        .setNegativeButton("CAMERA", new openCamera()).show();
                break;

        }
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri mImageCaptureUri;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    mImageCaptureUri = Uri.fromFile(mFileTemp);
                } else {
                    mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                }
            } else {
                //getUriForFile takes Context, Authority String and File to generate Uri.
                mImageCaptureUri = FileProvider.getUriForFile(OneEffectsActivity.this,
                        getPackageName() + ".provider", mFileTemp);
            }
            // The camera writes the full image into mFileTemp; the result branch then crops that
            // file without reading data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
        }

    }

    class openGallary implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens the system picker over external images; the chosen item's Uri comes back in
            // data under REQUEST_CODE_GALLERY.
            Intent i = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.putExtra("aspectX", 0);
            i.putExtra("aspectY", 0);
            startActivityForResult(i, OneEffectsActivity.REQUEST_CODE_GALLERY);

        }
    }

    class openCamera implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            takePicture();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, including the call to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    try {

                        // Copies the chosen image into mFileTemp so the crop screen can work on a
                        // plain file path; try-with-resources closes both streams even when
                        // copying fails.
                        try (InputStream inputStream = getContentResolver()
                                .openInputStream(data.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(
                                     mFileTemp)) {
                            copyStream(inputStream, fileOutputStream);
                        }

                        // Cropping runs unless isPhoto1 is 100; in this class isPhoto1 is only
                        // ever set to 1.
                        if (isPhoto1 != 100) {
                            startCropImage();
                        }
                        break;
                    } catch (Exception e) {
                        // Each exit from this case ends in break, so a failed copy does not fall
                        // through into the camera case below.
                        try {
                            Log.e("<>",
                                    "Error while creating temp file", e);
                            Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
                            break;
                        } catch (Exception e2) {
                            Log.e("<>",
                                    "Error while creating temp file", e2);
                            break;
                        }
                    }
                // Nothing is read from data here, because the camera has already written to
                // mFileTemp.
                case REQUEST_CODE_TAKE_PICTURE:
                    if (isPhoto1 != 100) {
                        startCropImage();
                    }
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    // A missing image-path extra is treated as no crop and leaves the current
                    // photo in place; the return also skips super.
                    if (data.getStringExtra("image-path") != null) {
                        // The cropped image is decoded from mFileTemp rather than from the
                        // returned path, and a fresh SandboxView replaces every child of f1.
                        bPhoto1 = BitmapFactory.decodeFile(mFileTemp
                                .getPath());
                        View v = new SandboxView(getBaseContext(), bPhoto1);
                        f1.removeAllViews();
                        f1.addView(v);
                    } else {
                        return;
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        // Copies in 1024-byte chunks until read returns -1; a 2500-byte input takes reads of 1024,
        // 1024 and 452. Both streams are left open for the caller to close.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void startCropImage() {

        Intent intent = new Intent(this, CropImage.class);
        // The crop screen gets the temp file path, and the result branch later decodes that same
        // path.
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    private void viewMoreEffect(final List<Drawable> BG,
                                List<Drawable> thamBg) {
        lineargallery.removeAllViews();
        for (int i = 0; i < thamBg.size(); i++) {
            View vLayout = mInflater.inflate(R.layout.gallary_adp,
                    lineargallery, false);
            final RoundedImageView img = vLayout
                    .findViewById(R.id.imgThumb);

            img.setImageDrawable(thamBg.get(i));
            // The view id doubles as the frame index, so thumbnail i shows BG.get(i); BG needs at
            // least as many entries as thamBg, or a tap can go out of range.
            img.setId(i);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_frame.setImageDrawable(BG.get(img.getId()));
                }
            });
            lineargallery.addView(vLayout);

        }
    }

    @Override
    public void onBackPressed() {

        finish();

    }

    private void bannerAds() {
        // Same banner setup as the start screen: unit id from resources, placed in
        // banner_container, then requested.
        AdView adView = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }
}
