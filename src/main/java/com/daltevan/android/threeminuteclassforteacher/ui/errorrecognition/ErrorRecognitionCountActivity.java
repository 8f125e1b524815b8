/*
 * Shows error-question statistics for the user chosen by the launch extras: a header with total,
 * system, picture, mastered and unmastered counts above a list of knowledge points arranged as a
 * tree. initViews reads the extras, builds the header and list, starts taskThread with
 * ErrorRecognitionCountWorkerHandler on its looper, and posts the first message to handler2.
 * showStatistics later fills the header and rebuilds the adapter's tree. Tapping a non-zero count
 * box returns a capture type to the caller, and tapping a knowledge chip drops it from
 * knowledgeIdMap and posts a reload. Public static accessors expose the private fields, such as
 * the mode fields and knowledgeIdsString, to code outside the class.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.errorrecognition;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionKnowledge;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionStatisticalInformation;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes.CoursewareSelectErrorAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorCountAdapter;
import unnamed.ErrorKnowledgeSelectListener;
import unnamed.ErrorQuestionManager;
import unnamed.ErrorRecognitionCountHandler;
import unnamed.ErrorRecognitionCountWorkerHandler;
import unnamed.ErrorRecognitionItemClickListener;
import unnamed.ItemCallback;
import unnamed.ItemCallbackImpl;
import unnamed.KnowledgeClickCallback;
import unnamed.KnowledgeNodeAdapter;

public class ErrorRecognitionCountActivity extends CheckUserLoginStatusAct
implements View.OnClickListener {
	/**
	 * title模块-回退按钮
	 */
	private View titleBackLayer;
	private TextView titleLeftTextView;
	/**
	 * 错题整体展示-概况部分
	 */
	private View headerView;
	/**
	 * 错题总数
	 */
	private TextView totalCountTextView;

	/**
	 * 系统自动录入题目数量
	 */
	private TextView systemCountTextView;
	
	/**
	 * 图片录入题目数量
	 */
	private TextView pictureCountTextView;

	/**
	 * 未掌握的错题数量
	 */
	private TextView unconqueredCountTextView;
	/**
	 * 覆盖“未掌握”三个字
	 */
	private TextView unconqueredTextView;
	/**
	 * 已掌握的错题数量
	 */
	private TextView conqueredCountTextView;
	/**
	 * 覆盖“已掌握”三个字
	 */
	private TextView conqueredTextView;

	/**
	 * 未掌握的错题数量提示框
	 */
	private RelativeLayout unconqueredLayout;

	/**
	 * 已掌握的错题数量提示框
	 */
	private RelativeLayout conqueredLayout;

	/**
	 * 错题整体展示-知识点展列部分
	 */
	private ListView listView;
	private TextView noDataView;
	private ErrorCountAdapter knowledgeAdapter;
	
	/**
	 * Filled in initViews with the passed user id, or with the teacher's own id when that extra is
	 * 0 or missing.
	 */
	private User user=new User();

	/**
	 * 班级id
	 */
	private long classesId;
	/**
	 * 获取当前老师id
	 */
	private long currentUserId = ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher().getUserId();

	/**
	 * Defaults to 0 when the "question_class_record_act_subject_id" extra is absent.
	 */
	private int subjectId;
	/**
	 * Holds the comma-separated ids that joinKnowledgeIds builds from knowledgeIdMap. It is null
	 * until that method or setKnowledgeIds runs, and "" when the map is empty. cachedKnowledgeIds
	 * copies it during field initialisation, while it is still null.
	 */
	private String knowledgeIdsString;
	/**
	 * 从掌握这列表页面跳转过来的学生姓名
	 */
	private String studentName;

	/**
	 * 全局的数据管理器
	 */
	private ErrorQuestionManager dataManager;
	/**
	 * 班级错题统计信息
	 */
	public ErrorQuestionStatisticalInformation statisticalInformation = new ErrorQuestionStatisticalInformation();

	/**
	 * 缓存的知识点id
	 */
	private String cachedKnowledgeIds=knowledgeIdsString;
	/**
	 * 当前状态
	 */
	private int currentMode=4;
	/**
	 * 默认状态，该状态不是真正某一种状态，它的作用仅仅是作为变量初始化上使用
	 */
	private int defaultMode=4;
	/**
	 * 默认状态
	 */
	private int initialMode=-1;
	/**
	 * Used to initialise previousKnowledgeIds, so it must be declared above it, because field
	 * initialisers run in textual order. In the same way, initialMode gives previousMode -1 and
	 * defaultMode gives lastMode 4.
	 */
	private  String emptyText="";



	/**
	 * 点击提交按钮后,保存为下次提交的状态
	 */
	private int previousMode=initialMode;
	/**
	 * 点击提交按钮后,保存为下次提交的知识点id
	 */
	private String previousKnowledgeIds=emptyText;
	/**
	 * 缓存的知识点id和名字的集合
	 */
	private Map<String, Long> knowledgeIdMap = new HashMap<String,Long>();
	/**
	 * 最后一次提交的知识点状态
	 */
	private int lastMode = defaultMode;
	/**
	 * 错题的掌握情况
	 */
	private int captureType=-1;
	/**
	 * 是否正在刷新.
	 */
	private boolean isQuerying = false;
	/**
	 * 加载和选择知识点数据分出的线程。
	 */
	protected HandlerThread taskThread = new HandlerThread("task_thread");
	
	private ItemCallback adapterListener=new ItemCallbackImpl();


	private KnowledgeClickCallback selectListener=new ErrorKnowledgeSelectListener(this);
	
	/**
	 * Receives both the initial-load message from initViews and the reload messages from onClick.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler2=new ErrorRecognitionCountHandler(this);
	/**
	 * Created in initViews with taskThread's looper, so it is null until initViews has run.
	 */
	public ErrorRecognitionCountWorkerHandler taskHandler;
	
	private AdapterView.OnItemClickListener itemClickListener=new ErrorRecognitionItemClickListener(this);

	/**
	 * Any extra that is absent defaults to 0, or to null for the student name.
	 */
	@Override
	public final void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.error_question_count_layout);
		//  获得数据
		Intent intent = getIntent();
		long userId = intent.getLongExtra(
				"question_class_record_act_user_id", 0L);
		classesId = intent.getLongExtra(
				"question_class_record_act_classes_id", 0L);
		
		subjectId=intent.getIntExtra(
				"question_class_record_act_subject_id", 0);
		

		studentName = intent.getStringExtra(
				"question_class_record_act_student_name");
		int studyStep =intent.getIntExtra("question_class_record_act_study_step", 0);

		// A user id of 0 or less, which is the default when the extra is absent, falls back to the
		// logged-in teacher.
		if (userId > 0) {
			user.setUserId(userId);
		} else {
			user.setUserId(currentUserId);
		}
		user.setStudyStep(studyStep);

		titleBackLayer = (LinearLayout) findViewById(R.id.title_back_layer);
		titleBackLayer.setVisibility(View.VISIBLE);
		titleBackLayer.setOnClickListener(this);

		titleLeftTextView = (TextView) findViewById(R.id.title_left_textview);
		titleLeftTextView.setVisibility(View.VISIBLE);
		// A null name gives an empty title.
		titleLeftTextView.setText(studentName);

		listView = (ListView) findViewById(R.id.error_question_count_listview);

		headerView = getLayoutInflater().inflate(R.layout.correct_question_count_headerview, null);

		totalCountTextView = (TextView) headerView.findViewById(R.id.total_count_hv_tv);
		unconqueredLayout = (RelativeLayout) headerView
				.findViewById(R.id.error_question_count_unconquered_hv_rl);
		unconqueredCountTextView = (TextView) headerView
				.findViewById(R.id.error_question_count_unconquered_tv);
		unconqueredTextView = (TextView) headerView
				.findViewById(R.id.error_question_count_unconquered_text_tv);
		conqueredLayout = (RelativeLayout) headerView
				.findViewById(R.id.error_question_count_conquered_hv_rl);
		conqueredCountTextView = (TextView) headerView.findViewById(R.id.error_question_count_conquered_tv);
		conqueredTextView = (TextView) headerView.findViewById(R.id.error_question_count_conquered_text_tv);
		systemCountTextView = (TextView) headerView.findViewById(R.id.error_question_count_system_tv);
		pictureCountTextView = (TextView) headerView.findViewById(R.id.error_question_count_picture_tv);
		unconqueredLayout.setOnClickListener(this);
		conqueredLayout.setOnClickListener(this);
		systemCountTextView.setOnClickListener(this);
		pictureCountTextView.setOnClickListener(this);
		// Added before setAdapter, which older Android versions require. As a header it shifts
		// list positions by one for the item click listener.
		listView.addHeaderView(headerView);

		noDataView = (TextView) findViewById(R.id.error_question_count_no_data_view);
		noDataView.setOnClickListener(this);
		
		knowledgeAdapter = new ErrorCountAdapter();
		listView.setAdapter(knowledgeAdapter);
		knowledgeAdapter.setItemCallback(adapterListener);
		listView.setOnItemClickListener(itemClickListener);
		
		dataManager=ErrorQuestionManager.getInstance();
		
		// getLooper returns null on a thread that has not been started, so start must come first.
		taskThread.start();
		taskHandler = new ErrorRecognitionCountWorkerHandler(this, taskThread.getLooper());
		
		// 初始化加载数据
		Message.obtain(handler2, 100, 2, 0).sendToTarget();
		

	}
	
	/**
	 * quit stops taskThread's looper, so task messages still queued are dropped and new ones are
	 * no longer handled.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		taskThread.quit();
	}

	/**
	 * Builds the tree by recursion: it scans the whole flat list for entries whose parent is
	 * parentId, and recurses on each match's own id to set its child list. Example: D(id 10,
	 * parent 0), E(id 11, parent 10), F(id 12, parent 11) with parentId 0 gives [D]; D gets [E], E
	 * gets [F], and F gets null. Entries whose parent chain never reaches 0 drop out, and a cycle
	 * in the parent links would never end the recursion.
	 */
	private List<ErrorQuestionKnowledge> collectChildren(long parentId, List<ErrorQuestionKnowledge> list) {
		List<ErrorQuestionKnowledge> childknowledges = new ArrayList<ErrorQuestionKnowledge>();
		for (ErrorQuestionKnowledge knowledge : list) {
			if( knowledge.getParentId() == parentId ) {
				childknowledges.add(knowledge);
				knowledge.setChildKnowledge(collectChildren(knowledge.getKnowledgeId(), list));
			}
		}
		return childknowledges.size()==0?null:childknowledges;
	}
	
	/**
	 * Creates one KnowledgeNodeAdapter per knowledge point, depth first in list order, each with
	 * selectListener as its click callback. A null child list marks a leaf.
	 */
	private void attachKnowledgeNodes(KnowledgeNodeAdapter nodeItem, List<ErrorQuestionKnowledge> list) {
		KnowledgeNodeAdapter item;
		List<ErrorQuestionKnowledge> childknowledges;
		for (ErrorQuestionKnowledge knowledge : list) {
			item = new KnowledgeNodeAdapter(knowledge);
			item.knowledgeClickListener=selectListener;
			nodeItem.addChild(item);
			childknowledges=knowledge.getChildKnowledge();
			if (childknowledges != null && childknowledges.size() > 0) {
				attachKnowledgeNodes(item, childknowledges);
			}
		}
		
	}


	/**
	 * 显示错题统计信息，并构建知识点列表.
	 * 
	 * @param errorQuestionClassStatisticalInformation
	 */
	public static void showStatistics(ErrorRecognitionCountActivity activity,
			ErrorQuestionStatisticalInformation errorQuestionClassStatisticalInformation) {
		// Only the argument is displayed. The public statisticalInformation field, which onClick
		// checks, is not updated here.
		activity.headerView.setVisibility(View.VISIBLE);
		// 显示总数量
		activity.totalCountTextView.setText(activity.getString(R.string.error_question_count_total,
						errorQuestionClassStatisticalInformation.getErrorTotalNum()));
		// 显示系统自动录入的题目数量
		activity.systemCountTextView.setText(activity.getString(R.string.error_question_count_system,
				errorQuestionClassStatisticalInformation.getSystemErrorNum()));
		// 显示图片录入的题目数量
		activity.pictureCountTextView.setText(activity.getString(R.string.error_question_count_picture,
				errorQuestionClassStatisticalInformation.getImageErrorNum()));
		int capturedNum = errorQuestionClassStatisticalInformation
				.getCapturedErrorNum();
		int uncapturedNum = errorQuestionClassStatisticalInformation
				.getUncapturedErrorNum();
		// 显示已掌握题目数量
		if (capturedNum == 0) {
			activity.conqueredCountTextView.setText(capturedNum + "");
			activity.conqueredCountTextView.setTextColor(activity.conqueredTextView.getTextColors());
		} else {
			activity.conqueredCountTextView.setText(capturedNum + "");
			activity.conqueredTextView.setTextColor(activity.conqueredCountTextView.getTextColors());
		}
		
		// 显示未掌握题目数量
		if (uncapturedNum == 0) {
			activity.unconqueredCountTextView.setText(uncapturedNum + "");
			activity.unconqueredCountTextView.setTextColor(activity.unconqueredTextView.getTextColors());
		} else {
			activity.unconqueredCountTextView.setText(uncapturedNum + "");
			activity.unconqueredTextView.setTextColor(activity.unconqueredCountTextView.getTextColors());
		}
		
		// Top-level knowledge points are the ones with parent id 0.
		List<ErrorQuestionKnowledge> list = activity.collectChildren(0l, errorQuestionClassStatisticalInformation.getErrorDistribution());
		KnowledgeNodeAdapter nodeItem = new KnowledgeNodeAdapter(null);
		// collectChildren gives null when nothing was counted, as in StudentErrorCountFragment
		if (list != null) {
			activity.attachKnowledgeNodes(nodeItem, list);
		}
		nodeItem.root=true;
		activity.knowledgeAdapter.setRootNode(nodeItem);
		activity.knowledgeAdapter.refresh();

	}

	/**
	 * 区别于listview的点击
	 */
	@Override
	public void onClick(View v) {
		// The count boxes act only when the statisticalInformation field holds a non-zero count.
		// They put capture type 0 (unmastered) or 1 (mastered) into the result, then leave through
		// onBackPressed.
		switch (v.getId()) {
		case R.id.error_question_count_unconquered_hv_rl:

			if (statisticalInformation.getUncapturedErrorNum() != 0) {
				captureType = 0;

				// The intent names CoursewareSelectErrorAct but only carries result data through
				// setResult; nothing is started from here.
				Intent intent = new Intent(this, CoursewareSelectErrorAct.class);
				// 捕获类型
				intent.putExtra(
						"question_class_record_act_capture",
						captureType);
				setResult(RESULT_OK, intent);

				onBackPressed();
			}
			break;
		case R.id.error_question_count_conquered_hv_rl:
			if (statisticalInformation.getCapturedErrorNum() != 0) {
				captureType = 1;

				Intent intent = new Intent(this, CoursewareSelectErrorAct.class);
				// 捕获类型
				intent.putExtra(
						"question_class_record_act_capture",
						captureType);
				setResult(RESULT_OK, intent);
				onBackPressed();
			}
			break;
		case R.id.title_back_layer:
			onBackPressed();
			break;
		case R.id.error_question_count_no_data_view:
			// 重新加载数据
			Message.obtain(handler2, 4, 1, 0).sendToTarget();
			break;
		case R.id.error_questions_list_item_knowledge:
			// The chip's text is used as the map key, so removal works only when the shown name
			// equals the stored key. An unknown name leaves the map unchanged but still posts a
			// reload.
			String konwlegde=((TextView)v).getText().toString();
			knowledgeIdMap.remove(konwlegde);
			if(knowledgeIdMap.isEmpty()){
				// Emptying the map puts currentMode back to 4, its starting value.
				currentMode=4;
			}
			
			Message.obtain(handler2, 4, 1, 0).sendToTarget();
			break;
		}
		

	}

	/**
	 * 将知识点的name集合转换为用“，”分隔的字符串形式id
	 */
	public static void joinKnowledgeIds(ErrorRecognitionCountActivity activity) {
		if (activity.knowledgeIdMap != null && activity.knowledgeIdMap.size() > 0) {
			StringBuffer sb = new StringBuffer();
			// 获取知识点的id
			for (Map.Entry<String, Long> entry : activity.knowledgeIdMap.entrySet()) {
				// The ids (the values) are joined, not the names. HashMap order is unspecified, so
				// {"A"=3, "B"=7} yields "3,7" or "7,3".
				String key = entry.getValue() + ",";
				sb.append(key);
			}
			// 去掉最后面的逗号
			activity.knowledgeIdsString=sb.substring(0, sb.length() - 1);
		} else {
			activity.knowledgeIdsString = "";
		}

	}
	
	public static int getSubjectId(ErrorRecognitionCountActivity activity) {
		return activity.subjectId;
	}

	public static int getLastMode(ErrorRecognitionCountActivity activity) {
		return activity.lastMode;
	}

	public static int getPreviousMode(ErrorRecognitionCountActivity activity) {
		return activity.previousMode;
	}

	public static String getCachedKnowledgeIds(ErrorRecognitionCountActivity activity) {
		return activity.cachedKnowledgeIds;
	}

	public static int getCurrentMode(ErrorRecognitionCountActivity activity) {
		return activity.currentMode;
	}

	public static String getPreviousKnowledgeIds(ErrorRecognitionCountActivity activity) {
		return activity.previousKnowledgeIds;
	}

	public static User getUser(ErrorRecognitionCountActivity activity) {
		return activity.user;
	}
	
	public static String getKnowledgeIds(ErrorRecognitionCountActivity activity) {
		return activity.knowledgeIdsString;
	}
	
	/**
	 * Replaces whatever joinKnowledgeIds built, and returns ids unchanged.
	 */
	public static String setKnowledgeIds(ErrorRecognitionCountActivity activity, String ids) {
		 activity.knowledgeIdsString=ids;
		 return ids;
	}
	
	public static long getClassesId(ErrorRecognitionCountActivity activity) {
		return activity.classesId;
	}

	public static ErrorQuestionManager getDataManager(ErrorRecognitionCountActivity activity) {
		return activity.dataManager;
	}

	public static Handler getHandler(ErrorRecognitionCountActivity activity) {
		return activity.handler2;
	}

	public static boolean isQuerying(ErrorRecognitionCountActivity activity) {
		return activity.isQuerying;
	}

	/**
	 * Returns the value it stored.
	 */
	public static boolean setQuerying(ErrorRecognitionCountActivity activity, boolean isDoing) {
		activity.isQuerying = isDoing;
		return isDoing;
	}

	public static TextView getNoDataView(ErrorRecognitionCountActivity activity) {
		return activity.noDataView;
	}

	public static ListView getListView(ErrorRecognitionCountActivity activity) {
		return activity.listView;
	}

	public static ErrorCountAdapter getAdapter(ErrorRecognitionCountActivity activity) {
		return activity.knowledgeAdapter;
	}

}
