/*
 * Drives the app update flow for CheckUserLoginStatusAct by message code. Code 1 offers a new
 * Version in a dialog and code 2 starts an ApkDownloadThread. Code 101 reports download progress
 * in the notification and, when arg2 is 1, in the download dialog. Code 100 shows a failure toast
 * and code 102 tells the activity the download was cancelled. At 100 percent the notification is
 * marked finished, an install intent is attached to it, and the package installer is started.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.model.Version;

/**
 * This class uses a handler to update the application
 */
public final class UpdateCheckHandler2 extends Handler {

	final CheckUserLoginStatusAct activity;

	public UpdateCheckHandler2(CheckUserLoginStatusAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// Get version information from Message
				final Version versionBean = (Version) msg.obj;
				// The dialog is themed with GeneralActivityParent.dialogTheme; the positive
				// button's DownloadConfirmListener receives the version, and the negative button
				// uses DialogCancelListener.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						new ContextThemeWrapper(activity,
								GeneralActivityParent.dialogTheme))
						.setTitle(
								activity.getString(R.string.check_new_version_text, versionBean.getVersionName()))
						.setPositiveButton(R.string.start_download_text, new DownloadConfirmListener(this, versionBean))
						.setNegativeButton(R.string.on_verra_text, new DialogCancelListener(this));
				// A description of the app label and version name, followed by the explanation on
				// a new line, is added only when the explanation is not blank.
				if (!StringUtils2.isBlank(new String[]{versionBean.getExplain()})) {
					alertDialogBuilder.setMessage(activity.getString(R.string.upgrade_description_text, activity.getApplicationInfo().loadLabel(activity.getPackageManager()), versionBean.getVersionName()) + "\n" +versionBean.getExplain());
				}

				alertDialogBuilder.create().show();
				break;
			case 2:
				// Download the apk
				new ApkDownloadThread(this)
						.start();
				break;
			case 102:
				activity.onDownloadCancel();
				break;
			case 101:
				// Show downloading apk progress
				int percent = msg.arg1;
				CheckUserLoginStatusAct.getNotificationBuilder(activity).setContentText(activity.getString(R.string.already_downloaded_apk_percent_text, percent));
				// arg1 is the percentage and is set against a maximum of 100, without
				// indeterminate mode.
				CheckUserLoginStatusAct.getNotificationBuilder(activity).setProgress(100, percent, false);
				if (msg.arg2 == 1) { // For UserCenter
					// The dialog is updated only if both it and its progress bar exist; otherwise
					// only the notification changes.
					if (CheckUserLoginStatusAct.getDownloadDialog(activity) != null && CheckUserLoginStatusAct.getDownloadProgressBar(activity) != null) {
						CheckUserLoginStatusAct.getDownloadProgressBar(activity).setProgress(percent);
						CheckUserLoginStatusAct.getDownloadDialog(activity).setMessage(activity.getString(
								R.string.already_downloaded_apk_percent_text, percent));
					}
				}
				if (percent == 100) {
					// Show the download finished icon
					CheckUserLoginStatusAct.getNotificationBuilder(activity).setSmallIcon(R.drawable.stat_sys_download_anim0);
					// The title defaults to the app name and switches to the user-center name only
					// when the dialog branch runs, which also records that download as finished.
					int appNameId = R.string.app_name;
					if (msg.arg2 == 1) { // For UserCenter
						if (CheckUserLoginStatusAct.getDownloadDialog(activity) != null && CheckUserLoginStatusAct.getDownloadProgressBar(activity) != null) {
							CheckUserLoginStatusAct.getDownloadDialog(activity).dismiss();
							appNameId = R.string.user_center_app_name_text;
							CheckUserLoginStatusAct.setUserCenterDownloaded(activity, true);
						}
					}
					CheckUserLoginStatusAct.getNotificationBuilder(activity).setContentTitle(activity.getString(
							R.string.downloaded_apk_text,
							activity.getString(appNameId)));
					// Clearing the content text removes the progress line from the finished
					// notification.
					CheckUserLoginStatusAct.getNotificationBuilder(activity)
							.setContentText(null);

					// Install apk file
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The intent opens the activity's apk file with the Android package MIME type.
					// It is wrapped as the notification's tap action and also started at once.
					// FLAG_ACTIVITY_NEW_TASK is added only after the PendingIntent is made.
					intent.setDataAndType(Uri.fromFile(CheckUserLoginStatusAct.getApkFile(activity)),
							"application/vnd.android.package-archive");
					PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
							intent, 0);
					CheckUserLoginStatusAct.getNotificationBuilder(activity).setContentIntent(
							pendingIntent);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
				// The notification is posted on every progress message under the id
				// R.string.app_name, so each post replaces the previous one.
				CheckUserLoginStatusAct.getNotificationManager(activity).notify(
						R.string.app_name,
						CheckUserLoginStatusAct.getNotificationBuilder(activity).build());
				break;
			case 100:
				Toast toast = Toast.makeText(activity, R.string.download_apk_fail_text, Toast.LENGTH_LONG);
				toast.show();
				break;
		}
	}
}
