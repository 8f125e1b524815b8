/*
 * Upload task listener for WaitUploadAct. It remembers the task from the latest start or update
 * callback and logs each status change. It then drives the activity's UI handler, sending message
 * 1 to refresh the list or message 2 once the waiting list is empty.
 */
package unnamed;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.WaitUploadAct;

public final class WaitUploadTaskListener
    implements MessageListener
{

    public WaitUploadTaskListener(WaitUploadAct owner)
    {
        ref = owner;
    }

    @Override
    public final void onProgressChanged(int taskStatus)
    {
    }

    @Override
    public final void onTaskStatusChanged(int taskStatus)
    {
        // The status name is used only in the log line below.
        String statusDesp = null;
        switch (taskStatus)
        {
        case 0:
            statusDesp = "task_status_unstart";
            break;

        case 1:
            statusDesp = "task_status_wait";
            break;

        case 2:
            statusDesp = "task_status_running";
            break;

        case 3:
            statusDesp = "task_status_process_success";
            break;

        case 4:
            statusDesp = "task_status_process_fail";
            break;
        default:
            statusDesp = null;
            break;
        }
        Logger.debug(getClass(), (new StringBuilder("currentTaskStatusChanaged()   task:")).append(task != null ? task.getTaskId() : null).append("   statusStr:").append(statusDesp).toString());
        switch (taskStatus)
        {
        default:
            // Status 0 and unknown values are only logged.
            break;

        case 1:
        case 2:
        case 4:
            ref.uiHandler.sendEmptyMessage(1);
            break;

        // Success removes the remembered task from the waiting list; with one task left, the list
        // becomes empty and message 2 shows the upload-over layout.
        case 3:
            if (task != null) {
                WaitUploadAct.getUnuploadTasks(ref).remove(task);
            }
            if (WaitUploadAct.getUnuploadTasks(ref).size() > 0)
            {
                ref.uiHandler.sendEmptyMessage(1);
            } else
            {
                ref.uiHandler.sendEmptyMessage(2);
            }
            break;
        }
    }

    @Override
    public final void onTaskStart(RequestTask task)
    {
        this.task = task;
    }

    @Override
    public final void onTaskUpdate(RequestTask task)
    {
        this.task = task;
    }

    final WaitUploadAct ref;
    private RequestTask task;
}
