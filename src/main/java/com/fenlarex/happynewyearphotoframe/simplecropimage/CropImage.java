/*
 * Decodes the file at the "image-path" extra and shows it in CropImageView. On Save it cuts out
 * the view's crop rectangle, which is in image pixels. It writes the result over the same file as
 * JPEG at quality 95, then finishes with RESULT_OK and that path. A missing or undecodable file
 * ends the activity at once with RESULT_CANCELED, before any layout is set, so no listener is
 * attached. A failed write also ends cancelled.
 */
package com.fenlarex.happynewyearphotoframe.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.fenlarex.happynewyearphotoframe.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at the "image-path" extra in place and returns that path; Cancel and Back return
 * RESULT_CANCELED.
 */
public class CropImage extends Activity {
    private String imagePath;
    private Bitmap bitmap;
    private CropImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getStringExtra("image-path");
        // Returns null for a missing or unreadable file, which the check below turns into a
        // cancelled result.
        bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.crop_image);
        imageView = findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOutput();
            }
        });
    }

    private void saveOutput() {
        Rect box = imageView.getCropRect();
        // The view keeps the box inside the bitmap and in its pixels, so the rect can go straight
        // to createBitmap. An untouched box is the whole image, e.g. 320x100.
        Bitmap cropped = Bitmap.createBitmap(bitmap, box.left, box.top, box.width(), box.height());
        try {
            // Overwrites the source file, so the caller reads the crop back from the path it sent.
            FileOutputStream out = new FileOutputStream(imagePath);
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
        } catch (IOException e) {
            Log.e("<>", "Error while saving the crop", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
