/*
 * Extends an error-question record with a user id, a picture file name, marking results, two
 * display flags and a homeosemyQuestionId. Annotations map these fields to the QuestionTask table
 * and to JSON. init derives the picture file name from the inherited picUrl. Teacher replies live
 * in the inherited studentQuestions list, and adding a reply first removes every reply of the same
 * resource type. writeToParcel appends this class's fields after the superclass's, and alias
 * methods at the end forward to inherited members.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;
import com.daltevan.android.common.model.ErrorQuestionRecord;
import com.daltevan.android.common.model.ExaminationQuestion;
import com.daltevan.android.common.model.InteractionMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.QuestionTaskCreator;
import unnamed.StringUtils2;

/**
 * 
 * 习题任务
 * 
 */
@Table(name="QuestionTask")
public class QuestionTask extends ErrorQuestionRecord {
	
	private static final long serialVersionUID = 1L;

	/** 用户id */
	@Column(name="user_id", type=TypeEnum.LONG)
	private long userId;
	
	/** 错误题的图片文件名 */
	@JsonFiledAnnotation(name="pic_file_name", type=String.class, serialize=true)
	@Column(name="pic_file_name", type=TypeEnum.TEXT)
	private String picFileName;
	
	/** 阅卷结果 */
	private ArrayList<ExaminationQuestion> resultList = new ArrayList<ExaminationQuestion>();
	
	/** 是否显示日期 */
	private boolean isShowDate;
	
	/** 是否正在播放语音 */
	private boolean isPlayingAudio;
	
	/** 同源题主键id */
	@JsonFiledAnnotation(name="resemble_theme_id", type=long.class, serialize=true)
	@Column(name="homeosemy_question_id", type=TypeEnum.LONG)
	private long homeosemyQuestionId;
	
	static Map<String, Field> filedMap = new HashMap<String, Field>();

	public static final Parcelable.Creator<QuestionTask> CREATOR = new QuestionTaskCreator();
	
	/**
	 * Each static assign method sets one field on the given task and returns the value passed in.
	 */
	public static long assignUserId(QuestionTask task, long userId) {
		task.userId = userId;
		return userId;
	}

	public static String assignPicFileName(QuestionTask task, String picFileName) {
		task.picFileName = picFileName;
		return picFileName;
	}

	public static ArrayList assignResultList(QuestionTask task, ArrayList resultList) {
		task.resultList = resultList;
		return resultList;
	}

	public static boolean assignShowDate(QuestionTask task, boolean isShowDate) {
		task.isShowDate = isShowDate;
		return isShowDate;
	}

	public static long assignHomeosemyQuestionId(QuestionTask task, long homeosemyQuestionId) {
		task.homeosemyQuestionId = homeosemyQuestionId;
		return homeosemyQuestionId;
	}

	public static boolean assignPlayingAudio(QuestionTask task, boolean isPlayingAudio) {
		task.isPlayingAudio = isPlayingAudio;
		return isPlayingAudio;
	}

	@Override
	public void init() {
		// Only a URL that passes the blank check is split. The name is the text after the last
		// slash, so "a/b/c.jpg" gives "c.jpg". A URL with no slash gives lastIndexOf -1, so the
		// start index is 0 and the whole string is kept.
		if (!StringUtils2.isBlank(new String[]{this.picUrl})) {
			
			this.picFileName = this.picUrl.substring(this.picUrl.lastIndexOf("/") + 1);
		}
	}
	

	/**
	 * 添加老师批复，先删除同类型的批复
	 * 
	 * @param message 老师批复
	 */
	public final void addInteractionMessage(InteractionMessage message) {
		
		// A null list is created empty and needs no removal. Otherwise every reply with the new
		// reply's resource type is removed first, so after the add the list holds exactly one
		// reply of that type. A null message throws NullPointerException on getResourceType in the
		// removal branch.
		if (this.studentQuestions == null) {
			this.studentQuestions = new ArrayList<InteractionMessage>();
		}
		else {
			removeInteractionMessages(message.getResourceType());
		}
		
		this.studentQuestions.add(message);
	}
	
	/**
	 * 删除批复
	 * 
	 * @param inputType 资源类型
	 * @return 是否删除了批复
	 */
	private boolean removeInteractionMessages(int inputType) {
		
		boolean isExists = false;
		
		if (studentQuestions != null){
			
			// Removing through the iterator avoids the ConcurrentModificationException that
			// removing from the list during a for-each would raise. Every match is removed, not
			// just the first.
			Iterator<InteractionMessage> iterator = studentQuestions.iterator();   
			
			while(iterator.hasNext()){
			   InteractionMessage tempMessage = iterator.next();
			   
			   if (tempMessage.getResourceType() == inputType){
				   
				   isExists = true;
				   iterator.remove();
			   }
			} 
		}
		
		return isExists;
	}


	public final long getHomeosemyQuestionId() {
		return homeosemyQuestionId;
	}


	public final void setHomeosemyQuestionId(long homeosemyQuestionId) {
		this.homeosemyQuestionId = homeosemyQuestionId;
	}


	public final long getUserId() {
		return userId;
	}


	public final void setUserId(long userId) {
		this.userId = userId;
	}


	public final void setPicFileName(String picFileName) {
		this.picFileName = picFileName;
	}


	@Override
	public final String toString() {
		return super.toString() + ",QuestionTask [userId=" + userId + ", picFileName=" + picFileName + ", isShowDate=" + isShowDate + ", isPlayingAudio=" + isPlayingAudio + ", homeosemyQuestionId="
				+ homeosemyQuestionId + ", resultList=" + resultList + "]";
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass fields are written first, then these. The booleans go as 1 or 0 ints and
		// resultList goes last, so a reader must follow exactly this order.
		super.writeToParcel(dest, flags);
		dest.writeLong(userId);
		dest.writeString(picFileName);
		dest.writeInt(isShowDate ? 1 : 0);
		dest.writeInt(isPlayingAudio ? 1 : 0);
		dest.writeLong(homeosemyQuestionId);
		dest.writeList(resultList);
	}

	

	// Members under the names their callers use

	@JsonFiledAnnotation(name = "remark", type = String.class, serialize = true)
	private String remark;

	public final void setRemark(String value) {
		this.remark = value;
	}

	/**
	 * These forward to inherited members under the names callers use. getContent returns the
	 * question content, and getErrorQuestionId returns the error record id.
	 */
	public final String getContent() {
		return getQuestionContent();
	}

	public final long getErrorQuestionId() {
		return getErrorRecordId();
	}

	public final ArrayList<ExaminationQuestion> getResultList() {
		return resultList;
	}

	public final InteractionMessage getInteractionMessage(int type) {
		return findMessageByType(type);
	}

	public static void copyFromErrorRecord(ErrorQuestionRecord from, QuestionTask to) {
		copyFields(from, to);
	}
}
