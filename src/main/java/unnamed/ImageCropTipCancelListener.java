/*
 * Closes the crop tip dialog when clicked, without recording anything, so the tip can appear
 * again.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.user.ImageCropAndRotateActNew;

public final class ImageCropTipCancelListener
    implements android.view.View.OnClickListener
{
    public ImageCropTipCancelListener(ImageCropAndRotateActNew imagecropandrotateactnew, Dialog dialog1)
    {
        activity = imagecropandrotateactnew;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    final ImageCropAndRotateActNew activity;
    final Dialog dialog;
}
