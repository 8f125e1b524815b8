/*
 * AsyncTask that rebuilds WaitUploadAct's list of waiting uploads. In the background it
 * re-registers the upload listener for task type 1 and keeps only the type-1 tasks whose associate
 * id matches the student id. Then, on the UI thread, it dismisses the loading dialog and sends
 * message 1 when tasks remain or message 2 when none do.
 */
package unnamed;

import android.os.AsyncTask;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.WaitUploadAct;

import java.util.List;

public final class LoadUploadTasksTask
    extends AsyncTask
{

    public LoadUploadTasksTask(WaitUploadAct owner)
    {
        ref = owner;
        // showProgress is set true here, so the loading dialog always opens before the load and
        // closes after it.
        showProgress = true;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        WaitUploadAct.getUnuploadTasks(ref).clear();
        WaitUploadAct.getTaskManager(ref).registerListener(1, WaitUploadAct.getUploadListener(ref));
        List<RequestTask> tasks = WaitUploadAct.getTaskManager(ref).getTasks(1);
        if (tasks != null) {
            for (RequestTask task : tasks) {
                // Long.valueOf throws NumberFormatException if a task's associate id string is not
                // numeric.
                if (WaitUploadAct.getStudentId(ref) == Long.valueOf(task.getAssociateIdStr()).longValue()) {
                    WaitUploadAct.getUnuploadTasks(ref).add(task);
                }
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        super.onPostExecute((Void)obj);
        if (showProgress) {
            ref.dismissLoadingDialog();
        }
        if (WaitUploadAct.getUnuploadTasks(ref).size() > 0) {
            ref.uiHandler.sendEmptyMessage(1);
        } else {
            ref.uiHandler.sendEmptyMessage(2);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if (showProgress) {
            ref.showLoadingDialog(R.string.loading);
        }
    }

    final WaitUploadAct ref;
    final boolean showProgress;
}
