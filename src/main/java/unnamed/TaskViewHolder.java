/*
 * Keeps one task row's widgets, found once when TaskListAdapter inflates the row and read back
 * from the view tag when the row is recycled.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TaskViewHolder {
    final TaskListAdapter owner;

    /**
     * 存储任务的图标
     */
    ImageView taskImage;

    /**
     * 存储任务的备注
     */
    TextView remarkText;

    /**
     * 存储任务内容布局
     */
    LinearLayout contentLayout;

    /**
     * 存储上传状态图标
     */
    ImageView uploadImage;

    /**
     * 存储上传状态的操作
     */
    TextView uploadText;

    TaskViewHolder(TaskListAdapter owner) {
        this.owner = owner;
    }
}
