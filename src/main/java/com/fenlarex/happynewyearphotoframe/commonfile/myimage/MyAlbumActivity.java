package com.fenlarex.happynewyearphotoframe.commonfile.myimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenlarex.happynewyearphotoframe.R;
import com.fenlarex.happynewyearphotoframe.commonfile.RootActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * My Gallery: the saved frames in the album folder as a grid of thumbnails, newest first.
 */
public class MyAlbumActivity extends RootActivity {
    /**
     * Target longest side in pixels. A 1024x768 image gives 1024 / 256 = 4 and decodes at 256x192.
     */
    private static final int THUMB_SIZE = 256;
    GridView gridAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        List<File> images = new ArrayList<File>();
        // listFiles gives null when the folder does not exist yet, e.g. before the first save, and
        // the grid is then empty.
        File[] files = getAlbumFolder().listFiles();
        if (files != null) {
            images.addAll(Arrays.asList(files));
        }
        // The saved names carry the save time, so reverse name order is newest first.
        Collections.sort(images, Collections.<File>reverseOrder());
        gridAlbum = findViewById(R.id.gridAlbum);
        gridAlbum.setAdapter(new ArrayAdapter<File>(this, R.layout.album_item, images) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, but the thumbnail is decoded again on every bind, on
                // the UI thread.
                ImageView view = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.album_item, parent, false));
                view.setImageBitmap(decodeThumbnail(getItem(position)));
                return view;
            }
        });
    }

    /**
     * Decodes the image at a reduced size, so a folder of full-size images fits in memory.
     */
    private static Bitmap decodeThumbnail(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // If the file cannot be read, outWidth is -1 and the sample stays 1. The second decode
        // then returns null, and the cell shows nothing.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
