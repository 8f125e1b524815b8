/*
 * Holds one wrong-question entry as a data record built on ErrorQuestionRecord. The JSON
 * annotations map server keys onto its fields, and the Column annotations map fields onto columns
 * of the error_question_enhancement_record table. Values reach the fields through instance
 * setters, through alias accessors that expose the same fields under other names, or through
 * static assign helpers that write a given record's field and hand the value back. The record
 * crosses Android component boundaries as a Parcelable: writeToParcel lets the superclass write
 * first, then appends this class's fields in a fixed order that the CREATOR has to read back in
 * the same order. Local state such as the checked flag, the data type and the courseware editing
 * texts sits beside the server data, and equals and hashCode compare a fixed subset of 28 fields.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;
import com.daltevan.android.common.model.ErrorQuestionRecord;
import com.daltevan.android.common.model.InteractionMessage;
import com.daltevan.android.common.model.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorQuestionEnhancementRecordCreator;

/**
 * 错题本中的错题
 */

@Table(name = "error_question_enhancement_record")
public class ErrorQuestionEnhancementRecord extends ErrorQuestionRecord {
	/**
	 * Static, so a single map from string keys to reflected Field objects is shared by every
	 * record of this class rather than held per object.
	 */
	static Map<String, Field> filedMap = new HashMap<String, Field>();
	/**
	 * Fixed stream version for Java serialization; a serialized record reads back only into a
	 * class that declares the same number.
	 */
	private static final long serialVersionUID = -4466375198700932280L;
	/**
	 * Android's Parcelable contract requires this public static CREATOR; it has to read values in
	 * exactly the sequence writeToParcel writes them, with the superclass part first.
	 */
	public static final Parcelable.Creator<ErrorQuestionEnhancementRecord> CREATOR = new ErrorQuestionEnhancementRecordCreator();
	/**
	 * 错题ID
	 */
	@JsonFiledAnnotation(name = "wrong_id", type = Long.class, serialize = true)
	@Column(name = "error_record_id", type = TypeEnum.LONG, autoIncrement = false, primaryKey = true)
	public long errorRecordId2;

	/**
	 * 错题描述
	 */
	@JsonFiledAnnotation(name = "description", type = String.class)
	@Column(name = "description", type = TypeEnum.TEXT, autoIncrement = false, primaryKey = true)
	private String description;

	/**
	 * 错误历史
	 */
	@JsonFiledAnnotation(name = "error_his_Arr", type = ErrorHistory.class, serialize = true)
	private ArrayList<ErrorHistory> errorHistories = new ArrayList<ErrorHistory>();

	/**
	 * 错题的UID
	 */
	@JsonFiledAnnotation(name = "error_question_uid", type = String.class)
	@Column(name = "error_question_uid", type = TypeEnum.TEXT)
	private String errorQuestionUid;

	/**
	 * 发布者的后续互动信息
	 */
	@JsonFiledAnnotation(name = "subsequent_interaction_messages", type = InteractionMessage.class)
	private List<InteractionMessage> subsequentInteractionMessages;

	/**
	 * 老师的答疑
	 */
	@JsonFiledAnnotation(name = "teacher_solve_messages", type = MinclassInteractionMessage.class)
	private List<MinclassInteractionMessage> teacherSolveMessages;

	/**
	 * 答疑状态
	 */
	@JsonFiledAnnotation(name = "solve_status",type=Integer.class)
	@Column(name = "solve_status", type = TypeEnum.INTEGER)
	private int solveStatus;
	
	/**
	 * 纠错状态
	 */ 
	@JsonFiledAnnotation(name = "impart_status",type=Integer.class)
	@Column(name = "solve_status", type = TypeEnum.INTEGER)
	private int correctStatus;
	
	/**
	 * 错题答疑数
	 */
	@JsonFiledAnnotation(name = "question_solve_count",type=Integer.class)
	@Column(name = "question_solve_count", type = TypeEnum.INTEGER)
	private int explainNumber;
	
	/**
	 * 是否有新的追问
	 */
	@JsonFiledAnnotation(name = "has_newasked", type = boolean.class)
	private boolean hasNewAsked;
	
	/**
	 * 追问数
	 */
	@JsonFiledAnnotation(name = "asked_num", type = int.class)
	private int askedNum;
	
	/**
	 * Read from the is_remark_ken key as an int. No instance setter exists, so besides JSON only
	 * assignIsRemarkKen writes it. It is parcelled and printed by toString but left out of equals
	 * and hashCode.
	 */
	@JsonFiledAnnotation(name = "is_remark_ken", type = int.class)
	private int isRemarkKen;
	
	/**
	 * 课时
	 */
	@JsonFiledAnnotation(name = "courseInfo", type = FamousTeacherClassInformation.class)
	@Column(name = "solve_status", type = TypeEnum.JAVABEAN)
	private FamousTeacherClassInformation solveClass;

	/**
	 * 错题发布者
	 */
	@JsonFiledAnnotation(name = "uploader", type = User.class)
	private User uploader;

	/**
	 * 知课ID
	 */
	@JsonFiledAnnotation(name = "question_id", type = Long.class)
	@Column(name = "question_id", type = TypeEnum.LONG)
	private long questionId;

	/**
	 * 截屏
	 */
	@JsonFiledAnnotation(name = "capture", type = int.class)
	private int capture;

	/**
	 * 复习次数
	 */
	@JsonFiledAnnotation(name = "review_times", type = int.class)
	private int reviewTimes;

	/**
	 * 题干
	 */
	@JsonFiledAnnotation(name = "content", type = String.class)
	private String content;

	/**
	 * 内容类型
	 */
	@JsonFiledAnnotation(name = "content_type", type = Integer.class)
	private int contentType;

	/**
	 * 发布时间
	 */
	@JsonFiledAnnotation(name = "asked_create_time", type = Long.class)
	private long askedCreateTime;

	/**
	 * 答疑未读数量
	 */
	@JsonFiledAnnotation(name = "asked_unread_num", type = Integer.class)
	private int askedUnreadNum;

	/**
	 * 错题发布者的ID
	 */
	@JsonFiledAnnotation(name = "user_id", type = Long.class)
	@Column(name = "user_id", type = TypeEnum.LONG)
	private long userId;

	/**
	 * 错题发布者的名称
	 */
	@JsonFiledAnnotation(name = "user_name", type = String.class)
	@Column(name = "user_name", type = TypeEnum.TEXT)
	private String userName;

	/**
	 * 用户头像
	 */
	@JsonFiledAnnotation(name = "user_head_portrait", type = String.class)
	@Column(name = "user_head_portrait", type = TypeEnum.TEXT)
	private String userHeadPortrait;

	/**
	 * 用户学段
	 */
	@JsonFiledAnnotation(name = "education_phase", type = int.class)
	@Column(name = "education_phase", type = TypeEnum.INTEGER)
	private int educationPhase;

	/**
	 * 当前老师ID
	 */
	@Column(name = "teacher_user_id", type = TypeEnum.LONG)
	private long teacherUserId;

	/**
	 * 当前知课的课件页数
	 */
	@JsonFiledAnnotation(name = "courseware_pages_count", type = Integer.class)
	private int coursewarePagesCount;

	/**
	 * 问题发送时间
	 */
	@JsonFiledAnnotation(name = "question_send_time", type = long.class)
	@Column(name = "question_send_time", type = TypeEnum.LONG)
	private long questionSendTime;

	/**
	 * 指定礼金数
	 */
	@JsonFiledAnnotation(name = "currency_num", type = int.class)
	@Column(name = "currency_num", type = TypeEnum.INTEGER)
	private int currencyNum;

	/**
	 * 是否授薪成功
	 */
	@JsonFiledAnnotation(name = "is_successful", type = int.class, serialize = true)
	@Column(name = "is_successful", type = TypeEnum.INTEGER)
	public int isSuccessful;

	/**
	 * 问题答疑时间
	 */
	@JsonFiledAnnotation(name = "question_answer_time", type = Long.class)
	@Column(name = "question_answer_time", type = TypeEnum.LONG)
	private long questionAnswerTime;

	/**
	 * 相似课件的错题
	 */
	private List<CoursewareErrorSimilarQuestion> similarError;
	
	/**
	 * These picture and audio fields, and the solveKnowledge group below, carry no JSON or Column
	 * annotation. They are filled only through setters or assign helpers, are written to the
	 * parcel, and take no part in equals or hashCode.
	 */
	private String solveErrorPicPath;
	private long solveErrorPicId;
	
	/**
	 * The audio length is kept as a primitive long, while its getter and setter use Long, so
	 * values are boxed and unboxed on the way in and out.
	 */
	private long solveErrorAudioId;
	private String solveErrorAudioPath;
	private long solveErrorAudioLength;
	
	private String solveKnowledge;
	private String solveKnowledgePicPath;
	private long solveKnowledgePicId;
	
	private long solveKnowledgeAudioId;
	private String solveKnowledgeAudioPath;
	private long solveKnowledgeAudioLength;


	// 1对1答疑信息
	@JsonFiledAnnotation(name = "one_to_one_infoes", type = OneToOneInfo.class)
	private List<OneToOneInfo> oneToOneInfos;

	/**
	 * Only defers to the superclass constructor. Field initializers still run afterwards, so
	 * errorHistories starts as an empty list and currentTimeText as an empty string, while every
	 * other reference field declared here starts null.
	 */
	public ErrorQuestionEnhancementRecord() {
		super();
	}

	
	/**
	 * None of these five has an annotation. Of them, only oldKnowledgeIds and dataType are written
	 * to the parcel. isPlaying and currentTimeText do take part in equals and hashCode, while
	 * isChecked does not.
	 */
	private List<Long> oldKnowledgeIds;
	private boolean isChecked;
	private boolean isPlaying;
	/**
	 * Starts non-null, so for a fresh record the null branches for this field in equals and
	 * hashCode are not taken.
	 */
	private String currentTimeText = "";
	private int dataType;

	// Static setters that assign a field of the given record and return the assigned value.

	public static int assignSolveStatus(ErrorQuestionEnhancementRecord record, int solveStatus) {
		record.solveStatus = solveStatus;
		return solveStatus;
	}

	public static long assignQuestionId(ErrorQuestionEnhancementRecord record, long questionId) {
		record.questionId = questionId;
		return questionId;
	}

	public static User assignUploader(ErrorQuestionEnhancementRecord record, User uploader) {
		record.uploader = uploader;
		return uploader;
	}

	public static FamousTeacherClassInformation assignSolveClass(ErrorQuestionEnhancementRecord record,
			FamousTeacherClassInformation solveClass) {
		record.solveClass = solveClass;
		return solveClass;
	}

	public static String assignErrorQuestionUid(ErrorQuestionEnhancementRecord record, String errorQuestionUid) {
		record.errorQuestionUid = errorQuestionUid;
		return errorQuestionUid;
	}

	/**
	 * Takes a raw ArrayList, so the compiler checks no element type here. Elements are only cast
	 * to ErrorHistory when a caller reads them through the typed getter, and a wrong element fails
	 * there with ClassCastException.
	 */
	public static ArrayList assignErrorHistories(ErrorQuestionEnhancementRecord record, ArrayList errorHistories) {
		record.errorHistories = errorHistories;
		return errorHistories;
	}

	/**
	 * Raw List again. The same unchecked storage applies here and in the other list helpers for
	 * teacher messages, similar errors, old knowledge ids and one-to-one infos.
	 */
	public static List assignSubsequentInteractionMessages(ErrorQuestionEnhancementRecord record,
			List subsequentInteractionMessages) {
		record.subsequentInteractionMessages = subsequentInteractionMessages;
		return subsequentInteractionMessages;
	}

	public static boolean assignHasNewAsked(ErrorQuestionEnhancementRecord record, boolean hasNewAsked) {
		record.hasNewAsked = hasNewAsked;
		return hasNewAsked;
	}

	public static int assignAskedNum(ErrorQuestionEnhancementRecord record, int askedNum) {
		record.askedNum = askedNum;
		return askedNum;
	}

	public static long assignAskedCreateTime(ErrorQuestionEnhancementRecord record, long askedCreateTime) {
		record.askedCreateTime = askedCreateTime;
		return askedCreateTime;
	}

	public static String assignContent(ErrorQuestionEnhancementRecord record, String content) {
		record.content = content;
		return content;
	}

	public static List assignTeacherSolveMessages(ErrorQuestionEnhancementRecord record, List teacherSolveMessages) {
		record.teacherSolveMessages = teacherSolveMessages;
		return teacherSolveMessages;
	}

	/**
	 * isRemarkKen has no instance setter, so outside JSON filling this helper is the only way to
	 * change it.
	 */
	public static int assignIsRemarkKen(ErrorQuestionEnhancementRecord record, int isRemarkKen) {
		record.isRemarkKen = isRemarkKen;
		return isRemarkKen;
	}

	/**
	 * Writes the userId field, which getUserId returns. getUploaderId reads the uploader object
	 * instead, so the two can disagree.
	 */
	public static long assignUserId(ErrorQuestionEnhancementRecord record, long userId) {
		record.userId = userId;
		return userId;
	}

	public static String assignUserName(ErrorQuestionEnhancementRecord record, String userName) {
		record.userName = userName;
		return userName;
	}

	public static List assignSimilarError(ErrorQuestionEnhancementRecord record, List similarError) {
		record.similarError = similarError;
		return similarError;
	}

	public static int assignContentType(ErrorQuestionEnhancementRecord record, int contentType) {
		record.contentType = contentType;
		return contentType;
	}

	public static long assignQuestionAnswerTime(ErrorQuestionEnhancementRecord record, long questionAnswerTime) {
		record.questionAnswerTime = questionAnswerTime;
		return questionAnswerTime;
	}

	public static String assignUserHeadPortrait(ErrorQuestionEnhancementRecord record, String userHeadPortrait) {
		record.userHeadPortrait = userHeadPortrait;
		return userHeadPortrait;
	}

	public static List assignOldKnowledgeIds(ErrorQuestionEnhancementRecord record, List oldKnowledgeIds) {
		record.oldKnowledgeIds = oldKnowledgeIds;
		return oldKnowledgeIds;
	}

	public static int assignAskedUnreadNum(ErrorQuestionEnhancementRecord record, int askedUnreadNum) {
		record.askedUnreadNum = askedUnreadNum;
		return askedUnreadNum;
	}

	public static long assignQuestionSendTime(ErrorQuestionEnhancementRecord record, long questionSendTime) {
		record.questionSendTime = questionSendTime;
		return questionSendTime;
	}

	public static String assignSolveErrorPicPath(ErrorQuestionEnhancementRecord record, String solveErrorPicPath) {
		record.solveErrorPicPath = solveErrorPicPath;
		return solveErrorPicPath;
	}

	public static List assignOneToOneInfos(ErrorQuestionEnhancementRecord record, List oneToOneInfos) {
		record.oneToOneInfos = oneToOneInfos;
		return oneToOneInfos;
	}

	public static int assignCapture(ErrorQuestionEnhancementRecord record, int capture) {
		record.capture = capture;
		return capture;
	}

	public static long assignTeacherUserId(ErrorQuestionEnhancementRecord record, long teacherUserId) {
		record.teacherUserId = teacherUserId;
		return teacherUserId;
	}

	public static String assignSolveKnowledge(ErrorQuestionEnhancementRecord record, String solveKnowledge) {
		record.solveKnowledge = solveKnowledge;
		return solveKnowledge;
	}

	public static int assignReviewTimes(ErrorQuestionEnhancementRecord record, int reviewTimes) {
		record.reviewTimes = reviewTimes;
		return reviewTimes;
	}

	public static long assignSolveErrorPicId(ErrorQuestionEnhancementRecord record, long solveErrorPicId) {
		record.solveErrorPicId = solveErrorPicId;
		return solveErrorPicId;
	}

	public static String assignSolveKnowledgePicPath(ErrorQuestionEnhancementRecord record,
			String solveKnowledgePicPath) {
		record.solveKnowledgePicPath = solveKnowledgePicPath;
		return solveKnowledgePicPath;
	}

	public static int assignCurrencyNum(ErrorQuestionEnhancementRecord record, int currencyNum) {
		record.currencyNum = currencyNum;
		return currencyNum;
	}

	public static long assignSolveErrorAudioId(ErrorQuestionEnhancementRecord record, long solveErrorAudioId) {
		record.solveErrorAudioId = solveErrorAudioId;
		return solveErrorAudioId;
	}

	public static String assignSolveErrorAudioPath(ErrorQuestionEnhancementRecord record, String solveErrorAudioPath) {
		record.solveErrorAudioPath = solveErrorAudioPath;
		return solveErrorAudioPath;
	}

	public static int assignEducationPhase(ErrorQuestionEnhancementRecord record, int educationPhase) {
		record.educationPhase = educationPhase;
		return educationPhase;
	}

	public static long assignSolveErrorAudioLength(ErrorQuestionEnhancementRecord record,
			long solveErrorAudioLength) {
		record.solveErrorAudioLength = solveErrorAudioLength;
		return solveErrorAudioLength;
	}

	public static String assignSolveKnowledgeAudioPath(ErrorQuestionEnhancementRecord record,
			String solveKnowledgeAudioPath) {
		record.solveKnowledgeAudioPath = solveKnowledgeAudioPath;
		return solveKnowledgeAudioPath;
	}

	public static int assignDataType(ErrorQuestionEnhancementRecord record, int dataType) {
		record.dataType = dataType;
		return dataType;
	}

	public static long assignSolveKnowledgePicId(ErrorQuestionEnhancementRecord record, long solveKnowledgePicId) {
		record.solveKnowledgePicId = solveKnowledgePicId;
		return solveKnowledgePicId;
	}

	public static int assignExplainNumber(ErrorQuestionEnhancementRecord record, int explainNumber) {
		record.explainNumber = explainNumber;
		return explainNumber;
	}

	public static long assignSolveKnowledgeAudioId(ErrorQuestionEnhancementRecord record,
			long solveKnowledgeAudioId) {
		record.solveKnowledgeAudioId = solveKnowledgeAudioId;
		return solveKnowledgeAudioId;
	}

	public static int assignCoursewarePagesCount(ErrorQuestionEnhancementRecord record, int coursewarePagesCount) {
		record.coursewarePagesCount = coursewarePagesCount;
		return coursewarePagesCount;
	}

	public static long assignSolveKnowledgeAudioLength(ErrorQuestionEnhancementRecord record,
			long solveKnowledgeAudioLength) {
		record.solveKnowledgeAudioLength = solveKnowledgeAudioLength;
		return solveKnowledgeAudioLength;
	}
	
	/**
	 * Linear scan that returns the first message whose getType equals type. It returns null when
	 * the list is null, empty or has no match. For example, with message types [2, 5, 5] and type
	 * 5 it returns the element at index 1 and ignores the later duplicate.
	 */
	public final MinclassInteractionMessage findTeacherSolveMessage(int type) {
		if (teacherSolveMessages != null) {
			for (MinclassInteractionMessage msg : teacherSolveMessages) {
				if (msg.getType() == type) {
					return msg;
				}
			}
		}
		return null;
	}

	public final boolean isChecked() {
		return isChecked;
	}

	/**
	 * The same flag backs isSelected, isAdded, setSelected, setAdded and toggleSelected, so
	 * setting it here changes all of them.
	 */
	public final void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Flips the flag, so two calls in a row leave it as it was. isChecked is outside equals and
	 * hashCode, so toggling never changes the record's hash.
	 */
	public final void toggleChecked() {
		this.isChecked = !isChecked;
	}

	public final int getDataType() {
		return dataType;
	}

	public final void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Reads this class's errorRecordId2, which the wrong_id key and the error_record_id column
	 * fill. Callers holding the record as an ErrorQuestionRecord therefore get this value.
	 */
	@Override
	public final long getErrorRecordId() {
		return errorRecordId2;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Writes the same field the overridden getter reads, so the two overrides stay in step.
	 */
	@Override
	public final void setErrorRecordId(long errorRecordId) {
		this.errorRecordId2 = errorRecordId;
	}

	/**
	 * Returns the live list rather than a copy, so edits by the caller change this record, its
	 * hash and its equality.
	 */
	public final ArrayList<ErrorHistory> getErrorHistories() {
		return errorHistories;
	}

	public final void setErrorHistories(ArrayList<ErrorHistory> errorHistories) {
		this.errorHistories = errorHistories;
	}

	public final String getErrorQuestionUid() {
		return errorQuestionUid;
	}

	public final void setErrorQuestionUid(String errorQuestionUid) {
		this.errorQuestionUid = errorQuestionUid;
	}

	/**
	 * May return null, because this list has no initializer, unlike errorHistories.
	 */
	public final List<InteractionMessage> getSubsequentInteractionMessages() {
		return subsequentInteractionMessages;
	}

	public final void setSubsequentInteractionMessages(
			List<InteractionMessage> subsequentInteractionMessages) {
		this.subsequentInteractionMessages = subsequentInteractionMessages;
	}

	/**
	 * Can be null for the same reason; findTeacherSolveMessage already guards against that.
	 */
	public final List<MinclassInteractionMessage> getTeacherSolveMessages() {
		return teacherSolveMessages;
	}

	public final void setTeacherSolveMessages(
			List<MinclassInteractionMessage> teacherSolveMessages) {
		this.teacherSolveMessages = teacherSolveMessages;
	}

	public final boolean getHasNewAsked() {
		return hasNewAsked;
	}

	public final void setHasNewAsked(boolean hasNewAsked) {
		this.hasNewAsked = hasNewAsked;
	}

	public final int getAskedNum() {
		return askedNum;
	}

	public final void setAskedNum(int askedNum) {
		this.askedNum = askedNum;
	}

	public final int getIsRemarkKen() {
		return isRemarkKen;
	}

	public final FamousTeacherClassInformation getSolveClass() {
		return solveClass;
	}

	public final void setSolveClass(FamousTeacherClassInformation solveClass) {
		this.solveClass = solveClass;
	}

	/**
	 * Filled from the impart_status JSON key. writeToParcel does not write it.
	 */
	public final int getCorrectStatus() {
		return correctStatus;
	}

	public final void setCorrectStatus(int correctStatus) {
		this.correctStatus = correctStatus;
	}

	public final User getUploader() {
		return uploader;
	}

	public final void setUploader(User uploader) {
		this.uploader = uploader;
	}

	public final long getQuestionId() {
		return questionId;
	}

	public final String getContent() {
		return content;
	}

	public final int getContentType() {
		return contentType;
	}

	public final long getAskedCreateTime() {
		return askedCreateTime;
	}

	public final int getAskedUnreadNum() {
		return askedUnreadNum;
	}

	public final long getUserId() {
		return userId;
	}

	public final int getCapture() {
		return capture;
	}

	public final void setCapture(int capture) {
		this.capture = capture;
	}

	public final int getReviewTimes() {
		return reviewTimes;
	}

	public final void setReviewTimes(int reviewTimes) {
		this.reviewTimes = reviewTimes;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getUserHeadPortrait() {
		return userHeadPortrait;
	}

	public final int getEducationPhase() {
		return educationPhase;
	}

	public final long getQuestionSendTime() {
		return questionSendTime;
	}

	public final int getCurrencyNum() {
		return currencyNum;
	}

	public final int getCoursewarePagesCount() {
		return coursewarePagesCount;
	}

	public final void setCoursewarePagesCount(int coursewarePagesCount) {
		this.coursewarePagesCount = coursewarePagesCount;
	}

	public final int getIsSuccessful() {
		return isSuccessful;
	}

	public final void setIsSuccessful(int isSuccessful) {
		this.isSuccessful = isSuccessful;
	}

	public final void setTeacherUserId(long teacherUserId) {
		this.teacherUserId = teacherUserId;
	}

	public final List<CoursewareErrorSimilarQuestion> getSimilarError() {
		return similarError;
	}

	public final void setSimilarError(List<CoursewareErrorSimilarQuestion> similarError) {
		this.similarError = similarError;
	}

	public final int getExplainNumber() {
		return explainNumber;
	}


	public final String getSolveErrorPicPath() {
		return solveErrorPicPath;
	}


	public final void setSolveErrorPicPath(String solveErrorPicPath) {
		this.solveErrorPicPath = solveErrorPicPath;
	}


	public final String getSolveKnowledge() {
		return solveKnowledge;
	}


	public final void setSolveKnowledge(String solveKnowledge) {
		this.solveKnowledge = solveKnowledge;
	}


	public final String getSolveKnowledgePicPath() {
		return solveKnowledgePicPath;
	}


	public final void setSolveKnowledgePicPath(String solveKnowledgePicPath) {
		this.solveKnowledgePicPath = solveKnowledgePicPath;
	}


	public final List<Long> getOldKnowledgeIds() {
		return oldKnowledgeIds;
	}


	public final void setOldKnowledgeIds(List<Long> oldKnowledgeIds) {
		this.oldKnowledgeIds = oldKnowledgeIds;
	}


	/**
	 * The primitive field is autoboxed, so the returned Long is never null.
	 */
	public final Long getSolveErrorPicId() {
		return solveErrorPicId;
	}


	/**
	 * Unboxes its Long argument into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public final void setSolveErrorPicId(Long solveErrorPicId) {
		this.solveErrorPicId = solveErrorPicId;
	}


	public final String getSolveErrorAudioPath() {
		return solveErrorAudioPath;
	}


	public final void setSolveErrorAudioPath(String solveErrorAudioPath) {
		this.solveErrorAudioPath = solveErrorAudioPath;
	}


	/**
	 * The length and id accessors below box and unbox the same way: getters never return null, and
	 * setters throw on null.
	 */
	public final Long getSolveErrorAudioLength() {
		return solveErrorAudioLength;
	}


	public final void setSolveErrorAudioLength(Long solveErrorAudioLength) {
		this.solveErrorAudioLength = solveErrorAudioLength;
	}


	public final Long getSolveErrorAudioId() {
		return solveErrorAudioId;
	}


	public final void setSolveErrorAudioId(Long solveErrorAudioId) {
		this.solveErrorAudioId = solveErrorAudioId;
	}


	public final Long getSolveKnowledgePicId() {
		return solveKnowledgePicId;
	}


	public final void setSolveKnowledgePicId(Long solveKnowledgePicId) {
		this.solveKnowledgePicId = solveKnowledgePicId;
	}


	public final String getSolveKnowledgeAudioPath() {
		return solveKnowledgeAudioPath;
	}


	public final void setSolveKnowledgeAudioPath(String solveKnowledgeAudioPath) {
		this.solveKnowledgeAudioPath = solveKnowledgeAudioPath;
	}


	public final Long getSolveKnowledgeAudioLength() {
		return solveKnowledgeAudioLength;
	}


	public final void setSolveKnowledgeAudioLength(Long solveKnowledgeAudioLength) {
		this.solveKnowledgeAudioLength = solveKnowledgeAudioLength;
	}


	public final Long getSolveKnowledgeAudioId() {
		return solveKnowledgeAudioId;
	}


	public final void setSolveKnowledgeAudioId(Long solveKnowledgeAudioId) {
		this.solveKnowledgeAudioId = solveKnowledgeAudioId;
	}


	public final List<OneToOneInfo> getOneToOneInfos() {
		return oneToOneInfos;
	}


	public final void setOneToOneInfos(List<OneToOneInfo> oneToOneInfos) {
		this.oneToOneInfos = oneToOneInfos;
	}


	/**
	 * Accumulates with the 31-multiplier pattern over the same 28 fields that equals compares and
	 * does not call super.hashCode. A field added to one method has to be added to the other, or
	 * equal records could hash differently.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// A long is folded to an int by XORing its high half into its low half. For 4294967298
		// (0x1_0000_0002), v ^ (v >>> 32) is 0x1_0000_0003, which casts to 3.
		result = prime * result
				+ (int) (askedCreateTime ^ (askedCreateTime >>> 32));
		result = prime * result + askedNum;
		result = prime * result + askedUnreadNum;
		// A null reference field contributes 0. A non-null one contributes its own hashCode, so
		// for lists the result depends on every element in order.
		result = prime * result + ((content == null) ? 0 : content.hashCode());
		result = prime * result + contentType;
		result = prime * result + correctStatus;
		result = prime * result + currencyNum;
		result = prime
				 * result
				+ ((currentTimeText == null) ? 0 : currentTimeText.hashCode());
		result = prime * result + dataType;
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + educationPhase;
		result = prime * result
				+ ((errorHistories == null) ? 0 : errorHistories.hashCode());
		result = prime * result
				+ ((errorQuestionUid == null) ? 0 : errorQuestionUid.hashCode());
		result = prime * result + (int) (errorRecordId2 ^ (errorRecordId2 >>> 32));
		// Booleans contribute 1231 for true and 1237 for false. Because isPlaying and
		// currentTimeText are included, changing them while the record sits in a hash-based set or
		// map leaves it under a stale hash.
		result = prime * result + (hasNewAsked ? 1231 : 1237);
		result = prime * result + (isPlaying ? 1231 : 1237);
		result = prime * result + isSuccessful;
		result = prime * result
				+ (int) (questionAnswerTime ^ (questionAnswerTime >>> 32));
		result = prime * result + (int) (questionId ^ (questionId >>> 32));
		result = prime * result
				+ (int) (questionSendTime ^ (questionSendTime >>> 32));
		result = prime * result
				+ ((solveClass == null) ? 0 : solveClass.hashCode());
		result = prime * result + solveStatus;
		result = prime
				 * result
				+ ((subsequentInteractionMessages == null) ? 0
						: subsequentInteractionMessages.hashCode());
		result = prime
				 * result
				+ ((teacherSolveMessages == null) ? 0 : teacherSolveMessages
						.hashCode());
		result = prime * result
				+ (int) (teacherUserId ^ (teacherUserId >>> 32));
		result = prime
				 * result
				+ ((userHeadPortrait == null) ? 0 : userHeadPortrait.hashCode());
		result = prime * result + (int) (userId ^ (userId >>> 32));
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		return result;
	}


	/**
	 * Compares the 28 fields hashed above. The uploader, explainNumber, capture, reviewTimes,
	 * similarError, oneToOneInfos, the media fields and the editing texts do not affect equality.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so an instance of any subclass is never equal to
		// a plain record, even with identical fields.
		if (getClass() != obj.getClass())
			return false;
		ErrorQuestionEnhancementRecord other = (ErrorQuestionEnhancementRecord) obj;
		if (askedCreateTime != other.askedCreateTime)
			return false;
		if (askedNum != other.askedNum)
			return false;
		if (askedUnreadNum != other.askedUnreadNum)
			return false;
		// A null field equals only a null field in the other record; otherwise String.equals
		// decides.
		if (content == null) {
			if (other.content != null)
				return false;
		} else if (!content.equals(other.content))
			return false;
		if (contentType != other.contentType)
			return false;
		if (correctStatus != other.correctStatus)
			return false;
		if (currencyNum != other.currencyNum)
			return false;
		if (currentTimeText == null) {
			if (other.currentTimeText != null)
				return false;
		} else if (!currentTimeText.equals(other.currentTimeText))
			return false;
		if (dataType != other.dataType)
			return false;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (educationPhase != other.educationPhase)
			return false;
		// List equality is element by element in order and relies on each element's own equals.
		if (errorHistories == null) {
			if (other.errorHistories != null)
				return false;
		} else if (!errorHistories.equals(other.errorHistories))
			return false;
		if (errorQuestionUid == null) {
			if (other.errorQuestionUid != null)
				return false;
		} else if (!errorQuestionUid.equals(other.errorQuestionUid))
			return false;
		if (errorRecordId2 != other.errorRecordId2)
			return false;
		if (hasNewAsked != other.hasNewAsked)
			return false;
		if (isPlaying != other.isPlaying)
			return false;
		if (isSuccessful != other.isSuccessful)
			return false;
		if (questionAnswerTime != other.questionAnswerTime)
			return false;
		if (questionId != other.questionId)
			return false;
		if (questionSendTime != other.questionSendTime)
			return false;
		if (solveClass == null) {
			if (other.solveClass != null)
				return false;
		} else if (!solveClass.equals(other.solveClass))
			return false;
		if (solveStatus != other.solveStatus)
			return false;
		if (subsequentInteractionMessages == null) {
			if (other.subsequentInteractionMessages != null)
				return false;
		} else if (!subsequentInteractionMessages
				.equals(other.subsequentInteractionMessages))
			return false;
		if (teacherSolveMessages == null) {
			if (other.teacherSolveMessages != null)
				return false;
		} else if (!teacherSolveMessages.equals(other.teacherSolveMessages))
			return false;
		if (teacherUserId != other.teacherUserId)
			return false;
		if (userHeadPortrait == null) {
			if (other.userHeadPortrait != null)
				return false;
		} else if (!userHeadPortrait.equals(other.userHeadPortrait))
			return false;
		if (userId != other.userId)
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		return true;
	}


	/**
	 * Prints every field, nested lists and objects included, through their own toString. The
	 * output grows with the size of the message, history and similar-error lists.
	 */
	@Override
	public final String toString() {
		return "ErrorQuestionEnhancementRecord [description=" + description
				+ ", errorRecordId=" + errorRecordId2 + ", errorHistories="
				+ errorHistories + ", errorQuesitonUid=" + errorQuestionUid
				+ ", subsequentInteractionMessages="
				+ subsequentInteractionMessages + ", teacherSolveMessages="
				+ teacherSolveMessages + ", solveStatus=" + solveStatus
				+ ", correctStatus=" + correctStatus + ", explainNumber="
				+ explainNumber + ", hasNewAsked=" + hasNewAsked
				+ ", askedNum=" + askedNum + ", isRemakKen=" + isRemarkKen
				+ ", solveClass=" + solveClass + ", uploader=" + uploader
				+ ", questionId=" + questionId + ", capture=" + capture
				+ ", reviewTimes=" + reviewTimes + ", content=" + content
				+ ", contentType=" + contentType + ", askedCreateTime="
				+ askedCreateTime + ", askedUnreadNum=" + askedUnreadNum
				+ ", userId=" + userId + ", userName=" + userName
				+ ", userHeadPortrait=" + userHeadPortrait
				+ ", educationPhase=" + educationPhase + ", teacherUserId="
				+ teacherUserId + ", coursewarePagesCount="
				+ coursewarePagesCount + ", questionSendTime="
				+ questionSendTime + ", currencyNum=" + currencyNum
				+ ", isSuccessful=" + isSuccessful + ", questionAnswerTime="
				+ questionAnswerTime + ", similarError=" + similarError
				+ ", solveErrorPicPath=" + solveErrorPicPath
				+ ", solveErrorPicId=" + solveErrorPicId
				+ ", solveErrorAudioPath=" + solveErrorAudioPath
				+ ", solveErrorAudioLength=" + solveErrorAudioLength
				+ ", solveErrorAudioId=" + solveErrorAudioId
				+ ", solveKnowledge=" + solveKnowledge
				+ ", solveKnowledgePicPath=" + solveKnowledgePicPath
				+ ", solveKnowledgePicId=" + solveKnowledgePicId
				+ ", solveKnowledgeAudioPath=" + solveKnowledgeAudioPath
				+ ", solveKnowledgeAudioLength=" + solveKnowledgeAudioLength
				+ ", solveKnowledgeAudioId=" + solveKnowledgeAudioId
				+ ", oldKnowledgeIds=" + oldKnowledgeIds + ", isChecked="
				+ isChecked + ", isPlaying=" + isPlaying
				+ ", currentTimeText=" + currentTimeText + ", dataType="
				+ dataType + ", oneToOneInfos=" + oneToOneInfos + "]";
	}


	@Override
	public int describeContents() {
		// Zero means the parcelled content holds no file descriptors, as the Parcelable contract
		// defines it.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The superclass part comes first, so the reading side has to let the superclass consume
		// its values before reading any of the fields below.
		super.writeToParcel(out, flags);
		// From here on, each write has to match a read of the same type at the same position.
		// Inserting, removing or reordering one line shifts every later value. description,
		// correctStatus, isChecked, isPlaying, currentTimeText and the editing fields are not
		// written at all.
		out.writeLong(errorRecordId2);

		// Parcel.writeList records a null list differently from an empty one, so the two cases
		// come back apart.
		out.writeList(errorHistories);
		out.writeString(errorQuestionUid);
		out.writeList(subsequentInteractionMessages);
		out.writeList(teacherSolveMessages);

		out.writeInt(solveStatus);
		// The boolean travels as 1 or 0, so the reader has to turn a non-zero int back into true.
		out.writeInt(hasNewAsked ? 1 : 0);
		out.writeInt(askedNum);
		out.writeInt(isRemarkKen);

		// writeParcelable writes the object's class name before its content, and a null object is
		// also written in a form that reads back as null.
		out.writeParcelable(solveClass, flags);
		out.writeParcelable(uploader, flags);
		out.writeLong(questionId);
		out.writeString(content);
		out.writeInt(contentType);
		out.writeLong(askedCreateTime);
		out.writeInt(askedUnreadNum);
		out.writeLong(userId);
		out.writeString(userName);
		out.writeInt(capture);
		out.writeInt(reviewTimes);
		out.writeString(userHeadPortrait);
		out.writeLong(questionAnswerTime);
		out.writeLong(questionSendTime);
		out.writeInt(currencyNum);
		out.writeInt(educationPhase);
		out.writeInt(isSuccessful);
		out.writeLong(teacherUserId);
		// writeList passes each element through Parcel.writeValue, so every element has to be a
		// type Parcel can marshal, or the write throws at run time.
		out.writeList(similarError);
		out.writeInt(dataType);
		out.writeInt(explainNumber);
		out.writeString(solveErrorPicPath);
		out.writeString(solveKnowledge);
		out.writeInt(coursewarePagesCount);
		out.writeString(solveKnowledgePicPath);
		out.writeList(oldKnowledgeIds);
		
		// The media ids, paths and lengths follow as primitives and strings after the
		// oldKnowledgeIds list, in this fixed order.
		out.writeLong(solveErrorPicId);
		out.writeLong(solveErrorAudioId);
		out.writeString(solveErrorAudioPath);
		out.writeLong(solveErrorAudioLength);
		out.writeLong(solveKnowledgePicId);
		out.writeLong(solveKnowledgeAudioId);
		out.writeString(solveKnowledgeAudioPath);
		out.writeLong(solveKnowledgeAudioLength);
		
		// The one-to-one info list is the final value, so any new field appended after it must
		// also be read last.
		out.writeList(oneToOneInfos);
	}

	// Members under the names their callers use

	private int selectedSimilarState;

	private int originalSelection;

	/**
	 * The explain, saved-explain and lecture fields are plain in-memory values: they have no
	 * annotation, are not written to the parcel, and are left out of equals, hashCode and
	 * toString.
	 */
	private String explainText;

	private String explainImage;

	private String explainVoice;

	private long explainDuration;

	private String savedExplainText;

	private String savedExplainImage;

	private String savedExplainVoice;

	private long savedExplainDuration;

	private String lectureContent;

	private String lectureImage;

	private String lectureVoice;

	/** The question's own picture, as the courseware editor's rows show it. */
	public final String getImagePath() {
		// Goes through getPicPath inherited from the superclass, not through any field declared
		// here, so it does not return solveErrorPicPath or solveKnowledgePicPath.
		return getPicPath();
	}

	/**
	 * Alias of getSolveKnowledge over the same field.
	 */
	public final String getKnowledge() {
		return solveKnowledge;
	}

	/**
	 * Returns the teacher solve messages, not the subsequent interaction messages.
	 */
	public final List<MinclassInteractionMessage> getMessages() {
		return teacherSolveMessages;
	}

	public final User getOwner() {
		return uploader;
	}

	/**
	 * setOwner, setUser and setUploader all write the one uploader field.
	 */
	public final void setOwner(User value) {
		this.uploader = value;
	}

	public final void setUser(User value) {
		this.uploader = value;
	}

	/**
	 * Reads the id from the uploader object and returns 0 when there is no uploader. It does not
	 * read the userId field filled from the user_id key.
	 */
	public final long getUploaderId() {
		return uploader == null ? 0 : uploader.getUserId();
	}

	/**
	 * Reads the uploader's study step and returns 0 when the uploader is null. getGradeId returns
	 * the educationPhase field instead.
	 */
	public final int getUploaderStudyStep() {
		return uploader == null ? 0 : uploader.getStudyStep();
	}

	/**
	 * getSuccessState, getIsSuccessful and setGrabFlag all read or write the isSuccessful field.
	 */
	public final int getSuccessState() {
		return isSuccessful;
	}

	public final void setGrabFlag(int value) {
		this.isSuccessful = value;
	}

	/**
	 * getSourceInfo, getQuestionInfo and getSolveClass all return the same solveClass object.
	 */
	public final FamousTeacherClassInformation getSourceInfo() {
		return solveClass;
	}

	public final FamousTeacherClassInformation getQuestionInfo() {
		return solveClass;
	}

	/**
	 * Returns educationPhase, the value read from the education_phase key.
	 */
	public final int getGradeId() {
		return educationPhase;
	}

	public final void setQuestionId(long value) {
		this.questionId = value;
	}

	public final long getQuestionAnswerTime() {
		return questionAnswerTime;
	}

	/**
	 * Alias of getContentType over the same field.
	 */
	public final int getRecordType() {
		return contentType;
	}

	/**
	 * Alias of getDataType, so it reads the value setDataType and assignDataType store.
	 */
	public final int getSaveState() {
		return dataType;
	}

	/**
	 * Reads the same isChecked flag as isChecked().
	 */
	public final boolean isSelected() {
		return isChecked;
	}

	public final void setSelected(boolean value) {
		this.isChecked = value;
	}

	/** Added to the courseware: the same flag the selection list draws (isChecked). */
	public final boolean isAdded() {
		return isChecked;
	}

	public final void setAdded(boolean value) {
		this.isChecked = value;
	}

	/**
	 * This value is held only in memory; getSelection returns the same field.
	 */
	public final int getSelectedSimilarState() {
		return selectedSimilarState;
	}

	public final void setSelectedSimilarState(int value) {
		this.selectedSimilarState = value;
	}

	public final int getSelection() {
		return selectedSimilarState;
	}

	/**
	 * Stored separately from selectedSimilarState, so setting one leaves the other unchanged.
	 */
	public final void setOriginalSelection(int value) {
		this.originalSelection = value;
	}

	/**
	 * getSimilarQuestions and setSimilarQuestions share the similarError field with
	 * getSimilarError and setSimilarError.
	 */
	public final List<CoursewareErrorSimilarQuestion> getSimilarQuestions() {
		return similarError;
	}

	public final void setSimilarQuestions(List<CoursewareErrorSimilarQuestion> value) {
		this.similarError = value;
	}

	public final String getExplainText() {
		return explainText;
	}

	public final void setExplainText(String value) {
		this.explainText = value;
	}

	public final String getExplainImage() {
		return explainImage;
	}

	public final void setExplainImage(String value) {
		this.explainImage = value;
	}

	public final String getExplainVoice() {
		return explainVoice;
	}

	public final void setExplainVoice(String value) {
		this.explainVoice = value;
	}

	public final long getExplainDuration() {
		return explainDuration;
	}

	public final void setExplainDuration(long value) {
		this.explainDuration = value;
	}

	public final void setSavedExplainText(String value) {
		this.savedExplainText = value;
	}

	public final void setSavedExplainImage(String value) {
		this.savedExplainImage = value;
	}

	public final void setSavedExplainVoice(String value) {
		this.savedExplainVoice = value;
	}

	public final void setSavedExplainDuration(long value) {
		this.savedExplainDuration = value;
	}

	public final String getLectureContent() {
		return lectureContent;
	}

	public final void setLectureContent(String value) {
		this.lectureContent = value;
	}

	public final String getLectureImage() {
		return lectureImage;
	}

	public final void setLectureImage(String value) {
		this.lectureImage = value;
	}

	public final String getLectureVoice() {
		return lectureVoice;
	}

	public final void setLectureVoice(String value) {
		this.lectureVoice = value;
	}

	/**
	 * Delegates to toggleChecked, so the selected, added and checked views all flip together.
	 */
	public final void toggleSelected() {
		toggleChecked();
	}
}
