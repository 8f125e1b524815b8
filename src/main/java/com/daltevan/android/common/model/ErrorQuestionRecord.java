/*
 * Holds one wrong-question record: ids, subject and type codes, the student's interaction
 * messages, the wrong and a similar examination question, picture URLs, and knowledge points kept
 * both as comma-separated strings and as lists. Most fields carry a JSON key annotation and a
 * database Column annotation naming a column and its type, with errorRecordId as primary key; the
 * two knowledge lists carry neither. init builds the lists from the strings, so it has to run
 * after the strings are set. The record crosses an Android Parcel through writeToParcel and
 * readFromParcel, and copy duplicates it shallowly through copyFields.
 */
package com.daltevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorQuestionRecordCreator;
import unnamed.Logger;
import unnamed.StringUtils2;

/**
 * 
 * 错题记录
 * 
 */
public class ErrorQuestionRecord implements Parcelable, Serializable,
		Cloneable {

	private static final long serialVersionUID = -4466375198700932280L;
	
	static Map<String, Field> filedMap = new HashMap<String, Field>();
	
	

	/**
	 * 错题记录id
	 * 
	 */
	@JsonFiledAnnotation(name = "wrong_id", type = Long.class)
	@Column(name = "error_record_id", type = TypeEnum.LONG, primaryKey = true, unique = true)
	protected long errorRecordId;

	/**
	 * 题目科目id
	 * 
	 */
	@JsonFiledAnnotation(name = "subject_id", type = int.class,serialize=true)
	@Column(name = "subject_id", type = TypeEnum.INTEGER)
	protected int subjectId;

	/**
	 * 题目题型
	 * 
	 */
	@JsonFiledAnnotation(name = "titletype", type = int.class,serialize=true)
	@Column(name = "title_type", type = TypeEnum.INTEGER)
	protected int titleType;

	/**
	 * 学生问题列表
	 * 
	 */
	@JsonFiledAnnotation(name = "student_questions", type = InteractionMessage.class,serialize=true)
	@Column(name = "student_questions", type = TypeEnum.LIST)
	protected List<InteractionMessage> studentQuestions=new ArrayList<InteractionMessage>();

	/**
	 * 学生是否添加了备注
	 */
	@JsonFiledAnnotation(name = "has_remark", type = Boolean.class)
	@Column(name = "have_comment", type = TypeEnum.BOOLEAN)
	protected boolean haveComment;

	/**
	 * 相似题
	 */
	@JsonFiledAnnotation(name = "resembleTheme", type = ExaminationQuestion.class)
	@Column(name = "homeosemy_question", type = TypeEnum.JAVABEAN)
	protected ExaminationQuestion homeosemyQuestion;

	/**
	 * 是否有相似题
	 */
	@JsonFiledAnnotation(name = "has_resemble_theme", type = Boolean.class)
	@Column(name = "have_homeosemy_question", type = TypeEnum.BOOLEAN)
	protected boolean haveHomeosemyQuestion;

	/**
	 * 错题考题
	 */
	@JsonFiledAnnotation(name = "themeVO", type = ExaminationQuestion.class)
	@Column(name = "error_examination_question", type = TypeEnum.JAVABEAN)
	protected ExaminationQuestion errorExaminationQuestion;

	/**
	 * 创建时间
	 * 
	 */
	@JsonFiledAnnotation(name = "create_time", type = Long.class)
	@Column(name = "create_time", type = TypeEnum.LONG)
	protected long createTime;

	/**
	 * 题目知识点名称字符串
	 * 
	 */
	@JsonFiledAnnotation(name = "allken_names", type = String.class)
	@Column(name = "knowledge_names_str", type = TypeEnum.TEXT)
	protected String knowledgeNamesStr;

	/**
	 * 题目知识点id字符串
	 * 
	 */
	@JsonFiledAnnotation(name = "allken_ids", type = String.class,serialize=true)
	@Column(name = "knowledge_ids_str", type = TypeEnum.TEXT)
	protected String knowledgeIdsStr;

	/**
	 * 题目知识点名称
	 * 
	 */
	protected List<String> knowledgeNames;

	/**
	 * 题目知识点id
	 * 
	 */

	protected List<Long> knowledgeIds;

	/**
	 * 是否有关联作业
	 */
	@JsonFiledAnnotation(name = "has_homework", type = Boolean.class)
	@Column(name = "have_push_question", type = TypeEnum.BOOLEAN)
	protected boolean havePushQuestion;

	/**
	 * 作业图片url
	 * 
	 */
	@JsonFiledAnnotation(name = "pic_path", type = String.class)
	@Column(name = "pic_url", type = TypeEnum.TEXT)
	protected String picUrl;

	/**
	 * 作业图片缩略图url
	 */
	@JsonFiledAnnotation(name = "thumbnail_pic_path", type = String.class)
	@Column(name = "thumbnail_pic_url", type = TypeEnum.TEXT)
	protected String thumbnailPicUrl;

	

	/**
	 * 初始化：由逗号分隔的字符串拆分出知识点名称和id列表
	 * 
	 */
	public void init() {
		// split keeps empty pieces between commas but drops trailing ones, so "a,,b," gives [a,
		// "", b]. When StringUtils2 reports the string empty, the old list is left as it was
		// rather than cleared.
		if (!StringUtils2.isEmpty(knowledgeNamesStr)) {
			knowledgeNames = new ArrayList<String>();
			String[] knowledgeNamesStrs = knowledgeNamesStr.split(",");
			for (String knowledgeNameStr : knowledgeNamesStrs) {
				knowledgeNames.add(knowledgeNameStr);
			}
		}

		// One try wraps the whole loop, so a bad piece stops parsing: "3,x,7" or "3, 7" logs the
		// error and leaves knowledgeIds as [3]. A new list is made on each call, so earlier ids
		// are dropped.
		if (!StringUtils2.isEmpty(knowledgeIdsStr)) {
			knowledgeIds = new ArrayList<Long>();
			String[] knowledgeIdStrs = knowledgeIdsStr.split(",");
			try {
				for (String knowledgeIdStr : knowledgeIdStrs) {
					knowledgeIds.add(Long.valueOf(knowledgeIdStr));
				}
			} catch (NumberFormatException e) {
				Logger.error(this.getClass(), "", e);
			}
		}
	}

	/**
	 * 功能描述： 获取指定类型的交互消息
	 */
	public final InteractionMessage findMessageByType(int type) {
		// Returns the first message in list order whose type matches, so later messages of the
		// same type are never reached. A null list or no match gives null.
		if (studentQuestions != null) {
			for (InteractionMessage message : studentQuestions) {
				if (message.getType() == type) {
					return message;
				}
			}
		}
		return null;
	}

	/**
	 * 功能描述： 获取问题内容
	 */
	public final String getQuestionContent() {
		// Null either when there is no type-1 message or when that message's content is null.
		InteractionMessage message = findMessageByType(1);
		return message == null ? null : message.getContent();
	}

	public long getErrorRecordId() {
		return errorRecordId;
	}

	/**
	 * Not final, unlike most accessors, so a subclass can override it; copyFields and setId both
	 * send the id through it.
	 */
	public void setErrorRecordId(long errorRecordId) {
		this.errorRecordId = errorRecordId;
	}

	public final int getSubjectId() {
		return subjectId;
	}

	public final void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public final int getTitleType() {
		return titleType;
	}

	public final void setTitleType(int titleType) {
		this.titleType = titleType;
	}

	/**
	 * Returns the live list, not a copy, so a caller's changes show in this record and in any copy
	 * that shares it.
	 */
	public final List<InteractionMessage> getStudentQuestions() {
		return studentQuestions;
	}

	public final void setStudentQuestions(
			List<InteractionMessage> studentQuestions) {
		this.studentQuestions = studentQuestions;
	}

	public final ExaminationQuestion getHomeosemyQuestion() {
		return homeosemyQuestion;
	}

	public final void setHomeosemyQuestion(
			ExaminationQuestion homeosemyQuestion) {
		this.homeosemyQuestion = homeosemyQuestion;
	}

	public final ExaminationQuestion getErrorExaminationQuestion() {
		return errorExaminationQuestion;
	}

	public final void setErrorExaminationQuestion(
			ExaminationQuestion errorExaminationQuestion) {
		this.errorExaminationQuestion = errorExaminationQuestion;
	}

	public final long getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public final String getKnowledgeNamesStr() {
		return knowledgeNamesStr;
	}

	public final void setKnowledgeNamesStr(String knowledgeNamesStr) {
		this.knowledgeNamesStr = knowledgeNamesStr;
	}

	public final String getKnowledgeIdsStr() {
		return knowledgeIdsStr;
	}

	public final void setKnowledgeIdsStr(String knowledgeIdsStr) {
		this.knowledgeIdsStr = knowledgeIdsStr;
	}

	/**
	 * Null until init, a setter, copyFields or readFromParcel assigns it; it is not rebuilt when
	 * knowledgeNamesStr changes.
	 */
	public final List<String> getKnowledgeNames() {
		return knowledgeNames;
	}

	public final void setKnowledgeNames(List<String> knowledgeNames) {
		this.knowledgeNames = knowledgeNames;
	}

	public final List<Long> getKnowledgeIds() {
		return knowledgeIds;
	}

	public final void setKnowledgeIds(List<Long> knowledgeIds) {
		this.knowledgeIds = knowledgeIds;
	}

	

	public final String getPicUrl() {
		return picUrl;
	}

	public final void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public final String getThumbnailPicUrl() {
		return thumbnailPicUrl;
	}

	public final void setThumbnailPicUrl(String thumbnailPicUrl) {
		this.thumbnailPicUrl = thumbnailPicUrl;
	}

	
	public final boolean isHavePushQuestion() {
		return havePushQuestion;
	}

	

	@Override
	public String toString() {
		return "ErrorQuestionRecord [errorRecordId=" + errorRecordId
				+ ", subjectId=" + subjectId + ", titleType=" + titleType
				+ ", studentQuestions=" + studentQuestions + ", haveComment="
				+ haveComment + ", homeosemyQuestion=" + homeosemyQuestion
				+ ", haveHomeosemyQuestion=" + haveHomeosemyQuestion
				+ ", errorExaminationQuestion=" + errorExaminationQuestion
				+ ", createTime=" + createTime + ", knowledgeNamesStr="
				+ knowledgeNamesStr + ", knowledgeIdsStr=" + knowledgeIdsStr
				+ ", knowledgeNames=" + knowledgeNames + ", knowledgeIds="
				+ knowledgeIds + ", havePushQuestion=" + havePushQuestion
				+ ", picUrl=" + picUrl + ", thumbnailPicUrl="
				+  thumbnailPicUrl + "]";
	}


	/**
	 * 功能描述： 获取自身拷贝对象
	 * 
	 * @return 拷贝对象
	 */
	public final ErrorQuestionRecord copy() {
		// The new object's own studentQuestions list is swapped for this record's list in
		// copyFields, so the copy shares that list and both question objects with this record.
		ErrorQuestionRecord to = new ErrorQuestionRecord();
		copyFields(this, to);
		return to;
	}

	/**
	 * 功能描述： 拷贝指定对象
	 * 
	 * @param from
	 *            源对象
	 * @param to
	 *            目标对象
	 */
	public static void copyFields(ErrorQuestionRecord from,
			ErrorQuestionRecord to) {
		// A null source or target makes the call do nothing instead of throwing.
		if (from == null || to == null) {
			return;
		}
		// Only the id goes through a setter, which a subclass may override. Every other field is
		// assigned directly, and lists and objects are shared by reference.
		to.setErrorRecordId(from.getErrorRecordId());
		to.subjectId = from.subjectId;
		to.titleType = from.titleType;
		to.studentQuestions = from.studentQuestions;
		to.haveComment = from.haveComment;
		to.homeosemyQuestion = from.homeosemyQuestion;
		to.haveHomeosemyQuestion = from.haveHomeosemyQuestion;
		to.errorExaminationQuestion = from.errorExaminationQuestion;
		to.createTime = from.createTime;
		to.knowledgeNamesStr = from.knowledgeNamesStr;
		to.knowledgeIdsStr = from.knowledgeIdsStr;
		to.knowledgeNames = from.knowledgeNames;
		to.knowledgeIds = from.knowledgeIds;
		to.havePushQuestion = from.havePushQuestion;
		to.picUrl = from.picUrl;
		to.thumbnailPicUrl = from.thumbnailPicUrl;
	}

	@Override
	public int describeContents() {
		return 4;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format: readFromParcel reads the same sixteen values in the same
		// order, so adding, removing or reordering a field needs the same change in both methods.
		dest.writeLong(this.errorRecordId);
		dest.writeInt(this.subjectId);
		dest.writeInt(this.titleType);
		dest.writeList(this.studentQuestions);
		// Flags are written as the ints 1 or 0; the reader treats only 1 as true and any other
		// value as false.
		dest.writeInt(this.haveComment ? 1 : 0);
		// writeParcelable stores the object's class name ahead of its data so readParcelable can
		// rebuild it; a null question is written as null and read back as null.
		dest.writeParcelable(this.homeosemyQuestion, flags);
		dest.writeInt(this.haveHomeosemyQuestion ? 1 : 0);
		dest.writeParcelable(this.errorExaminationQuestion, flags);
		dest.writeLong(createTime);
		dest.writeString(this.knowledgeNamesStr);
		dest.writeString(this.knowledgeIdsStr);
		dest.writeList(this.knowledgeNames);
		dest.writeList(this.knowledgeIds);
		dest.writeInt(this.havePushQuestion ? 1 : 0);
		dest.writeString(this.picUrl);
		dest.writeString(this.thumbnailPicUrl);
		

	}

	/**
	 * Static, and it fills an instance the caller passes in. It must read in exactly the order
	 * writeToParcel wrote, or values land in the wrong fields.
	 */
	public static void readFromParcel(Parcel source, ErrorQuestionRecord to) {
		to.errorRecordId = source.readLong();
		to.subjectId = source.readInt();
		to.titleType = source.readInt();
		// readArrayList gives back an ArrayList whatever list type was written, and uses this
		// class loader to resolve the InteractionMessage elements.
		to.studentQuestions = source.readArrayList(InteractionMessage.class
				.getClassLoader());
		to.haveComment = source.readInt() == 1 ? true : false;
		to.homeosemyQuestion = source.readParcelable(ExaminationQuestion.class
				.getClassLoader());
		to.haveHomeosemyQuestion = source.readInt() == 1 ? true : false;
		to.errorExaminationQuestion = source
				.readParcelable(ExaminationQuestion.class.getClassLoader());
		to.createTime = source.readLong();
		to.knowledgeNamesStr = source.readString();
		to.knowledgeIdsStr = source.readString();
		to.knowledgeNames = source.readArrayList(List.class.getClassLoader());
		to.knowledgeIds = source.readArrayList(List.class.getClassLoader());
		to.havePushQuestion = source.readInt() == 1 ? true : false;
		to.picUrl = source.readString();
		to.thumbnailPicUrl = source.readString();
		

	}

	/**
	 * Android finds this public static field by name when it creates instances from a Parcel, so
	 * its name and modifiers must stay as they are.
	 */
	public static final Parcelable.Creator<ErrorQuestionRecord> CREATOR = new ErrorQuestionRecordCreator();

	// Members under the names their callers use

	public final long getId() {
		// getId and getWrongId both call the non-final getErrorRecordId, so an override of that
		// getter applies to them too.
		return getErrorRecordId();
	}

	public final long getWrongId() {
		return getErrorRecordId();
	}

	public final ExaminationQuestion getExaminationQuestion() {
		return errorExaminationQuestion;
	}

	public final ExaminationQuestion getQuestion() {
		return errorExaminationQuestion;
	}

	/**
	 * All four question-type accessors read or write titleType, so a value set through any one of
	 * them is seen by the others and by getTitleType.
	 */
	public final int getQuestionType() {
		return titleType;
	}

	public final int getQuestionTypeId() {
		return titleType;
	}

	public final void setQuestionType(int value) {
		this.titleType = value;
	}

	public final void setQuestionTypeId(int value) {
		this.titleType = value;
	}

	/**
	 * These read and write only the raw comma-separated strings; knowledgeIds and knowledgeNames
	 * stay as they were until init runs again.
	 */
	public final String getAllkenIds() {
		return knowledgeIdsStr;
	}

	public final String getKenIdsString() {
		return knowledgeIdsStr;
	}

	public final void setAllkenIds(String value) {
		this.knowledgeIdsStr = value;
	}

	public final void setAllkenNames(String value) {
		this.knowledgeNamesStr = value;
	}

	public final List<String> getKnowledgeNameList() {
		return knowledgeNames;
	}

	public final void setKnowledgeNameList(List<String> value) {
		this.knowledgeNames = value;
	}

	/**
	 * Sets the id list without touching knowledgeIdsStr, so the two can disagree; copyFields and
	 * the parcel methods carry both as they are.
	 */
	public final void setKenIdList(List<Long> value) {
		this.knowledgeIds = value;
	}

	/**
	 * getQuestionPicUrl, getImageUrl, getQuestionImage, getPicPath and getFilePath all return
	 * picUrl, and none of them returns thumbnailPicUrl.
	 */
	public final String getQuestionPicUrl() {
		return picUrl;
	}

	public final void setQuestionPicUrl(String value) {
		this.picUrl = value;
	}

	public final String getImageUrl() {
		return picUrl;
	}

	public final String getQuestionImage() {
		return picUrl;
	}

	public final String getPicPath() {
		return picUrl;
	}

	public final String getFilePath() {
		return picUrl;
	}

	/**
	 * Goes through setErrorRecordId, so an override of that setter also applies here.
	 */
	public final void setId(long id) {
		setErrorRecordId(id);
	}
}
