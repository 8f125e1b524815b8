/*
 * Collects registration form input in one serializable object: invitation code, account name,
 * password, SMS code, mobile, real name, city, grade, education phase and a list of taught
 * subjects. The lower block adds alias accessors that read and write the same fields, so a value
 * set through one name is seen through the other.
 */
package com.daltevan.android.threeminuteclassforteacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RegisterInfo implements Serializable{

	private static final long serialVersionUID = -4009732572247541443L;
	
	private String invitationCode;
	private String username;
	private String password;
	private String smsValidateCode;//短信验证码
	private String mobile;
	private String realName;
	private String cityName;
	private String cityCode;
	private int gradeId;
	private int educationPhase;
	private List<TeachSubject> teacherInfos;
	
	{
		// The instance initializer gives every constructed object an empty, non-null subject list.
		// setTeacherInfos or setTeachSubjects can still replace it with null, and Java
		// deserialization takes the list from the stream instead.
		teacherInfos = new ArrayList<TeachSubject>();
	}
	
	public final String getInvitationCode() {
		return invitationCode;
	}
	public final void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
	public final String getUsername() {
		return username;
	}
	public final void setUsername(String username) {
		this.username = username;
	}
	public final String getPassword() {
		return password;
	}
	public final void setPassword(String password) {
		this.password = password;
	}
	public final String getSmsValidateCode() {
		return smsValidateCode;
	}
	public final void setSmsValidateCode(String smsValidateCode) {
		this.smsValidateCode = smsValidateCode;
	}
	public final String getMobile() {
		return mobile;
	}
	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public final String getRealName() {
		return realName;
	}
	public final void setRealName(String realName) {
		this.realName = realName;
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
	public final void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	public final int getGradeId() {
		return gradeId;
	}
	public final void setGradeId(int gradeId) {
		this.gradeId = gradeId;
	}
	public final void setEducationPhase(int educationPhase) {
		this.educationPhase = educationPhase;
	}
	public final List<TeachSubject> getTeacherInfos() {
		return teacherInfos;
	}
	public final void setTeacherInfos(List<TeachSubject> teacherInfos) {
		this.teacherInfos = teacherInfos;
	}
	@Override
	public final String toString() {
		return "RegisterInfo [username=" + username + ", invitationCode=" + invitationCode + ", password=" + password + ", smsValidateCode=" + smsValidateCode + ", mobile=" + mobile + ", realName="
				+ realName + ", cityName=" + cityName + ", cityCode=" + cityCode + ", gradeId=" + gradeId + ", educationPhase=" + educationPhase + ", teacherInfos=" + teacherInfos + "]";
	}
	
	

	// Members under the names their callers use

	// The name typed on register step 3, sent as real_name; the account is the mobile number.
	public final String getUserName() {
		return realName;
	}

	public final void setUserName(String value) {
		this.realName = value;
	}

	/**
	 * The account is kept in username, so getAccount and getUsername return the same value.
	 */
	public final String getAccount() {
		return username;
	}

	public final void setAccount(String value) {
		this.username = value;
	}

	/**
	 * getPhoneNumber, getPhone and getMobile all read mobile, and setPhone writes it just as
	 * setMobile does.
	 */
	public final String getPhoneNumber() {
		return mobile;
	}

	/**
	 * smsValidateCode has three setters: setSmsValidateCode, setSmsCode and setValidateCode. Each
	 * overwrites the same field, so the last call wins.
	 */
	public final void setSmsCode(String value) {
		this.smsValidateCode = value;
	}

	/**
	 * The request code is stored as the invitation code.
	 */
	public final void setRequestCode(String value) {
		this.invitationCode = value;
	}

	public final List<TeachSubject> getTeachSubjects() {
		return teacherInfos;
	}

	/**
	 * Shares teacherInfos with setTeacherInfos. The list is stored by reference, so later changes
	 * the caller makes to it show here.
	 */
	public final void setTeachSubjects(List<TeachSubject> value) {
		this.teacherInfos = value;
	}

	/**
	 * The education phase is read back only under this name.
	 */
	public final int getEducationStep() {
		return educationPhase;
	}

	public final String getPhone() {
		return mobile;
	}

	public final void setPhone(String value) {
		this.mobile = value;
	}

	public final String getValidateCode() {
		return smsValidateCode;
	}

	public final void setValidateCode(String value) {
		this.smsValidateCode = value;
	}
}
