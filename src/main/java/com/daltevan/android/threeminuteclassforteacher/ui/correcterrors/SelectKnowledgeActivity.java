/*
 * Lets the user pick knowledge points from a tree, then either returns the choice to the caller or
 * submits it. onCreate reads the launch extras and wires the title bar, the collapsible panel of
 * chosen items and the list, then shows a progress dialog and posts message 101 to
 * SelectKnowledgeHandler. knowledgeList is stored through setKnowledgeList and turned into adapter
 * nodes by buildKnowledgeTree. selectedKnowledges is the shared selection: the panel redraws from
 * it and Save sends or returns it. The public static accessors hand this private state and the
 * private helpers to code outside the class.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.correcterrors;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorCountAdapter;
import unnamed.ErrorQuestionManager;
import unnamed.ItemCallback;
import unnamed.ItemCallbackImpl;
import unnamed.KnowledgeCheckCallback;
import unnamed.KnowledgeCheckClickListener;
import unnamed.KnowledgeItemClickListener;
import unnamed.CheckableKnowledgeNodeAdapter;
import unnamed.KnowledgeRemoveClickListener;
import unnamed.KnowledgeSubmitThread;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.SelectKnowledgeHandler;
import unnamed.ToastUtil;

@SuppressLint({ "UseSparseArrays", "HandlerLeak", "ResourceAsColor","InflateParams" })
public class SelectKnowledgeActivity extends GeneralActivityParent
		implements View.OnClickListener {

	private TextView titleRightTextView;
	private TextView titleLeftTextView;
	// Holds the ids from the "knowledgeids" extra, and stays an empty list when that extra is
	// absent.
	private List<Long> knowledgeIds=new ArrayList<Long>();

	private LinearLayout titleBackLayer;

	// 所有的知识点
	private List<Knowledge> knowledgeList = new ArrayList<Knowledge>();
	// 选中的知识点
	private List<Knowledge> selectedKnowledges = new ArrayList<Knowledge>();
	
	private ItemCallback adapterListener = new ItemCallbackImpl();
	private ListView listView;
	private ErrorCountAdapter adapter;
	// Defaults to 1 when the launch extra is missing. It is passed unchanged into every
	// CheckableKnowledgeNodeAdapter, the root included.
	private int knowledgeFromFlag=1;
	// When true, Save submits on a background thread. When false, Save returns the selection to
	// the caller as an activity result.
	private boolean needUpload;
	private long errorQuestionId;

	// Set only by saveSelectionAndFinish and sent back as the "isSaveSelectKnowledge" extra, so
	// that extra is always true in the result.
	private boolean knowledgeSaved;
	// Built during field initialisation with this activity, before onCreate runs; onCreate posts
	// the first message to it.
	private Handler handler = new SelectKnowledgeHandler(SelectKnowledgeActivity.this);
	private int subjectId;
	private User studentUser;

	private ErrorQuestionManager dataManager;
	
	private RelativeLayout editTitleLayout;
	private LinearLayout selectedContentLayout;
	private ImageView closeOrOpenImageView;
	private TextView countTextView;
	private TextView describeTextView;
	private TextView noContentTextView;
	private LayoutInflater layoutInflater;
	private Resources resources;
	private TextView noDataView;
	
	private KnowledgeCheckCallback selectListener=new KnowledgeCheckClickListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener=new KnowledgeItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_knowledges_layout);
		
		resources=getResources();
		
		Intent intent=getIntent();
		// getSerializableExtra gives null when the key is absent, which keeps the empty default
		// list. The cast is unchecked, so an element that is not a Long fails only when it is
		// read.
		Object obj=intent.getSerializableExtra("knowledgeids");
		if(obj!=null){
			knowledgeIds=(List<Long>) obj;
		}
		knowledgeFromFlag=intent.getIntExtra("knowlege_from_act_flag", 1);
		needUpload=intent.getBooleanExtra("is_need_upload", false);
	    errorQuestionId=intent.getLongExtra("error_question_id", 0L);
	    subjectId=intent.getIntExtra("subject_id", 1);
	    // May be null when no student was passed in.
	    studentUser=intent.getParcelableExtra("student_user");
	    
	 
	    dataManager=ErrorQuestionManager.getInstance();

		titleBackLayer = (LinearLayout) findViewById(R.id.title_back_layer);
		titleBackLayer.setOnClickListener(this);

		titleRightTextView = (TextView) findViewById(R.id.title_right_textview);
		titleRightTextView.setText(R.string.btn_save);
		titleRightTextView.setVisibility(View.VISIBLE);
		titleRightTextView.setOnClickListener(this);

		titleLeftTextView = (TextView) findViewById(R.id.title_left_textview);
		titleLeftTextView.setText(R.string.record_choose_konwledgee_text);
		titleLeftTextView.setVisibility(View.VISIBLE);

	

		// Inflates the chosen-item rows that onClick builds each time the panel opens.
		layoutInflater=LayoutInflater.from(getApplicationContext());
		
		editTitleLayout=(RelativeLayout) findViewById(R.id.edit_title_layout);
		// Uses the same id as describeTextView below, so both names refer to one view: this line
		// sets its text, and setCountTextColor later recolours it.
		TextView etitleTextView=(TextView) findViewById(R.id.record_konwledgee_or_teachers_edit_describe_text);
		etitleTextView.setText(R.string.record_konwledgee_edit_describe_text);
		countTextView=(TextView) findViewById(R.id.count_textview);
		describeTextView=(TextView) findViewById(R.id.record_konwledgee_or_teachers_edit_describe_text);
		noContentTextView=(TextView) findViewById(R.id.no_content_textview);
		noContentTextView.setText(R.string.record_konwledge_unchoose_text);
		closeOrOpenImageView=(ImageView) findViewById(R.id.close_or_open_imageview);
		selectedContentLayout=(LinearLayout) findViewById(R.id.selected_content_layout);
		editTitleLayout.setOnClickListener(this);
		
		adapter=new ErrorCountAdapter();
		
		listView = (ListView) findViewById(R.id.select_knowledges_listview);
		noDataView = (TextView) findViewById(R.id.no_data_view);
		listView.setAdapter(adapter);
		adapter.setItemCallback(adapterListener);
		listView.setOnItemClickListener(itemClickListener);


		// Nothing in this class dismisses the dialog. The list stays empty until
		// buildKnowledgeTree gives the adapter a root node.
		showProgressDialog(R.string.loading_text);
		Message.obtain(handler, 101).sendToTarget();
		
	}

	// Gives the header its collapsed look: count and describe text in titleColor, background in
	// the unfocused colour.
	private void setTitleUnfocused(int titleColor) {
		setCountTextColor(titleColor);
		editTitleLayout.setBackgroundColor(
				getResources().getColor(R.color.record_knowledge_eidt_title_layout_unfocus_color));
	}

	// titleColor is a colour resource id, not a colour value; it is resolved through the cached
	// Resources.
	private void setCountTextColor(int titleColor) {
		countTextView.setTextColor(resources.getColor(titleColor));
		describeTextView.setTextColor(resources.getColor(titleColor));
	}
	
	// Builds the tree by recursion: it scans the whole flat list for entries whose parent is
	// parentId, and for each one recurses on that entry's own id, storing the result as its
	// children. Example: A(id 1, parent 0), B(id 2, parent 1), C(id 3, parent 0) with parentId 0
	// gives [A, C]; A's children are [B], and B and C get null. Each level rescans the full list.
	// The parent links must form no cycle, or the recursion never ends.
	private List<Knowledge> collectChildren(long parentId, List<Knowledge> list) {
		List<Knowledge> childknowledges = new ArrayList<Knowledge>();
		for (Knowledge knowledge : list) {
			if(knowledge.getParentId()== parentId) {
				childknowledges.add(knowledge);
				knowledge.setChildren(collectChildren(knowledge.getKnowledgeId(), list));
			}
		}
		// A leaf gets null rather than an empty list; attachKnowledgeNodes tests for null before
		// it recurses.
		return childknowledges.size()==0?null:childknowledges;
	}
	
	// Mirrors the Knowledge tree into CheckableKnowledgeNodeAdapter nodes, depth first in list order.
	// Every node gets selectListener, so check changes report back to this activity.
	private void attachKnowledgeNodes(CheckableKnowledgeNodeAdapter nodeItem, List<Knowledge> list) {
		CheckableKnowledgeNodeAdapter item;
		List<Knowledge> childknowledges;
		for (Knowledge knowledge : list) {
			item = new CheckableKnowledgeNodeAdapter(knowledge,knowledgeFromFlag);
			item.checkListener=selectListener;
			nodeItem.addChild(item);
			childknowledges=knowledge.getChildren();
			if (childknowledges != null && childknowledges.size() > 0) {
				attachKnowledgeNodes(item, childknowledges);
			}
		}
		
	}

	// Handles three ids: the back button, Save, and the header that opens or closes the
	// chosen-item panel.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_layer:
			// 返回按钮
			onBackPressed();
			Logger.log(getClass(), "title_back_layer");
			break;
		case R.id.title_right_textview:
			// With needUpload, the selection must be non-empty and the network available before
			// KnowledgeSubmitThread starts behind a saving dialog. Otherwise a toast is shown and
			// nothing is sent.
			if(needUpload){
				if(selectedKnowledges!=null && selectedKnowledges.size()>0){
		    		if (NetworkUtil.isAvailable()) {
		    			showProgressDialog(R.string.saveing);
		    			new KnowledgeSubmitThread(this).start();
		    		}else{
		    			ToastUtil.show(this, R.string.no_network_text, Toast.LENGTH_SHORT);
		    		}
		    	}else{
		    		ToastUtil.show(this, R.string.no_knowledge_selected, Toast.LENGTH_SHORT);
		    	}
			}else{
				// Without upload, the selection is returned to the caller even when it is empty.
				saveSelectionAndFinish();
			}
			break;
		case R.id.edit_title_layout:
			// The text colour set here is replaced below in both branches: white when the panel
			// opens, green or the disabled colour when it closes.
			if (selectedKnowledges.size()>0) {
				noContentTextView.setVisibility(View.GONE);
				setCountTextColor(R.color.record_question_task_can_not_submit_color);
			} else {
				noContentTextView.setVisibility(View.VISIBLE);
			}
			// The panel is rebuilt on every open, so its rows match selectedKnowledges at that
			// moment; closing only hides it.
			if (selectedContentLayout.getVisibility() == View.GONE) {
				int childCount = selectedContentLayout.getChildCount();
				// The first child is kept across rebuilds, and every later child is a row left
				// from an earlier open. The layout must already hold at least one child.
				View view1 = selectedContentLayout.getChildAt(0);
				
				selectedContentLayout.removeAllViews();
				selectedContentLayout.addView(view1);
				
				for (Knowledge knowledge : selectedKnowledges) {
					LinearLayout.LayoutParams linearparam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// The top and bottom margins both use the same dimension.
					linearparam.bottomMargin = (int) getResources()
							.getDimension(R.dimen.record_all_item_content_layout_margin_top);
					linearparam.topMargin = (int) getResources()
							.getDimension(R.dimen.record_all_item_content_layout_margin_top);
					LinearLayout linearLayout = (LinearLayout) layoutInflater
							.inflate(R.layout.item_delete_textview_layout, null);
					TextView textView = (TextView) linearLayout
							.findViewById(R.id.item_content_textview);
					textView.setText(knowledge.getName());
					selectedContentLayout.addView(linearLayout, linearparam);
					// Each row's listener is bound to this activity and to that row's own
					// Knowledge.
					linearLayout.setOnClickListener(new KnowledgeRemoveClickListener(this,knowledge));
				}
				selectedContentLayout.setVisibility(View.VISIBLE);
				closeOrOpenImageView.setImageResource(R.drawable.zsd_toggle_up);
				editTitleLayout.setBackgroundColor(getResources().getColor(
						R.color.record_knowledge_eidt_title_layout_focused_color));
				setCountTextColor(R.color.white);
				
			} else {
				// Closing colours the header green when anything is chosen, and in the disabled
				// colour otherwise, then hides the panel.
				if (selectedKnowledges.size() > 0) {
					setTitleUnfocused(R.color.green_529a04);
				} else {
					setTitleUnfocused(
							R.color.record_question_task_can_not_submit_color);
				}
				collapseSelectedPanel();
			}
			break;
		default:
			break;
		}

	}

	// setResult runs before finish so the caller receives RESULT_OK with the flag and the
	// selection. The cast holds because selectedKnowledges is an ArrayList, which is Serializable.
	private void saveSelectionAndFinish() {
		knowledgeSaved = true;
		Intent data = new Intent();
		data.putExtra("isSaveSelectKnowledge", knowledgeSaved);
		data.putExtra("currentSelectedKnowledges", (Serializable)selectedKnowledges);
		setResult(RESULT_OK, data);
		finish();
		onBackPressed();
	}
	
	private void collapseSelectedPanel() {
		selectedContentLayout.setVisibility(View.GONE);
		closeOrOpenImageView.setImageResource(R.drawable.zsd_toggle_down);
	}

	@Override
	protected void onDestroy() {
		// Empties the selection list, the same list getSelectedKnowledges hands out, so any
		// reference still held sees it empty.
		if (selectedKnowledges != null) {
			selectedKnowledges.clear();
		}
		super.onDestroy();
	}

	// Stores the flat list that buildKnowledgeTree later reads, and returns its argument.
	public static List setKnowledgeList(SelectKnowledgeActivity activity, List list) {
		activity.knowledgeList = list;
		return list;
	}

	public static void collapsePanel(SelectKnowledgeActivity activity) {
		activity.collapseSelectedPanel();
	}

	public static void unfocusTitle(SelectKnowledgeActivity activity, int titleColor) {
		activity.setTitleUnfocused(titleColor);
	}

	public static TextView getNoContentTextView(SelectKnowledgeActivity activity) {
		return activity.noContentTextView;
	}

	public static void applyCountTextColor(SelectKnowledgeActivity activity, int titleColor) {
		activity.setCountTextColor(titleColor);
	}

	public static void saveAndFinish(SelectKnowledgeActivity activity) {
		activity.saveSelectionAndFinish();
	}

	public static List<Knowledge> getKnowledgeList(SelectKnowledgeActivity activity) {
		return activity.knowledgeList;
	}

	public static Resources getCachedResources(SelectKnowledgeActivity activity) {
		return activity.resources;
	}

	public static TextView getTitleRightTextView(SelectKnowledgeActivity activity) {
		return activity.titleRightTextView;
	}

	public static TextView getNoDataView(SelectKnowledgeActivity activity) {
		return activity.noDataView;
	}

	public static ListView getListView(SelectKnowledgeActivity activity) {
		return activity.listView;
	}

	public static List getSelectedKnowledges(SelectKnowledgeActivity activity) {
		return activity.selectedKnowledges;
	}

	public static TextView getCountTextView(SelectKnowledgeActivity activity) {
		return activity.countTextView;
	}

	/**
	 * 根据所有知识点构建知识点树并刷新列表
	 */
	public static void buildKnowledgeTree(SelectKnowledgeActivity activity) {
		// Top-level entries are those with parent id 0. An entry whose parent chain never reaches
		// 0 is left out of the tree.
		List<Knowledge> list = activity.collectChildren(0L, activity.knowledgeList);
		// The root wraps no Knowledge, and it is flagged as root once its children are attached.
		CheckableKnowledgeNodeAdapter nodeItem = new CheckableKnowledgeNodeAdapter(null, activity.knowledgeFromFlag);
		activity.attachKnowledgeNodes(nodeItem, list);
		nodeItem.root = true;
		activity.adapter.setRootNode(nodeItem);
		activity.adapter.refresh();
	}

	public static int getSubjectId(SelectKnowledgeActivity activity) {
		return activity.subjectId;
	}

	public static User getStudentUser(SelectKnowledgeActivity activity) {
		return activity.studentUser;
	}

	public static List getKnowledgeIds(SelectKnowledgeActivity activity) {
		return activity.knowledgeIds;
	}

	public static Handler getHandler(SelectKnowledgeActivity activity) {
		return activity.handler;
	}

	/**
	 * 有选中的知识点时保存按钮显示为可用颜色
	 */
	public static void updateSaveButtonColor(SelectKnowledgeActivity activity) {
		if (activity.selectedKnowledges.size() > 0) {
			activity.titleRightTextView.setTextColor(activity.resources.getColor(R.color.green_529a04));
		} else {
			activity.titleRightTextView.setTextColor(
					activity.resources.getColor(R.color.record_question_task_can_not_submit_color));
		}
	}

	public static ErrorCountAdapter getAdapter(SelectKnowledgeActivity activity) {
		return activity.adapter;
	}

	public static long getErrorQuestionId(SelectKnowledgeActivity activity) {
		return activity.errorQuestionId;
	}

	public static ErrorQuestionManager getDataManager(SelectKnowledgeActivity activity) {
		return activity.dataManager;
	}

	public static LinearLayout getSelectedContentLayout(SelectKnowledgeActivity activity) {
		return activity.selectedContentLayout;
	}
	
}
