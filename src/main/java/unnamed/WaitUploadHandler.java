/*
 * Handler for WaitUploadAct's list. Message 1 reloads the adapter with the current waiting tasks.
 * Message 2 does the same and then replaces the list and bar with the upload-over layout.
 * LoadUploadTasksTask and WaitUploadTaskListener send message 2 only when the waiting list is
 * empty.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.WaitUploadAct;

public final class WaitUploadHandler extends Handler {

    public WaitUploadHandler(WaitUploadAct owner) {
        super();
        ref = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                WaitUploadAct.getAdapter(ref).replaceTasks(WaitUploadAct.getUnuploadTasks(ref));
                WaitUploadAct.getAdapter(ref).notifyDataSetChanged();
                return;
            // all tasks uploaded
            case 2:
                WaitUploadAct.getAdapter(ref).replaceTasks(WaitUploadAct.getUnuploadTasks(ref));
                WaitUploadAct.getAdapter(ref).notifyDataSetChanged();
                WaitUploadAct.getUploadOverLayout(ref).setVisibility(View.VISIBLE);
                WaitUploadAct.getAnimationLayout(ref).setVisibility(View.GONE);
                WaitUploadAct.getListView(ref).setVisibility(View.GONE);
                break;
        }
    }

    final WaitUploadAct ref;
}
