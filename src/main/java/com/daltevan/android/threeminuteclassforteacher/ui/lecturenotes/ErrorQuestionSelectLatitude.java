/*
 * Lets a teacher narrow the error questions by question type, time range and knowledge point, then
 * hands the choices back as an activity result. Three pre-inflated pages (type, time, knowledge)
 * sit in a ViewPager kept in step with a three-button RadioGroup. initViews reads the current
 * filters from the launching intent and replays them through applyInitialFilters; clicks then
 * change studyState, timeDimension and the date fields. The knowledge tree is built by
 * buildKnowledgeTree from the knowledges list, and the helper listeners and message handler reach
 * this activity's fields through the static accessors. The complete button packs the filters into
 * the result and closes the screen.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorCountAdapter;
import unnamed.ItemCallback;
import unnamed.ItemCallbackImpl;
import unnamed.KnowledgeCheckCallback;
import unnamed.LatitudeKnowledgeCheckListener;
import unnamed.LatitudeKnowledgeItemClickListener;
import unnamed.CheckableKnowledgeNodeAdapter;
import unnamed.LatitudeMessageHandler;
import unnamed.DatePickedListener;
import unnamed.StringUtils2;

@SuppressLint("InflateParams")
public class ErrorQuestionSelectLatitude  extends CheckUserLoginStatusAct implements
        View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    
    //标题栏控件
    private TextView leftTitleText;
    private TextView middleTitleText;
    
    //布局资源信息
    private Resources resources;
    private LayoutInflater layoutInflater;
    /**
     * Question type filter: 0 means none, 1 is set by the pic-question row and 2 by the
     * system-question row.
     */
    private int studyState = 0;
    /**
     * Time filter: empty, "today", "week", "month", or a "startMillis,endMillis" pair as accepted
     * in applyInitialFilters. Within this class it is replaced only by a today, week or month
     * click.
     */
    private String timeDimension ="";
    /**
     * Comma-separated knowledge ids from the intent, parsed into selectedIds.
     */
    private String conditionIds; 
    
    //查询语句条件信息
    private String startDate = "";
    private String endDate = "";
    /**
     * One day, 24 × 60 × 60 × 1000 = 86,400,000 ms, used to turn the exclusive end of an incoming
     * range into the last day shown.
     */
    private long dayMillis = 24 * 60 * 60 * 1000l;
    private int subjectId;
    /**
     * Built from the intent's user id and study step and handed out through getUser.
     */
    private User user;
    
    //选择知识点相关成员变量
    private ItemCallback knowledgeTreeItem = new ItemCallbackImpl();
    /**
     * Result map from key to knowledge id, filled on complete; keys are knowledge names, so two
     * selected knowledges with the same name keep only the later id.
     */
    private Map<String, Long> conditionIdMap = new HashMap<String, Long>();
    private List<Long> selectedIds = new ArrayList<Long>();
    private List<Knowledge> knowledges = new ArrayList<Knowledge>();
    private List<Knowledge> selectedKnowledges = new ArrayList<Knowledge>();
    
    //列表显示相关ui成员变量
    private ViewPager viewPager;//页卡内容  
    /**
     * Read by MyOnPageChangeListener through owner to mirror page changes onto the buttons.
     */
    RadioGroup radioGroup; 
    /**
     * Index of the page tied to the checked radio button: 0, 1 or 2.
     */
    private int checkedIndex = 0;
    List<View> pageViews;  
    ArrayList<LinearLayout> pageLayouts = new ArrayList<LinearLayout>();
    private LinearLayout systemQuestionLayout;
    private LinearLayout picQuestionLayout;
    private LinearLayout todayLayout;
    private LinearLayout weekLayout;
    private LinearLayout monthLayout;
    private ImageView picQuestionIcon;
    private ImageView systemQuestionIcon;
    private ImageView todayIcon;
    private ImageView weekIcon;
    private ImageView monthIcon;
    private TextView startTimeText;
    private TextView endTimeText;
    private ListView knowledgeListView;
    private TextView noDataView;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar calendar;
    private ErrorCountAdapter knowledgeAdapter;
    
    //工具
    @SuppressLint("HandlerLeak")
	private Handler messageHandler = new LatitudeMessageHandler(this);
    /**
     * Both listeners are given this activity so they can work on its state through the static
     * accessors.
     */
    private KnowledgeCheckCallback nodeCheckListener = new LatitudeKnowledgeCheckListener(this);
    private AdapterView.OnItemClickListener knowledgeItemClickListener = new LatitudeKnowledgeItemClickListener(this);

    @Override
    public final void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.error_question_select_latitude_layout);
        radioGroup = (RadioGroup)this.findViewById(R.id.error_records_list_latitude_radiogroup);
        radioGroup.setOnCheckedChangeListener(this); 
        
        //初始化标题
        findViewById(R.id.title_back_layer).setVisibility(View.GONE);
        leftTitleText = (TextView) findViewById(R.id.title_left_textview);
        leftTitleText.setPadding(getResources().getDimensionPixelSize(R.dimen.error_records_list_item_padding), 0, 0, 0);
        leftTitleText.setText(R.string.cancel_text);
        leftTitleText.setTextColor(getResources().getColor(R.color.error_quetion_number_green));
        leftTitleText.setVisibility(View.VISIBLE);
        leftTitleText.setOnClickListener(this);
        middleTitleText = (TextView)findViewById(R.id.title_middle_textview);
        middleTitleText.setVisibility(View.VISIBLE);
        middleTitleText.setText(R.string.option_text);
        
        TextView rightTitleText = (TextView)findViewById(R.id.title_right_textview);
        rightTitleText.setText(R.string.complete_text);
        rightTitleText.setTextColor(getResources().getColor(R.color.error_quetion_number_green));
        rightTitleText.setVisibility(View.VISIBLE);
        rightTitleText.setOnClickListener(this);
        
        //初始化变量
        Intent intent = getIntent();
        // Missing extras fall back to 0 for subject, study step and user id.
        subjectId = intent.getIntExtra("question_class_record_act_subject_id", 0);
        calendar = Calendar.getInstance();
        int studyStep = intent.getIntExtra("question_class_record_act_study_step", 0);
        // A study step of 0, which is also what an absent extra yields, is replaced by 4.
        if(studyStep == 0)
            studyStep = 4;
        long userId = intent.getLongExtra("question_class_record_act_user_id", 0l);
        user = new User();
        user.setUserId(userId);
        user.setStudyStep(studyStep);
        resources = getResources();
        
        //接收传入的试题检索条件
		studyState = intent.getIntExtra("question_class_record_act_is_exlained", 0);
		// getStringExtra returns null when the extra is absent, so later code tests these strings
		// with StringUtils2.isEmpty before use.
		timeDimension = intent.getStringExtra("question_class_record_act_time_dimension");
		conditionIds = intent.getStringExtra("question_class_record_act_condition_id");
		
		viewPager = (ViewPager) findViewById(R.id.error_records_list_latitude_viewpager);  
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));   
        layoutInflater = LayoutInflater.from(this); 
        // Each page is inflated without a parent; MyPagerAdapter attaches it to the ViewPager when
        // the page is instantiated.
        View timeView = layoutInflater.inflate(R.layout.select_latitude_question_time, null);  
        View typeView = layoutInflater.inflate(R.layout.select_latitude_question_type, null);
        View knowledgeView = layoutInflater.inflate(R.layout.select_latitude_question_knowledge, null);
        typeView.findViewById(R.id.select_question_type_layout);
        picQuestionLayout = (LinearLayout)typeView.findViewById(R.id.select_pic_question_ll);
        systemQuestionLayout = (LinearLayout)typeView.findViewById(R.id.select_system_question_ll);
        picQuestionLayout.setOnClickListener(this);
        systemQuestionLayout.setOnClickListener(this);
        picQuestionIcon = (ImageView)typeView.findViewById(R.id.select_pic_question_iv);
        systemQuestionIcon = (ImageView)typeView.findViewById(R.id.select_system_question_iv);
        todayLayout = (LinearLayout)timeView.findViewById(R.id.select_today_ll);
        weekLayout = (LinearLayout)timeView.findViewById(R.id.select_week_ll);
        monthLayout = (LinearLayout)timeView.findViewById(R.id.select_month_ll);
        todayLayout.setOnClickListener(this);
        weekLayout.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        todayIcon = (ImageView)timeView.findViewById(R.id.select_today_iv);
        weekIcon = (ImageView)timeView.findViewById(R.id.select_week_iv);
        monthIcon = (ImageView)timeView.findViewById(R.id.select_month_iv);
        startTimeText = (TextView)timeView.findViewById(R.id.select_time_start_tv);
        endTimeText = (TextView)timeView.findViewById(R.id.select_time_end_tv);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        
        // The adapter starts empty; buildKnowledgeTree later gives it a root node.
        knowledgeAdapter = new ErrorCountAdapter();
        knowledgeListView = (ListView)knowledgeView.findViewById(R.id.select_knowledges_listview);
        noDataView = (TextView)knowledgeView.findViewById(R.id.no_data_view);
        knowledgeListView.setAdapter(knowledgeAdapter);
        knowledgeAdapter.setItemCallback(knowledgeTreeItem);
        knowledgeListView.setOnItemClickListener(knowledgeItemClickListener);
        
        //加载页面信息
        pageViews = new ArrayList<View>();  
        // Page order type, time, knowledge must match the indexes 0, 1 and 2 used by
        // onCheckedChanged and MyOnPageChangeListener.
        pageViews.add(typeView);
        pageViews.add(timeView);  
        pageViews.add(knowledgeView);  
        
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);  
        viewPager.setCurrentItem(0);
        
        // Runs last because it clicks the type and time rows, which need their views and icons
        // already bound.
        applyInitialFilters();
    }
    
    
    /**
     * 初始化筛选条件
     */
    private void applyInitialFilters() {
		// Prefilling goes through performClick so the same onClick code sets both the icon and the
		// field value.
		if(studyState == 2)
			systemQuestionLayout.performClick();
		else if(studyState == 1)
			picQuestionLayout.performClick();
		
		if(!StringUtils2.isEmpty(timeDimension)){
			if(timeDimension.equals("today")){
				todayLayout.performClick();
			}else if(timeDimension.equals("week")){
				weekLayout.performClick();
			}else if(timeDimension.equals("month")){
				monthLayout.performClick();
			}else{
				// Any other value is read as "startMillis,endMillis". For "0,172800000", endMillis
				// becomes 172,800,000 − 86,400,000 = 86,400,000, so the end field shows the day
				// before the stored end. A value without a comma, or with non-numeric parts,
				// throws here.
				String[] dateArray = timeDimension.split(",");
				long startMillis = Long.valueOf(dateArray[0]);
				long endMillis = Long.valueOf(dateArray[1]) - dayMillis;
				startDate = dateFormat.format(new Date(startMillis));
				endDate = dateFormat.format(new Date(endMillis));
				startTimeText.setText(startDate);
				endTimeText.setText(endDate);
			}
		}
		// Each comma-separated token must parse as a long or the loop throws; duplicate ids are
		// kept as they are.
		if(!StringUtils2.isEmpty(conditionIds)){
			String[] idArray = conditionIds.split(",");
			for (String str : idArray){
				long id = Long.valueOf(str);
				selectedIds.add(id);
			}
		}
	}


	@SuppressLint("InlinedApi")
	@Override
    public void onClick(View v) {
        // The today, week and month rows act as a toggle group: clicking one hides the other two
        // icons and clears any custom dates, and clicking the one already shown resets
        // timeDimension to empty.
        switch (v.getId()) {
        
        case R.id.select_today_ll:
        	resetDates();
        	weekIcon.setVisibility(View.GONE);
        	monthIcon.setVisibility(View.GONE);
        	if(todayIcon.isShown()){
        		todayIcon.setVisibility(View.GONE);
        		timeDimension = "";
        	}else{
        		todayIcon.setVisibility(View.VISIBLE);
        		timeDimension = "today";
        	}
        	break;
            
        case R.id.select_week_ll:
        	resetDates();
        	todayIcon.setVisibility(View.GONE);
        	monthIcon.setVisibility(View.GONE);
        	if(weekIcon.isShown()){
        		weekIcon.setVisibility(View.GONE);
        		timeDimension = "";
        	}else{
        		weekIcon.setVisibility(View.VISIBLE);
        		timeDimension = "week";
        	}
        	break;
            
        case R.id.select_month_ll:
        	resetDates();
        	todayIcon.setVisibility(View.GONE);
        	weekIcon.setVisibility(View.GONE);
        	if(monthIcon.isShown()){
        		monthIcon.setVisibility(View.GONE);
        		timeDimension = "";
        	}else{
        		monthIcon.setVisibility(View.VISIBLE);
        		timeDimension = "month";
        	}
        	break;
         
        case R.id.select_time_start_tv:
        	showDatePicker(v.getId());
        	break;
        
        // An end date can be picked only once a start date exists; otherwise code 2 goes to the
        // handler instead.
        case R.id.select_time_end_tv:
        	if(!StringUtils2.isEmpty(startDate))
        		showDatePicker(v.getId());
        	else
        		messageHandler.sendEmptyMessage(2);
        	break;
        
        // The two type rows exclude each other in the same way; a second click on the shown one
        // returns studyState to 0.
        case R.id.select_pic_question_ll:
        	systemQuestionIcon.setVisibility(View.GONE);
        	if(picQuestionIcon.isShown()){
        		picQuestionIcon.setVisibility(View.GONE);
        		studyState = 0;
        	}else{
        		picQuestionIcon.setVisibility(View.VISIBLE);
        		studyState = 1;
        	}
        	break;
        	
        case R.id.select_system_question_ll:
        	picQuestionIcon.setVisibility(View.GONE);
        	if(systemQuestionIcon.isShown()){
        		systemQuestionIcon.setVisibility(View.GONE);
        		studyState = 0;
        	}else{
        		systemQuestionIcon.setVisibility(View.VISIBLE);
        		studyState = 2;
        	}
        	break;
        	
        // Cancel leaves without calling setResult, so no filter data goes back to the caller.
        case R.id.title_left_textview:
        	onBackPressed();
            this.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        	break;
        	
        case R.id.title_right_textview:
        	
        	// Chosen knowledges take priority. Only when no knowledge list was loaded do the ids
        	// from the intent pass through, each keyed by its own string form, so id 12 becomes
        	// key "12". If knowledges were loaded but none was chosen, the map keeps whatever it
        	// already holds.
        	if(selectedKnowledges.size() != 0){
        		for (Knowledge knowledge : selectedKnowledges) {
            		conditionIdMap.put(knowledge.getName(), knowledge.getKnowledgeId());
            	}
        	}else if(knowledges == null || knowledges.size() <= 0){
        		for (long id : selectedIds) {
            		conditionIdMap.put(String.valueOf(id), id);
            	}
        	}
        	// startDate and endDate are not put in the result; the time filter travels only as
        	// timeDimension.
        	Intent intent = new Intent (this, CoursewareSelectErrorAct.class);
        	intent.putExtra("question_class_record_act_is_exlained", studyState);
    		intent.putExtra("question_class_record_act_time_dimension", timeDimension);
    		intent.putExtra("question_class_record_act_condition_id_map", (Serializable)conditionIdMap);
    		intent.putExtra("flag", 1);
    		// The result is set before onBackPressed so it is in place when the screen closes.
    		setResult(Activity.RESULT_OK, intent);
    		onBackPressed();
    		this.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        	break;
        	
        default:
            break;
        }
    }
    
    /**
     * 重置日期显示
     */
    private void resetDates() {
    	// Restores the placeholder texts and empties both date strings, which also keeps the
    	// end-date field from opening until a new start date is picked.
    	startDate = "";
		endDate = "";
		startTimeText.setText(R.string.time_set_start_text);
		endTimeText.setText(R.string.time_set_end_text);
	}


	/**
     * 显示日期选择器并设置日期信息
     * @param id int类型，弹出日期选择器依赖的ID
     */  
    private void showDatePicker(int id){
        // The dialog opens on the date captured when initViews ran and cannot be dismissed with
        // back; the view id tells DatePickedListener which field to fill.
        DatePickerDialog datePickerDialog = new DatePickerDialog
        		(this,new DatePickedListener(this, id), calendar.get(Calendar.YEAR), 
        		calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
    }
    
    /**
     * String to Long
     * @param date  日期
     */
    @SuppressLint("SimpleDateFormat")
    public static long parseDateMillis(String date){  
        // Parses a yyyy-MM-dd string as midnight in the default time zone; a string that fails to
        // parse yields 0, the epoch.
        Calendar cal = Calendar.getInstance();  
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");  
        try {
            cal.setTime(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            cal.setTime(new Date(0));
        }  
        return cal.getTimeInMillis();   
    } 

    /**
     * 为指定的父节点添加子节点
     * @param rootNode
     * @param nodeList
     */
private void addKnowledgeNodes(CheckableKnowledgeNodeAdapter rootNode, List<Knowledge> nodeList) {
        // Builds one checkable node per knowledge, each sharing nodeCheckListener, and recurses
        // into non-empty child lists, so node nesting follows the knowledge hierarchy.
        CheckableKnowledgeNodeAdapter node;
        List<Knowledge> children;
        for (Knowledge knowledge : nodeList) {
            node = new CheckableKnowledgeNodeAdapter(knowledge, 0);
            node.checkListener = nodeCheckListener;
            rootNode.addChild(node);
            children = knowledge.getChildren();
            if (children != null && children.size() > 0) {
                addKnowledgeNodes(node, children);
            }
        }
    }

    /**
     * 构造树结构
     */
    public static void buildKnowledgeTree(ErrorQuestionSelectLatitude act) {

        // Collects the top-level knowledges, those with parent id 0, each already linked to its
        // children by findChildKnowledges.
        List<Knowledge> rootNodeList = act
                .findChildKnowledges(0l, act.knowledges);
        // Appends a synthetic entry with id -99 and parent 0, labelled by knowledge_none_text,
        // after the real top-level nodes.
        Knowledge temp = new Knowledge();
        temp.setParentId(0l);
        temp.setKnowledgeId(-99l);
        temp.setName(act.getString(R.string.knowledge_none_text));
        rootNodeList.add(temp);
        // The root wraps no knowledge; expanding it makes its direct children the visible first
        // level.
        CheckableKnowledgeNodeAdapter rootNode = new CheckableKnowledgeNodeAdapter(null, 0);
        act.addKnowledgeNodes(rootNode, rootNodeList);

        // 显示所有一级节点
        rootNode.expanded = true;
        act.knowledgeAdapter.setRootNode(rootNode);
        act.knowledgeAdapter.notifyDataChanged();
    }
    
    /**
     * 获取直属下级知识点
     * @param parentId 父ID
     * @param nodeList 知识点列表
     * @return 直属下级知识点列表
     */
	private List<Knowledge> findChildKnowledges(long parentId,
            List<Knowledge> nodeList) {

        // Scans the whole list for each level and stores every child list it finds on the parent
        // via setChildren, so the input objects are changed. A level with no children returns null
        // rather than an empty list, which addKnowledgeNodes checks for. For A(id 1, parent 0) and
        // B(id 2, parent 1) with parentId 0, the result is [A]; A's children are [B], and B's
        // children are null.
        List<Knowledge> childList = new ArrayList<Knowledge>();
        List<Knowledge> subChildList;
        for (Knowledge knowledge : nodeList) {
            if (knowledge.getParentId() == parentId) {
                childList.add(knowledge);
                subChildList = findChildKnowledges(knowledge.getKnowledgeId(),
                        nodeList);
                knowledge.setChildren(subChildList);
            }
        }

        if (childList.size() == 0) {
            return null;
        }

        return childList;
    }

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
        // Radio buttons map to pages 0, 1 and 2. Checking the third shows a loading dialog and
        // sends code 101 every time, including when a swipe checks it through
        // MyOnPageChangeListener.
        switch(checkedId) {
        case R.id.error_records_list_latitude_unconquered_radiobutton:
        	checkedIndex = 0;
        	break;
        case R.id.error_records_list_latitude_conquered_radiobutton:
        	checkedIndex = 1;
        	break;
        case R.id.error_question_latitude_count_radiobutton:
        	checkedIndex = 2;
        	showLoadingDialog(R.string.loading_text);
        	Message msg = Message.obtain(messageHandler,101);
	        msg.sendToTarget();   
        	break;
        }
        viewPager.setCurrentItem(checkedIndex,true); 
	}

	public static void doNothing() {
		// Empty block
		
	}

	/**
	 * These static accessors give the helper listeners and handler direct access to this
	 * activity's fields; the setters return the value they assign.
	 */
	public static List getKnowledges(ErrorQuestionSelectLatitude act) {
		
		return act.knowledges;
	}

	public static List setKnowledges(ErrorQuestionSelectLatitude act, List list) {
		act.knowledges = list;
		return list;
	}


	public static ListView getKnowledgeListView(ErrorQuestionSelectLatitude act) {
		
		return act.knowledgeListView;
	}


	public static TextView getNoDataView(ErrorQuestionSelectLatitude act) {
		
		return act.noDataView;
	}


	public static ErrorCountAdapter getKnowledgeAdapter(
			ErrorQuestionSelectLatitude act) {
		
		return act.knowledgeAdapter;
	}


	public static String setTimeDimension(ErrorQuestionSelectLatitude act,
			String timeDimension2) {
		act.timeDimension = timeDimension2;
		return timeDimension2;
	}


	public static String setStartDate(ErrorQuestionSelectLatitude act,
			String startDate2) {
		act.startDate = startDate2;
		return startDate2;
	}


	public static String setEndDate(ErrorQuestionSelectLatitude act,
			String endDate2) {
		act.endDate = endDate2;
		return endDate2;
	}


	public static List getSelectedIds(ErrorQuestionSelectLatitude act) {
		
		return act.selectedIds;
	}


	public static User getUser(ErrorQuestionSelectLatitude act) {
		
		return act.user;
	}


	public static int getSubjectId(ErrorQuestionSelectLatitude act) {
		
		return act.subjectId;
	}


	public static String getEndDate(ErrorQuestionSelectLatitude act) {
		
		return act.endDate;
	}


	public static String getStartDate(ErrorQuestionSelectLatitude act) {
		
		return act.startDate;
	}


	public static List getSelectedKnowledges(ErrorQuestionSelectLatitude act) {
		
		return act.selectedKnowledges;
	}


	public static ImageView getTodayIcon(ErrorQuestionSelectLatitude act) {
		
		return act.todayIcon;
	}


	public static Handler getMessageHandler(ErrorQuestionSelectLatitude act) {
		
		return act.messageHandler;
	}


	public static ImageView getWeekIcon(ErrorQuestionSelectLatitude act) {
		
		return act.weekIcon;
	}


	public static long getDayMillis(ErrorQuestionSelectLatitude act) {
		
		return act.dayMillis;
	}


	public static ImageView getMonthIcon(ErrorQuestionSelectLatitude act) {
		
		return act.monthIcon;
	}
	  

    public static class MyPagerAdapter extends PagerAdapter {
        final ErrorQuestionSelectLatitude owner;

        public MyPagerAdapter(ErrorQuestionSelectLatitude owner) {
          this.owner = owner;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int numPage) {
            ViewPager page = (ViewPager) container;
            View v = owner.pageViews.get(numPage);
            page.addView(v);
            return owner.pageViews.get(numPage);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; pageViews keeps it, so the icons and texts on a page survive
            // being destroyed and re-instantiated.
            ViewPager vp = (ViewPager) container;
            View v = owner.pageViews.get(position);
            vp.removeView(v);
        }

        @Override
        public int getCount() {
            return owner.pageViews.size();
        }


        @Override
        public boolean isViewFromObject(View v, Object object) {
            return (v == object);
        } 
    }

    public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        final ErrorQuestionSelectLatitude owner;

        public MyOnPageChangeListener(ErrorQuestionSelectLatitude owner) {
          this.owner = owner;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageScrollStateChanged(int state) {}

        @SuppressWarnings("deprecation")
        @Override
        public void onPageSelected(int position) {
             int page=0;
             switch(position){  
             case 0:  
                 page = R.id.error_records_list_latitude_unconquered_radiobutton;
                     break;  
             case 1:
                 page = R.id.error_records_list_latitude_conquered_radiobutton;
                     break;  
             case 2:
                 page = R.id.error_question_latitude_count_radiobutton;
                     break;  
             default:  
                     break;  
             }  
             RadioButton radioButton = (RadioButton)owner.radioGroup.findViewById(page);
             radioButton.setChecked(true);
        }
    }
}
