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

	@JsonFiledAnnotation(a = "id", b = Long.class)
	private long historyId;

	@JsonFiledAnnotation(a = "create_time", b = Long.class, c = true)
	private long createTime;

	/**
	 * Starts as an empty list, so getStudentAnswers returns non-null until setStudentAnswers
	 * replaces it. The JSON key is sudent_answers, spelled as written.
	 */
	@JsonFiledAnnotation(a = "sudent_answers", b = UserAnswer.class, c = true)
	private List<UserAnswer> studentAnswers = new ArrayList<UserAnswer>();

	@JsonFiledAnnotation(a = "origin", b = Integer.class, c = true)
	private int sourceApp;

	@JsonFiledAnnotation(a = "record_type", b = Integer.class, c = true)
	private int type;

	@JsonFiledAnnotation(a = "upload_content_text", b = String.class, c = true)
	private String contentText;

	/**
	 * pic_path and the fields below carry c = false, unlike those above.
	 */
	@JsonFiledAnnotation(a = "pic_path", b = String.class, c = false)
	private String filePath;

	@JsonFiledAnnotation(a = "image_file_name", b = String.class, c = true)
	private String imageFileName;

	@JsonFiledAnnotation(a = "thumbnail_pic_path", b = String.class, c = false)
	private String thumbnailImagePath;

	// 学生头像
	@JsonFiledAnnotation(a = "student_head_portrait", b = String.class, c = false)
	private String studentHeadPortrait;

	// 学生名称
	@JsonFiledAnnotation(a = "student_name", b = String.class, c = false)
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
		// The write order is the parcel layout, and the reader must use the same order and types.
		// imageFileName is not part of the parcel.
		dest.writeLong(historyId);
		dest.writeLong(createTime);
		// writeList stores each element through writeValue, so every element must be a type Parcel
		// can write. A null list is written as length -1.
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
	 * These static setters take the instance explicitly and return the value they set, so a call
	 * can be used as an expression. This class has no instance setters.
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
	 * The raw List is stored without element checks. It may be null, and getStudentAnswers then
	 * returns null.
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
