/*
 * Builds a photo-frame screen. On creation it loads twelve frame images and twelve thumbnails from
 * assets, fills a horizontal strip with the thumbnails, and waits for the first layout pass before
 * sizing the photo area. Once sized, inti builds the photo container from four corner points,
 * shows a demo bitmap and asks for a gallery or camera photo. The picked or captured picture goes
 * through one temp file into the crop screen, and the cropped result replaces the photo view;
 * tapping a thumbnail swaps the frame drawn over it. mFileTemp is shared by all these steps, so
 * inti has to run before any pick, capture or crop.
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

public class TwoEffectsActivity extends RootActivity implements View.OnClickListener {

    private View vPhoto1;
    private ImageView img_frame;
    private ImageView add_photo_1;
    LinearLayout layMain;
    private File mFileTemp;
    private ImageView imgSave;
    private Bitmap bPhoto1;
    private FrameLayout f1;
    /**
     * Corner points in pixels of the photo container, clockwise from the top-left, computed in
     * inti from the measured layout size.
     */
    private List<Point> framePoints;
    private FrameLayout lsave;
    /**
     * Copies of width and height taken in inti; they stay zero until the first layout pass has
     * run.
     */
    private int widths;
    private int heights;
    /**
     * Measured size of layMain, set only by the global layout listener.
     */
    private int width, height;
    private LayoutInflater mInflater;
    LinearLayout lineargallery;
    HorizontalScrollView scrollBottom;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Full frame images, index-aligned with pThumb so that thumbnail i selects frame i.
     */
    private List<Drawable> orignalImage = new ArrayList<Drawable>();
    private List<Drawable> pThumb = new ArrayList<Drawable>();

    // Request Code
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    /**
     * Set to 1 before each photo request; gallery and camera results start cropping unless it
     * equals 100.
     */
    private int isPhoto1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_effects);
        findid();
        bannerAds();
        // Assets f_square11 to f_square22 and mysmall_11 to mysmall_22 are read in pairs. An
        // IOException on any of them logs and returns before the thumbnails, layout listener and
        // save button are set up.
        try {
            for (int l = 11; l <= 22; l++) {
                InputStream ims = getResources().getAssets().open("f_square" + l + ".png");
                Drawable d = Drawable.createFromStream(ims, null);
                ims.close();
                orignalImage.add(d);
                InputStream ims1 = getResources().getAssets().open("mysmall_" + l + ".png");
                Drawable d1 = Drawable.createFromStream(ims1, null);
                ims1.close();
                pThumb.add(d1);
            }
        } catch (IOException e) {
            Log.e("error-->>", e.toString());
            return;
        }
        viewMoreEffect(orignalImage, pThumb);
        // Measured sizes are zero until layout has happened, so sizing waits for the first global
        // layout callback.
        ViewTreeObserver vto = layMain.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call so inti runs once. Before Jelly
                // Bean only the older removeGlobalOnLayoutListener name exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    layMain.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    layMain.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                height = layMain.getMeasuredHeight();
                width = layMain.getMeasuredWidth();
                inti();
            }
        });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captureImage(TwoEffectsActivity.this, layMain);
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
        mInflater = LayoutInflater.from(this);
        //Layout
        int width = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = layMain.getLayoutParams();
        params.width = width;
        params.height = width + 400;
        layMain.setLayoutParams(params);
    }

    private void inti() {
        widths = width;
        heights = height;
        // The temp file is on external storage when it is mounted, otherwise in the app's files
        // directory. The same file receives the gallery copy and the camera output, and is the
        // crop input.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // Example: for a measured 1080 by 1480 layout the corners are (0,0), (1080,0), (1080,3700)
        // and (0,3700), because the height factor is 2.5.
        framePoints = new ArrayList<>();
        framePoints.add(new Point((int) (widths * 0.0f), (int) (heights * 0.0f)));
        framePoints.add(new Point((int) (widths * 1.0f), (int) (heights * 0.0f)));
        framePoints.add(new Point((int) (widths * 1.0f), (int) (heights * 2.5f)));
        framePoints.add(new Point((int) (widths * 0.0f), (int) (heights * 2.5f)));
        bPhoto1 = BitmapFactory.decodeResource(getResources(),
                R.drawable.demo_one);
        vPhoto1 = new SandboxView(TwoEffectsActivity.this, bPhoto1);
        f1 = new CustomLayout(this, framePoints, Color.WHITE, 0);
        f1.addView(vPhoto1);
        // The container is added before img_frame, so the FrameLayout draws the frame over the
        // photo.
        lsave.removeAllViews();
        lsave.addView(f1);
        lsave.addView(img_frame);
        isPhoto1 = 1;
        f1.getChildAt(0).setEnabled(true);
        // The same photo-source dialog that add_photo_1 opens is shown right after the first
        // layout.
        new AlertDialog.Builder(this).setTitle("ADD PHOTO")
                .setMessage("Choose photo from...")
                .setPositiveButton("GALLERY", new openGallary())
                .setNegativeButton("CAMERA", new openCamera()).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_photo_1:
                isPhoto1 = 1;
                f1.getChildAt(0).setEnabled(true);
                new AlertDialog.Builder(this).setTitle("ADD PHOTO")
                        .setMessage("Choose photo from...")
                        .setPositiveButton("GALLERY", new openGallary())
                        .setNegativeButton("CAMERA", new openCamera()).show();
                break;

            default:
                break;
        }
    }

    class openGallary implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The picked image's URI comes back in the result intent's data and is copied into the
            // temp file in onActivityResult.
            Intent i = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.putExtra("aspectX", 0);
            i.putExtra("aspectY", 0);
            startActivityForResult(i, REQUEST_CODE_GALLERY);

        }

    }

    class openCamera implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            takePicture();
        }
    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = null;
            // Before Android N the camera gets a file URI, or the internal provider's content URI
            // when storage is not mounted. From N on, file URIs passed to other apps are rejected,
            // so a FileProvider URI with authority packageName + ".provider" is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String state = Environment.getExternalStorageState();
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    mImageCaptureUri = Uri.fromFile(mFileTemp);
                } else {
                    mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                }
            } else {
                mImageCaptureUri = FileProvider.getUriForFile(
                        this,
                        this.getPackageName() + ".provider",
                        mFileTemp);
            }
            // The camera writes the full image to this URI, so on its result the temp file already
            // holds the photo and only cropping is left to start.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            // If no camera app is installed a toast tells the user so.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No camera app found", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent imageReturnedIntent) {
        // Cancelled or failed results are ignored entirely, including the call to super.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    try {
                        // Try-with-resources closes both streams even if the copy fails. Any
                        // exception here is logged and shown as a toast, and cropping is then not
                        // started.
                        try (InputStream inputStream = getContentResolver()
                                .openInputStream(imageReturnedIntent.getData());
                             FileOutputStream fileOutputStream = new FileOutputStream(
                                     mFileTemp)) {
                            copyStream(inputStream, fileOutputStream);
                        }
                        if (isPhoto1 != 100) {
                            startCropImage();
                        }
                    } catch (Exception e) {
                        Log.e("<>", "Error while creating temp file", e);
                        Toast.makeText(this, "Could not open the photo", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_CODE_TAKE_PICTURE:
                    if (isPhoto1 != 100) {
                        startCropImage();
                    }
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    // The crop screen reports success through the "image-path" extra; without it
                    // the method returns before calling super.
                    String path = imageReturnedIntent.getStringExtra("image-path");
                    if (path == null) {
                        return;
                    }
                    // The temp file is decoded again and a fresh SandboxView replaces whatever the
                    // container held.
                    bPhoto1 = BitmapFactory.decodeFile(mFileTemp.getPath());
                    View v = new SandboxView(getBaseContext(), bPhoto1);
                    f1.removeAllViews();
                    f1.addView(v);
                    break;

            }
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }
    }

    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        // The stream is copied in 1 KB chunks until read returns -1. For example, 2500 bytes go
        // out as 1024, 1024 and 452. The streams are left open; the caller owns them.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        // The crop screen gets the same temp path that the gallery copy and the camera output were
        // written to.
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    private void viewMoreEffect(final List<Drawable> obj, List<Drawable> objThumb) {
        lineargallery.removeAllViews();
        for (int i = 0; i < objThumb.size(); i++) {
            View myView = mInflater.inflate(R.layout.gallary_adp, lineargallery, false);
            final RoundedImageView img = myView.findViewById(R.id.imgThumb);
            img.setImageDrawable(objThumb.get(i));
            // The view id is set to the thumbnail's index, 0 to 11, so the click handler can fetch
            // the matching frame from obj.
            img.setId(i);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    img_frame.setImageDrawable(obj.get(img.getId()));
                }
            });
            lineargallery.addView(myView);
        }
    }

    @Override
    public void onBackPressed() {
        // The activity is finished directly instead of using the default back handling.
        finish();
    }

    private void bannerAds() {
        // The banner's placement id comes from a string resource; the view is added to
        // banner_container before loading.
        AdView adView = new AdView(this, getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }

}
