/*
 * Shows upload tasks in a list, one row per RequestTask. getView reuses or inflates a row, keeps
 * its widgets in a TaskViewHolder, maps the task status to an icon, color and label, and loads the
 * task's file image through ImageLoader. Only status 4 enables the status text as a button; a
 * click goes to ResendClickListener, which reads the task from the tag and starts UploadService.
 * The constructor and replaceTasks keep shallow copies of the given list.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/***********************************************************************************************************************
 * 任务列表的适配器类
 * Description: 这是适配器处理具体的所有的任务类型
 **********************************************************************************************************************/
public final class TaskListAdapter extends BaseAdapter {
    /**
     * 存储上下文对象
     */
    Context context;
    private LayoutInflater inflater; // 生成页面布局填充对象
    private ImageLoader imageLoader; // 图片加载工具
    private ArrayList<RequestTask> tasks; // 存储任务的信息

    /**
     * 消息点击的监听器
     */
    InteractionMessageListener interactionListener;
    /**
     * Formats dates as year-month-day in the device's default locale, fixed when the class loads.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private View.OnClickListener soundPlayListener = new TaskListSoundPlayClickListener(this);

    /**
     * The annotation silences lint's advice to use a sparse array for the Long keys.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, QuestionTask> questionTasks = new HashMap<>();
    /**
     * One listener serves every row; it tells rows apart by the task stored in the clicked view's
     * tag.
     */
    private View.OnClickListener resendListener = new ResendClickListener(this);

    /**
     * 给{@link TaskListAdapter}进行赋值，用于页面的构建
     *
     * @param context 上下文对象
     * @param tasks   任务信息
     */
    public TaskListAdapter(Context context, ArrayList<RequestTask> tasks) {
        this.context = context;
        // Clones the list so later changes by the caller don't alter the rows; the tasks
        // themselves are shared.
        this.tasks = (ArrayList<RequestTask>) tasks.clone();
        this.interactionListener = null;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The ImageLoader is fetched once here and reused by every getView.
        imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public final int getCount() {
        return tasks.size();
    }

    @Override
    public final Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift when the tasks are replaced.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        // The resend listener is attached only when a row is first inflated; recycled rows keep
        // it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_list_item_layout, null);
            holder = new TaskViewHolder(this);
            holder.taskImage = (ImageView) convertView
                    .findViewById(R.id.task_item_img);
            holder.remarkText = (TextView) convertView
                    .findViewById(R.id.task_item_remark);
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.task_item_content_relative);
            holder.uploadImage = (ImageView) convertView
                    .findViewById(R.id.upload_img);
            holder.uploadText = (TextView) convertView
                    .findViewById(R.id.upload_list_item_tv);
            holder.uploadText.setOnClickListener(resendListener);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }

        RequestTask task = tasks.get(position);
        int resId = 0;
        int textColor = 0;
        int uploadText = 0;
        int taskStatus = task.getTaskStatus();
        // Status 2 gets the in-progress look, 4 the error look with the text enabled as a resend
        // button, and any other value the waiting look. setEnabled runs in each branch so a
        // recycled row drops its earlier state.
        if (2 == taskStatus) {
            resId = R.drawable.upload_ing;
            textColor = R.color.green_469200;
            uploadText = R.string.unupload_pic_questions_running_text;
            holder.uploadText.setEnabled(false);
        } else if (4 == taskStatus) {
            resId = R.drawable.upload_error;
            textColor = R.color.red_c90932;
            uploadText = R.string.re_send_text;
            holder.uploadText.setEnabled(true);
        } else {
            resId = R.drawable.upload_wait;
            textColor = R.color.record_detail_exercise_timedate_color;
            uploadText = R.string.unupload_pic_questions_waiting_text;
            holder.uploadText.setEnabled(false);
        }
        holder.uploadImage.setImageResource(resId);
        holder.uploadText.setTextColor(context.getResources().getColor(
                textColor));
        holder.uploadText.setText(uploadText);
        // The tag is refreshed on each bind so a resend click on a recycled row finds the current
        // task.
        holder.uploadText.setTag(task);

        String filePath = task.getFilePath();
        imageLoader.setImageMode(holder.taskImage, 1);
        imageLoader.loadImage(holder.taskImage, filePath);
        return convertView;
    }

    /**
     * 用最新的数据替换原界面的内容
     *
     * @param tasks 最新的任务信息
     */
    public final void replaceTasks(ArrayList<RequestTask> tasks) {
        // Keeps a shallow clone like the constructor; the list still has to be told to redraw.
        this.tasks = (ArrayList<RequestTask>) tasks.clone();
    }
}
