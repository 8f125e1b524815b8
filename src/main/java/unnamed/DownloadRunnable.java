/*
 * Downloads the update package in the background. It first prepares the target file using the
 * app's English name, then downloads the URL into the file from getApkFile, reporting progress and
 * failure through a DownloadTaskListener.
 */
package unnamed;

import com.daltevan.android.common.http.HttpUtil;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

public final class DownloadRunnable implements Runnable {

	final CheckUserLoginStatusAct activity;
	final String url;

	public DownloadRunnable(final CheckUserLoginStatusAct activity,
			final String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		CheckUserLoginStatusAct.prepareApkFile(this.activity,
				this.activity.getString(R.string.app_english_name));
		HttpUtil.downloadFile(this.url,
				CheckUserLoginStatusAct.getApkFile(this.activity),
				new DownloadTaskListener(this));
	}

}
