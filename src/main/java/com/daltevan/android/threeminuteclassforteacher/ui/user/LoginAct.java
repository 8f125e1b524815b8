/*
 * Runs the login screen. The teacher either types an email or mobile number and a password, or
 * picks a saved account from a drop-down under the username field. Picking an account fills the
 * username, shows one asterisk per character of the stored password and switches to sending the
 * stored password instead of the field's text. The login button checks the input, shows a loading
 * dialog and hands off to an authentication thread. Registration returns through onActivityResult
 * and can go straight to the main screen. The static methods at the end take the activity as an
 * argument and read or set its private fields from outside the class.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.GeneralActivityParent;
import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.Teacher;
import com.daltevan.android.threeminuteclassforteacher.service.PushMessageService;
import com.daltevan.android.threeminuteclassforteacher.ui.TeacherMainActivity;
import com.daltevan.android.threeminuteclassforteacher.widget.EditTextWithDel;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils2;
import unnamed.BaseFocusListener;
import unnamed.ImageLoader;
import unnamed.LoginAuthenticateThread;
import unnamed.LoginDeviceCheckCallback;
import unnamed.LoginDeviceCheckThread;
import unnamed.LoginPasswordWatcher;
import unnamed.LoginSuccessCallback;
import unnamed.LoginTeacherLoadThread;
import unnamed.LoginUsernameWatcher;
import unnamed.ActivityCallback;
import unnamed.TeacherAdapter;
import unnamed.TeacherDatabase;
import unnamed.TeacherItemCallback;
import unnamed.ToastUtil;
import unnamed.WrongQuestionRepository;

/**
 * The activity is also the TeacherItemCallback for the saved-teacher adapter, so taps on a row or
 * on its delete button come back through onTeacherAction.
 */
@SuppressLint("HandlerLeak")
public class LoginAct extends GeneralActivityParent implements View.OnClickListener, TeacherItemCallback {
	@ViewInject(id=R.id.login_user_name_ll)
	private LinearLayout userNameLayout;
	@ViewInject(id=R.id.login_user_name)
	private EditTextWithDel userNameInput;
	@ViewInject(id=R.id.login_user_list_arrow)
	private ImageButton userListArrow;
	@ViewInject(id=R.id.login_user_password)
	private EditTextWithDel passwordInput;
	@ViewInject(id=R.id.login_user_login)
	private Button loginButton;
	@ViewInject(id=R.id.login_user_image)
	private ImageView userImage;
	@ViewInject(id=R.id.login_find_password)
	private TextView findPasswordText;
	@ViewInject(id=R.id.login_free_register)
	private TextView registerText;
	
	/**
	 * Singletons fetched in onCreate; teacherCache is the store that saved accounts are deleted
	 * from.
	 */
	private WrongQuestionRepository teacherStore;
	private TeacherDatabase teacherCache;
	private TeacherAdapter teacherAdapter;
	/**
	 * The same list instance is handed to the adapter in onCreate; onTeacherAction removes from it
	 * and then passes it back to the adapter.
	 */
	private List<Teacher> teachers = new ArrayList<Teacher>();
	
	/**
	 * When true, the password field's text is the password. When false, the field holds only
	 * asterisks and savedPassword is sent instead. fillLoginFields sets it to false and
	 * enableTypedPassword sets it back to true.
	 */
	private boolean typingPassword = true;
	private String savedPassword;
	/**
	 * Number of characters in the stored password, used to draw the asterisks; getPasswordLength
	 * returns this value, not the field's current length.
	 */
	private int savedPasswordLength;
	/**
	 * Tracks whether the saved-user drop-down is open, in step with the arrow icon. Filling in a
	 * teacher (also the automatic fill at start, when the list was never open) closes it.
	 */
	private boolean dropDownShown = false;
	
	/**
	 * Set to true just before the registration screen opens; setRegistering lets other code change
	 * it.
	 */
	private boolean registering;
	
	private InputMethodManager inputMethodManager;
	
	private ImageLoader imageLoader;
	
	/**
	 * Both callbacks receive this activity twice in their constructors; dataListener is read
	 * through getDataListener, while loginCallback is a public field.
	 */
	private ActivityCallback dataListener = new LoginSuccessCallback(this,this);
	
	public ActivityCallback loginCallback = new LoginDeviceCheckCallback(this,this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.login_layout);
		
		this.teacherStore = WrongQuestionRepository.getInstance();
		this.teacherCache = TeacherDatabase.getInstance();
		this.imageLoader = ImageLoader.getInstance(this);
		// The adapter is created before the view wiring below, because setAdapter on the username
		// field needs it.
		this.teacherAdapter = new TeacherAdapter(this, teachers, this);
		
		this.loginButton.setOnClickListener(this);
		this.findPasswordText.setOnClickListener(this);
		this.registerText.setOnClickListener(this);
		
		this.userNameInput.setOnEditTextFocusChangeListener(BaseFocusListener.getInstance());
		// The watchers are instance fields initialised when the object is built, so they already
		// exist here even though they are declared further down.
		this.userNameInput.addTextChangedListener(userNameWatcher);
		this.passwordInput.setOnEditTextFocusChangeListener(BaseFocusListener.getInstance());
		this.passwordInput.addTextChangedListener(passwordWatcher);
		this.userListArrow.setOnClickListener(this);
		this.userNameInput.setAdapter(teacherAdapter);
		
		// The load thread is started last among the setup steps, after the adapter and listeners
		// are in place. Its priority is MAX_PRIORITY - 2, which is 10 - 2 = 8.
		Thread loadThread = new LoginTeacherLoadThread(this);
		loadThread.setPriority(Thread.MAX_PRIORITY - 2);
		loadThread.start();
		
		this.inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		Teacher teacher = null;
		boolean finish = false;
		
		// Skips the login screen for an account that is already logged in. The saved teacher must
		// be non-null with a status other than 0. Status 0 keeps this screen open.
		if (ThreeMinuteClassroomForTeacherApplication.getInstance().isLoggedIn()) {
			teacher = ThreeMinuteClassroomForTeacherApplication.getInstance().getTeacher();
		}
		if (teacher != null && teacher.getStatus() != 0) {
			this.redirectIntentTo(TeacherMainActivity.class);
			finish = true;
		}
		if (finish) {
			this.finish();
		}
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_user_list_arrow:
			if (this.dropDownShown) {
				this.userListArrow.setImageResource(R.drawable.arrow_down);
				this.userNameInput.dismissDropDown();
			} else {
				this.userListArrow.setImageResource(R.drawable.arrow_up);
				// The drop-down is sized to the whole username row, not just the text field, and
				// is shifted down 30 pixels.
				this.userNameInput.setDropDownWidth(userNameLayout.getWidth());
				this.userNameInput.setDropDownVerticalOffset(30);
				this.userNameInput.showDropDown();
			}
			// Flipped after either branch, so the flag stays in step with the arrow icon that was
			// just set.
			this.dropDownShown = !this.dropDownShown;
			break;
		case R.id.login_user_login:
			// Clearing focus first ends any editing on both fields before their text is read.
			this.userNameInput.clearFocus();
			this.passwordInput.clearFocus();
			String username = this.userNameInput.getText().toString().trim();
			// When an account was picked from the list, the field holds only asterisks, so
			// savedPassword is sent instead of the field's text.
			String password = this.typingPassword ? this.passwordInput.getText().toString().trim() : savedPassword;
			String[] inputs = new String[] {username, password};
			
			// An all-whitespace entry counts as blank here because both values are trimmed. A null
			// savedPassword also ends up in this check.
			if (StringUtils2.isAnyBlank(inputs)) {
				ToastUtil.show(this, R.string.name_or_password_isempty, Toast.LENGTH_SHORT);
				break;
			}
			
			// The username is checked as an email first, then as a mobile number; 0 means it is
			// neither and stops the login.
			int result = (StringUtils2.isEmail(username) ? 1 : (StringUtils2.isMobileNumber(username) ? 2 : 0));

			if (result == 0) {
				ToastUtil.show(this, R.string.username_style_is_wrong_text, Toast.LENGTH_SHORT);
				break;
			}
			// The dialog is shown before the thread starts, so it is already visible when the
			// thread begins its work.
			this.showLoadingDialog(R.string.loading_login_text);
			Thread authThread = new LoginAuthenticateThread(this, username, password);
			authThread.start();
			break;
		case R.id.login_find_password:
			this.startActivity(new Intent(this, FindUserPasswordAct.class));
			break;
		case R.id.login_free_register:
			this.registering = true;
			
			if (this.registering) {
				// Request code 1 is the value onActivityResult checks for to detect a finished
				// registration.
				this.startActivityForResult(new Intent(this, RegisterStep1Act.class), 1);
			} else {
				Thread devThread = new LoginDeviceCheckThread(this);
				devThread.start();
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen advances only when the request code is 1, the result is RESULT_OK and the
		// regist_success_status extra is true. A missing extra counts as false.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			boolean registStatus = data.getBooleanExtra("regist_success_status", false);
			if (registStatus){
				openMainAndFinish(TeacherMainActivity.class);
			}
		}
	}
	
	/**
	 * Tells PushMessageService to add the client-to-user mapping, then opens the target screen and
	 * closes this one, so back does not return to login.
	 */
	private void openMainAndFinish(Class<? extends Activity> clazz) {
		Intent serviceIntent = new Intent(this, PushMessageService.class);
		serviceIntent.putExtra("event", "match_or_release_cid_and_user_id");
		serviceIntent.putExtra("add_cid_uid_mapping", true);
		startService(serviceIntent);
		redirectIntentTo(clazz);
		finish();
	}
	
	private void redirectIntentTo(Class<? extends Activity> clazz) {
		// Reuses the intent that launched this activity, pointed at a new class, so any extras it
		// carried pass on to the next screen.
		Intent intent = getIntent();
		intent.setClass(this, clazz);
		startActivity(intent);
	}
	
	TextWatcher userNameWatcher = new LoginUsernameWatcher(this);
	TextWatcher passwordWatcher = new LoginPasswordWatcher(this);
	
	@Override
	public final void onTeacherAction(View v, Teacher teacher) {
		switch (v.getId()) {
		case R.id.login_user_item_del_button:
			this.teacherCache.deleteTeacher(teacher.getUserId());
			// Clears the username field only if it currently shows the account being deleted.
			if (this.userNameInput.getText().toString().equals(teacher.getUsername())) {
				this.userNameInput.setText("");
			}
			// If the deleted account is first in the list and others remain, the next one is
			// filled in before removal. For example, with [A, B, C], deleting A fills B and leaves
			// [B, C].
			if (teachers.get(0).getUserId() == teacher.getUserId() && teachers.size() > 1) {
				fillLoginFields(teachers.get(1));
			}
			teachers.remove(teacher);
			this.teacherAdapter.setTeachers(teachers);
			this.teacherAdapter.notifyDataSetChanged();
			break;		
		default:
			fillLoginFields(teacher);
		}
	}
	
	/**
	 * Selecting an account also closes the drop-down and resets the arrow, which keeps
	 * dropDownShown in step with the icon.
	 */
	private void fillLoginFields(Teacher teacher) {
		this.userListArrow.setImageResource(R.drawable.arrow_down);
		this.userNameInput.dismissDropDown();
		dropDownShown = false;
		
		this.userNameInput.setText(teacher.getUsername());
		this.savedPassword = teacher.getPassword();
		this.savedPasswordLength = teacher.getPasswordLength();
		// The field is emptied, then one "*" is appended per stored character; a length of 6 gives
		// "******". Each append is a text change and fires the password watcher.
		this.passwordInput.setText("");
		for (int i=0;i<teacher.getPasswordLength();i++) {
			this.passwordInput.append("*");
		}
		// The flag is cleared only after the asterisks are written, so during those appends it
		// still holds its previous value.
		this.typingPassword = false;
		loadTeacherAvatar(teacher, imageLoader, userImage);
	}
 	

	/**
	 * Uses the thumbnail path unless it is blank, and then falls back to the full portrait path.
	 * PersonCenterAct calls this as well, with its own loader and view.
	 */
	public static void loadTeacherAvatar(Teacher teacher,ImageLoader imageLoader,ImageView imageView) {
		String thumbnailPath = teacher.getThumbnailHeadPortraitPath();
		String imageUrl = StringUtils2.isBlank(thumbnailPath) ? teacher.getHeadPortraitPath() : thumbnailPath;
		imageLoader.setLoadingMode(imageView, 2);
		imageLoader.displayImage(imageView, imageUrl, R.drawable.teacher_new_defult_small, R.drawable.teacher_new_defult_big);
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On touch-down that reaches the activity while a view has focus, the open drop-down is
		// closed and the soft keyboard is hidden. The event is then consumed.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null) {
				if (this.dropDownShown) {
					this.userListArrow.setImageResource(R.drawable.arrow_down);
					this.userNameInput.dismissDropDown();
					this.dropDownShown = !this.dropDownShown;
				}
				this.inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	public static EditTextWithDel getPasswordInput(LoginAct loginAct) {
		return loginAct.passwordInput;
	}


	/**
	 * Replaces the list reference and returns the list it was given. The adapter is not told about
	 * the change here.
	 */
	public static List<Teacher> setTeachers(LoginAct loginAct,List<Teacher> teachers) {
		loginAct.teachers = teachers;
		return teachers;
	}

	public static void selectTeacher(LoginAct loginAct,Teacher teacher) {
		loginAct.fillLoginFields(teacher);
	}

	public static void openActivity(LoginAct loginAct,Class<? extends Activity> clazz) {
		loginAct.openMainAndFinish(clazz);
	
	}

	/**
	 * Returns the value it stored.
	 */
	public static boolean setRegistering(LoginAct loginAct,boolean registering) {
		loginAct.registering = registering;
		return registering;
	}

	public static ImageView getUserImage(LoginAct loginAct) {
		return loginAct.userImage;
	}

	public static Button getLoginButton(LoginAct loginAct){
		return loginAct.loginButton;
	}

	public static EditTextWithDel getUserNameInput(LoginAct loginAct) {
		return loginAct.userNameInput;
	}

	/**
	 * Makes the field's typed text count as the password again; it always returns true.
	 */
	public static boolean enableTypedPassword(LoginAct loginAct) {
		loginAct.typingPassword = true;
		return true;
	}

	public static TeacherDatabase getTeacherCache(LoginAct loginAct) {
		return loginAct.teacherCache;
	}

	public static List<Teacher> getTeachers(LoginAct loginAct) {
		return loginAct.teachers;
	}
	
	public static ImageButton getUserListArrow(LoginAct loginAct) {
		return loginAct.userListArrow;
	}
	
	public static TeacherAdapter getTeacherAdapter(LoginAct loginAct) {
		return loginAct.teacherAdapter;
	}

	public static ActivityCallback getDataListener(LoginAct loginAct) {
		return loginAct.dataListener;
	}

	public static boolean isTypingPassword(LoginAct loginAct) {
		return loginAct.typingPassword;
	}

	public static int getPasswordLength(LoginAct loginAct) {
		return loginAct.savedPasswordLength;
	}

	public static WrongQuestionRepository getTeacherStore(LoginAct loginAct) {
		return loginAct.teacherStore;
	}





}
