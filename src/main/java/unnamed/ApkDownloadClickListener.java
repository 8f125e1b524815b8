/*
 * Starts the APK download when a button of the download dialog is clicked, then turns the same
 * dialog into a progress display. The download source comes from the global
 * LosApp.useAlternateSource flag at click time, so changing that flag later does not affect a
 * download already started.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.common.context.LosApp;

public final class ApkDownloadClickListener
    implements android.content.DialogInterface.OnClickListener
{
    public ApkDownloadClickListener(CheckUserLoginStatusAct checkloginactivity)
    {
        activity = checkloginactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        CheckUserLoginStatusAct.startApkDownload(activity, LosApp.useAlternateSource ? ApkDownloadMode.ALTERNATE : ApkDownloadMode.DEFAULT, true);
        // The clicked button is found by the which value the dialog passes in as i, so only that
        // button is hidden and any others stay visible.
        CheckUserLoginStatusAct.getDownloadDialog(activity).getButton(i).setVisibility(View.GONE);
        CheckUserLoginStatusAct.getDownloadProgressBar(activity).setVisibility(View.VISIBLE);
        // The bar and the message both start at 0, so they agree until progress updates arrive.
        CheckUserLoginStatusAct.getDownloadProgressBar(activity).setProgress(0);
        CheckUserLoginStatusAct checkloginactivity = activity;
        Object aobj[] = new Object[1];
        aobj[0] = Integer.valueOf(0);
        CheckUserLoginStatusAct.getDownloadDialog(activity).setMessage(checkloginactivity.getString(StringResourceIds.already_downloaded_apk_percent_text, aobj));
        // The dialog is made non-cancelable only after the download has started, so back presses
        // cannot close it mid-download.
        CheckUserLoginStatusAct.getDownloadDialog(activity).setCancelable(false);
    }

    final CheckUserLoginStatusAct activity;
}
