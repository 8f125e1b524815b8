/*
 * Represents a school as an id and a name. It is mapped to the school table with the id as primary
 * key and read from JSON as school_id and school_name. It can be passed between Android components
 * by Parcel or saved by Java serialization.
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

import unnamed.SchoolCreator;

/**
 * 
 * 学校
 * 
 */
@Table(name="school")
public class School implements Parcelable, Serializable {
	
	private static final long serialVersionUID = 8991806789837503877L;

	/** 学校 主键id */
	@Column(name="id", type=TypeEnum.INTEGER, primaryKey=true)
	@JsonFiledAnnotation(name="school_id", type=Integer.class)
	private int schoolId;
	
	/** 学校名称*/
	@Column(name="name", type=TypeEnum.TEXT)
	@JsonFiledAnnotation(name="school_name", type=String.class)
	private String schoolName;
	
	/**
	 * The empty constructor leaves the id at 0 and the name null until they are filled from
	 * outside.
	 */
	public School(){
	}
	
	static Map<String, Field> filedMap = new HashMap<String, Field>();
	
	//创建Parcelable的静态内部对象   
	public static final Parcelable.Creator<School> CREATOR = new SchoolCreator();
	
	
	public final String getSchoolName() {
		return schoolName;
	}
	@Override
	public final String toString() {
		return "School [id=" + schoolId + ", name=" + schoolName + "]";
	}
	@Override
	public int describeContents() {
		return 32;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.schoolId);
		dest.writeString(this.schoolName);
	}
	
	/**
	 * Reads the id before the name, matching the order writeToParcel writes them. Changing one
	 * side alone misaligns the data.
	 */
	public School(Parcel in){
		this.schoolId = in.readInt();
		this.schoolName = in.readString();
	}
}
