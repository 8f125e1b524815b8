package unnamed;

import com.daltevan.android.common.model.RequestTask;

/**
 * Passes the upload progress of a queued task on to the task's listener.
 */
public final class RequestTaskProgressListener implements UploadProgressListener {

    final RequestTask task;

    public RequestTaskProgressListener(RequestTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(int percent) {
        MessageListener listener = RequestTask.getProgressListenerOf(task);
        if (listener != null) {
            listener.onProgressChanged(percent);
        }
    }
}
