/*
 * Calls BaseManager.checkVersion on a background thread with the app's English name and version
 * code, and sends a found version as message 1 to the activity's handler.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.common.model.Version;
import com.daltevan.android.threeminuteclassforteacher.R;

final class VersionCheckThread extends Thread {

	final UpdateCheckHandler handler;

	VersionCheckThread(final UpdateCheckHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		final Version version =
				BaseManager.checkVersion(this.handler.activity.getString(
						R.string.app_english_name),
						this.handler.activity.getVersionCode());
		// A null result sends nothing, so no update dialog appears.
		if (version != null) {
			Message.obtain(this.handler.activity.handler,
					1, version)
					.sendToTarget();
		}
	}
}
