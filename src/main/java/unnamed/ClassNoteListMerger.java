/*
 * Parses a paged ClassNote response and folds it into a PageList that the caller owns. It appends
 * true or false to a shared buffer so the caller can tell whether the merge happened.
 */
package unnamed;

import com.daltevan.android.common.model.PageList;
import com.daltevan.android.threeminuteclassforteacher.model.ClassNote;

final class ClassNoteListMerger extends ResponseCallback {
	final WrongQuestionRepository owner;
	final StringBuffer buffer;
	final PageList pageList;

	ClassNoteListMerger(final WrongQuestionRepository repository,
			final StringBuffer sb, final PageList list) {
		this.owner = repository;
		this.buffer = sb;
		this.pageList = list;
	}

	@Override
	public final Object onSuccess(final String s) {
		PageList list = JsonParser.parsePageList(ClassNote.class, s);
		if (list == null) {
			this.buffer.append(false);
			list = null;
		} else {
			// Items are appended rather than replaced, so repeated pages accumulate, while the
			// total is overwritten with the latest response's value.
			this.pageList.getList().addAll(list.getList());
			this.pageList.setTotal(list.getTotal());
			this.buffer.append(true);
		}
		return list;
	}

	@Override
	public final Object onFailure(final String s) {
		this.buffer.append(false);
		return s;
	}
}
