package unnamed;

import com.daltevan.android.common.model.RequestTask;

/**
 * Reply handler of a queued task: lets the task type's parser read the reply, then stores the
 * result and the final status (3 success, 4 failure) on the task and reports the status.
 */
public final class HttpResponseCallback extends ResponseCallback {

    final RequestTask task;
    final ResponseCallback parser;

    public HttpResponseCallback(RequestTask task, ResponseCallback parser) {
        this.task = task;
        this.parser = parser;
        if (parser != null) {
            parser.idText = RequestTask.getAssociateIdOf(task);
        }
    }

    @Override
    public Object onSuccess(String body) {
        Object result = body;
        boolean ok = true;
        if (parser != null) {
            result = parser.onSuccess(body);
            ok = parser.succeeded;
        }
        finish(result, ok ? 3 : RequestTask.STATUS_FAIL);
        return result;
    }

    @Override
    public Object onFailure(String error) {
        Object result = parser != null ? parser.onFailure(error) : error;
        finish(result, RequestTask.STATUS_FAIL);
        return result;
    }

    private void finish(Object result, int status) {
        RequestTask.setRequestResultOf(task, result);
        RequestTask.setStatusOf(task, status);
        MessageListener listener = RequestTask.getProgressListenerOf(task);
        if (listener != null) {
            listener.onTaskStatusChanged(status);
        }
    }
}
