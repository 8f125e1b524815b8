/*
 * Caches the widgets of one knowledge row, so getView looks them up once per inflated view; owner
 * is the node that inflated it.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 视图类，用于存储控件
 */
final class KnowledgeNodeHolder {
    final CheckableKnowledgeNodeAdapter owner;

    KnowledgeNodeHolder(CheckableKnowledgeNodeAdapter owner) {
        this.owner = owner;
    }

    /**
     * 节点展开状态的图标
     */
    ImageView iconImage;

    /**
     * 知识点文本
     */
    TextView titleText;

    /**
     * 选择框
     */
    CheckBox checkBox;

    /**
     * 顶部的分割线
     */
    View topDivider;

    /**
     * 底部分割线
     */
    View bottomDivider;
}
