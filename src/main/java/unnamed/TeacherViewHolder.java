/*
 * Caches one teacher row's name text and delete button, stored as the row's tag.
 */
package unnamed;

import android.widget.ImageButton;
import android.widget.TextView;

final class TeacherViewHolder {

    TextView nameText;
    ImageButton deleteButton;

    final TeacherAdapter adapter;

    TeacherViewHolder(TeacherAdapter adapter) {
        this.adapter = adapter;
    }

}
