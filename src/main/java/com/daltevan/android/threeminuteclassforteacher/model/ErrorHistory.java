/*
 * Holds one history entry: its creation time, student answers, origin and record type, optional
 * text, image and thumbnail paths, and the student's name and head portrait. Values come in
 * through the JSON annotations or through the static set* helpers. Each helper assigns one field
 * of the given instance and returns the value it assigned. An entry can be written to a Parcel and
 * Java-serialized, and the Parcel carries ten of the values but not imageFileName.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.model.UserAnswer;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ErrorHistoryCreator;

/**
  * 
  * [错题本历史记录]
  */
public class ErrorHistory implements Parcelable, Serializable {

	private static final long serialVersionUID = 9070363171427245307L;

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	/**
	 * Has no getter in this class and is written through setHistoryId.
	 */
	@JsonFiledAnnotation(name = "id", type = Long.class)
	private long historyId;

	@JsonFiledAnnotation(name = "create_time", type = Long.class, serialize = true)
	private long createTime;

	/**
	 * Starts as an empty list, so getStudentAnswers returns a non-null list until
	 * setStudentAnswers stores null.
	 */
	@JsonFiledAnnotation(name = "sudent_answers", type = UserAnswer.class, serialize = true)
	private List<UserAnswer> studentAnswers = new ArrayList<UserAnswer>();

	@JsonFiledAnnotation(name = "origin", type = Integer.class, serialize = true)
	private int sourceApp;

	@JsonFiledAnnotation(name = "record_type", type = Integer.class, serialize = true)
	private int type;

	@JsonFiledAnnotation(name = "upload_content_text", type = String.class, serialize = true)
	private String contentText;

	/**
	 * Marked serialize = false, as are the thumbnail path, the head portrait and the student name.
	 * The other annotated fields are true, except id, which leaves the flag unset.
	 */
	@JsonFiledAnnotation(name = "pic_path", type = String.class, serialize = false)
	private String filePath;

	/**
	 * Has no getter or static setter here and is not written to the Parcel, so it is filled only
	 * through its JSON key.
	 */
	@JsonFiledAnnotation(name = "image_file_name", type = String.class, serialize = true)
	private String imageFileName;

	@JsonFiledAnnotation(name = "thumbnail_pic_path", type = String.class, serialize = false)
	private String thumbnailImagePath;

	// 学生头像
	@JsonFiledAnnotation(name = "student_head_portrait", type = String.class, serialize = false)
	private String studentHeadPortrait;

	// 学生名称
	@JsonFiledAnnotation(name = "student_name", type = String.class, serialize = false)
	private String studentName;

	public final long getCreateTime() {
		return createTime;
	}

	public final List<UserAnswer> getStudentAnswers() {
		return studentAnswers;
	}

	public final int getType() {
		return type;
	}

	public final String getContentText() {
		return contentText;
	}

	public final String getFilePath() {
		return filePath;
	}

	public final String getThumbnailImagePath() {
		return thumbnailImagePath;
	}

	@Override
	public final String toString() {
		return "ErrorHistory [id=" + historyId + ", createTime=" + createTime
				+ ", sudentAnswers=" + studentAnswers + ", sourceApp="
				+ sourceApp + ", type=" + type + ", contentText=" + contentText
				+ ", filePath=" + filePath + ", imageFileName=" + imageFileName
				+ ", thumbnailImagePath=" + thumbnailImagePath
				+ ", studentHeadPortrait=" + studentHeadPortrait
				+ ", studentName=" + studentName + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A reader of this Parcel must take the same ten values in this order, from historyId
		// through studentName.
		dest.writeLong(historyId);
		dest.writeLong(createTime);
		// writeList passes each element through Parcel.writeValue, so every element must be of a
		// type that method can write.
		dest.writeList(studentAnswers);
		dest.writeInt(sourceApp);
		dest.writeInt(type);
		dest.writeString(contentText);
		dest.writeString(filePath);
		dest.writeString(thumbnailImagePath);
		dest.writeString(studentHeadPortrait);
		dest.writeString(studentName);
	}

	public static final Parcelable.Creator<ErrorHistory> CREATOR = new ErrorHistoryCreator();

	/**
	 * Each static setter takes the instance and returns the value it assigned, so a call can sit
	 * inside an expression. A null instance throws NullPointerException.
	 */
	public static int setSourceApp(ErrorHistory instance, int value) {
		instance.sourceApp = value;
		return value;
	}

	public static long setHistoryId(ErrorHistory instance, long value) {
		instance.historyId = value;
		return value;
	}

	public static String setContentText(ErrorHistory instance, String value) {
		instance.contentText = value;
		return value;
	}

	/**
	 * Takes a raw List and stores that reference itself in place of the default list. Passing null
	 * makes getStudentAnswers return null.
	 */
	public static List setStudentAnswers(ErrorHistory instance, List value) {
		instance.studentAnswers = value;
		return value;
	}

	public static int setType(ErrorHistory instance, int value) {
		instance.type = value;
		return value;
	}

	public static long setCreateTime(ErrorHistory instance, long value) {
		instance.createTime = value;
		return value;
	}

	public static String setFilePath(ErrorHistory instance, String value) {
		instance.filePath = value;
		return value;
	}

	public static String setThumbnailImagePath(ErrorHistory instance,
			String value) {
		instance.thumbnailImagePath = value;
		return value;
	}

	public static String setStudentHeadPortrait(ErrorHistory instance,
			String value) {
		instance.studentHeadPortrait = value;
		return value;
	}

	public static String setStudentName(ErrorHistory instance, String value) {
		instance.studentName = value;
		return value;
	}

}
