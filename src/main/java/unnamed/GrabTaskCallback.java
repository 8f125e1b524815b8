/*
 * Listens to upload tasks for the grab screen and forwards their events to the fragment's UI
 * handler as messages. The task last seen in onTaskStart or onTaskUpdate is kept. It tags progress
 * messages and, on status 3, is dropped from the fragment's upload list. After every status
 * change, message 1 is sent while tasks remain and message 2 once the list is empty.
 */
package unnamed;

import android.os.Message;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.GrabDragonIconFragment;

/**
 * 抢龙币回调函数类
 */
public final class GrabTaskCallback implements MessageListener {

    /**
     * Set only by the start and update callbacks, so it stays null until one of them has run.
     */
    private RequestTask task;
    final GrabDragonIconFragment fragment;

    public GrabTaskCallback(GrabDragonIconFragment grabdragoniconfragment) {
        super();
        fragment = grabdragoniconfragment;
    }

    @Override
    public final void onTaskStart(RequestTask requesttask) {
        task = requesttask;
    }

    @Override
    public final void onTaskUpdate(RequestTask requesttask) {
        task = requesttask;
        Logger.debug(getClass(), (new StringBuilder("currentProcessTask")).append("+taskId=").append(requesttask != null ? requesttask.getTaskId() : -1L).toString());
    }

    @Override
    public final void onProgressChanged(int i) {
        Message message =  new Message();
        message.what = 4;
        message.arg1 = i;
        // Message 4 carries the progress in arg1 and the task id as its object, so the handler can
        // tell which task moved.
        message.obj = task.getTaskId();
        GrabDragonIconFragment.getUiHandler(fragment).sendMessage(message);
    }

    @Override
    public final void onTaskStatusChanged(int i) {
        Logger.debug(getClass(), "taskId=" + (task != null ? task.getTaskId() : -1L) + ",taskStatus=" + i);
        switch (i) {
            case 3:
                if (task != null) {
                    GrabDragonIconFragment.getUploadTasks(fragment).remove(task);
                    GrabDragonIconFragment.getUiHandler(fragment).sendEmptyMessage(3);
                }
                break;

            default:
                break;
        }
        if (GrabDragonIconFragment.getUploadTasks(fragment).size() > 0) {
            GrabDragonIconFragment.getUiHandler(fragment).sendEmptyMessage(1);
        } else {
            GrabDragonIconFragment.getUiHandler(fragment).sendEmptyMessage(2);
        }
    }
}
