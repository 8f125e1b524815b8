/*
 * Holds one question of a wrong-question entry. The question is either a picture named by picPath
 * and fileName, or a bank question held in examQuestion, and it carries knowledge ids and names
 * plus an optional answer picture and audio. The fields with JSON annotations are all marked
 * serialize = true, while answerPic, answerPicId, the audio fields, examQuestion and dataType
 * carry no annotation. An instance can be flattened into a Parcel by writeToParcel and rebuilt by
 * the Parcel constructor, which reads in the same fixed order. equals and hashCode look at only
 * part of the fields.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.model.ExaminationQuestion;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.StringUtils2;
import unnamed.CoursewareErrorSimilarQuestionCreator;

@SuppressLint("ParcelCreator")
public class CoursewareErrorSimilarQuestion implements Parcelable, Serializable {

	private static final long serialVersionUID = 4202374725302715121L;

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	@JsonFiledAnnotation(name = "wrong_id", type = long.class, serialize = true)
	private long wrongId;

	@JsonFiledAnnotation(name = "pic_path", type = String.class, serialize = true)
	private String picPath;

	@JsonFiledAnnotation(name = "file_name", type = String.class, serialize = true)
	private String fileName;

	@JsonFiledAnnotation(name = "theme_id", type = long.class, serialize = true)
	private long themeId;

	@JsonFiledAnnotation(name = "allken_ids", type = String.class, serialize = true)
	private String allkenIds;

	@JsonFiledAnnotation(name = "allken_names", type = String.class, serialize = true)
	private String allkenNames;

	@JsonFiledAnnotation(name = "theme_system", type = Integer.class, serialize = true)
	private int themeSystem;

	private String answerPic;

	private long answerPicId;

	private String audioPath;

	private long audioLength;

	private long audioId;

	private ExaminationQuestion examQuestion;

	/**
	 * Read back through getSaveState. Both constructors that take arguments set it to 0, the same
	 * value as the field default.
	 */
	private int dataType;

	public CoursewareErrorSimilarQuestion() {
	}

	/**
	 * picPath and themeId stay at their defaults, so this object counts as pic-and-file empty only
	 * when the given fileName is itself empty.
	 */
	public CoursewareErrorSimilarQuestion(long wrongId, String fileName) {
		this.wrongId = wrongId;
		this.fileName = fileName;
		dataType = 0;
	}

	/**
	 * Only wrongId, themeId and themeSystem are set. picPath and fileName stay null, so
	 * isPicAndFileEmpty is true for such an object until they are set.
	 */
	public CoursewareErrorSimilarQuestion(long wrongId, long themeId,
			int themeSystem) {
		this.wrongId = wrongId;
		this.themeId = themeId;
		this.themeSystem = themeSystem;
		dataType = 0;
	}

	public final long getWrongId() {
		return wrongId;
	}

	public final void setWrongId(long wrongId) {
		this.wrongId = wrongId;
	}

	public final String getPicPath() {
		return picPath;
	}

	public final void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public final String getFileName() {
		return fileName;
	}

	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final long getThemeId() {
		return themeId;
	}

	public final void setThemeId(long themeId) {
		this.themeId = themeId;
	}

	public final int getDataType() {
		return dataType;
	}

	public final void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public final String getAnswerPic() {
		return answerPic;
	}

	public final void setAnswerPic(String answerPic) {
		this.answerPic = answerPic;
	}

	public final ExaminationQuestion getExamQuestion() {
		return examQuestion;
	}

	public final void setExamQuestion(ExaminationQuestion examQuestion) {
		this.examQuestion = examQuestion;
	}

	public final String getAllkenIds() {
		return allkenIds;
	}

	public final void setAllkenIds(String allkenIds) {
		this.allkenIds = allkenIds;
	}

	public final String getAllkenNames() {
		return allkenNames;
	}

	public final void setAllkenNames(String allkenNames) {
		this.allkenNames = allkenNames;
	}

	public final long getAnswerPicId() {
		return answerPicId;
	}

	public final void setAnswerPicId(long answerPicId) {
		this.answerPicId = answerPicId;
	}

	public final String getAudioPath() {
		return audioPath;
	}

	public final void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public final long getAudioLength() {
		return audioLength;
	}

	public final void setAudioLength(long audioLength) {
		this.audioLength = audioLength;
	}

	public final long getAudioId() {
		return audioId;
	}

	public final void setAudioId(long audioId) {
		this.audioId = audioId;
	}

	public final int getThemeSystem() {
		return themeSystem;
	}

	public final void setThemeSystem(int themeSystem) {
		this.themeSystem = themeSystem;
	}

	@Override
	public final String toString() {
		return "CoursewareErrorSimilarQuestion [wrongId=" + wrongId
				+ ", picPath=" + picPath + ", fileName=" + fileName
				+ ", themeId=" + themeId + ", allkenIds=" + allkenIds
				+ ", allkenNames=" + allkenNames + ", themeSystem="
				+ themeSystem + ", answerPic=" + answerPic + ", answerPicId="
				+ answerPicId + ", audioPath=" + audioPath + ", audioLength="
				+ audioLength + ", audioId=" + audioId + ", examQuestion="
				+ examQuestion + ", dataType=" + dataType + "]";
	}

	/**
	 * Covers the same seven fields that equals compares, so equal objects hash alike. allkenIds,
	 * allkenNames, themeSystem, answerPicId and the three audio fields affect neither method.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((answerPic == null) ? 0 : answerPic.hashCode());
		result = prime * result + dataType;
		result = prime * result
				+ ((examQuestion == null) ? 0 : examQuestion.hashCode());
		result = prime * result
				+ ((fileName == null) ? 0 : fileName.hashCode());
		result = prime * result + ((picPath == null) ? 0 : picPath.hashCode());
		// Folds each 64-bit id into an int by XOR of its high and low halves, the same way
		// Long.hashCode does. For themeId 0x100000001 both halves are 1, so the term is 0.
		result = prime * result + (int) (themeId ^ (themeId >>> 32));
		result = prime * result + (int) (wrongId ^ (wrongId >>> 32));
		return result;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Uses an exact class match, so an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		CoursewareErrorSimilarQuestion other = (CoursewareErrorSimilarQuestion) obj;
		if (answerPic == null) {
			if (other.answerPic != null)
				return false;
		} else if (!answerPic.equals(other.answerPic))
			return false;
		if (dataType != other.dataType)
			return false;
		if (examQuestion == null) {
			if (other.examQuestion != null)
				return false;
		} else if (!examQuestion.equals(other.examQuestion))
			return false;
		if (fileName == null) {
			if (other.fileName != null)
				return false;
		} else if (!fileName.equals(other.fileName))
			return false;
		if (picPath == null) {
			if (other.picPath != null)
				return false;
		} else if (!picPath.equals(other.picPath))
			return false;
		if (themeId != other.themeId)
			return false;
		if (wrongId != other.wrongId)
			return false;
		return true;
	}

	@Override
	public int describeContents() {
		return 24;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor must read in exactly this order: wrongId, picPath, fileName,
		// themeId, dataType, answerPic, examQuestion, allkenIds, allkenNames, answerPicId,
		// audioId, audioPath, audioLength, themeSystem. A new field has to go in at the same
		// position in both methods.
		dest.writeLong(wrongId);
		dest.writeString(picPath);
		dest.writeString(fileName);
		dest.writeLong(themeId);
		dest.writeInt(dataType);
		dest.writeString(answerPic);
		// A null examQuestion is written as a null marker and reads back as null.
		dest.writeParcelable(examQuestion, flags);
		dest.writeString(allkenIds);
		dest.writeString(allkenNames);
		dest.writeLong(answerPicId);
		dest.writeLong(audioId);
		dest.writeString(audioPath);
		dest.writeLong(audioLength);
		dest.writeInt(themeSystem);
	}

	public CoursewareErrorSimilarQuestion(Parcel in) {
		wrongId = in.readLong();
		picPath = in.readString();
		fileName = in.readString();
		themeId = in.readLong();
		dataType = in.readInt();
		answerPic = in.readString();
		// Passes ExaminationQuestion's class loader so that the Parcel can find and build that
		// class.
		examQuestion = in.readParcelable(ExaminationQuestion.class
				.getClassLoader());
		allkenIds = in.readString();
		allkenNames = in.readString();
		answerPicId = in.readLong();
		audioId = in.readLong();
		audioPath = in.readString();
		audioLength = in.readLong();
		themeSystem = in.readInt();
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<CoursewareErrorSimilarQuestion> CREATOR = new CoursewareErrorSimilarQuestionCreator();

	/**
	 * True only when both picPath and fileName are empty, i.e. a question from the bank rather
	 * than a photo. A file name alone makes it false.
	 */
	public final boolean isPicAndFileEmpty() {
		return StringUtils2.isEmpty(picPath) && StringUtils2.isEmpty(fileName);
	}

	// Members under the names their callers use

	public final ExaminationQuestion getExaminationQuestion() {
		return examQuestion;
	}

	public final String getImageUrl() {
		return picPath;
	}

	public final void setImagePath(String value) {
		this.picPath = value;
	}

	public final void setImageName(String value) {
		this.fileName = value;
	}

	public final void setKnowledgeIdsStr(String value) {
		this.allkenIds = value;
	}

	public final void setKnowledgeNamesStr(String value) {
		this.allkenNames = value;
	}

	/**
	 * Returns dataType under another name.
	 */
	public final int getSaveState() {
		return dataType;
	}

	/**
	 * Picked from the question search (a bank question) rather than photographed.
	 */
	public final boolean isSearchQuestion() {
		// Depends only on examQuestion, so a search question can still have picPath or fileName
		// set; isPicAndFileEmpty checks those two fields instead.
		return examQuestion != null;
	}
}
