package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.JsonFiledAnnotation;
import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@Table(a = "Chapter")
public class Chapter implements Serializable {

	private static final long serialVersionUID = 1L;

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	/** 章节ID. */
	@JsonFiledAnnotation(a = "chapter_id", b = Long.class)
	@Column(a = "chapter_id", b = TypeEnum.LONG, e = true)
	protected long chapterId;

	/** 章节名称. */
	@JsonFiledAnnotation(a = "name", b = String.class)
	@Column(a = "name", b = TypeEnum.TEXT, g = false)
	protected String name;

	/** 对应的书籍ID. */
	@JsonFiledAnnotation(a = "textbook_id", b = Long.class)
	@Column(a = "textbook_id", b = TypeEnum.LONG, e = true)
	protected long textbookId;

	/** 排序号. */
	@JsonFiledAnnotation(a = "sort_num", b = Integer.class)
	@Column(a = "sort_num", b = TypeEnum.INTEGER)
	protected int sortNum;

	/** 父章节ID. */
	@JsonFiledAnnotation(a = "parentid", b = Long.class)
	@Column(a = "parent_id", b = TypeEnum.LONG, e = true)
	protected long parentId;

	public Chapter() {
	}

	/**
	 * Not annotated, so it is neither read from JSON nor stored as a column.
	 */
	protected boolean checked = false;

	/**
	 * Hashes only the three ids, matching equals; each long folds to an int as its high half XOR
	 * its low half. For chapterId 1, parentId 0 and textbookId 2 the steps give 32, 992, then
	 * 30754.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (chapterId ^ (chapterId >>> 32));
		result = prime * result + (int) (parentId ^ (parentId >>> 32));
		result = prime * result + (int) (textbookId ^ (textbookId >>> 32));
		return result;
	}

	/**
	 * Chapters with the same three ids are equal even if name, sortNum or checked differ.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof Chapter)) {
			return false;
		}
		Chapter other = (Chapter) obj;
		if (chapterId != other.chapterId) {
			return false;
		} else if (parentId != other.parentId) {
			return false;
		} else if (textbookId != other.textbookId) {
			return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		return "Chapter [chapterId=" + chapterId + ", name=" + name
				+ ", textbookId=" + textbookId + ", sortNum=" + sortNum
				+ ", parentId=" + parentId + ", checked=" + checked + "]";
	}

}
