/*
 * onCreate works out the output path and the source bitmap, builds the views through initViews,
 * which ends in initCropView handing the bitmap to the CropImageView, and then closes with a toast
 * if no bitmap came back. From then on onClick drives the screen: rotate turns the crop view,
 * cancel finishes with no result, and save asks the crop view for its cropped bitmap and writes it
 * to outputPath. Local sources are decoded in two passes, so large pictures are sampled down
 * before their pixels are read.
 */
package com.daltevan.android.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.widget.cropper.CropImageView;
import com.daltevan.android.threeminuteclassforteacher.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.ImageLoader;

/**
 * Crops and rotates a picture. The source is the gallery Uri in "extra_key_selected_image_uri"
 * or else the file (or the server picture ImageLoader has loaded) in "extra_key_image_path"; the
 * cropped picture is written as a JPEG to "extra_key_new_image_path", or else over
 * "extra_key_image_path", and the screen finishes with RESULT_OK. Subclasses may replace the
 * layout (initViews) and the crop view set-up (initCropView).
 */
public class ImageCropAndRotateAct extends GeneralActivityParent implements View.OnClickListener {

    private static final String TAG = "ImageCropAndRotateAct";
    /** Longest side of the picture as decoded; bigger pictures are read scaled down. */
    private static final int MAX_SIDE = 1280;

    protected CropImageView cropImageView;
    protected Bitmap sourceBitmap;
    protected String outputPath;
    protected boolean isSaving;
    protected boolean picLayoutInflated;
    protected ImageButton rotateButton;
    protected TextView cancelTextView;
    protected TextView saveToTextView;
    protected TextView tipTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("extra_key_image_path");
        Uri imageUri = intent.getParcelableExtra("extra_key_selected_image_uri");
        String newImagePath = intent.getStringExtra("extra_key_new_image_path");
        // A new path wins; with only "extra_key_image_path" given, the cropped picture replaces
        // the file it came from.
        outputPath = newImagePath != null ? newImagePath : imagePath;
        // A Uri always goes to decodeSource; without one, a path that contains "://" is treated as
        // a server address rather than a file.
        if (imageUri == null && imagePath != null && imagePath.contains("://")) {
            // a server picture that a list has shown: the copy ImageLoader keeps
            sourceBitmap = ImageLoader.getInstance(this).getDiskBitmap(imagePath);
        } else {
            sourceBitmap = decodeSource(imageUri, imagePath);
        }
        // The views are built before the null check, so a failed load still inflates the layout
        // before the toast and finish.
        initViews();
        if (sourceBitmap == null) {
            Toast.makeText(this, R.string.bitmap_data_has_error_text, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    protected void initViews() {
        setContentView(R.layout.image_crop_and_rotate_layout);
        tipTextView = (TextView) findViewById(R.id.image_crop_and_rotate_tip_tv);
        rotateButton = (ImageButton) findViewById(R.id.crop_image_rotate_ib);
        cancelTextView = (TextView) findViewById(R.id.crop_image_cancle_tv);
        saveToTextView = (TextView) findViewById(R.id.crop_image_save_to_tv);
        rotateButton.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
        saveToTextView.setOnClickListener(this);
        initCropView();
    }

    protected void initCropView() {
        ((ViewStub) findViewById(R.id.crop_image_pic_layout_vs)).inflate();
        cropImageView = (CropImageView) findViewById(R.id.image_crop_and_rotate_pic_iv);
        cropImageView.setImageBitmapResetBase(sourceBitmap, true);
        picLayoutInflated = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.crop_image_rotate_ib) {
            // Each tap turns the picture by -90 degrees; four taps bring it back to where it
            // started.
            cropImageView.rotateImage(-90);
        } else if (id == R.id.crop_image_cancle_tv) {
            finish();
        } else if (id == R.id.crop_image_save_to_tv && !isSaving) {
            // The save runs on the UI thread; the flag is cleared whether it succeeded or not, and
            // on failure the screen stays open so the user can try again.
            isSaving = true;
            if (saveCroppedImage()) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(this, R.string.bitmap_data_has_error_text, Toast.LENGTH_SHORT).show();
            }
            isSaving = false;
        }
    }

    private boolean saveCroppedImage() {
        Bitmap cropped = cropImageView.getCroppedImage();
        if (cropped == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outputPath);
            // Quality 100 is the highest JPEG setting; compress returns false when encoding fails,
            // and the stream is closed in finally either way.
            return cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + outputPath, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private Bitmap decodeSource(Uri uri, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(uri, path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        // Doubles until the longest side fits MAX_SIDE: for 4000 px, 4000/1 and 4000/2 are over
        // 1280 but 4000/4 = 1000 is not, so the picture is read at a quarter.
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // If the bounds pass failed, outWidth and outHeight are -1, the sample stays 1, and this
        // pass yields null as well.
        return decode(uri, path, options);
    }

    private Bitmap decode(Uri uri, String path, BitmapFactory.Options options) {
        if (uri == null) {
            return path == null ? null : BitmapFactory.decodeFile(path, options);
        }
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + uri, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Failures are only logged, so a close in a finally block never hides the result
                // being returned.
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, e);
            }
        }
    }
}
