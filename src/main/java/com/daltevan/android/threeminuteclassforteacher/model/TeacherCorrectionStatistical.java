/*
 * Summarises one teacher's correction activity as received from JSON: teacher id and name,
 * full-size and thumbnail avatar URLs, the total number of corrections and the most recent
 * correction time. Fields are set only through the static assign methods, each of which writes the
 * given instance and returns the value. The class has no getters, so its contents are read only
 * through the parcel, Java serialization or toString.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.TeacherCorrectionStatisticalCreator;

public class TeacherCorrectionStatistical implements Parcelable, Serializable{
	
	/**
	 * Serial version that Java serialization checks when reading a saved object back.
	 */
	private static final long serialVersionUID = 1589290891417942790L;

	/** 老师Id */
	@JsonFiledAnnotation(name="teacher_id", type=long.class)
	private long teacherId;
	
	/** 老师名称 */
	@JsonFiledAnnotation(name="teacher_name", type=String.class)
	private String teacherName;
	
	/** 老师头像原样url */
	@JsonFiledAnnotation(name="teacher_head_portrait", type=String.class)
	private String teacherHeadPortrait;
	
	/** 老师头像缩略图url */
	@JsonFiledAnnotation(name="teacher_head_portrait_small", type=String.class)
	private String thumbnailTeacherHeadPortrait;

	/** 纠错总次数 */
	@JsonFiledAnnotation(name="error_num", type=int.class)
	private int errorNum;
	
	/** 临近纠错时间 */
	@JsonFiledAnnotation(name="modify_last_time", type=long.class)
	private long modifyLastTime;
	
	static Map<String, Field> filedMap = new HashMap<String, Field>();
	
	//创建Parcelable的静态内部对象   
	public static final Parcelable.Creator<TeacherCorrectionStatistical> CREATOR = new TeacherCorrectionStatisticalCreator();
	
	/**
	 * Every assign method follows the same pattern: it writes one field and returns the value
	 * passed in.
	 */
	public static int assignErrorNum(TeacherCorrectionStatistical statistical, int errorNum) {
		statistical.errorNum = errorNum;
		return errorNum;
	}

	public static long assignTeacherId(TeacherCorrectionStatistical statistical, long teacherId) {
		statistical.teacherId = teacherId;
		return teacherId;
	}

	public static String assignTeacherName(TeacherCorrectionStatistical statistical, String teacherName) {
		statistical.teacherName = teacherName;
		return teacherName;
	}

	/**
	 * The last correction time is stored as a raw long exactly as given, with no conversion.
	 */
	public static long assignModifyLastTime(TeacherCorrectionStatistical statistical, long modifyLastTime) {
		statistical.modifyLastTime = modifyLastTime;
		return modifyLastTime;
	}

	public static String assignTeacherHeadPortrait(TeacherCorrectionStatistical statistical, String teacherHeadPortrait) {
		statistical.teacherHeadPortrait = teacherHeadPortrait;
		return teacherHeadPortrait;
	}

	public static String assignThumbnailTeacherHeadPortrait(TeacherCorrectionStatistical statistical, String thumbnailTeacherHeadPortrait) {
		statistical.thumbnailTeacherHeadPortrait = thumbnailTeacherHeadPortrait;
		return thumbnailTeacherHeadPortrait;
	}

	@Override
	public int describeContents() {
		return 10;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The parcel order differs from the declaration order, because errorNum and modifyLastTime
		// come before the two avatar URLs. A reader must take long, string, int, long, string,
		// string.
		dest.writeLong(this.teacherId);
		dest.writeString(this.teacherName);
		dest.writeInt(this.errorNum);
		dest.writeLong(this.modifyLastTime);
		dest.writeString(this.teacherHeadPortrait);
		dest.writeString(this.thumbnailTeacherHeadPortrait);
	}

	@Override
	public final String toString() {
		return "TeacherCorrectionStatistical [teacherId=" + teacherId + ", teacherName=" + teacherName + ", teacherHeadPortrait=" + teacherHeadPortrait + ", thumbnailTeacherHeadPortrait="
				+ thumbnailTeacherHeadPortrait + ", errorNum=" + errorNum + ", modifyLastTime=" + modifyLastTime + "]";
	}
}
