package unnamed;

import com.daltevan.android.common.model.RequestTask;

/**
 * Listener of the queued tasks of one type (MessageCenter.registerListener). Statuses: 0 not
 * started, 1 waiting, 2 running, 3 success, 4 failure.
 */
public interface MessageListener {

    /** A task was attached to this listener. */
    void onTaskStart(RequestTask task);

    /** The task now being processed. */
    void onTaskUpdate(RequestTask task);

    void onProgressChanged(int percent);

    void onTaskStatusChanged(int status);
}
