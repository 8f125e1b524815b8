/*
 * Lets a teacher edit a wrong-question record handed in by the error-question list: it shows the
 * question picture, lets the teacher choose subject, question type and knowledge points, record a
 * voice note of up to 60 seconds, and save. Every choice is written into one QuestionTask that
 * initViews builds from the intent. The subject and type dialogs, the knowledge-picker result and
 * the voice note each update that task, and the save button hands it to an UploadRunnable on a new
 * thread. Helper listener, handler and timer classes reach the activity's private state only
 * through the static accessors. The sound service is bound in onStart and unbound in onStop, which
 * also ends any recording, playback, popup or dialog still running.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.recorderrors;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.model.ErrorQuestionRecord;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.ThreeMinuteClassroomForTeacherApplication;
import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;
import com.daltevan.android.threeminuteclassforteacher.service.SoundRecordAndPlayService;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.UploadProgressListener;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.StringUtils2;
import unnamed.EducationFormatter;
import unnamed.ToastUtil;
import unnamed.TeacherDatabase;
import unnamed.WrongQuestionRepository;
import unnamed.ErrorCallback;
import unnamed.PlaybackStartCallback;
import unnamed.DurationCallback;
import unnamed.SoundRecordBinder;
import unnamed.RecordSoundServiceConnection;
import unnamed.RecordErrorFinishListener;
import unnamed.RecordErrorOptionListener;
import unnamed.RecordErrorOptionCancelListener;
import unnamed.UploadRunnable;
import unnamed.ViewHideHandler;
import unnamed.RecordErrorDurationListener;
import unnamed.RecordErrorPlaybackStartListener;
import unnamed.ErrorQuestionPlaybackErrorListener;
import unnamed.RecordCountDownTimer;

/** 
 * 在线录题页面 
 */
@SuppressLint("InflateParams")
public class RecordErrorQuestionActivity extends CheckUserLoginStatusAct implements OnClickListener {
	/**
	 * -1 means no subject chosen yet; showSelectionDialog and the photo result in onActivityResult
	 * test for it.
	 */
	private int subjectId = -1;
	/**
	 * -1 or 0 means no question type; applySelection sets 0 whenever the subject changes.
	 */
	private int questionTypeId = -1;
	private User currentUser;
	private User studentUser;
	private TextView subjectDescribeView;
	private TextView subjectContentView;
	private TextView questionTypeContentView;
	private TextView knowledgeContentView;
	private TextView titleLeftTextView;
	private TextView titleRightTextView;
	private LinearLayout titleBackLayer;
	private LinearLayout unselectedKnowledgeLayout;
	private LinearLayout selectedKnowledgeLayout;
	private RelativeLayout subjectContentLayout;
	private RelativeLayout questionTypeLayout;
	private ImageView recordIndicator;
	private ImageView questionDetailImage;
	private LayoutAnimationController layoutAnimationController;
	/**
	 * Static, so the last knowledge selection outlives this activity instance until resetEditState
	 * replaces it; onActivityResult overwrites it only when the picker reports a saved choice.
	 */
	private static List<Knowledge> selectedKnowledges = new ArrayList<Knowledge>();
	private Animation openAnimation;
	///////////////////声音//////////////////////////////////
	private SoundRecordBinder soundRecorder;
	private AnimationDrawable popupAnimation;
	private PopupWindow popupWindow;
	private RecordCountDownTimer countdownTimer;
	private TextView countdownView;
	private LinearLayout soundLayout;
	LinearLayout soundContainer;
	private TextView soundDurationView;
	/**
	 * Length of the finished voice note in milliseconds, set by showSoundDuration and reused to
	 * restart the countdown and to redraw the label after playback.
	 */
	private long soundDuration;
	private AnimationDrawable soundAnimation;
	private ImageView soundIcon;
	private String soundPath;
	private boolean soundActive = false;
	/**
	 * startRecording passes this value unchanged to the timer, and restartCountdown passes its
	 * negation for playback.
	 */
	private boolean countdownForward = true;
	/**
	 * Set from the return value of bindService, so onStop unbinds even if the connection never
	 * arrived.
	 */
	private boolean serviceBound;
	private ServiceConnection serviceConnection = new RecordSoundServiceConnection(
			this);
	/**
	 * True while an upload thread is running; it keeps a second save tap from starting another
	 * upload until clearSaving resets it.
	 */
	private boolean canSave = true;
	private boolean saving = false;
	private boolean recording;
	private boolean playing;
	private boolean fromErrorList;
	/**
	 * The question-type dialog refuses to open until this is true, because the type list depends
	 * on the subject.
	 */
	private boolean subjectChosen;
	private boolean initialized;
	private int captureIndex;
	private long pendingDuration;
	private int reviewTimes;
	private int coursewarePagesCount;
	private QuestionTask questionTask;
	private ExaminationQuestion examinationQuestion;
	private WrongQuestionRepository dataManager;
	private TeacherDatabase knowledgeManager;
	private String questionKey;
	private Resources resources;
	private AlertDialog singleChoiceDialog;
	private AlertDialog alertDialog;
	@SuppressLint("HandlerLeak")
	private Handler handler8 = new ViewHideHandler(this);
	public DurationCallback recordListener = new RecordErrorDurationListener(this);

	private PlaybackStartCallback playbackListener  = new RecordErrorPlaybackStartListener(this);
	private ErrorCallback soundListener = new ErrorQuestionPlaybackErrorListener(this);
	/** Progress of the file upload on save; none is shown. */
	private UploadProgressListener progressListener;

	/**
	 * GONE, not INVISIBLE, so the hidden view gives up its layout space.
	 */
	private static void switchVisibility(View showView, View hideView) {
		showView.setVisibility(View.VISIBLE);
		hideView.setVisibility(View.GONE);
	}

	/**
	 * Runs when a recording ends, either through handleSoundDuration from the duration listener or
	 * through finishRecordingAtLimit with 60000 ms. It swaps the recording controls for the
	 * playback row and shows the formatted length. Every call with a non-blank path adds another
	 * interaction message of resource type 3; the path goes in as the text and the duration as the
	 * create time. onBackPressed looks for type 3 to decide whether to warn before leaving.
	 */
	private void showSoundDuration(final long duration) {
		soundDuration = duration;
		final String formattedDuration = SoundRecordAndPlayService.formatDuration(duration);
		switchVisibility(soundContainer, soundLayout);
		soundContainer.setVisibility(View.VISIBLE);
		soundDurationView.setText(formattedDuration);
		soundActive = true;
		if (!StringUtils2.isAllBlank(soundPath)) {
			final InteractionMessage audioMessage = new InteractionMessage();
			audioMessage.setContentText(soundPath);
			audioMessage.setResourceType(3);
			audioMessage.setCreateTime(duration);
			questionTask.addInteractionMessage(audioMessage);
		}
		Logger.log(RecordErrorQuestionActivity.class, "handlerSoundDuration");
	}

	/**
	 * Labels and keys are copied in the map's iteration order, so optionLabels[i] names
	 * optionValues[i]. The pre-checked row is the position of the current id, or -1 if none is
	 * checked. For example, with keys [1, 2, 3] and subjectId 2, selectedIndex becomes 1. The id
	 * in effect before the choice is passed to the listener as defaultSelectedId so applySelection
	 * can tell whether the subject changed.
	 */
	private void showSelectionDialog(final Map<Integer, String> optionMap,
			final TextView contentView, final int dialogTitleId,
			final int emptyHintId) {
		final StringBuffer contentText = new StringBuffer();
		final String[] optionLabels = new String[optionMap.size()];
		final Integer[] optionValues = new Integer[optionMap.size()];
		final int defaultSelectedId = dialogTitleId == R.string.subject_select_text ? subjectId
				: questionTypeId;
		optionMap.values().toArray(optionLabels);
		optionMap.keySet().toArray(optionValues);

		int selectedIndex = -1;
		if (dialogTitleId == R.string.subject_select_text && subjectId != -1) {
			int currentIndex = -1;
			for (final int optionValue : optionValues) {
				currentIndex += 1;
				if (optionValue == subjectId) {
					selectedIndex = currentIndex;
					break;
				}
			}
		} else if (dialogTitleId == R.string.question_type_text
				&& questionTypeId != -1 && questionTypeId != 0) {
			int currentIndex = -1;
			for (final int optionValue : optionValues) {
				currentIndex += 1;
				if (optionValue == questionTypeId) {
					selectedIndex = currentIndex;
					break;
				}
			}
		}

		RecordErrorOptionListener optionListener = new RecordErrorOptionListener(this, contentText, optionLabels, dialogTitleId, optionValues, contentView, defaultSelectedId);
		this.singleChoiceDialog = new AlertDialog.Builder(
				new ContextThemeWrapper(this, dialogTheme))
				.setIcon(android.R.drawable.ic_dialog_map)
				.setTitle(emptyHintId)
				.setNegativeButton(
						resources.getString(R.string.cancel_text),
						new RecordErrorOptionCancelListener(this))
				.setSingleChoiceItems(optionLabels, selectedIndex, optionListener)
				.create();
		this.singleChoiceDialog.show();
	}

	/**
	 * Called by the option listener after a row is picked. An empty selectedContent leaves the
	 * label unchanged. A new subject resets the question type to 0 and its label to the prompt,
	 * since getQuestionTypes builds its list from subjectId. Both ids are then copied into the
	 * task whether or not anything changed.
	 */
	public static void applySelection(RecordErrorQuestionActivity activity, TextView contentView,
			int titleId, int defaultSelectedId, StringBuffer selectedContent) {
		if (selectedContent.length() != 0) {
			if (titleId == R.string.subject_select_text) {
				contentView.setText(selectedContent.toString());
				activity.subjectChosen = true;
			} else {
				contentView.setText(selectedContent.toString());
			}
		}
		if (titleId == R.string.subject_select_text
		    && activity.subjectId != defaultSelectedId) {
			activity.questionTypeId = 0;
			activity.questionTypeContentView.setText(R.string.please_chose_text);
		}
		activity.questionTask.setSubjectId(activity.subjectId);
		activity.questionTask.setQuestionTypeId(activity.questionTypeId);
	}

	/**
	 * These static accessors give the helper listener, timer, handler and runnable classes read
	 * and write access to private fields.
	 */
	public static int setSubjectId(RecordErrorQuestionActivity activity, int subjectId) {
		activity.subjectId = subjectId;
		return subjectId;
	}

	public static String setSoundPath(RecordErrorQuestionActivity activity, String soundPath) {
		activity.soundPath = soundPath;
		return soundPath;
	}

	public static PlaybackStartCallback getPlaybackListener(RecordErrorQuestionActivity activity) {
		return activity.playbackListener;
	}

	public static SoundRecordBinder setSoundRecorder(RecordErrorQuestionActivity activity, SoundRecordBinder soundRecorder) {
		activity.soundRecorder = soundRecorder;
		return soundRecorder;
	}

	public static void handleSoundDuration(RecordErrorQuestionActivity activity, long duration) {
		activity.showSoundDuration(duration);
	}

	public static int setQuestionTypeId(RecordErrorQuestionActivity activity, int questionTypeId) {
		activity.questionTypeId = questionTypeId;
		return questionTypeId;
	}

	public static long setPendingDuration(RecordErrorQuestionActivity activity, long duration) {
		activity.pendingDuration = duration;
		return duration;
	}

	public static ErrorCallback getSoundListener(RecordErrorQuestionActivity activity) {
		return activity.soundListener;
	}

	public static SoundRecordBinder getSoundRecorder(RecordErrorQuestionActivity activity) {
		return activity.soundRecorder;
	}

	public static String getSoundPath(RecordErrorQuestionActivity activity) {
		return activity.soundPath;
	}

	public static long getSoundDuration(RecordErrorQuestionActivity activity) {
		return activity.soundDuration;
	}

	public static boolean markSoundActive(RecordErrorQuestionActivity activity) {
		activity.soundActive = true;
		return true;
	}

	public static boolean markServiceBound(RecordErrorQuestionActivity activity) {
		activity.serviceBound = true;
		return true;
	}

	public static ImageView getRecordIndicator(RecordErrorQuestionActivity activity) {
		return activity.recordIndicator;
	}

	public static Handler getHandler(RecordErrorQuestionActivity activity) {
		return activity.handler8;
	}

	public static boolean markPlaying(RecordErrorQuestionActivity activity) {
		activity.playing = true;
		return true;
	}

	/**
	 * Cancels any running timer first so only one drives the countdown. It then counts over the
	 * recorded length with the direction flag opposite to recording's.
	 */
	public static void restartCountdown(RecordErrorQuestionActivity activity) {
		if (activity.countdownTimer != null) {
			activity.countdownTimer.cancel();
		}
		activity.countdownTimer = new RecordCountDownTimer(activity, activity.soundDuration, !activity.countdownForward);
		activity.countdownTimer.start();
	}

	public static AnimationDrawable getSoundAnimation(RecordErrorQuestionActivity activity) {
		return activity.soundAnimation;
	}

	/** Ends a recording that reached the maximum length of 60 seconds. */
	public static void finishRecordingAtLimit(RecordErrorQuestionActivity activity) {
		activity.popupAnimation.stop();
		activity.countdownTimer.cancel();
		activity.popupWindow.dismiss();
		activity.stopSoundRecording();
		activity.soundActive = false;
		activity.showSoundDuration(60000L);
	}

	public static void stopPlayback(RecordErrorQuestionActivity activity) {
		activity.stopSoundPlayback();
	}

	public static TextView getCountdownView(RecordErrorQuestionActivity activity) {
		return activity.countdownView;
	}

	public static TextView getSoundDurationView(RecordErrorQuestionActivity activity) {
		return activity.soundDurationView;
	}

	public static QuestionTask getQuestionTask(RecordErrorQuestionActivity activity) {
		return activity.questionTask;
	}

	public static int getSubjectId(RecordErrorQuestionActivity activity) {
		return activity.subjectId;
	}

	public static ExaminationQuestion getExaminationQuestion(RecordErrorQuestionActivity activity) {
		return activity.examinationQuestion;
	}

	public static boolean isFromErrorList(RecordErrorQuestionActivity activity) {
		return activity.fromErrorList;
	}

	public static boolean clearSaving(RecordErrorQuestionActivity activity) {
		activity.saving = false;
		return false;
	}

	public static int getCoursewarePagesCount(RecordErrorQuestionActivity activity) {
		return activity.coursewarePagesCount;
	}

	public static UploadProgressListener getProgressListener(RecordErrorQuestionActivity activity) {
		return activity.progressListener;
	}

	public static WrongQuestionRepository getDataManager(RecordErrorQuestionActivity activity) {
		return activity.dataManager;
	}

	/** Stores the id the server gave the saved record. */
	public static void setRecordId(RecordErrorQuestionActivity activity, long recordId) {
		activity.questionTask.setErrorRecordId(recordId);
	}

	/**
	 * Records a voice note to the given file, at most 60 seconds (finishRecordingAtLimit).
	 */
	private void startRecording(String path) {
		// Does nothing until the service connection has supplied soundRecorder, while a recording
		// is already running, or when the path is blank.
		if (soundRecorder == null || recording || StringUtils2.isAllBlank(path)) {
			return;
		}
		soundPath = path;
		soundRecorder.setPlayPath(path);
		recording = true;
		View popupView = getLayoutInflater().inflate(R.layout.sound_record_popwindow, null);
		popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupAnimation = (AnimationDrawable) popupView.findViewById(R.id.sound_record_popwindow_iv).getBackground();
		countdownView = (TextView) popupView.findViewById(R.id.sound_record_popwindow_tv);
		// The popup with its animation and countdown is centred over the whole window for as long
		// as the recording runs.
		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		// 60000 ms matches the limit that finishRecordingAtLimit reports.
		countdownTimer = new RecordCountDownTimer(this, 60000L, countdownForward);
		countdownTimer.start();
		popupAnimation.start();
	}

	/** Stops a running recording or playback before the record is saved. */
	private void stopSoundFromSave() {
		// A showing popup means a recording is in progress; its animation, timer and popup were
		// created together in startRecording and are torn down together here.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupAnimation.stop();
			countdownTimer.cancel();
			popupWindow.dismiss();
		}
		stopSoundRecording();
		if (playing) {
			stopSoundPlayback();
		}
	}

	/** Forgets the knowledge selection kept for the next edit once this one is saved. */
	public final void resetEditState() {
		selectedKnowledges = new ArrayList<Knowledge>();
	}

	/**
	 * Turns the task's comma-separated id string into a Long list, for example "12,40" into [12,
	 * 40]. A piece that is not a number makes Long.valueOf throw NumberFormatException. Blank ids
	 * leave the task's id list as it was. Blank names switch to the "nothing selected" layout.
	 */
	private void loadKnowledgeSelection() {
		final String selectedNames = questionTask.getKnowledgeNamesStr();
		final String selectedIdsStr = questionTask.getKnowledgeIdsStr();
		if (!StringUtils2.isAllBlank(selectedIdsStr)) {
			final String[] idStrings = selectedIdsStr.split(",");
			final List<Long> knowledgeIdList = new ArrayList<Long>();
			for (final String idString : idStrings) {
				knowledgeIdList.add(Long.valueOf(idString));
			}
			questionTask.setKnowledgeIds(knowledgeIdList);
		}
		if (StringUtils2.isAllBlank(selectedNames)) {
			switchVisibility(unselectedKnowledgeLayout, selectedKnowledgeLayout);
		} else {
			selectedNames.replace(",", " ,");
			knowledgeContentView.setText(selectedNames);
			switchVisibility(selectedKnowledgeLayout, unselectedKnowledgeLayout);
		}
	}

	/**
	 * Stops playback, cancels the countdown and resets the label to the full recorded length from
	 * soundDuration.
	 */
	@SuppressLint("NewApi")
	private void stopSoundPlayback() {
		soundRecorder.stopRecording();
		soundAnimation.stop();
		soundAnimation = null;
		soundAnimation = (AnimationDrawable) soundIcon.getBackground();
		playing = false;
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		final String formattedDuration = SoundRecordAndPlayService.formatDuration(soundDuration);
		soundDurationView.setText(formattedDuration);
		Logger.log(RecordErrorQuestionActivity.class, "sound is stoped!");
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while recording, so the popup and timer cannot outlive the screen
		// through this path.
		if (recording) {
			return;
		}
		// Asks for confirmation when the task holds a picture, a voice message (type 3), a result
		// list or an examination question. Otherwise the activity closes at once.
		// RecordErrorFinishListener handles the OK button.
		if (questionTask.getPicPath() != null ||
				questionTask.findMessageByType(3) != null ||
				questionTask.getResultList() != null ||
				examinationQuestion != null) {
			new AlertDialog.Builder(
					new ContextThemeWrapper(this, dialogTheme))
					.setMessage(R.string.alert_dialog_exit_str)
					.setPositiveButton(android.R.string.ok,
							new RecordErrorFinishListener(this))
					.setNegativeButton(android.R.string.cancel, null).show();
		} else {
			finish();
		}
	}

	/**
	 * No-op unless recording. Clearing the flag lets startRecording run again.
	 */
	private void stopSoundRecording() {
		if (recording) {
			soundRecorder.stopPlaying();
			Logger.log(getClass(), "stop sound record");
			recording = false;
		}
	}

	private void refreshQuestionImage() {
		initialized = true;
		final ImageLoader imgLoader = ImageLoader.getInstance(this);
		final String path = questionTask.getPicPath();
		// The path is kept as the view's tag so the image click in onClick can open the pager on
		// it.
		questionDetailImage.setTag(path);
		imgLoader.displayImage(questionDetailImage, path);
	}

	/**
	 * The bind here pairs with the unbind in onStop. serviceBound is set from bindService, so a
	 * stop that comes before the connection still unbinds.
	 */
	@Override
	protected void onStart() {
		Intent serviceIntent = new Intent(this,
				SoundRecordAndPlayService.class);
		serviceBound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Order matters: popup, timer and animation go first, then recording and playback stop,
		// and only then is the service unbound, because the stop calls use soundRecorder.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupAnimation.stop();
			countdownTimer.cancel();
			popupWindow.dismiss();
		}
		if (recording) {
			stopSoundRecording();
		}
		if (playing) {
			stopSoundPlayback();
		}
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		soundActive = false;
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		// Only RESULT_OK is handled. Request 2 starts a recording, 3 is a new photo, and 0 is the
		// knowledge picker started from onClick.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				startRecording(questionKey);
			} else if (requestCode == 3) {
				questionTask.setPicUrl(questionKey);
				questionTask.setThumbnailPicUrl(questionKey);
				refreshQuestionImage();
				// With no subject yet after a photo, a simulated tap on the subject row opens the
				// subject dialog straight away.
				if (subjectId == -1) {
					subjectContentLayout.performClick();
				}
			} else if (requestCode == 0) {
				final boolean isSaved = resultIntent.getBooleanExtra("isSaveSelectKnowledge", false);
				if (isSaved) {
					// When the picker did not save, the earlier static selection is shown again
					// instead.
					selectedKnowledges = (List<Knowledge>) resultIntent.getSerializableExtra("currentSelectedKnowledges");
				}

				String selectedNames = "";
				String selectedIds = "";
				StringBuffer idsBuffer = new StringBuffer();
				StringBuffer namesBuffer = new StringBuffer();
				final List<Long> selectedIdList = new ArrayList<Long>();
				final List<String> selectedNameList = new ArrayList<String>();
				if (selectedKnowledges != null && selectedKnowledges.size() > 0) {
					for (Knowledge entry : selectedKnowledges) {
						idsBuffer.append(entry.getKnowledgeId() + ",");
						namesBuffer.append(entry.getName() + ",");
						selectedIdList.add(Long.valueOf(entry.getKnowledgeId()));
						selectedNameList.add(entry.getName());
					}
					// Both buffers end with a trailing comma, which is cut at the last comma; ids
					// 5 and 9 give "5,9," and then "5,9".
					selectedIds = idsBuffer.substring(0, idsBuffer.lastIndexOf(","));
					selectedNames = namesBuffer.substring(0, namesBuffer.lastIndexOf(","));
					selectedNames.replace(",", " ,");
					knowledgeContentView.setText(selectedNames);
					switchVisibility(selectedKnowledgeLayout, unselectedKnowledgeLayout);
					knowledgeContentView.setVisibility(View.GONE);
					knowledgeContentView.setVisibility(View.VISIBLE);
				} else {
					switchVisibility(unselectedKnowledgeLayout, selectedKnowledgeLayout);
					knowledgeContentView.setText(R.string.please_chose_text);
				}
				// An empty selection writes empty strings and empty lists, clearing any earlier
				// knowledge points from the task.
				questionTask.setKnowledgeNamesStr(selectedNames);
				questionTask.setKnowledgeIdsStr(selectedIds);
				questionTask.setKnowledgeIds(selectedIdList);
				questionTask.setKnowledgeNames(selectedNameList);
			}
		}
	}

	/**
	 * For study step 2 only subject keys 1, 2 and 3 are kept, in the shared map's order. Any other
	 * step returns the shared EducationFormatter map itself, so callers must not modify it. The
	 * step comes from the logged-in user, not from the student.
	 */
	private LinkedHashMap<Integer, String> getSubjects() {
		final LinkedHashMap<Integer, String> subjectsMap = EducationFormatter.subjects;
		final LinkedHashMap<Integer, String> resultMap;
		if (currentUser.getStudyStep() == 2) {
			resultMap = new LinkedHashMap<Integer, String>();
			for (final Integer subjectKey : subjectsMap.keySet()) {
				if (subjectKey == 1 || subjectKey == 2 || subjectKey == 3) {
					resultMap.put(subjectKey, subjectsMap.get(subjectKey));
				}
			}
		} else {
			resultMap = subjectsMap;
		}

		return resultMap;
	}

	private Map<Integer, String> getQuestionTypes() {
		Logger.log(getClass(), "question_type_content_textview");

		// Uses the student's study step, with 0 mapped to 4; for example, step 0 and subject 2
		// look up the map for (2, 4).
		final int step = studentUser.getStudyStep();
		final int studyStep = step == 0 ? 4 : step;
		final Map<Integer, String> typesMap = EducationFormatter.getQuestionTypeMap(subjectId, studyStep);
		return typesMap;
	}

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.question_detail_imageview:
			ErrorQuestionDetailsAct.openImagePager(this, new String[] { (String) clickedView.getTag() });
			Logger.log(getClass(), "question_detail_imageview");
			break;
		case R.id.suject_suject_content_layout:
			subjectContentLayout.setLayoutAnimation(layoutAnimationController);
			subjectContentLayout.startLayoutAnimation();
			showSelectionDialog(getSubjects(), subjectContentView, R.string.subject_select_text, R.string.please_first_select_subject_text);
			break;
		case R.id.questiont_type_content_layout:
			// The type dialog needs a subject, and an empty or missing type map opens nothing.
			if (!subjectChosen) {
				ToastUtil.show(this, R.string.please_first_select_subject_text, Toast.LENGTH_SHORT);
				return;
			}
			final Map<Integer, String> typesMap = getQuestionTypes();
			if (typesMap != null && !typesMap.isEmpty()) {
				showSelectionDialog(typesMap, questionTypeContentView, R.string.question_type_text, R.string.please_first_select_type_text);
			}
			break;
		case R.id.unselect_knowledge_layout:
		case R.id.selected_knowledge_layout:
		case R.id.knowledge_content_textview:
			// Sends the current subject, question, student and knowledge ids. Request code 0
			// routes the result to the knowledge branch of onActivityResult.
			Intent intent = new Intent(this, SelectKnowledgeActivity.class);
			intent.putExtra("subject_id", questionTask.getSubjectId());
			intent.putExtra("error_question_id", questionTask.getErrorQuestionId());
			intent.putExtra("student_user", (Parcelable) studentUser);
			intent.putExtra("knowledgeids", (Serializable) questionTask.getKnowledgeIds());
			intent.putExtra("knowlege_from_act_flag", 1);
			startActivityForResult(intent, 0);
			Logger.log(getClass(), "knowledge_content_textview");
			break;
		case R.id.title_back_layer:
			onBackPressed();
			Logger.log(getClass(), "title_back_layer");
			break;
		case R.id.title_right_textview:
			// The student's id goes into the task, and any recording or playback is stopped before
			// the upload so the sound file is complete. The saving flag allows one upload thread
			// at a time.
			questionTask.setUserId(studentUser.getUserId());
			stopSoundFromSave();
			if (!saving) {
				saving = true;
				Thread t = new Thread(new UploadRunnable(this));
				t.start();
			}
			Logger.log(getClass(), "title_right_textview");
			break;
		}
	}

	@Override
	public final void initViews(Bundle args) {
		setContentView(R.layout.record_errorquestion_layout);
		openAnimation = AnimationUtils.loadAnimation(this,R.anim.select_konwledge_open_animation);
		layoutAnimationController = new LayoutAnimationController(openAnimation);
		// The duration is set on the same Animation object the controller holds, so the 2000 ms
		// applies to the layout animation as well.
		openAnimation.setDuration(2000);
		layoutAnimationController.setAnimation(openAnimation);
		resources = getResources();
		currentUser = ThreeMinuteClassroomForTeacherApplication.getInstance().getCurrentUser();
		dataManager = WrongQuestionRepository.getInstance();
		knowledgeManager = TeacherDatabase.getInstance();
		titleBackLayer = (LinearLayout) findViewById(R.id.title_back_layer);
		titleBackLayer.setOnClickListener(this);
		titleRightTextView = (TextView) findViewById(R.id.title_right_textview);
		titleRightTextView.setText(R.string.save_text);
		titleRightTextView.setTextColor(getResources().getColor(R.color.green_529a04));
		titleRightTextView.setVisibility(View.VISIBLE);
		titleRightTextView.setOnClickListener(this);
		titleLeftTextView = (TextView) findViewById(R.id.title_left_textview);
		titleLeftTextView.setText(R.string.wrong_question_edit_text);
		titleLeftTextView.setVisibility(View.VISIBLE);
		questionDetailImage = (ImageView) findViewById(R.id.question_detail_imageview);
		questionDetailImage.setOnClickListener(this);
		subjectDescribeView = (TextView) findViewById(R.id.suject_describe_textview);
		subjectContentView = (TextView) findViewById(R.id.subject_content_textview);
		subjectContentLayout = (RelativeLayout) findViewById(R.id.suject_suject_content_layout);
		subjectContentLayout.setOnClickListener(this);
		questionTypeContentView = (TextView) findViewById(R.id.question_type_content_textview);
		questionTypeLayout = (RelativeLayout) findViewById(R.id.questiont_type_content_layout);
		questionTypeLayout.setOnClickListener(this);
		knowledgeContentView = (TextView) findViewById(R.id.knowledge_content_textview);
		unselectedKnowledgeLayout = (LinearLayout) findViewById(R.id.unselect_knowledge_layout);
		selectedKnowledgeLayout = (LinearLayout) findViewById(R.id.selected_knowledge_layout);
		unselectedKnowledgeLayout.setOnClickListener(this);
		selectedKnowledgeLayout.setOnClickListener(this);
		Intent sourceIntent = getIntent();
		String fromApp = sourceIntent.getStringExtra("from_app");
		// Only this source builds a questionTask. Any other caller leaves it null, and the
		// activity finishes below before touching the views.
		if ("ErrorQuestions".equals(fromApp)) {
			fromErrorList = true;
			final ErrorQuestionRecord errorRecord = (ErrorQuestionRecord) sourceIntent.getParcelableExtra("error_question_record");
			captureIndex = sourceIntent.getIntExtra("capture", 0);
			studentUser = (User) sourceIntent.getParcelableExtra("student_user");
			reviewTimes = sourceIntent.getIntExtra("review_times", 0);
			coursewarePagesCount = sourceIntent.getIntExtra("courseware_pages_count", 0);
			questionTask = new QuestionTask();
			QuestionTask.copyFromErrorRecord(errorRecord, questionTask);
			ExaminationQuestion errorQuestion = questionTask.getExaminationQuestion();
			if (errorQuestion != null) {
				questionTask.setHomeosemyQuestionId(errorQuestion.getId());
			}
		}
		if (questionTask == null) {
			finish();
			return;
		}
		refreshQuestionImage();
		loadKnowledgeSelection();
		subjectId = questionTask.getSubjectId();
		// An edited record already carries its subject, so the question-type dialog is allowed at
		// once.
		subjectChosen = true;
		initialized = true;
		questionTypeId = questionTask.getQuestionTypeId();
		LinkedHashMap<Integer, String> subjectMap = getSubjects();
		if (subjectMap != null && !subjectMap.isEmpty()) {
			subjectContentView.setText(subjectMap.get(subjectId));
		}
		Map<Integer, String> qTypes = getQuestionTypes();
		// The type label is filled only for a positive id, matching the -1 and 0 "none" values.
		if (questionTypeId > 0 && qTypes != null && !qTypes.isEmpty()) {
			questionTypeContentView.setText(qTypes.get(questionTypeId));
		}
	}
}
