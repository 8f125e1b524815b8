/*
 * Lists students in a grid so one can be picked for courseware. initViews binds the layout and
 * points a StudentChooseAdapter at the shared students list. It attaches
 * StudentErrorItemClickListener, takes the ErrorQuestionManager and MessageCenter singletons, then
 * starts a background RefreshTaskListRunnable. Every onResume shows a loading dialog and starts a
 * LoadStudentErrorsRunnable thread. The static getters hand this activity's private fields to
 * those helpers, which receive the activity in their constructors.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.model.RequestTask;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.StudentErrorRecognitionInfo;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorQuestionManager;
import unnamed.LoadStudentErrorsRunnable;
import unnamed.MessageCenter;
import unnamed.RefreshTaskListRunnable;
import unnamed.StudentChooseAdapter;
import unnamed.StudentErrorItemClickListener;

/**
 * 选择要制作课件的学生
 * @FileName:CoursewareSelectStudentAct.java
 */
public class CoursewareSelectStudentAct extends CheckUserLoginStatusAct implements View.OnClickListener{

	@ViewInject(id = R.id.title_left_textview)
	private TextView titleLeftTextView;
	
	@ViewInject(id = R.id.title_back_layer)
	private LinearLayout titleBackLayer;
	
	@ViewInject(id = R.id.lecture_note_choose_student_gridview)
	private GridView studentGridView;
	
	private StudentChooseAdapter studentAdapter;
	
	/**
	 * The adapter is built over this exact list, and getStudents returns the same reference, so it
	 * has to stay this one instance rather than be reassigned.
	 */
	private List<StudentErrorRecognitionInfo> students = new ArrayList<StudentErrorRecognitionInfo>();
	
	
	/**
	 * Nothing in this class adds to it; it is reached only through getRequestTasks.
	 */
	private List<RequestTask> requestTasks = new ArrayList<RequestTask>();
	/**消息中心*/
	private MessageCenter studentLoader;

	/**相关数据管理类*/
	private ErrorQuestionManager dataManager;
	
	@ViewInject(id = R.id.lecture_note_choose_student_no_data_text)
	private TextView noDataText;
	 
	 /**
     * 初始化相关控件视图
     * @param savedInstanceState
     */
    @Override
    public final void initViews(final Bundle savedInstanceState)
    {

        setContentView(R.layout.lecture_notes_choose_student_layout);
        // 设置头部信息
        titleLeftTextView.setVisibility(View.VISIBLE);
        titleLeftTextView.setText(R.string.lecture_choose_student);
        titleBackLayer.setOnClickListener(this);
        
        studentAdapter = new StudentChooseAdapter(this,students);
        studentGridView.setAdapter(studentAdapter);
        studentGridView.setOnItemClickListener(new StudentErrorItemClickListener(this));
        
        // Both singletons are assigned before the background thread starts, because the runnables
        // receive this activity and can read them through the static getters.
        dataManager = ErrorQuestionManager.getInstance();
        studentLoader = MessageCenter.getInstance(this);
        // 初始化请求任务列表
        new Thread(new RefreshTaskListRunnable(this)).start();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.title_back_layer:
            onBackPressed();
            break;
        default:
            break;
        }
	}

	/**
	 * Each static getter takes the activity as a parameter and returns its live field directly;
	 * the list getters use raw List types.
	 */
	public static List getRequestTasks(CoursewareSelectStudentAct act) {
		
		return act.requestTasks;
	}

	public static MessageCenter getStudentLoader(CoursewareSelectStudentAct act) {
		
		return act.studentLoader;
	}

	public static List getStudents(CoursewareSelectStudentAct act) {
		
		return act.students;
	}

	public static ErrorQuestionManager getDataManager(CoursewareSelectStudentAct mAction) {
		
		return mAction.dataManager;
	}

	public static TextView getNoDataText(CoursewareSelectStudentAct mAction) {
		
		return mAction.noDataText;
	}

	public static GridView getStudentGridView(CoursewareSelectStudentAct mAction) {
		
		return mAction.studentGridView;
	}

	public static StudentChooseAdapter getStudentAdapter(
			CoursewareSelectStudentAct mAction) {
		
		return mAction.studentAdapter;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume runs on first display and on every return to this screen, so the dialog and the
		// reload repeat each time; the thread priority is NORM_PRIORITY + 3, that is 5 + 3 = 8.
		showLoadingDialog(R.string.loading_datas_text);
        
        Thread loadStudentErrorsThread = new Thread(
                new LoadStudentErrorsRunnable(this));
        loadStudentErrorsThread.setPriority(Thread.NORM_PRIORITY + 3);
        loadStudentErrorsThread.start();
	}
	
	
}
