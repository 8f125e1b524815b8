/*
 * Serializable subject record whose id comes from JSON "subject_id" and serves as the table's
 * primary key. name has a column but no JSON mapping, so an object filled from JSON alone has a
 * null name.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;

public class Subject implements Serializable {
	private static final long serialVersionUID = -2037693800493924233L;

	@JsonFiledAnnotation(name = "subject_id", type = Integer.class)
	@Column(name = "subject_id", type = TypeEnum.INTEGER, primaryKey = true)
	protected int id;
	@Column(name = "subject_name", type = TypeEnum.TEXT)
	private String name;

	public Subject() {

	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SubjectInfo [id=");
		builder.append(id);
		builder.append(", name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}

}
