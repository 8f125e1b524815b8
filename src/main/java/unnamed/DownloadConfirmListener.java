/*
 * Dialog button listener for an update prompt. On any button it reads the download URL from the
 * given Version. When StringUtils2 reports the URL non-empty, it has CheckUserLoginStatusAct show
 * a download notification for the owning UpdateCheckHandler2's activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.common.model.Version;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {

    DownloadConfirmListener(UpdateCheckHandler2 owner, Version ver) {
        owner2 = owner;
        version = ver;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String url = version.getUrl();
        if (!StringUtils2.isEmpty(new String[] { url })) {
            CheckUserLoginStatusAct.showDownloadNotification(owner2.activity, url);
        }
    }

    final UpdateCheckHandler2 owner2;
    final Version version;
}
