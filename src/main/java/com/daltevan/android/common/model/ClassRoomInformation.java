/*
 * Course listing entry with title, subject, course id, start time, online flag, two picture URLs,
 * teacher name, unread count and evaluation status. Each field is tagged with a JSON key, and the
 * object moves between components as both Parcelable and Serializable. writeToParcel and the
 * static readFromParcel must mirror each other over ten values in one fixed order; a reordered or
 * missing read shifts every later field. readFromParcel fills an existing instance rather than
 * creating a new one.
 */
package com.daltevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.dy;

/**
 * 课程实体类.
 */
public class ClassRoomInformation implements Parcelable, Serializable {

	private static final long serialVersionUID = 6418931456094129884L;

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	public static final Parcelable.Creator<ClassRoomInformation> CREATOR = new dy();

	/** 标题. */
	@JsonFiledAnnotation(name = "title", type = String.class, serialize = true)
	private String title;

	/** 科目ID. */
	@JsonFiledAnnotation(name = "subject_id", type = Integer.class, serialize = true)
	private int subjectId;

	/** 课程ID. */
	@JsonFiledAnnotation(name = "course_id", type = Long.class, serialize = true)
	private long classRoomId;

	/** 开始时间. */
	@JsonFiledAnnotation(name = "start_time", type = Long.class, serialize = true)
    private long startTime;

	/** 是否在线. */
	@JsonFiledAnnotation(name = "is_online", type = Integer.class, serialize = true)
	private int isOnline;

	/** 头像URL. */
	@JsonFiledAnnotation(name = "pic_path", type = String.class, serialize = true)
	private String portraitUrl;

    /** 缩略图. */
    @JsonFiledAnnotation(name = "thumbnail_pic_path", type = String.class, serialize = true)
    private String thumbnailPortraitUrl;

	/** 老师姓名. */
	@JsonFiledAnnotation(name = "tearcher_name", type = String.class, serialize = true)
	private String teacherName;
	
	/** 新消息数. */
	@JsonFiledAnnotation(name = "new_msg_num", type = Integer.class, serialize = true)
    private int newMsgNum;

	/**
	 * The JSON key is evaluation_status, while the field and toString call it evaluationLevel; it
	 * is the last value parceled.
	 */
	@JsonFiledAnnotation(name = "evaluation_status", type = Integer.class, serialize = true)
	private int evaluationLevel;

	/**
	 * Only title and teacherName have setters here; the other fields change through readFromParcel
	 * or Java serialization.
	 */
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public final long getClassRoomId() {
		return this.classRoomId;
	}

	@Override
    public String toString() {
        // Labels startTime as "time" and prints the fields in the same order they are parceled.
        return "ClassRoomInformation [title=" + title + ", subjectId=" + subjectId
                + ", classRoomId=" + classRoomId + ", time=" + startTime + ", isOnline="
                + isOnline + ", portraitUrl=" + portraitUrl + ", thumbnailPortraitUrl=" + thumbnailPortraitUrl
                + ", teacherName=" + teacherName + ", newMsgNum=" + newMsgNum
                + ", evaluationLevel=" + evaluationLevel + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Types matter as much as order: subjectId is written as an int and classRoomId as a long,
        // so reading a long where an int was written misaligns everything after it.
        dest.writeString(title);
        dest.writeInt(subjectId);
        dest.writeLong(classRoomId);
        dest.writeLong(startTime);
        dest.writeInt(isOnline);
        dest.writeString(portraitUrl);
        dest.writeString(thumbnailPortraitUrl);
        dest.writeString(teacherName);
        dest.writeInt(this.newMsgNum);
        dest.writeInt(evaluationLevel);
    }

    public static void readFromParcel(Parcel source, ClassRoomInformation classRoomInformation) {
        // The source must be positioned at the first value written by writeToParcel; a string
        // written as null comes back as null.
        classRoomInformation.title = source.readString();
        classRoomInformation.subjectId = source.readInt();
        classRoomInformation.classRoomId = source.readLong();
        classRoomInformation.startTime = source.readLong();
        classRoomInformation.isOnline = source.readInt();
        classRoomInformation.portraitUrl = source.readString();
        classRoomInformation.thumbnailPortraitUrl = source.readString();
        classRoomInformation.teacherName = source.readString();
        classRoomInformation.newMsgNum = source.readInt();
        classRoomInformation.evaluationLevel = source.readInt();
    }

}
