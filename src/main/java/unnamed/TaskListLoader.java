/*
 * Refreshes the fragment's list of upload tasks from the upload manager. After a 500 ms pause it
 * clears the local list and registers the fragment's message listener under key 3. It then copies
 * in the manager's current tasks for that key and sends message 5 to the UI handler.
 */
package unnamed;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;

import java.util.List;

/**
 *加载list列表线程类
 */
public final class TaskListLoader implements Runnable {

    final GrabDragonIconFragment fragment;

    public TaskListLoader(GrabDragonIconFragment grabdragoniconfragment) {
        super();
        fragment = grabdragoniconfragment;
    }

    @Override
    public final void run() {
        try {
            // An interrupt only cuts the pause short; it is logged and the reload still goes on.
            Thread.sleep(500L);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
            Logger.error(getClass(), "", interruptedexception);
        }
        GrabDragonIconFragment.getUploadTasks(fragment).clear();
        GrabDragonIconFragment.getUploadManager(fragment).registerListener(3, GrabDragonIconFragment.getMessageListener(fragment));
        List<RequestTask> list = GrabDragonIconFragment.getUploadManager(fragment).getTasks(3);
        if (list != null)
            GrabDragonIconFragment.getUploadTasks(fragment).addAll(list);
        GrabDragonIconFragment.getUiHandler(fragment).sendEmptyMessage(5);
        Logger.debug(getClass(), "taskList" + GrabDragonIconFragment.getUploadTasks(fragment).toString());
    }
}
