package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.common.activity.CheckLoginActivity;
import com.daltevan.android.common.context.LosApp;

/**
 * Starts the APK download from the update dialog and switches the dialog to progress display.
 */
public final class ApkDownloadClickListener
    implements android.content.DialogInterface.OnClickListener
{
    public ApkDownloadClickListener(CheckLoginActivity checkloginactivity)
    {
        activity = checkloginactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // LosApp.useAlternateSource chooses the download mode.
        CheckLoginActivity.startApkDownload(activity, LosApp.useAlternateSource ? ApkDownloadMode.ALTERNATE : ApkDownloadMode.DEFAULT, true);
        // i is the pressed button's index, so only that button is hidden.
        CheckLoginActivity.getUpdateDialog(activity).getButton(i).setVisibility(8);
        CheckLoginActivity.getDownloadProgressBar(activity).setVisibility(0);
        CheckLoginActivity.getDownloadProgressBar(activity).setProgress(0);
        CheckLoginActivity checkloginactivity = activity;
        Object aobj[] = new Object[1];
        aobj[0] = Integer.valueOf(0);
        CheckLoginActivity.getUpdateDialog(activity).setMessage(checkloginactivity.getString(StringResourceIds.already_downloaded_apk_percent_text, aobj));
        // The download cannot be cancelled once it has started.
        CheckLoginActivity.setDownloadCancelable(activity, false);
    }

    final CheckLoginActivity activity;
}
