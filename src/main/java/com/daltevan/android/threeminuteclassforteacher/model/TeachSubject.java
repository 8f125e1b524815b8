/*
 * Describes one subject a teacher teaches within one education phase, as a subject id and name
 * plus a phase id and name. The annotations map it to the Teach_subject table, where both the
 * subject id and the phase id are marked as primary key, and to JSON fields. Instances are filled
 * through static assign methods or setters and passed around by Parcel or Java serialization.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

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

import unnamed.TeachSubjectCreator;

/**
 * 
 * 老师教授的科目列表项
 * 
 */
@Table(name="Teach_subject")
public class TeachSubject implements Parcelable, Serializable {
	
	private static final long serialVersionUID = 6986439677802040907L;

	/**主键id*/
	@Column(name="subject_id", type=TypeEnum.INTEGER, primaryKey=true)
	@JsonFiledAnnotation(name="subject_id", type=int.class, serialize=true)
	private int subjectId;
	
	/** 科目名称*/
	@Column(name="subject_name", type=TypeEnum.TEXT)
	@JsonFiledAnnotation(name="subject_name", type=String.class)
	private String subjectName;
	
	/** 学段id*/
	@Column(name="education_step_id", type=TypeEnum.INTEGER, primaryKey=true)
	@JsonFiledAnnotation(name="education_phase", type=int.class, serialize=true)
	private int educationStepId;
	
	/** 学段名称*/
	@Column(name="education_step_name", type=TypeEnum.TEXT)
	@JsonFiledAnnotation(name="educationPhase_name", type=String.class)
	private String educationStepName;

	
	static Map<String, Field> filedMap = new HashMap<String, Field>();
	
	//创建Parcelable的静态内部对象   
	public static final Parcelable.Creator<TeachSubject> CREATOR = new TeachSubjectCreator();
	
	
	/**
	 * Sets the subject id on the given instance and returns it. The other assign methods follow
	 * the same pattern for their fields.
	 */
	public static int assignSubjectId(TeachSubject subject, int subjectId) {
		subject.subjectId = subjectId;
		return subjectId;
	}

	public static String assignSubjectName(TeachSubject subject, String subjectName) {
		subject.subjectName = subjectName;
		return subjectName;
	}

	/**
	 * The phase id is read from JSON as education_phase and the phase name as educationPhase_name,
	 * not under names matching their columns.
	 */
	public static int assignEducationStepId(TeachSubject subject, int educationStepId) {
		subject.educationStepId = educationStepId;
		return educationStepId;
	}

	public static String assignEducationStepName(TeachSubject subject, String educationStepName) {
		subject.educationStepName = educationStepName;
		return educationStepName;
	}

	public final int getSubjectId() {
		return subjectId;
	}

	/**
	 * Only the two ids have setters; the names are set through the assign methods.
	 */
	public final void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public final String getSubjectName() {
		return subjectName;
	}

	public final int getEducationStepId() {
		return educationStepId;
	}

	public final void setEducationStepId(int educationStepId) {
		this.educationStepId = educationStepId;
	}

	public final String getEducationStepName() {
		return educationStepName;
	}

	@Override
	public final String toString() {
		return "TeachSubject [subjectId=" + subjectId + ", subjectName=" + subjectName + ", educationStepId=" + educationStepId + ", educationStepName=" + educationStepName + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes subject id, subject name, phase id and phase name in that order. A reader must
		// use the same order and types: int, string, int, string.
		dest.writeInt(this.subjectId);
		dest.writeString(this.subjectName);
		dest.writeInt(this.educationStepId);
		dest.writeString(this.educationStepName);
	}
	
}
