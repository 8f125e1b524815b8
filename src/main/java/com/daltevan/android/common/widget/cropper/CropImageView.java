package com.daltevan.android.common.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The crop view of the cropper library (com.edmodo:cropper) under the name the screens use.
 */
public class CropImageView extends com.edmodo.cropper.CropImageView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows bitmap for cropping. The library resets the crop window whenever it is given a
     * picture, so resetBase (reset to the new picture) is always the case.
     */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetBase) {
        setImageBitmap(bitmap);
    }
}
