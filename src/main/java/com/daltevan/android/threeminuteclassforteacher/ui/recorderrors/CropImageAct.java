/*
 * Adds an error question from a photo. initViews reads a ClassNote from the launching intent and
 * takes the student, stage, name and subject from its first page, then shows the inherited crop
 * view over sourceBitmap. The user can rotate the image, pick a question type from a single-choice
 * dialog, or open SelectKnowledgeActivity with request code 16; the chosen knowledge ids are
 * stored in questionTask. Saving writes the cropped image as a JPEG to outputPath, starts an
 * upload thread for questionTask, and returns the ClassNote as the result.
 */
package com.daltevan.android.threeminuteclassforteacher.ui.recorderrors;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daltevan.android.common.activity.ImageCropAndRotateAct;
import com.daltevan.android.common.model.Knowledge;
import com.daltevan.android.common.model.User;
import com.daltevan.android.common.widget.cropper.CropImageView;
import com.daltevan.android.threeminuteclassforteacher.R;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;
import com.daltevan.android.threeminuteclassforteacher.model.ErrorQuestionEnhancementRecord;
import com.daltevan.android.threeminuteclassforteacher.model.QuestionTask;
import com.daltevan.android.threeminuteclassforteacher.ui.correcterrors.SelectKnowledgeActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CropImageFinisher;
import unnamed.CropImageOptionListener;
import unnamed.DialogDismissListener;
import unnamed.EducationFormatter;
import unnamed.Logger;
import unnamed.QuestionUploadThread;
import unnamed.ToastUtil;

/**
 * 收录错题时图片裁剪页面
 */
public class CropImageAct extends ImageCropAndRotateAct implements View.OnClickListener {
	
	private AlertDialog dialog;
	private TextView questionTypeView;	
	private TextView knowledgeView;
	private int subjectId;
	private int stageId;
	private List<Knowledge> selectedKnowledges;
	private QuestionTask questionTask;
	/**
	 * Read only when the type dialog picks which item to check at first; nothing in this class
	 * sets it.
	 */
	private ErrorQuestionEnhancementRecord enhancementRecord;
	/**如果选择了课件*/
	private ClassNote classNote;
	private String pageName;
	private long studentId;

	// 供外部监听类访问的静态方法
	public static long getStudentId(CropImageAct act) {
		return act.studentId;
	}

	public static QuestionTask getQuestionTask(CropImageAct act) {
		return act.questionTask;
	}

	public static TextView getQuestionTypeView(CropImageAct act) {
		return act.questionTypeView;
	}

	@Override
	protected final void initViews() {
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.crop_image_layout);
		questionTask = new QuestionTask();
		//构造学生owner
		enhancementRecord = new ErrorQuestionEnhancementRecord();			
		questionTypeView = (TextView) findViewById(R.id.crop_image_question_type_tv);
		questionTypeView.setOnClickListener(this);
		knowledgeView = (TextView) findViewById(R.id.crop_image_Kownlegdes_tv);
		knowledgeView.setOnClickListener(this);
		// picLayoutInflated is an inherited flag, so the ViewStub is inflated at most once.
		if (!picLayoutInflated) {
			initCropView();
		}
		rotateButton = (ImageButton) findViewById(R.id.crop_image_rotate_ib);
		cancelTextView = (TextView) findViewById(R.id.crop_image_cancle_tv);
		saveToTextView = (TextView) findViewById(R.id.crop_image_save_to_tv);
		rotateButton.setOnClickListener(this);
		cancelTextView.setOnClickListener(this);
		saveToTextView.setOnClickListener(this);	
		Intent fromActIntent = getIntent();	
		//跳转来的如果为课件
		classNote = (ClassNote)fromActIntent.getSerializableExtra("extra_courseware_choose_errors");
		//对于课件页面而言，其StudentId和EducationPhase基本上一样
		Logger.d(getClass(),classNote.getPages().size() + "");
		// All four values come from the first page, so the intent must carry a ClassNote with at
		// least one page.
		studentId = classNote.getPages().get(0).getStudentId();
		stageId = classNote.getPages().get(0).getEducationPhase();
		pageName = classNote.getPages().get(0).getStudentName();
		subjectId = classNote.getPages().get(0).getSubjectId();
		
	}

	@Override
	protected final void initCropView() {
		ViewStub inflate = (ViewStub) findViewById(R.id.crop_image_pic_layout_vs);
		inflate.inflate();
		cropImageView = (CropImageView) findViewById(R.id.image_crop_and_rotate_pic_iv);
		// A 10:10 ratio keeps the crop frame square.
		cropImageView.setAspectRatio(10, 10);
		// 2：始终显示辅助线
		cropImageView.setGuidelines(2);
		cropImageView.setImageBitmapResetBase(sourceBitmap, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crop_image_cancle_tv:
			onBackPressed();
			break;
		case R.id.crop_image_rotate_ib:
			// 图片旋转
			cropImageView.rotateImage(-90);
			break;
		case R.id.crop_image_save_to_tv:
			// isSaving blocks a second tap while one save runs. It is reset after an IO failure
			// and after leaving. On a null bitmap it stays true while CropImageFinisher closes the
			// screen after 2000 ms.
			if (!isSaving) {
				isSaving = true;
				Bitmap bitmap = cropImageView.getCroppedImage();
				if (bitmap == null) {
					// 提示图片数据出错信息
					ToastUtil.show(CropImageAct.this, R.string.bitmap_data_has_error_text,Toast.LENGTH_SHORT);
					postDelayed(new CropImageFinisher(this), 2000L);
					break;
				}
				try {
					FileOutputStream bos = new FileOutputStream(outputPath);
					try {
						// Quality 100 is the highest JPEG quality. The finally block closes the
						// stream even if compress throws.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					} finally {
						bos.close();
					}
					// The bitmap is not used after it is written, so its pixels are freed here.
					bitmap.recycle();
					System.gc();
				} catch (IOException e) {
					e.printStackTrace();
					isSaving = false;
					break;
				}
				// The same local path serves as both the picture URL and the file name.
				questionTask.setPicUrl(outputPath);
				//必须设置synid,使后台创建synid
				questionTask.setPicFileName(outputPath);
				//设置科目号
				questionTask.setSubjectId(subjectId);
				// The upload runs on its own thread, so leaving the screen does not wait for it.
				new QuestionUploadThread(CropImageAct.this, questionTask).start();
				//将课件返回
					Intent intent = new Intent();
					// The ClassNote goes back to the caller with RESULT_OK before onBackPressed
					// closes the screen.
					intent.putExtra("extra_courseware_choose_errors", classNote);
					setResult(RESULT_OK, intent);
				onBackPressed();
				isSaving = false;				
			}
			break;
		case R.id.crop_image_question_type_tv:
			// A stage of 0 is looked up as 4. The field keeps the new value, so a later knowledge
			// request also sends 4.
			if(stageId == 0){
				stageId = 4;
			}
			Map<Integer, String> lifecycleMap = EducationFormatter.getQuestionTypeMap(subjectId, stageId);
			// With no types for this subject and stage, no dialog is shown.
			if (lifecycleMap == null || lifecycleMap.isEmpty()) {
				//此处无需作任何操作
			} else {
				String[] lifecycleNameArray = new String[lifecycleMap.size()];
				Integer[] idArray = new Integer[lifecycleMap.size()];
				int currentTypeId = enhancementRecord.getQuestionTypeId();
				//默认选中当前类型
				int progressData = -1;
				StringBuffer buffer = new StringBuffer();
				// Both arrays are filled from the same map, so the name at index i belongs to the
				// id at index i.
				lifecycleMap.values().toArray(lifecycleNameArray);
				lifecycleMap.keySet().toArray(idArray);
				// Example: ids [3,5,7] and current type 5 give progressData 0 for 3, then 1 for 5,
				// where the loop stops, so item 1 is checked. A type of -1 or 0 leaves -1, so no
				// item is checked.
				if(currentTypeId != -1 && currentTypeId != 0){
					for (int typeIdMap : idArray) {
						progressData++;
						if(typeIdMap == currentTypeId){
							break;
						}
					}
				}				
				// The buffer is passed in empty; the listener receives the names and ids to act on
				// a choice.
				CropImageOptionListener optionListener = new CropImageOptionListener(
						this, buffer, lifecycleNameArray, idArray);
				dialog = new AlertDialog.Builder(new ContextThemeWrapper(this,
						dialogThemeId))
						.setIcon(android.R.drawable.ic_dialog_map)
						.setTitle(R.string.please_first_select_type_text)
						.setNegativeButton(getString(R.string.cancel_text),
								new DialogDismissListener(this))
						.setSingleChoiceItems(lifecycleNameArray,
								progressData, optionListener).create();
				dialog.show();
			}
			break;
			//选择知识点
		case R.id.crop_image_Kownlegdes_tv:
			// A new record is built only to carry a User with the stage and student id to the
			// knowledge page.
			ErrorQuestionEnhancementRecord errorEnhanceRecord = new ErrorQuestionEnhancementRecord();
			User user = new User();
			user.setEducationPhase(stageId);
			user.setUserId(studentId);
			errorEnhanceRecord.setOwner(user);				
			Intent selectKnowledgeIntent = new Intent(this,SelectKnowledgeActivity.class);
			selectKnowledgeIntent.putExtra("subject_id", subjectId);
			selectKnowledgeIntent.putExtra("student_user", (Parcelable) errorEnhanceRecord.getOwner());
			selectKnowledgeIntent.putExtra("knowlege_from_act_flag", 1);
			// Request code 16 is matched in onActivityResult.
			startActivityForResult(selectKnowledgeIntent, 16);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK && requestCode == 16){
			// The list is read only when the selection page reports that the user saved.
			boolean isSaveSelectKnowledge = data.getBooleanExtra("isSaveSelectKnowledge", false);			
			if(isSaveSelectKnowledge){
				selectedKnowledges = (List<Knowledge>) data.getSerializableExtra("currentSelectedKnowledges");
				String knowledgeIds = "";
				StringBuffer ids = new StringBuffer();
				StringBuffer names = new StringBuffer();
				List<Long> idList = new ArrayList();
				List<String> nameList = new ArrayList();
				if(selectedKnowledges != null && selectedKnowledges.size() > 0){
					for(Knowledge knowledge : selectedKnowledges){
						ids.append(knowledge.getId() + ",");
						names.append(knowledge.getName() + ",");
						idList.add(knowledge.getId());
						nameList.add(knowledge.getName());
					}
					// Drops the trailing comma: ids 12 and 34 build "12,34," and become "12,34".
					// With no selection, knowledgeIds stays "".
					knowledgeIds = ids.substring(0,ids.lastIndexOf(","));
					String names2 = names.substring(0,names.lastIndexOf(",")).replace(",", " ,");
				}
				questionTask.setKnowledgeIdsStr(knowledgeIds);						
				// The label shows the number of chosen items. Disabling the view stops the user
				// from choosing again.
				knowledgeView.setText(getString(R.string.btn_select_knowledges_num,selectedKnowledges.size()));
				knowledgeView.setEnabled(false);
			}
		}
		// super is called for every result, including ones this method does not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
