package com.daltevan.android.threeminuteclassforteacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;
import com.daltevan.android.common.model.User;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TeacherCreator;

/**
 * 
 * 阅卷老师
 * 
 */
@Table(name="teacher")
public class Teacher extends User {
	
	private static final long serialVersionUID = 2403150733371322091L;

	/** 教授的科目列表*/
	@Column(name="teach_subjects", type=TypeEnum.LIST)
	@JsonFiledAnnotation(name="userEducationInfo", type=TeachSubject.class)
	private List<TeachSubject> teachSubjects;
	
	/** 可选择的学校列表 */
	@Column(name="schools", type=TypeEnum.LIST)
	@JsonFiledAnnotation(name="userSchoolInfo", type=School.class)
	private List<School> schools;
	

	static Map<String, Field> filedMap = new HashMap<String, Field>();
	
	//创建Parcelable的静态内部对象   
	public static final Parcelable.Creator<Teacher> CREATOR = new TeacherCreator();
	
	
	{
		// Instance initializers run before every constructor body, including Teacher(Parcel).
		// readList there therefore appends into these empty lists rather than into null.
		this.teachSubjects = new ArrayList<TeachSubject>();
		this.schools = new ArrayList<School>();
	}
	
	public Teacher(){
	}
	
	/**
	 * Returns the live list, so callers adding to it change this teacher.
	 */
	public final List<TeachSubject> getTeachSubjects() {
		return teachSubjects;
	}
	
	public final List<School> getSchools() {
		return schools;
	}

	@Override
	public final String toString() {
		return "Teacher [teachSubjects=" + teachSubjects + ", schools=" + schools + "]";
	}
	
	@Override
	public int describeContents() {
		return 30;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeList(this.teachSubjects);
		dest.writeList(this.schools);
	}
	
	public Teacher(Parcel in){
		super(in);
		// The user fields come first, then subjects before schools, the order writeToParcel writes
		// them. The class loaders let the list elements be rebuilt.
		in.readList(this.teachSubjects, TeachSubject.class.getClassLoader());
		in.readList(this.schools, School.class.getClassLoader());
	}
	
	

	// Members under the names their callers use

	/** The salted password hash sent at registration; login saves the same hash as the password. */
	public final void setToken(String value) {
		setPassword(value);
	}

	public final void setAccount(String account) {
		setUsername(account);
	}

	/**
	 * Marks this teacher as just used (the stored teachers are listed by this time).
	 */
	public final void refresh() {
		setLastUpdateTime(System.currentTimeMillis());
	}
}
