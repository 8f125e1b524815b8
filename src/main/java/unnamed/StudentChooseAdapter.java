/*
 * Binds student recognition records to rows showing a portrait, class name, subject and education
 * phase. The records are copied into the adapter's own list, which setStudents replaces. Rows are
 * reused through a StudentChooseViewHolder kept as the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载学生列表的列表适配器
 */
public final class StudentChooseAdapter extends BaseAdapter {
    /**
     * 学生信息集合
     */
    private List<StudentErrorRecognitionInfo> students = new ArrayList<StudentErrorRecognitionInfo>();

    /**
     * 布局文件解析器
     */
    private LayoutInflater inflater;

    /**
     * 当前上下文环境
     */
    private Context context;

    /**
     * 异步图片加载器
     */
    private ImageLoader imageLoader;

    /**
     * 学生选项适配器的构造函数
     *  @param context  当前上下文信息
     * @param students 学生数据集合
     */
    public StudentChooseAdapter(Context context,List<StudentErrorRecognitionInfo> students)
    {
        // The context is used right away for the inflater and the image loader, so it must not be
        // null.
        this.context = context;
        this.students.addAll(students);
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * 设置学生数据
     *
     * @param students 学生数据集合
     */
    public final void setStudents(final List<StudentErrorRecognitionInfo> students)
    {
        // Replaces the students without notifying; the caller must call notifyDataSetChanged.
        this.students.clear();
        this.students.addAll(students);
    }

    @Override
    public final int getCount() {
        return this.students.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position rather than the student record.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Both fields are already set in the constructor; these checks only cover a null value.
        if (inflater == null)
        {
            inflater = LayoutInflater.from(context);
        }

        if (imageLoader == null)
        {
            imageLoader = ImageLoader.getInstance(context);
        }

        //根据convertView的现实状况，分别载入相应的视图资源和初始数据
        StudentChooseViewHolder viewHolder;
        // A new row is inflated and its four child views are looked up once, then kept in the
        // holder.
        if(convertView == null)
        {
            viewHolder = new StudentChooseViewHolder(this);
            convertView = inflater.inflate(R.layout.lecture_notes_choose_student_item,null);
            viewHolder.portrait = ((ImageView)convertView.findViewById(R.id.lecture_notes_student_choose_item_head_portrait_imageView));
            viewHolder.name = (TextView) convertView.findViewById(R.id.lecture_notes_student_choose_item_name_textView);
            viewHolder.subject = (TextView)convertView.findViewById(R.id.lecture_notes_student_choose_item_subject_text);
            viewHolder.grade = (TextView)convertView.findViewById(R.id.lecture_notes_student_choose_item_grade_textView);
            convertView.setTag(viewHolder);
        }else
        {
            viewHolder = (StudentChooseViewHolder) convertView.getTag();
        }

        final StudentErrorRecognitionInfo info = this.students.get(position);
        this.imageLoader.setImageType(viewHolder.portrait, 2);
        // The same default head drawable is passed for both drawable arguments.
        this.imageLoader.displayImage(viewHolder.portrait, info.getHeadPortrait(), R.drawable.deafult_user_head_small, R.drawable.deafult_user_head_small);
        // Concatenating with an empty string turns a null value into the text "null" rather than
        // throwing.
        viewHolder.name.setText(""+info.getClassesName());
        viewHolder.subject.setText(""+ EducationFormatter.getSubjectName(info.getSubjectId()));
        viewHolder.grade.setText(""+EducationFormatter.getPhaseName(info.getEducationPhase()));
        return convertView;
    }
}
