/*
 * Handles the resend button of a failed task row. TaskListAdapter puts the RequestTask in the
 * button's tag, and a click starts UploadService with task type 1 and the task's associate id
 * string as the resend extra; a view with no task does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;

final class ResendClickListener implements View.OnClickListener {
    final TaskListAdapter adapter;

    ResendClickListener(TaskListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        RequestTask task = (RequestTask) v.getTag();
        if (task != null) {
            Intent i = new Intent(adapter.context, UploadService.class);
            i.putExtra("extra_task_type", 1);
            i.putExtra(
                    "extra_re_send_task",
                    task.getAssociateIdStr());
            adapter.context.startService(i);
        }
    }
}
