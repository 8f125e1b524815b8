/*
 * User profile record that is filled from JSON, stored in the "User" table and passed between
 * Android components as a Parcelable, with UserCreator as its CREATOR. Several fields have
 * different JSON and column names: user_code maps to studentId (column student_id),
 * education_phase to study_step, pic_path to head_portrait_path, and phone to phone_number. clone
 * returns a field-by-field copy from Object.clone. A second group of accessors near the end
 * reaches the same fields under other names.
 */
package com.daltevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.UserCreator;

@Table(name = "User")
public class User implements Parcelable, Serializable, Cloneable {
	private static final long serialVersionUID = 233833349488780748L;

	/**
	 * Android looks up a public static CREATOR on Parcelable classes to rebuild instances from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<User> CREATOR = new UserCreator();

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	@JsonFiledAnnotation(name = "user_id", type = Long.class, required = true)
	@Column(name = "user_id", type = TypeEnum.LONG, primaryKey = true)
	private long userId;
	@JsonFiledAnnotation(name = "user_code", type = String.class, required = true)
	@Column(name = "student_id", type = TypeEnum.TEXT, notNull = true)
	private String studentId;
	@JsonFiledAnnotation(name = "balance", type = Integer.class, required = true)
	@Column(name = "balance", type = TypeEnum.INTEGER)
	private int balance;
	@JsonFiledAnnotation(name = "spend_amount", type = Integer.class, required = true)
	@Column(name = "spend_amount", type = TypeEnum.INTEGER)
	private int spendAmount;
	@JsonFiledAnnotation(name = "real_name", type = String.class, required = true)
	@Column(name = "real_name", type = TypeEnum.TEXT)
	private String realName;
	@JsonFiledAnnotation(name = "school_id", type = Integer.class, required = true)
	@Column(name = "school_id", type = TypeEnum.INTEGER)
	private int schoolId;
	@JsonFiledAnnotation(name = "user_type", type = Integer.class, required = true)
	@Column(name = "user_type", type = TypeEnum.INTEGER)
	private int userType;
	@JsonFiledAnnotation(name = "email", type = String.class, required = true)
	@Column(name = "email", type = TypeEnum.TEXT)
	private String email;
	@JsonFiledAnnotation(name = "password", type = String.class, required = true)
	@Column(name = "password", type = TypeEnum.TEXT, notNull = true)
	private String password;
	@JsonFiledAnnotation(name = "education_phase", type = Integer.class, required = true)
	@Column(name = "study_step", type = TypeEnum.INTEGER)
	private int studyStep;
	@JsonFiledAnnotation(name = "grade", type = Integer.class, required = true)
	@Column(name = "grade", type = TypeEnum.INTEGER)
	private int grade;
	@JsonFiledAnnotation(name = "sex", type = Integer.class, required = true)
	@Column(name = "sex", type = TypeEnum.INTEGER)
	private int sex;
	@JsonFiledAnnotation(name = "IDCard", type = String.class, required = true)
	@Column(name = "IDCard", type = TypeEnum.TEXT)
	private String idCard;
	@JsonFiledAnnotation(name = "birthday", type = String.class, required = true)
	@Column(name = "birthday", type = TypeEnum.TEXT)
	private String birthday;
	@JsonFiledAnnotation(name = "status", type = Integer.class, required = true)
	@Column(name = "status", type = TypeEnum.INTEGER)
	private int status;
	/**
	 * Has a JSON mapping but no Column, so it is not stored in the table.
	 */
	@JsonFiledAnnotation(name = "score", type = Integer.class, required = true)
	private int score;
	@JsonFiledAnnotation(name = "school_name", type = String.class, required = true)
	@Column(name = "school_name")
	private String schoolName;
	@JsonFiledAnnotation(name = "pic_path", type = String.class, required = true)
	@Column(name = "head_portrait_path", type = TypeEnum.TEXT)
	private String headPortraitPath;
	@JsonFiledAnnotation(name = "thumbnail_pic_path", type = String.class, required = true)
	@Column(name = "thumbnail_pic_path", type = TypeEnum.TEXT)
	private String thumbnailHeadPortraitPath;
	@JsonFiledAnnotation(name = "city_name", type = String.class, required = true)
	@Column(name = "city_name", type = TypeEnum.TEXT)
	private String cityName;
	@JsonFiledAnnotation(name = "city_code", type = String.class, required = true)
	@Column(name = "city_code", type = TypeEnum.TEXT)
	private String cityCode;
	@JsonFiledAnnotation(name = "phone", type = String.class, required = true)
	@Column(name = "phone_number", type = TypeEnum.TEXT)
	private String phoneNumber;
	/**
	 * expiredTimes, passwordLength, username and lastUpdateTime have no JSON key. Their values
	 * come from the table, the parcel or the setters.
	 */
	@Column(name = "expired_times", type = TypeEnum.INTEGER)
	private int expiredTimes;
	@Column(name = "password_length", type = TypeEnum.INTEGER)
	private int passwordLength;
	@Column(name = "username", type = TypeEnum.TEXT)
	private String username;
	@JsonFiledAnnotation(name = "invite_code", type = String.class)
	@Column(name = "invite_code", type = TypeEnum.TEXT)
	private String inviteCode;
	@Column(name = "last_update_time", type = TypeEnum.LONG)
	private long lastUpdateTime;

	/**
	 * Delegates to cloneUser. Because User implements Cloneable, Object.clone does not throw here,
	 * so the result is not null.
	 */
	@Override
	public Object clone() {
		return cloneUser();
	}

	public User() {

	}

	public final long getUserId() {
		return userId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Holds the value that JSON calls user_code and the table stores as student_id. getNumber
	 * returns the same field.
	 */
	public final String getStudentId() {
		return studentId;
	}

	public final int getBalance() {
		return balance;
	}

	public final String getRealName() {
		return realName;
	}

	public final String getEmail() {
		return email;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final int getStudyStep() {
		return studyStep;
	}

	public final void setStudyStep(int studyStep) {
		this.studyStep = studyStep;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getHeadPortraitPath() {
		return headPortraitPath;
	}

	public final String getThumbnailHeadPortraitPath() {
		return thumbnailHeadPortraitPath;
	}

	public final String getCityName() {
		return cityName;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final String getCityCode() {
		return cityCode;
	}

	public final int getExpiredTimes() {
		return expiredTimes;
	}

	public final void setExpiredTimes(int expiredTimes) {
		this.expiredTimes = expiredTimes;
	}

	public final int getPasswordLength() {
		return passwordLength;
	}

	public final void setPasswordLength(int passwordLength) {
		this.passwordLength = passwordLength;
	}

	public final String getUsername() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getInviteCode() {
		return inviteCode;
	}

	/**
	 * lastUpdateTime has no getter in this class. It is read back only through the parcel or the
	 * table.
	 */
	public final void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order and types must match User(Parcel) exactly, field for field. Any new field
	 * must go in the same position in both. score is not written, so a copy read
	 * back has it at 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(userId);
		dest.writeString(studentId);
		dest.writeInt(balance);
		dest.writeInt(spendAmount);
		dest.writeString(realName);
		dest.writeInt(schoolId);
		dest.writeInt(userType);
		dest.writeString(email);
		dest.writeString(password);
		dest.writeInt(studyStep);
		dest.writeInt(grade);
		dest.writeInt(sex);
		dest.writeString(idCard);
		dest.writeString(birthday);
		dest.writeInt(status);
		dest.writeString(schoolName);
		dest.writeString(headPortraitPath);
		dest.writeString(thumbnailHeadPortraitPath);
		dest.writeString(cityName);
		dest.writeString(cityCode);
		dest.writeString(phoneNumber);
		dest.writeInt(expiredTimes);
		dest.writeInt(passwordLength);
		dest.writeString(username);
		dest.writeString(inviteCode);
		dest.writeLong(lastUpdateTime);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. content, like score, is not
	 * in the parcel and stays null in the rebuilt copy.
	 */
	public User(Parcel parcel) {
		userId = parcel.readLong();
		studentId = parcel.readString();
		balance = parcel.readInt();
		spendAmount = parcel.readInt();
		realName = parcel.readString();
		schoolId = parcel.readInt();
		userType = parcel.readInt();
		email = parcel.readString();
		password = parcel.readString();
		studyStep = parcel.readInt();
		grade = parcel.readInt();
		sex = parcel.readInt();
		idCard = parcel.readString();
		birthday = parcel.readString();
		status = parcel.readInt();
		schoolName = parcel.readString();
		headPortraitPath = parcel.readString();
		thumbnailHeadPortraitPath = parcel.readString();
		cityName = parcel.readString();
		cityCode = parcel.readString();
		phoneNumber = parcel.readString();
		expiredTimes = parcel.readInt();
		passwordLength = parcel.readInt();
		username = parcel.readString();
		inviteCode = parcel.readString();
		lastUpdateTime = parcel.readLong();
	}

	/**
	 * Object.clone copies every field, sharing string references with the original. Only the catch
	 * branch would leave newUser null.
	 */
	private User cloneUser() {
		User newUser = null;
		try {
			newUser = (User) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return newUser;
	}

	/**
	 * Includes score but leaves out content.
	 */
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("User [userId=");
		builder.append(userId);
		builder.append(", studentID=");
		builder.append(studentId);
		builder.append(", balance=");
		builder.append(balance);
		builder.append(", spendAmount=");
		builder.append(spendAmount);
		builder.append(", realName=");
		builder.append(realName);
		builder.append(", schoolId=");
		builder.append(schoolId);
		builder.append(", userType=");
		builder.append(userType);
		builder.append(", email=");
		builder.append(email);
		builder.append(", password=");
		builder.append(password);
		builder.append(", studyStep=");
		builder.append(studyStep);
		builder.append(", grade=");
		builder.append(grade);
		builder.append(", sex=");
		builder.append(sex);
		builder.append(", IDCard=");
		builder.append(idCard);
		builder.append(", birthday=");
		builder.append(birthday);
		builder.append(", status=");
		builder.append(status);
		builder.append(", score=");
		builder.append(score);
		builder.append(", schoolName=");
		builder.append(schoolName);
		builder.append(", headPortraitPath=");
		builder.append(headPortraitPath);
		builder.append(", thumbnailHeadPortraitPath=");
		builder.append(thumbnailHeadPortraitPath);
		builder.append(", cityName=");
		builder.append(cityName);
		builder.append(", cityCode=");
		builder.append(cityCode);
		builder.append(", phoneNumber=");
		builder.append(phoneNumber);
		builder.append(", expiredTimes=");
		builder.append(expiredTimes);
		builder.append(", passwordLength=");
		builder.append(passwordLength);
		builder.append(", username=");
		builder.append(username);
		builder.append(", inviteCode=");
		builder.append(inviteCode);
		builder.append(", lastUpdateTime=");
		builder.append(lastUpdateTime);
		builder.append("]");
		return builder.toString();
	}

	// Members under the names their callers use

	@JsonFiledAnnotation(name = "content", type = String.class)
	private String content;

	/**
	 * getId and setId are other names for userId, the table's primary key.
	 */
	public final long getId() {
		return userId;
	}

	public final void setId(long value) {
		this.userId = value;
	}

	public final int getUserType() {
		return userType;
	}

	public final void setUserType(int value) {
		this.userType = value;
	}

	/**
	 * setUserType and setRole both write userType.
	 */
	public final void setRole(int value) {
		this.userType = value;
	}

	/**
	 * setStudyStep, setStudyStepId and setEducationPhase all write studyStep, which JSON fills
	 * from education_phase.
	 */
	public final void setStudyStepId(int value) {
		this.studyStep = value;
	}

	public final void setEducationPhase(int value) {
		this.studyStep = value;
	}

	/**
	 * Returns realName, which JSON fills from real_name.
	 */
	public final String getName() {
		return realName;
	}

	/**
	 * Returns headPortraitPath, which JSON fills from pic_path.
	 */
	public final String getHeadPortrait() {
		return headPortraitPath;
	}

	/**
	 * Returns studentId, the user_code value.
	 */
	public final String getNumber() {
		return studentId;
	}

	/**
	 * content is filled only from JSON "content". It has no column, is not parcelled and is not
	 * printed by toString, so this getter is its only outlet.
	 */
	public final String getContent() {
		return content;
	}
}
