/*
 * Handles version checks and update downloads on the handler's thread. Code 2 starts a
 * VersionCheckThread, which sends a found version as code 1 to the activity's handler, and code 1
 * opens a dialog offering that version. Choosing download calls the activity's
 * showDownloadNotification. DownloadTaskListener then reports codes 100 and 101, shown as a
 * failure toast or as notification progress. Code 103 fills in the about screen's version name,
 * and other codes are ignored.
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

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.model.Version;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.ui.user.UserAboutAppAcitvity;

public final class UpdateCheckHandler extends Handler {

	final CheckUserLoginStatusAct activity;

	public UpdateCheckHandler(final CheckUserLoginStatusAct activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:
			// a newer version is available: ask whether to download it
			final Version version = (Version) msg.obj;
			// The dialog is themed through a ContextThemeWrapper with the shared dialog theme, and
			// its title includes the new version name.
			final AlertDialog.Builder builder =
					new AlertDialog.Builder(new ContextThemeWrapper(
							this.activity, GeneralActivityParent.dialogTheme)).setTitle(
							this.activity.getString(
									R.string.check_new_version_text,
									version.getVersionName())).setPositiveButton(
									R.string.start_download_text,
									new DownloadClickListener(this, version)).setNegativeButton(
									R.string.on_verra_text,
									new CancelClickListener(this));
			final boolean blankExplain =
					StringUtils2.isEmpty(new String[] { version.getExplain() });
			// Only a non-empty explain text adds a message. The message is the upgrade description
			// filled with the app label and version name, then a newline and the explain text.
			if (!blankExplain) {
				builder.setMessage(this.activity.getString(
						R.string.upgrade_description_text,
						this.activity.getApplicationInfo().loadLabel(
								this.activity.getPackageManager()),
						version.getVersionName())
						+ "\n" + version.getExplain());
			}
			final AlertDialog dialog = builder.create();
			dialog.show();
			break;
		case 2:
			new VersionCheckThread(this).start();
			break;
		case 103:
			// the about screen shows its version name
			UserAboutAppAcitvity.getVersionNameTextView(
					(UserAboutAppAcitvity) this.activity).setText((String) msg.obj);
			break;
		case 100:
			// apk download failed
			ToastUtil.show(this.activity, R.string.download_apk_fail_text,
					Toast.LENGTH_SHORT);
			break;
		case 101:
			// apk download progress, arg1 is the percentage
			final int percent = msg.arg1;
			CheckUserLoginStatusAct.getNotificationBuilder(this.activity)
					.setContentText(
							this.activity.getString(
									R.string.already_downloaded_apk_percent_text,
									percent));
			CheckUserLoginStatusAct.getNotificationBuilder(this.activity)
					.setProgress(100, percent, false);
			// At 100 percent the notification changes to its finished form and links to installing
			// the apk, and the installer also opens at once.
			if (percent == 100) {
				CheckUserLoginStatusAct.getNotificationBuilder(this.activity)
						.setSmallIcon(R.drawable.stat_sys_download_anim0);
				CheckUserLoginStatusAct.getNotificationBuilder(this.activity)
						.setContentTitle(
								this.activity.getString(
										R.string.downloaded_apk_text,
										this.activity
												.getString(R.string.app_name)));
				CheckUserLoginStatusAct.getNotificationBuilder(this.activity)
						.setContentText(null);

				final Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(
						Uri.fromFile(CheckUserLoginStatusAct
								.getApkFile(this.activity)),
						"application/vnd.android.package-archive");
				final PendingIntent contentIntent =
						PendingIntent.getActivity(this.activity, 0,
								installIntent, 0);
				CheckUserLoginStatusAct.getNotificationBuilder(this.activity)
						.setContentIntent(contentIntent);
				// The new-task flag is added for the direct startActivity call below.
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.activity.startActivity(installIntent);
			}
			// Every progress message posts under the same id, R.string.app_name, so one
			// notification is updated in place and no new ones are added.
			CheckUserLoginStatusAct
					.getNotificationManager(this.activity)
					.notify(
							R.string.app_name,
							CheckUserLoginStatusAct
									.getNotificationBuilder(this.activity)
									.build());
			break;
		default:
			break;
		}
	}

}
