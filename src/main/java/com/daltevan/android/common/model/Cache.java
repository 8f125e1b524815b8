/*
 * Row type for a Cache table keyed by URL. It holds response text together with a user name and a
 * creation time, each mapped to a column by its Column annotation. Only url and data can be read
 * back here.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.context.LosApp;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;

@Table(name = "Cache")
public class Cache implements Serializable {

	private static final long serialVersionUID = 4360497667635435443L;

	@Column(name = "url", type = TypeEnum.TEXT, primaryKey = true)
	private String url;
	
	@Column(name = "data", type = TypeEnum.TEXT)
	private String data;

	@Column(name = "user_name", type = TypeEnum.TEXT)
	private String userName;
	
	@Column(name = "create_time", type = TypeEnum.LONG)
	private long createTime;

	public Cache() {
	}

	/**
	 * Stamps the current user's user name and the current time; the no-argument
	 * constructor leaves these null and 0.
	 */
	public Cache(String url, String data) {
		this.url = url;
		this.data = data;
		// Needs LosApp and its current user to be non-null, otherwise this throws
		// NullPointerException; unlike the Parameter constructor, there is no guard here.
		this.userName = LosApp.getInstance().getCurrentUser().getUsername();
		this.createTime = System.currentTimeMillis();
	}

	public final String getUrl() {
		return url;
	}

	public final String getData() {
		return data;
	}

	@Override
	public final String toString() {
		return "Cache [username=" + userName + ", url=" + url
				+ ", data=" + data + ", createTime=" + createTime + "]";
	}

}
