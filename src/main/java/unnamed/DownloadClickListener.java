/*
 * Positive-button listener for the update dialog: on click it hands the offered version's download
 * URL to the activity, which shows a download notification.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.common.model.Version;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

final class DownloadClickListener implements DialogInterface.OnClickListener {

	final UpdateCheckHandler handler;
	final Version version;

	DownloadClickListener(final UpdateCheckHandler handler,
			final Version version) {
		this.handler = handler;
		this.version = version;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final String downloadUrl = this.version.getUrl();
		// An empty URL, as StringUtils2.isEmpty judges it, starts nothing, and the dialog just
		// closes.
		if (!StringUtils2.isEmpty(new String[] { downloadUrl })) {
			CheckUserLoginStatusAct.showDownloadNotification(
					this.handler.activity, downloadUrl);
		}
	}

}
