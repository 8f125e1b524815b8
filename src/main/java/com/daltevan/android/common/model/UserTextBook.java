package com.daltevan.android.common.model;

import com.daltevan.android.common.annotation.db.Column;
import com.daltevan.android.common.annotation.db.Table;
import com.daltevan.android.common.db.annotation.TypeEnum;

import java.io.Serializable;

/**
 * 用户选择的教材信息
 */
@Table(a = "UserSelectTextbook")
public class UserTextBook extends Subject implements Serializable {

	private static final long serialVersionUID = 4589345596254594206L;

	@Column(a = "user_id", b = TypeEnum.INTEGER, e = true)
	private long userId;

	@Column(a = "grade", b = TypeEnum.INTEGER, e = true)
	private int grade;

	@Column(a = "text_book_id", b = TypeEnum.INTEGER, e = true)
	private long textBookId;

	@Column(a = "text_book_name", b = TypeEnum.TEXT)
	private String textBookName;

	@Override
	public final String toString() {
		// Prints only the four fields declared here. The inherited Subject fields are left out
		// because super.toString() is not called.
		return "UserTextBook [userId=" + userId + ", grade=" + grade
				+ ", textBookId=" + textBookId+ ", textBookName="
				+ textBookName + "]";
	}

}
