/*
 * Chapter record mapped both to JSON keys and to a Chapter table, where the chapter, textbook and
 * parent ids together form the primary key. Identity follows the same key: equals and hashCode use
 * only the three ids and ignore name, sort number and checked. Note that the JSON parent key is
 * "parentid", while the column is "parent_id".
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

@Table(name = "Chapter")
public class Chapter implements Serializable {

	private static final long serialVersionUID = 1L;

	static Map<String, Field> filedMap = new HashMap<String, Field>();

	/** 章节ID. */
	@JsonFiledAnnotation(name = "chapter_id", type = Long.class)
	@Column(name = "chapter_id", type = TypeEnum.LONG, primaryKey = true)
	protected long chapterId;

	/** 章节名称. */
	@JsonFiledAnnotation(name = "name", type = String.class)
	@Column(name = "name", type = TypeEnum.TEXT, notNull = false)
	protected String name;

	/** 对应的书籍ID. */
	@JsonFiledAnnotation(name = "textbook_id", type = Long.class)
	@Column(name = "textbook_id", type = TypeEnum.LONG, primaryKey = true)
	protected long textbookId;

	/** 排序号. */
	@JsonFiledAnnotation(name = "sort_num", type = Integer.class)
	@Column(name = "sort_num", type = TypeEnum.INTEGER)
	protected int sortNum;

	/** 父章节ID. */
	@JsonFiledAnnotation(name = "parentid", type = Long.class)
	@Column(name = "parent_id", type = TypeEnum.LONG, primaryKey = true)
	protected long parentId;

	public Chapter() {
	}

	/**
	 * Unlike the fields above, it carries neither a JsonFiledAnnotation nor a Column annotation.
	 * It appears in toString but not in equals or hashCode.
	 */
	protected boolean checked = false;

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each long id is folded to an int by XOR of its high and low halves, then mixed in with
		// prime 31. For example, chapterId 1 with both other ids 0 gives 32, then 992, then 30752.
		result = prime * result + (int) (chapterId ^ (chapterId >>> 32));
		result = prime * result + (int) (parentId ^ (parentId >>> 32));
		result = prime * result + (int) (textbookId ^ (textbookId >>> 32));
		return result;
	}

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
