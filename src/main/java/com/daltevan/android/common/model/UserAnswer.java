/*
 * Holds one student's answer to a question together with the teacher's grading. It is mapped to
 * database columns through @Column, to JSON keys through @JsonFiledAnnotation, and is carried
 * between Android components as a Parcelable. Images arrive in two forms: init splits the
 * semicolon-separated imagePath string into imageUrls, and getImageUrls then derives imagePaths as
 * bare file names while that list is still empty. writeToParcel and the Parcel constructor share
 * one field order that must be kept in step. The methods after the getters expose the same fields
 * under other names, so getCorrect and getScore both read isRight and getAnswer reads textContent.
 */
package com.daltevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.StringUtils2;
import unnamed.UserAnswerCreator;

@Table(name = "UserAnswer")
public class UserAnswer implements Parcelable, Serializable {

	private static final long serialVersionUID = 7479634021409620183L;

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	/**
	 * Both userId and questionId are marked primaryKey, so a row is keyed by the pair of user and
	 * question. userId carries no JSON key and is set only through setUserId or from a Parcel.
	 */
	@Column(name = "user_id", type = TypeEnum.LONG, primaryKey = true)
	private long userId;

	@Column(name = "answer_text", type = TypeEnum.TEXT)
	@JsonFiledAnnotation(name = "stu_answer", type = String.class, serialize = true)
	private String textContent;

	/**
	 * Persisted list of image file names; it is never filled from JSON directly but is built by
	 * getImageUrls from imageUrls.
	 */
	@Column(name = "image_paths", type = TypeEnum.LIST)
	private List<String> imagePaths = new ArrayList<String>();

	/**
	 * Raw JSON value holding several image urls joined by ";"; it reaches imageUrls only when init
	 * is called.
	 */
	@JsonFiledAnnotation(name = "answer_imgs", type = String.class, serialize = true)
	private String imagePath;

	@Column(name = "teacher_evalution", type = TypeEnum.INTEGER)
	@JsonFiledAnnotation(name = "star_grade", type = Integer.class, serialize = true)
	private int teacherEvaluation;

	@JsonFiledAnnotation(name = "essenceflag", type = Boolean.class, serialize = true)
	private boolean teacherRecommend;

	@Column(name = "teacher_reply", type = TypeEnum.TEXT)
	@JsonFiledAnnotation(name = "reviews", type = String.class, serialize = true)
	private String teacherReply;

	@Column(name = "theme_id", type = TypeEnum.LONG, primaryKey = true)
	@JsonFiledAnnotation(name = "theme_id", type = Long.class, serialize = true)
	private long questionId;

	/**
	 * Declared as int although its JSON type is Long; writeToParcel writes it as a long and the
	 * Parcel constructor casts it back to int.
	 */
	@Column(name = "subject_id", type = TypeEnum.INTEGER)
	@JsonFiledAnnotation(name = "subject_id", type = Long.class, serialize = true)
	private int subjectId;

	@JsonFiledAnnotation(name = "answerPicArray", type = String.class, serialize = true)
	private List<String> imageUrls = new ArrayList<String>();

	@JsonFiledAnnotation(name = "thumbnail_answerPicArray", type = String.class, serialize = true)
	private List<String> thumbnailImageUrls = new ArrayList<String>();

	@JsonFiledAnnotation(name = "isright", type = Integer.class, serialize = true)
	private int isRight;

	@JsonFiledAnnotation(name = "parentid", type = Long.class, serialize = true)
	private long parentId;

	@JsonFiledAnnotation(name = "tearcher_name", type = String.class)
	private String teacherName;

	@Column(name = "recommend_num", type = TypeEnum.INTEGER)
	@JsonFiledAnnotation(name = "essence_times", type = Integer.class)
	private int essenceTimes;

	/**
	 * Must run after the JSON fields are filled, otherwise imageUrls keeps its empty default.
	 * Example: "a.jpg;b.jpg" gives [a.jpg, b.jpg]. String.split never returns null, and for an
	 * empty imagePath it returns one empty element, so the list then holds a single "".
	 * Arrays.asList gives a fixed-size list, so later add or remove calls on imageUrls throw
	 * UnsupportedOperationException.
	 */
	public void init() {
		if (imagePath != null) {
			String[] s = imagePath.split(";");
			if (s != null && s.length > 0)
				imageUrls = Arrays.asList(s);
		}
	}

	@JsonFiledAnnotation(name = "childid", type = Integer.class)
	private int childNumber;

	/**
	 * @return the childNumber
	 */
	public final int getChildNumber() {
		return childNumber;
	}

	/**
	 * @param childNumber
	 *            the childNumber to set
	 */
	public final void setChildNumber(int childNumber) {
		this.childNumber = childNumber;
	}

	/**
	 * @return the textContent
	 */
	public final String getTextContent() {
		return textContent;
	}

	/**
	 * @param textContent
	 *            the textContent to set
	 */
	public final void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	/**
	 * @return the imagePaths
	 */
	public final List<String> getImagePaths() {
		return imagePaths;
	}

	/**
	 * @param imagePaths
	 *            the imagePaths to set
	 */
	public final void setImagePaths(List<String> imagePaths) {
		this.imagePaths = imagePaths;
	}

	/**
	 * @return the teacherEvaluation
	 */
	public final int getTeacherEvaluation() {
		return teacherEvaluation;
	}

	/**
	 * @return the teacherRecommend
	 */
	public final boolean isTeacherRecommend() {
		return teacherRecommend;
	}

	/**
	 * @return the teacherReply
	 */
	public final String getTeacherReply() {
		return teacherReply;
	}

	/**
	 * @return the questionId
	 */
	public final long getQuestionId() {
		return questionId;
	}

	/**
	 * @param questionId
	 *            the questionId to set
	 */
	public final void setQuestionId(long questionId) {
		this.questionId = questionId;
	}

	/**
	 * @return the imageUrls
	 */
	public final List<String> getImageUrls() {

		// Derives imagePaths only when it is null or empty and imageUrls has entries, so once
		// imagePaths is set, later changes to imageUrls do not refresh it. Each entry keeps the
		// text after the last File.separator: "dir/sub/b.jpg" gives "b.jpg", and a url without a
		// separator is kept whole.
		if (imageUrls != null && imageUrls.size() > 0
				&& (imagePaths == null || imagePaths.size() == 0)) {
			imagePaths = new ArrayList<String>();
			for (String url : imageUrls) {
				// keep only the file name part of the url
				String fileName = url;
				// Entries that StringUtils2.isBlank reports as blank are added unchanged, so each
				// url still yields exactly one path.
				if (!StringUtils2.isBlank(new String[] { url })) {
					int lastIndexOf = url.lastIndexOf(File.separator);
					if (lastIndexOf != -1) {
						fileName = url.substring(lastIndexOf + 1);
					}
				}
				imagePaths.add(fileName);
			}
		}

		return imageUrls;
	}

	/**
	 * @return the thumbnailImageUrls
	 */
	public final List<String> getThumbnailImageUrls() {
		return thumbnailImageUrls;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public final void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * @return the isRight
	 */
	public final int getIsRight() {
		return isRight;
	}

	/**
	 * @param isRight
	 *            the isRight to set
	 */
	public final void setIsRight(int isRight) {
		this.isRight = isRight;
	}

	/**
	 * @return the teacherName
	 */
	public final String getTeacherName() {
		return teacherName;
	}

	public final int getEssenceTimes() {
		return essenceTimes;
	}

	@Override
	public final String toString() {
		return "UserAnswer [UserId=" + userId + ", textContentString="
				+ textContent + ", imagePaths=" + imagePaths + ", imagePath="
				+ imagePath + ", teacherEvaluation=" + teacherEvaluation
				+ ", teacherRecommend=" + teacherRecommend + ", teacherReply="
				+ teacherReply + ", questionId=" + questionId
				+ ", subjectId=" + subjectId
				+ ", imageUrls=" + imageUrls + ", thumbnailImageUrls="
				+ thumbnailImageUrls + ", isright=" + isRight + ", parentid="
				+ parentId + ", teachername=" + teacherName
				+ ", essenceTimes=" + essenceTimes + ", childNumber="
				+ childNumber + "]";
	}

	/**
	 * Returns 0 because nothing in the parcel is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int position) {
		// The order of writes is the wire format. The Parcel constructor reads the same sequence,
		// so adding, removing or reordering a field here needs the same change there.
		// teacherRecommend goes out as 1 or 0.
		dest.writeLong(userId);
		dest.writeString(textContent);
		dest.writeList(imagePaths);
		dest.writeString(imagePath);
		dest.writeInt(teacherEvaluation);
		dest.writeInt(teacherRecommend ? 1 : 0);
		dest.writeString(teacherReply);
		dest.writeLong(questionId);
		dest.writeList(imageUrls);
		dest.writeList(thumbnailImageUrls);
		dest.writeLong(subjectId);
		dest.writeInt(isRight);
		dest.writeLong(parentId);
		dest.writeString(teacherName);
		dest.writeInt(childNumber);
		dest.writeInt(essenceTimes);
	}

	public UserAnswer() {
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them.
	 */
	public UserAnswer(Parcel source) {
		userId = source.readLong();
		textContent = source.readString();
		imagePaths = source.readArrayList(String.class.getClassLoader());
		imagePath = source.readString();
		teacherEvaluation = source.readInt();
		teacherRecommend = source.readInt() == 1;
		teacherReply = source.readString();
		questionId = source.readLong();
		imageUrls = source.readArrayList(String.class.getClassLoader());
		thumbnailImageUrls = source.readArrayList(String.class.getClassLoader());
		subjectId = (int) source.readLong();
		isRight = source.readInt();
		parentId = source.readLong();
		teacherName = source.readString();
		childNumber = source.readInt();
		essenceTimes = source.readInt();
	}

	/**
	 * Parcelable requires this public static CREATOR field; Android looks it up by name when
	 * unparcelling.
	 */
	public static final Parcelable.Creator<UserAnswer> CREATOR = new UserAnswerCreator();

	/**
	 * True when any one of three sources has content: non-empty text, at least one image path, or
	 * at least one image url. Example: textContent "" with imageUrls ["x"] gives true; all three
	 * null gives false.
	 */
	public final boolean hasContent() {
		return (textContent != null && !"".equals(textContent))
				|| (imagePaths != null && imagePaths.size() != 0)
				|| (imageUrls != null && !imageUrls.isEmpty());
	}

	// Members under the names their callers use

	public final String getAnswer() {
		return textContent;
	}

	public final void setAnswer(String value) {
		this.textContent = value;
	}

	public final List<String> getAnswerImages() {
		return getImageUrls();
	}

	public final int getCorrect() {
		return isRight;
	}

	public final void setCorrect(int value) {
		this.isRight = value;
	}

	/**
	 * Returns isRight, the same value as getCorrect, not teacherEvaluation.
	 */
	public final int getScore() {
		return isRight;
	}

	public final int getRating() {
		return teacherEvaluation;
	}

	public final boolean isMarked() {
		return teacherRecommend;
	}

	public final String getComment() {
		return teacherReply;
	}

	public final int getSequence() {
		return childNumber;
	}

	public final void setSequence(int value) {
		this.childNumber = value;
	}

	public final boolean hasAnswer() {
		return hasContent();
	}

	/**
	 * 1 when the teacher has replied to this answer, else 0.
	 */
	public final int getCommentStatus() {
		return teacherReply != null && teacherReply.length() > 0 ? 1 : 0;
	}

	/**
	 * The option letters of a choice answer ("AC" gives [A, C]); null when the text is not one.
	 */
	public final List<String> getAnswerOptions() {
		// matches requires the whole text to be capital letters, so "ab", "A C" and "" all give
		// null. Repeated letters are kept: "AA" gives [A, A].
		if (textContent == null || !textContent.matches("[A-Z]+")) {
			return null;
		}
		List<String> options = new ArrayList<String>();
		for (char c : textContent.toCharArray()) {
			options.add(String.valueOf(c));
		}
		return options;
	}
}
