/*
 * Handles the three items of a picture-source dialog on the change-similar screen, chosen by
 * which: 0 crops the selected record's cached picture, 1 takes a photo, 2 opens the system image
 * picker. Each branch first stores a path from the activity's getImageCachePath (picUrl for 0,
 * imagePath for 1 and 2). Each branch sets the dialog-showing flag to true once its work starts.
 * Case 0 sets the flag to false when no bitmap is cached and leaves it unchanged when the stored
 * path is blank. Any other which value does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareChangeSimilarAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.ImageCropAndRotateActNew;

public final class ChangeSimilarImageClickListener implements
        DialogInterface.OnClickListener {

    final CoursewareChangeSimilarAct activity;

    public ChangeSimilarImageClickListener(CoursewareChangeSimilarAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
        // Search: crop the selected error question's picture. It needs that bitmap in the memory or
        // disk cache, so memory is tried first and disk only on a miss.
        case 0:
            final ImageLoader imageLoader = ImageLoader
                    .getInstance(activity);
            // The record's picPath goes through UrlUtil.toFilePath, and that one key is used for
            // both cache lookups.
            final String similarImagePath = UrlUtil
                    .toFilePath(CoursewareChangeSimilarAct.getSelectedRecord(activity)
                            .getPicPath());
            Bitmap memoryBitmap = imageLoader
                    .getMemoryBitmap(similarImagePath);
            if (null == memoryBitmap) {
                memoryBitmap = imageLoader
                        .getDiskBitmap(similarImagePath);
            }
            // Neither cache has the bitmap yet, so the user gets a still-loading toast and the
            // flag is set to false before returning without starting the crop.
            if (null == memoryBitmap) {
                ToastUtil.show(activity, R.string.pic_is_loading,
                        Toast.LENGTH_LONG);
                CoursewareChangeSimilarAct.setDialogShowing(activity, false);
                return;
            }
            // The crop output goes to a new cache path; if getImageCachePath yields a blank
            // string, no crop screen is started and the flag is not touched.
            CoursewareChangeSimilarAct.setPicUrl(activity, activity.getImageCachePath());
            if (!StringUtils2.isBlank(CoursewareChangeSimilarAct.getPicUrl(activity))) {
                final Intent intent = new Intent(activity,
                        ImageCropAndRotateActNew.class);
                // The crop screen gets the source path, which is built again the same way as the
                // cache key, plus the output path, with is_from_search set to true; its result
                // comes back to the activity's onActivityResult under request code 118.
                intent.putExtra(
                        "extra_key_image_path",
                        UrlUtil.toFilePath(CoursewareChangeSimilarAct.getSelectedRecord(
                                activity).getPicPath()));
                intent.putExtra(
                        "extra_key_new_image_path",
                        CoursewareChangeSimilarAct.getPicUrl(activity));
                intent.putExtra("is_from_search", true);
                activity.startActivityForResult(intent,
                        118);
                CoursewareChangeSimilarAct.setDialogShowing(activity, true);
            }
            break;
        case 1:
            // The cache path is stored as the photo target and is handed to takePhoto only when it
            // is not blank; the flag is set to true either way.
            CoursewareChangeSimilarAct.setImagePath(activity, activity.getImageCachePath());
            if (!StringUtils2.isBlank(new String[] { CoursewareChangeSimilarAct.getImagePath(activity) })) {
                activity.takePhoto(CoursewareChangeSimilarAct
                        .getImagePath(activity));
            }
            CoursewareChangeSimilarAct.setDialogShowing(activity, true);
            break;
        case 2:
            CoursewareChangeSimilarAct.setImagePath(activity, activity.getImageCachePath());
            final Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            activity.startActivityForResult(intent,
                    4);
            CoursewareChangeSimilarAct.setDialogShowing(activity, true);
            break;

        default:
            break;
        }
    }

}
