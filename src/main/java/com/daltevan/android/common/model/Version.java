/*
 * Describes an available release of the app as read from JSON keys. isNewerThan compares it with
 * the running version code to decide whether an update is offered.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import unnamed.StringUtils2;

/**
 * 版本信息
 */
public class Version implements Serializable {

	private static final long serialVersionUID = 4786900516445074517L;

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	@JsonFiledAnnotation(name = "version_code", type = Integer.class)
	private int versionCode;

	@JsonFiledAnnotation(name = "version_name", type = String.class)
	private String versionName;

	@JsonFiledAnnotation(name = "date", type = Long.class)
	private long date;

	@JsonFiledAnnotation(name = "size", type = Long.class)
	private long size;

	@JsonFiledAnnotation(name = "url", type = String.class)
	private String url;

	@JsonFiledAnnotation(name = "explain", type = String.class)
	private String explain;

	/**
	 * @return the versionName
	 */
	public final String getVersionName() {
		return versionName;
	}

	/**
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * @return the explain
	 */
	public final String getExplain() {
		return explain;
	}

	@Override
	public final String toString() {
		return "Version [versionCode=" + versionCode + ", versionName="
				+ versionName + ", date=" + date + ", size=" + size + ", url="
				+ url + ", explain=" + explain + "]";
	}

	/**
	 * 是否有更新的版本
	 * 
	 * @param versionCode
	 *            当前版本号
	 */
	public final boolean isNewerThan(final int versionCode) {
		// All three conditions must hold: a higher version code, a non-zero size, and
		// StringUtils2.isBlank returning false for versionName and url together. Example: running
		// code 5 against versionCode 6 with size 1024 passes the first two checks, and the result
		// then depends on the name and url. A zero size rejects the release even when its code is
		// higher.
		return (this.versionCode > versionCode) && (size != 0)
				&& !StringUtils2.isBlank(new String[] { versionName, url });
	}

}
