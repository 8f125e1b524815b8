package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/***********************************************************************************************************************
 * 批改记录的辅助类
 * Description: 这是适配器{@link RecordListAdapter}中的存储批改记录界面小组件的辅助类，{@link RecordListAdapter}将使用此类负责存储界面的显示内容
 **********************************************************************************************************************/
final class ErrorRecordHolder {
    /**
     * 存储用户头像
     */
    ImageView avatarImage; // 存储用户头像

    /**
     * 存储错题图片
     */
    ImageView problemImage; // 存储错题图片

    /**
     * 存储点赞图标
     */
    ImageView praiseImage; // 存储点赞图标

    /**
     * 存储用户姓名
     */
    TextView nameText; // 存储用户姓名

    /**
     * 存储错题价格
     */
    TextView priceText; // 存储错题价格

    /**
     * 存储时间
     */
    TextView timeText; // 存储时间

    /**
     * 存储申诉内容
     */
    TextView complaintText; // 存储申诉内容

    /**
     * 存储点赞layout
     */
    LinearLayout praiseLayout; // 存储点赞layout
}
