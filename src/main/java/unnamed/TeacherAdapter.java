/*
 * Shows saved teacher accounts as rows with a name and a delete button. The adapter keeps its own
 * copy of the teacher list, which getItem, getCount and getView use, so setTeachers changes only
 * that copy. Each row and its delete button carry the row's Teacher under the row-layout key. They
 * share one TeacherItemClickListener, which passes the clicked view to the callback so the
 * callback can tell a row tap from a delete tap.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;

import java.util.ArrayList;
import java.util.List;

public final class TeacherAdapter extends ArrayAdapter {

    private Context context;

    private List<Teacher> teachers = new ArrayList<Teacher>();

    /**
     * Package-visible so the click listener can reach it; it may be null.
     */
    TeacherItemCallback callback;

    private View.OnClickListener itemClickListener = new TeacherItemClickListener(this);

    public TeacherAdapter(Context context, List<Teacher> data, TeacherItemCallback callback) {
        super(context, R.layout.login_user_item_layout, data);
        this.teachers.addAll(data);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object getItem(int position) {
        return this.teachers.get(position);
    }

    /**
     * Replaces only this adapter's own copy; observers are not notified here.
     */
    public final void setTeachers(List<Teacher> data) {
        teachers.clear();
        teachers.addAll(data);
    }

    @Override
    public final int getCount() {
        return teachers.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TeacherViewHolder viewHolder;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.login_user_item_layout, null);
            viewHolder = new TeacherViewHolder(this);
            viewHolder.nameText = (TextView) view.findViewById(R.id.login_user_item_name);
            viewHolder.deleteButton = (ImageButton) view.findViewById(R.id.login_user_item_del_button);
            viewHolder.deleteButton.setOnClickListener(itemClickListener);
            view.setOnClickListener(itemClickListener);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (TeacherViewHolder) convertView.getTag();
        }
        // Tags are rewritten on every bind, so a recycled row always reports its current teacher.
        Teacher teacher = teachers.get(position);
        viewHolder.deleteButton.setTag(R.layout.login_user_item_layout, teacher);
        view.setTag(R.layout.login_user_item_layout, teacher);
        viewHolder.nameText.setText(teacher.getUsername());
        return view;
    }

}
