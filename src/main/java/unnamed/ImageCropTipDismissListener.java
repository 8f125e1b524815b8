package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.user.ImageCropAndRotateActNew;

/**
 * Closes the crop tip dialog and stores a value so that the choice to dismiss it persists across
 * launches.
 */
public final class ImageCropTipDismissListener
    implements android.view.View.OnClickListener
{
    public ImageCropTipDismissListener(ImageCropAndRotateActNew imagecropandrotateactnew, Dialog dialog1)
    {
        activity = imagecropandrotateactnew;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        // The preferences are opened lazily and cached on the activity, so later clicks reuse the
        // same instance. Mode 0 is Context.MODE_PRIVATE.
        if (ImageCropAndRotateActNew.getPreferences(activity) == null)
        {
            ImageCropAndRotateActNew.setPreferences(activity, activity.getSharedPreferences("imagecrop_and_rotate_act_new_dismiss", 0));
        }
        SharedPreferences.Editor editor = ImageCropAndRotateActNew.getPreferences(activity).edit();
        editor.putInt("imagecrop_and_rotate_act_new_dismiss_editor", 1);
        // commit writes synchronously, so the value is on disk before the dialog closes.
        editor.commit();
        dialog.dismiss();
    }

    final ImageCropAndRotateActNew activity;
    final Dialog dialog;
}
