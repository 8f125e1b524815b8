/*
 * Textbook record that the JSON mapper fills using the JsonFiledAnnotation names and that the
 * table layer stores in "Textbook". Both textbookId and subjectId are marked primaryKey. equals
 * and hashCode cover all eleven value fields, so two instances with the same data compare equal
 * and behave the same in hash-based collections.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@Table(name = "Textbook")
public class TextBook implements Serializable {
	private static final long serialVersionUID = -4540903694958829384L;

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	@JsonFiledAnnotation(name = "textbook_id", type = Long.class)
	@Column(name = "textbook_id", type = TypeEnum.LONG, notNull = true, primaryKey = true)
	protected long textbookId;
	@JsonFiledAnnotation(name = "name", type = String.class)
	@Column(name = "name", type = TypeEnum.TEXT)
	private String name;
	@JsonFiledAnnotation(name = "publisher_id", type = Integer.class)
	@Column(name = "publisher_id", type = TypeEnum.INTEGER)
	private int publisherId;
	@JsonFiledAnnotation(name = "subject_id", type = Integer.class)
	@Column(name = "subject_id", type = TypeEnum.INTEGER, primaryKey = true)
	protected int subjectId;
	@JsonFiledAnnotation(name = "grade", type = Integer.class)
	@Column(name = "grade", type = TypeEnum.INTEGER)
	private int grade;
	@JsonFiledAnnotation(name = "term", type = Integer.class)
	@Column(name = "term", type = TypeEnum.INTEGER)
	private int term;
	@JsonFiledAnnotation(name = "unit_type", type = Integer.class)
	@Column(name = "unit_type", type = TypeEnum.INTEGER)
	private int unitType;
	@JsonFiledAnnotation(name = "unit_style", type = Integer.class)
	@Column(name = "unit_style", type = TypeEnum.INTEGER)
	private int unitStyle;
	@JsonFiledAnnotation(name = "publish_year", type = Integer.class)
	@Column(name = "publish_year", type = TypeEnum.INTEGER)
	private int publishYear;
	@JsonFiledAnnotation(name = "term_name", type = String.class)
	@Column(name = "term_name", type = TypeEnum.TEXT)
	private String termName;
	@JsonFiledAnnotation(name = "create_time", type = String.class)
	@Column(name = "create_time", type = TypeEnum.TEXT)
	private String createTime;

	public TextBook() {

	}

	/**
	 * Leaves the publisher, term, unit and year fields at 0 and termName and createTime null. Such
	 * an object equals only another TextBook whose remaining fields are also at those defaults.
	 */
	public TextBook(long textbookId, String name, int subjectId, int grade) {
		super();
		this.textbookId = textbookId;
		this.name = name;
		this.subjectId = subjectId;
		this.grade = grade;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("TextBook [textbookId=");
		builder.append(textbookId);
		builder.append(", name=");
		builder.append(name);
		builder.append(", publisherId=");
		builder.append(publisherId);
		builder.append(", subjectId=");
		builder.append(subjectId);
		builder.append(", grade=");
		builder.append(grade);
		builder.append(", term=");
		builder.append(term);
		builder.append(", unitType=");
		builder.append(unitType);
		builder.append(", unitStyle=");
		builder.append(unitStyle);
		builder.append(", publishYear=");
		builder.append(publishYear);
		builder.append(", termName=");
		builder.append(termName);
		builder.append(", createTime=");
		builder.append(createTime);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * Accumulates in a long with multiplier 31 over the same fields that equals compares, then
	 * keeps only the low 32 bits through the int cast. textbookId is added as a full long, so ids
	 * that differ only above bit 31 can produce the same hash.
	 */
	@Override
	public final int hashCode() {
		final long prime = 31;
		long result = 1;
		result = prime * result + ((createTime == null) ? 0 : createTime.hashCode());
		result = prime * result + grade;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + publishYear;
		result = prime * result + publisherId;
		result = prime * result + subjectId;
		result = prime * result + term;
		result = prime * result + ((termName == null) ? 0 : termName.hashCode());
		result = prime * result + textbookId;
		result = prime * result + unitStyle;
		result = prime * result + unitType;
		return (int) result;
	}

	/**
	 * Requires the exact same class via getClass, so an instance of a subclass never equals a
	 * TextBook. Strings are compared null-safely, and two null values count as equal.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TextBook other = (TextBook) obj;
		if (createTime == null) {
			if (other.createTime != null)
				return false;
		} else if (!createTime.equals(other.createTime))
			return false;
		if (grade != other.grade)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (publishYear != other.publishYear)
			return false;
		if (publisherId != other.publisherId)
			return false;
		if (subjectId != other.subjectId)
			return false;
		if (term != other.term)
			return false;
		if (termName == null) {
			if (other.termName != null)
				return false;
		} else if (!termName.equals(other.termName))
			return false;
		if (textbookId != other.textbookId)
			return false;
		if (unitStyle != other.unitStyle)
			return false;
		if (unitType != other.unitType)
			return false;
		return true;
	}

}
