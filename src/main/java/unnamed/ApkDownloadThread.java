/*
 * Background thread that asks BaseManager.checkVersion for version data using the app's English
 * name and current version code, then passes any result to the activity's handler as message 1.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.common.model.Version;

final class ApkDownloadThread extends Thread {
    final UpdateCheckHandler2 owner;

    ApkDownloadThread(UpdateCheckHandler2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        Version v = BaseManager.checkVersion(owner.activity.getString(StringResourceIds.app_english_name), owner.activity.getVersionCode());
        // A null result sends nothing, so the handler only hears from this thread when a Version
        // came back.
        if (v != null) {
            Message.obtain(owner.activity.handler, 1, v).sendToTarget();
        }
    }
}
