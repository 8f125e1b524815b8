/*
 * Extends ClassRoomInformation with view, collect, like, general and dislike counts, an education
 * phase, a creation time, a like flag and complaint details, each mapped to a JSON key by its
 * annotation. Fields are set through static setters that take the target object and return the
 * stored value, and are read through getters, some of which repeat under the names callers use.
 * writeToParcel appends these fields after whatever ClassRoomInformation writes.
 * FamousTeacherClassInformationCreator is the CREATOR that Android uses to read them back.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.model.ClassRoomInformation;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.FamousTeacherClassInformationCreator;

public class FamousTeacherClassInformation extends ClassRoomInformation implements Parcelable {

    private static final long serialVersionUID = 8169306132770485945L;

    static Map<String, Field> filedMap = new HashMap<>();

    @JsonFiledAnnotation(name = "view_times", type = Integer.class)
    private int viewTimes;    //听课次数
    
    @JsonFiledAnnotation(name = "collect_times", type = Integer.class)
    private int collectTimes;    //收藏次数
    
    @JsonFiledAnnotation(name = "favourable_times", type = Integer.class)
    private int favourableTimes;    //点赞次数
    
    @JsonFiledAnnotation(name = "education_phase", type = Integer.class)
    private int educationPhase;     //学段
    
    /**
     * createTime is a long mapped as Long, unlike the Integer-typed counts, and it goes into the
     * parcel with writeLong.
     */
    @JsonFiledAnnotation(name = "create_time", type = Long.class)
    private long createTime;    	//创建时间
    
    @JsonFiledAnnotation(name = "general_times", type = Integer.class)
    private int generalTimes;    	//一般次数
    
    @JsonFiledAnnotation(name = "dislike_times", type = Integer.class)
    private int dislikeTimes;    	//不喜欢次数
    
    /**
     * The JSON key is_favourable fills this field, and isFavourable reads it.
     */
    @JsonFiledAnnotation(name = "is_favourable", type = Boolean.class)
    private boolean favourable;    	//是否点赞
    
    /**
     * 投诉状态
     */
    @JsonFiledAnnotation(name = "complain_status", type = Integer.class)
    private int complainStatus;
    
    /** 投诉原因 **/
    @JsonFiledAnnotation(name = "complain_reason", type = String.class)
    private String complainReason;
    
    public final int getComplainStatus() {
		return complainStatus;
	}
	public static int setComplainStatus(FamousTeacherClassInformation information, int complainStatus) {
		information.complainStatus = complainStatus;
		return complainStatus;
	}
	public final String getComplainReason() {
		return complainReason;
	}
	public static String setComplainReason(FamousTeacherClassInformation information, String complainReason) {
		information.complainReason = complainReason;
		return complainReason;
	}
	public final int getFavourableTimes() {
		return favourableTimes;
	}
	public static int setFavourableTimes(FamousTeacherClassInformation information, int favourableTimes) {
		information.favourableTimes = favourableTimes;
		return favourableTimes;
	}
	public final long getCreateTime() {
		return createTime;
	}
	public static long setCreateTime(FamousTeacherClassInformation information, long createTime) {
		information.createTime = createTime;
		return createTime;
	}
	public final int getGeneralTimes() {
		return generalTimes;
	}
	public static int setGeneralTimes(FamousTeacherClassInformation information, int generalTimes) {
		information.generalTimes = generalTimes;
		return generalTimes;
	}

	public final int getDislikeTimes() {
		return dislikeTimes;
	}
	public static int setDislikeTimes(FamousTeacherClassInformation information, int dislikeTimes) {
		information.dislikeTimes = dislikeTimes;
		return dislikeTimes;
	}
	public final boolean isFavourable() {
		return favourable;
	}
	public static boolean setFavourable(FamousTeacherClassInformation information, boolean favourable) {
		information.favourable = favourable;
		return favourable;
	}

	/**
	 * Android reads this public static CREATOR field to rebuild the object; it has to read the
	 * superclass part first and then the fields in writeToParcel's order.
	 */
	public static final Creator<FamousTeacherClassInformation> CREATOR = 
			                  new FamousTeacherClassInformationCreator();
	
	@Override
    public final String toString() {
        // Only this class's fields are printed; nothing from ClassRoomInformation appears.
        return "FamousTeacherClassInformation [viewTimes=" + viewTimes + 
                ", collectTimes=" + collectTimes + ", favourableTimes=" + favourableTimes
                + ", educationPhase=" + educationPhase + ", createTime=" + createTime +
                ", generalTimes=" + generalTimes + ", dislikeTimes=" + dislikeTimes + 
                ", isFavourable=" + favourable + ", complainStatus=" + complainStatus +
                ", complainReason=" + complainReason + "]";
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass writes its fields first, so the reader must restore those before any
		// field below.
		super.writeToParcel(dest, flags);
		dest.writeInt(viewTimes);
		dest.writeInt(collectTimes);
		dest.writeInt(favourableTimes);
		dest.writeInt(educationPhase);
		dest.writeLong(createTime);
		dest.writeInt(generalTimes);
		dest.writeInt(dislikeTimes);
		// Parcel gets the flag as an int, 1 for true and 0 for false, so the reading side has to
		// turn the int back into a boolean.
		dest.writeInt(favourable ? 1: 0);
		// complainReason is written before complainStatus, the reverse of the declaration order;
		// writeString accepts a null reason.
		dest.writeString(complainReason);
		dest.writeInt(complainStatus);
	}

    public static int setViewTimes(FamousTeacherClassInformation information, int viewTimes) {
        information.viewTimes = viewTimes;
        return viewTimes;
    }
    public static int setCollectTimes(FamousTeacherClassInformation information, int collectTimes) {
        information.collectTimes = collectTimes;
        return collectTimes;
    }

    public static int setEducationPhase(FamousTeacherClassInformation information, int educationPhase) {
        information.educationPhase = educationPhase;
        return educationPhase;
    }

	// Members under the names their callers use

	public final long getClassId() {
		// getClassId and getCourseId both return the inherited classroom ID, so all three names
		// give the same value.
		return getClassRoomId();
	}

	public final long getCourseId() {
		return getClassRoomId();
	}

	/**
	 * getState, getComplaint and getTime are other names for complainStatus, complainReason and
	 * createTime.
	 */
	public final int getState() {
		return complainStatus;
	}

	public final String getComplaint() {
		return complainReason;
	}

	public final long getTime() {
		return createTime;
	}
}
