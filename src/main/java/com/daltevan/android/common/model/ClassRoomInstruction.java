/*
 * Teaching guidance for one class session: aims, key and difficult points, exam requirements,
 * teacher and student names, start and end times, and progress. Each field is tagged with a JSON
 * key, and the object can be used as a Parcelable or a Serializable. Fields are private with no
 * getters; values enter through the static setters, which assign into the given instance and
 * return the value, so a call can be used inline. writeToParcel emits the eight fields in a fixed
 * order (five strings, two longs, then one string) that the reading side must follow.
 */
package com.daltevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.dz;

/**
 * 课程指导模板.
 */
public class ClassRoomInstruction implements Parcelable, Serializable {

	private static final long serialVersionUID = -3183971956021129883L;

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	public static final Parcelable.Creator<ClassRoomInstruction> CREATOR = new dz();

	/** 教学目标. */
	@JsonFiledAnnotation(name = "teaching_aiming", type = String.class, serialize = true)
	private String teachingAiming;

	/** 重点与难点. */
	@JsonFiledAnnotation(name = "emphasis_and_difficulty", type = String.class, serialize = true)
	private String emphasisAndDifficulty;

	/** 考试要求. */
	@JsonFiledAnnotation(name = "examination_request", type = String.class, serialize = true)
	private String examinationRequest;

	/** 教师姓名. */
	@JsonFiledAnnotation(name = "teacher_name", type = String.class)
	private String teacherName;

	/** 学生姓名. */
	@JsonFiledAnnotation(name = "students_name", type = String.class, serialize = true)
	private String studentsName;

	/** 上课时间. */
	@JsonFiledAnnotation(name = "class_room_start_time", type = Long.class, serialize = true)
	private long classRoomStartTime;

	/** 下课时间. */
	@JsonFiledAnnotation(name = "class_room_end_time", type = Long.class, serialize = true)
	private long classRoomEndTime;

	/** 课程进度. */
	@JsonFiledAnnotation(name = "teaching_progress", type = String.class, serialize = true)
	private String teachingProgress;

	/**
	 * Every field starts at null or 0; no constructor here sets any values.
	 */
	public ClassRoomInstruction() {

	}

	/**
	 * Returns the assigned value, e.g. setClassRoomStartTime(c, 1000L) returns 1000 and leaves
	 * c.classRoomStartTime at 1000. A null instance argument throws NullPointerException.
	 */
	public static long setClassRoomStartTime(
			ClassRoomInstruction classRoomInstruction, long classRoomStartTime) {
		return classRoomInstruction.classRoomStartTime = classRoomStartTime;
	}

	public static String setTeachingAiming(
			ClassRoomInstruction classRoomInstruction, String teachingAiming) {
		return classRoomInstruction.teachingAiming = teachingAiming;
	}

	public static long setClassRoomEndTime(
			ClassRoomInstruction classRoomInstruction, long classRoomEndTime) {
		return classRoomInstruction.classRoomEndTime = classRoomEndTime;
	}

	public static String setEmphasisAndDifficulty(
			ClassRoomInstruction classRoomInstruction,
			String emphasisAndDifficulty) {
		return classRoomInstruction.emphasisAndDifficulty = emphasisAndDifficulty;
	}

	public static String setExaminationRequest(
			ClassRoomInstruction classRoomInstruction, String examinationRequest) {
		return classRoomInstruction.examinationRequest = examinationRequest;
	}

	/**
	 * teacherName is the only field whose annotation omits serialize = true; this setter still
	 * assigns it like all the others.
	 */
	public static String setTeacherName(
			ClassRoomInstruction classRoomInstruction, String teacherName) {
		return classRoomInstruction.teacherName = teacherName;
	}

	public static String setStudentsName(
			ClassRoomInstruction classRoomInstruction, String studentsName) {
		return classRoomInstruction.studentsName = studentsName;
	}

	public static String setTeachingProgress(
			ClassRoomInstruction classRoomInstruction, String teachingProgress) {
		return classRoomInstruction.teachingProgress = teachingProgress;
	}

	@Override
	public final String toString() {
		// Lists the fields in declaration order, which is also parcel order; teachingProgress
		// comes last in both.
		return "ClassRoomInstruction [teachingAiming=" + teachingAiming
				+ ", emphasisAndDifficulty=" + emphasisAndDifficulty
				+ ", examinationRequest=" + examinationRequest
				+ ", teacherName=" + teacherName + ", studentsName="
				+ studentsName + ", classRoomStartTime=" + classRoomStartTime
				+ ", classRoomEndTime=" + classRoomEndTime
				+ ", teachingProgress=" + teachingProgress + "]";
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teachingAiming);
        dest.writeString(emphasisAndDifficulty);
        dest.writeString(examinationRequest);
        // This is the fourth value; a reader must consume this string before the two longs.
        dest.writeString(teacherName);
        dest.writeString(studentsName);
        // The two longs sit between the fifth and the last string; reading them as ints or out of
        // place would shift teachingProgress.
        dest.writeLong(classRoomStartTime);
        dest.writeLong(classRoomEndTime);
        dest.writeString(teachingProgress);
    }

}
