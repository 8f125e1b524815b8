/*
 * Runs the third registration screen, where a teacher enters a name, a request code, a city and
 * one or more teaching pairs of education step and subject. It receives a serializable
 * RegisterInfo from the starting activity, edits it in place and hands it back as the activity
 * result when the user goes back. Pickers use the managed showDialog/onCreateDialog API with ids 8
 * (city), 6 (step change confirmation), 4 (step and subject wheels) and 5 (grade). Helper
 * listener, handler and thread classes reach the private state through the public static accessors
 * at the end. The next button checks the inputs in order and then starts a RegisterThread.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.RegisterInfo;
import com.daltevan.android.threeminuteclassforteacher.model.TeachSubject;
import com.daltevan.android.threeminuteclassforteacher.widget.EditTextWithDel;
import com.daltevan.android.threeminuteclassforteacher.widget.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ActivityCallback;
import unnamed.ArrayWheelAdapter;
import unnamed.CitySelectListener;
import unnamed.EducationFormatter;
import unnamed.NameInputFilter;
import unnamed.RegisterResultCallback;
import unnamed.RegisterHandler;
import unnamed.RegisterThread;
import unnamed.StringUtils2;
import unnamed.StudyStepCancelListener;
import unnamed.StudyStepConfirmListener;
import unnamed.SubjectCancelListener;
import unnamed.SubjectConfirmListener;
import unnamed.RegisterDialogDismissListener;
import unnamed.GradeSelectListener;
import unnamed.ViewUtil;
import unnamed.ToastUtil;
import unnamed.TeacherDatabase;
import unnamed.WrongQuestionRepository;
import unnamed.WheelChangedListener;
import unnamed.WheelChangedListenerImpl;

public class RegisterStep3Act extends GeneralActivityParent implements
		View.OnClickListener {
	@ViewInject(id = R.id.register_step3_user_name)
	private EditTextWithDel userNameEt;
	@ViewInject(id = R.id.register_step3_requestcode)
	private EditTextWithDel requestCodeEt;
	@ViewInject(id = R.id.register_step3_city_tv)
	private TextView cityTv;
	@ViewInject(id = R.id.register_step3_edacation_step_button_ll)
	private LinearLayout educationStepButtonLl;
	@ViewInject(id = R.id.register_step3_edacation_step_button_divider_v)
	private View educationStepButtonDividerV;
	@ViewInject(id = R.id.register_step3_edacation_step_tv)
	private TextView educationStepTv;
	@ViewInject(id = R.id.register_step3_edacation_step_ll)
	private LinearLayout educationStepLl;
	@ViewInject(id = R.id.register_step3_edacation_step_continue_tv)
	private TextView educationStepContinueTv;
	@ViewInject(id = R.id.register_step3_edacation_step_continue_divider_v)
	private View educationStepContinueDividerV;
	@ViewInject(id = R.id.register_step3_next_button)
	private Button nextButton;
	@ViewInject(id = R.id.title_left_textview)
	private TextView titleLeftTextView;
	@ViewInject(id = R.id.title_back_layer)
	private LinearLayout titleBackLayer;
	
	/**
	 * Starts at 3, is replaced by the id passed to dialog 6, and is read back through
	 * getPendingEducationStepId.
	 */
	private int pendingEducationStepId = 3;
	/**
	 * Both selected ids are overwritten by saveTeachSubject from the wheel positions before each
	 * new TeachSubject is built.
	 */
	private int selectedEducationStepId = 0;
	private int selectedSubjectId = 0;
	/**
	 * True only after the label of an existing row is clicked, so saveTeachSubject replaces that
	 * row instead of appending.
	 */
	private boolean isEditingSubject = false;
	
	/**
	 * Filled each time dialog 4 is built, with the names for step ids 2, 3 and 4, each padded with
	 * two spaces on both sides.
	 */
	private final String[] educationStepNames = new String[3];
	/**
	 * Row 0 holds the subject names for ids 1 to 3, and rows 1 and 2 share one array of the names
	 * for ids 1 to 9.
	 */
	private final String[][] subjectNames = new String[3][];	
	/**
	 * The pairs shown as rows and checked by the next button. onCreate takes this list from
	 * registerInfo and creates an empty one when that is null.
	 */
	private List<TeachSubject> teachSubjects = new ArrayList<TeachSubject>();
	private TeachSubject editingTeachSubject;
	/**
	 * The next button refuses to continue while cityCode is empty, and cityName is only shown in
	 * cityTv.
	 */
	private String cityCode = null;
	private String cityName = null;
	/**
	 * A grade id; 0 means no grade is chosen, and any other value is shown through
	 * EducationFormatter.getGradeName.
	 */
	private int educationStep = 0;
	/**
	 * gradeWheel is bound to the teach_message_select_grade view and lists the education step
	 * names, while educationStepWheel is bound to teach_message_select_subject.
	 */
	private WheelView educationStepWheel;
	private WheelView gradeWheel;
	
	/**
	 * Keyed by the city code as a string, so the TreeMap sorts codes as text: "10" comes before
	 * "2".
	 */
	private TreeMap<String, String> cityNames = new TreeMap<String, String>();

	/**
	 * Holds only the most recently built dialog, whatever its id; dismissDialog closes that one.
	 */
	private Dialog dialog = null;

	private TeacherDatabase knowledgeRepository;
	private WrongQuestionRepository wrongQuestionRepository;

	private User user = null;
	
	private InputMethodManager inputMethodManager = null;
	
	private RegisterInfo registerInfo = new RegisterInfo();

	// 注册
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new RegisterHandler(this);
	public ActivityCallback callback = new RegisterResultCallback(this, this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_step3_layout);
		
		
		Intent intent = getIntent();
		
		// The starting activity must put a RegisterInfo under "register_info"; the value set at
		// the field is replaced here.
		registerInfo = (RegisterInfo) intent.getSerializableExtra("register_info");
		teachSubjects = registerInfo.getTeachSubjects();		
		if(teachSubjects == null){
			teachSubjects = new ArrayList<TeachSubject>();
			registerInfo.setTeachSubjects(teachSubjects);
		}
		
		wrongQuestionRepository = WrongQuestionRepository.getInstance();
		knowledgeRepository = TeacherDatabase.getInstance();

		user = new User();

		userNameEt.setFilters(new InputFilter[] { new NameInputFilter() });

		cityTv.setOnClickListener(this);
		educationStepTv.setOnClickListener(this);
		educationStepContinueTv.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		titleBackLayer.setOnClickListener(this);
		
		// 写入原有数据
		String userName = registerInfo.getUserName();
		userNameEt.setText(StringUtils2.isEmpty(userName) ? "" : userName);

		cityCode = registerInfo.getCityCode();
		cityName = registerInfo.getCityName();
		// A saved city removes the field's compound drawables and shows its name instead.
		if (!StringUtils2.isEmpty(cityCode)) {
			this.cityTv.setCompoundDrawables(null, null, null, null);
			this.cityTv.setText(this.cityName);
		}

		educationStep = registerInfo.getEducationStep();
		if (educationStep != 0) {
			String teacherName = EducationFormatter.getGradeName(educationStep);

			this.educationStepTv.setCompoundDrawables(null, null, null, null);
			this.educationStepTv.setText(teacherName);
		}

		// Builds one row per saved pair and switches between the first add button and the continue
		// link.
		refreshSubjectList();

		titleLeftTextView.setVisibility(View.VISIBLE);
		titleLeftTextView.setText(R.string.free_register_text);

		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
	@Override
	public void onBackPressed() {
		// The name is stored only when non-empty, so a blank field does not erase a name saved
		// earlier.
		String userName = userNameEt.getText().toString().trim();
		if (!StringUtils2.isEmpty(userName)) {
			registerInfo.setUserName(userName);
		}
		
		
		Intent intent = new Intent(this, RegisterStep2Act.class);
		intent.putExtra("register_info", registerInfo);
		
		// The result goes to the activity that started this one for a result; setResult does not
		// use the component set on the intent.
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Rebuilds the map each time, skipping key 0 and turning Integer keys into strings. Under
		// the managed dialog API, onCreateDialog runs for id 8 only when no dialog for that id is
		// cached, so a cached list keeps its old items.
		case R.id.register_step3_city_tv:
			cityNames.clear();
			for (Map.Entry<Integer, String> entry : EducationFormatter.cityNames
					.entrySet()) {
				if (entry.getKey() != 0) {
					cityNames.put(entry.getKey().toString(), entry.getValue());
				}
			}
			Bundle bundle = new Bundle();
			bundle.putBoolean("extra_key_city_datas", true);
			showDialog(8, bundle);
			break;

		// Both the first add button and the continue link open the wheels in add mode.
		case R.id.register_step3_edacation_step_tv:
		case R.id.register_step3_edacation_step_continue_tv:
			isEditingSubject = false;
			showDialog(4);
			break;
		// The tag was set by refreshSubjectList to the TeachSubject that the row shows.
		case R.id.register_step3_edacation_step_item_tv:
			isEditingSubject = true;
			editingTeachSubject = (TeachSubject) v.getTag();
			
			showDialog(4);
			break;
			
		case R.id.register_step3_edacation_step_delete_item_tv:
			isEditingSubject = false;
			TeachSubject teachSubject = (TeachSubject)v.getTag();
			
			// List.remove takes out the first element equal to the tagged object, and the rows are
			// then rebuilt from what is left.
			teachSubjects.remove(teachSubject);
			
			refreshSubjectList();
			break;
		// Checks run in this order: name, request code, city and at least one pair. Each failure
		// shows a toast and returns before the loading dialog. Name and request code are stored as
		// they pass, so they are kept even if a later check fails.
		case R.id.register_step3_next_button:
			userNameEt.clearFocus();
			requestCodeEt.clearFocus();
			String userName = userNameEt.getText().toString().trim();
			String requstCode = requestCodeEt.getText().toString().trim();
			if (StringUtils2.isEmpty(userName)) {
				ToastUtil.show(this, R.string.please_input_your_name,
						0);
				return;
			}
			registerInfo.setUserName(userName);
			if(StringUtils2.isEmpty(requstCode)){
				ToastUtil.show(this, R.string.please_input_your_requestcode,
						0);
				return ;
			}
			registerInfo.setRequestCode(requstCode);
			if (StringUtils2.isEmpty(cityCode)) {
				ToastUtil.show(this, R.string.please_input_your_city,
						0);
				return;
			}
			if(teachSubjects.size()==0){
				ToastUtil.show(this, R.string.please_input_your_suject, Toast.LENGTH_SHORT);
				return ;
			}
			showLoadingDialog(R.string.loading_regist_user_text);
			
			// Registration runs on its own thread, and the loading dialog is shown first so it is
			// already up while the thread works.
			RegisterThread registerThread = new RegisterThread(this);
			registerThread.start();
			break;
		case R.id.title_back_layer:
			onBackPressed();
			break;
		}
	}
	@Override
	@SuppressLint("InflateParams")
	protected Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		// keySet and values of the same TreeMap iterate in the same key order, so cityCodes[i] is
		// the code of cityNameValues[i].
		case 8: // city list
			boolean isLoacteCityDatas = args.getBoolean("extra_key_city_datas");
			String[] cityCodes = new String[cityNames.size()];
			String[] cityNameValues = new String[cityNames.size()];
			if (cityNames != null) {
				cityNames.keySet().toArray(cityCodes);
				cityNames.values().toArray(cityNameValues);
			}
			dialog = createListDialog(cityNameValues, R.string.user_chose_city,
					new CitySelectListener(this, isLoacteCityDatas,
							cityCodes, cityNameValues));
			break;
		// The args bundle must hold "extra_key_education_step_id"; its step name is put into the
		// warning text.
		case 6: // confirm changing the study step
			this.pendingEducationStepId = args
					.getInt("extra_key_education_step_id");
			dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
							dialogTheme))
					.setTitle(R.string.update_study_step_warn_title)
					.setMessage(
							getString(R.string.update_study_step_warn_content,
									EducationFormatter.getEducationStepName(pendingEducationStepId)))
					// 添加确定按钮
					.setPositiveButton(R.string.ok_text,
							new StudyStepConfirmListener(this))
					.setNegativeButton(R.string.cancel_text,
							new StudyStepCancelListener(this)).create();
			break;
		case 4: // study step and subject wheels
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    LayoutInflater inflater = getLayoutInflater();
		    View view = inflater.inflate(R.layout.teach_message_select_dialog_layout, null);
		    
		    gradeWheel = (WheelView) view.findViewById(R.id.teach_message_select_grade);
		    // Index i2 maps to step id i2 + 2, so wheel positions 0, 1 and 2 stand for steps 2, 3
		    // and 4.
		    for (int i2 = 0; i2 <= 2; i2++) {
		    	int educationStepId = i2 + 2;
		 		educationStepNames[i2] ="  "+ EducationFormatter.getEducationStepName(educationStepId)+"  ";
		    }
		    gradeWheel.setCyclic(true);
		    gradeWheel.setVisibleItems(3);
		    gradeWheel.setAdapter(new ArrayWheelAdapter<String>(educationStepNames, (byte) 0));

		    String[] allSubject = new String[9];
		    String[] junionSubject = new String[3];
		    for(int i2 = 0;i2<=8;i2++){
		    	// For i2 below 3 this gives i2 + 1, the same id used for allSubject, so the junior
		    	// list is the first three entries of the full one.
		    	int edcationStepId = i2<3?i2 + 1:0;
		    	if(i2<3){
		    		junionSubject[i2] = "  "+EducationFormatter.getSubjectName(edcationStepId)+"  ";
		    	}
		    	allSubject[i2] ="  "+ EducationFormatter.getSubjectName(i2 + 1)+"  ";
		    }
		    for(int i2 = 0;i2<= 2;i2++){
		    	if(i2<=0){
		    		subjectNames[i2] = junionSubject;
		    	}else {
		    		subjectNames[i2] = allSubject;
				}
		    	
		    }
		    educationStepWheel = (WheelView) view.findViewById(R.id.teach_message_select_subject);
		    educationStepWheel.setCyclic(true);
		    educationStepWheel.setVisibleItems(3);
		    gradeWheel.addChangingListener(wheelChangedListener);
		    educationStepWheel.addChangingListener(wheelChangedListener);
		    // 3 / 2 = 1, so the wheel starts on its middle entry, which is step id 3.
		    gradeWheel.setCurrentItem(educationStepNames.length/2);
		    builder.setTitle(R.string.user_chose_suject)						
						.setView(view)
						.setPositiveButton(R.string.confirm_text,
	                            new SubjectConfirmListener(this))	
		            	.setNegativeButton(R.string.cancel_text,
	                            new SubjectCancelListener(this));
						 dialog = builder.create();
		    break;
		case 5: // grade list
			// Grade ids 1 to 12 map to indexes 0 to 11; the case then falls into default, which
			// only breaks.
			String[] gradeValues = new String[12];
			for (int g = 1; g <= gradeValues.length; g++) {
				gradeValues[g - 1] = EducationFormatter.getGradeName(g);
			}
			dialog = createListDialog(gradeValues, R.string.user_chose_grade,
					new GradeSelectListener(this, gradeValues));
		default:
			break;
		}
		// The dismiss listener gets the dialog id, so it can tell which picker closed.
		dialog.setOnDismissListener(new RegisterDialogDismissListener(this, id));
		ViewUtil.prepareDialog(dialog);
		
		return dialog;
	}
	/**
	 * Builds a themed list dialog whose listener receives the index of the tapped item within
	 * items.
	 */
	private Dialog createListDialog(final String[] items, int titleResId,
			DialogInterface.OnClickListener onClickListener) {
		return new AlertDialog.Builder(new ContextThemeWrapper(this,
				dialogTheme))
				.setTitle(titleResId)
				.setIcon(android.R.drawable.ic_dialog_map)
				.setItems(items,
						onClickListener).create();
	}
	
	/**
	 * Clears and rebuilds every row from teachSubjects, so it must run after each add, edit or
	 * delete.
	 */
	private void refreshSubjectList(){
		educationStepLl.removeAllViews();
		if(teachSubjects.size()>0){
			educationStepButtonLl.setVisibility(View.GONE);
			educationStepButtonDividerV.setVisibility(View.GONE);
			educationStepContinueTv.setVisibility(View.VISIBLE);
			educationStepContinueDividerV.setVisibility(View.VISIBLE);
			for(TeachSubject sbuject:teachSubjects){
				// Inflating with a root attaches the row and returns the root, so the new row is
				// read back as the last child.
				getLayoutInflater().inflate(R.layout.register_step3_edacation_step_item_layout, this.educationStepLl);
				View view = educationStepLl.getChildAt(educationStepLl.getChildCount()-1);
				TextView nameTextView = (TextView) view.findViewById(R.id.register_step3_edacation_step_item_tv);
				TextView deleteTextView = (TextView) view.findViewById(R.id.register_step3_edacation_step_delete_item_tv);
				// The same TeachSubject is set as the tag of the row, its label and its delete
				// view, so onClick can recover it from either view.
				view.setTag(sbuject);
				nameTextView.setTag(sbuject);
				deleteTextView.setTag(sbuject);
				// The label is the step name followed directly by the subject name, with no
				// separator.
				nameTextView.setText(EducationFormatter.getEducationStepName(sbuject.getEducationStepId())
						+EducationFormatter.getSubjectName(sbuject.getSubjectId()));
				nameTextView.setOnClickListener(this);
				deleteTextView.setOnClickListener(this);
			}
			
		}else {
			educationStepContinueTv.setVisibility(View.GONE);
			educationStepContinueDividerV.setVisibility(View.GONE);
			educationStepButtonLl.setVisibility(View.VISIBLE);
			educationStepButtonDividerV.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent is only reached for touches no view consumed, so tapping empty
		// space hides the keyboard of the focused field.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
				&& getCurrentFocus().getWindowToken() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Shared by both wheels, so the listener gets a change from either of them.
	 */
	private WheelChangedListener wheelChangedListener = new WheelChangedListenerImpl(this);

	/**
	 * These static accessors let the helper classes read and write private fields. Each setter
	 * returns the value it stores.
	 */
	public static int setEducationStep(RegisterStep3Act act, int educationStep) {
		act.educationStep = educationStep;
		return educationStep;
	}

	public static RegisterInfo getRegisterInfo(RegisterStep3Act act) {
		return act.registerInfo;
	}

	public static String setCityName(RegisterStep3Act act, String cityName) {
		act.cityName = cityName;
		return cityName;
	}

	public static int setSelectedEducationStepId(RegisterStep3Act act, int educationStepId) {
		act.selectedEducationStepId = educationStepId;
		return educationStepId;
	}

	public static int getPendingEducationStepId(RegisterStep3Act act) {
		return act.pendingEducationStepId;
	}

	public static String setCityCode(RegisterStep3Act act, String cityCode) {
		act.cityCode = cityCode;
		return cityCode;
	}

	public static WrongQuestionRepository getWrongQuestionRepository(RegisterStep3Act act) {
		return act.wrongQuestionRepository;
	}

	public static int setSelectedSubjectId(RegisterStep3Act act, int subjectId) {
		act.selectedSubjectId = subjectId;
		return subjectId;
	}

	public static void updateSubjectList(RegisterStep3Act act) {
		act.refreshSubjectList();
	}

	public static int getEducationStep(RegisterStep3Act act) {
		return act.educationStep;
	}

	public static TextView getEducationStepTv(RegisterStep3Act act) {
		return act.educationStepTv;
	}
	
	/**
	 * Does nothing when no dialog has been built yet or the last one is already hidden.
	 */
	public static void dismissDialog(RegisterStep3Act act) {
		if (act.dialog != null && act.dialog.isShowing()) {
			act.dialog.dismiss();
		}
	}

	public static TreeMap<String, String> getCityNames(RegisterStep3Act act) {
		return act.cityNames;
	}

	public static TeacherDatabase getKnowledgeRepository(RegisterStep3Act act) {
		return act.knowledgeRepository;
	}

	public static User getUser(RegisterStep3Act act) {
		return act.user;
	}

	public static String getCityName(RegisterStep3Act act) {
		return act.cityName;
	}

	public static TextView getCityTv(RegisterStep3Act act) {
		return act.cityTv;
	}

	public static String getCityCode(RegisterStep3Act act) {
		return act.cityCode;
	}

	public static String[][] getSubjectNames(RegisterStep3Act act) {
		return act.subjectNames;
	}

	public static WheelView getEducationStepWheel(RegisterStep3Act act) {
		return act.educationStepWheel;
	}

	/**
	 * Maps wheel positions to ids: for example, grade index 1 and subject index 4 give step 3 and
	 * subject 5. It does not rebuild the rows; updateSubjectList does that.
	 */
	public static void saveTeachSubject(RegisterStep3Act act) {
		TeachSubject teachSubject = new  TeachSubject();
		
		act.selectedEducationStepId = act.gradeWheel.getCurrentItem()+2;
		act.selectedSubjectId = act.educationStepWheel.getCurrentItem()+1;
		
		teachSubject.setEducationStepId(act.selectedEducationStepId);
		teachSubject.setSubjectId(act.selectedSubjectId);	
		
		// A new pair is appended only if no entry already has the same step and subject ids. In
		// edit mode, the edited entry is replaced at its own index, so the list order stays the
		// same, unless an entry already has the chosen pair.
		if(!act.isEditingSubject||act.editingTeachSubject==null){
			if(!isContainTeachSubject(act.teachSubjects, teachSubject)){
				act.teachSubjects.add(teachSubject);
			}
		}else{
			if(!isContainTeachSubject(act.teachSubjects, teachSubject)){
				int editIndex = act.teachSubjects.indexOf(act.editingTeachSubject);
				act.teachSubjects.set(editIndex, teachSubject);
			}
			// Cleared in both outcomes, so a later save without a fresh row click takes the append
			// branch even though isEditingSubject is still true.
			act.editingTeachSubject = null;
		}
		
	}
	/**
	 * Compares step and subject ids, not object identity, so a new TeachSubject with an existing
	 * pair counts as present; an empty list gives false.
	 */
	private static boolean isContainTeachSubject(List<TeachSubject> teachSubjects,TeachSubject teachSubject){
		boolean contain = false;
		int educationStepId = teachSubject.getEducationStepId();
		int subjectId = teachSubject.getSubjectId();
		for(TeachSubject sub:teachSubjects){
			if(educationStepId==sub.getEducationStepId()&&subjectId==sub.getSubjectId()){
				contain = true;
				break;
			}
		}
		return contain;
	}
}
