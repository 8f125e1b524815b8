/*
 * Persists the textbook a user chose as a row of the UserSelectTextbook table, keyed by user,
 * grade and textbook id together; it extends Subject and adds these columns.
 */
package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;

/**
 * 用户选择的教材信息
 */
@Table(name = "UserSelectTextbook")
public class UserTextBook extends Subject implements Serializable {

	private static final long serialVersionUID = 4589345596254594206L;

	@Column(name = "user_id", type = TypeEnum.INTEGER, primaryKey = true)
	private long userId;

	/**
	 * Grade is part of the key, so one user can hold a different textbook for each grade.
	 */
	@Column(name = "grade", type = TypeEnum.INTEGER, primaryKey = true)
	private int grade;

	@Column(name = "text_book_id", type = TypeEnum.INTEGER, primaryKey = true)
	private long textBookId;

	@Column(name = "text_book_name", type = TypeEnum.TEXT)
	private String textBookName;

	/**
	 * Prints only the four fields declared here, not those inherited from Subject.
	 */
	@Override
	public final String toString() {
		return "UserTextBook [userId=" + userId + ", grade=" + grade
				+ ", textBookId=" + textBookId+ ", textBookName="
				+ textBookName + "]";
	}

}
