/*
 * Holds one student's correction profile as received from JSON. It covers identity, class, school,
 * phase, grade and subject, a message, day, week and total correction counts, the teacher's
 * correction count and the class type. Fields are filled through the static assign methods, which
 * set a value on a given instance and return it, and are read through a smaller set of getters.
 * writeToParcel flattens all fourteen fields into a Parcel for passing between Android components.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.StudentErrorRecognitionInfoCreator;

/**
 * 
 * 学生纠错信息
 * 
 */
@SuppressLint("ParcelCreator")
public class StudentErrorRecognitionInfo implements Parcelable, Serializable {
	
	/**
	 * Fixed serial version that Java serialization compares when reading a stored object, tying
	 * saved forms to this field layout.
	 */
	private static final long serialVersionUID = 1L;

	/** 学生头像 */
	@JsonFiledAnnotation(name="head_portrait", type=String.class)
	private String headPortrait;
	
	/** 学生id */
	@JsonFiledAnnotation(name="user_id", type=Long.class)
	private long userId;
	
	/** 班级id */
	@JsonFiledAnnotation(name="classes_id", type=Long.class)
	private long classesId;
	
	/** 班级名称 */
	@JsonFiledAnnotation(name="classes_name", type=String.class)
	private String classesName;
	
	/** 学段 */
	@JsonFiledAnnotation(name="education_phase", type=Integer.class)
	private int educationPhase;
	
	/** 年级 */
	@JsonFiledAnnotation(name="grade", type=Integer.class)
	private int grade;
	
	/** 学科id */
	@JsonFiledAnnotation(name="subject_id", type=Integer.class)
	private int subjectId;
	
	/** 学校名称 */
	@JsonFiledAnnotation(name="school_name", type=String.class)
	private String schoolName;
	
	/** 寄语 */
	@JsonFiledAnnotation(name="hope_heart", type=String.class)
	private String hopeHeart;
	
	/** 天更正量*/
	@JsonFiledAnnotation(name="day_num", type=Integer.class)
	private int dayNum;
	
	/** 周更正量*/
	@JsonFiledAnnotation(name="week_num", type=Integer.class)
	private int weekNum;
	
	/** 累计更正量*/
	@JsonFiledAnnotation(name="all_num", type=Integer.class)
	private int allNum;
	
	/** 老师批改数*/
	@JsonFiledAnnotation(name="teacher_solve_count", type=Integer.class)
	private int solveCount;
	
	/** 班级类型*/
	@JsonFiledAnnotation(name="class_type", type=Integer.class)
	private int classType;
	
	static Map<String, Field> filedMap = new HashMap<String, Field>();
	
	//创建Parcelable的静态内部对象   
	public static final Parcelable.Creator<StudentErrorRecognitionInfo> CREATOR = new StudentErrorRecognitionInfoCreator();
	
	
	/**
	 * Each assign method writes one field of the given info and returns the same value, so a
	 * caller can assign and use the value in one expression.
	 */
	public static int assignEducationPhase(StudentErrorRecognitionInfo info, int educationPhase) {
		info.educationPhase = educationPhase;
		return educationPhase;
	}

	public static long assignUserId(StudentErrorRecognitionInfo info, long userId) {
		info.userId = userId;
		return userId;
	}

	public static String assignHeadPortrait(StudentErrorRecognitionInfo info, String headPortrait) {
		info.headPortrait = headPortrait;
		return headPortrait;
	}

	public static int assignSubjectId(StudentErrorRecognitionInfo info, int subjectId) {
		info.subjectId = subjectId;
		return subjectId;
	}

	public static long assignClassesId(StudentErrorRecognitionInfo info, long classesId) {
		info.classesId = classesId;
		return classesId;
	}

	public static String assignClassesName(StudentErrorRecognitionInfo info, String classesName) {
		info.classesName = classesName;
		return classesName;
	}

	public static int assignDayNum(StudentErrorRecognitionInfo info, int dayNum) {
		info.dayNum = dayNum;
		return dayNum;
	}

	public static String assignSchoolName(StudentErrorRecognitionInfo info, String schoolName) {
		info.schoolName = schoolName;
		return schoolName;
	}

	public static int assignWeekNum(StudentErrorRecognitionInfo info, int weekNum) {
		info.weekNum = weekNum;
		return weekNum;
	}

	public static String assignHopeHeart(StudentErrorRecognitionInfo info, String hopeHeart) {
		info.hopeHeart = hopeHeart;
		return hopeHeart;
	}

	public static int assignAllNum(StudentErrorRecognitionInfo info, int allNum) {
		info.allNum = allNum;
		return allNum;
	}

	public static int assignClassType(StudentErrorRecognitionInfo info, int classType) {
		info.classType = classType;
		return classType;
	}

	public static int assignGrade(StudentErrorRecognitionInfo info, int grade) {
		info.grade = grade;
		return grade;
	}

	public static int assignSolveCount(StudentErrorRecognitionInfo info, int solveCount) {
		info.solveCount = solveCount;
		return solveCount;
	}

	/**
	 * Getters exist for only some fields. classesId, schoolName, hopeHeart and the day, week and
	 * total counts have none, and reach other code only through the parcel or toString.
	 */
	public final String getHeadPortrait() {
		return headPortrait;
	}

	/**
	 * The primitive userId is boxed on return, so the Long is never null; a record with no id set
	 * reads as 0.
	 */
	public final Long getUserId() {
		return userId;
	}

	public final String getClassesName() {
		return classesName;
	}

	public final int getGrade() {
		return grade;
	}

	public final int getSubjectId() {
		return subjectId;
	}

	public final int getClassType() {
		return classType;
	}
	
	public final int getSolveCount() {
		return solveCount;
	}

	/**
	 * solveCount is the only field with a public instance setter, so it alone can be changed
	 * through an ordinary setter after the record is built.
	 */
	public final void setSolveCount(int solveCount) {
		this.solveCount = solveCount;
	}

	public final int getEducationPhase() {
		return educationPhase;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is not the declaration order: grade goes after classType near the end,
		// and educationPhase goes before subjectId. A reader must take exactly this sequence:
		// headPortrait, userId, classesId, classesName, educationPhase, subjectId, schoolName,
		// hopeHeart, dayNum, weekNum, allNum, classType, grade, solveCount.
		dest.writeString(this.headPortrait);
		dest.writeLong(this.userId);
		dest.writeLong(this.classesId);
		dest.writeString(this.classesName);
		dest.writeInt(this.educationPhase);
		dest.writeInt(this.subjectId);
		dest.writeString(this.schoolName);
		dest.writeString(this.hopeHeart);
		dest.writeInt(this.dayNum);
		dest.writeInt(this.weekNum);
		dest.writeInt(this.allNum);
		dest.writeInt(this.classType);
		dest.writeInt(this.grade);
		dest.writeInt(this.solveCount);
	}

	@Override
	public final String toString() {
		return "StudentErrorRecognitionInfo [headPortrait=" + headPortrait + ", userId=" + userId + ", classesId=" + classesId + ", classesName=" + classesName + ", educationPhase=" + educationPhase
				+ ", grade=" + grade + ", solveCount=" + solveCount + ", subjectId=" + subjectId + ", schoolName=" + schoolName + ", hopeHeart=" + hopeHeart + ", dayNum=" + dayNum + ", weekNum="
				+ weekNum + ", allNum=" + allNum + ", classType=" + classType + "]";
	}
	
}
