/*
 * Lists upload tasks, each with a progress bar and a status text. getView caches the widgets in
 * UploadItemHolder and sets the bar's drawable and progress and the text from the task status.
 * updateProgress records one task id and percentage, which getView applies to the matching row on
 * its next draw. The status text gets an UploadRetryListener that hands the row's progress bar to
 * the UploadRetryCallback, and the text is only enabled for status 4.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.R;

import java.util.ArrayList;
import java.util.List;

/***********************************************************************************************************************
 * 主要针对的对象是ProgressBar
 * Description: 这是一个适配器类，针对上传过程中的进度进行设置，并更改相关的状态
 **********************************************************************************************************************/
public class UploadProgressAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * The adapter's own copy, refilled by the constructor and replaceTasks.
     */
    List<RequestTask> tasks = new ArrayList<>();
    /**
     * Only one task's live progress is held; a later updateProgress call overwrites the earlier
     * id.
     */
    private long taskId;
    private int progress;

    UploadRetryCallback retryListener;

    public UploadProgressAdapter(Context context, List<RequestTask> data, UploadRetryCallback listener) {
        this.context = context;
        this.tasks.clear();
        this.tasks.addAll(data);
        this.retryListener = listener;
        inflater = LayoutInflater.from(this.context);
    }

    public final void replaceTasks(List<RequestTask> tasks) {
        this.tasks.clear();
        this.tasks.addAll(tasks);
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    /**
     * Stores the values only; nothing changes on screen until the list calls getView again.
     */
    public final void updateProgress(long id, int progress) {
        this.taskId = id;
        this.progress = progress;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UploadItemHolder holder;
        if (view == null) {
            holder = new UploadItemHolder(this);
            view = inflater.inflate(R.layout.upload_progressbar_listview_item, null);
            holder.questionText = (TextView) view.findViewById(R.id.upload_progressbar_question_text);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.upload_progressBar);
            holder.statusText = (TextView) view.findViewById(R.id.upload_progressbar_send_text);
            view.setTag(holder);
        } else {
            holder = (UploadItemHolder) view.getTag();
        }
        RequestTask task = tasks.get(position);
        holder.questionText.setText(task.getTaskTitle());

        int stringId = 0;
        // Defaults used by statuses 2 and 3: the money color, the normal background and progress
        // 0; status 4 and the rest override part of them.
        int textColor = R.color.my_dragon_icon_money_money_color;
        int backgroundResource = R.drawable.upload_background;
        // This local shadows the progress field, which is read as this.progress below.
        int progress = 0;
        int status = task.getTaskStatus();
        if (2 == status) {
            stringId = R.string.sending_upload_explain;
            holder.statusText.setEnabled(false);
        } else if (4 == status) {
            stringId = R.string.reupload_explain;
            textColor = R.color.search_result_layout_nodata_color;
            progress = 100;
            backgroundResource = R.drawable.upload_stop_background;
            holder.statusText.setEnabled(true);
        } else if (3 == status) {
            stringId = R.string.complete;
            holder.statusText.setEnabled(false);
        } else {
            stringId = R.string.wating_upload_explain;
            textColor = R.color.gray_999;
            holder.statusText.setEnabled(false);
        }
        holder.progressBar.setProgressDrawable(context.getResources().getDrawable(backgroundResource));
        holder.progressBar.setProgress(progress);
        holder.progressBar.setTag(task);

        // The task last passed to updateProgress shows the stored value instead; updateProgress(7,
        // 40) makes task 7's bar show 40. Under status 4 that row keeps the stop background.
        if (task.getTaskId() == taskId) {
            if (status == 4) {
                holder.progressBar.setProgressDrawable(context.getResources().
                        getDrawable(R.drawable.upload_stop_background));
            }
            holder.progressBar.setProgress(this.progress);
        }

        holder.statusText.setText(stringId);
        holder.statusText.setTextColor(context.getResources().getColor(textColor));
        holder.statusText.setTag(task);

        ProgressBar progressBar = (ProgressBar) view.findViewWithTag(task);
        // A new listener is made on every bind, so it holds the bar of the task now shown.
        holder.statusText.setOnClickListener(new UploadRetryListener(this, progressBar));
        return view;
    }
}
