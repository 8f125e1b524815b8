/*
 * Lets a teacher review the error questions chosen for a class note, attach or remove similar
 * questions, edit their knowledge points, delete records, and then save the note. initViews merges
 * the incoming lists, starts a background fetch of similar questions for every listed record, and
 * binds the list adapter. onClick and onLongClick handle taps on the adapter's item views, and
 * onActivityResult handles what the screens they open send back. alreadyList, addList, delList,
 * addSimilarList and delSimilarList are shared by every handler. They carry the pending edits
 * until saveCoursewareNote turns them into the note's change sets and queues an upload, or until
 * onBackPressed hands them back to the caller unchanged.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.lecturenotes;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.ImageCropAndRotateAct;
import com.daltevan.android.common.annotation.view.ViewInject;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.User;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.CoursewareErrorSimilarQuestion;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.service.UploadService;
import com.daltevan.android.threeminuteclassforteacher.ui.CheckUserLoginStatusAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.ErrorQuestionDetailsAct;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;
import com.daltevan.android.threeminuteclassforteacher.ui.user.ImageCropAndRotateActNew;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.ChangeSimilarDismissClickListener;
import unnamed.ChangeSimilarImageClickListener;
import unnamed.DeleteQuestionFromRecordListener;
import unnamed.DeleteSimilarQuestionListener;
import unnamed.ErrorQuestionAdapter;
import unnamed.ErrorQuestionManager;
import unnamed.SimilarQuestionFetchThread;
import unnamed.SimilarQuestionHandler;
import unnamed.ToastUtil;

public class CoursewareChangeSimilarAct extends CheckUserLoginStatusAct implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Bound to alreadyList in initViews, so records removed or edited here show up once
	 * notifyDataSetChanged is called.
	 */
	private ErrorQuestionAdapter adapter;

	private Resources resources;
	/**
	 * Holds only the add-similar chooser built in onClick; setDialogShowing works on this
	 * instance, so it stays null until that dialog has been opened once.
	 */
	private AlertDialog dialog;


	@ViewInject(id = R.id.lecture_note_change_similar_listview_id)
	private ListView listView;

	@ViewInject(id = R.id.lecture_note_change_similar_bottom_click_tv)
	private TextView bottomClickText;

	@ViewInject(id = R.id.title_back_layer)
	private LinearLayout titleBackLayout;
	@ViewInject(id = R.id.title_left_textview)
	private TextView titleLeftText;
	@ViewInject(id = R.id.title_right_textview)
	private TextView titleRightText;
	@ViewInject(id = R.id.lecture_note_change_similar_no_data_cheak_text)
	private TextView noDataText;
	@ViewInject(id = R.id.lecture_note_change_similar_no_data_layout)
	private LinearLayout noDataLayout;

	/**
	 * Last knowledge selection returned with request code 15; only read while building the
	 * selected record's knowledge strings.
	 */
	private List<Knowledge> knowledgeList;

	private ClassNote classNote;
	/**
	 * Records currently listed on screen; the empty initial value is replaced by the intent extra
	 * in initViews.
	 */
	private ArrayList<ErrorQuestionEnhancementRecord> alreadyList = new ArrayList<ErrorQuestionEnhancementRecord>();
	/**
	 * Records newly added in this session; deleting them here takes them out again, so the saved
	 * note only lists ids the user still keeps.
	 */
	private ArrayList<ErrorQuestionEnhancementRecord> addList = new ArrayList<ErrorQuestionEnhancementRecord>();
	/**
	 * Records removed from an existing note; filled only when isFromNew is false.
	 */
	private ArrayList<ErrorQuestionEnhancementRecord> delList = new ArrayList<ErrorQuestionEnhancementRecord>();
	/**
	 * Similar questions added across all records, kept in step with each record's own similar
	 * list.
	 */
	private ArrayList<CoursewareErrorSimilarQuestion> addSimilarList = new ArrayList<CoursewareErrorSimilarQuestion>();
	/**
	 * Similar questions removed from an existing note; like delList, never filled for a new note.
	 */
	private ArrayList<CoursewareErrorSimilarQuestion> delSimilarList = new ArrayList<CoursewareErrorSimilarQuestion>();

	/**
	 * True when the note is being created rather than edited; it decides the saved status and
	 * whether deletions are tracked at all.
	 */
	private boolean isFromNew = false;
	/**
	 * Chooses what the no-data link does: restart the error selection screen, or simply go back.
	 */
	private boolean isFromAct = false;
	private boolean editMode = false;

	private ErrorQuestionManager errorQuestionManager;
	/**
	 * Record that the most recent knowledge or similar-question action was started from; results
	 * for request codes 3, 11, 15 and 118 are applied to it.
	 */
	private ErrorQuestionEnhancementRecord selectedRecord;
	private String imagePath;
	private String picUrl;

	/**
	 * Guards against saving twice from quick taps; cleared before saving and set again only when
	 * the database save fails.
	 */
	private boolean canSave = true;

	/**
	 * Built with the activity itself, so messages it handles can reach the fields below through
	 * the static accessors.
	 */
	private Handler handler = new SimilarQuestionHandler(this);

	/**
	 * The static accessors and setters below give code outside the class that holds a reference to
	 * this activity, such as the handler and the listeners built with this, read or write access
	 * to its private state.
	 */
	public static String setPicUrl(CoursewareChangeSimilarAct act, String url) {
		act.picUrl = url;
		return url;
	}

	public static ArrayList<ErrorQuestionEnhancementRecord> getAlreadyList(CoursewareChangeSimilarAct act) {
		return act.alreadyList;
	}

	// 通过反射修改对话框的 mShowing，控制点击按钮后对话框是否关闭
	public static void setDialogShowing(CoursewareChangeSimilarAct act, boolean showing) {
		try {
			Field declaredField = act.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			declaredField.setAccessible(true);
			declaredField.set(act.dialog, showing);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public static ErrorQuestionAdapter getAdapter(CoursewareChangeSimilarAct act) {
		return act.adapter;
	}

	public static String setImagePath(CoursewareChangeSimilarAct act, String path) {
		act.imagePath = path;
		return path;
	}

	public static ClassNote getClassNote(CoursewareChangeSimilarAct act) {
		return act.classNote;
	}

	public static ErrorQuestionManager getErrorQuestionManager(CoursewareChangeSimilarAct act) {
		return act.errorQuestionManager;
	}

	public static Handler getHandler(CoursewareChangeSimilarAct act) {
		return act.handler;
	}

	public static ArrayList<CoursewareErrorSimilarQuestion> getAddSimilarList(CoursewareChangeSimilarAct act) {
		return act.addSimilarList;
	}

	public static boolean isFromNew(CoursewareChangeSimilarAct act) {
		return act.isFromNew;
	}

	public static ArrayList<CoursewareErrorSimilarQuestion> getDelSimilarList(CoursewareChangeSimilarAct act) {
		return act.delSimilarList;
	}

	public static ErrorQuestionEnhancementRecord getSelectedRecord(CoursewareChangeSimilarAct act) {
		return act.selectedRecord;
	}

	public static String getPicUrl(CoursewareChangeSimilarAct act) {
		return act.picUrl;
	}

	public static String getImagePath(CoursewareChangeSimilarAct act) {
		return act.imagePath;
	}

	@Override
	public final void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.lecture_note_change_similar_layout);

		// 上一个页面传来的值
		Intent intent = getIntent();
		resources = getResources();
		errorQuestionManager = ErrorQuestionManager.getInstance(this);

		canSave = true;
		// The keys read here match those written in onBackPressed and in the no-data branch of
		// onClick, so state survives a round trip through the selection screen.
		isFromNew = intent.getBooleanExtra("extra_courseware_is_from_new", false);
		isFromAct = intent.getBooleanExtra("extra_courseware_is_from_act", false);
		alreadyList = intent.getParcelableArrayListExtra("extra_already_list");
		addList = intent.getParcelableArrayListExtra("extra_add_list");
		delList = intent.getParcelableArrayListExtra("extra_del_list");
		addSimilarList = intent.getParcelableArrayListExtra("extra_add_similar_list");
		delSimilarList = intent.getParcelableArrayListExtra("extra_del_similar_list");
		classNote = (ClassNote) intent.getSerializableExtra("extra_courseware_choose_errors");

		// With nothing chosen there is nothing to show, so the user is told and sent back with the
		// current lists.
		if ((alreadyList == null || alreadyList.isEmpty()) && (addList == null || addList.isEmpty())) {
			ToastUtil.show(this, R.string.lecture_no_errors_add_text, Toast.LENGTH_SHORT);
			onBackPressed();
		}

		// Defaults to an empty list so the merge and the id join below always have a list to
		// iterate.
		if (alreadyList == null) {
			alreadyList = new ArrayList<ErrorQuestionEnhancementRecord>();
		}
		// Newly added records are merged without duplicates, as judged by the record's id (the
		// lists come back parcelled, so the same error arrives as separate copies).
		// Their similar questions count as added. For an existing note they are also taken out of
		// delSimilarList, so a re-added record is not both added and deleted. A new note never
		// tracks deletions.
		for (ErrorQuestionEnhancementRecord record : addList) {
			boolean listed = false;
			for (ErrorQuestionEnhancementRecord already : alreadyList) {
				listed |= already.getId() == record.getId();
			}
			if (!listed) {
				alreadyList.add(record);
				List<CoursewareErrorSimilarQuestion> serList = record.getSimilarQuestions();
				if (serList != null && !serList.isEmpty()) {
					addSimilarList.addAll(serList);

					if (!(isFromNew)) {
						delSimilarList.removeAll(serList);
					}
				}
			}
		}

		/*
		 * 刷新相似题
		 */
		StringBuffer sbfErrorIds = new StringBuffer();
		for (ErrorQuestionEnhancementRecord enhanceRecord : alreadyList) {
			if (sbfErrorIds.length() <= 0) {
				sbfErrorIds.append(enhanceRecord.getId());
			} else {
				sbfErrorIds.append("," + enhanceRecord.getId());
			}
		}
		final String errorIds = sbfErrorIds.toString();
		// The loading dialog is shown before the fetch thread starts, and the thread is given the
		// activity and the joined id string.
		showLoadingDialog(R.string.loading_text);
		SimilarQuestionFetchThread similarQuestionFetchThread = new SimilarQuestionFetchThread(this, errorIds);
		similarQuestionFetchThread.start();

		titleBackLayout.setOnClickListener(this);
		titleLeftText.setVisibility(View.VISIBLE);
		titleLeftText.setText(R.string.lecture_notes_add_smilar_question);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText(R.string.edit);
		titleRightText.setOnClickListener(this);

		bottomClickText.setOnClickListener(this);
		noDataText.setOnClickListener(this);

		// The activity is passed twice; it implements both OnClickListener and
		// OnLongClickListener, whose handlers below switch on the item view ids.
		adapter = new ErrorQuestionAdapter(alreadyList, this, this);

		listView.setAdapter(adapter);

	}

	// 保存课堂笔记
	private void saveCoursewareNote() {
		// Pages are rebuilt from the final record list before the status is set and the note is
		// stored.
		classNote.updatePages(alreadyList, getResources());

		// New notes always get status 4; an edited note in status 2 moves to 5, and any other
		// status becomes 4.
		if (isFromNew) {
			classNote.setStatus(4);
		} else {
			if (classNote.getStatus() == 2) {
				classNote.setStatus(5);
			} else {
				classNote.setStatus(4);
			}
		}
		long noteId = errorQuestionManager.saveClassNote(classNote);
		// A non-positive id means the database save failed; canSave is reset so the save button
		// works again, and nothing is uploaded.
		if (noteId <= 0) {
			ToastUtil.show(this, R.string.save_class_note_to_db_fail_text, Toast.LENGTH_SHORT);
			canSave = true;
		} else {
			classNote.setId(noteId);

			// A new note reports every listed record as added, carrying only its id, along with
			// the whole addSimilarList.
			if (isFromNew) {
				List<ErrorQuestionEnhancementRecord> tempList = new ArrayList<ErrorQuestionEnhancementRecord>();
				for (ErrorQuestionEnhancementRecord record : alreadyList) {
					ErrorQuestionEnhancementRecord temp = new ErrorQuestionEnhancementRecord();
					temp.setId(record.getId());
					tempList.add(temp);
				}
				classNote.setAddedErrors(tempList);
				classNote.setAddedSimilarQuestions(addSimilarList);
			} else {
				// For an existing note, added records with save state 1 and deleted records with
				// save state 0 are left out of the change sets.
				if (!addList.isEmpty()) {
					List<ErrorQuestionEnhancementRecord> tempList = new ArrayList<ErrorQuestionEnhancementRecord>();

					for (ErrorQuestionEnhancementRecord record : addList) {
						if (record.getSaveState() != 1) {
							ErrorQuestionEnhancementRecord temp = new ErrorQuestionEnhancementRecord();
							temp.setId(record.getId());
							tempList.add(temp);
						}
					}

					classNote.setAddedErrors(tempList);
				}
				if (!delList.isEmpty()) {
					List<ErrorQuestionEnhancementRecord> tempList = new ArrayList<ErrorQuestionEnhancementRecord>();

					for (ErrorQuestionEnhancementRecord record : delList) {
						if (record.getSaveState() != 0) {
							ErrorQuestionEnhancementRecord temp = new ErrorQuestionEnhancementRecord();
							temp.setId(record.getId());
							tempList.add(temp);
						}
					}
					classNote.setDeletedErrors(tempList);
				}

				// 增加列表去掉状态为1的相似题，删除列表去掉状态为0的相似题
				Iterator<CoursewareErrorSimilarQuestion> it = addSimilarList.iterator();
				while (it.hasNext()) {
					if (it.next().getSaveState() == 1) {
						it.remove();
					}
				}

				Iterator<CoursewareErrorSimilarQuestion> itor = delSimilarList.iterator();
				while (itor.hasNext()) {
					if (itor.next().getSaveState() == 0) {
						itor.remove();
					}
				}

				classNote.setAddedSimilarQuestions(addSimilarList);
				classNote.setDeletedSimilarQuestions(delSimilarList);
			}
			
			// Collects a knowledge-change entry per record, carrying its id and its joined
			// knowledge id and name strings.
			List<CoursewareErrorSimilarQuestion> result = new ArrayList<CoursewareErrorSimilarQuestion>();
			for (ErrorQuestionEnhancementRecord record : alreadyList) {
				// Null lists are replaced with empty ones so the size comparison below cannot fail
				// on a record with no knowledge data.
				if (record.getKnowledgeIds()== null ) {
					record.setKnowledgeIds(new ArrayList<Long>());
				}
				if (record.getKnowledgeNameList()== null ) {
					record.setKnowledgeNameList(new ArrayList<String>());
				}
				// 两个列表数量相同时，合并后数量有变化则记录知识点修改
				if(record.getKnowledgeIds().size() == record.getKnowledgeNameList().size()){
					Set<Object> knpIds = new HashSet<Object>();
					Set<Object> knpNames = new HashSet<Object>();
					
					knpIds.addAll(record.getKnowledgeIds());
					knpNames.addAll(record.getKnowledgeNameList());
		
					int preSize = knpIds.size();
					
					for(Object sName : knpNames){
						knpIds.add(sName);
					}
					
					int lastSize = knpIds.size();
					
					if(preSize != lastSize){
						//知识点修改
						CoursewareErrorSimilarQuestion errorSimilarQuestion = new CoursewareErrorSimilarQuestion();
						errorSimilarQuestion.setWrongId(record.getId());
						errorSimilarQuestion.setKnowledgeIdsStr(record.getKnowledgeIdsStr());
						errorSimilarQuestion.setKnowledgeNamesStr(record.getKnowledgeNamesStr());
						result.add(errorSimilarQuestion);
					}
				}else{
					//知识点修改
					CoursewareErrorSimilarQuestion errorSimilarQuestion = new CoursewareErrorSimilarQuestion();
					errorSimilarQuestion.setWrongId(record.getId());
					errorSimilarQuestion.setKnowledgeIdsStr(record.getKnowledgeIdsStr());
					errorSimilarQuestion.setKnowledgeNamesStr(record.getKnowledgeNamesStr());
					result.add(errorSimilarQuestion);
				}

			}
			classNote.setChangedKnowledgeQuestions(result);

			// The note is handed to the upload service as task type 6 before the print screen
			// opens; this activity then finishes with a success flag so its caller can react.
			Intent intent = new Intent(this, UploadService.class);
			intent.putExtra("extra_question_lecturenotes", classNote);
			intent.putExtra("extra_task_type", 6);
			startService(intent);

			Intent intent3 = new Intent(this, CoursewareRecommendPrintAct.class);
			intent3.putExtra("extra_courseware", classNote);
			intent3.putExtra("extra_courseware_is_from_new", isFromNew);
			startActivity(intent3);

			Intent intent6 = new Intent();
			intent6.putExtra("extra_courseware_is_save_note_success", true);
			setResult(RESULT_OK, intent6);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 查看相似题图片
			case R.id.lecture_notes_edit_error_question_item_similar_image:
				// Tags are type-checked before casting, so an item view without a similar-question
				// tag does nothing.
				if (v.getTag() instanceof CoursewareErrorSimilarQuestion) {
					CoursewareErrorSimilarQuestion q = (CoursewareErrorSimilarQuestion) v.getTag();
					ErrorQuestionDetailsAct.openImagePager(CoursewareChangeSimilarAct.this, new String[] { q.getImageUrl() });
				}
				break;
			// 文本图片查看
			case R.id.lecture_notes_edit_error_question_item_similar_text:
				if (v.getTag() instanceof CoursewareErrorSimilarQuestion) {
					CoursewareErrorSimilarQuestion q = (CoursewareErrorSimilarQuestion) v.getTag();
					Intent intent = new Intent(CoursewareChangeSimilarAct.this, SimilarQuestionAct.class);
					Bundle b = new Bundle();
					b.putParcelable("examination_question", q.getExaminationQuestion());
					intent.putExtras(b);
					startActivity(intent);
				}
				break;
			case R.id.lecture_note_change_similar_no_data_cheak_text:
				// When started from the selection activity, a fresh selection screen is opened
				// with every list and flag and this one finishes; otherwise the lists go back as
				// the result through onBackPressed.
				if (isFromAct) {
					Intent intent = new Intent(CoursewareChangeSimilarAct.this, CoursewareSelectErrorAct.class);
					intent.putParcelableArrayListExtra("extra_already_list", alreadyList);
					intent.putParcelableArrayListExtra("extra_add_list", addList);
					intent.putParcelableArrayListExtra("extra_del_list", delList);
					intent.putParcelableArrayListExtra("extra_add_similar_list", addSimilarList);
					intent.putParcelableArrayListExtra("extra_del_similar_list", delSimilarList);
					intent.putExtra("extra_courseware_choose_errors", classNote);
					intent.putExtra("extra_courseware_is_from_new", isFromNew);
					intent.putExtra("extra_courseware_is_from_act", isFromAct);
					startActivity(intent);
					finish();
				} else {
					onBackPressed();
				}
				break;

			case R.id.lecture_note_change_similar_bottom_click_tv:
				// In edit mode the button deletes the selected records. Their similar questions
				// leave addSimilarList and, for an existing note, move to delSimilarList. The
				// records themselves leave alreadyList and addList and, for an existing note, join
				// delList.
				if (editMode) {
					List<ErrorQuestionEnhancementRecord> deteleItems = new ArrayList<ErrorQuestionEnhancementRecord>();
					for (ErrorQuestionEnhancementRecord e : alreadyList) {
						if (e.isSelected()) {
							deteleItems.add(e);

							List<CoursewareErrorSimilarQuestion> serList = e.getSimilarQuestions();
							if (serList != null && !serList.isEmpty()) {
								addSimilarList.removeAll(serList);
								if (!isFromNew) {
									delSimilarList.addAll(serList);
								}
							}
						}
					}
					alreadyList.removeAll(deteleItems);
					addList.removeAll(deteleItems);
					if (!isFromNew) {
						delList.addAll(deteleItems);
					}
					// Once no records remain, the no-data layout is shown with the first seven
					// characters of its text coloured and underlined, and both the bottom button
					// and the edit button are greyed out.
					if (alreadyList.size() <= 0) {
						String lisValue = getString(R.string.lecture_notes_no_similar_cheak);
						SpannableStringBuilder builder = new SpannableStringBuilder(lisValue);
						builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_369)), 0, 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
						/* 设置文字的字体样式 */
						builder.setSpan(new UnderlineSpan(), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						noDataLayout.setVisibility(View.VISIBLE);
						noDataText.setText(builder);
						bottomClickText.setTextColor(getResources().getColor(R.color.gray_999));
						bottomClickText.setBackgroundResource(R.color.listview_select_background);
						titleRightText.setTextColor(getResources().getColor(R.color.gray_999));
						titleRightText.setEnabled(false);
					}
					adapter.setRecords(alreadyList);
					adapter.notifyDataSetChanged();
				} else {
					// Outside edit mode the button saves; with an empty list it returns at once,
					// before the mode reset below.
					if (alreadyList.size() <= 0) {
						return;
					}
					if (canSave) {
						canSave = false;
						saveCoursewareNote();
					}
				}

				// Both branches end in normal mode; the green save style is restored only while
				// records remain, so the grey style set for the empty case stays.
				editMode = false;
				titleRightText.setText(R.string.edit);
				bottomClickText.setText(R.string.btn_save);
				if (alreadyList.size() > 0) {
					bottomClickText.setBackgroundResource(R.color.listview_select_background);
					bottomClickText.setTextColor(getResources().getColor(R.color.green_62b00e));
				}
				adapter.setEditMode(editMode);
				adapter.notifyDataSetChanged();
				break;

			// Falls through, so tapping the row or its choose control toggles selection the same
			// way; the record is read from the tag keyed by the root id, and taps outside edit
			// mode do nothing.
			case R.id.lecture_notes_edit_error_question_item_root:
				// item的选择按钮
			case R.id.lecture_notes_edit_error_question_item_choose:

				if (editMode) {
					if (v.getTag(R.id.lecture_notes_edit_error_question_item_root) instanceof ErrorQuestionEnhancementRecord) {
						ErrorQuestionEnhancementRecord record = (ErrorQuestionEnhancementRecord) v.getTag(R.id.lecture_notes_edit_error_question_item_root);
						record.toggleSelected();
						adapter.notifyDataSetChanged();
					}
				}
				break;

			case R.id.lecture_notes_edit_error_question_item_record_image:
				if (v.getTag() instanceof String) {
					String path = (String) v.getTag();
					ErrorQuestionDetailsAct.openImagePager(CoursewareChangeSimilarAct.this, new String[] { path });
				}

				break;

			case R.id.lecture_notes_edit_error_question_item_saytest:
				// 选择知识点
				if (v.getTag() instanceof ErrorQuestionEnhancementRecord) {
					// The student's id and study step are taken from the note's first page, so the
					// note must have at least one page; the selection screen's result arrives with
					// request code 15.
					selectedRecord = (ErrorQuestionEnhancementRecord) v.getTag();

					// 把学生的用户id和学习阶段传给知识点选择页面
					com.daltevan.android.common.model.User selecteduser = new com.daltevan.android.common.model.User();
					selecteduser.setUserId(classNote.getPages().get(0).getUserId());
					selecteduser.setStudyStep(classNote.getPages().get(0).getStudyStep());
					selectedRecord.setUploader(selecteduser);

					Intent intent = new Intent(this, SelectKnowledgeActivity.class);
					intent.putExtra("subject_id", selectedRecord.getSubjectId());
					intent.putExtra("student_user", (Parcelable) selectedRecord.getUploader());
					intent.putExtra("knowledgeids", (Serializable) selectedRecord.getKnowledgeIds());
					intent.putExtra("knowlege_from_act_flag", 1);
					startActivityForResult(intent, 15);
				}

				break;

			case R.id.lecture_notes_edit_error_question_item_new_smilar:
				if (v.getTag() instanceof ErrorQuestionEnhancementRecord) {
					selectedRecord = (ErrorQuestionEnhancementRecord) v.getTag();

					// Kept in the field so setDialogShowing can reach this dialog; it offers three
					// items, handled by ChangeSimilarImageClickListener.
					dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, dialogThemeId)).setIcon(android.R.drawable.ic_dialog_map).setTitle(R.string.lecture_notes_add_smilar_question)
							.setNegativeButton(this.getString(R.string.cancel_text), new ChangeSimilarDismissClickListener(this)).setItems(new CharSequence[] { resources.getString(R.string.search_text), resources.getString(R.string.capture_from_camera_text), resources.getString(R.string.capture_from_gallery_text) },
									new ChangeSimilarImageClickListener(this)).create();

					dialog.show();
				}
				break;

			case R.id.title_back_layer:
				onBackPressed();
				break;

			case R.id.title_right_textview:
				// Leaving edit mode restores the save button; entering it clears every selection
				// first, so stale checks from an earlier session cannot be deleted by mistake.
				if (editMode) {
					editMode = false;
					titleRightText.setText(R.string.edit);
					bottomClickText.setText(R.string.btn_save);
					bottomClickText.setBackgroundResource(R.color.listview_select_background);
					bottomClickText.setTextColor(getResources().getColor(R.color.green_62b00e));
				} else {
					for (int i = 0; i < alreadyList.size(); i++) {
						alreadyList.get(i).setSelected(false);
					}
					editMode = true;
					titleRightText.setText(R.string.complete);
					bottomClickText.setText(R.string.btn_del);
					bottomClickText.setBackgroundResource(R.color.red_eb2);
					bottomClickText.setTextColor(getResources().getColor(R.color.white));
				}
				adapter.setEditMode(editMode);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
		}
	}

	@TargetApi(11)
	@Override
	public boolean onLongClick(View v) {

		// The similar-question views carry the question as their plain tag and the owning record
		// under a tag keyed by their own view id; both must be present for a delete dialog to
		// open.
		Object userTag = v.getTag();
		Object userTagExt = v.getTag(R.id.lecture_notes_edit_error_question_item_similar_image);
		Object userTagExtTx = v.getTag(R.id.lecture_notes_edit_error_question_item_similar_text);
		if ((v.getId() == R.id.lecture_notes_edit_error_question_item_similar_image && userTag instanceof CoursewareErrorSimilarQuestion) && (userTagExt instanceof ErrorQuestionEnhancementRecord)) {

			// A local dialog that shadows the field, so setDialogShowing never affects it. This
			// listener takes (record, question), while the text branch below passes (question,
			// record).
			AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, dialogThemeId)).setTitle(R.string.lecture_delete_similar_title_text).setMessage(R.string.lecture_delete_similar_message_text)

			.setNeutralButton(R.string.confirm_text, new DeleteQuestionFromRecordListener(this, userTagExt, userTag)).setNegativeButton(R.string.cancel_text, null).create();
			dialog.show();

		} else if ((v.getId() == R.id.lecture_notes_edit_error_question_item_similar_text && userTag instanceof CoursewareErrorSimilarQuestion) && (userTagExtTx instanceof ErrorQuestionEnhancementRecord)) {
			AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, dialogThemeId)).setTitle(R.string.lecture_delete_similar_title_text).setMessage(R.string.lecture_delete_similar_message_text)

			.setNeutralButton(R.string.confirm_text, new DeleteSimilarQuestionListener(this, userTag, userTagExtTx)).setNegativeButton(R.string.cancel_text, null).create();
			dialog.show();
		}
		// Returning true consumes the long press, so the view's click handler does not also run
		// when the finger lifts.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled, and super always runs afterwards. Request codes 2
		// and 4 both lead to a crop screen that reports back with code 3.
		if (resultCode == RESULT_OK) {
			if (requestCode == 2) {
				Intent intent = new Intent(this, ImageCropAndRotateActNew.class);
				intent.putExtra("extra_key_image_path", imagePath);
				startActivityForResult(intent, 3);

			} else if (requestCode == 4) {
				// Code 4 passes the returned content Uri together with imagePath; code 2 passes
				// only imagePath.
				Uri selectedImage = data.getData();
				Intent intent = new Intent(this, ImageCropAndRotateAct.class);
				intent.putExtra("extra_key_selected_image_uri", selectedImage);
				intent.putExtra("extra_key_image_path", imagePath);
				startActivityForResult(intent, 3);
			} else if (requestCode == 3) {
				if (selectedRecord != null) {
					// The cropped image becomes a new similar question for the selected record.
					// Its name is the text after the last '/', e.g. "/a/b/c.jpg" gives "c.jpg", or
					// the whole path when it has no '/'. It is added to both the record and
					// addSimilarList.
					CoursewareErrorSimilarQuestion cs = new CoursewareErrorSimilarQuestion();
					cs.setImagePath(imagePath);
					cs.setImageName(imagePath.substring(imagePath.lastIndexOf("/") + 1));
					cs.setWrongId(selectedRecord.getId());
					List<CoursewareErrorSimilarQuestion> silList = selectedRecord.getSimilarQuestions();
					if (silList == null) {
						silList = new ArrayList<CoursewareErrorSimilarQuestion>();
						selectedRecord.setSimilarQuestions(silList);
					}
					silList.add(cs);
					adapter.notifyDataSetChanged();

					addSimilarList.add(cs);
				}

			} else if (requestCode == 118) {
				// Opens the search results for picUrl with the record's current similar list,
				// which must be an ArrayList for this cast; the edited lists come back with code
				// 11.
				Intent intent = new Intent(this, SearchResultAct.class);
				intent.putExtra("extra_pic_url", picUrl);
				intent.putParcelableArrayListExtra("extra_add_similar_list", addSimilarList);
				intent.putParcelableArrayListExtra("extra_current_similar_list", (ArrayList<CoursewareErrorSimilarQuestion>) selectedRecord.getSimilarQuestions());
				intent.putParcelableArrayListExtra("extra_del_similar_list", delSimilarList);
				intent.putExtra("extra_ken_ids", selectedRecord.getKnowledgeIdsStr());
				intent.putExtra("extra_ken_names", selectedRecord.getKnowledgeNamesStr());
				intent.putExtra("extra_subject", classNote.getSubject());
				intent.putExtra("extra_student_userid", classNote.getStudentUserId());
				intent.putExtra("extra_wrong_id", selectedRecord.getId());
				intent.putExtra("extra_student_user_education_step", classNote.getEducationStep());
				intent.putExtra("extra_question_type", selectedRecord.getQuestionType());
				intent.putExtra("extra_courseware_is_from_new", isFromNew);
				startActivityForResult(intent, 11);
			} else if (requestCode == 11) {
				ArrayList<CoursewareErrorSimilarQuestion> addSimilars = data.getParcelableArrayListExtra("extra_add_similar_list");
				ArrayList<CoursewareErrorSimilarQuestion> delSimilars = data.getParcelableArrayListExtra("extra_del_similar_list");
				ArrayList<CoursewareErrorSimilarQuestion> similars = data.getParcelableArrayListExtra("extra_current_similar_list");

				// The record's similar list is replaced by the returned current list. Search
				// questions from addSimilars that belong to this record and are not already
				// present are then appended.
				List<CoursewareErrorSimilarQuestion> silList = selectedRecord.getSimilarQuestions();
				if (silList == null) {
					silList = new ArrayList<CoursewareErrorSimilarQuestion>();
					selectedRecord.setSimilarQuestions(silList);
				}
				if (similars == null) {
					similars = new ArrayList<CoursewareErrorSimilarQuestion>();
				}
				silList.clear();
				silList.addAll(similars);
				for (CoursewareErrorSimilarQuestion question : addSimilars) {
					if (question.isSearchQuestion() && question.getWrongId() == selectedRecord.getId() && !isSameWrongIdInList(silList, question)) {
						silList.add(question);
					}
				}
				adapter.notifyDataSetChanged();

				// The returned add and delete lists replace the activity-wide ones entirely, so
				// the search screen's view of all pending changes wins.
				addSimilarList.clear();
				delSimilarList.clear();
				addSimilarList.addAll(addSimilars);
				delSimilarList.addAll(delSimilars);
			}

			else if (requestCode == 15) {
				// 保存选择知识点回退标记
				boolean isSaveSelectKnowledge = data.getBooleanExtra("isSaveSelectKnowledge", false);
				if (isSaveSelectKnowledge) {
					knowledgeList = (List<Knowledge>) data.getSerializableExtra("currentSelectedKnowledges");
					String kidsStr = "";
					String knamesStr = "";
					// Ids and names are joined with commas and the trailing comma is cut at
					// lastIndexOf, e.g. ids 3 and 8 give "3,8". A null or empty selection leaves
					// empty strings and empty lists, which clears the record's knowledge.
					StringBuffer sbKids = new StringBuffer();
					StringBuffer sbNames = new StringBuffer();
					List<Long> idListTemp = new ArrayList<Long>();
					List<String> nameListTemp = new ArrayList<String>();
					if (knowledgeList != null && knowledgeList.size() > 0) {
						for (Knowledge k : knowledgeList) {
							sbKids.append(k.getId() + ",");
							sbNames.append(k.getName() + ",");
							idListTemp.add(k.getId());
							nameListTemp.add(k.getName());
						}
						kidsStr = sbKids.substring(0, sbKids.lastIndexOf(","));
						knamesStr = sbNames.substring(0, sbNames.lastIndexOf(","));
						knamesStr.replace(",", " ,");
					}

					selectedRecord.setKnowledgeNamesStr(knamesStr);
					selectedRecord.setSolveKnowledge(knamesStr);
					selectedRecord.setKnowledgeIdsStr(kidsStr);
					selectedRecord.setKnowledgeIds(idListTemp);
					selectedRecord.setKnowledgeNames(nameListTemp);

					adapter.notifyDataSetChanged();
				}

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only search questions in the list are checked, and the match is on examination question id,
	 * not on wrong id.
	 */
	private static boolean isSameWrongIdInList(List<CoursewareErrorSimilarQuestion> list, CoursewareErrorSimilarQuestion co) {
		for (CoursewareErrorSimilarQuestion questionTemp : list) {
			if (questionTemp.isSearchQuestion() && questionTemp.getExaminationQuestion().getId() == co.getExaminationQuestion().getId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The result carries every list and the note under the same keys initViews reads. It is
		// set before super.onBackPressed finishes the activity, so the caller receives it.
		Intent intent = new Intent(this, CoursewareSelectErrorAct.class);
		intent.putParcelableArrayListExtra("extra_already_list", alreadyList);
		intent.putParcelableArrayListExtra("extra_add_list", addList);
		intent.putParcelableArrayListExtra("extra_del_list", delList);
		intent.putParcelableArrayListExtra("extra_add_similar_list", addSimilarList);
		intent.putParcelableArrayListExtra("extra_del_similar_list", delSimilarList);
		intent.putExtra("extra_courseware_choose_errors", classNote);
		intent.putExtra("extra_courseware_is_from_new", isFromNew);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

}
