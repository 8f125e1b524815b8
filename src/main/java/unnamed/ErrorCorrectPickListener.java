/*
 * Handles the photo-source dialog: item 0 takes a photo and item 1 opens the gallery. Both first
 * store the activity's image cache path as the capture path.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorCorrectExplainFirstActivity;

public final class ErrorCorrectPickListener implements
		DialogInterface.OnClickListener {

	final ErrorCorrectExplainFirstActivity activity;

	public ErrorCorrectPickListener(
			final ErrorCorrectExplainFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		switch (which) {
		case 0:
			ErrorCorrectExplainFirstActivity.setCapturedImagePath(this.activity,
					this.activity.getImageCachePath());
			// The camera starts only when that path is non-empty, so an empty cache path makes
			// item 0 do nothing.
			if (!StringUtils2.isEmpty(new String[] { ErrorCorrectExplainFirstActivity
					.getCapturedImagePath(this.activity) })) {
				this.activity.takePhoto(ErrorCorrectExplainFirstActivity
						.getCapturedImagePath(this.activity));
			}

			break;
		case 1:
			// pick an image from the gallery
			ErrorCorrectExplainFirstActivity.setCapturedImagePath(this.activity,
					this.activity.getImageCachePath());
			final Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			// Request code 4 lets the activity tell this gallery result apart in onActivityResult.
			this.activity.startActivityForResult(intent,
					4);
			break;
		default:
			break;
		}
	}

}
