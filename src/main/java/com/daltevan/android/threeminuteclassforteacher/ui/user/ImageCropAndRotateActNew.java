/*
 * Crop-and-rotate screen that, when launched with is_from_search set, changes the tip text and its
 * left icon and may show a tip dialog. Whether the dialog appears depends on an int stored in
 * SharedPreferences: any value other than 1, including the default 0 when the key is absent, shows
 * it. Both dialog buttons get listeners that receive this activity and the dialog. The preferences
 * object is opened only on the search path and is exposed through getPreferences and
 * setPreferences.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.daltevan.android.common.activity.ImageCropAndRotateAct;
import com.daltevan.android.threeminuteclassforteacher.R;

import unnamed.ImageCropTipCancelListener;
import unnamed.ImageCropTipDismissListener;

public class ImageCropAndRotateActNew extends ImageCropAndRotateAct {

    /** from search flag **/
    private boolean mFromSearch = false;

    /** preferences **/
    private SharedPreferences mPreferences;

    public static SharedPreferences getPreferences(ImageCropAndRotateActNew ui) {
        return ui.mPreferences;
    }

    public static SharedPreferences setPreferences(ImageCropAndRotateActNew ui,
            SharedPreferences preferences) {
        ui.mPreferences = preferences;
        return ui.mPreferences;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 是否来自搜索 **/
        mFromSearch = getIntent().getBooleanExtra(
                "is_from_search", false);
        if (mFromSearch) {
            // setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
            // minimum size first; with no bounds set, the icon would not appear.
            Drawable drawable = getResources().getDrawable(
                    R.drawable.search_dailog_one);
            tipTextView.setText(R.string.search_dailog_cap);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tipTextView.setCompoundDrawables(
                    drawable, null, null, null);
            // Mode 0 is Context.MODE_PRIVATE; the file name also serves as the prefix of the key
            // read below.
            mPreferences = getSharedPreferences(
                    "imagecrop_and_rotate_act_new_dismiss", 0);
            // The key is the file name followed by "_editor"; only the stored value 1 suppresses
            // the dialog.
            int mInt = mPreferences.getInt(
                    "imagecrop_and_rotate_act_new_dismiss" + "_editor", 0);
            if (mInt != 1) {
                // 提示框
                final Dialog dialog = new Dialog(this, R.style.dialog);
                // The dialog is cancelable, so back or an outside tap can close it without using
                // either button.
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dailog_show_layout);

                TextView mTextView_b_n_s = (TextView) dialog
                        .findViewById(R.id.button_bottom_not_show);
                TextView mTextView_b_c = (TextView) dialog
                        .findViewById(R.id.button_bottom_cheak);
                mTextView_b_n_s
                        .setOnClickListener(new ImageCropTipDismissListener(this,dialog));
                mTextView_b_c.setOnClickListener(new ImageCropTipCancelListener(this,dialog));

                dialog.show();
            }

        }

        
    }
        
}
