/*
 * Caches the portrait image and three text views of one student row, stored on the row by
 * StudentChooseAdapter.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class StudentChooseViewHolder
{
    /**
     * 学生相关信息
     */
    ImageView portrait ;
    TextView name ;
    TextView subject;
    TextView grade;

    /**
     * The owner adapter instance.
     */
    final StudentChooseAdapter owner;

    StudentChooseViewHolder(StudentChooseAdapter owner)
    {
        this.owner = owner;
    }
}
