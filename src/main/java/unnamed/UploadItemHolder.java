/*
 * Holds one upload row's title, progress bar and status text, found once at inflation and reused
 * through the view tag.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

final class UploadItemHolder {
    final UploadProgressAdapter owner;

    UploadItemHolder(UploadProgressAdapter owner) {
        this.owner = owner;
    }

    /**
     * 显示任务标题
     */
    TextView questionText;


    /**
     * 上传的进度条
     */
    ProgressBar progressBar;

    /**
     * 上传状态文字，出错时可点击重新上传
     */
    TextView statusText;
}
